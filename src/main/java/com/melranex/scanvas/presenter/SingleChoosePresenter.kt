/*
 * Builds the list of distance or area units for the given type and passes it to the view.
 */
package com.melranex.scanvas.presenter

import com.melranex.scanvas.data.model.UnitItemModel
import com.melranex.scanvas.presenter.view.SingleChooseView
import com.melranex.smap.common.AreaEnum
import com.melranex.smap.common.DistanceEnum
import javax.inject.Inject

class SingleChoosePresenter @Inject constructor() : BasePresenter<SingleChooseView>() {

    fun loadData(type: String?) {

        val data = mutableListOf<UnitItemModel>()

        // Only "length" and "area" are matched; any other value, null included, still calls
        // loadData with an empty list. Each item takes the enum's value as text and its type as
        // id, with showClick false.
        when (type) {
            "length" -> {
                DistanceEnum.values().forEach {
                    val model = UnitItemModel(it.value)
                    model.showClick = false
                    model.id = it.type
                    data.add(model)
                }
            }
            "area" -> {
                AreaEnum.values().forEach {
                    val model = UnitItemModel(it.value)
                    model.id = it.type
                    model.showClick = false
                    data.add(model)
                }
            }
        }

        mView.loadData(data)
    }

}
