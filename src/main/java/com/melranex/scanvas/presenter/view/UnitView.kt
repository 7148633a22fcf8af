/*
 * Adds one callback that delivers the unit list together with the currently selected area and
 * distance units.
 */
package com.melranex.scanvas.presenter.view

import com.melranex.scanvas.data.model.UnitItemModel
import com.melranex.smap.common.AreaEnum
import com.melranex.smap.common.DistanceEnum

interface UnitView : BaseView {

    /**
     * 加载数据
     */
    fun loadData(
        data: MutableList<UnitItemModel>?,
        areaEnum: AreaEnum,
        lengthEnum: DistanceEnum
    )
}
