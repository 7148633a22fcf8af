/*
 * Shows one editable polygon as a single bitmap on the map, and lets touch code select an edge,
 * lock one of its ends and then move, stretch or turn vertices. The polygon's coordinates are a
 * flat array in which a vertex index is the offset of its x, with y at the next slot. Search
 * methods turn a touch into edge and vertex offsets kept in selectIndex, selectPointIndex and
 * unLockIndex. refreshLayer reads those fields to decide what to draw, and it also assigns the
 * lock fields while drawing. The edit methods change the shared array in place and report each
 * change through CanvasInterface. Most of them do not redraw, so refreshLayer must be called after
 * them.
 */
package com.melranex.smap.layer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.core.content.res.ResourcesCompat
import com.melranex.map.symbol.CanvasSimpleFillSymbol
import com.melranex.map.symbol.CanvasSimpleMarkerSymbol
import com.melranex.map.symbol.symbolEnum.SimpleFillSymbolEnum
import com.melranex.map.symbol.symbolEnum.SimpleMarkSymbolEnum
import com.melranex.smap.R
import com.melranex.smap.common.DistanceEnum
import com.melranex.smap.common.ImageUtils
import com.melranex.smap.geometry.Envelope
import com.melranex.smap.geometry.Geometry
import com.melranex.smap.geometry.GeometryUtils
import com.melranex.smap.geometry.Point
import com.melranex.smap.geometry.Polygon
import com.melranex.smap.geometry.Polyline
import com.melranex.smap.model.CanvasPolygonModel
import com.melranex.smap.symbol.CanvasPictureMarkSymbol
import com.melranex.smap.symbol.CanvasSimpleLineSymbol
import com.melranex.smap.symbol.CanvasTextSymbol
import com.melranex.smap.symbol.SimpleLineSymbol
import com.melranex.smap.view.MapView
import com.melranex.smap.view.PolygonView
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * 画布图层，由线和面组成，作显示和操作，根据需求添加文字标注
 */
open class CanvasLayer(mapView: MapView) : GraphicLayer(mapView) {
    /**
     * The one polygon being edited; null means nothing is drawn and refreshLayer clears all child
     * views.
     */
    var polygon: Polygon? = null
    /**
     * Fill for the polygon body; its blue outline is attached in init.
     */
    private val symbol = CanvasSimpleFillSymbol(Color.parseColor("#E0F0FF"), SimpleFillSymbolEnum.esriSFSSolid)
    /**
     * Marker drawn on every vertex, but only while no edge is selected.
     */
    private val circleSymbol =
        CanvasSimpleMarkerSymbol(Color.parseColor("#0082FF"), 10, SimpleMarkSymbolEnum.esriSMSCircle)
    /**
     * Colour used to redraw the selected edge over the fill.
     */
    private val lineSymbol = CanvasSimpleLineSymbol(Color.parseColor("#FFA67B"), 3f)
    /**
     * Draws text on the polygon as the last step of refreshLayer; its DistanceEnum.METER argument
     * is public so callers can swap it.
     */
    var textSymbol: CanvasTextSymbol = CanvasTextSymbol(DistanceEnum.METER)

    /**************选中图标****************/
    private var lockMarkerSymbol: CanvasPictureMarkSymbol? = null
    /**
     * Both picture symbols stay null if their drawable cannot be loaded, and every draw call then
     * skips them through ?.
     */
    private var unlockMarkerSymbol: CanvasPictureMarkSymbol? = null
    /************选中图标结束**************/

    init {
        // The outline has to be set before the first refresh, because refreshLayer reuses this
        // symbol without configuring it.
        symbol.outline(SimpleLineSymbol(Color.parseColor("#0082FF"), 1f))

        // Both markers are drawn 40 by 40 from mipmap bitmaps; the locked one marks the fixed end
        // of the selected edge.
        val lockDrawable = ResourcesCompat.getDrawable(resources, R.mipmap.btn_dot_locking, null)
        if (lockDrawable != null) {
            lockMarkerSymbol = CanvasPictureMarkSymbol(
                40f, 40f,
                ImageUtils.drawableToBitmap(lockDrawable)
            )
        }

        val unlockDrawable = ResourcesCompat.getDrawable(resources, R.mipmap.btn_dot_unlock, null)
        if (unlockDrawable != null) {
            unlockMarkerSymbol = CanvasPictureMarkSymbol(
                40f, 40f,
                ImageUtils.drawableToBitmap(unlockDrawable)
            )
        }

        // Lets the child PolygonView draw past this layer's bounds and padding.
        clipChildren = false
        clipToPadding = false

    }

