/*
 * Fills polygon geometries with a base64 image tiled across their area, but only while the map
 * scale is within the configured bounds. drawGeometry decodes the image, projects each ring to
 * screen coordinates, puts a repeating BitmapShader on the shared paint and fills. drawPath reuses
 * that same paint, so what it draws depends on the shader left by the latest drawGeometry call.
 */
package com.melranex.map.symbol

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.Base64

import com.melranex.smap.geometry.Envelope
import com.melranex.smap.geometry.Geometry
import com.melranex.smap.geometry.Point
import com.melranex.smap.symbol.ISymbol
import com.melranex.smap.view.MapView

class PictureFillSymbol(info: PictureFillSymbolInfo) : ISymbol {
    private val paint = Paint()
    /**
     * When PictureFillSymbolInfo leaves a bound null, these defaults let the scale test pass at
     * any scale; maxScale acts as the lower bound and minScale as the upper one.
     */
    private var maxScale = -Double.MAX_VALUE
    private var minScale = Double.MAX_VALUE
    private var imageData: String = ""
    // The bitmap behind paint's shader, which drawPath still draws with.
    private var bitmap: Bitmap? = null

    init {
        paint.style = Paint.Style.FILL

        this.imageData = info.imageData
        info.maxScale?.let { this.maxScale = it }
        info.minScale?.let { this.minScale = it }
    }

    override fun drawGeometry(mGeometry: Geometry, canvas: Canvas, mapView: MapView) {
        val currentScale = mapView.mapScale()
        // Draws only when maxScale <= currentScale <= minScale; for example, bounds 1000 and 50000
        // draw at scale 20000 but skip at 60000.
        if (!(currentScale >= maxScale && currentScale <= this.minScale)) {
            return
        }

        val path = Path()
        // With even-odd filling, a ring lying inside another ring, such as a hole, is covered
        // twice and so stays unfilled.
        path.fillType = Path.FillType.EVEN_ODD

        // The image is decoded again on every draw, and a bitmap is recycled only once the next
        // draw has replaced the shader that uses it.
        val imageBytes = Base64.decode(this.imageData, Base64.NO_WRAP)
        val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
        val shape = mGeometry.shape
        shape.sublistPath().forEach {
            val path1 = Path()
            // Rings with fewer than four coordinate values are skipped; with numOfDimen 2, six
            // values x0,y0,x1,y1,x2,y2 give three vertices.
            if (it.size > 3) {
                // coordinates are stored flat, one vertex every numOfDimen values
                for (i in 0 until it.size step shape.numOfDimen) {
                    // Only the first two values of each vertex are used; any further dimensions
                    // are ignored.
                    val p = mapView.melranexMapPointToScreenXY(Point(it[i], it[i + 1]))
                    if (i == 0) {
                        path1.moveTo(p.x.toFloat(), p.y.toFloat())
                    } else {
                        path1.lineTo(p.x.toFloat(), p.y.toFloat())
                    }
                }
                path1.close()
                path.addPath(path1)
            }
        }
        // REPEAT on both axes tiles the image in canvas coordinates, so the pattern stays fixed on
        // screen rather than following the shape.
        val bitmapShader = BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
        paint.shader = bitmapShader
        canvas.drawPath(path, this.paint)
        this.bitmap?.recycle()
        this.bitmap = bitmap
    }

    override fun drawGeometry(geometry: Geometry, canvas: Canvas, mapView: MapView, envelopes: MutableList<Envelope>) {
        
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

    override fun drawPath(path: Path, canvas: Canvas, mapView: MapView) {
        val currentScale = mapView.mapScale()
        if (!(currentScale >= maxScale && currentScale <= minScale)) {
            return
        }

        // Before any drawGeometry call, the paint has no shader and fills with its plain colour.
        canvas.drawPath(path, this.paint)
    }
}
