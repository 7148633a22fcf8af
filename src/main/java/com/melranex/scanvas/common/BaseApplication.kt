/*
 * Starts the app's Dagger component and exposes the running application through companion fields,
 * so code without its own Context, such as CanvasModule's share method, can reach it. The fields
 * are lateinit, so reading them before onCreate runs throws.
 */
package com.melranex.scanvas.common

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.melranex.scanvas.data.model.CanvasModel
import com.melranex.scanvas.injection.component.ApplicationComponent
import com.melranex.scanvas.injection.component.DaggerApplicationComponent
import com.melranex.scanvas.injection.module.ApplicationModule
import io.dcloud.application.DCloudApplication

open class BaseApplication : DCloudApplication(){
    /**
     * Lateinit var app:Application(当前运行app实例)
     */
    companion object{
        lateinit var app:Application
        lateinit var context:Context
        /**
         * This is a process-wide holder that starts as null, and nothing in this class assigns it.
         */
        var model: CanvasModel? = null
    }

    lateinit var appComponent: ApplicationComponent
    private var mHandler: Handler? = null
    override fun onCreate() {
        super.onCreate()
        mHandler = Handler(Looper.getMainLooper())
        initAppInjection()
        context = this
        app = this
    }

    private fun initAppInjection() {
        appComponent = DaggerApplicationComponent
                .builder()
                .applicationModule(ApplicationModule(this)) //这个是自己定义的
                .build()
    }
}
