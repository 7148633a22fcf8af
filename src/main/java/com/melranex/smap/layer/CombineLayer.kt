/*
 * Keeps an editable set of polygons on a map and renders each one as its own bitmap-backed
 * PolygonView child, with the current polygon (the inherited polygon field) drawn last in the
 * selection style. refreshLayer rebuilds every child from polygons, so a change to the list, the
 * current polygon, selectIndex or singleTapEnum only shows after a refreshLayer call. Taps are
 * resolved by overlapPoint, which first picks a vertex of the current polygon and then snaps
 * another polygon onto it, and by searchPolygon, which hit-tests the children from top to bottom.
 * Alignment and spacing results come from GeometryUtils and go to canvasInterface, which also gets
 * the union area after each redraw.
 */
package com.melranex.smap.layer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.melranex.map.symbol.CanvasSimpleFillSymbol
import com.melranex.map.symbol.CanvasSimpleMarkerSymbol
import com.melranex.map.symbol.symbolEnum.SimpleFillSymbolEnum
import com.melranex.map.symbol.symbolEnum.SimpleMarkSymbolEnum
import com.melranex.smap.common.LayerSIngleTapEnum
import com.melranex.smap.geometry.Envelope
import com.melranex.smap.geometry.Geometry
import com.melranex.smap.geometry.GeometryUtils
import com.melranex.smap.geometry.Point
import com.melranex.smap.geometry.Polygon
import com.melranex.smap.geometry.Polyline
import com.melranex.smap.symbol.SimpleLineSymbol
import com.melranex.smap.view.MapView
import com.melranex.smap.view.PolygonView

class CombineLayer(mapView: MapView) : CanvasLayer(mapView) {
    /**
     * Overwritten for every polygon drawn, so after refreshLayer it holds only the last bitmap
     * made; each PolygonView keeps its own.
     */
    private var bitmap: Bitmap? = null
    /**
     * The model that refreshLayer draws from; the current polygon is expected to be in it too, and
     * selectPolygon moves it to the end.
     */
    var polygons: MutableList<Polygon> = arrayListOf()
    private var symbol = CanvasSimpleFillSymbol(Color.WHITE, SimpleFillSymbolEnum.esriSFSSolid)
    private var selectSymbol = CanvasSimpleFillSymbol(Color.parseColor("#E0F0FF"), SimpleFillSymbolEnum.esriSFSSolid)
    private var errorSymbol = CanvasSimpleFillSymbol(Color.parseColor("#FFE8E7"), SimpleFillSymbolEnum.esriSFSSolid)
    private var circleSymbol = CanvasSimpleMarkerSymbol(Color.parseColor("#0082FF"), 10, SimpleMarkSymbolEnum.esriSMSCircle)
    private var selectCircleSymbol = CanvasSimpleMarkerSymbol(Color.RED, 10, SimpleMarkSymbolEnum.esriSMSCircle)
    /**
     * Mode id from LayerSIngleTapEnum; it decides whether vertices are drawn and which direction
     * polygonToPolygon uses.
     */
    var singleTapEnum: Int = LayerSIngleTapEnum.normal.id

    init {
        symbol.outline(SimpleLineSymbol(Color.parseColor("#999999"), 1f))
        selectSymbol.outline(SimpleLineSymbol(Color.parseColor("#0082FF"), 1f))
        errorSymbol.outline(SimpleLineSymbol(Color.parseColor("#FF3B30"), 1f))
        // Lets child PolygonViews draw outside this layer's bounds and padding instead of being
        // clipped.
        clipChildren = false
        clipToPadding = false
    }

