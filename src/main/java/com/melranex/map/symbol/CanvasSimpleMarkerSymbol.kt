/*
 * Draws a simple point marker (circle, square, cross, diamond, triangle or X) on an Android Canvas
 * at a geometry's center, after converting that center to screen pixels. Both constructors convert
 * dp sizes and offsets to pixels and store the color and style. They then call initPaint to set up
 * the shared fill paint. Only the color-size-style constructor also creates a white 2px stroke
 * paint that serves as an outline. drawGeometry fills each shape with paint and, when linePaint
 * exists, strokes the same shape on top. drawPath fills a path only while the map scale lies
 * inside the configured scale range.
 */
package com.melranex.map.symbol

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF

import com.blankj.utilcode.util.ConvertUtils
import com.melranex.map.symbol.symbolEnum.SimpleMarkSymbolEnum
import com.melranex.smap.geometry.Envelope
import com.melranex.smap.geometry.Geometry
import com.melranex.smap.symbol.ISymbol
import com.melranex.smap.symbol.SimpleLineSymbolInfo
import com.melranex.smap.view.MapView

/**
 * 简单点样式
 */
class CanvasSimpleMarkerSymbol : ISymbol {

    /**
     * Chosen shape; unknown makes drawGeometry draw nothing.
     */
    private var style: SimpleMarkSymbolEnum = SimpleMarkSymbolEnum.unknown

    // 最大比例尺
    private var maxScale: Double = -Double.MAX_VALUE

    // 最小比例尺
    private var minScale: Double = Double.MAX_VALUE

    // 画笔
    private val paint: Paint = Paint()

    //颜色
    private var color: Int = 0

    //宽度
    private var width = 0f

    //高度
    private var height = 0f

    //线
    private var linePaint: Paint? = null

    //X偏移
    private var xOffset: Double = 0.0

    //Y偏移
    private var yOffset: Double = 0.0

    //旋转角度
    private var angle: Int = 0

    //轮廓线
    private var lineSymbolInfo: SimpleLineSymbolInfo? = null

    constructor(info: SimpleMarkSymbolInfo) {

        if (info.color != null) {
            // The color array is read as red, green, blue and alpha at indexes 0 to 3, so
            // [255,0,0,128] gives half-transparent red.
            this.color = Color.argb(info.color[3], info.color[0], info.color[1], info.color[2])
        }
        this.width = ConvertUtils.dp2px(info.width.toFloat()).toFloat()
        this.height = ConvertUtils.dp2px(info.height.toFloat()).toFloat()
        // A non-null size overrides width and height, giving a square bounding box.
        if (info.size != null) {
            this.width = ConvertUtils.dp2px(info.size.toFloat()).toFloat()
            this.height = ConvertUtils.dp2px(info.size.toFloat()).toFloat()
        }
        // valueOf throws IllegalArgumentException when the style string matches no enum constant.
        this.style = SimpleMarkSymbolEnum.valueOf(info.style)
        this.xOffset = ConvertUtils.dp2px(info.xoffset.toFloat()).toDouble()
        this.yOffset = ConvertUtils.dp2px(info.yoffset.toFloat()).toDouble()
        this.angle = info.angle
        this.style = SimpleMarkSymbolEnum.valueOf(info.style)

        // Only non-null bounds replace the open defaults.
        val maxs = info.maxScale
        val mins = info.minScale
        if (maxs != null) maxScale = maxs
        if (mins != null) minScale = mins

        this.lineSymbolInfo = info.outline

        // Called last so that paint picks up the color set above.
        initPaint()
    }

    /**
     * Uses one dp size for both dimensions and adds a white, antialiased 2px stroke paint, so
     * every shape drawn by this instance gets an outline.
     */
    constructor(color: Int, size: Int, style: SimpleMarkSymbolEnum) {
        this.color = color
        this.width = ConvertUtils.dp2px(size.toFloat()).toFloat()
        this.height = ConvertUtils.dp2px(size.toFloat()).toFloat()
        this.style = style
        this.linePaint = Paint()
        this.linePaint!!.setColor(Color.WHITE)
        this.linePaint!!.setAntiAlias(true)
        this.linePaint!!.setStyle(Paint.Style.STROKE)
        this.linePaint!!.setStrokeWidth(2.0f)
        initPaint()
    }

    /**
     * Stores the outline info and reapplies the color, fill style and disabled antialiasing to the
     * shared paint.
     */
    fun initLineSymbol(symbol: SimpleLineSymbolInfo) {
        this.lineSymbolInfo = symbol
        initPaint()
    }

    /**
     * Antialiasing is off for the fill, while the outline paint from the second constructor has it
     * on.
     */
    private fun initPaint() {
        paint.setColor(color)
        paint.setAntiAlias(false)
        paint.setStyle(Paint.Style.FILL)
    }


    override fun drawGeometry(
        geometry: Geometry, canvas: Canvas, mapView: MapView, envelopes: MutableList<Envelope>
    ) {
    }

    override fun drawGeometry(
        geometry: Geometry, canvas: Canvas, mapView: MapView, limit: Double, extent: Envelope, ratio: Double
    ) {
        TODO("Not yet implemented")
    }

