/*
 * Writes edge-length labels. For each edge it builds a two-point polyline, measures it with
 * ConvertUtils in the type of distanceEnum, appends the unit's value text, and draws it centred
 * between the edge's two screen points. Only the three-argument drawGeometry draws; the other
 * overloads and drawPath do nothing.
 */
package com.melranex.smap.symbol

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path

import com.melranex.smap.common.ConvertUtils
import com.melranex.smap.common.DistanceEnum
import com.melranex.smap.geometry.Envelope
import com.melranex.smap.geometry.Geometry
import com.melranex.smap.geometry.Point
import com.melranex.smap.geometry.Polyline
import com.melranex.smap.view.MapView

/**
 * 边长标注样式：在边的中点写出边长和长度单位，如 "3.5米"
 */
class CanvasTextSymbol(var distanceEnum: DistanceEnum) : ISymbol {

    /**
     * One paint, set up once, is shared by every label. Centre alignment puts the middle of the
     * text on the edge's midpoint, and the 12sp size is converted to pixels.
     */
    private val paint: Paint = Paint()

    init {
        paint.color = Color.parseColor("#333333")
        paint.isAntiAlias = true
        paint.textAlign = Paint.Align.CENTER
        paint.textSize = com.blankj.utilcode.util.ConvertUtils.sp2px(12f).toFloat()
    }

    /**
     * A polygon labels every edge of each ring, the last vertex back to the first too; a polyline
     * labels its first segment.
     */
    override fun drawGeometry(geometry: Geometry, canvas: Canvas, mapView: MapView) {
        val shape = geometry.shape
        val points = shape.pointsOfShape
        if (geometry.type == Geometry.Type.POLYGON) {
            shape.sublistPath().forEach { ring ->
                for (first in ring.indices step shape.numOfDimen) {
                    // 闭合边
                    val second = (first + shape.numOfDimen) % ring.size
                    drawLength(
                        Point(ring[first], ring[first + 1]),
                        Point(ring[second], ring[second + 1]), canvas, mapView
                    )
                }
            }
        } else if (shape.numOfPoints > 1) {
            drawLength(
                Point(points[0], points[1]),
                Point(points[shape.numOfDimen], points[shape.numOfDimen + 1]), canvas, mapView
            )
        }
    }

    private fun drawLength(firstPoint: Point, secondPoint: Point, canvas: Canvas, mapView: MapView) {
        val polyline = Polyline()
        polyline.addPoint(firstPoint)
        polyline.addPoint(secondPoint)
        // distanceEnum is a var, so assigning a new unit changes every later label.
        val text = ConvertUtils.geometryDistance(null, polyline, distanceEnum.type) + distanceEnum.value
        val start = mapView.melranexMapPointToScreenXY(firstPoint)
        val end = mapView.melranexMapPointToScreenXY(secondPoint)
        // The label sits at the average of the two screen positions, computed before the
        // conversion to Float.
        canvas.drawText(text, ((start.x + end.x) / 2).toFloat(), ((start.y + end.y) / 2).toFloat(), paint)
    }

    /**
     * These overloads draw nothing for this symbol.
     */
    override fun drawGeometry(geometry: Geometry, canvas: Canvas, mapView: MapView, envelopes: MutableList<Envelope>) {
    }

    override fun drawGeometry(
        geometry: Geometry, canvas: Canvas, mapView: MapView, limit: Double, extent: Envelope, ratio: Double
    ) {
    }

    override fun drawPath(path: Path, canvas: Canvas, mapView: MapView) {
    }
}
