/*
 * Collects map points into an in-progress shape and redraws the whole shape as one bitmap shown in
 * a single child view. singleTapPoint, remove, clear and scalePolyline each change the shared
 * points list and then call refreshLayer, which rebuilds the drawing from scratch: a fill polygon,
 * thin lines for earlier edges, a thick highlighted newest segment, vertex markers and text. The
 * newest segment is kept in polyline and passed to drawInterface after each refresh. getPolygon
 * exports the points once there are at least three.
 */
package com.melranex.smap.layer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.melranex.map.symbol.CanvasSimpleFillSymbol
import com.melranex.map.symbol.CanvasSimpleMarkerSymbol
import com.melranex.map.symbol.symbolEnum.SimpleFillSymbolEnum
import com.melranex.map.symbol.symbolEnum.SimpleMarkSymbolEnum
import com.melranex.smap.common.ConvertUtils
import com.melranex.smap.common.DistanceEnum
import com.melranex.smap.geometry.GeometryUtils
import com.melranex.smap.geometry.Point
import com.melranex.smap.geometry.Polygon
import com.melranex.smap.geometry.Polyline
import com.melranex.smap.symbol.CanvasSimpleLineSymbol
import com.melranex.smap.symbol.CanvasTextSymbol
import com.melranex.smap.view.MapView
import com.melranex.smap.view.PolygonView
import kotlin.math.atan2

class DrawLayer(mapView: MapView) : GraphicLayer(mapView) {
    /**
     * Translucent fill for the area enclosed by all points; the other symbols use blue for earlier
     * edges and vertices and orange for the newest point and segment.
     */
    private var symbol: CanvasSimpleFillSymbol =
        CanvasSimpleFillSymbol(Color.parseColor("#1E0082FF"), SimpleFillSymbolEnum.esriSFSSolid)
    private var circleSymbol: CanvasSimpleMarkerSymbol =
        CanvasSimpleMarkerSymbol(Color.parseColor("#0082FF"), 10, SimpleMarkSymbolEnum.esriSMSCircle)
    private var lastCircleSymbol: CanvasSimpleMarkerSymbol =
        CanvasSimpleMarkerSymbol(Color.parseColor("#FFA67B"), 10, SimpleMarkSymbolEnum.esriSMSCircle)
    private var lastLineSymbol: CanvasSimpleLineSymbol = CanvasSimpleLineSymbol(Color.parseColor("#FFA67B"), 3f)
    private var lineSymbol: CanvasSimpleLineSymbol = CanvasSimpleLineSymbol(Color.parseColor("#0082FF"), 1f)
    /**
     * Public so callers can replace it; it is drawn over the whole polygon on each refresh with
     * two or more points.
     */
    var textSymbol: CanvasTextSymbol = CanvasTextSymbol(DistanceEnum.METER)
    private var canvas: Canvas? = null
    private var points = mutableListOf<Point>()
    private var bitmap: Bitmap? = null
    /**
     * The newest segment, last point then previous point; null with no points, empty with exactly
     * one point, and passed to drawInterface after each refresh.
     */
    private var polyline: Polyline? = null

    var drawInterface: DrawInterface? = null

    /**
     * When true, singleTapPoint snaps each new point horizontally or vertically to the previous
     * one.
     */
    var isQuadrature = true

    init {
        clipChildren = false
        clipToPadding = false
    }

    override fun refreshLayer() {
        // Bitmap.createBitmap rejects a zero size, so nothing is drawn and drawInterface is not
        // notified until the map has been laid out.
        if (mapView.width == 0) return
        if (mapView.height == 0) return

        if (points.isEmpty()) {
            removeAllViews()
        }
        polyline = null
        if (points.isNotEmpty()) {
            polyline = Polyline()
            // A new bitmap the size of the map is created on every refresh, so earlier drawings
            // never carry over.
            bitmap = Bitmap.createBitmap(mapView.width, mapView.height, Bitmap.Config.ARGB_4444)
            if (bitmap != null) {
                canvas = Canvas(bitmap!!)
                if (points.isNotEmpty()) {
                    if (canvas != null) {
                        val polygon = Polygon()
                        val polyline = Polyline()
                        if (points.size > 1) {
                            // Example with points A, B, C: the polygon gets A, B, C, the local
                            // polyline gets A, B, and this.polyline gets C then B.
                            points.forEachIndexed { index, it ->
                                polygon.addPoint(it)
                                if (index != points.lastIndex) {
                                    polyline.addPoint(it)
                                }
                            }
                            this.polyline!!.addPoint(points.last())
                            this.polyline!!.addPoint(points[points.lastIndex - 1])
                            // Fill is drawn first, then edges, then vertex markers, so markers
                            // stay on top of lines.
                            symbol.drawGeometry(polygon, canvas!!, mapView)
                            if (polyline.pointCount > 1) {
                                lineSymbol.drawGeometry(polyline, canvas!!, mapView)
                            }
                            lastLineSymbol.drawGeometry(this.polyline!!, canvas!!, mapView)
                            points.forEachIndexed { index, it ->
                                if (index != points.lastIndex) {
                                    circleSymbol.drawGeometry(it, canvas!!, mapView)
                                }

                            }
                            textSymbol.drawGeometry(polygon, canvas!!, mapView)
                        }
                        // Also runs for a single point, so the first tap shows one orange marker
                        // with no fill or lines.
                        lastCircleSymbol.drawGeometry(points.last(), canvas!!, mapView)
                        // The bitmap covers the whole view, so the child is laid out over the map
                        // extent's view rectangle; if that mapping returns null, the previous
                        // child stays in place.
                        val melranexRect = mapView.melranexMapRegionToView(mapView.getMapExtent())
                        melranexRect?.let {
                            val polygonView = PolygonView(context, polygon)
                            polygonView.layout(it.left, it.top, it.right, it.bottom)
                            polygonView.setImageBitmap(bitmap!!)
                            polygonView.alpha = layerAlpha
                            removeAllViews()
                            addView(polygonView)
                        }
                    }
                }
            }
        }
        // Called on every refresh past the size check, including when points is empty.
        drawInterface?.refresh(polyline)
    }

