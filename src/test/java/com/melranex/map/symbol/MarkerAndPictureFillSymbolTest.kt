/*
 * Robolectric tests that draw symbols against a real MapView. Cross markers from both
 * CanvasSimpleMarkerSymbol and SimpleMarkerSymbol must draw a vertical stroke. A PictureFillSymbol
 * must still hold an unrecycled bitmap in its paint's shader after drawing a polygon.
 */
package com.melranex.map.symbol

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import android.util.Base64
import com.melranex.map.symbol.symbolEnum.SimpleMarkSymbolEnum
import com.melranex.smap.geometry.Point
import com.melranex.smap.geometry.Polygon
import com.melranex.smap.geometry.SShape
import com.melranex.smap.view.MapView
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class MarkerAndPictureFillSymbolTest {

    /**
     * Records each drawLine call as startX, startY, stopX, stopY instead of drawing, so the test
     * can check stroke directions.
     */
    private class LineCanvas : Canvas() {
        val lines = mutableListOf<FloatArray>()
        override fun drawLine(startX: Float, startY: Float, stopX: Float, stopY: Float, paint: Paint) {
            lines.add(floatArrayOf(startX, startY, stopX, stopY))
        }
    }

    /**
     * The map view is attached to a started activity, and idling the main looper runs the setup
     * that loadMap posts, so mapCenter is available.
     */
    private fun mapView(): MapView {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val mapView = MapView(activity, null)
        activity.setContentView(mapView)
        mapView.loadMap()
        shadowOf(Looper.getMainLooper()).idle()
        return mapView
    }

    @Test
    fun crossMarkersDrawAVerticalBar() {
        val mapView = mapView()
        listOf(
            CanvasSimpleMarkerSymbol(Color.RED, 10, SimpleMarkSymbolEnum.esriSMSCross),
            SimpleMarkerSymbol(Color.RED, 10, SimpleMarkSymbolEnum.esriSMSCross)
        ).forEach {
            val canvas = LineCanvas()
            it.drawGeometry(mapView.mapCenter!!, canvas, mapView)
            // A vertical stroke has equal x values and different y values, such as 50,45 to 50,55.
            assertTrue(canvas.lines.any { l -> l[0] == l[2] && l[1] != l[3] })
        }
    }

    @Test
    fun pictureFillKeepsTheBitmapItsShaderUses() {
        val mapView = mapView()
        val image = ByteArrayOutputStream()
        // A 4×4 PNG, Base64-encoded without line breaks, is the symbol's image data.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, image)
        val data = Base64.encodeToString(image.toByteArray(), Base64.NO_WRAP)
        val symbol = PictureFillSymbol(PictureFillSymbolInfo("image/png", data, null, null, null))
        val c = mapView.mapCenter!!
        // A one-unit square at the map centre, given as flat x,y pairs.
        val square = mutableListOf(c.x, c.y, c.x + 1, c.y, c.x + 1, c.y + 1, c.x, c.y + 1)
        symbol.drawGeometry(Polygon(SShape(mutableListOf(0), square, 2, 1, 4)), Canvas(), mapView)

        // drawPath draws with this shader later
        val paint = PictureFillSymbol::class.java.getDeclaredField("paint").apply { isAccessible = true }
            .get(symbol) as Paint
        val bitmap = BitmapShader::class.java.getDeclaredField("mBitmap").apply { isAccessible = true }
            .get(paint.shader) as Bitmap
        // The shader keeps using this bitmap in later drawPath calls, so it must not have been
        // recycled.
        assertFalse(bitmap.isRecycled)
    }
}
