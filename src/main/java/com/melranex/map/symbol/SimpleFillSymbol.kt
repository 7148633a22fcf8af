/*
 * Renders polygon geometries on an Android Canvas as an outline plus an optional solid or hatched
 * fill, set up either directly or from a SimpleFillSymbolInfo. Both drawing overloads convert each
 * coordinate ring to screen points, drop near-duplicate vertices and merge the rings into one
 * even-odd Path. The outline symbol strokes that path first, and the style then picks the fill.
 * One Paint is shared by all draw calls, so the color and width set at construction, and any style
 * or shader set while drawing, carry over to later calls, including drawPath.
 */
package com.melranex.map.symbol

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader

import com.blankj.utilcode.util.ConvertUtils
import com.melranex.map.symbol.symbolEnum.SimpleFillSymbolEnum
import com.melranex.smap.geometry.Envelope
import com.melranex.smap.geometry.Geometry
import com.melranex.smap.geometry.Point
import com.melranex.smap.symbol.ISymbol
import com.melranex.smap.symbol.SimpleLineSymbol
import com.melranex.smap.view.MapView
import kotlin.math.abs

class SimpleFillSymbol : ISymbol {
    private var fillColor: Int = 0
    /**
     * A draw happens only when maxScale <= scale <= minScale; the defaults make this hold for any
     * finite scale, so a symbol without limits is never skipped by the scale check.
     */
    private var maxScale = -Double.MAX_VALUE
    private var minScale = Double.MAX_VALUE
    var style: SimpleFillSymbolEnum = SimpleFillSymbolEnum.esriSFSNull
    private var width: Float = 1f
    private var lineSymbol: SimpleLineSymbol? = null

    /**
     * Width stays at 1 px here and no outline exists until outline() is called; color is taken as
     * a packed ARGB int.
     */
    constructor(color: Int, style: SimpleFillSymbolEnum) {
        fillColor = color
        this.style = style
        initPaint()
    }

    constructor(info: SimpleFillSymbolInfo) {
        info.color?.also {
            // The color array is read in red, green, blue, alpha order, so [255, 0, 0, 128] gives
            // half-transparent red.
            fillColor = Color.argb(it[3], it[0], it[1], it[2])
        }
        width = info.width.toFloat()
        // The width arrives in dp and is stored in pixels for the device density.
        width = ConvertUtils.dp2px(width).toFloat()
        lineSymbol = SimpleLineSymbol(info.outline)
        info.maxScale?.also {
            maxScale = it
        }
        info.minScale?.also {
            minScale = it
        }
        // valueOf throws IllegalArgumentException when the string names no SimpleFillSymbolEnum
        // constant, so it must match a constant exactly.
        style = SimpleFillSymbolEnum.valueOf(info.style)
        initPaint()
    }

    /**
     * Replaces the outline used by later draws; this is the only way to give an outline to a
     * symbol built from a color and a style.
     */
    fun outline(lineSymbol: SimpleLineSymbol) {
        this.lineSymbol = lineSymbol
    }


    private var paint = Paint()
    private fun initPaint() {
        paint.isAntiAlias = false
        paint.color = fillColor
        paint.strokeWidth = width
    }


