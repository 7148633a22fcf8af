/*
 * Lazily creates one process-wide RxBus Bus whose ThreadEnforcer.ANY lets posts and registrations
 * come from any thread; getInstance uses double-checked locking so concurrent first calls share
 * one instance.
 */
package com.melranex.scanvas.utils

import com.hwangjr.rxbus.Bus
import com.hwangjr.rxbus.thread.ThreadEnforcer

/**
 * the shared bus uses ThreadEnforcer.ANY .
 *
 */
class RxBusFactory private constructor() {
    companion object {
        /**
         * Volatile makes a Bus assigned inside the lock visible to threads that read it on the
         * unlocked fast path.
         */
        @Volatile
        private var instance: Bus? = null

        fun getInstance(): Bus {
            if (instance == null) {
                synchronized(RxBusFactory::class) {
                    if (instance == null) {
                        instance = Bus(ThreadEnforcer.ANY)
                    }
                }
            }
            return instance!!
        }
    }
}
