/*
 * Exercises the native geometry through GeometryUtils on small hand-built shapes: area, perimeter,
 * simplicity, union, adsorption, hit tests, splitting, byte round trips and vertex removal. Each
 * shape is built by the private helpers at the end of the class: polygon() packs rings into one
 * SShape with part offsets counted in vertices, and polyline() adds points one at a time.
 */
package com.melranex.smap.geometry

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The native geometry behind prirovia.GeometryOperation, called through GeometryUtils the way the
 * screens call it: 2-D polygons with unclosed rings, 3-D hit points, envelopes as hit boxes.
 */
@RunWith(RobolectricTestRunner::class)
class GeometryNativeTest {

    @Test
    fun areaSubtractsHolesWhateverTheRingOrder() {
        assertEquals(100.0, GeometryUtils.geometryArea(polygon(rect(0.0, 0.0, 10.0, 10.0)), null), 1e-9)
        // The same square with its corners in the opposite direction still gives a positive 100.
        assertEquals(100.0, GeometryUtils.geometryArea(polygon(rect(0.0, 10.0, 10.0, 0.0)), null), 1e-9)
        assertEquals(96.0, GeometryUtils.geometryArea(polygon(rect(0.0, 0.0, 10.0, 10.0), rect(2.0, 2.0, 4.0, 4.0)), null), 1e-9)
        // The 2×2 hole is subtracted (100 − 4 = 96) even when it is listed before the outer ring.
        assertEquals(96.0, GeometryUtils.geometryArea(polygon(rect(2.0, 2.0, 4.0, 4.0), rect(0.0, 10.0, 10.0, 0.0)), null), 1e-9)
    }

    @Test
    fun perimeterClosesTheRingAndOpenLengthDoesNot() {
        assertEquals(40.0, GeometryUtils.geometryLength(polygon(rect(0.0, 0.0, 10.0, 10.0)), null), 1e-9)
        // The same four points as an open polyline leave out the closing side: 40 − 10 = 30.
        assertEquals(30.0, GeometryUtils.geometryLength(polyline(0.0, 0.0, 10.0, 0.0, 10.0, 10.0, 0.0, 10.0), null), 1e-9)
        assertEquals(0.0, GeometryUtils.geometryLength(Polyline(), null), 0.0)
    }

    @Test
    fun bowTieIsNotSimpleAndRectangleIs() {
        // These corners cross, forming a bow tie.
        assertFalse(GeometryUtils.geometryIsSimple(polygon(doubleArrayOf(0.0, 0.0, 10.0, 10.0, 10.0, 0.0, 0.0, 10.0))))
        assertTrue(GeometryUtils.geometryIsSimple(polygon(rect(0.0, 0.0, 10.0, 10.0))))
    }

    @Test
    fun unionMergesOverlapsAndKeepsApartShapesAsParts() {
        val overlapping = GeometryUtils.polygonUnion(listOf(polygon(rect(0.0, 0.0, 10.0, 10.0)), polygon(rect(5.0, 5.0, 15.0, 15.0))))!!
        // 100 + 100 − 25 for the overlap 5..10 × 5..10.
        assertEquals(175.0, GeometryUtils.geometryArea(overlapping, null), 1e-9)

        val apart = GeometryUtils.polygonUnion(listOf(polygon(rect(0.0, 0.0, 10.0, 10.0)), polygon(rect(20.0, 0.0, 30.0, 10.0))))!!
        assertEquals(2, apart.shape.numOfParts)
        assertEquals(200.0, GeometryUtils.geometryArea(apart, null), 1e-9)

        // the two-part result is folded with a third polygon that overlaps the first part
        val three = GeometryUtils.polygonUnion(listOf(polygon(rect(0.0, 0.0, 10.0, 10.0)), polygon(rect(20.0, 0.0, 30.0, 10.0)), polygon(rect(5.0, 5.0, 15.0, 15.0))))!!
        // The first two squares are apart (200), and the third adds 100 minus its 25 of overlap
        // with the first, giving 275.
        assertEquals(275.0, GeometryUtils.geometryArea(three, null), 1e-9)
    }

    @Test
    fun adsorbSlidesUntilTouchingFromEitherSideOrFails() {
        val to = polygon(rect(10.0, 0.0, 20.0, 10.0))
        val left = polygon(rect(0.0, 2.0, 5.0, 8.0))
        // Direction 0 slides horizontally: the rectangle at 0..5 moves right until its xMax meets
        // x = 10.
        assertTrue(GeometryUtils.polygonToPolygon(left, to, 0))
        assertEquals(10.0, left.extent!!.xMax, 1e-9)

        // from the right onto a slanted edge (x = 20 - y), with a padding of 1
        val slanted = polygon(doubleArrayOf(10.0, 0.0, 20.0, 0.0, 10.0, 10.0))
        val right = polygon(rect(25.0, 8.0, 30.0, 9.0))
        assertTrue(GeometryUtils.polygonToPolygon(right, slanted, 0, 1.0))
        // The right rectangle spans y 8..9, and the slanted edge is nearest at y = 8, where x =
        // 12. A padding of 1 then leaves xMin at 13.
        assertEquals(13.0, right.extent!!.xMin, 1e-9)

        val below = polygon(rect(12.0, 12.0, 18.0, 18.0))
        // Direction 1 slides vertically, bringing yMin down to the square's top at 10.
        assertTrue(GeometryUtils.polygonToPolygon(below, to, 1))
        assertEquals(10.0, below.extent!!.yMin, 1e-9)

        val aside = polygon(rect(0.0, 12.0, 5.0, 18.0))
        // The y range 12..18 never meets 0..10, so a horizontal slide finds no contact, returns
        // false and leaves the polygon where it was.
        assertFalse(GeometryUtils.polygonToPolygon(aside, to, 0))
        assertEquals(0.0, aside.extent!!.xMin, 0.0)
    }

