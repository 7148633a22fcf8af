/*
 * Hosts a map view with one canvas layer on which a single polygon is drawn and edited. The map's
 * touch callbacks feed `singleTapConfirmed`, `actionDown`, `actionScroll` and `actionUp`. These
 * select a segment, drag one vertex, or drag a whole polygon view. Button clicks open input
 * dialogs whose values go either to the canvas layer or to the hosting `CanvasActivity`. The
 * layer's callbacks (`selectPolyline`, `rotatePolyline`, `refresh`, the scale and rotate hooks)
 * then rewrite the edit panel texts. `actionDown` sets `index` and `polygonView`, `actionScroll`
 * reads them and `actionUp` clears them, so a drag depends on that call order.
 */
package com.melranex.scanvas.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.google.gson.Gson
import com.melranex.scanvas.CanvasActivity
import com.melranex.scanvas.R
import com.melranex.scanvas.common.BaseApplication
import com.melranex.scanvas.data.enum_.InputEnum
import com.melranex.scanvas.injection.component.DaggerMainComponent
import com.melranex.scanvas.presenter.DrawPresenter
import com.melranex.scanvas.presenter.view.DrawView
import com.melranex.scanvas.utils.DialogUtils
import com.melranex.scanvas.utils.ToastUtils
import com.melranex.smap.common.AreaEnum
import com.melranex.smap.common.ConvertUtils
import com.melranex.smap.common.DistanceEnum
import com.melranex.smap.geometry.Geometry
import com.melranex.smap.geometry.GeometryUtils
import com.melranex.smap.geometry.Point
import com.melranex.smap.geometry.Polygon
import com.melranex.smap.geometry.Polyline
import com.melranex.smap.layer.CanvasLayer
import com.melranex.smap.model.CanvasPolygonModel
import com.melranex.smap.view.MapView
import com.melranex.smap.view.PolygonView
import kotlinx.android.synthetic.main.draw_main_fragment.*

/**
 * Describe: 绘制页面
 */
