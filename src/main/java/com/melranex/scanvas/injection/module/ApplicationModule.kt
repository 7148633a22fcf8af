/*
 * Dagger module exposing the BaseApplication given at construction as the singleton Context for
 * ApplicationComponent.
 */
package com.melranex.scanvas.injection.module

import android.content.Context
import com.melranex.scanvas.common.BaseApplication
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class ApplicationModule(private val context: BaseApplication) {

    @Provides
    @Singleton
    fun providesContext(): Context {
        return this.context
    }

}
