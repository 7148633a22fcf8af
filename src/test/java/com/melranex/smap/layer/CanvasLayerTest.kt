package com.melranex.smap.layer

import android.app.Activity
import android.os.Looper
import com.melranex.smap.geometry.GeometryUtils
import com.melranex.smap.geometry.Point
import com.melranex.smap.view.MapView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The draw view's edge edits: tap an edge of the triangle, then set its length and its angle.
 */
@RunWith(RobolectricTestRunner::class)
class CanvasLayerTest {

    @Test
    fun selectedEdgeScalesAndRotatesAroundItsLockedEnd() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val mapView = MapView(activity, null)
        activity.setContentView(mapView)
        val canvasLayer = CanvasLayer(mapView)
        mapView.addLayer(canvasLayer)
        mapView.loadMap()
        shadowOf(Looper.getMainLooper()).idle()
        canvasLayer.drawInitTrailAngle(mapView.mapCenter)
        canvasLayer.refreshLayer()
        val points = canvasLayer.polygon!!.shape.pointsOfShape
        val first = Point(points[0], points[1])

        // tap the middle of the first edge, (c - 2, c - 2) to (c - 2, c + 2); the selection is drawn
        val tap = mapView.melranexMapPointToScreenXY(Point(points[0], points[1] + 2))
        assertEquals(0, canvasLayer.searchPolyline(tap.x.toFloat(), tap.y.toFloat()))
        canvasLayer.refreshLayer()

        canvasLayer.scalePolylineIndex(10.0)
        assertEquals(listOf(first.x, first.y), points.take(2))
        assertEquals(first.x, points[2], 1e-9)
        assertEquals(first.y + 10, points[3], 1e-9)

        canvasLayer.rotatePolylineIndex(90.0)
        assertEquals(first.x, points[2], 1e-9)
        assertEquals(first.y - 10, points[3], 1e-9)
        assertEquals(90.0, GeometryUtils.polylineAngle(first, Point(points[2], points[3])), 1e-9)
    }
}
