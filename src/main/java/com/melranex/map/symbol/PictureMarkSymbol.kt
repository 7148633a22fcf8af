/*
 * Draws one image centred on a geometry's centre point, shifted by a pixel offset and optionally
 * rotated, when the map scale is within the configured bounds. Both constructors convert dp sizes
 * to pixels and pass the bitmap through ImageUtils.zoomBitmap once, so each draw reuses the stored
 * bitmap. The setters change the angle and offsets between draws.
 */
package com.melranex.map.symbol

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Path
import android.util.Base64

import com.blankj.utilcode.util.ConvertUtils
import com.melranex.smap.common.ImageUtils
import com.melranex.smap.geometry.Envelope
import com.melranex.smap.geometry.Geometry
import com.melranex.smap.symbol.ISymbol
import com.melranex.smap.view.MapView

class PictureMarkSymbol : ISymbol {
    private var width = 0.0F
    private var height = 0.0F
    private var bitmap: Bitmap? = null
    private var xOffset = 0.0
    private var yOffset = 0.0
    private var angle = 0
    private var maxScale = -Double.MAX_VALUE

    private var minScale = Double.MAX_VALUE

    constructor(width: Float, height: Float, bitmap: Bitmap) {
        this.width = ConvertUtils.dp2px(width).toFloat()
        this.height = ConvertUtils.dp2px(height).toFloat()
        this.bitmap = ImageUtils.zoomBitmap(bitmap, this.width, this.height)
    }

    constructor(info: PictureMarkSymbolInfo) {
        this.width = ConvertUtils.dp2px(info.width.toFloat()).toFloat()
        this.height = ConvertUtils.dp2px(info.height.toFloat()).toFloat()
        // A non-null size replaces both width and height, which gives a square size dp on each
        // side.
        if (info.size != null) {
            this.width = ConvertUtils.dp2px(info.size.toFloat()).toFloat()
            this.height = ConvertUtils.dp2px(info.size.toFloat()).toFloat()
        }
        val imageBytes = Base64.decode(info.imageData, Base64.NO_WRAP)
        this.bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
        this.bitmap = ImageUtils.zoomBitmap(this.bitmap, this.width, this.height)

        info.maxScale?.let { this.maxScale = it }
        info.minScale?.let { this.minScale = it }
        // Offsets are stored in pixels so that drawGeometry can add them directly to screen
        // coordinates; the setters convert them the same way.
        this.xOffset = ConvertUtils.dp2px(info.xoffset.toFloat()).toDouble()
        this.yOffset = ConvertUtils.dp2px(info.yoffset.toFloat()).toDouble()
        this.angle = info.angle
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

    fun setAngle(angle: Int) {
        this.angle = angle
    }

    fun setYOffset(offset: Float) {
        this.yOffset = ConvertUtils.dp2px(offset).toDouble()
    }

    fun setXOffset(offset: Float) {
        this.xOffset = ConvertUtils.dp2px(offset).toDouble()
    }

    override fun drawGeometry(mGeometry: Geometry, canvas: Canvas, mapView: MapView) {
        val currentScale = mapView.mapScale()
        val mbitmap = this.bitmap
        // Nothing is drawn without a bitmap or outside maxScale..minScale; unset bounds accept
        // every scale.
        if (mbitmap == null || !(currentScale >= maxScale && currentScale <= minScale)) {
            return
        }
        val point = mGeometry.center
        if (point == null) return
        val p = mapView.melranexMapPointToScreenXY(point)

        // For example, a centre at screen (100, 200) with xOffset 10 and yOffset -5 gives the
        // anchor (110, 195).
        var sx = (p.x + xOffset).toFloat()
        var sy = (p.y + yOffset).toFloat()

        // A rotated copy is built on every draw; with y growing downward, positive degrees turn
        // the image clockwise.
        if (angle != 0) {
            val matrix = Matrix()
            matrix.setRotate(angle.toFloat(), (mbitmap.width / 2.0).toFloat(), (mbitmap.height / 2.0).toFloat())
            //调用Bitmap.createBitmap重新绘制图像
            val newBitmap = Bitmap.createBitmap(mbitmap, 0, 0, mbitmap.width, mbitmap.height, matrix, true)
            // The rotated bounding box is larger than the source (48x48 at 45 degrees becomes
            // about 68x68), so subtracting half of the new size keeps the image centred.
            canvas.drawBitmap(newBitmap, sx - newBitmap.width / 2, sy - newBitmap.height / 2, null)
        } else {
            // Halving uses integer division, so a 48 px wide bitmap at anchor x 110 starts at x
            // 86.
            canvas.drawBitmap(mbitmap, sx - mbitmap.width / 2, sy - mbitmap.height / 2, null)
        }
    }

    override fun drawGeometry(geometry: Geometry, canvas: Canvas, mapView: MapView, envelopes: MutableList<Envelope>) {
    }

    override fun drawPath(path: Path, canvas: Canvas, mapView: MapView) {
        
    }
}