    /**
     * 绘制点
     */
    override fun drawGeometry(mGeometry: Geometry, canvas: Canvas, mapView: MapView) {
        // 转换为屏幕点
        val point = mapView.melranexMapPointToScreenXY(mGeometry.center)
        // The offsets shift the marker after projection, so they are in screen pixels rather than
        // map units.
        val xCenter = (point.x + xOffset).toFloat()
        val yCenter = (point.y + yOffset).toFloat()

        // Each branch fills with paint first and strokes with linePaint afterwards, so the outline
        // stays visible on top of the fill.
        when (style) {
            SimpleMarkSymbolEnum.esriSMSCircle -> {
                // Only height sets the radius: a size of 10dp at density 2 gives 20px and a radius
                // of 10px.
                canvas.drawCircle(xCenter, yCenter, height / 2.0f, paint)
                if (linePaint != null) {
                    canvas.drawCircle(xCenter, yCenter, height / 2.0f, linePaint!!)
                }
            }

            SimpleMarkSymbolEnum.esriSMSSquare -> {
                val rect = RectF(
                    xCenter - width / 2.0f,
                    yCenter - height / 2.0f,
                    xCenter + width / 2.0f,
                    yCenter + height / 2.0f
                )
                // 绘制正方形
                canvas.drawRect(
                    rect, paint
                )
                if (linePaint != null) {
                    canvas.drawRect(
                        rect, linePaint!!
                    )
                }
            }

            // The cross is two lines drawn with the fill paint, one horizontal across the width
            // and one vertical across the height.
            SimpleMarkSymbolEnum.esriSMSCross -> {
                canvas.drawLine(
                    xCenter - width / 2.0f,
                    yCenter,
                    xCenter + width / 2.0f,
                    yCenter,
                    paint
                )
                canvas.drawLine(
                    xCenter,
                    yCenter - height / 2.0f,
                    xCenter,
                    yCenter + height / 2.0f,
                    paint
                )

                if (linePaint != null) {
                    canvas.drawLine(
                        xCenter - width / 2.0f,
                        yCenter,
                        xCenter + width / 2.0f,
                        yCenter,
                        linePaint!!
                    )
                    canvas.drawLine(
                        xCenter,
                        yCenter - height / 2.0f,
                        xCenter,
                        yCenter + height / 2.0f,
                        linePaint!!
                    )
                }
            }

            SimpleMarkSymbolEnum.esriSMSDiamond -> {
                //菱形
                val path = Path()
                // The vertices run left, bottom, right, top, so the diamond's corners touch the
                // midpoints of the bounding box edges.
                path.moveTo(xCenter - (width / 2.0f), yCenter)
                path.lineTo(xCenter, yCenter + (height / 2.0f))
                path.lineTo(xCenter + (width / 2.0f), yCenter)
                path.lineTo(xCenter, yCenter - (height / 2.0f))
                path.close()
                canvas.drawPath(path, paint)
                if (linePaint != null) {
                    canvas.drawPath(path, linePaint!!)
                }
            }

            SimpleMarkSymbolEnum.esriSMSTriangle -> {
                //正三角形
                val triangle = Path()
                // Screen y grows downward, so the apex at yCenter - height/2 points up and the
                // base lies along the bottom edge of the box.
                triangle.moveTo(xCenter, yCenter - (height / 2.0f))
                triangle.lineTo(xCenter - (width / 2.0f), yCenter + (height / 2.0f))
                triangle.lineTo(xCenter + (width / 2.0f), yCenter + (height / 2.0f))
                triangle.close()
                canvas.drawPath(triangle, paint)
                if (linePaint != null) {
                    canvas.drawPath(triangle, linePaint!!)
                }
            }

            // Two corner-to-corner diagonals; with width and height 20 at center (108,50), they
            // run from (98,40) to (118,60) and from (98,60) to (118,40).
            SimpleMarkSymbolEnum.esriSMSX -> {
                //叉叉
                canvas.drawLine(
                    xCenter - width / 2.0f,
                    yCenter - height / 2.0f,
                    xCenter + width / 2.0f,
                    yCenter + height / 2.0f,
                    paint
                )
                canvas.drawLine(
                    xCenter - width / 2.0f,
                    yCenter + height / 2.0f,
                    xCenter + width / 2.0f,
                    yCenter - height / 2.0f,
                    paint
                )
                if (linePaint != null) {
                    canvas.drawLine(
                        xCenter - width / 2.0f,
                        yCenter - height / 2.0f,
                        xCenter + width / 2.0f,
                        yCenter + height / 2.0f,
                        linePaint!!
                    )
                    canvas.drawLine(
                        xCenter - width / 2.0f,
                        yCenter + height / 2.0f,
                        xCenter + width / 2.0f,
                        yCenter - height / 2.0f,
                        linePaint!!
                    )
                }
            }

            SimpleMarkSymbolEnum.unknown -> {
            }

            else -> {
                // Any other style falls back to a single horizontal line as wide as the marker.
                canvas.drawLine(
                    xCenter - width / 2.0f,
                    yCenter,
                    xCenter + width / 2.0f,
                    yCenter,
                    paint
                )
                if (linePaint != null) {
                    canvas.drawLine(
                        xCenter - width / 2.0f,
                        yCenter,
                        xCenter + width / 2.0f,
                        yCenter,
                        linePaint!!
                    )
                }
            }
        }
    }

    /**
     * 绘制path
     */
    override fun drawPath(path: Path, canvas: Canvas, mapView: MapView) {
        // Draws only inside the scale window: with maxScale 1000 and minScale 50000, scale 20000
        // draws and 60000 is skipped; only the fill paint is used here.
        val scale = mapView.mapScale()
        if (scale >= maxScale && scale <= minScale) {
            canvas.drawPath(path, paint)
        }
    }

}
