package com.melranex.smap.view

import android.app.Activity
import android.os.Looper
import com.melranex.smap.geometry.Envelope
import com.melranex.smap.geometry.Point
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MapViewTest {

    @Test
    fun toMapPointInvertsMapPointToScreenXY() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val mapView = MapView(activity, null)
        activity.setContentView(mapView)
        mapView.loadMap()
        shadowOf(Looper.getMainLooper()).idle()
        // zoomed and panned away from the loaded extent, as after drawing a polygon
        mapView.setExtent(Envelope(3.0, 4.0, 7.0, 6.0), 0, true)

        // the screen centre is the map centre; the top left corner is (xMin, yMin): y points down
        val center = mapView.toMapPoint(mapView.width / 2, mapView.height / 2)
        assertEquals(5.0, center.x, 1e-9)
        assertEquals(5.0, center.y, 1e-9)
        val topLeft = mapView.toMapPoint(0f, 0f)
        assertEquals(mapView.getMapExtent().xMin, topLeft.x, 1e-9)
        assertEquals(mapView.getMapExtent().yMin, topLeft.y, 1e-9)

        val screen = mapView.melranexMapPointToScreenXY(Point(3.5, 6.25))
        val back = mapView.toMapPoint(screen.x.toFloat(), screen.y.toFloat())
        assertEquals(3.5, back.x, 1e-4)
        assertEquals(6.25, back.y, 1e-4)
    }
}
