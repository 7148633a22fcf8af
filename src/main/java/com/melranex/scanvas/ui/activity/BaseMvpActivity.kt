/*
 * Base for MVP screens: onCreate builds an ActivityComponent from the application component plus
 * activity and lifecycle modules, then calls the subclass's injectComponent, which uses that
 * component to fill mPresenter. It then creates the loading dialog used by showLoading and
 * hideLoading, and leaves onError empty for subclasses to override.
 */
package com.melranex.scanvas.ui.activity

import android.os.Bundle
import com.melranex.scanvas.common.BaseApplication
import com.melranex.scanvas.injection.component.ActivityComponent
import com.melranex.scanvas.injection.component.DaggerActivityComponent
import com.melranex.scanvas.injection.module.ActivityModule
import com.melranex.scanvas.injection.module.LifecycleProviderModule
import com.melranex.scanvas.presenter.BasePresenter
import com.melranex.scanvas.presenter.view.BaseView
import com.melranex.scanvas.widgets.ProgressLoading
import javax.inject.Inject

/**
 * mvpActivity基类
 */
abstract class BaseMvpActivity<T : BasePresenter<*>> : BaseActivity(), BaseView {

    lateinit var mActivityComponent: ActivityComponent

    @Inject
    lateinit var mPresenter: T

    /**
     * 加载圈
     */
    private lateinit var mLoadingDialog: ProgressLoading

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before injectComponent, which reads the lateinit mActivityComponent and would
        // throw if it were still unset.
        initActivityInjection()
        injectComponent()

        /*加载圈*/
        mLoadingDialog = ProgressLoading.create(this)
    }

    /**
     * 初始化Component
     */
    private fun initActivityInjection() {
        mActivityComponent = DaggerActivityComponent.builder()
            .applicationComponent((application as BaseApplication).appComponent)
            .activityModule(ActivityModule(this))
            .lifecycleProviderModule(LifecycleProviderModule(this))
            .build()
    }

    /**
     * 绑定Activity与Component
     */
    protected abstract fun injectComponent()

    /**
     * Errors are dropped unless a subclass overrides this.
     */
    override fun onError(text: String) {}

    override fun showLoading() {
        mLoadingDialog.show()
    }

    override fun hideLoading() {
        mLoadingDialog.dismiss()
    }
}
