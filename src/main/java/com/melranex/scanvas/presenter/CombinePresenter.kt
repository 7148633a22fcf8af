/*
 * Presenter for the combine screen. save checks that the CombineLayer has shapes and that each is
 * simple. It then writes the unioned outline and the per-polygon JSON into the shared
 * BaseApplication.model and reports back to the view. loadControl lists the four control buttons,
 * and tapping one leads to loadPopList. loadPopList shows a three-step tutorial, unless the
 * donotRemind set already holds that control; in that case it goes straight to loadDropData for
 * the control's option list. Every result is pushed through mView, so mView must be set before any
 * call.
 */
package com.melranex.scanvas.presenter

import android.view.View
import com.melranex.scanvas.R
import com.melranex.scanvas.common.BaseApplication
import com.melranex.scanvas.data.enum_.AdsorbEnum
import com.melranex.scanvas.data.enum_.AlignEnum
import com.melranex.scanvas.data.enum_.ControlEnum
import com.melranex.scanvas.data.enum_.PaddingEnum
import com.melranex.scanvas.data.model.ControlItemModel
import com.melranex.scanvas.data.model.ControlModel
import com.melranex.scanvas.data.model.ControlPopItemModel
import com.melranex.scanvas.presenter.view.CombineView
import com.melranex.smap.geometry.GeometryUtils
import com.melranex.smap.geometry.Polygon
import com.melranex.smap.layer.CombineLayer
import javax.inject.Inject

class CombinePresenter @Inject constructor() : BasePresenter<CombineView>() {

    fun save(combineLayer: CombineLayer) {

        // An empty layer is rejected before any geometry work; saveError gets a message asking for
        // a shape to be added first.
        if (combineLayer.polygons.size == 0) {
            mView.saveError("请先添加一个图形")
            return
        }

        combineLayer.polygons.forEach {
            if (!GeometryUtils.geometryIsSimple(it)) {
                mView.saveError("图形存在拓扑错误，请修改后保存")
                // This return leaves save itself, since forEach is inline, so the first non-simple
                // polygon stops the save with a topology-error message and nothing is written to
                // the model.
                return
            }
        }

        val savePolygon = combineLayer.unionPolygon()

        // A null union gives a null outline, which is stored as it is.
        val outlineModel = (savePolygon as Polygon?)?.toRings()

        val polygonModels = combineLayer.getPolygonJson().toMutableList()

        // If BaseApplication.model is null these three writes are skipped, yet saveResult is still
        // called.
        BaseApplication.model?.outlineJSON = outlineModel
        BaseApplication.model?.polygonArray = polygonModels
        BaseApplication.model?.isSuccess = true

        mView.saveResult()

    }

    fun loadControl() {
        val list = mutableListOf<ControlModel>()
        list.add(ControlModel(ControlEnum.overlap, R.mipmap.icon_spot_coincide))
        // Only align, adsorb and padding get the expand marker; they are also the only types for
        // which loadDropData builds options.
        list.add(ControlModel(ControlEnum.align, R.mipmap.icon_alignment_left).apply { isShowExpand = true })
        list.add(ControlModel(ControlEnum.adsorb, R.mipmap.icon_magnet_right).apply { isShowExpand = true })
        list.add(ControlModel(ControlEnum.padding, R.mipmap.icon_interval_right).apply { isShowExpand = true })

        mView.loadControls(list)
    }

    fun loadPopList(type: ControlEnum, view: View) {

        val list = mutableListOf<ControlPopItemModel>()

        BaseApplication.model?.apply {


            // donotRemind holds ControlEnum ordinals, and a match skips the tutorial. The return
            // leaves loadPopList, since apply is inline. When model is null, neither the tutorial
            // nor the option list is shown.
            if (donotRemind.contains(type.ordinal)) {

                loadDropData(type, view)

                return

            } else {

                // Each branch builds three steps; the last is flagged isGif and uses a drawable
                // resource instead of a mipmap.
                when (type.ordinal) {
                    ControlEnum.overlap.ordinal -> {
                        var item = ControlPopItemModel("1、选中图形1需要重合的点", R.mipmap.img_spot_rectangle)
                        list.add(item)
                        item = ControlPopItemModel("2、再选中图形2需要重合的点", R.mipmap.img_spot_triangle)
                        list.add(item)
                        item = ControlPopItemModel("3、自动重合完成", R.drawable.img_spot_shape)
                        item.isGif = true
                        list.add(item)
                    }
                    ControlEnum.align.ordinal -> {

                        var item = ControlPopItemModel("1、先选择对齐方式", R.mipmap.img_alignment_choice)
                        list.add(item)
                        item = ControlPopItemModel("2、再点击另一个图形", R.mipmap.img_magnet_triangle)
                        list.add(item)
                        item = ControlPopItemModel("3、自动对齐", R.drawable.img_alignment_complete)
                        item.isGif = true
                        list.add(item)
                    }
                    ControlEnum.adsorb.ordinal -> {
                        var item = ControlPopItemModel("1、先选择吸附方式", R.mipmap.img_magnet_choice)
                        list.add(item)
                        item = ControlPopItemModel("2、再点击另一个图形", R.mipmap.img_magnet_triangle)
                        list.add(item)
                        item = ControlPopItemModel("3、自动吸附", R.drawable.img_magnet_complete)
                        item.isGif = true
                        list.add(item)
                    }
                    ControlEnum.padding.ordinal -> {
                        var item = ControlPopItemModel("1、先选择间隔方式", R.mipmap.img_interval_choice)
                        list.add(item)
                        item = ControlPopItemModel("2、单击另一图形，再输入间隔长度", R.mipmap.img_interval_triangle)
                        list.add(item)
                        item = ControlPopItemModel("3、自动间隔完成", R.drawable.img_interval_complete)
                        item.isGif = true
                        list.add(item)
                    }
                }

                mView.loadPopList(list, type, view)

            }

        }

    }

    fun loadDropData(type: ControlEnum, view: View) {

        val items = mutableListOf<ControlItemModel>()

        // overlap falls to the else branch, so its option list reaches the view empty.
        when (type) {

            ControlEnum.align -> {

                AlignEnum.values().forEach {
                    items.add(ControlItemModel(it.src, it.title, it.id))
                }

            }

            ControlEnum.adsorb -> {

                AdsorbEnum.values().forEach {
                    items.add(ControlItemModel(it.src, it.title, it.id))
                }

            }

            ControlEnum.padding -> {
                PaddingEnum.values().forEach {
                    items.add(ControlItemModel(it.src, it.title, it.id))
                }
            }

            else -> {

            }

        }

        mView.loadDropData(type, items, view)
    }

}