    /**
     * 画布居中
     */
    fun center() {
        // Does nothing when there is no polygon or it has no center.
        polygon?.center?.let {
            mapView.centerAt(it)
        }

    }

    /**
     * Redraws everything into a new screen-sized bitmap, wraps it in a PolygonView that spans the
     * map extent in view coordinates, and replaces the children with that view. It then reports
     * the angle and area; both are 0.0 when polygon is null.
     */
    override fun refreshLayer() {
        super.refreshLayer()
        if (polygon == null) {
            removeAllViews()
        }
        var angle: Double = 0.0
        var area: Double = 0.0
        polygon?.let {
            // A new bitmap is made on every call, so a map view that has changed size is always
            // covered.
            bitmap = Bitmap.createBitmap(mapView.width, mapView.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap!!)
            symbol.drawGeometry(it, canvas, mapView)
            it.shape.let { shape ->
                selectIndex?.let { selectIndex ->
                    val polyline = Polyline()
                    // The selected edge starting at the last vertex is the closing edge, so its
                    // far end is vertex 0. With four 2D vertices the array holds 8 values, and
                    // selectIndex 6 joins (x6,y6) to (x0,y0).
                    if (selectIndex == shape.pointsOfShape.size - shape.numOfDimen) {
                        //闭合值
                        val firstPoint = Point(
                            shape.pointsOfShape[selectIndex],
                            shape.pointsOfShape[selectIndex + 1]
                        )

                        val secondPoint = Point(
                            shape.pointsOfShape[0],
                            shape.pointsOfShape[1]
                        )

                        polyline.addPoint(firstPoint)
                        polyline.addPoint(secondPoint)

                        lineSymbol.drawGeometry(polyline, canvas, mapView)
                        // The order of these two calls matters: when no point is locked,
                        // drawLockSymbol locks the first end it gets, which is the edge start, and
                        // marks the second end as unlocked.
                        drawLockSymbol(selectIndex, firstPoint, canvas)
                        polyline.addPoint(secondPoint)
                        drawLockSymbol(0, secondPoint, canvas)

                    } else {
                        // An inner edge runs from the vertex at selectIndex to the one two slots
                        // later.
                        val firstPoint = Point(
                            shape.pointsOfShape[selectIndex],
                            shape.pointsOfShape[selectIndex + 1]
                        )

                        val secondPoint = Point(
                            shape.pointsOfShape[selectIndex + 2],
                            shape.pointsOfShape[selectIndex + 3]
                        )

                        polyline.addPoint(firstPoint)
                        polyline.addPoint(secondPoint)

                        lineSymbol.drawGeometry(polyline, canvas, mapView)
                        drawLockSymbol(selectIndex, firstPoint, canvas)
                        polyline.addPoint(secondPoint)
                        drawLockSymbol(selectIndex + 2, secondPoint, canvas)
                    }
                }

                // Plain vertex markers are drawn only while no edge is selected; a selected edge
                // shows lock markers instead.
                if (selectIndex == null) {
                    for (i in 0 until shape.pointsOfShape.size step shape.numOfDimen) {
                        val point = Point(
                            shape.pointsOfShape[i],
                            shape.pointsOfShape[i + 1]
                        )
                        circleSymbol.drawGeometry(point, canvas, mapView)

                    }
                }

            }

            textSymbol.drawGeometry(it, canvas, mapView)
            angle = it.angle.toDouble()
            // Area and stored angle are read after drawing and sent to canvasInterface.refresh at
            // the end.
            area = GeometryUtils.geometryArea(it, null)

            // If the extent cannot be mapped to view coordinates, the old children are kept and
            // the new bitmap is not shown.
            val envelope = mapView.melranexMapRegionToView(mapView.getMapExtent())
            envelope?.let { env ->
                val viewLayout = PolygonView(context, it)
                viewLayout.layout(env.left , env.top, env.right, env.bottom)
                viewLayout.setImageBitmap(bitmap)
                // layerAlpha is copied once here, so a later change shows only after the next
                // refresh.
                viewLayout.alpha = layerAlpha
                removeAllViews()
                addView(viewLayout)
            }

        }
        canvasInterface?.refresh(angle, area)
    }

