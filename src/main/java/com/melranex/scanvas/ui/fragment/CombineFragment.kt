/*
 * Hosts a map on which several polygons are arranged against each other: they can be dragged,
 * aligned, snapped together, set a fixed gap apart, or made to share a point. The presenter
 * supplies the control list. Tapping a control shows a help dialog, and closing that dialog asks
 * the presenter for a drop-down whose choice becomes the layer's tap mode. controlType writes that
 * mode into combineLayer.singleTapEnum, and singleTapConfirmed uses it to decide what a tap does.
 * The layer then reports back through controlPolygon and the polygonToPolygon-style callbacks,
 * which reset the mode to normal and redraw. Units and the saved result come from the shared
 * BaseApplication.model, and every action here is skipped when that model is null.
 */
package com.melranex.scanvas.ui.fragment

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ConvertUtils
import com.google.gson.Gson
import com.melranex.scanvas.CanvasActivity
import com.melranex.scanvas.common.BaseApplication
import com.melranex.scanvas.data.enum_.ControlEnum
import com.melranex.scanvas.data.enum_.InputEnum
import com.melranex.scanvas.data.model.ControlItemModel
import com.melranex.scanvas.data.model.ControlModel
import com.melranex.scanvas.data.model.ControlPopItemModel
import com.melranex.scanvas.injection.component.DaggerMainComponent
import com.melranex.scanvas.presenter.CombinePresenter
import com.melranex.scanvas.presenter.view.CombineView
import com.melranex.scanvas.ui.adapter.BaseRecyclerViewAdapter
import com.melranex.scanvas.ui.adapter.ControlAdapter
import com.melranex.scanvas.ui.adapter.ControlPopAdapter
import com.melranex.scanvas.ui.adapter.DropAdapter
import com.melranex.scanvas.utils.DialogUtils
import com.melranex.scanvas.utils.RecyclerViewUtils
import com.melranex.scanvas.utils.ToastUtils
import com.melranex.smap.common.AreaEnum
import com.melranex.smap.common.DistanceEnum
import com.melranex.smap.common.LayerSIngleTapEnum
import com.melranex.smap.geometry.Geometry
import com.melranex.smap.geometry.GeometryUtils
import com.melranex.smap.geometry.Polygon
import com.melranex.smap.geometry.Polyline
import com.melranex.smap.layer.CanvasLayer
import com.melranex.smap.layer.CombineLayer
import com.melranex.smap.model.CanvasPolygonModel
import com.melranex.smap.view.MapView
import com.melranex.smap.view.PolygonView

import kotlinx.android.synthetic.main.combine_main_fragment.*

