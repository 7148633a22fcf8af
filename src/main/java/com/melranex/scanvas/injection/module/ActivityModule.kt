/*
 * Dagger module that hands out the Activity passed to its constructor, held once per
 * ActivityScope.
 */
package com.melranex.scanvas.injection.module

import android.app.Activity
import com.melranex.scanvas.injection.scope.ActivityScope
import dagger.Module
import dagger.Provides

@Module
class ActivityModule(private val activity: Activity) {

    @ActivityScope
    @Provides
    fun providesActivity(): Activity {
        return this.activity
    }
}
