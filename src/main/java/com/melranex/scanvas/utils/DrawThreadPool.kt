/*
 * Keeps one lazily built ThreadPoolExecutor shared by all callers: getInstance creates it on first
 * use, remove pulls a not-yet-started task from its queue, and shut stops it so the next
 * getInstance builds a fresh pool.
 */
package com.melranex.scanvas.utils

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class DrawThreadPool private constructor() {

    companion object {
        private var corePoolSize = 30
        private const val MAX_POOL_SIZE = 50
        private const val KEEP_ALIVE_TIME = 1

        // 声明线程池实例
        @Volatile
        private var instance: ThreadPoolExecutor? = null

        // 获取单例线程池对象
        fun getInstance(): ThreadPoolExecutor? {
            return if (instance == null) {
                synchronized(DrawThreadPool::class) {
                    // Checked again under the lock so two threads that both passed the first null
                    // check create only one pool.
                    if (instance == null) {
                        // At most corePoolSize threads run; further tasks wait in the queue,
                        // where remove can still take them out.
                        instance = ThreadPoolExecutor(
                            corePoolSize,
                            MAX_POOL_SIZE,
                            KEEP_ALIVE_TIME.toLong(),
                            TimeUnit.SECONDS,
                            LinkedBlockingQueue()
                        )
                    }
                }
                instance
            } else instance
        }

        //关闭任务
        fun shut() {
            // shutdownNow interrupts running tasks and discards queued ones.
            instance?.shutdownNow()
            instance = null
        }

        //移除任务
        fun remove(task: Runnable) {
            instance?.apply {
                // Only tasks still waiting in the queue are removed; a task already running keeps
                // going.
                queue?.remove(task)
            }
        }
    }


}
