/*
 * Base fragment for MVP screens. onCreateView builds an ActivityComponent from the application's
 * component, the host activity and this fragment as lifecycle provider. The subclass then injects
 * itself into that component, and the loading dialog is created. showLoading and hideLoading drive
 * that dialog, so they work only after onCreateView has run, and onError ignores errors here.
 */
package com.melranex.scanvas.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melranex.scanvas.common.BaseApplication
import com.melranex.scanvas.injection.component.ActivityComponent
import com.melranex.scanvas.injection.component.DaggerActivityComponent
import com.melranex.scanvas.injection.module.ActivityModule
import com.melranex.scanvas.injection.module.LifecycleProviderModule
import com.melranex.scanvas.presenter.BasePresenter
import com.melranex.scanvas.presenter.view.BaseView
import com.melranex.scanvas.widgets.ProgressLoading
import com.trello.rxlifecycle2.components.support.RxFragment
import javax.inject.Inject

/**
 * mvpFragment基类
 */
abstract class BaseMvpFragment<T : BasePresenter<*>> : RxFragment(), BaseView {

    /**
     * Rebuilt on every onCreateView, just before the subclass's injectComponent uses it.
     */
    lateinit var mActivityComponent: ActivityComponent

    /**
     * Set only by the subclass's injectComponent during onCreateView; reading it earlier throws.
     */
    @Inject
    lateinit var mPresenter: T

    /**
     * 加载圈
     */
    private lateinit var mLoadingDialog: ProgressLoading

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Subclasses call super first, so mPresenter is injected before their onViewCreated runs.
        initActivityInjection()
        // Must come after initActivityInjection, because the subclass injects from
        // mActivityComponent.
        injectComponent()

        /*加载圈*/
        mLoadingDialog = ProgressLoading.create(requireContext())
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * 初始化Component
     */
    private fun initActivityInjection() {
        // requireActivity throws if the fragment is not attached, and the cast throws
        // ClassCastException unless the application is a BaseApplication.
        mActivityComponent = DaggerActivityComponent.builder()
            .applicationComponent((requireActivity().application as BaseApplication).appComponent)
            .activityModule(ActivityModule(requireActivity()))
            .lifecycleProviderModule(LifecycleProviderModule(this))
            .build()
    }

    /**
     * 绑定Fragment与Component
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