    /**
     * Projects through the given extent and ratio, not the view's current state. This overload
     * does not apply the scale range.
     */
    override fun drawGeometry(
        mGeometry: Geometry,
        canvas: Canvas,
        mapView: MapView,
        limit: Double,
        extent: Envelope,
        ratio: Double
    ) {
        var ptStart: Point?
        val path = Path()
        // 设置填充方式
        path.fillType = Path.FillType.EVEN_ODD
        // Each sublist is one ring of flat coordinates with numOfDimen values per vertex; only the
        // first two values of each vertex, x and y, are read.
        val shape = mGeometry.shape
        for (list in shape.sublistPath()) {
            val p = Path()
            // Rings with fewer than four values (fewer than two vertices in 2D) are skipped
            // entirely.
            if (list.size > 3) {
                var xLast = list[0]
                var yLast = list[1]
                ptStart = mapView.melranexMapPointToScreenXY(Point(list[0], list[1]), extent, ratio)
                p.moveTo(ptStart.x.toFloat(), ptStart.y.toFloat())
                var i = shape.numOfDimen
                // Vertices are compared with the last drawn vertex, not the previous one in the
                // list: with limit 0.5 and last drawn (10, 10), (10.3, 9.8) is dropped, while
                // (10.6, 10) is drawn and becomes the new reference.
                while (i < list.size) {
                    // 跳过与上一个绘制点距离不超过limit的点
                    if (abs(list[i] - xLast) <= limit && abs(list[i + 1] - yLast) <= limit) {
                        i += shape.numOfDimen
                        continue
                    }
                    val pt = mapView.melranexMapPointToScreenXY(
                        Point(
                            list[i], list[i + 1]
                        ), extent, ratio
                    )
                    xLast = list[i]
                    yLast = list[i + 1]
                    p.lineTo(pt.x.toFloat(), pt.y.toFloat())
                    i += shape.numOfDimen
                }
                // Closing joins the last drawn vertex back to the first, so open rings are also
                // drawn as closed polygons.
                p.close()
                path.addPath(p)
            }

        }
        // The outline is stroked before any fill, so the fill is painted on top of it.
        lineSymbol?.drawPath(path, canvas, mapView)

        // 图块着色处理
        var shadePath: Path? = null
        // Hatched styles build a stroke pattern for one 10 by 10 tile; esriSFSSolid fills
        // directly, while esriSFSNull and esriSFSDiagonalCross leave shadePath null and draw no
        // fill.
        when (style) {
            SimpleFillSymbolEnum.esriSFSBackwardDiagonal -> {
                shadePath = Path()
                shadePath.moveTo(10f, 0f)
                shadePath.lineTo(0f, 10f)
            }
            SimpleFillSymbolEnum.esriSFSCross -> {
                shadePath = Path()
                shadePath.lineTo(10f, 0f)
                shadePath.lineTo(10f, 10f)
                shadePath.lineTo(0f, 10f)
                shadePath.close()
            }
            SimpleFillSymbolEnum.esriSFSDiagonalCross -> {

            }
            SimpleFillSymbolEnum.esriSFSForwardDiagonal -> {
                shadePath = Path()
                shadePath.lineTo(10f, 10f)
            }
            SimpleFillSymbolEnum.esriSFSHorizontal -> {
                shadePath = Path()
                shadePath.lineTo(10f, 0f)
            }
            SimpleFillSymbolEnum.esriSFSNull -> {

            }
            SimpleFillSymbolEnum.esriSFSSolid -> {
                // FILL stays set on the shared paint, so later drawPath calls on this symbol also
                // fill.
                paint.style = Paint.Style.FILL
                canvas.drawPath(path, paint)
            }
            SimpleFillSymbolEnum.esriSFSVertical -> {
                shadePath = Path()
                shadePath.lineTo(0f, 10f)
            }
        }

        shadePath?.also {
            // The pattern is stroked in the fill color and repeated in both directions, so one
            // horizontal line per tile gives a line every 10 pixels.
            val bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_4444)
            val bitmap_canvas = Canvas(bitmap)
            val paint2 = Paint()
            paint2.style = Paint.Style.STROKE
            paint2.color = fillColor
            bitmap_canvas.drawPath(it, paint2)

            val shader = BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
            // The shader remains on the shared paint after this call, so later solid fills and
            // drawPath calls also use the hatch.
            paint.shader = shader
            canvas.drawPath(path, paint)
        }
    }

    override fun drawGeometry(mGeometry: Geometry, canvas: Canvas, mapView: MapView) {
        // This overload projects through the view's own state and returns before building anything
        // when the map scale is outside the symbol's range; otherwise it builds the path as above.
        val limit = mapView.melranexScreenLength(1.0)
        val scale = mapView.mapScale()
        // With maxScale 1000 and minScale 50000, scale 20000 draws and scale 60000 returns with
        // nothing drawn.
        if (!(scale >= maxScale && scale <= minScale)) {
            return
        }


        var ptStart: Point?
        val path = Path()
        // 设置填充方式
        path.fillType = Path.FillType.EVEN_ODD
        val shape = mGeometry.shape
        for (list in shape.sublistPath()) {
            val p = Path()
            if (list.size > 3) {
                var xLast = list[0]
                var yLast = list[1]
                ptStart = mapView.melranexMapPointToScreenXY(Point(list[0], list[1]))
                p.moveTo(ptStart.x.toFloat(), ptStart.y.toFloat())
                var i = shape.numOfDimen
                while (i < list.size) {
                    // 跳过与上一个绘制点距离不超过limit的点
                    if (abs(list[i] - xLast) <= limit && abs(list[i + 1] - yLast) <= limit) {
                        i += shape.numOfDimen
                        continue
                    }
                    val pt = mapView.melranexMapPointToScreenXY(
                        Point(
                            list[i], list[i + 1]
                        )
                    )
                    xLast = list[i]
                    yLast = list[i + 1]
                    p.lineTo(pt.x.toFloat(), pt.y.toFloat())
                    i += shape.numOfDimen
                }

                p.close()

                path.addPath(p)
            }

        }
        lineSymbol?.drawPath(path, canvas, mapView)

        // 图块着色处理
        var shadePath: Path? = null
        when (style) {
            SimpleFillSymbolEnum.esriSFSBackwardDiagonal -> {
                shadePath = Path()
                shadePath.moveTo(10f, 0f)
                shadePath.lineTo(0f, 10f)
            }
            SimpleFillSymbolEnum.esriSFSCross -> {
                shadePath = Path()
                shadePath.lineTo(10f, 0f)
                shadePath.lineTo(10f, 10f)
                shadePath.lineTo(0f, 10f)
                shadePath.close()
            }
            SimpleFillSymbolEnum.esriSFSDiagonalCross -> {

            }
            SimpleFillSymbolEnum.esriSFSForwardDiagonal -> {
                shadePath = Path()
                shadePath.lineTo(10f, 10f)
            }
            SimpleFillSymbolEnum.esriSFSHorizontal -> {
                shadePath = Path()
                shadePath.lineTo(10f, 0f)
            }
            SimpleFillSymbolEnum.esriSFSNull -> {

            }
            SimpleFillSymbolEnum.esriSFSSolid -> {
                paint.style = Paint.Style.FILL
                canvas.drawPath(path, paint)
            }
            SimpleFillSymbolEnum.esriSFSVertical -> {
                shadePath = Path()
                shadePath.lineTo(0f, 10f)
            }
        }

        shadePath?.also {
            val bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_4444)
            val bitmap_canvas = Canvas(bitmap)
            val paint2 = Paint()
            paint2.style = Paint.Style.STROKE
            paint2.color = fillColor
            bitmap_canvas.drawPath(it, paint2)

            val shader = BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
            paint.shader = shader
            canvas.drawPath(path, paint)
        }
    }

    /**
     * Draws an already projected path with the shared paint, using whatever style and shader
     * earlier draws left on it; the width is reset each call.
     */
    override fun drawPath(path: Path, canvas: Canvas, mapView: MapView) {
        paint.strokeWidth = width
        val scale = mapView.mapScale()
        if (!(scale >= maxScale && scale <= minScale)) {
            return
        }
        canvas.drawPath(path, paint)
    }

    /**
     * This overload draws nothing and does not read the envelope list.
     */
    override fun drawGeometry(
        geometry: Geometry, canvas: Canvas, mapView: MapView, envelopes: MutableList<Envelope>
    ) {
    }
}
