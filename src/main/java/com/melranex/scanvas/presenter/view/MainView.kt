package com.melranex.scanvas.presenter.view

/**
 * 首页
 */
interface MainView : BaseView {
    /**
     * 自由绘制画面
     */
    fun startCanvas()
}
