/*
 * Registers each activity with AppManager in onCreate and passes it to AppManager.finishActivity
 * in onDestroy, pairing the two calls over the activity's lifecycle.
 */
package com.melranex.scanvas.ui.activity

import android.os.Bundle
import com.melranex.scanvas.common.AppManager
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

/**
 * Activity基类
 */
open class BaseActivity : RxAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AppManager.getInstance().addActivity(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        AppManager.getInstance().finishActivity(this)
    }
}
