/*
 * Draws a polygon geometry onto an Android canvas as a filled shape with an optional outline. Each
 * draw projects every ring of the geometry's shape to screen coordinates and joins the rings into
 * one even-odd path. It hands that path to the outline symbol first, then fills it according to
 * style. The solid style fills with fillColor, the hatch styles paint a 10 by 10 pixel tile
 * repeated through a BitmapShader, and other styles draw only the outline. One Paint is shared by
 * every draw, so a shader set by a hatch draw stays on it until a solid draw clears it.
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

/**
 * 样式看SimpleFillSymbolEnum
 */
class CanvasSimpleFillSymbol : ISymbol {
    /**
     * Picks the fill branch in each draw. The default esriSFSNull, like any style without its own
     * branch, adds no fill.
     */
    var style: SimpleFillSymbolEnum =
        SimpleFillSymbolEnum.esriSFSNull
    /**
     * Stroke width in pixels: the info constructor converts it from dp, while the color
     * constructor keeps 1.
     */
    private var width: Float = 1f

    /**
     * Shared by every draw method, so color, stroke width and shader changes carry over from one
     * call to the next.
     */
    private val paint: Paint = Paint()

    /**
     * ARGB value used both for the solid fill and for the lines drawn into hatch tiles.
     */
    private var fillColor = 0
    /**
     * Drawn under each fill. It stays null after the color constructor until outline is called,
     * and while null no outline is drawn.
     */
    private var lineSymbol: SimpleLineSymbol? = null

    constructor(color: Int, style: SimpleFillSymbolEnum) {
        this.fillColor = color
        this.style = style
        initPaint()
    }

    constructor(info: SimpleFillSymbolInfo) {
        info.color?.let {
            // The color array is read as red, green, blue, alpha, since Color.argb takes alpha
            // first. If the color is null, fillColor stays 0, which is fully transparent.
            this.fillColor = Color.argb(it[3], it[0], it[1], it[2])
        }
        this.width = info.width.toFloat()
        // The value read from info is in dp and becomes device pixels here; for example, 2 becomes
        // 6 on a screen with density 3.
        this.width = ConvertUtils.dp2px(this.width).toFloat()

        this.lineSymbol = SimpleLineSymbol(info.outline)
        // valueOf throws IllegalArgumentException unless info.style exactly matches an enum
        // constant name.
        this.style = SimpleFillSymbolEnum.valueOf(info.style)
        initPaint()
    }

    /**
     * Replaces the outline symbol; the new one is used from the next draw on.
     */
    fun outline(lineSymbol: SimpleLineSymbol) {
        this.lineSymbol = lineSymbol
    }

    /**
     * The paint style is left at Paint's default FILL, so hatch draws fill the shape with the
     * shader instead of stroking it.
     */
    private fun initPaint() {
        paint.isAntiAlias = true
        paint.color = fillColor
        paint.strokeWidth = width
    }