    /**
     * Stretches the selected edge: the locked end stays put, the unlocked end is moved so the edge
     * gets the given length, and the listener is told. It does not redraw.
     */
    fun scalePolylineIndex(length: Double) {
        if (polygon == null || unLockIndex == null || selectPointIndex == null) {
            return
        }
        scalePolyline(selectPointIndex!!, unLockIndex!!, length)
        canvasInterface?.scaleByPolyline(selectPointIndex!!, unLockIndex!!, length)
    }

    /**
     * Turns the selected edge about its locked end by the given angle and tells the listener; as
     * with scaling, the caller must refresh.
     */
    fun rotatePolylineIndex(angle: Double) {
        if (polygon == null || unLockIndex == null || selectPointIndex == null) {
            return
        }
        rotatePolyline(
            selectPointIndex!!,
            unLockIndex!!,
            angle
        )
        canvasInterface?.rotateByPolyline(selectPointIndex!!, unLockIndex!!, angle)
    }

    /**
     * 缩放点，画布可以同步代码
     */
    fun scalePolyline(firstIndex: Int, lastIndex: Int, length: Double) {
        // The point at firstIndex is the fixed one; only the coordinates at lastIndex are written
        // back.
        polygon?.shape?.let { shape ->

            val firstPoint = Point(
                shape.pointsOfShape[firstIndex],
                shape.pointsOfShape[firstIndex + 1]
            )

            val secondPoint = Point(
                shape.pointsOfShape[lastIndex],
                shape.pointsOfShape[lastIndex + 1]
            )
            val scalePoint = GeometryUtils.scalePolyline(firstPoint, secondPoint, length)
            shape.pointsOfShape[lastIndex] = scalePoint.x
            shape.pointsOfShape[lastIndex + 1] = scalePoint.y

        }
    }

    /**
     * 旋转点后面的点，画布可以通过代码同步
     */
    fun rotatePolyline(firstIndex: Int, lastIndex: Int, angle: Double) {
        // Keeps the edge length and moves the vertex at lastIndex to the spot that
        // GeometryUtils.rotatePolyline gives for that length and angle from firstIndex.
        polygon?.shape?.let { shape ->

            val firstPoint = Point(
                shape.pointsOfShape[firstIndex],
                shape.pointsOfShape[firstIndex + 1]
            )

            val secondPoint = Point(
                shape.pointsOfShape[lastIndex],
                shape.pointsOfShape[lastIndex + 1]
            )

            val xDiff = abs(secondPoint.x - firstPoint.x)
            val yDiff = abs(secondPoint.y - firstPoint.y)
            // Edge length by Pythagoras, e.g. (0,0) to (3,4) gives 5; abs does not change the
            // squares.
            val length = sqrt(xDiff * xDiff + yDiff * yDiff)

            val rotatePoint = GeometryUtils.rotatePolyline(firstPoint, length, angle)
            shape.pointsOfShape[lastIndex] = rotatePoint.x
            shape.pointsOfShape[lastIndex + 1] = rotatePoint.y

        }
    }

    /**
     * 绘制锁定或解锁符号
     */
    private fun drawLockSymbol(index: Int, point: Point, canvas: Canvas) {
        //锁定索引
        if (selectPointIndex == null || selectPointIndex == index) {
            // The first end drawn takes the lock when none is held, and an end that is already
            // locked keeps it.
            selectPointIndex = index
            lockMarkerSymbol?.drawGeometry(point, canvas, mapView)
            return
        }
        // Any other end becomes the unlocked one that the scale and rotate methods move.
        unLockIndex = index
        unlockMarkerSymbol?.drawGeometry(point, canvas, mapView)

    }

    /**
     * 画布旋转，同步代码
     */
    fun rotatePolygon(angle: Double) {
        polygon?.let {
            // Turns by the difference from the stored angle, not by the raw value: stored 30 and
            // target 45.6 give a turn of 15.
            val rotateAngle = (angle.toInt() - it.angle).toDouble()
            val isRotate = GeometryUtils.rotatePolygon(it, rotateAngle)
            if (isRotate) {
                // The stored angle is whole degrees, so the rotation above is too: a target of 45.6
                // turns the polygon to 45 and is kept as 45.
                it.angle = angle.toInt()
            }
        }
    }

    /**
     * 指定画布面积，同步代码
     *
     */
    fun areaPolygon(area: Double, areaType: Int) {
        // Delegates the area change and its unit code to the polygon; nothing here redraws.
        polygon?.area(area, areaType)
    }