    @Test
    fun hitTestsFindPointsInBoxesAndPolygonsAndSegmentsThroughBoxes() {
        val box = Envelope(4.0, 4.0, 6.0, 6.0)
        // A point on the box's boundary counts as inside.
        assertTrue(GeometryUtils.intersection(box, Point(6.0, 5.0)))
        assertFalse(GeometryUtils.intersection(box, Point(7.0, 5.0)))

        val withHole = polygon(rect(0.0, 0.0, 10.0, 10.0), rect(2.0, 2.0, 4.0, 4.0))
        assertTrue(GeometryUtils.intersection(withHole, Point(5.0, 5.0)))
        // (3,3) lies in the hole, so it is outside the polygon.
        assertFalse(GeometryUtils.intersection(withHole, Point(3.0, 3.0)))

        assertTrue(GeometryUtils.intersection(box, polyline(0.0, 5.0, 10.0, 5.0)))
        // Between x 4 and 6 this line stays at y 0.4..0.6, below the box.
        assertFalse(GeometryUtils.intersection(box, polyline(0.0, 0.0, 10.0, 1.0)))
    }

    @Test
    fun envelopeCentroidIsTheMiddleOfItsBounds() {
        val centroid = Envelope(2.0, 4.0, 12.0, 8.0).centroid
        // The centroid is a single point at the middle of the bounds: ((2+12)/2, (4+8)/2) = (7,
        // 6).
        assertEquals(1, centroid.size)
        assertEquals(7.0, centroid[0].x, 1e-9)
        assertEquals(6.0, centroid[0].y, 1e-9)
    }

    @Test
    fun onlyAPolygonIsSplitByAPolyline() {
        val cut = polyline(5.0, -1.0, 5.0, 11.0)
        assertEquals(2, GeometryUtils.split(polygon(rect(0.0, 0.0, 10.0, 10.0)), cut)!!.size)
        // A polyline input yields null rather than parts.
        assertNull(GeometryUtils.split(polyline(0.0, 0.0, 10.0, 0.0, 10.0, 10.0, 0.0, 10.0), cut))
    }

    @Test
    fun bytesReadBackPolylinesAndEmptyShapes() {
        val line = polyline(0.0, 0.0, 10.0, 0.0, 10.0, 10.0)
        // The type name passed with the bytes selects Polyline for the result.
        val back = GeometryUtils.createGeometry(line.toByte(), "polyline")
        assertTrue(back is Polyline)
        assertEquals(line.shape.pointsOfShape, back!!.shape.pointsOfShape)

        // an empty geometry stores no part at all
        val empty = Polygon(SShape("{\"rings\":[]}"))
        // The empty polygon's bytes read back with no coordinates at all.
        assertEquals(listOf<Double>(), Polygon(empty.toByte()).shape.pointsOfShape)
    }

    @Test
    fun removePointTakesTheWholeLastVertex() {
        val line = polyline(0.0, 0.0, 10.0, 0.0, 10.0, 10.0)
        // Removing one vertex drops both its x and y and shortens the length from 20 to 10.
        line.removePoint()
        assertEquals(2, line.pointCount)
        assertEquals(listOf(0.0, 0.0, 10.0, 0.0), line.shape.pointsOfShape)
        assertEquals(10.0, GeometryUtils.geometryLength(line, null), 1e-9)
    }

    // corners in ring order, not closed
    private fun rect(x1: Double, y1: Double, x2: Double, y2: Double) = doubleArrayOf(x1, y1, x2, y1, x2, y2, x1, y2)

    private fun polygon(vararg rings: DoubleArray): Polygon {
        val parts = mutableListOf<Int>()
        val points = mutableListOf<Double>()
        rings.forEach {
            // Each ring's start offset is the vertex count before it. For an outer ring and one
            // hole this gives parts [0, 4] over 8 vertices.
            parts.add(points.size / 2)
            points.addAll(it.toList())
        }
        return Polygon(SShape(parts, points, 2, parts.size, points.size / 2))
    }

    /**
     * Each x, y pair becomes one vertex through addPoint.
     */
    private fun polyline(vararg xy: Double) = Polyline().apply {
        for (i in xy.indices step 2) {
            addPoint(Point(xy[i], xy[i + 1]))
        }
    }
}