    /**
     * This overload projects with the given extent and ratio and draws every vertex without
     * thinning.
     */
    override fun drawGeometry(
        mGeometry: Geometry,
        canvas: Canvas,
        mapView: MapView,
        limit: Double,
        extent: Envelope,
        ratio: Double
    ) {
        var path = Path()
        // Even-odd filling leaves a ring inside another ring unfilled, so inner rings become
        // holes.
        path.fillType = Path.FillType.EVEN_ODD
        val shape = mGeometry.shape
        shape.sublistPath().forEach { xyList ->
            val ringPath = Path()
            // At least four values, that is two 2D vertices, are needed; shorter rings are left
            // out of the path.
            if (xyList.size > 3) {
                var screenPoint = mapView.melranexMapPointToScreenXY(
                    Point(
                        xyList[0],
                        xyList[1]
                    ), extent, ratio
                )
                ringPath.moveTo(screenPoint.x.toFloat(), screenPoint.y.toFloat())
                // Each step moves one vertex and reads only its first two values. With numOfDimen
                // 3 and [x0,y0,z0,x1,y1,z1], i is 3 and picks x1,y1.
                for (i in shape.numOfDimen until xyList.size step shape.numOfDimen) {
                    screenPoint = mapView.melranexMapPointToScreenXY(
                        Point(
                            xyList[i], xyList[i + 1]
                        ), extent, ratio
                    )
                    ringPath.lineTo(screenPoint.x.toFloat(), screenPoint.y.toFloat())
                }
                ringPath.close()
                path.addPath(ringPath)
            }
        }

        // The outline goes on first, and the fill is then painted over it.
        lineSymbol?.drawPath(path, canvas, mapView)

        var drawPath: Path? = null
        when (style) {
            SimpleFillSymbolEnum.esriSFSCross -> {
                drawPath = Path()
                // The path starts at the origin, so this traces the tile's square border. The rows
                // and columns that fall inside the 10 pixel tile repeat into a grid of crossing
                // lines.
                drawPath.lineTo(10f, 0f)
                drawPath.lineTo(10f, 10f)
                drawPath.lineTo(0f, 10f)
                drawPath.close()
            }
            SimpleFillSymbolEnum.esriSFSBackwardDiagonal -> {
                drawPath = Path()
                // One line from the top-right corner to the bottom-left corner of the tile.
                drawPath.moveTo(10f, 0f)
                drawPath.lineTo(0f, 10f)

            }
            SimpleFillSymbolEnum.esriSFSForwardDiagonal -> {
                drawPath = Path()
                // With no moveTo the line starts at (0,0), so it runs from the top-left corner to
                // the bottom-right corner.
                drawPath.lineTo(10f, 10f)

            }
            SimpleFillSymbolEnum.esriSFSHorizontal -> {
                drawPath = Path()
                drawPath.lineTo(10f, 0f)

            }
            SimpleFillSymbolEnum.esriSFSVertical -> {
                drawPath = Path()
                drawPath.lineTo(0f, 10f)

            }
            SimpleFillSymbolEnum.esriSFSSolid -> {
                // A shader left on this paint by an earlier pattern draw is dropped first.
                paint.shader = null
                paint.style = Paint.Style.FILL
                canvas.drawPath(path, paint)
            }
            else -> {
            }
        }
        if (drawPath != null) {
            // Pixels not touched by the pattern stay transparent, so what lies under the shape
            // shows between the hatch lines.
            val bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_4444)
            val bitmapCanvas = Canvas(bitmap)
            val mPaint = Paint()
            // With no stroke width set, this paint draws hairlines one pixel wide in fillColor.
            mPaint.style = Paint.Style.STROKE
            mPaint.color = fillColor
            bitmapCanvas.drawPath(drawPath, mPaint)
            // The tile repeats in both directions from the canvas origin, so the hatching stays
            // fixed to the screen rather than to map coordinates.
            val mBitmapShader = BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
            // The shader is left on the shared paint after this draw; only the solid branch
            // removes it.
            paint.shader = mBitmapShader
            canvas.drawPath(path, paint)
        }

    }

    /**
     * This overload projects with the map view's own state and skips vertices that lie very close
     * to the last one drawn.
     */
    override fun drawGeometry(
        mGeometry: Geometry,
        canvas: Canvas,
        mapView: MapView
    ) {
        // Threshold in map units for skipping vertices, compared with map coordinates rather than
        // screen coordinates.
        val limit = mapView.melranexScreenLength(1.0)
        var path = Path()
        path.fillType = Path.FillType.EVEN_ODD
        val shape = mGeometry.shape
        shape.sublistPath().forEach { xyList ->
            val ringPath = Path()
            if (xyList.size > 3) {
                var screenPoint = mapView.melranexMapPointToScreenXY(
                    Point(
                        xyList[0],
                        xyList[1]
                    )
                )
                ringPath.moveTo(screenPoint.x.toFloat(), screenPoint.y.toFloat())
                // These hold the map position of the last vertex actually added to the ring, not
                // the last vertex read.
                var startX = xyList[0]
                var startY = xyList[1]
                for (i in shape.numOfDimen until xyList.size step shape.numOfDimen) {
                    // 与上一个绘制点相距不超过一个屏幕单位的点跳过
                    if (abs(xyList[i] - startX) <= limit && abs(xyList[i + 1] - startY) <= limit) {

                    } else {
                        // Reached when either axis moves past limit. With limit 0.5 and the last
                        // drawn point at (100,200), (100.3,200.4) is skipped, but (100.6,200) is
                        // drawn.
                        screenPoint = mapView.melranexMapPointToScreenXY(
                            Point(
                                xyList[i], xyList[i + 1]
                            )
                        )
                        ringPath.lineTo(screenPoint.x.toFloat(), screenPoint.y.toFloat())
                        startX = xyList[i]
                        startY = xyList[i + 1]
                    }
                }
                // close links the last added vertex back to the first, so the ring stays closed
                // even if its final vertices were skipped.
                ringPath.close()
                path.addPath(ringPath)
            }
        }

        lineSymbol?.drawPath(path, canvas, mapView)

        var drawPath: Path? = null
        when (style) {
            SimpleFillSymbolEnum.esriSFSCross -> {
                drawPath = Path()
                drawPath.lineTo(10f, 0f)
                drawPath.lineTo(10f, 10f)
                drawPath.lineTo(0f, 10f)
                drawPath.close()
            }
            SimpleFillSymbolEnum.esriSFSBackwardDiagonal -> {
                drawPath = Path()
                drawPath.moveTo(10f, 0f)
                drawPath.lineTo(0f, 10f)

            }
            SimpleFillSymbolEnum.esriSFSForwardDiagonal -> {
                drawPath = Path()
                drawPath.lineTo(10f, 10f)

            }
            SimpleFillSymbolEnum.esriSFSHorizontal -> {
                drawPath = Path()
                drawPath.lineTo(10f, 0f)

            }
            SimpleFillSymbolEnum.esriSFSVertical -> {
                drawPath = Path()
                drawPath.lineTo(0f, 10f)

            }
            SimpleFillSymbolEnum.esriSFSSolid -> {
                paint.shader = null
                paint.style = Paint.Style.FILL
                canvas.drawPath(path, paint)
            }
            else -> {
            }
        }
        if (drawPath != null) {
            val bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_4444)
            val bitmapCanvas = Canvas(bitmap)
            val mPaint = Paint()
            mPaint.style = Paint.Style.STROKE
            mPaint.color = fillColor
            bitmapCanvas.drawPath(drawPath, mPaint)
            val mBitmapShader = BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
            paint.shader = mBitmapShader
            canvas.drawPath(path, paint)
        }
    }


    /**
     * Builds rings from every vertex with the map view's own projection, then outlines and fills
     * them just like the other overloads.
     */
    fun drawGeometry(
        mGeometry: Geometry,
        canvas: Canvas,
        mapView: MapView,
        selectIndex: Int?
    ) {
        var path = Path()
        path.fillType = Path.FillType.EVEN_ODD
        val shape = mGeometry.shape
        shape.sublistPath().forEach { xyList ->
            val ringPath = Path()
            if (xyList.size > 3) {
                var screenPoint = mapView.melranexMapPointToScreenXY(
                    Point(
                        xyList[0],
                        xyList[1]
                    )
                )
                ringPath.moveTo(screenPoint.x.toFloat(), screenPoint.y.toFloat())
                for (i in shape.numOfDimen until xyList.size step shape.numOfDimen) {
                    screenPoint = mapView.melranexMapPointToScreenXY(
                        Point(
                            xyList[i], xyList[i + 1]
                        )
                    )
                    ringPath.lineTo(screenPoint.x.toFloat(), screenPoint.y.toFloat())
                }
                ringPath.close()
                path.addPath(ringPath)
            }
        }

        lineSymbol?.drawPath(path, canvas, mapView)

        var drawPath: Path? = null
        when (style) {
            SimpleFillSymbolEnum.esriSFSCross -> {
                drawPath = Path()
                drawPath.lineTo(10f, 0f)
                drawPath.lineTo(10f, 10f)
                drawPath.lineTo(0f, 10f)
                drawPath.close()
            }
            SimpleFillSymbolEnum.esriSFSBackwardDiagonal -> {
                drawPath = Path()
                drawPath.moveTo(10f, 0f)
                drawPath.lineTo(0f, 10f)

            }
            SimpleFillSymbolEnum.esriSFSForwardDiagonal -> {
                drawPath = Path()
                drawPath.lineTo(10f, 10f)

            }
            SimpleFillSymbolEnum.esriSFSHorizontal -> {
                drawPath = Path()
                drawPath.lineTo(10f, 0f)

            }
            SimpleFillSymbolEnum.esriSFSVertical -> {
                drawPath = Path()
                drawPath.lineTo(0f, 10f)

            }
            SimpleFillSymbolEnum.esriSFSSolid -> {
                paint.shader = null
                paint.style = Paint.Style.FILL
                canvas.drawPath(path, paint)
            }
            else -> {
            }
        }
        if (drawPath != null) {
            val bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_4444)
            val bitmapCanvas = Canvas(bitmap)
            val mPaint = Paint()
            mPaint.style = Paint.Style.STROKE
            mPaint.color = fillColor
            bitmapCanvas.drawPath(drawPath, mPaint)
            val mBitmapShader = BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
            paint.shader = mBitmapShader
            canvas.drawPath(path, paint)
        }
    }

    /**
     * Draws a path supplied by the caller with the shared paint after resetting stroke width.
     * Whatever style, color and shader earlier draws left on the paint still apply.
     */
    override fun drawPath(path: Path, canvas: Canvas, mapView: MapView) {
        paint.strokeWidth = width
        canvas.drawPath(path, paint)
    }

    override fun drawGeometry(
        geometry: Geometry,
        canvas: Canvas,
        mapView: MapView,
        envelopes: MutableList<Envelope>
    ) {

    }
}
