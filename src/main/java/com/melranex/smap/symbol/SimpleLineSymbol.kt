/*
 * Strokes line geometries onto an Android canvas with one shared Paint set from a color, a dp
 * width, a dash style and a scale window. Either constructor fills the fields, then calls
 * initPaint and initStyle in that order. Each draw reapplies the width, checks the map scale
 * against the window, and projects each coordinate run of the shape to screen points to stroke it
 * as one path.
 */
package com.melranex.smap.symbol

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path

import com.blankj.utilcode.util.ConvertUtils
import com.melranex.map.symbol.symbolEnum.SimpleLineSymbolEnum
import com.melranex.smap.geometry.Envelope
import com.melranex.smap.geometry.Geometry
import com.melranex.smap.geometry.Point
import com.melranex.smap.geometry.SShape
import com.melranex.smap.view.MapView

class SimpleLineSymbol : ISymbol {

    private val paint: Paint = Paint()
    private var style = SimpleLineSymbolEnum.esriSLSNull
    private var width: Float = 1F
    /**
     * The scale window defaults to the widest possible range, so a symbol built with the color and
     * width constructor is drawn at every scale.
     */
    private var maxScale: Double = -Double.MAX_VALUE
    private var minScale: Double = Double.MAX_VALUE

    private var color: Int = 0

    constructor(color: Int, width: Float) {
        this.color = color
        // The width arrives in dp and is stored in pixels, so the stroke keeps the same physical
        // thickness across screen densities.
        this.width = ConvertUtils.dp2px(width).toFloat()
        initPaint()
        initStyle(SimpleLineSymbolEnum.esriSLSNull)
    }

    constructor(symbolInfo: SimpleLineSymbolInfo) {
        maxScale = -Double.MAX_VALUE
        minScale = Double.MAX_VALUE
        if (symbolInfo.color != null) {
            // The array is read in RGBA order, with index 3 as alpha and indices 0 to 2 as red,
            // green and blue; without an array the color stays 0, which is fully transparent.
            color = Color.argb(
                symbolInfo.color[3],
                symbolInfo.color[0],
                symbolInfo.color[1],
                symbolInfo.color[2],
            )
        }
        // valueOf throws IllegalArgumentException when the string matches no enum constant.
        style = SimpleLineSymbolEnum.valueOf(symbolInfo.style)
        width = ConvertUtils.dp2px(symbolInfo.width.toFloat()).toFloat()
        if (symbolInfo.maxScale != null) {
            maxScale = symbolInfo.maxScale
        }
        if (symbolInfo.minScale != null) {
            minScale = symbolInfo.minScale
        }
        initPaint()
        initStyle(style)
    }

    private fun initPaint() {
        paint.color = color
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
    }

    /**
     * This only replaces the dash effect on the shared paint and leaves the stored style field
     * unchanged; the dash intervals are raw pixels, unlike the dp-converted width.
     */
    fun initStyle(style: SimpleLineSymbolEnum) {
        var pathEffect = DashPathEffect(floatArrayOf(0F, 0F), 0F)
        when (style) {
            SimpleLineSymbolEnum.esriSLSDash -> {
                pathEffect = DashPathEffect(floatArrayOf(10F, 10F), 0F)
            }
            SimpleLineSymbolEnum.esriSLSDashDot -> {
                pathEffect = DashPathEffect(floatArrayOf(10F, 10F, 1F, 10F), 0F)
            }
            SimpleLineSymbolEnum.esriSLSDashDotDot -> {
                pathEffect = DashPathEffect(floatArrayOf(10F, 10F, 1F, 10F, 1F, 10F), 0F)
            }
            SimpleLineSymbolEnum.esriSLSDot -> {
                pathEffect = DashPathEffect(floatArrayOf(1F, 4F), 0F)
            }
            else -> {}
        }
        paint.pathEffect = pathEffect
    }

    override fun drawGeometry(
        geometry: Geometry,
        canvas: Canvas,
        mapView: MapView,
        limit: Double,
        extent: Envelope,
        ratio: Double,
    ) {
        TODO("Not yet implemented")
    }

    override fun drawGeometry(mGeometry: Geometry, canvas: Canvas, mapView: MapView) {
        // The width is reapplied on every draw because initPaint never sets it.
        paint.strokeWidth = width
        val currentScale: Double = mapView.mapScale()
        // The path is drawn only when maxScale <= scale <= minScale; with bounds of 1000 and
        // 50000, a scale of 500 or 60000 returns early.
        if (currentScale < maxScale || currentScale > minScale) return
        val shape: SShape = mGeometry.shape
        for (coord in shape.sublistPath()) {
            val path = Path()
            // A run needs at least four values, which is two 2D vertices; a run with a single
            // vertex is skipped.
            if (coord.size > 3) {
                // Stepping by numOfDimen reads only the x and y of each vertex; with three
                // dimensions and six values, only indices 0 and 3 are used.
                for (index in 0 until coord.size step shape.numOfDimen) {
                    if (index == 0) {// moveTo
                        val start: Point = mapView.melranexMapPointToScreenXY(
                            Point(
                                coord[index], coord[index + 1],
                            )
                        )
                        path.moveTo(start.x.toFloat(), start.y.toFloat())
                    } else {
                        val end: Point = mapView.melranexMapPointToScreenXY(
                            Point(
                                coord[index], coord[index + 1],
                            )
                        )
                        path.lineTo(end.x.toFloat(), end.y.toFloat())
                    }
                }
                canvas.drawPath(path, paint)
            }
        }
    }

    override fun drawPath(path: Path, canvas: Canvas, mapView: MapView) {
        paint.strokeWidth = width
        canvas.drawPath(path, paint)

    }

    override fun drawGeometry(
        geometry: Geometry,
        canvas: Canvas,
        mapView: MapView,
        envelopes: MutableList<Envelope>,
    ) {
    }
}
