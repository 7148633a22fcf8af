/*
 * Keeps a stack of activities in one lazily created instance. addActivity pushes an activity, and
 * finishActivity removes it and finishes it only if it is still live.
 */
package com.melranex.scanvas.common

import android.app.Activity
import java.util.Stack

/**
 * Activity栈管理
 */
class AppManager private constructor() {

    private val activityStack: Stack<Activity> = Stack()

    companion object {
        @Volatile
        private var instance: AppManager? = null

        // Double-checked locking on the @Volatile field means only one AppManager is created, even
        // when several threads make the first call at once.
        fun getInstance(): AppManager {
            if (instance == null) {
                synchronized(AppManager::class) {
                    if (instance == null) {
                        instance = AppManager()
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * Activity入栈
     */
    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    /**
     * Activity出栈; finish() only when it is neither finishing nor destroyed (BaseActivity calls
     * this from onDestroy).
     */
    fun finishActivity(activity: Activity) {
        activityStack.remove(activity)
        // This check stops a second finish() when the call comes from onDestroy.
        if (!activity.isFinishing && !activity.isDestroyed) {
            activity.finish()
        }
    }
}