    /**
     * Offset of the start vertex of the selected edge, or null when no edge is selected.
     */
    var selectIndex: Int? = null
    /**
     * Offset of the locked vertex, which is one end of the selected edge.
     */
    var selectPointIndex: Int? = null
    /**
     * Offset of the other end of the selected edge; it is set only while refreshLayer draws the
     * markers.
     */
    var unLockIndex: Int? = null
    /**
     * Last edge hit by searchPolyline; it is kept after a miss, so deselect callbacks still get a
     * polyline.
     */
    private var selectPolyline: Polyline? = null

    /**
     * 搜索线段
     */
    fun searchPolyline(x: Float, y: Float): Int? {
        // hitIndex is the start of the hit edge; the local selectIndex is the end chosen to lock.
        var hitIndex: Int? = null
        var selectIndex: Int = 0
        if (polygon != null) {
            // Hit area is a 40-pixel screen square around the touch, turned into a map envelope.
            val searchViewDistance = 20f
            val leftPoint = mapView.toMapPoint(x - searchViewDistance, y - searchViewDistance)
            val rightPoint = mapView.toMapPoint(x + searchViewDistance, y + searchViewDistance)
            val envelope = Envelope(leftPoint.x, leftPoint.y, rightPoint.x, rightPoint.y)
            val shape = polygon!!.shape
            // More than 3 values means at least two 2D vertices, so at least one edge exists.
            if (shape.pointsOfShape.size > 3) {
                for (i in 0 until shape.pointsOfShape.size step shape.numOfDimen) {
                    val polyline = Polyline()
                    if (i == shape.pointsOfShape.size - shape.numOfDimen) {
                        //闭合值
                        val firstPoint = Point(
                            shape.pointsOfShape[i],
                            shape.pointsOfShape[i + 1]
                        )

                        val secondPoint = Point(
                            shape.pointsOfShape[0],
                            shape.pointsOfShape[1]
                        )

                        polyline.addPoint(firstPoint)
                        polyline.addPoint(secondPoint)

                        // The first edge that hits wins and the loop stops, so with overlapping
                        // edges the earlier vertex order decides.
                        if (GeometryUtils.intersection(envelope, polyline)) {
                            hitIndex = i
                            // On the closing edge, vertex 0 is the default lock.
                            selectIndex = 0
                            selectPolyline = polyline
                            val angle = GeometryUtils.polylineAngle(firstPoint, secondPoint)
                            // With an angle in 0–1, 179–181 or 359–361, the end with the smaller x
                            // is locked; otherwise the end with the smaller y is locked. For
                            // example (5,0) to (5,8) falls to the y test, and 0 ≤ 8 locks the
                            // start.
                            when (angle) {
                                in 0.0..1.0, in 179.0..181.0, in 359.0..361.0 -> {
                                    if (firstPoint.x <= secondPoint.x) {
                                        selectIndex = i
                                    }
                                }
                                else -> {
                                    if (firstPoint.y <= secondPoint.y) {
                                        selectIndex = i
                                    }

                                }
                            }
                            break

                        }

                    } else {

                        val firstPoint = Point(
                            shape.pointsOfShape[i],
                            shape.pointsOfShape[i + 1]
                        )

                        val secondPoint = Point(
                            shape.pointsOfShape[i + 2],
                            shape.pointsOfShape[i + 3]
                        )

                        polyline.addPoint(firstPoint)
                        polyline.addPoint(secondPoint)

                        if (GeometryUtils.intersection(envelope, polyline)) {
                            hitIndex = i
                            // By default the lock goes to the edge's end vertex, unless the test
                            // below picks the start.
                            selectIndex = i + shape.numOfDimen
                            selectPolyline = polyline
                            val angle = GeometryUtils.polylineAngle(firstPoint, secondPoint)
                            when (angle) {
                                in 0.0..1.0, in 179.0..181.0, in 359.0..361.0 -> {
                                    if (firstPoint.x <= secondPoint.x) {
                                        selectIndex = i
                                    }
                                }
                                else -> {
                                    if (firstPoint.y <= secondPoint.y) {
                                        selectIndex = i
                                    }

                                }
                            }
                            break
                        }
                    }
                }
            }
        }
        // Hitting the selected edge again changes nothing. A miss clears the selection, but only
        // if some edge was hit before, since selectPolyline must be non-null.
        if (hitIndex==null || hitIndex != this.selectIndex) {
            selectPolyline?.let { polyline ->
                this.selectIndex = hitIndex
                // Inside let, selectIndex is the local lock choice, so a hit sets the locked end
                // and a miss sets null.
                this.selectPointIndex = hitIndex?.let { selectIndex }
                canvasInterface?.selectPolyline(this.selectIndex, polyline)
            }
        }

        // Returns the selected edge offset, which may still be the old one when nothing changed.
        return this.selectIndex
    }