    override fun refreshLayer() {
        // Every child is rebuilt from scratch, so views never outlive a change to polygons.
        removeAllViews()
        val geometry = GeometryUtils.polygonUnion(polygons.toMutableList())
        polygons.forEach {
            // The current polygon is skipped here and drawn after the loop, so its view is added
            // last and sits on top.
            if (it != polygon){
                // Each polygon gets a bitmap the full size of the map view, drawn in map-to-screen
                // coordinates.
                bitmap =
                    Bitmap.createBitmap(mapView.width, mapView.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap!!)
                val bounds = mapView.melranexMapRegionToView(mapView.getMapExtent())
                bounds?.also { rect ->
                    // Non-simple (self-intersecting) polygons are drawn with the error style
                    if (GeometryUtils.geometryIsSimple(it)){
                        symbol.drawGeometry(it, canvas, mapView)
                    } else {
                        errorSymbol.drawGeometry(it, canvas, mapView)
                    }
                    val shape = it.shape
                    // Once a vertex of the current polygon is selected, the other polygons show
                    // their vertices as snap targets, matching the second branch of overlapPoint.
                    if (singleTapEnum == LayerSIngleTapEnum.overlap.id && selectIndex != null) {
                        // pointsOfShape is a flat coordinate array; stepping by numOfDimen lands
                        // on each vertex's x, with y at i + 1.
                        for (i in shape.pointsOfShape.indices step shape.numOfDimen) {
                            circleSymbol.drawGeometry(
                                Point(
                                    shape.pointsOfShape[i],
                                    shape.pointsOfShape[i + 1]
                                ), canvas, mapView
                            )
                        }
                    }
                    // Each entry is a vertex number whose outgoing edge gets a text label drawn
                    // along it.
                    it.showLengthIndexArray.forEach { index ->
                        val polyline = Polyline()
                        // The last vertex closes the ring back to the first one
                        if (index * shape.numOfDimen == shape.pointsOfShape.size - shape.numOfDimen){
                            // Example with four 2D vertices (size 8): index 3 gives offset 6 == 8
                            // - 2, so the edge runs from (x6, y6) back to (x0, y0).
                            polyline.addPoint(
                                Point(
                                    shape.pointsOfShape[index * shape.numOfDimen],
                                    shape.pointsOfShape[index * shape.numOfDimen + 1]
                                )
                            )
                            polyline.addPoint(
                                Point(
                                    shape.pointsOfShape[0],
                                    shape.pointsOfShape[0+ 1]
                                )
                            )
                        } else {
                            // Example with index 1: the edge runs from offsets 2,3 to the next
                            // vertex at offsets 4,5.
                            polyline.addPoint(
                                Point(
                                    shape.pointsOfShape[index * shape.numOfDimen],
                                    shape.pointsOfShape[index * shape.numOfDimen + 1]
                                )
                            )
                            polyline.addPoint(
                                Point(
                                    shape.pointsOfShape[index * shape.numOfDimen + shape.numOfDimen],
                                    shape.pointsOfShape[index * shape.numOfDimen + shape.numOfDimen + 1]
                                )
                            )
                        }
                        textSymbol.drawGeometry(polyline, canvas, mapView)
                    }

                    val polygonView = PolygonView(context, it)
                    polygonView.apply {
                        // The view is laid out over the visible map extent in view coordinates,
                        // and the full-view bitmap is shown inside it.
                        layout(rect.left, rect.top, rect.right, rect.bottom)
                        setImageBitmap(bitmap)

                        addView(this)
                    }
                }
            }
        }

        // Nothing is drawn for a selection when polygon is null or the map extent cannot be
        // converted to view bounds.
        polygon?.also { current ->
            bitmap =
                Bitmap.createBitmap(mapView.width, mapView.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap!!)
            val bounds = mapView.melranexMapRegionToView(mapView.getMapExtent())
            bounds?.also { rect ->
                val polygonView = PolygonView(context, current)
                selectSymbol.drawGeometry(current, canvas, mapView)
                val shape = current.shape
                for (i in shape.pointsOfShape.indices step shape.numOfDimen) {
                    // In overlap mode, with no vertex selected yet every vertex is drawn in blue
                    // as a choice; after selection only the chosen vertex is drawn, in red.
                    if (singleTapEnum == LayerSIngleTapEnum.overlap.id){
                        if (selectIndex == null){
                            circleSymbol.drawGeometry(
                                Point(
                                    shape.pointsOfShape[i],
                                    shape.pointsOfShape[i + 1]
                                ), canvas, mapView
                            )
                        } else if (selectIndex!= null && i == selectIndex) {
                            selectCircleSymbol.drawGeometry(
                                Point(
                                    shape.pointsOfShape[i],
                                    shape.pointsOfShape[i + 1]
                                ), canvas, mapView
                            )
                        }
                    }
                }
                // Same edge labelling as for the other polygons, including the last-to-first
                // closing edge.
                current.showLengthIndexArray.forEach { index ->
                    val polyline = Polyline()
                    if (index * shape.numOfDimen == shape.pointsOfShape.size - shape.numOfDimen){
                        polyline.addPoint(
                            Point(
                                shape.pointsOfShape[index * shape.numOfDimen],
                                shape.pointsOfShape[index * shape.numOfDimen + 1]
                            )
                        )
                        polyline.addPoint(
                            Point(
                                shape.pointsOfShape[0],
                                shape.pointsOfShape[0+ 1]
                            )
                        )
                    } else {
                        polyline.addPoint(
                            Point(
                                shape.pointsOfShape[index * shape.numOfDimen],
                                shape.pointsOfShape[index * shape.numOfDimen + 1]
                            )
                        )
                        polyline.addPoint(
                            Point(
                                shape.pointsOfShape[index * shape.numOfDimen + shape.numOfDimen],
                                shape.pointsOfShape[index * shape.numOfDimen + shape.numOfDimen + 1]
                            )
                        )
                    }
                    textSymbol.drawGeometry(polyline, canvas, mapView)
                }
                polygonView.apply {
                    layout(rect.left, rect.top, rect.right, rect.bottom)
                    setImageBitmap(bitmap)
                    addView(this)
                }
            }
        }
        // When the union yields no geometry the area reported is 0.0.
        val unionArea = geometry?.let { GeometryUtils.geometryArea(it, null) } ?: 0.0
        canvasInterface?.also {
            it.refresh(0.0, unionArea)
        }
    }

