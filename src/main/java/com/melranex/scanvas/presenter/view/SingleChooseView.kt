package com.melranex.scanvas.presenter.view

import com.melranex.scanvas.data.model.UnitItemModel

/**
 * 选择单位
 */
interface SingleChooseView : BaseView {

    /**
     * 加载数据
     */
    fun loadData(data: MutableList<UnitItemModel>?)
}