    /**
     * The passed point is changed in place before being stored, so the caller's object ends up
     * snapped too.
     */
    fun singleTapPoint(point: Point) {

        // Snap the new point horizontally or vertically to the last point
        if (isQuadrature && points.size > 0) {
            var lastPoint = points.last()
            var x = point.x - lastPoint.x
            var y = point.y - lastPoint.y
            var angle = atan2(y, x)
            var degrees = Math.toDegrees(angle)
            // atan2 gives -180..180; normalising to 0..360 lets the eight bands below cover every
            // direction.
            degrees = degrees % 360
            if (degrees < 0) {
                degrees += 360.0
            }

            // Within 45 degrees of the x axis the point takes the last y, otherwise the last x;
            // exact 45, 135, 225 or 315 go to the earlier branch. Example: last (0,0), tap (10,3)
            // is about 16.7 degrees and becomes (10,0); tap (2,10) is about 78.7 degrees and
            // becomes (0,10).
            if (degrees >= 0 && degrees <= 45) {
                point.y = lastPoint.y
            } else if (degrees >= 45 && degrees <= 90) {
                point.x = lastPoint.x
            } else if (degrees >= 90 && degrees <= 135) {
                point.x = lastPoint.x
            } else if (degrees >= 135 && degrees <= 180) {
                point.y = lastPoint.y
            } else if (degrees >= 180 && degrees <= 225) {
                point.y = lastPoint.y
            } else if (degrees >= 225 && degrees <= 270) {
                point.x = lastPoint.x
            } else if (degrees >= 270 && degrees <= 315) {
                point.x = lastPoint.x
            } else if (degrees >= 315 && degrees <= 360) {
                point.y = lastPoint.y
            }
        }
        points.add(point)
        refreshLayer()
    }

    fun clear() {
        points.clear()
        refreshLayer()
    }

    fun remove() {
        // With no points nothing is removed and no refresh happens.
        if (points.isNotEmpty()) {
            points.removeAt(points.lastIndex)
            refreshLayer()
        }
    }

    /**
     * Needs at least three points. Each point's index 0..n-1 is added to showLengthIndexArray.
     */
    fun getPolygon(): Polygon? {
        if (points.size > 2) {
            var polygon = Polygon()
            points.forEachIndexed { index, point ->
                polygon.addPoint(point)
                polygon.showLengthIndexArray.add(index)
            }
            return polygon
        }
        return null
    }


    /**
     * Replaces the last point's coordinates with the point GeometryUtils.scalePolyline computes
     * from the previous point, the last point and the length converted by
     * ConvertUtils.lengthToMeter using lengthType, then redraws.
     */
    fun scalePolyline(length: Double, lengthType: Int) {
        this.polyline?.let {
            // With fewer than two points the cached polyline is null or has no points added, so
            // this guard also protects the lastIndex - 1 access below.
            if (it.shape.numOfPoints > 1) {
                val scale = ConvertUtils.lengthToMeter(length, lengthType)
                val sPoint = points[points.lastIndex - 1]
                val ePoint = points[points.lastIndex]
                val scalePoint = GeometryUtils.scalePolyline(sPoint, ePoint, scale)
                // Coordinates are written into the existing Point object rather than replacing it.
                points[points.lastIndex].x = scalePoint.x
                points[points.lastIndex].y = scalePoint.y
                refreshLayer()
            }
        }
    }

    fun pointsCount(): Int {
        return points.size
    }

    /**
     * Callback that receives the newest segment after each refresh.
     */
    interface DrawInterface {
        fun refresh(polyline: Polyline?)
    }

    /**
     * Same as assigning the drawInterface property.
     */
    fun drawInterface(drawInterface: DrawInterface) {
        this.drawInterface = drawInterface
    }
}