    /**
     * Returns the array offset of the hit vertex, or null when nothing is within reach or there is
     * no current polygon.
     */
    fun overlapPoint(x: Float, y: Float): Int? {
        // Hit box of 20 px around the touch point, in map coordinates
        val point1 = mapView.toMapPoint(x - 20f, y - 20f)
        val point2 = mapView.toMapPoint(x + 20f, y + 20f)
        // The box spans 40 px on each axis, centred on the touch.
        val envelope = Envelope(point1.x, point1.y, point2.x, point2.y)
        // First tap chooses a vertex on the current polygon; later taps look for a vertex on
        // another polygon to snap onto it.
        if (selectIndex == null) {
            polygon?.also {
                val points = it.shape.pointsOfShape
                val numOfDimen = it.shape.numOfDimen
                for (i in points.indices step numOfDimen) {
                    val point = Point(points[i], points[i + 1])
                    if (GeometryUtils.intersection(
                            envelope,
                            point
                        )
                    ) {
                        // Stored as the offset of x, e.g. the third vertex of a 2D shape gives 4.
                        selectIndex = i
                        // Redraw so the chosen vertex shows in red and the other polygons show
                        // their vertices.
                        refreshLayer()

                        return i
                    }
                }
            }
        } else {
            // Polygons are checked in list order and the first vertex inside the box wins.
            polygon?.also { polygon ->
                polygons.forEach {
                    if (it == polygon){
                        // Skips the current polygon only; the loop goes on with the next one.
                        return@forEach
                    }
                    val points = it.shape.pointsOfShape
                    val numOfDimen = it.shape.numOfDimen
                    for (i in points.indices step numOfDimen) {
                        val point = Point(points[i], points[i + 1])
                        if (GeometryUtils.intersection(
                                envelope,
                                point
                            )
                        ) {
                            // Move the touched polygon so its vertex lands on the selected vertex
                            val x =
                                polygon.shape.pointsOfShape[selectIndex!!] - point.x
                            // Example: selected vertex at (10, 5) and touched vertex at (7, 1)
                            // give an offset of (3, 4), moving the touched polygon so the two
                            // vertices coincide.
                            val y =
                                polygon.shape.pointsOfShape[selectIndex!! + 1] - point.y
                            // The polygon is moved here, but this branch does not call
                            // refreshLayer.
                            it.offset(x, y)
                            canvasInterface?.polygonOverlapPolygon(true)
                            // A non-local return from the inline forEach: it leaves overlapPoint
                            // with the offset of the touched vertex in the other polygon.
                            return i
                        }
                    }
                }
            }
        }
        return null
    }

    override fun drawGeometry(geometry: Geometry) {

    }

