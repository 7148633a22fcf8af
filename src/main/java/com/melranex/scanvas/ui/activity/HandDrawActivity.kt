/*
 * Screen for drawing a shape by hand on a map: each confirmed single tap is converted to a map
 * point and given to a DrawLayer, which calls refresh with its current polyline so the edit group
 * and length label follow the drawing. Buttons clear or remove points, toggle the layer's
 * quadrature mode, scale the line to a typed length, or finish; confirming returns the polygon's
 * JSON as the "shape" extra with RESULT_OK. Distance units come from
 * BaseApplication.model.distanceUnit, used as an index into DistanceEnum.values().
 */
package com.melranex.scanvas.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.Group
import com.melranex.scanvas.R
import com.melranex.scanvas.common.BaseApplication
import com.melranex.scanvas.data.enum_.InputEnum
import com.melranex.scanvas.injection.component.DaggerMainComponent
import com.melranex.scanvas.presenter.HandDrawPresenter
import com.melranex.scanvas.presenter.view.HandDrawView
import com.melranex.scanvas.utils.DialogUtils
import com.melranex.scanvas.utils.ToastUtils
import com.melranex.smap.common.ConvertUtils
import com.melranex.smap.common.DistanceEnum
import com.melranex.smap.geometry.GeometryUtils
import com.melranex.smap.geometry.Polyline
import com.melranex.smap.layer.DrawLayer
import com.melranex.smap.view.MapView

/**
 * 手工作图画板
 */
