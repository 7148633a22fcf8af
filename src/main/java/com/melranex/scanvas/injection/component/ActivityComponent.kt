/*
 * Declares a Dagger component scoped to one screen. Its Context comes from ApplicationComponent
 * and its lifecycle provider from LifecycleProviderModule, and it exposes only these two values.
 */
package com.melranex.scanvas.injection.component

import android.content.Context
import com.melranex.scanvas.injection.module.ActivityModule
import com.melranex.scanvas.injection.module.LifecycleProviderModule
import com.melranex.scanvas.injection.scope.ActivityScope
import com.trello.rxlifecycle2.LifecycleProvider
import dagger.Component

@ActivityScope
@Component(dependencies = [ApplicationComponent::class], modules = [ActivityModule::class, LifecycleProviderModule::class])
interface ActivityComponent {

    /**
     * The application Context, taken from ApplicationComponent.mContext().
     */
    fun context(): Context

    /**
     * The screen's lifecycle, from LifecycleProviderModule.
     */
    fun lifecycleProvider(): LifecycleProvider<*>
}