    /**
     * Fits the map view to the extent of the union of all polygons; nothing happens when the union
     * or its extent is null.
     */
    override fun setWhole() {
        val unionGeometry = unionPolygon()
        unionGeometry?.extent?.also {
            mapView.setExtent(it, 0, true)
        }
    }

    /**
     * Searches children from last to first, so the topmost view, which is the current polygon
     * after refreshLayer, is checked first; the current polygon is skipped unless searchSelf is
     * true.
     */
    fun searchPolygon(point: Point, searchSelf: Boolean = false): Polygon? {
        for (i in childCount - 1 downTo 0) {
            // Relies on every child being a PolygonView, as refreshLayer adds them.
            val polygon = (this.getChildAt(i) as PolygonView).polygon
            if ((searchSelf || polygon != this.polygon) && GeometryUtils.intersection(polygon, point)) {
                return polygon
            }
        }
        return null
    }

    /**
     * Recomputed on every call from a copy of polygons; nothing is cached.
     */
    fun unionPolygon(): Geometry? {
        return GeometryUtils.polygonUnion(polygons.toMutableList())
    }

    /**
     * Removes the current polygon from the model, clears the selection and redraws; it does
     * nothing when no polygon is current.
     */
    fun deletePolygon() {
        polygon?.also {
            polygons.remove(it)
            polygon = null
            refreshLayer()
        }
    }

    /**
     * Removing before adding moves the polygon to the end of the list and avoids a second entry if
     * it was already there.
     */
    fun selectPolygon(polygon: Polygon){
        polygons.remove(polygon)
        polygons.add(polygon)
        canvasInterface?.also {
            it.selectPolygon(polygon)
        }
        this.polygon = polygon
        refreshLayer()
    }

    fun controlPolygon(polygon: Polygon){
        canvasInterface?.also {
            it.controlPolygon(polygon)
        }
    }

    /**
     * Alignment depends on the current singleTapEnum mode; the result is only passed on to
     * canvasInterface and not applied here.
     */
    fun polygonAlignPolygon(fromPolygon: Polygon, toPolygon: Polygon){
        val polygonAlignPolygon = GeometryUtils.polygonAlignPolygon(fromPolygon, toPolygon, singleTapEnum)
        canvasInterface?.also {
            it.polygonAlignPolygon(polygonAlignPolygon)
        }
    }

    /**
     * Horizontal modes pass direction 0 and vertical modes pass 1 to GeometryUtils; any other mode
     * does nothing.
     */
    fun polygonToPolygon(fromPolygon: Polygon, toPolygon: Polygon, polygonPadding: Double = 0.0){
        if (singleTapEnum == LayerSIngleTapEnum.paddingHorizontalControl.id ||  singleTapEnum == LayerSIngleTapEnum.adsorbHorizontalControl.id){
            val polygonToPolygon = GeometryUtils.polygonToPolygon(fromPolygon, toPolygon, 0, polygonPadding)
            canvasInterface?.also {
                it.polygonToPolygon(polygonToPolygon)
            }
        } else if (singleTapEnum == LayerSIngleTapEnum.adsorbVerticalControl.id || singleTapEnum == LayerSIngleTapEnum.paddingVerticalControl.id){
            val polygonToPolygon = GeometryUtils.polygonToPolygon(fromPolygon, toPolygon, 1, polygonPadding)
            canvasInterface?.also {
                it.polygonToPolygon(polygonToPolygon)
            }
        }
    }

    /**
     * Whatever polygon is current after the base call is appended to polygons so later redraws
     * include it.
     */
    override fun drawInitTriangle(center: Point?) {
        super.drawInitTriangle(center)
        polygon?.also {
            polygons.add(it)
        }
    }

    override fun drawInitPolygon(center: Point?) {
        super.drawInitPolygon(center)
        polygon?.also {
            polygons.add(it)
        }
    }

    /**
     * Example: map centre (100, 50) and extent centre (80, 40) move the polygon by (20, 10).
     * Nothing happens when either the extent or the map centre is null, and the layer is not
     * redrawn here.
     */
    override fun drawPolygon(polygon: Polygon) {
        polygon.extent?.also { extent ->
            mapView.mapCenter?.also { center ->
                val extentCenter = extent.center
                polygon.offset(center.x - extentCenter.x, center.y - extentCenter.y)
                this.polygon = polygon

                polygons.add(polygon)
            }
        }
    }
}
