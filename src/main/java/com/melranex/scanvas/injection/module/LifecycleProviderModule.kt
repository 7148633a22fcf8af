/*
 * Dagger module supplying the LifecycleProvider passed in, unscoped, so presenters can bind Rx
 * streams to it.
 */
package com.melranex.scanvas.injection.module

import com.trello.rxlifecycle2.LifecycleProvider
import dagger.Module
import dagger.Provides

@Module
class LifecycleProviderModule(private val lifecycleProvider: LifecycleProvider<*>) {

    @Provides
    fun providerLifecycleProvider(): LifecycleProvider<*>{
        return lifecycleProvider
    }

}
