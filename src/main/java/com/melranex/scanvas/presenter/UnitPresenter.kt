/*
 * Maps stored unit indexes to enum constants and gives the view two rows, area then length, plus
 * the constants themselves.
 */
package com.melranex.scanvas.presenter

import com.melranex.scanvas.data.model.UnitItemModel
import com.melranex.scanvas.presenter.view.UnitView
import com.melranex.smap.common.AreaEnum
import com.melranex.smap.common.DistanceEnum
import javax.inject.Inject

class UnitPresenter @Inject constructor() : BasePresenter<UnitView>() {

    fun loadData(lengthType: Int, areaType: Int) {

        val data = mutableListOf<UnitItemModel>()

        // Both indexes are positions in values(), so 0 picks the first constant; an index outside
        // the range throws ArrayIndexOutOfBoundsException.
        val areaEnum = AreaEnum.values()[areaType]
        val lengthEnum = DistanceEnum.values()[lengthType]

        data.add(UnitItemModel("面积单位", areaEnum.value))
        data.add(UnitItemModel("长度单位", lengthEnum.value))

        mView.loadData(data, areaEnum, lengthEnum)

    }

}