    /**
     * Callers are notified only when an edge was selected, and they get null with the last hit
     * polyline.
     */
    fun unSelectPolyline() {
        if (selectIndex != null) {
            selectIndex = null
            selectPointIndex = selectIndex
            canvasInterface?.selectPolyline(selectIndex, selectPolyline)
        }
    }

    /**
     * 搜索点
     */
    fun searchLockPoint(x: Float, y: Float): Int? {
        // Same 20-pixel hit square as searchPolyline, but only the two ends of the selected edge
        // are tested, start first.
        val searchViewDistance = 20f
        val leftPoint = mapView.toMapPoint(x - searchViewDistance, y - searchViewDistance)
        val rightPoint = mapView.toMapPoint(x + searchViewDistance, y + searchViewDistance)
        val envelope = Envelope(leftPoint.x, leftPoint.y, rightPoint.x, rightPoint.y)
        if (selectIndex != null && polygon != null) {
            val shape = polygon!!.shape
            // 判断上次选中的线是否到了最后一个线段
            var point: Point
            // On the closing edge the far end is vertex 0, matching the way refreshLayer draws it.
            if (selectIndex!!
                == shape.pointsOfShape.size - shape.numOfDimen
            ) {

                point = Point(
                    shape.pointsOfShape[selectIndex!!],
                    shape.pointsOfShape[selectIndex!! + 1]
                )
                if (GeometryUtils.intersection(envelope, point)) {
                    selectPointIndex = selectIndex
                    canvasInterface?.selectPolyline(selectIndex, selectPolyline)
                    // Returns the edge offset, not the point offset; the chosen point is stored in
                    // selectPointIndex.
                    return selectIndex
                }

                point = Point(
                    shape.pointsOfShape[0],
                    shape.pointsOfShape[1]
                )
                if (GeometryUtils.intersection(envelope, point)) {
                    selectPointIndex = 0
                    canvasInterface?.selectPolyline(selectIndex, selectPolyline)
                    return selectIndex
                }

            } else {

                point = Point(
                    shape.pointsOfShape[selectIndex!!],
                    shape.pointsOfShape[selectIndex!! + 1]
                )
                if (GeometryUtils.intersection(envelope, point)) {
                    selectPointIndex = selectIndex
                    canvasInterface?.selectPolyline(selectIndex, selectPolyline)
                    return selectIndex
                }

                point = Point(
                    shape.pointsOfShape[selectIndex!! + 2],
                    shape.pointsOfShape[selectIndex!! + 3]
                )
                if (GeometryUtils.intersection(envelope, point)) {
                    selectPointIndex = selectIndex!! + 2
                    canvasInterface?.selectPolyline(selectIndex, selectPolyline)
                    return selectIndex
                }

            }
        }

        // null when no edge is selected or neither end was touched; the lock is left unchanged.
        return null
    }

    /**
     * 搜索点，只取第一个点
     */
    fun searchPoint(x: Float, y: Float): Int? {
        // Returns the offset of the first vertex, in array order, that lies inside the touch
        // square.
        val searchViewDistance = 20f
        val leftPoint = mapView.toMapPoint(x - searchViewDistance, y - searchViewDistance)
        val rightPoint = mapView.toMapPoint(x + searchViewDistance, y + searchViewDistance)
        val envelope = Envelope(leftPoint.x, leftPoint.y, rightPoint.x, rightPoint.y)
        polygon?.let {

            val shape = it.shape

            for (i in 0 until shape.pointsOfShape.size step shape.numOfDimen) {
                val point = Point(
                    shape.pointsOfShape[i],
                    shape.pointsOfShape[i + 1]
                )
                if (GeometryUtils.intersection(envelope, point)) {
                    return i
                }
            }

        }
        return null
    }

