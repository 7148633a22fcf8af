/*
 * Robolectric tests that pick an edge of the layer's starting triangle by a screen tap, then set
 * its length with scalePolylineIndex and its angle with rotatePolylineIndex, with the edge's first
 * vertex kept fixed. Each test builds a fresh activity, MapView and CanvasLayer through
 * triangleLayer. Each test also checks edits against pointsOfShape, the polygon's flat x, y list.
 * Other checks: a tap on empty screen or a newly drawn polygon leaves nothing to edit, a
 * fractional rotatePolygon angle is kept as whole degrees and not added twice, and a refresh gives
 * children the layer's alpha.
 */
package com.melranex.smap.layer

import android.app.Activity
import android.os.Looper
import com.melranex.smap.geometry.GeometryUtils
import com.melranex.smap.geometry.Point
import com.melranex.smap.geometry.Polygon
import com.melranex.smap.geometry.SShape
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
        val (mapView, canvasLayer) = triangleLayer()
        // This same list is read after each edit, so the asserts below pass only if the layer
        // writes into it rather than replacing it.
        val points = canvasLayer.polygon!!.shape.pointsOfShape
        val first = Point(points[0], points[1])

        // tap the middle of the first edge, (c - 2, c - 2) to (c - 2, c + 2); the selection is drawn
        val tap = mapView.melranexMapPointToScreenXY(Point(points[0], points[1] + 2))
        assertEquals(0, canvasLayer.searchPolyline(tap.x.toFloat(), tap.y.toFloat()))
        canvasLayer.refreshLayer()

        // The edge runs from the first vertex towards +y with length 4, so length 10 keeps that
        // direction and moves the second vertex to (x, y + 10).
        canvasLayer.scalePolylineIndex(10.0)
        assertEquals(listOf(first.x, first.y), points.take(2))
        assertEquals(first.x, points[2], 1e-9)
        assertEquals(first.y + 10, points[3], 1e-9)

        // Angle 90, as polylineAngle measures it, turns the 10-long edge towards -y, giving (x, y
        // - 10) with the first vertex unmoved.
        canvasLayer.rotatePolylineIndex(90.0)
        assertEquals(first.x, points[2], 1e-9)
        assertEquals(first.y - 10, points[3], 1e-9)
        assertEquals(90.0, GeometryUtils.polylineAngle(first, Point(points[2], points[3])), 1e-9)
    }

    private fun triangleLayer(): Pair<MapView, CanvasLayer> {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val mapView = MapView(activity, null)
        activity.setContentView(mapView)
        val canvasLayer = CanvasLayer(mapView)
        mapView.addLayer(canvasLayer)
        mapView.loadMap()
        // Runs everything queued on the main thread before mapCenter is read, so the triangle is
        // drawn only after the view is attached and the map loaded.
        shadowOf(Looper.getMainLooper()).idle()
        canvasLayer.drawInitTriangle(mapView.mapCenter)
        canvasLayer.refreshLayer()
        return mapView to canvasLayer
    }

    /** Selects the triangle's first edge, as a tap on its middle does. */
    private fun selectFirstEdge(mapView: MapView, canvasLayer: CanvasLayer) {
        val points = canvasLayer.polygon!!.shape.pointsOfShape
        val tap = mapView.melranexMapPointToScreenXY(Point(points[0], points[1] + 2))
        canvasLayer.searchPolyline(tap.x.toFloat(), tap.y.toFloat())
        canvasLayer.refreshLayer()
    }

    @Test
    fun noEdgeIsEditedAfterATapOnNothingOrANewPolygon() {
        val (mapView, canvasLayer) = triangleLayer()
        val points = canvasLayer.polygon!!.shape.pointsOfShape
        val before = points.toList()

        // a tap in the corner, far from the triangle, drops the selection
        selectFirstEdge(mapView, canvasLayer)
        canvasLayer.searchPolyline(1f, 1f)
        canvasLayer.scalePolylineIndex(10.0)
        canvasLayer.rotatePolylineIndex(90.0)
        // before was copied ahead of any selection, so equality shows neither edit moved a vertex
        // once the selection was dropped.
        assertEquals(before, points)

        // a new polygon is drawn while an edge of the old one is selected
        selectFirstEdge(mapView, canvasLayer)
        val square = Polygon(SShape(mutableListOf(0), mutableListOf(0.0, 0.0, 0.0, 3.0, 3.0, 3.0, 3.0, 0.0), 2, 1, 4))
        canvasLayer.drawPolygon(square)
        canvasLayer.scalePolylineIndex(10.0)
        canvasLayer.rotatePolylineIndex(90.0)
        assertEquals(listOf(0.0, 0.0, 0.0, 3.0, 3.0, 3.0, 3.0, 0.0), square.shape.pointsOfShape)
    }

    @Test
    fun aFractionalAngleIsAppliedOnceAndNewChildrenKeepTheLayerAlpha() {
        val (_, canvasLayer) = triangleLayer()
        val polygon = canvasLayer.polygon!!
        canvasLayer.rotatePolygon(45.6)
        val once = polygon.shape.pointsOfShape.toList()
        // 45.6 is stored as 45, and repeating the call leaves every point within 1e-9 of where the
        // first call put it, so the angle is set, not added again.
        canvasLayer.rotatePolygon(45.6)
        assertEquals(45, polygon.angle)
        once.zip(polygon.shape.pointsOfShape).forEach { (a, b) -> assertEquals(a, b, 1e-9) }

        canvasLayer.alpha = 0.5f
        canvasLayer.refreshLayer()
        assertEquals(0.5f, canvasLayer.getChildAt(0).alpha, 0f)
    }
}
