/*
 * Draws a single point marker on an Android canvas at the screen position of a geometry's center,
 * shifted by pixel offsets. Either constructor fills the fields, converting dp sizes to pixels,
 * and then calls initPaint. initPaint sets up the fill paint and, when the outline has a color, a
 * separate stroke paint. Each draw call first checks the map scale against the stored bounds, then
 * picks a shape by style and paints it with the fill paint and again with the outline paint if one
 * exists.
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

class SimpleMarkerSymbol : ISymbol {
    private var  linePaint: Paint? = null
    private  var style: SimpleMarkSymbolEnum = SimpleMarkSymbolEnum.unknown
    /**
     * maxScale is the lower bound and minScale the upper bound of the visible range; the defaults
     * admit every finite scale.
     */
    private var maxScale: Double = -Double.MAX_VALUE
    private var minScale: Double = Double.MAX_VALUE
    private val paint: Paint = Paint()
    private  var color: Int = 0
    private var width: Float = 0f
    private var height:Float = 0f
    private var xOffset:Double = 0.0
    private var yOffset:Double = 0.0
    private var angle:Int = 0

    private var lineSymbolInfo: SimpleLineSymbolInfo? = null


    /**
     * Makes a square marker of size dp on both sides; offsets, angle and scale bounds keep their
     * defaults and there is no outline.
     */
    constructor(color: Int,size: Int, style: SimpleMarkSymbolEnum){
        this.color = color
        this.width = ConvertUtils.dp2px(size.toFloat()).toFloat()
        this.height = ConvertUtils.dp2px(size.toFloat()).toFloat()
        this.style  = style
        initPaint()
    }

    /**
     * Color arrays are read as red, green, blue, alpha at indices 0 to 3, so they need at least
     * four entries; a non-null size replaces width and height, e.g. size 10 at density 2 gives a
     * 20 by 20 px marker.
     */
    constructor(info: SimpleMarkSymbolInfo){
        info.color?.let {
            this.color = Color.argb(it[3],it[0],it[1],it[2])
        }
        width = ConvertUtils.dp2px(info.width.toFloat()).toFloat()
        height = ConvertUtils.dp2px(info.height.toFloat()).toFloat()
        info.size?.let {
            width = ConvertUtils.dp2px(it.toFloat()).toFloat()
            height = ConvertUtils.dp2px(it.toFloat()).toFloat()
        }


        // valueOf throws IllegalArgumentException when style is not exactly a constant name of
        // SimpleMarkSymbolEnum.
        style = SimpleMarkSymbolEnum.valueOf(info.style)
        xOffset  = ConvertUtils.dp2px(info.xoffset.toFloat()).toDouble()
        yOffset  = ConvertUtils.dp2px(info.yoffset.toFloat()).toDouble()
        angle = info.angle
        style  = SimpleMarkSymbolEnum.valueOf(info.style)
        info.maxScale?.let { this.maxScale = it  }
        info.minScale?.let { this.minScale = it  }
        lineSymbolInfo = info.outline
        initPaint()
    }

    /**
     * Replaces the outline and rebuilds the paints, so call it before drawing for the new outline
     * to show.
     */
    fun initLineSymbol(symbol: SimpleLineSymbolInfo){
       this.lineSymbolInfo = symbol
        initPaint()
    }

    private fun initPaint(){
        paint.color = color
        paint.isAntiAlias = false
        paint.style  = Paint.Style.FILL
        // linePaint is only assigned here, never cleared: an outline without a color leaves any
        // earlier stroke paint in place.
        lineSymbolInfo?.let { it ->
            it.color?.let {
                linePaint = Paint().apply {
                    color = Color.argb(it[3],it[0],it[1],it[2])
                    isAntiAlias = true
                    style = Paint.Style.STROKE
                }
            }
        }
    }

    override fun drawGeometry(
        geometry: Geometry,
        canvas: Canvas,
        mapView: MapView,
        limit: Double,
        extent: Envelope,
        ratio: Double
    ) {
        TODO("Not yet implemented")
    }

    override fun drawGeometry(mGeometry: Geometry, canvas: Canvas, mapView: MapView) {
        val scale = mapView.mapScale()
        // Draws only when maxScale <= scale <= minScale; with maxScale 1000 and minScale 50000,
        // scale 20000 draws while 500 and 60000 return early.
        if (!(scale >= maxScale && scale <= minScale)) {
            return
        }
        val position = mapView.melranexMapPointToScreenXY(mGeometry.center)
        // Offsets are added after projection, so they stay a fixed number of pixels at every zoom.
        val x = (position.x + xOffset).toFloat()
        val y = (position.y + yOffset).toFloat()
        val path = Path()
        when(style){
            SimpleMarkSymbolEnum.esriSMSCircle -> {
                // The radius comes from height alone; width is ignored for circles.
                canvas.drawCircle(x, y, this.height / 2, paint)
                linePaint?.let {
                    canvas.drawCircle(x, y, this.height / 2, it)
                }
            }
            SimpleMarkSymbolEnum.esriSMSCross ->{
                // Cross and X lines use the fill paint, so their thickness is that paint's default
                // stroke width.
                canvas.drawLine(x - this.width / 2, y, x + this.width / 2, y, paint)
                canvas.drawLine(x, y - this.height / 2, x, y + this.height / 2, paint)
                linePaint?.let {
                    canvas.drawLine(x - this.width / 2, y, x + this.width / 2, y, it)
                    canvas.drawLine(x, y - this.height / 2, x, y + this.height / 2, it)
                }
            }

            SimpleMarkSymbolEnum.esriSMSDiamond ->{
                // Vertices go left, y+h/2, right, y-h/2; with width 20 and height 10 at (100,50)
                // that is (90,50), (100,55), (110,50), (100,45).
                path.moveTo(x - width / 2, y)
                path.lineTo(x, y + height / 2)
                path.lineTo(x + width / 2, y)
                path.lineTo(x, y - height / 2)
                path.close()
                canvas.drawPath(path, paint)
                linePaint?.let {
                    canvas.drawPath(path, it)
                }
            }

            SimpleMarkSymbolEnum.esriSMSSquare -> {
                val rect = RectF(
                    x - width / 2,
                    y - height / 2, x + width / 2,
                    y + height / 2
                )
                canvas.drawRect(rect, paint)
                linePaint?.let {
                    canvas.drawRect(rect, it)
                }
            }

            SimpleMarkSymbolEnum.esriSMSTriangle -> {
                // Apex at y-height/2, base corners at y+height/2, each half a width to either side
                // of x.
                path.moveTo(x, y-height / 2)
                path.lineTo(x-width / 2, y+height / 2)
                path.lineTo(x+width / 2, y+height / 2)
                path.close()
                canvas.drawPath(path, paint)
                linePaint?.let {
                    canvas.drawPath(path, it)
                }
            }

            SimpleMarkSymbolEnum.esriSMSX -> {

                // Two diagonals joining opposite corners of the width by height box centered on
                // the point.
                canvas.drawLine(x-width / 2, y-height / 2, x+width / 2, y+height / 2, paint)
                canvas.drawLine(x-width / 2, y+height / 2,x+width / 2, y-height / 2,paint)
                linePaint?.let {
                    canvas.drawLine(x-width / 2, y-height / 2, x+width / 2, y+height / 2, it)
                    canvas.drawLine(x-width / 2, y+height / 2,x+width / 2, y-height / 2,it)
                }
            }

            // unknown draws nothing, for example when the constructors have not set a style.
            SimpleMarkSymbolEnum.unknown -> {
            }

            else -> {
                // Any other style constant falls back to a single horizontal line as wide as the
                // marker.
                canvas.drawLine(x - this.width / 2, y, x + this.width / 2, y, paint)
                linePaint?.let {
                    canvas.drawLine(x - this.width / 2, y, x + this.width / 2, y, it)
                }
            }

        }


    }

    override fun drawGeometry(
        geometry: Geometry,
        canvas: Canvas,
        mapView: MapView,
        envelopes: MutableList<Envelope>
    ) {
    }

    /**
     * Fills a path the caller has already built, using the marker's fill paint and the same scale
     * check; no outline is drawn.
     */
    override fun drawPath(path: Path, canvas: Canvas, mapView: MapView) {
        val scale = mapView.mapScale()
        if (!(scale >= maxScale && scale <= minScale)) {
            return
        }
        canvas.drawPath(path, paint)
    }

}