    /**
     * 移动点，矢量可以通过代码同步
     */
    fun movePoint(index: Int, distanceX: Double, distanceY: Double) {
        // Offsets are in map units and are added to the stored coordinates; the listener is told
        // before the redraw.
        polygon?.let {
            val points = it.shape.pointsOfShape
            points[index] = points[index] + distanceX
            points[index + 1] = points[index + 1] + distanceY

            canvasInterface?.movePoint(index, distanceX, distanceY)

            refreshLayer()
        }

    }

    /**
     * 全图显示
     */
    open fun setWhole() {
        // Zooms to the polygon extent; the 0 and true arguments are passed to MapView as they
        // stand.
        polygon?.extent?.let {
            mapView.setExtent(it, 0, true)
        }

    }

    /**
     * Builds models from the child views rather than from polygon, so it reflects what the last
     * refresh displayed; a child whose rings are null is skipped.
     */
    fun getPolygonJson(): List<CanvasPolygonModel> {
        val list = ArrayList<CanvasPolygonModel>()
        for (i in 0 until childCount) {
            // The cast assumes every child is a PolygonView, the only view type refreshLayer adds.
            val polygon = (getChildAt(i) as PolygonView).polygon
            val rings = polygon.toRings()
            if (rings != null) {
                list.add(CanvasPolygonModel(rings, polygon.angle, polygon.showLengthIndexArray))
            }
        }
        return list
    }

    /**
     * 以中心点绘制三角形
     */
    open fun drawInitTriangle(center: Point?) {
        // The selection is cleared and reported even when center is null and no polygon is made.
        selectIndex = null
        selectPointIndex = null
        canvasInterface?.selectPolyline(null, null)
        center?.let {
            mapView.centerAt(it)
            val polygon = Polygon()
            // Three corners of a square 4 map units wide around the center give a right triangle;
            // nothing is redrawn until refreshLayer runs.
            polygon.addPoint(Point(it.x - 2, it.y - 2))
            polygon.addPoint(Point(it.x - 2, it.y + 2))
            polygon.addPoint(Point(it.x + 2, it.y + 2))
            polygon.showLengthIndexArray = mutableListOf(0, 1, 2)
            this.polygon = polygon
        }
    }

    /**
     * 以中心点绘制初始多边形
     */
    open fun drawInitPolygon(center: Point?) {
        selectIndex = null
        selectPointIndex = null
        canvasInterface?.selectPolyline(null, null)
        center?.let {
            mapView.centerAt(it)
            val envelope = Envelope(it, 10.0, 9.0, 9.0)
            // polygon becomes null if the envelope gives no JSON, even when a polygon was there
            // before.
            polygon = envelope.toJson()?.let { data -> Polygon(data) }
            polygon?.showLengthIndexArray = mutableListOf(0, 1, 2, 3)

        }
    }

    /**
     * Replaces the edited polygon, clears the selection and zooms to the new shape; the caller
     * must still refresh.
     */
    open fun drawPolygon(polygon: Polygon) {
        selectIndex = null
        selectPointIndex = null
        canvasInterface?.selectPolyline(selectIndex, null)
        this.polygon = polygon
        polygon.extent?.let {
            mapView.setExtent(it, 0, true)
        }

    }

    open fun drawGeometry(geometry: Geometry) {

    }

    /**
     * Callbacks through which this layer reports selection, edits and the result of each refresh.
     */
    interface CanvasInterface {
        fun selectPolyline(index: Int?, polyline: Polyline?)
        fun polygonAlignPolygon(result: Boolean)
        fun polygonToPolygon(result: Boolean)
        fun polygonOverlapPolygon(result: Boolean)
        /**
         * Gets the polygon's stored angle and the area from GeometryUtils after each refresh.
         */
        fun refresh(angle: Double, area: Double)
        fun movePoint(index: Int, distanceX: Double, distanceY: Double)
        fun scaleByPolyline(firstIndex: Int, lastIndex: Int, length: Double)
        fun rotateByPolyline(firstIndex: Int, lastIndex: Int, angle: Double)
        fun selectPolygon(polygon: Geometry)

        fun controlPolygon(polygon: Polygon)
    }

    /**
     * The public var and the setter below write the same listener; with null, all events are
     * dropped.
     */
    var canvasInterface: CanvasInterface? = null

    fun canvasInterface(canvasInterface: CanvasInterface) {
        this.canvasInterface = canvasInterface
    }

    /**
     * Rebuilt by every refresh that has a polygon and shared with the PolygonView that shows it.
     */
    private var bitmap: Bitmap? = null

}
