/*
 * Declares the singleton Dagger component built from ApplicationModule, exposing the application
 * Context it provides.
 */
package com.melranex.scanvas.injection.component

import android.content.Context
import com.melranex.scanvas.injection.module.ApplicationModule
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [ApplicationModule::class])
interface ApplicationComponent {
    fun mContext(): Context
}
