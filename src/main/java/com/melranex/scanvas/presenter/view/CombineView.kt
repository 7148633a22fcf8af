/*
 * Extends BaseView with callbacks through which a presenter reports save success or failure and
 * delivers control layers, popup lists and dropdown data; the list callbacks carry a ControlEnum
 * kind and the anchor View to place them.
 */
package com.melranex.scanvas.presenter.view

import android.view.View
import com.melranex.scanvas.data.enum_.ControlEnum
import com.melranex.scanvas.data.model.ControlItemModel
import com.melranex.scanvas.data.model.ControlModel
import com.melranex.scanvas.data.model.ControlPopItemModel

interface CombineView : BaseView {

    /**
     * 保存结果
     */
    fun saveResult()

    /**
     * 保存错误
     */
    fun saveError(text: String?)

    /**
     * 显示地块或者点线图层
     */
    fun loadControls(controlList: List<ControlModel>?)

    /**
     * 显示地块列表
     */
    fun loadPopList(list: List<ControlPopItemModel>?, type: ControlEnum, view: View)

    /**
     * 显示下拉列表
     */
    fun loadDropData(type: ControlEnum, list: List<ControlItemModel>?, view: View)

}