@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
class DrawFragment : BaseMvpFragment<DrawPresenter>(), DrawView, View.OnClickListener, CanvasLayer.CanvasInterface, MapView.MapInterface {
    // Assigned only in `onViewCreated`; any click handler or public method called before the view
    // exists throws `UninitializedPropertyAccessException`.
    private lateinit var canvasLayer: CanvasLayer
    // Coordinate index into the flat `pointsOfShape` array of the vertex hit on touch-down: x is
    // at `index` and y at `index + 1`. It is null when no vertex was hit.
    private var index: Int? = null
    // Child view of the canvas layer whose polygon contained the touch-down point; while it is
    // set, `actionScroll` moves that whole shape.
    private var polygonView: PolygonView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.draw_main_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
        // The layer is built on `mMapView` and added before `loadMap()`. Setting `clipChildren` to
        // false lets child views draw outside the layer's own bounds.
        canvasLayer = CanvasLayer(mMapView)
        canvasLayer.clipChildren = false
        mMapView.addLayer(canvasLayer)
        canvasLayer.canvasInterface(this)
        mMapView.loadMap()
        // Registered after the map is loaded; from here on the map's tap and drag events arrive in
        // this fragment.
        mMapView.mapInterface(this)
    }

    override fun initMap() {}

    override fun injectComponent() {
        DaggerMainComponent.builder()
                .activityComponent(mActivityComponent)
                .build()
                .inject(this)
        // The presenter gets this fragment as its view only after injection has filled
        // `mPresenter`.
        mPresenter.mView = this
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mDeleteImg -> {
                // Cancelling the delete dialog also drops the current segment selection.
                // Confirming hands the whole layer to the presenter, which performs the deletion.
                requireContext().let {
                    DialogUtils.create(it).title("删除图形")
                            .message("是否确认删除当前编辑的图形")
                            .leftBtn("取消", {
                                unSelectPolyline()
                            })
                            .rightBtn("删除", {
                                mPresenter.deletePolygon(canvasLayer)
                            })
                            .showDialog()
                }
            }
            R.id.mAngleEdit -> {
                // Angle and area editing act on the whole polygon, so they are refused with a
                // toast until one exists.
                if (canvasLayer.polygon == null) {
                    ToastUtils.toastShort("未开始绘制图形")
                    return
                }
                requireContext().let {
                    DialogUtils.create(it).title("设置角度")
                            .setInputView(InputEnum.integer, "", null, "请输入角度", "度")
                            .leftBtn("取消", {})
                            .rightBtn("确定", {})
                            .setOnDialogClickListener(object : DialogUtils.OnDialogClickListener {
                                override fun onInputLegitimacy(inputString: String) {
                                    // `toIntOrNull` rejects empty or decimal text such as "12.5".
                                    // The range check is inclusive at both ends, so 0 and 360 pass
                                    // and 361 fails. The rotation goes through the activity rather
                                    // than straight to the layer.
                                    val result = inputString.toIntOrNull()
                                    if (result == null) {
                                        ToastUtils.toastShort("角度只支持输入0-360的正整数范围")
                                    } else if (result < 0 || 360 < result) {
                                        ToastUtils.toastShort("角度只支持输入0-360的正整数范围")
                                    } else {
                                        (requireActivity() as CanvasActivity).rotatePolygon(result)
                                    }
                                }

                                override fun onInputIllegal() {

                                }

                            }).showDialog()
                }
            }
            R.id.mAreaEdit -> {
                if (canvasLayer.polygon == null) {
                    ToastUtils.toastShort("未开始绘制图形")
                    return
                }
                // If `BaseApplication.model` is null, the branch does nothing. `areaUnit` is used
                // as an ordinal into `AreaEnum.values()`, so an out-of-range unit throws.
                BaseApplication.model?.let {
                    val areaUnitText = AreaEnum.values()[it.areaUnit].value
                    requireContext().let {
                        DialogUtils.create(it).title("设置面积")
                                .setInputView(InputEnum.double_, "", null, "请输入面积", areaUnitText)
                                .leftBtn("取消", {})
                                .rightBtn("确定", {})
                                .setOnDialogClickListener(object : DialogUtils.OnDialogClickListener {
                                    override fun onInputLegitimacy(inputString: String) {
                                        // Zero and negative areas are refused. A valid area is
                                        // passed in the user's selected area unit, without
                                        // conversion here.
                                        val area = inputString.toDoubleOrNull()
                                        if (area == null) {
                                            ToastUtils.toastShort("面积只支持输入>0的数字范围")
                                        } else if (area > 0) {
                                            (requireActivity() as CanvasActivity).areaPolygon(area)
                                        } else {
                                            ToastUtils.toastShort("面积只支持输入>0的数字范围")
                                        }
                                    }

                                    override fun onInputIllegal() {

                                    }

                                }).showDialog()
                    }
                }
            }
            R.id.mShowImg -> {
                canvasLayer.polygon?.let { polygon ->
                    canvasLayer.selectIndex?.let {
                        // Dividing the coordinate index by numOfDimen gives the segment number,
                        // e.g. selectIndex 6 with 2 values per point is segment 3. Segment numbers
                        // in showLengthIndexArray have their lengths shown; tapping toggles
                        // membership and the switch icon.
                        val polylineIndex = it / polygon.shape.numOfDimen
                        if (polygon.showLengthIndexArray.contains(polylineIndex)) {
                            polygon.showLengthIndexArray.remove(polylineIndex)
                            mShowImg.setImageResource(R.mipmap.btn_switch_shut)
                        } else {
                            mShowImg.setImageResource(R.mipmap.btn_switch_open)
                            polygon.showLengthIndexArray.add(polylineIndex)
                        }
                    }
                    (requireActivity() as CanvasActivity).combineShowLength(polygon.showLengthIndexArray)
                }
            }
            R.id.mLengthEdit -> {
                // Unlike the area and angle buttons, there is no check for a missing polygon here;
                // the layer receives the value regardless.
                BaseApplication.model?.let {
                    val distanceUnit = it.distanceUnit
                    val lengthUnitText = DistanceEnum.values()[distanceUnit].value
                    requireContext().let {
                        DialogUtils.create(it).title("设置长度")
                                .setInputView(InputEnum.double_, "", null, "请输入长度", lengthUnitText)
                                .leftBtn("取消", {})
                                .rightBtn("确定", {})
                                .setOnDialogClickListener(object : DialogUtils.OnDialogClickListener {
                                    override fun onInputLegitimacy(inputString: String) {
                                        val inputValue = inputString.toDoubleOrNull()
                                        if (inputValue == null) {
                                            ToastUtils.toastShort("长度只支持输入>0的数字范围")
                                        } else if (inputValue > 0) {
                                            // The input is converted from the selected distance
                                            // unit to meters before scaling. For example, 2 in
                                            // kilometer units would reach the layer as 2000, if
                                            // that unit is kilometers.
                                            val length = ConvertUtils.lengthToMeter(inputValue, distanceUnit)
                                            canvasLayer.scalePolylineIndex(length)
                                        } else {
                                            ToastUtils.toastShort("长度只支持输入>0的数字范围")
                                        }
                                    }

                                    override fun onInputIllegal() {
                                    }
                                }).showDialog()
                    }
                }
            }
            R.id.mLengthAngleEdit -> {
                // Unlike `mAngleEdit`, this dialog rotates only the selected segment. It goes
                // straight to the canvas layer and performs no polygon check.
                requireContext().let { context ->
                    DialogUtils.create(context).title("设置角度")
                            .setInputView(InputEnum.integer, "", null, "请输入角度", "度")
                            .leftBtn("取消", {})
                            .rightBtn("确定", {})
                            .setOnDialogClickListener(object : DialogUtils.OnDialogClickListener {
                                override fun onInputLegitimacy(inputString: String) {
                                    val result = inputString.toIntOrNull()
                                    if (result == null) {
                                        ToastUtils.toastShort("角度只支持输入0-360的正整数范围")
                                    } else if (result < 0 || 360 < result) {
                                        ToastUtils.toastShort("角度只支持输入0-360的正整数范围")
                                    } else {
                                        // The accepted integer is widened to `Double` because the
                                        // layer's segment rotation takes a double angle.
                                        canvasLayer.rotatePolylineIndex(result.toDouble())
                                    }
                                }

                                override fun onInputIllegal() {

                                }

                            }).showDialog()
                }
            }
        }
    }

    private fun initView() {
        mDeleteImg.setOnClickListener(this)
        mAngleEdit.setOnClickListener(this)
        mAreaEdit.setOnClickListener(this)
        mShowImg.setOnClickListener(this)
        mLengthEdit.setOnClickListener(this)
        mLengthAngleEdit.setOnClickListener(this)
    }

    // Coordinates are truncated to whole pixels and then used as floats, so any fractional pixel
    // is dropped.
    override fun singleTapConfirmed(event: MotionEvent) {
        val x = event.x.toInt()
        val y = event.y.toInt()
        // With no segment selected, a tap only searches for a segment. With one selected, a tap
        // first looks for a lock point, and falls back to a segment search only if none is hit.
        if (canvasLayer.selectIndex == null) {
            canvasLayer.searchPolyline(x.toFloat(), y.toFloat())
        } else {
            //处理绘制锁点建与编辑线段的事件问题
            val lockPoint = canvasLayer.searchLockPoint(x.toFloat(), y.toFloat())
            if (lockPoint == null) {
                canvasLayer.searchPolyline(x.toFloat(), y.toFloat())
            }
        }
    }

    override fun actionDown(event: MotionEvent) {
        val x = event.x.toInt()
        val y = event.y.toInt()
        // A vertex hit takes priority. The polygon-containment scan below runs only when no vertex
        // was hit and no polygon view is already held.
        index = canvasLayer.searchPoint(x.toFloat(), y.toFloat())
        val mapPoint = mMapView.toMapPoint(x.toFloat(), y.toFloat())
        if (index == null && polygonView == null) {
            // The loop variable shadows the `index` property, which is why the property below is
            // written through `this`. Every child is cast to `PolygonView`, so any other child
            // type throws `ClassCastException`.
            for (index in 0 until canvasLayer.childCount) {
                val polygonView = canvasLayer.getChildAt(index) as PolygonView
                val polygon = polygonView.polygon
                if (GeometryUtils.intersection(polygon, mapPoint)) {
                    this.polygonView = polygonView
                    // The scan stops at the first child in layer order whose polygon contains the
                    // map point.
                    return
                }
            }
        }
    }

    // Screen deltas become map units by multiplying by `mapResolution`; for example, 10 px at
    // resolution 0.5 moves 5 map units. Vertex dragging is checked before whole-polygon dragging.
    override fun actionScroll(x: Float, y: Float): Boolean {
        if (index != null) {
            val scrollX = x * mMapView.mapResolution
            val scrollY = y * mMapView.mapResolution
            canvasLayer.polygon?.let { polygon ->
                val pointsOfShape = polygon.shape.pointsOfShape
                val mapExtent = mMapView.getMapExtent()
                val newX = pointsOfShape[index!!] + scrollX
                val newY = pointsOfShape[index!! + 1] + scrollY
                // A move that would put the vertex outside the map extent is skipped, yet the
                // scroll is still reported as handled below. For example, newX 105 with `xMax` 100
                // ignores that step of the drag.
                if (newX < mapExtent.xMin || newX > mapExtent.xMax || newY < mapExtent.yMin || newY > mapExtent.yMax) {
                } else {
                    // The segment selection is dropped before the vertex moves, since the selected
                    // segment's geometry is about to change.
                    unSelectPolyline()
                    canvasLayer.movePoint(index!!, scrollX, scrollY)
                }
            }
            return true
        }
        if (polygonView != null) {
            val scrollX = x * mMapView.mapResolution
            val scrollY = y * mMapView.mapResolution
            // The polygon's map coordinates move by the map-unit delta. The view's translation
            // then moves by the screen delta.
            polygonView?.polygon?.offset(scrollX, scrollY)
            // Dividing by the content view's scale keeps the shape under the finger while the
            // container is zoomed. At scale 2, a 10 px drag adds 5 to the translation. Both axes
            // use `scaleX`.
            polygonView?.translationX = polygonView?.translationX!! + x / mMapView.mContentScaleView.scaleX
            polygonView?.translationY = polygonView?.translationY!! + y / mMapView.mContentScaleView.scaleX
            return true
        }
        // When neither a vertex nor a polygon is being dragged, the scroll is left unconsumed for
        // the map.
        return false
    }

    override fun actionUp(event: MotionEvent) {
        // Ends the drag state that `actionDown` began, so the next gesture starts with a fresh hit
        // test.
        polygonView = null
        index = null
    }


    override fun deletePolygon() {
        // The layer is redrawn first; only then is the activity told that the polygon is gone.
        canvasLayer.refreshLayer()
        (requireActivity() as CanvasActivity).deletePolygon()
    }

    // The geometry is serialized to JSON and parsed back into a new `Polygon`, so the layer draws
    // a separate instance rather than the argument itself. If `toJson` yields null, the existing
    // drawing is left untouched.
    fun selectDrawPolygon(polygon: Geometry) {
        val json = polygon.toJson()
        json?.let {
            val startPolygon = Polygon(json)
            canvasLayer.removeAllViews()
            canvasLayer.drawPolygon(startPolygon)
        }
    }

    override fun controlPolygon(polygon: Polygon) {

    }

    // Each vertex move reported by the layer is forwarded to the activity with the same coordinate
    // index and map-unit deltas.
    override fun movePoint(index: Int, distanceX: Double, distanceY: Double) {
        (requireActivity() as CanvasActivity).moveCombinePoint(index, distanceX, distanceY)
    }

    override fun scaleChange() {

    }

    override fun selectPolygon(polygon: Geometry) {
    }

    // A null index hides the segment panel. Otherwise the panel appears only when the layer has a
    // polygon, `selectPointIndex` and `unLockIndex` all set. The segment runs from
    // `selectPointIndex` to `unLockIndex`.
    override fun selectPolyline(index: Int?, polyline: Polyline?) {
        canvasLayer.refreshLayer()
        if (index == null) {
            mPolylineControlLayout.visibility = View.GONE
        } else {
            canvasLayer.polygon?.let { polygon ->
                canvasLayer.selectPointIndex?.let { selectPointIndex ->
                    canvasLayer.unLockIndex?.let { unLockIndex ->
                        canvasLayer.selectIndex?.let { selectIndex ->
                            if (polygon.showLengthIndexArray.contains(selectIndex / polygon.shape.numOfDimen)) {
                                // The switch icon reflects whether the selected segment number
                                // (`selectIndex` divided by `numOfDimen`) is in the shown-length
                                // set.
                                mShowImg.setImageResource(R.mipmap.btn_switch_open)
                            } else {
                                mShowImg.setImageResource(R.mipmap.btn_switch_shut)
                            }
                        }
                        // The panel is shown even when `polyline` is null; in that case the length
                        // and angle texts keep their previous values.
                        mPolylineControlLayout.visibility = View.VISIBLE
                        polyline?.let {
                            val pointsOfShape = polygon.shape.pointsOfShape
                            val frontPoint = Point(pointsOfShape[selectPointIndex], pointsOfShape[selectPointIndex + 1])
                            val backPoint = Point(pointsOfShape[unLockIndex], pointsOfShape[unLockIndex + 1])
                            val angle = GeometryUtils.polylineAngle(frontPoint, backPoint)
                            BaseApplication.model?.let {
                                val line = Polyline()
                                line.addPoint(frontPoint)
                                line.addPoint(backPoint)
                                // Length is measured on a fresh two-point line holding only the
                                // selected segment's endpoints, then formatted in the user's
                                // distance unit.
                                val length = GeometryUtils.geometryLength(line, null)
                                mLengthEdit.text = ConvertUtils.lengthUnit(length, it.distanceUnit)
                            }
                            mLengthAngleEdit.text = ConvertUtils.formatDouble(angle).toString()
                        }
                    }
                }
            }
        }
    }

    // Recomputes only the selected segment's length and angle texts from the current vertices. The
    // scale and rotate callbacks below reuse it so the panel matches the changed geometry.
    override fun rotatePolyline() {
        canvasLayer.refreshLayer()
        canvasLayer.polygon?.let { polygon ->
            canvasLayer.selectPointIndex?.let { selectPointIndex ->
                canvasLayer.unLockIndex?.let { unLockIndex ->

                    val pointsOfShape = polygon.shape.pointsOfShape
                    val frontPoint = Point(pointsOfShape[selectPointIndex], pointsOfShape[selectPointIndex + 1])
                    val backPoint = Point(pointsOfShape[unLockIndex], pointsOfShape[unLockIndex + 1])
                    //刷新长度
                    val line = Polyline()
                    line.addPoint(frontPoint)
                    line.addPoint(backPoint)
                    BaseApplication.model?.let {
                        val length = GeometryUtils.geometryLength(line, null)
                        mLengthEdit.text = ConvertUtils.lengthUnit(length, it.distanceUnit)
                    }
                    //刷新角度
                    val angle = GeometryUtils.polylineAngle(frontPoint, backPoint)
                    mLengthAngleEdit.text = ConvertUtils.formatDouble(angle).toString()
                }
            }
        }
    }

    override fun polygonToPolygon(result: Boolean) {
    }

    override fun polygonAlignPolygon(result: Boolean) {
    }

    override fun polygonOverlapPolygon(result: Boolean) {
    }

    // The edit group is hidden while there is no polygon. If `BaseApplication.model` is null, the
    // area text is set to null.
    override fun refresh(angle: Double, area: Double) {
        if (canvasLayer.polygon == null) {
            mEditGroup.visibility = View.GONE
        } else {
            mEditGroup.visibility = View.VISIBLE
            mAngleEdit.text = ConvertUtils.formatDouble(angle).toString()
            mAreaEdit.text = BaseApplication.model?.let {
                ConvertUtils.areaUnit(area, it.areaUnit)
            }
        }
    }

    // The activity applies the same segment scaling first; then the panel texts are recomputed
    // from the layer's vertices.
    override fun scaleByPolyline(firstIndex: Int, lastIndex: Int, length: Double) {
        (requireActivity() as CanvasActivity).scalePolyline(firstIndex, lastIndex, length)
        rotatePolyline()
    }

    // The activity applies the segment rotation first; then the segment length and angle texts are
    // refreshed.
    override fun rotateByPolyline(firstIndex: Int, lastIndex: Int, angle: Double) {
        (requireActivity() as CanvasActivity).rotatePolyline(firstIndex, lastIndex, angle)
        rotatePolyline()
    }

    private fun initData() {

    }

    fun drawTriangle() {
        canvasLayer.removeAllViews()
        // The starting shape is centred on the map's maximum extent centre, which may be null. The
        // map then zooms to the new polygon's extent.
        canvasLayer.drawInitTriangle(mMapView.getMaxExtent()?.center)
        canvasLayer.polygon?.let {
            val extent = it.extent
            if (extent != null) {
                mMapView.setExtent(extent, 0, true)
            }
        }
        canvasLayer.refreshLayer()
    }

    fun drawPolygon() {
        canvasLayer.removeAllViews()
        // Same flow as `drawTriangle` but with the layer's initial polygon. It does not call
        // `refreshLayer` afterwards.
        canvasLayer.drawInitPolygon(mMapView.getMaxExtent()?.center)
        canvasLayer.polygon?.let {
            val extent = it.extent
            if (extent != null) {
                mMapView.setExtent(extent, 0, true)
            }
        }
    }

    fun rotatePolygon(angle: Double) {
        // The layer is redrawn after rotating so the view reflects the new vertices.
        canvasLayer.rotatePolygon(angle)
        canvasLayer.refreshLayer()
    }

    fun areaPolygon(area: Double) {
        BaseApplication.model?.let {
            // The target area is passed together with the unit ordinal, and the layer applies the
            // conversion. Nothing happens if the model is null.
            canvasLayer.areaPolygon(area, it.areaUnit)
            canvasLayer.refreshLayer()
        }
    }

    fun clearPolygon() {
        // Dropping the polygon makes later edits see "no polygon", for example the toast branches
        // for the angle and area buttons.
        canvasLayer.polygon = null
        canvasLayer.refreshLayer()
    }

    // Applies the current area and distance units to the labels and to the layer's text symbol, so
    // drawn segment lengths use the new unit. The selected segment's length is then recomputed;
    // the angle needs no update because it does not depend on units.
    fun geometryUnit() {
        BaseApplication.model?.let {
            mUnitTxt.text = AreaEnum.values()[it.areaUnit].value
            mLengthUnitTxt.text = DistanceEnum.values()[it.distanceUnit].value
            canvasLayer.textSymbol.distanceEnum = DistanceEnum.values()[it.distanceUnit]
            canvasLayer.refreshLayer()

            canvasLayer.polygon?.let { polygon ->
                canvasLayer.selectPointIndex?.let { selectPointIndex ->
                    canvasLayer.unLockIndex?.let { unLockIndex ->
                        val pointsOfShape = polygon.shape.pointsOfShape
                        val frontPoint = Point(pointsOfShape[selectPointIndex], pointsOfShape[selectPointIndex + 1])
                        val backPoint = Point(pointsOfShape[unLockIndex], pointsOfShape[unLockIndex + 1])
                        //刷新长度
                        val line = Polyline()
                        line.addPoint(frontPoint)
                        line.addPoint(backPoint)

                        val length = GeometryUtils.geometryLength(line, null)
                        mLengthEdit.text = ConvertUtils.lengthUnit(length, it.distanceUnit)
                    }
                }
            }
        }
    }

    fun unSelectPolyline() {
        // Delegates to the layer, which is expected to report the change back through
        // `selectPolyline` with a null index.
        canvasLayer.unSelectPolyline()
    }

    fun initPolygon(canvasPolygonModel: CanvasPolygonModel) {
        // The model is turned into JSON with Gson and parsed by `Polygon`'s JSON constructor.
        // Unlike the draw methods, existing child views are not removed first.
        val json = Gson().toJson(canvasPolygonModel)
        canvasLayer.polygon = Polygon(json)
        canvasLayer.polygon?.let {
            val extent = it.extent
            if (extent != null) {
                // The map zooms to the loaded polygon only when it has an extent; otherwise the
                // view stays where it is.
                mMapView.setExtent(extent, 0, true)
            }
        }
        canvasLayer.refreshLayer()
    }
}