class HandDrawActivity : BaseMvpActivity<HandDrawPresenter>(), HandDrawView, View.OnClickListener,
    MapView.MapInterface, DrawLayer.DrawInterface {

    /**
     * Created in initView; onClick, initData and the map callbacks all assume initView has already
     * run, otherwise access throws.
     */
    private lateinit var drawLayer: DrawLayer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.handdraw_main)

        // Injection already happened in super.onCreate; initView must precede initData, which
        // writes to drawLayer's text symbol.
        initView()
        initData()
    }

    override fun injectComponent() {
        DaggerMainComponent.builder().activityComponent(mActivityComponent).build().inject(this)
        // Wires the injected presenter back to this activity as its view.
        mPresenter.mView = this
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mClearImg -> drawLayer.clear()
            R.id.mRemoveImg -> drawLayer.remove()
            R.id.mCloseTxt -> {
                // Three or more points get a confirmation dialog whose confirm only finishes; no
                // result is set on this path, so the caller gets the default RESULT_CANCELED and
                // no shape. With fewer points the activity shows a toast and closes at once.
                if (drawLayer.pointsCount() > 2) {
                    DialogUtils.create(this)
                        .title("退出")
                        .message("是否完成当前绘制并退出?")
                        .leftBtn("取消") { }
                        .rightBtn("确定") {
                            finish()
                        }
                        .showDialog()
                } else {
                    ToastUtils.toastShort("节点数小于3个，无法闭合")
                    finish()
                }
            }
            R.id.mDefineImg -> {
                // A closed shape needs at least three points; with two, for example, the toast
                // shows and nothing is returned.
                if (drawLayer.pointsCount() < 3) {
                    ToastUtils.toastShort("节点数小于3个，无法闭合")
                    return
                }

                val polygon = drawLayer.getPolygon()
                // Shapes rejected by geometryIsSimple are not saved, and the screen stays open for
                // editing.
                if (!GeometryUtils.geometryIsSimple(polygon)) {
                    ToastUtils.toastShort("图形存在拓扑错误，保存失败")
                    return
                }
                // If the polygon or its JSON is null, nothing happens and the activity stays open.
                polygon?.toJson()?.let {
                    Intent().apply { putExtra("shape", it) }.apply {
                        setResult(RESULT_OK, this)
                        finish()
                    }
                }
            }
            R.id.mInputEditTxt -> {
                // Scaling needs a line, so at least two points are required.
                if (drawLayer.pointsCount() < 2) {
                    ToastUtils.toastShort("未获取到完整线")
                    return
                }

                val model = BaseApplication.model ?: return
                // distanceUnit is used as an ordinal into DistanceEnum.values(), so it must lie
                // within that array's range.
                val unitText = DistanceEnum.values()[model.distanceUnit].value
                DialogUtils.create(this)
                    .title("设置长度")
                    .setInputView(InputEnum.double_, "", null, "请输入长度", unitText)
                    .leftBtn("取消") {}
                    .rightBtn("确定") {}
                    .setOnDialogClickListener(object : DialogUtils.OnDialogClickListener {
                        // The dialog buttons do nothing themselves; input arrives here. For
                        // example "12.5" scales the line to 12.5 in the current distance unit,
                        // while "0", "-3" or "abc" only show the range toast.
                        override fun onInputLegitimacy(inputString: String) {
                            val inputData = inputString.toDoubleOrNull()
                            if (inputData == null) {
                                ToastUtils.toastShort("长度只支持输入>0的数字范围")
                                return
                            } else if (inputData > 0) {
                                drawLayer.scalePolyline(inputData, model.distanceUnit)
                            } else {
                                ToastUtils.toastShort("长度只支持输入>0的数字范围")
                            }
                        }

                        override fun onInputIllegal() {
                        }
                    }).showDialog()
            }
            R.id.mSwitchImg -> {
                // The icon is picked from the state before the toggle below, so it shows the new
                // state: turning quadrature off shows the shut icon, turning it on shows the open
                // icon.
                if (drawLayer.isQuadrature) {
                    findViewById<ImageFilterView>(R.id.mSwitchImg).setImageResource(R.mipmap.btn_switch_shut)
                } else {
                    findViewById<ImageFilterView>(R.id.mSwitchImg).setImageResource(R.mipmap.btn_switch_open)
                }
                drawLayer.isQuadrature = drawLayer.isQuadrature.not()
            }
        }
    }

    /**
     * 初始化view
     */
    private fun initView() {
        drawLayer = DrawLayer(findViewById<MapView>(R.id.mMapView))
        drawLayer.setClipChildren(false)
        // Registers this activity as the layer's DrawInterface.
        drawLayer.drawInterface(this)
        findViewById<MapView>(R.id.mMapView).addLayer(drawLayer)
        findViewById<MapView>(R.id.mMapView).loadMap()
        findViewById<MapView>(R.id.mMapView).mapInterface(this)

        findViewById<AppCompatImageView>(R.id.mClearImg).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.mRemoveImg).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.mCloseTxt).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.mDefineImg).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.mInputEditTxt).setOnClickListener(this)
        findViewById<ImageFilterView>(R.id.mSwitchImg).setOnClickListener(this)
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // Without a model, the unit label and the layer's text symbol keep their defaults.
        BaseApplication.model?.let { model ->
            findViewById<AppCompatTextView>(R.id.mLengthUnit).text =
                DistanceEnum.values()[model.distanceUnit].value
            // Keeps the layer's length text in the same unit as the label above.
            drawLayer.textSymbol.distanceEnum = DistanceEnum.values()[model.distanceUnit]
        }
    }

    /**
     * 点击事件
     */
    override fun singleTapConfirmed(event: MotionEvent) {
        // Screen pixel coordinates are truncated to Int before conversion; for example 120.7
        // becomes 120.
        var x = event.x.toInt()
        var y = event.y.toInt()
        val point = findViewById<MapView>(R.id.mMapView).toMapPoint(x, y)
        drawLayer.singleTapPoint(point)
    }

    /**
     * 刷新编辑区及线长度
     */
    override fun refresh(polyline: Polyline?) {
        // A null polyline hides the edit group; otherwise the group is shown and its length label
        // updated.
        if (polyline == null) {
            findViewById<Group>(R.id.mEditGroup).visibility = View.GONE
        } else {
            findViewById<Group>(R.id.mEditGroup).visibility = View.VISIBLE
            BaseApplication.model?.let { model ->
                val length = GeometryUtils.geometryLength(polyline, null)
                val lengthString = ConvertUtils.lengthUnit(length, model.distanceUnit)
                findViewById<AppCompatTextView>(R.id.mInputEditTxt).text = lengthString
            }
        }
    }

    override fun initMap() {
    }

    override fun scaleChange() {
    }

    override fun actionDown(event: MotionEvent) {
    }

    /**
     * Like the empty callbacks around it, scrolling adds no behavior here and always reports
     * false.
     */
    override fun actionScroll(x: Float, y: Float): Boolean {
        return false
    }

    override fun actionUp(event: MotionEvent) {
    }
}
