/*
 * Robolectric tests of how MapView turns map coordinates into view pixels and back, and of its
 * single-tap listener. zoomedMap loads the map, idles the main looper, then sets the extent around
 * (5, 5). The tests read the bounds back through getMapExtent rather than reusing that envelope.
 * Each conversion is checked against another: toMapPoint against melranexMapPointToScreenXY, and
 * the point and region mappings against a scale of view width over extent width.
 */
package com.melranex.smap.view

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import com.melranex.smap.geometry.Envelope
import com.melranex.smap.geometry.Point
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MapViewTest {

    /** A loaded map, zoomed and panned away from the loaded extent, as after drawing a polygon. */
    private fun zoomedMap(): MapView {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val mapView = MapView(activity, null)
        activity.setContentView(mapView)
        mapView.loadMap()
        shadowOf(Looper.getMainLooper()).idle()
        mapView.setExtent(Envelope(3.0, 4.0, 7.0, 6.0), 0, true)
        return mapView
    }

    @Test
    fun toMapPointInvertsMapPointToScreenXY() {
        val mapView = zoomedMap()

        // the screen centre is the map centre; the top left corner is (xMin, yMin): y points down
        val center = mapView.toMapPoint(mapView.width / 2, mapView.height / 2)
        assertEquals(5.0, center.x, 1e-9)
        assertEquals(5.0, center.y, 1e-9)
        val topLeft = mapView.toMapPoint(0f, 0f)
        assertEquals(mapView.getMapExtent().xMin, topLeft.x, 1e-9)
        assertEquals(mapView.getMapExtent().yMin, topLeft.y, 1e-9)

        val screen = mapView.melranexMapPointToScreenXY(Point(3.5, 6.25))
        val back = mapView.toMapPoint(screen.x.toFloat(), screen.y.toFloat())
        // This is looser than the 1e-9 checks above, since the round trip passes through Float
        // screen coordinates.
        assertEquals(3.5, back.x, 1e-4)
        assertEquals(6.25, back.y, 1e-4)
    }

    @Test
    fun mapPointsAndRegionsToViewMeasureFromTheTopLeftCorner() {
        val mapView = zoomedMap()
        val extent = mapView.getMapExtent()
        // Pixels per map unit, used for both axes below.
        val scale = mapView.width / extent.width()

        // y grows downwards from yMax here
        val corner = mapView.melranexMapPointToView(Point(extent.xMin, extent.yMax))
        assertEquals(0.0, corner.x, 1e-6)
        assertEquals(0.0, corner.y, 1e-6)

        // The region spans x 4 to 6 and y 4.5 to 5.5. Its left is expected at (4 - xMin) * scale,
        // its top at (yMax - 5.5) * scale, and its sizes at 2 and 1 map units times scale. The !!
        // fails the test on a null result.
        val rect = mapView.melranexMapRegionToScreenLess(Envelope(4.0, 4.5, 6.0, 5.5))!!
        assertEquals((4.0 - extent.xMin) * scale, rect.left.toDouble(), 1.0)
        assertEquals((extent.yMax - 5.5) * scale, rect.top.toDouble(), 1.0)
        assertEquals(2.0 * scale, rect.width().toDouble(), 2.0)
        assertEquals(1.0 * scale, rect.height().toDouble(), 2.0)
    }

    @Test
    fun aSingleTapReachesTheRegisteredListener() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val mapView = MapView(activity, null)
        activity.setContentView(mapView)
        val taps = mutableListOf<MotionEvent>()
        mapView.setOnSingleTapListener(object : IMapViewTouch {
            override fun onSingleTap(e: MotionEvent) {
                taps.add(e)
            }
        })

        val t = SystemClock.uptimeMillis()
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40f, 60f, 0))
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 40f, 60f, 0))
        // Advances the main looper's clock by one second so that callbacks posted with a delay
        // also run; exactly one event, at (40, 60), must then have arrived.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf(40f to 60f), taps.map { it.x to it.y })
    }
}