class CombineFragment :
    BaseMvpFragment<CombinePresenter>(),
    CombineView,
    View.OnClickListener,
    CanvasLayer.CanvasInterface,
    MapView.MapInterface {
    // Created in onViewCreated; because it is lateinit, touching it from any public method before
    // the view exists throws UninitializedPropertyAccessException.
    lateinit var combineLayer: CombineLayer
    // Drag target chosen in actionDown and cleared in actionUp; while it is non-null, actionScroll
    // moves this view and its polygon instead of reporting the scroll unhandled.
    private var polygonView: PolygonView? = null

    private lateinit var adapter: ControlAdapter
    // One help-dialog adapter reused by every loadPopList call; each call replaces its data.
    private lateinit var popAdapter: ControlPopAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(com.melranex.scanvas.R.layout.combine_main_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initView runs before initData so the adapter exists by the time the presenter delivers
        // loadControls.
        initView()

        initData()

        combineLayer = CombineLayer(mMapView)
        // With clipping off, polygon views translated past the layer's bounds while dragging still
        // draw.
        combineLayer.clipChildren = false
        combineLayer.canvasInterface(this)
        mMapView.addLayer(combineLayer)

        mMapView.loadMap()

        mMapView.mapInterface(this)
    }

    override fun injectComponent() {
        DaggerMainComponent.builder().activityComponent(mActivityComponent).build().inject(this)
        // Presenter results come back through the CombineView methods of this fragment.
        mPresenter.mView = this
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.melranex.scanvas.R.id.mWholeImg -> combineLayer.setWhole()
            com.melranex.scanvas.R.id.mCancelControlTxt -> {
                // Leaving a control mode means going back to plain selection, which also hides the
                // control header.
                controlType(LayerSIngleTapEnum.normal.id)
            }
        }
    }

    private fun initView() {
        mCancelControlTxt.setOnClickListener(this)
        mWholeImg.setOnClickListener(this)

        adapter = ControlAdapter(requireContext())
        popAdapter = ControlPopAdapter(requireContext())

        mRecyclerView.run {
            RecyclerViewUtils.setLinearManagerAndAdapter(this, this@CombineFragment.adapter, RecyclerViewUtils.HORIZONTAL)
        }

        adapter.setOnItemClickListener(object : ControlAdapter.OnItemClickListener<ControlModel> {
            override fun onItemClick(item: ControlModel, position: Int, view: View) {
                // Any polyline selected in the activity is cleared before the control's help and
                // drop-down flow begins.
                unSelectPolyline()
                mPresenter.loadPopList(item.type, view)
            }
        })
    }

    private fun initData() {
        mPresenter.loadControl()
    }

    override fun singleTapConfirmed(event: MotionEvent) {
        val x = event.x.toInt()
        val y = event.y.toInt()

        // In normal mode a tap selects the polygon under it; overlap mode passes the raw screen
        // point to the layer; every other mode hands the tapped polygon to the layer's control
        // logic, which calls back into controlPolygon.
        when (combineLayer.singleTapEnum) {
            LayerSIngleTapEnum.normal.id -> {
                val mapPoint = mMapView.toMapPoint(x, y)
                // The extra true argument is passed only in the selection path; the control path
                // searches without it.
                val polygon = combineLayer.searchPolygon(mapPoint, true)
                polygon?.run {
                    combineLayer.selectPolygon(this)
                }
            }

            LayerSIngleTapEnum.overlap.id -> {
                combineLayer.overlapPoint(x.toFloat(), y.toFloat())
            }

            else -> {
                val mapPoint = mMapView.toMapPoint(x, y)
                val polygon = combineLayer.searchPolygon(mapPoint)
                polygon?.run {
                    combineLayer.controlPolygon(this)
                }
            }
        }
    }

    override fun actionDown(event: MotionEvent) {
        val x = event.x.toInt()
        val y = event.y.toInt()
        val mapPoint = mMapView.toMapPoint(x, y)
        // A new target is picked only when none is held, so a second down event during a drag
        // keeps the first polygon.
        if (polygonView == null) {
            if (combineLayer.childCount > 0) {
                // Children are walked from last to first, so the view drawn on top wins when
                // polygons overlap; the cast assumes every child of the layer is a PolygonView.
                for (index in combineLayer.childCount - 1 downTo 0) {
                    val polygonView = combineLayer.getChildAt(index) as PolygonView
                    val polygon = polygonView.polygon
                    // The first child whose polygon contains the map point becomes the target; if
                    // none matches, polygonView stays null and later scrolls return false.
                    if (GeometryUtils.intersection(polygon, mapPoint)) {
                        this.polygonView = polygonView
                        return
                    }
                }
            } else {
                return
            }
        } else {
            return
        }
    }

    override fun actionUp(event: MotionEvent) {
        polygonView = null
    }

    override fun actionScroll(x: Float, y: Float): Boolean {
        polygonView?.run {
            // The screen delta moves the geometry in map units and the view in unscaled pixels.
            // For example, x = 10 px with mapResolution 0.5 offsets the polygon by 5 map units,
            // and with a content scale of 2 it shifts translationX by 5.
            val disX = x * mMapView.mapResolution
            val disY = y * mMapView.mapResolution
            this.polygon.offset(disX, disY)
            this.translationX = this.translationX + x / mMapView.mContentScaleView.scaleX
            this.translationY = this.translationY + y / mMapView.mContentScaleView.scaleX
            // Returning true reports the scroll as handled; false is returned only when no polygon
            // is being dragged.
            return true
        }
        return false
    }

    override fun loadControls(controlList: List<ControlModel>?) {
        adapter.run {
            // A null list is shown as an empty control bar.
            this.setData(controlList?.toMutableList() ?: mutableListOf())
        }
    }

    // Builds and shows the help dialog for the chosen control type. However the dialog closes (the
    // close image, the do-not-remind text or a tap outside), its dismiss listener asks the
    // presenter for the drop-down, so the help step always leads on to mode selection.
    override fun loadPopList(list: List<ControlPopItemModel>?, type: ControlEnum, view: View) {
        val helpLayout: View = layoutInflater.inflate(com.melranex.scanvas.R.layout.adsorb_help_dailog, null)
        val mTitleTxt = helpLayout.findViewById<AppCompatTextView>(com.melranex.scanvas.R.id.mTitleTxt)
        val dialog = Dialog(requireContext(), com.melranex.scanvas.R.style.dialogTransparent)
        dialog.setContentView(helpLayout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

        when (type) {
            // Only adsorb, align, padding and overlap get a title; other types keep the layout's
            // default text.
            ControlEnum.adsorb -> mTitleTxt.text = "吸附操作示意图"
            ControlEnum.align -> mTitleTxt.text = "对齐操作示意图"
            ControlEnum.padding -> mTitleTxt.text = "间隔操作示意图"
            ControlEnum.overlap -> mTitleTxt.text = "点重合操作示意图"
            else -> {
            }
        }

        dialog.window?.run {
            val mCloseHelpTxt = helpLayout.findViewById<AppCompatTextView>(com.melranex.scanvas.R.id.mCloseHelpTxt)
            val mCloseAddImg = helpLayout.findViewById<AppCompatImageView>(com.melranex.scanvas.R.id.mCloseAddImg)
            val mRecyclerView = helpLayout.findViewById<RecyclerView>(com.melranex.scanvas.R.id.mRecyclerView)
            RecyclerViewUtils.setLinearManagerAndAdapter(mRecyclerView, popAdapter)
            popAdapter.setData(list?.toMutableList() ?: mutableListOf())

            mCloseAddImg.setOnClickListener {
                dialog.dismiss()
            }

            mCloseHelpTxt.setOnClickListener {
                // Records the type's ordinal in the shared model's donotRemind collection; when
                // the model is null nothing is recorded, but the dialog still closes.
                BaseApplication.model?.donotRemind?.add(type.ordinal)
                dialog.dismiss()
            }

            val layoutParams = this.attributes
            layoutParams?.gravity = Gravity.CENTER
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()

            // The listener is attached after show, which still catches the later dismiss.
            dialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
                override fun onDismiss(dialog: DialogInterface?) {
                    mPresenter.loadDropData(type, view)
                }
            })
        }
    }

    override fun loadDropData(type: ControlEnum, list: List<ControlItemModel>?, view: View) {
        // Overlap has no sub-options, so it skips the drop-down and enters overlap mode directly,
        // updating the header icon and title.
        if (type == ControlEnum.overlap) {
            mTypeImg.setImageResource(com.melranex.scanvas.R.mipmap.icon_spot_coincide)
            mTypeTxt.setText(ControlEnum.overlap.title)
            controlType(LayerSIngleTapEnum.overlap.id)
            return
        }

        val pop = layoutInflater.inflate(com.melranex.scanvas.R.layout.combine_drop_pop, null)
        val mArrowImg = pop.findViewById<ImageView>(com.melranex.scanvas.R.id.mArrowImg)
        val mRecyclerView = pop.findViewById<RecyclerView>(com.melranex.scanvas.R.id.mPopRecyclerView)

        val dropAdapter = DropAdapter(requireContext())
        dropAdapter.setData(list?.toMutableList() ?: mutableListOf())
        RecyclerViewUtils.setLinearManagerAndAdapter(mRecyclerView, dropAdapter)
        val dialog = Dialog(requireContext(), com.melranex.scanvas.R.style.dialogTransparent)
        dialog.setContentView(pop)
        val windows = dialog.window

        // Place the drop-down just below the anchor view, right-aligned with it
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        windows?.attributes?.run {
            this.height = ConvertUtils.dp2px(144f)
        }

        windows?.attributes?.run {
            this.width = ConvertUtils.dp2px(144f)
        }
        windows?.attributes?.run {
            // Top edge = anchor top on screen − status bar height + anchor height + 12 dp, placing
            // the pop 12 dp below the anchor. For an anchor at y = 400 px, 100 px tall, with a 60
            // px status bar at density 1, this gives 452.
            this.y = location[1] - BarUtils.getStatusBarHeight() + ConvertUtils.dp2px(12f) + view.height
        }
        windows?.attributes?.run {
            // Left edge = anchor left + anchor width − 144 dp + 10 dp, so the 144 dp-wide pop ends
            // 10 dp past the anchor's right edge. For an anchor at x = 500 px, 100 px wide at
            // density 1, this gives 466, ending at 610.
            this.x = location[0] - ConvertUtils.dp2px(144f) + ConvertUtils.dp2px(10f) + view.width
        }
        windows?.attributes?.run {
            // START|TOP makes x and y offsets from the window's top-left corner rather than from
            // its center.
            this.gravity = Gravity.START or Gravity.TOP
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()

        dropAdapter.setOnItemClickListener(object : BaseRecyclerViewAdapter.OnItemClickListener<ControlItemModel> {
            // The item's id is used directly as the tap mode for adsorb, padding and align; any
            // other type only updates the header before the pop closes.
            override fun onItemClick(item: ControlItemModel, position: Int) {
                mTypeImg.setImageResource(item.imgSrc)
                mTypeTxt.text = item.title
                when (type) {
                    ControlEnum.adsorb -> controlType(item.id)
                    ControlEnum.padding -> controlType(item.id)
                    ControlEnum.align -> controlType(item.id)
                    else -> {}
                }
                dialog.dismiss()
            }
        })

        dialog.setOnDismissListener {

        }
    }

    // Forwards the layer's selection to the hosting activity, which must be a CanvasActivity or
    // the cast throws.
    override fun selectPolygon(polygon: Geometry) {
        (requireActivity() as CanvasActivity).selectCanvasPolygon(polygon)
    }

    // The tapped polygon is passed first and the layer's current polygon second. If the layer has
    // no current polygon, nothing happens and the mode stays set.
    override fun controlPolygon(polygon: Polygon) {
        when (combineLayer.singleTapEnum) {
            // Padding modes first ask for a gap length in the user's distance unit. Cancel returns
            // to normal mode; the confirm button's own handler does nothing, and the work happens
            // in the listener below.
            LayerSIngleTapEnum.paddingVerticalControl.id, LayerSIngleTapEnum.paddingHorizontalControl.id -> {
                BaseApplication.model?.run {
                    val unit = this.distanceUnit
                    // distanceUnit is used as an index into DistanceEnum, so a value outside its
                    // range throws.
                    val unitStr = DistanceEnum.values()[unit].value
                    DialogUtils
                        .create(requireContext())
                        .title("设置间隔长度")
                        .setInputView(
                            InputEnum.double_,
                            "",
                            null,
                            "请输入间隔长度",
                            unitStr
                        )
                        .leftBtn("取消") {
                            controlType(LayerSIngleTapEnum.normal.id)
                        }
                        .rightBtn("确定") {}
                        .setOnDialogClickListener(object : DialogUtils.OnDialogClickListener {
                            override fun onInputLegitimacy(inputString: String) {

                                // The input is checked again here. A non-number only shows a
                                // toast, while a number is converted to meters with the stored
                                // unit before the gap is applied.
                                val length = inputString.toDoubleOrNull()
                                if (length == null) {
                                    ToastUtils.toastShort("请输入数字")
                                } else {
                                    combineLayer.polygon?.run {
                                        val meter = com.melranex.smap.common.ConvertUtils.lengthToMeter(length, unit)
                                        combineLayer.polygonToPolygon(polygon, this, meter)
                                    }
                                }
                            }

                            override fun onInputIllegal() {
                                ToastUtils.toastShort("请输入数字")
                            }
                        })
                        .showDialog()
                }
            }

            LayerSIngleTapEnum.adsorbVerticalControl.id, LayerSIngleTapEnum.adsorbHorizontalControl.id -> {
                // Adsorb takes no distance argument, unlike the padding call above.
                combineLayer.polygon?.run {
                    combineLayer.polygonToPolygon(polygon, this)
                }
            }

            LayerSIngleTapEnum.bottomAlign.id, LayerSIngleTapEnum.topAlign.id, LayerSIngleTapEnum.leftAlign.id, LayerSIngleTapEnum.rightAlign.id, LayerSIngleTapEnum.centerLRAlign.id, LayerSIngleTapEnum.centerTBAlig1n.id -> {
                combineLayer.polygon?.run {
                    combineLayer.polygonAlignPolygon(polygon, this)
                }
            }
        }
    }

    // After an alignment, the layer is redrawn and the mode reset whatever the result.
    override fun polygonAlignPolygon(result: Boolean) {
        combineLayer.refreshLayer()
        controlType(LayerSIngleTapEnum.normal.id)
    }

    override fun polygonToPolygon(result: Boolean) {
        // The mode is reset before the result is checked. A false result draws nothing new and
        // shows a failure dialog instead.
        controlType(LayerSIngleTapEnum.normal.id)
        if (result) {
            combineLayer.refreshLayer()
        } else {
            DialogUtils
                .create(requireContext())
                .title("无法吸附")
                .message("吸附失败")
                .showDialog()
        }
    }

    override fun polygonOverlapPolygon(result: Boolean) {
        controlType(LayerSIngleTapEnum.normal.id)
        combineLayer.refreshLayer()
    }

    override fun refresh(angle: Double, area: Double) {

        BaseApplication.model?.run {
            val unit = this.areaUnit
            // The area is converted to the stored area unit and the unit label from AreaEnum is
            // appended; the unit value indexes that enum.
            val totalArea = com.melranex.smap.common.ConvertUtils.areaUnit(area, unit) + AreaEnum.values()[unit].value
            mTotalAreaTxt.text = "房屋总面积：$totalArea"
        }

        // The combine controls in mConstraintLayout appear only while the layer holds at least two
        // polygons.
        if (combineLayer.polygons.size > 1) {
            mConstraintLayout.isVisible = true
        } else {
            mConstraintLayout.isVisible = false
        }
    }

    // Serializes the whole shared model to JSON under the "model" extra, returns RESULT_OK and
    // closes the activity. When the model is null the activity stays open.
    override fun saveResult() {
        BaseApplication.model?.run {
            val intent = Intent()
            intent.putExtra("model", Gson().toJson(this))
            (requireActivity() as CanvasActivity).setResult(Activity.RESULT_OK, intent)
            (requireActivity() as CanvasActivity).finish()
        }
    }

    // pointsOfShape is a flat x, y sequence and index points at an x. For example, index 4 moves
    // the third vertex, with its x at 4 and its y at 5. The layer is redrawn even when there is no
    // current polygon.
    override fun movePoint(index: Int, distanceX: Double, distanceY: Double) {
        combineLayer.polygon?.run {
            val list = this.shape.pointsOfShape
            list[index] += distanceX
            list[index + 1] += distanceY
        }
        combineLayer.refreshLayer()
    }

    override fun saveError(text: String?) {
        DialogUtils
            .create(requireContext())
            .title("保存失败")
            .message(text ?: "")
            .showDialog()
        // After a failed save, the layer is zoomed back to the full view and the activity's
        // polygon selection is cleared.
        combineLayer.setWhole()
        (requireActivity() as CanvasActivity).clearPolygon()
    }

    // Switches the layer's tap mode. Any non-normal mode shows the control header, and normal
    // hides it.
    private fun controlType(singleTapType: Int) {
        combineLayer.singleTapEnum = singleTapType
        // Clears the layer's selectIndex so a selection made under the previous mode is not
        // carried into the new one.
        combineLayer.selectIndex = null
        if (singleTapType == LayerSIngleTapEnum.normal.id) {
            mControlHeaderLayout.isVisible = false
        } else {
            mControlHeaderLayout.isVisible = true
        }
        combineLayer.refreshLayer()
    }

    override fun selectPolyline(index: Int?, polyline: Polyline?) {

    }

    override fun initMap() {

    }

    override fun scaleChange() {}

    fun combineShowLength(indexs: MutableList<Int>) {
        combineLayer.polygon?.run {
            // Stores the edge indices whose lengths should be labelled on the current polygon;
            // with no current polygon the call does nothing, not even a redraw.
            this.showLengthIndexArray = indexs
            combineLayer.refreshLayer()
        }
    }

    fun scalePolyline(firstIndex: Int, lastIndex: Int, length: Double) {
        combineLayer.scalePolyline(firstIndex, lastIndex, length)
        combineLayer.refreshLayer()
    }

    override fun scaleByPolyline(firstIndex: Int, lastIndex: Int, length: Double) {

    }

    fun rotatePolyline(firstIndex: Int, lastIndex: Int, angle: Double) {
        combineLayer.rotatePolyline(firstIndex, lastIndex, angle)
        combineLayer.refreshLayer()
    }

    override fun rotateByPolyline(firstIndex: Int, lastIndex: Int, angle: Double) {

    }

    fun rotatePolygon(angle: Double) {
        combineLayer.rotatePolygon(angle)
        combineLayer.refreshLayer()
    }

    fun areaPolygon(area: Double) {
        BaseApplication.model?.run {
            // The area is interpreted in the shared model's area unit; with no model nothing
            // changes.
            combineLayer.areaPolygon(area, this.areaUnit)
            combineLayer.refreshLayer()
        }
    }

    fun clearPolygon() {
        // Drops only the current polygon reference; the polygons list is left as it is.
        combineLayer.polygon = null
        combineLayer.refreshLayer()
    }

    fun drawTriangle() {
        // The new triangle is placed at the map center. When it is the only polygon, the map zooms
        // to its extent; otherwise the layer is only redrawn.
        combineLayer.drawInitTriangle(mMapView.mapCenter)
        if (combineLayer.polygons.size == 1) {
            combineLayer.polygon?.extent?.run {
                mMapView.setExtent(this, 0, true)
            }
        } else {
            combineLayer.refreshLayer()
        }
    }

    fun drawPolygon() {
        combineLayer.drawInitPolygon(mMapView.mapCenter)
        if (combineLayer.polygons.size == 1) {
            combineLayer.polygon?.extent?.run {
                mMapView.setExtent(this, 0, true)
            }
        } else {
            combineLayer.refreshLayer()
        }
    }

    fun drawPolygon(polygon: Polygon) {
        // Adds an existing polygon using the same zoom-or-redraw rule as the draw methods above.
        combineLayer.drawPolygon(polygon)
        if (combineLayer.polygons.size == 1) {
            combineLayer.polygon?.extent?.run {
                mMapView.setExtent(this, 0, true)
            }
        } else {
            combineLayer.refreshLayer()
        }
    }

    fun deletePolygon() {
        combineLayer.deletePolygon()
    }

    fun quit() {
    }

    fun save() {
        // The presenter saves the layer and reports back through saveResult or saveError.
        mPresenter.save(combineLayer)
    }

    fun geometryUnit() {
        BaseApplication.model?.run {
            // distanceUnit indexes DistanceEnum, and the result sets the unit used by the layer's
            // length labels.
            combineLayer.textSymbol.distanceEnum = DistanceEnum.values()[this.distanceUnit]
            combineLayer.refreshLayer()
        }
    }

    // Each model is round-tripped through Gson JSON to build a Polygon. The last one becomes the
    // current polygon; on an empty list the current polygon is not set and the polygon list is set
    // empty.
    fun initPolygon(models: List<CanvasPolygonModel>) {
        val list = mutableListOf<Polygon>()
        for (index in 0 until models.size) {
            val json = Gson().toJson(models[index])
            val polygon = Polygon(json)
            list.add(polygon)
            if (index == models.size - 1) {
                combineLayer.polygon = polygon
            }
        }
        combineLayer.polygons = list
        // After the list is replaced, the view is fitted to the whole layer before the redraw.
        combineLayer.setWhole()
        combineLayer.refreshLayer()
    }

    fun unSelectPolyline() {
        (requireActivity() as CanvasActivity).unSelectPolyline()
    }
}
