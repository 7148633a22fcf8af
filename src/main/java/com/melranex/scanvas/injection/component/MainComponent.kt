/*
 * Declares the per-component-scoped Dagger component that injects the listed activities and
 * fragments, taking bindings from ActivityModule and from the ActivityComponent it depends on.
 */
package com.melranex.scanvas.injection.component

import com.melranex.baselibrary.injection.scope.PerComponentScope
import com.melranex.scanvas.CanvasActivity
import com.melranex.scanvas.injection.module.ActivityModule
import com.melranex.scanvas.ui.activity.HandDrawActivity
import com.melranex.scanvas.ui.activity.MainActivity
import com.melranex.scanvas.ui.activity.SingleChooseActivity
import com.melranex.scanvas.ui.activity.UnitActivity
import com.melranex.scanvas.ui.fragment.CombineFragment
import com.melranex.scanvas.ui.fragment.DrawFragment
import dagger.Component

@PerComponentScope
@Component(modules = [ActivityModule::class], dependencies = [ActivityComponent::class])
interface MainComponent {

    fun inject(activity: MainActivity)
    fun inject(fragment: DrawFragment)
    fun inject(activity: CanvasActivity)
    fun inject(activity: SingleChooseActivity)
    fun inject(activity: UnitActivity)
    fun inject(activity: HandDrawActivity)
    fun inject(fragment: CombineFragment)

}
