/*
 * Wraps the native routines in GeometryOperation for use with Point, Polyline and Polygon objects.
 * Most methods unpack a geometry's shape into primitive arrays, call one native routine and
 * rebuild Points or Polygons from the returned Array<Any?>. The shape is unpacked as dimension
 * count, part count, point count, part start indices and a flat coordinate list. A few methods do
 * the arithmetic in Kotlin: turning, resizing and measuring a segment, rotating a polygon's
 * coordinate list in place, and moving one polygon to another's extent. Null geometries, extents
 * or centers end in early returns of null, false or 0.0. The object holds no state, so calls may
 * come in any order.
 */
package com.melranex.smap.geometry

import com.melranex.map.SSpatialReference
import com.melranex.smap.common.LayerSIngleTapEnum
import prirovia.GeometryOperation
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

object GeometryUtils {
    /**
     * Picks the type by substring tests in a fixed order, and the first match wins. A string
     * holding both "rings" and "x" becomes a Polygon, and one holding "x" but neither other key
     * becomes a Point. A string with none of the three gives null. The chosen constructor receives
     * the whole string unchanged.
     */
    fun createGeometry(shape: String): Geometry? {
        return when {
            shape.contains("rings") -> Polygon(shape)
            shape.contains("paths") -> Polyline(shape)
            shape.contains("x") -> Point(shape)
            else->null
        }
    }

    /**
     * Matches layerType exactly and case-sensitively, so null, "Polygon" or any other value gives
     * null. The bytes go unchanged to the chosen constructor.
     */
    fun createGeometry(byteArray: ByteArray, layerType: String?): Geometry? {
        return when (layerType) {
            "polygon" -> Polygon(byteArray)
            "polyline" -> Polyline(byteArray)
            "point" -> Point(byteArray)
            else -> null
        }
    }

    fun createGeometry(
        type: Geometry.Type,
        partOfShape: IntArray,
        pointsOfShape: DoubleArray,
        numOfDimen: Int,
        numOfParts: Int?,
        numOfPoints: Int
    ) {
		when (type) {
			Geometry.Type.POINT -> {
				Point()
			}
			Geometry.Type.POLYLINE -> {
				Polyline()
			}
			Geometry.Type.POLYGON, Geometry.Type.ENVELOPE -> {
			}
			else -> {}
		}
    }

    /**
     * 按角度旋转线段，返回新的终点
     * */
    fun rotatePolyline(
        firstPoint: Point,
        length: Double,
        angle: Double
    ): Point {
        // Worked example: firstPoint (0,0), length 10 and angle 90 give radians π/2, so newX ≈ 0
        // and newY = 0 − 10 = −10. Angle 0 gives (10,0).
        val angleInRadians = angle * (Math.PI / 180)
        val newX = firstPoint.x + length * cos(angleInRadians)
        // Y is subtracted, so positive angles turn toward smaller y. polylineAngle measures angles
        // the same way, so polylineAngle(first, rotatePolyline(first, d, a)) gives a back, up to
        // rounding, for d > 0 and a in [0,360).
        val newY = firstPoint.y - length * sin(angleInRadians)
        return Point(newX, newY)
    }

    /**
     * 缩放图形
     * */
    fun scalePolyline(
        firstPoint: Point,
        lastPoint: Point,
        length: Double
    ): Point {
        // Keeps the direction from firstPoint to lastPoint and places the result length units from
        // firstPoint. For example, first (0,0), last (3,4) and length 10 give slope atan2(4,3) and
        // the point (6,8). If the two points coincide, atan2(0,0) is 0 and the result lies on the
        // +x side of firstPoint. A negative length puts the point on the opposite side.
        val slope = atan2(
            lastPoint.y - firstPoint.y,
            lastPoint.x - firstPoint.x
        )
        val newX = firstPoint.x + length * cos(slope)
        val newY = firstPoint.y + length * sin(slope)
        return Point(newX, newY)
    }

    /**
     * 求直线角度
     * */
    fun polylineAngle(firstPoint: Point, lastPoint: Point): Double {
        // The x difference is reversed and 180 added, which measures the angle with y pointing
        // down. A last − first of (1,0) gives atan2(0,−1) = 180, plus 180 is 360, which the
        // remainder below turns into 0. A difference of (0,−1) gives −90 + 180 = 90, and (0,1)
        // gives 90 + 180 = 270.
        var angle =
            Math.toDegrees(
                atan2(
                    (lastPoint.y - firstPoint.y),
                    (firstPoint.x - lastPoint.x)
                )
            ) + 180
        // atan2 lies in [−180,180] degrees, so after adding 180 and taking the remainder the
        // result lies in [0,360).
        angle %= 360.0
        return if (angle < 0) angle + 360 else angle
    }

    /**
     * 计算面的面积
     * */
    fun geometryArea(
        geometry: Geometry?,
        sSpatialReference: SSpatialReference?
    ): Double {
        // A null geometry gives 0.0. Otherwise the value comes straight from the native area
        // routine, fed with the shape's three counts and with its part and coordinate lists copied
        // into primitive arrays. The geometry type is not checked, so points and lines reach the
        // native call as well.
        geometry?.let {
            val shape = it.shape
            return GeometryOperation.SAreaforMath(
                shape.numOfDimen,
                shape.numOfParts,
                shape.numOfPoints,
                shape.partOfShape.toIntArray(),
                shape.pointsOfShape.toDoubleArray()
            )
        }
        return 0.0
    }

    /**
     * 计算线  或者面的 周长
     * */
    fun geometryLength(
        geometry: Geometry?,
        sSpatialReference: SSpatialReference?
    ): Double {
        geometry?.let {
            val shape = it.shape
            // closeLine is 1 only for POLYGON. POLYLINE and every other type, POINT and ENVELOPE
            // included, pass 0 to the native length routine.
            var closeLine = 0
            if (it.type == Geometry.Type.POLYLINE) {
                closeLine = 0
            } else if (it.type == Geometry.Type.POLYGON) {
                closeLine = 1
            }

            return GeometryOperation.SLengthforMath(
                shape.numOfDimen,
                shape.numOfParts,
                shape.numOfPoints,
                shape.partOfShape.toIntArray(),
                shape.pointsOfShape.toDoubleArray(),
                closeLine
            )
        }

        // A null geometry measures 0.0.
        return 0.0
    }

    /**
     * 图形是否相交
     * */
    fun intersection(
        firstGeometry: Geometry?,
        secondGeometry: Geometry?
    ): Boolean {
        // Returns true only when the native test for the type pair returns 1, or, for two points,
        // when their centers are exactly equal. A null geometry, extent or center on either side
        // gives false. So does any type pair not listed below, such as two envelopes, because
        // result then stays 0.
        var geometry: Geometry?
        firstGeometry?.let { firstGeometry ->
            geometry = secondGeometry
            geometry?.let { geometry ->
                var result = 0
                // Extents are read only by the ENVELOPE branches, yet a null extent on either side
                // makes every pair return false.
                val firstExtent = firstGeometry.extent
                val secondExtent = geometry.extent
                firstExtent?.let {
                    secondExtent?.let { secondExtent ->
                        val firstGeometryType = firstGeometry.type
                        val secondGeometryType = geometry.type
                        val firstGeometryCenter = firstGeometry.center
                        val secondGeometryCenter = geometry.center
                        val firstGeometryShape = firstGeometry.shape
                        val secondGeometryShape = geometry.shape
                        // Centers are read only by the point-point branch, yet a null center on
                        // either side skips every branch and leaves result at 0.
                        firstGeometryCenter?.let {
                            secondGeometryCenter?.let { secondGeometryCenter ->
                                if (firstGeometryType == Geometry.Type.POINT && secondGeometryType == Geometry.Type.POINT) {
                                    // Uses exact double equality with no tolerance, so (1.0, 2.0)
                                    // and (1.0, 2.0000001) count as disjoint.
                                    return firstGeometryCenter.x == secondGeometryCenter.x && firstGeometryCenter.y == secondGeometryCenter.y
                                } else if (firstGeometryType == Geometry.Type.POLYLINE && secondGeometryType == Geometry.Type.POLYLINE) {
                                    result = GeometryOperation.SPolylineIntersection(
                                        firstGeometryShape.numOfDimen,
                                        firstGeometryShape.numOfParts,
                                        firstGeometryShape.numOfPoints,
                                        firstGeometryShape.partOfShape.toIntArray(),
                                        firstGeometryShape.pointsOfShape.toDoubleArray(),
                                        secondGeometryShape.numOfDimen,
                                        secondGeometryShape.numOfParts,
                                        secondGeometryShape.numOfPoints,
                                        secondGeometryShape.partOfShape.toIntArray(),
                                        secondGeometryShape.pointsOfShape.toDoubleArray()
                                    )
                                } else if (firstGeometryType == Geometry.Type.POLYGON && secondGeometryType == Geometry.Type.POLYGON) {

                                    result = GeometryOperation.SPolygonIntersection(
                                        firstGeometryShape.numOfDimen,
                                        firstGeometryShape.numOfParts,
                                        firstGeometryShape.numOfPoints,
                                        firstGeometryShape.partOfShape.toIntArray(),
                                        firstGeometryShape.pointsOfShape.toDoubleArray(),
                                        secondGeometryShape.numOfDimen,
                                        secondGeometryShape.numOfParts,
                                        secondGeometryShape.numOfPoints,
                                        secondGeometryShape.partOfShape.toIntArray(),
                                        secondGeometryShape.pointsOfShape.toDoubleArray()
                                    )
                                } else if (firstGeometryType == Geometry.Type.POINT && secondGeometryType == Geometry.Type.POLYLINE) {
                                    // For mixed pairs the native routine fixes the argument order.
                                    // The polyline's full shape goes first, and the point's
                                    // dimension and coordinates go last. Both orders of the pair
                                    // therefore end in the same call with the roles swapped.
                                    result = GeometryOperation.SPointOnPolyline(
                                        secondGeometryShape.numOfDimen,
                                        secondGeometryShape.numOfParts,
                                        secondGeometryShape.numOfPoints,
                                        secondGeometryShape.partOfShape.toIntArray(),
                                        secondGeometryShape.pointsOfShape.toDoubleArray(),
                                        firstGeometryShape.numOfDimen,
                                        firstGeometryShape.pointsOfShape.toDoubleArray()
                                    )
                                } else if (secondGeometryType == Geometry.Type.POINT && firstGeometryType == Geometry.Type.POLYLINE) {
                                    result = GeometryOperation.SPointOnPolyline(
                                        firstGeometryShape.numOfDimen,
                                        firstGeometryShape.numOfParts,
                                        firstGeometryShape.numOfPoints,
                                        firstGeometryShape.partOfShape.toIntArray(),
                                        firstGeometryShape.pointsOfShape.toDoubleArray(),
                                        secondGeometryShape.numOfDimen,
                                        secondGeometryShape.pointsOfShape.toDoubleArray()
                                    )
                                } else if (firstGeometryType == Geometry.Type.POLYLINE && secondGeometryType == Geometry.Type.ENVELOPE) {
                                    // The ENVELOPE side is passed through its extent's dimen and
                                    // regionDouble, not through its shape.
                                    result = GeometryOperation.SPolylineIntersectionRegion(
                                        firstGeometryShape.numOfDimen,
                                        firstGeometryShape.numOfParts,
                                        firstGeometryShape.numOfPoints,
                                        firstGeometryShape.partOfShape.toIntArray(),
                                        firstGeometryShape.pointsOfShape.toDoubleArray(),
                                        secondExtent.dimen,
                                        secondExtent.regionDouble
                                    )
                                } else if (secondGeometryType == Geometry.Type.POLYLINE && firstGeometryType == Geometry.Type.ENVELOPE) {
                                    result = GeometryOperation.SPolylineIntersectionRegion(
                                        secondGeometryShape.numOfDimen,
                                        secondGeometryShape.numOfParts,
                                        secondGeometryShape.numOfPoints,
                                        secondGeometryShape.partOfShape.toIntArray(),
                                        secondGeometryShape.pointsOfShape.toDoubleArray(),
                                        firstExtent.dimen,
                                        firstExtent.regionDouble
                                    )
                                } else if (firstGeometryType == Geometry.Type.POLYGON && secondGeometryType == Geometry.Type.ENVELOPE) {
                                    result = GeometryOperation.SPolygonIntersectionRegion(
                                        firstGeometryShape.numOfDimen,
                                        firstGeometryShape.numOfParts,
                                        firstGeometryShape.numOfPoints,
                                        firstGeometryShape.partOfShape.toIntArray(),
                                        firstGeometryShape.pointsOfShape.toDoubleArray(),
                                        secondExtent.dimen,
                                        secondExtent.regionDouble
                                    )
                                } else if (secondGeometryType == Geometry.Type.POLYGON && firstGeometryType == Geometry.Type.ENVELOPE) {
                                    result = GeometryOperation.SPolygonIntersectionRegion(
                                        secondGeometryShape.numOfDimen,
                                        secondGeometryShape.numOfParts,
                                        secondGeometryShape.numOfPoints,
                                        secondGeometryShape.partOfShape.toIntArray(),
                                        secondGeometryShape.pointsOfShape.toDoubleArray(),
                                        firstExtent.dimen,
                                        firstExtent.regionDouble
                                    )
                                } else if (firstGeometryType == Geometry.Type.POINT && secondGeometryType == Geometry.Type.ENVELOPE) {
                                    // Here the region comes first and the point second, the
                                    // reverse of the order used in the polyline and polygon point
                                    // tests.
                                    result = GeometryOperation.SPointInRegion(
                                        secondExtent.dimen,
                                        secondExtent.regionDouble,
                                        firstGeometryShape.numOfDimen,
                                        firstGeometryShape.pointsOfShape.toDoubleArray()
                                    )
                                } else if (secondGeometryType == Geometry.Type.POINT && firstGeometryType == Geometry.Type.ENVELOPE) {
                                    result = GeometryOperation.SPointInRegion(
                                        firstExtent.dimen,
                                        firstExtent.regionDouble,
                                        secondGeometryShape.numOfDimen,
                                        secondGeometryShape.pointsOfShape.toDoubleArray()
                                    )
                                } else if (firstGeometryType == Geometry.Type.POINT && secondGeometryType == Geometry.Type.POLYGON) {
                                    result = GeometryOperation.SPointInPolygon(
                                        secondGeometryShape.numOfDimen,
                                        secondGeometryShape.numOfParts,
                                        secondGeometryShape.numOfPoints,
                                        secondGeometryShape.partOfShape.toIntArray(),
                                        secondGeometryShape.pointsOfShape.toDoubleArray(),
                                        firstGeometryShape.numOfDimen,
                                        firstGeometryShape.pointsOfShape.toDoubleArray()
                                    )
                                } else if (secondGeometryType == Geometry.Type.POINT && firstGeometryType == Geometry.Type.POLYGON) {
                                    result = GeometryOperation.SPointInPolygon(
                                        firstGeometryShape.numOfDimen,
                                        firstGeometryShape.numOfParts,
                                        firstGeometryShape.numOfPoints,
                                        firstGeometryShape.partOfShape.toIntArray(),
                                        firstGeometryShape.pointsOfShape.toDoubleArray(),
                                        secondGeometryShape.numOfDimen,
                                        secondGeometryShape.pointsOfShape.toDoubleArray()
                                    )
                                } else if (firstGeometryType == Geometry.Type.POLYLINE && secondGeometryType == Geometry.Type.POLYGON) {
                                    // The polygon's shape always goes first to
                                    // SPolygonIntersectionPolyline, whichever argument holds it.
                                    result = GeometryOperation.SPolygonIntersectionPolyline(
                                        secondGeometryShape.numOfDimen,
                                        secondGeometryShape.numOfParts,
                                        secondGeometryShape.numOfPoints,
                                        secondGeometryShape.partOfShape.toIntArray(),
                                        secondGeometryShape.pointsOfShape.toDoubleArray(),
                                        firstGeometryShape.numOfDimen,
                                        firstGeometryShape.numOfParts,
                                        firstGeometryShape.numOfPoints,
                                        firstGeometryShape.partOfShape.toIntArray(),
                                        firstGeometryShape.pointsOfShape.toDoubleArray()
                                    )
                                } else if (secondGeometryType == Geometry.Type.POLYLINE && firstGeometryType == Geometry.Type.POLYGON) {
                                    result = GeometryOperation.SPolygonIntersectionPolyline(
                                        firstGeometryShape.numOfDimen,
                                        firstGeometryShape.numOfParts,
                                        firstGeometryShape.numOfPoints,
                                        firstGeometryShape.partOfShape.toIntArray(),
                                        firstGeometryShape.pointsOfShape.toDoubleArray(),
                                        secondGeometryShape.numOfDimen,
                                        secondGeometryShape.numOfParts,
                                        secondGeometryShape.numOfPoints,
                                        secondGeometryShape.partOfShape.toIntArray(),
                                        secondGeometryShape.pointsOfShape.toDoubleArray()
                                    )
                                }
                            }
                        }
                        // Reached whenever both extents exist; a null center also ends here with
                        // result still 0.
                        return result == 1
                    }
                }
            }
        }
        // Reached when either geometry or either extent is null.
        return false
    }

    fun rotatePolygon(geometry: Polygon?, angle: Double): Boolean {
        // A null polygon returns false. A polygon with a null extent skips the block below and
        // returns true with its points unchanged.
        geometry ?: return false
        geometry?.let {
            val shape = it.shape
            val firstGeometryEnvelope = geometry.extent
            firstGeometryEnvelope?.let {
                // The extent is copied into a new Envelope before any point moves. Both pan steps
                // therefore work from the same extent values, even if the polygon's extent were
                // recomputed from the moving points.
                val envelope =
                    Envelope(
                        firstGeometryEnvelope.xMin,
                        firstGeometryEnvelope.yMin,
                        firstGeometryEnvelope.xMax,
                        firstGeometryEnvelope.yMax
                    )
                // Normalizes the angle into [0,360): −90 becomes 270 and 450 becomes 90. Any
                // multiple of 360 returns true before a point is touched.
                var angle = angle
                angle %= 360.0
                if (angle < 0) {
                    angle += 360
                }
                if (angle == 0.0) {
                    return true
                }
                // Worked example: take an envelope with xMin and yMin 0 and width() and height()
                // 2, the point (2,1) and angle 90. Panning to the center gives (1, 1 − 1 + 0) =
                // (1,0). The rotation gives xN = 0·1 + 1·0 = 0 and yN = 0·0 − 1·1 = −1. Panning
                // back gives (0 + 1, 1 + 1 + 0) = (1,2). In y-up coordinates, positive angles
                // therefore turn the points counterclockwise about the middle of the envelope.
                panGeometryToCenter(shape, envelope)
                val radians = angle * (Math.PI / 180)
                // Values are written back by index into the list that shape.pointsOfShape returns.
                // No new shape or polygon is built.
                val pointOfShape = shape.pointsOfShape
                val dimen = shape.numOfDimen
                // Steps by numOfDimen and changes only the first two values of each vertex, so a
                // third coordinate keeps its value. numOfDimen must be at least 2: step throws
                // IllegalArgumentException for 0, and with 1 the index i + 1 runs past the end.
                for (i in pointOfShape.indices step dimen) {
                    val x = pointOfShape[i]
                    val y = pointOfShape[i + 1]
                    val xN = cos(radians) * x + sin(radians) * y
                    val yN = cos(radians) * y - sin(radians) * x
                    pointOfShape[i] = xN
                    pointOfShape[i + 1] = yN
                }
                panGeometryFromCenter(shape, envelope)
            }
        }
        return true
    }

    /**
     * Undoes panGeometryToCenter. It adds width()/2 + xMin back to x and mirrors y again through
     * the same value height()/2 + yMin, since mirroring twice restores the original. It needs the
     * same envelope that the forward pan used.
     */
    private fun panGeometryFromCenter(
        shape: SShape,
        envelope: Envelope
    ) {
        val pointOfShape = shape.pointsOfShape
        val dimen = shape.numOfDimen
        for (i in pointOfShape.indices step dimen) {
            pointOfShape[i] =
                pointOfShape[i] + (envelope.width() / 2 + envelope.xMin)
            pointOfShape[i + 1] =
                envelope.height() / 2 - pointOfShape[i + 1] + envelope.yMin
        }
    }

    /**
     * Shifts x so the envelope middle sits at 0 and mirrors y through height()/2 + yMin. With xMin
     * and yMin 0 and width() and height() 2, the vertex (2,1) becomes (1,0) and (2,2) becomes
     * (1,−1). This y mirror is why the rotation in rotatePolygon turns counterclockwise, although
     * its matrix alone would turn clockwise.
     */
    private fun panGeometryToCenter(shape: SShape, envelope: Envelope) {
        val pointOfShape = shape.pointsOfShape
        val dimen = shape.numOfDimen
        for (i in pointOfShape.indices step dimen) {
            pointOfShape[i] =
                pointOfShape[i] - (envelope.width() / 2 + envelope.xMin)
            pointOfShape[i + 1] =
                envelope.height() / 2 - pointOfShape[i + 1] + envelope.yMin
        }
    }

    /**
     * Moves fromPolygon along one axis only. The edge options line up the chosen extent edge;
     * centerLRAlign lines up centerX and centerTBAlig1n lines up centerY. Example: leftAlign with
     * to.xMin 10 and from.xMin 4 offsets by (6,0). An unmatched alignType offsets by (0,0) and
     * returns true. A missing extent returns false.
     */
    fun polygonAlignPolygon(fromPolygon: Polygon, toPolygon: Polygon, alignType: Int): Boolean {
        val toPolygonExtent = toPolygon.extent
        toPolygonExtent?.let {
            val fromPolygonExtent = fromPolygon.extent
            fromPolygonExtent?.let { fromPolygonExtent ->
                var offsetX = 0.0
                var offsetY = 0.0
                // bottomAlign lines up yMax and topAlign lines up yMin. With to.yMax 20 and
                // from.yMax 15, bottomAlign offsets by (0,5). The branches are tested in order, so
                // the first id that equals alignType decides the offset.
                if (alignType == LayerSIngleTapEnum.bottomAlign.id) {
                    offsetY = toPolygonExtent.yMax - fromPolygonExtent.yMax
                } else if (alignType == LayerSIngleTapEnum.topAlign.id) {
                    offsetY = toPolygonExtent.yMin - fromPolygonExtent.yMin
                } else if (alignType == LayerSIngleTapEnum.leftAlign.id) {
                    offsetX = toPolygonExtent.xMin - fromPolygonExtent.xMin
                } else if (alignType == LayerSIngleTapEnum.rightAlign.id) {
                    offsetX = toPolygonExtent.xMax - fromPolygonExtent.xMax
                } else if (alignType == LayerSIngleTapEnum.centerLRAlign.id) {
                    offsetX = toPolygonExtent.getCenterX() - fromPolygonExtent.getCenterX()
                }  else if (alignType == LayerSIngleTapEnum.centerTBAlig1n.id) {
                    offsetY = toPolygonExtent.getCenterY() - fromPolygonExtent.getCenterY()
                }
                fromPolygon.offset(offsetX, offsetY)
                return true
            } ?: run {
                return false
            }
        } ?: run {
            return false
        }

    }

    /**
     * 根据toPolygon的中心点添加间隔
     * */
    fun polygonToPolygon(
        fromPolygon: Polygon,
        toPolygon: Polygon,
        dimen: Int,
        padding: Double = 0.0
    ): Boolean {
//        0表示按照x轴排列，1表示按照y轴排列
        val fromPolygonSShape = fromPolygon.shape
        // The target shape goes first and the moving shape second. dimen selects the axis as the
        // comment above says. The 0.01 passed here is the same constant that is subtracted from
        // padding below.
        val toPolygonSShape = toPolygon.shape
        val result = GeometryOperation.SPolygonToPolygon(
            toPolygonSShape.numOfDimen,
            toPolygonSShape.numOfParts,
            toPolygonSShape.numOfPoints,
            toPolygonSShape.partOfShape.toIntArray(),
            toPolygonSShape.pointsOfShape.toDoubleArray(),
            fromPolygonSShape.numOfDimen,
            fromPolygonSShape.numOfParts,
            fromPolygonSShape.numOfPoints,
            fromPolygonSShape.partOfShape.toIntArray(),
            fromPolygonSShape.pointsOfShape.toDoubleArray(),
            dimen,
            0.01
        )
        // Only the first value of the first result entry is used. A null result returns false and
        // leaves fromPolygon where it was.
        result?.let {
            val fromCenter = fromPolygon.center
            val toCenter = toPolygon.center
            val value0 = (it[0] as DoubleArray)[0]
            // The sign of the padding term depends on which side of toPolygon's center
            // fromPolygon's center lies. With value0 5 and padding 2, a center at or left of it
            // gives an offset of 5 − 1.99 = 3.01, and one to the right gives 5 + 1.99 = 6.99. With
            // padding 0.01 both sides shift by exactly value0. A dimen other than 0 or 1 moves
            // nothing and still returns true.
            if (dimen == 0) {
                if (fromCenter.x <= toCenter.x) {
                    fromPolygon.offset(value0 - (padding - 0.01), 0.0)
                } else {
                    fromPolygon.offset(value0 + (padding - 0.01), 0.0)
                }
            } else if (dimen == 1) {
                if (fromCenter.y <= toCenter.y) {
                    fromPolygon.offset(0.0, value0 - (padding - 0.01))
                } else {
                    fromPolygon.offset(0.0, value0 + (padding - 0.01))
                }
            }
            return true
        } ?: run {
            return false
        }

    }

    /**
     * 图形分割
     * */
    fun split(
        geometry: Geometry?,
        splitGeometry: Geometry?
    ): List<Geometry>? {
        // Only POLYGON split by POLYGON and POLYGON split by POLYLINE produce pieces. A null
        // argument, any other type pair or a null native result returns null.
        geometry ?: return null
        splitGeometry ?: return null

        var pieceShape: SShape

        //1.两个图形都是Polygon图形，求出其相交部分以及按照交点做出其差集
        if (geometry.type == Geometry.Type.POLYGON && splitGeometry.type == Geometry.Type.POLYGON) {
            // A null or empty intersection list returns null before anything else is computed.
            val intersects = intersects(geometry, splitGeometry)
            if (intersects == null || intersects.isEmpty()) {
                return null
            }
            // The returned list always has two entries. The overlap comes first. Second comes
            // geometry minus the overlap, or geometry itself when polygonDiffer yields null.
            var geometryList = ArrayList<Geometry>()

            val intersectPart = intersects[0]
            val difGeoPolygon = polygonDiffer(geometry, intersectPart) //差集 可能为空
            geometryList.add(intersectPart) //要相交的部分图形

            if (difGeoPolygon == null) {
                geometryList.add(geometry) // 全相交的部分图形
            } else {
                geometryList.add(difGeoPolygon)
            }
            return geometryList
        } else if (geometry.type == Geometry.Type.POLYGON && splitGeometry.type == Geometry.Type.POLYLINE) {
            val polygonShape = geometry.shape
            val lineShape = splitGeometry.shape
            val splitResult =
                GeometryOperation.SPolygonSplitByPolyline(
                    polygonShape.numOfDimen,
                    polygonShape.numOfParts,
                    polygonShape.numOfPoints,
                    polygonShape.partOfShape.toIntArray(),
                    polygonShape.pointsOfShape.toDoubleArray(),
                    lineShape.numOfDimen,
                    lineShape.numOfParts,
                    lineShape.numOfPoints,
                    lineShape.partOfShape.toIntArray(),
                    lineShape.pointsOfShape.toDoubleArray()
                )
            // The split result is read as four entries. The first is a head of [dimension, part
            // count, point count]. The second gives, for each piece, the index into partOfShape
            // where its parts begin. The third holds the start point index of every part, and the
            // fourth the flat coordinates.
            splitResult?.let {
                val partitionHead = it[0] as IntArray
                val numOfDimen = partitionHead[0]
                val numOfParts = partitionHead[1]
                val numOfPoints = partitionHead[2]
                val shapeParts = it[1] as IntArray
                val partOfShape = (it[2] as IntArray).toMutableList()
                val pointsShape = (it[3] as DoubleArray).toMutableList()
                // With several pieces, piece i takes the part starts from shapeParts[i] up to
                // shapeParts[i + 1], or to the end for the last piece. Its coordinates run from
                // its first part's start point to the next piece's. Example with dimension 2,
                // shapeParts [0,2], partOfShape [0,4,9] and 26 coordinates: piece 0 gets parts
                // [0,4] and coordinates 0 until 18 (9 points). Piece 1 gets parts [9], rebased to
                // [0], and coordinates 18 until 26 (4 points).
                if (shapeParts.size > 1) {
                    val result = ArrayList<Geometry>()
                    for (i in 0 until shapeParts.size) {
                        if (i==shapeParts.size-1){
                            // 最后一个
                            val ptList = partOfShape.subList(shapeParts[i],partOfShape.size)
                            var newList = ArrayList<Int>()
                            var num = 0
                            // Subtracts the piece's first part start from every entry, so the part
                            // offsets count from 0 within the piece's own coordinate slice.
                            ptList.forEachIndexed { index, value ->
                                if (index==0){
                                    num = 0-value
                                }
                                newList.add(value+num)
                            }
                            val parts = newList
                            // subList returns a view backed by pointsShape, so every piece's
                            // coordinate list shares that one backing list and holds no copy of
                            // its own.
                            val points = pointsShape.subList(partOfShape[shapeParts[i]] * numOfDimen, pointsShape.size)
                            // The part and point counts come from the slices themselves. The
                            // head's counts are used only in the single-piece branch below.
                            pieceShape = SShape(
                                parts,
                                points,
                                numOfDimen,
                                parts.size,
                                points.size / numOfDimen
                            )
                            result.add(Polygon(pieceShape))
                        }else{
                            // Same slicing as the last-piece branch, but bounded by the next
                            // piece's first part.
                            val ptList = partOfShape.subList(shapeParts[i],shapeParts[i + 1])
                            var newList = ArrayList<Int>()
                            var num = 0
                            ptList.forEachIndexed { index, value ->
                                if (index==0){
                                    num = 0-value
                                }
                                newList.add(value+num)
                            }
                            val parts = newList
                            val points = pointsShape.subList(partOfShape[shapeParts[i]] * numOfDimen, partOfShape[shapeParts[i + 1]] * numOfDimen)
                            pieceShape = SShape(
                                parts,
                                points,
                                numOfDimen,
                                parts.size,
                                points.size / numOfDimen
                            )
                            result.add(Polygon(pieceShape))
                        }

                    }
                    return result
                } else {
                    // A single piece keeps the native arrays whole, with the counts from the head.
                    pieceShape = SShape(
                        partOfShape.toMutableList(),
                        pointsShape.toMutableList(),
                        numOfDimen,
                        numOfParts,
                        numOfPoints
                    )
                    return mutableListOf<Geometry>(Polygon(pieceShape))
                }
            }
        }

        return null
    }

    /**
     * 求两个图形的相交部分
     * */
    fun intersects(
        firstGeometry: Geometry?,
        secondGeometry: Geometry?,
        sSpatialReference: SSpatialReference? = null
    ): List<Geometry>? {
        // result stays null unless a branch below fills it. Two unequal points, a type pair not
        // handled here (POINT with POLYGON, or anything with ENVELOPE) and a null input, extent or
        // center all return null, not an empty list.
        var result: List<Geometry>? = null
        firstGeometry?.let {
            secondGeometry ?: return null

            val firstGeometry = it
            val firstExtent = firstGeometry.extent
            val secondExtent = secondGeometry.extent
            if (firstExtent == null || secondExtent == null) {
                return null
            }

            val firstGeometryType = firstGeometry.type
            val secondGeometryType = secondGeometry.type
            val firstGeometryCenter = firstGeometry.center
            val secondGeometryCenter = secondGeometry.center
            val firstGeometryShape = firstGeometry.shape
            val secondGeometryShape = secondGeometry.shape
            if (firstGeometryCenter == null || secondGeometryCenter == null) {
                return null
            }

            if (firstGeometryType == Geometry.Type.POINT && secondGeometryType == Geometry.Type.POINT) {

                //1. 两个点
                if (firstGeometryCenter.x == secondGeometryCenter.x && firstGeometryCenter.y == secondGeometryCenter.y) {
                    // Equal points give a list holding the first geometry itself.
                    result = mutableListOf(firstGeometry)
                }

            } else if (firstGeometryType == Geometry.Type.POLYLINE && secondGeometryType == Geometry.Type.POLYLINE) {

                //2. 两条线
                val intersectLinePoint =
                    GeometryOperation.SPolylineIntersect(
                        firstGeometryShape.numOfDimen,
                        firstGeometryShape.numOfParts,
                        firstGeometryShape.numOfPoints,
                        firstGeometryShape.partOfShape.toIntArray(),
                        firstGeometryShape.pointsOfShape.toDoubleArray(),
                        secondGeometryShape.numOfDimen,
                        secondGeometryShape.numOfParts,
                        secondGeometryShape.numOfPoints,
                        secondGeometryShape.partOfShape.toIntArray(),
                        secondGeometryShape.pointsOfShape.toDoubleArray()
                    ) ?: return null
                // This native result is read as two entries: [dimension, count] and a flat
                // coordinate list. Each vertex becomes a Point from its first two values, stepping
                // by dimension, so dimension 3 and coordinates [1,2,0,4,5,0] give Points (1,2) and
                // (4,5). A dimension of 0 makes step throw.
                val headSize = intersectLinePoint[0] as IntArray
                val dimen = headSize[0]
                val count = headSize[1]
                val points = intersectLinePoint[1] as DoubleArray
                val intersectPoints = mutableListOf<Geometry>()

                for (i in points.indices step dimen) {
                    intersectPoints.add(
                        Point(
                            points[i],
                            points[i + 1]
                        )
                    )
                }

                result = intersectPoints

            } else if (firstGeometryType == Geometry.Type.POLYGON && secondGeometryType == Geometry.Type.POLYGON) {

                //3. 两个面
                val intersectTwoPolygonResult =
                    GeometryOperation.SPolygonIntersect(
                        firstGeometryShape.numOfDimen,
                        firstGeometryShape.numOfParts,
                        firstGeometryShape.numOfPoints,
                        firstGeometryShape.partOfShape.toIntArray(),
                        firstGeometryShape.pointsOfShape.toDoubleArray(),
                        secondGeometryShape.numOfDimen,
                        secondGeometryShape.numOfParts,
                        secondGeometryShape.numOfPoints,
                        secondGeometryShape.partOfShape.toIntArray(),
                        secondGeometryShape.pointsOfShape.toDoubleArray()
                    ) ?: return null
                // The overlap comes back in the three-entry layout that toShape reads and becomes
                // a single Polygon.
                val newShape = intersectTwoPolygonResult.toShape()
                result = mutableListOf<Geometry>(Polygon(newShape))

            } else if (firstGeometryType == Geometry.Type.POLYLINE && secondGeometryType == Geometry.Type.POLYGON) {

                //4. 线和 polygon
                val intersectPPolylinePoint =
                    GeometryOperation.SPolygonIntersectPolyline(
                        secondGeometryShape.numOfDimen,
                        secondGeometryShape.numOfParts,
                        secondGeometryShape.numOfPoints,
                        secondGeometryShape.partOfShape.toIntArray(),
                        secondGeometryShape.pointsOfShape.toDoubleArray(),
                        firstGeometryShape.numOfDimen,
                        firstGeometryShape.numOfParts,
                        firstGeometryShape.numOfPoints,
                        firstGeometryShape.partOfShape.toIntArray(),
                        firstGeometryShape.pointsOfShape.toDoubleArray()
                    ) ?: return null
                // The polygon's shape was passed first although it is the second argument here.
                // The returned coordinates become Points as in the two-polyline case.
                val headSize = intersectPPolylinePoint[0] as IntArray
                val dimen = headSize[0]
                val count = headSize[1]
                val points = intersectPPolylinePoint[1] as DoubleArray
                val intersectPoints = mutableListOf<Geometry>()

                for (i in points.indices step dimen) {
                    intersectPoints.add(
                        Point(
                            points[i],
                            points[i + 1]
                        )
                    )
                }

                result = intersectPoints

            } else if (secondGeometryType == Geometry.Type.POLYLINE && firstGeometryType == Geometry.Type.POLYGON) {

                //4. 线和 polygon
                val intersectPPolylinePoint =
                    GeometryOperation.SPolygonIntersectPolyline(
                        firstGeometryShape.numOfDimen,
                        firstGeometryShape.numOfParts,
                        firstGeometryShape.numOfPoints,
                        firstGeometryShape.partOfShape.toIntArray(),
                        firstGeometryShape.pointsOfShape.toDoubleArray(),
                        secondGeometryShape.numOfDimen,
                        secondGeometryShape.numOfParts,
                        secondGeometryShape.numOfPoints,
                        secondGeometryShape.partOfShape.toIntArray(),
                        secondGeometryShape.pointsOfShape.toDoubleArray()
                    ) ?: return null
                // The same call as the branch above, with the shapes in their given order because
                // the polygon is already first.
                val headSize = intersectPPolylinePoint[0] as IntArray
                val dimen = headSize[0]
                val count = headSize[1]
                val points = intersectPPolylinePoint[1] as DoubleArray
                val intersectPoints = mutableListOf<Geometry>()

                for (i in points.indices step dimen) {
                    intersectPoints.add(
                        Point(
                            points[i],
                            points[i + 1]
                        )
                    )
                }

                result = intersectPoints
            }
        }

        return result
    }

    /**
     * 合并多个面，任一图形不是面时返回 null
     * */
    fun polygonUnion(geometrys: List<Geometry>): Geometry? {
        if (geometrys.isEmpty()) {
            return null
        }
        // A single polygon is returned as the same object, with no native call.
        if (geometrys.size == 1) {
            if (geometrys[0].type == Geometry.Type.POLYGON) {
                return geometrys[0]
            }
            return null
        }
        var geometry: Geometry? = null
        // Folds from left to right, so three polygons give (g0 ∪ g1) ∪ g2, and each step feeds the
        // previous result's shape back in. A non-polygon at a later index is found only after the
        // earlier unions have run. A null native result at any step discards the work and returns
        // null.
        for (i in 0 until geometrys.size) {
            if (geometrys[i].type != Geometry.Type.POLYGON) {
                return null
            }
            if (i == 0) {
                geometry = geometrys[0]
            } else {
                // geometry is set at i == 0, before any later index, so it cannot be null when
                // this line runs.
                val shape = geometry!!.shape
                val otherShape = geometrys[i].shape
                val unionResult = GeometryOperation.SPolygonUnion(
                    shape.numOfDimen,
                    shape.numOfParts,
                    shape.numOfPoints,
                    shape.partOfShape.toIntArray(),
                    shape.pointsOfShape.toDoubleArray(),
                    otherShape.numOfDimen,
                    otherShape.numOfParts,
                    otherShape.numOfPoints,
                    otherShape.partOfShape.toIntArray(),
                    otherShape.pointsOfShape.toDoubleArray()
                ) ?: return null
                geometry = Polygon(unionResult.toShape())
            }
        }
        return geometry
    }

    /**
     * 求两个面的差集
     * */
    fun polygonDiffer(firstGeometry: Geometry?, secondGeometry: Geometry?): Geometry? {
        // The shapes go to the native routine in argument order, first then second. The types are
        // not checked, so any geometry's shape is passed through. A null argument or a null native
        // result gives null; otherwise the three-entry result becomes a new Polygon.
        firstGeometry ?: return null
        secondGeometry ?: return null
        val firstShape = firstGeometry.shape
        val secondShape = secondGeometry.shape
        val differResult = GeometryOperation.SPolygonDifference(
            firstShape.numOfDimen,
            firstShape.numOfParts,
            firstShape.numOfPoints,
            firstShape.partOfShape.toIntArray(),
            firstShape.pointsOfShape.toDoubleArray(),
            secondShape.numOfDimen,
            secondShape.numOfParts,
            secondShape.numOfPoints,
            secondShape.partOfShape.toIntArray(),
            secondShape.pointsOfShape.toDoubleArray()
        ) ?: return null
        return Polygon(differResult.toShape())
    }

    /**
     * 判断几何图形是否为简单要素，点都是简单要素
     * */
    fun geometryIsSimple(geometry: Geometry?): Boolean {
        // Points count as simple with no native call. Polylines and polygons are simple only when
        // the native check returns exactly 1. Null, ENVELOPE and any other type give false.
        geometry?.let {
            if (geometry.type == Geometry.Type.POINT) {
                return true
            }
            val shape = geometry.shape
            if (geometry.type == Geometry.Type.POLYLINE) {
                if (GeometryOperation.SPolylineisSimple(
                        shape.numOfDimen,
                        shape.numOfParts,
                        shape.numOfPoints,
                        shape.partOfShape.toIntArray(),
                        shape.pointsOfShape.toDoubleArray()
                    ) == 1
                ) {
                    return true
                }
            } else if (geometry.type == Geometry.Type.POLYGON) {
                if (GeometryOperation.SPolygonisSimple(
                        shape.numOfDimen,
                        shape.numOfParts,
                        shape.numOfPoints,
                        shape.partOfShape.toIntArray(),
                        shape.pointsOfShape.toDoubleArray()
                    ) == 1
                ) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 检查几何图形的有效性
     * */
    fun geometryIsValid(geometry: Geometry?): Boolean {
        // Each type gets its own native check and counts as valid only when that check returns 1.
        // A point passes only its dimension and coordinates. An ENVELOPE is checked as a polygon
        // through its shape. Other types and null give false.
        geometry?.let {
            val shape = geometry.shape
            when (geometry.type) {
                Geometry.Type.POINT -> {
                    return GeometryOperation.SPointisValid(
                        shape.numOfDimen,
                        shape.pointsOfShape.toDoubleArray()
                    ) == 1
                }

                Geometry.Type.POLYLINE -> {
                    return GeometryOperation.SPolylineisValid(
                        shape.numOfDimen,
                        shape.numOfParts,
                        shape.numOfPoints,
                        shape.partOfShape.toIntArray(),
                        shape.pointsOfShape.toDoubleArray()
                    ) == 1
                }

                Geometry.Type.POLYGON, Geometry.Type.ENVELOPE -> {
                    return GeometryOperation.SPolygonisValid(
                        shape.numOfDimen,
                        shape.numOfParts,
                        shape.numOfPoints,
                        shape.partOfShape.toIntArray(),
                        shape.pointsOfShape.toDoubleArray()
                    ) == 1
                }
                else -> {}
            }
        }
        return false
    }

    /**
     * 生成缓冲区多边形，支持 POINT 和 POLYLINE
     * @param numPoint 点缓冲输出多边形中的顶点数，默认 48
     * */
    fun buffer(geometry: Geometry?, distance: Double, numPoint: Int = 48): Geometry? {
        // numPoint reaches only the point buffer; a polyline always passes 24 to its native call,
        // whatever numPoint is. Other types, a null geometry and a null native result give null. A
        // returned polygon is built from the three-entry layout that toShape reads.
        geometry?.let {
            val shape = geometry.shape
            if (geometry.type == Geometry.Type.POINT) {
                return GeometryOperation.SPointBufferToPolygon(
                    shape.numOfDimen,
                    shape.pointsOfShape.toDoubleArray(),
                    distance,
                    numPoint
                )?.let {
                    Polygon(it.toShape())
                }
            } else if (geometry.type == Geometry.Type.POLYLINE) {
                return GeometryOperation.SPolylineBufferToPolygon(
                    shape.numOfDimen,
                    shape.numOfParts,
                    shape.numOfPoints,
                    shape.partOfShape.toIntArray(),
                    shape.pointsOfShape.toDoubleArray(),
                    distance,
                    24
                )?.let {
                    Polygon(it.toShape())
                }
            }
        }
        return null
    }

    fun geometryNearestPoint(geometry: Geometry?, point: Point): Point? {
        // Only the dimension, point count and flat coordinates of geometry reach the native call,
        // with no part starts. The second result entry holds the nearest coordinates, and its
        // first two values become the returned Point. A null geometry or a null native result
        // gives null.
        geometry?.let {
            val shape = geometry.shape
            val result =
                GeometryOperation.SGeometryNearestPoint(
                    shape.numOfDimen,
                    shape.numOfPoints,
                    shape.pointsOfShape.toDoubleArray(),
                    point.shape.numOfDimen,
                    point.shape.pointsOfShape.toDoubleArray()
                )

            result?.let {
                val pointsOfShape = it[1] as DoubleArray
                return Point(pointsOfShape[0], pointsOfShape[1])
            } ?: return null
        }

        return null
    }

    /**
     * Reads the three-entry layout that the native polygon routines return: a head of [dimension,
     * part count, point count], the part start indices and the flat coordinates. Each array is
     * copied into a mutable list for SShape. An entry of another type throws ClassCastException at
     * its cast. The four-entry split result is unpacked by split itself instead.
     */
    private fun Array<Any?>.toShape() = let {
        val partitionHead = it[0] as IntArray
        val numOfDimen = partitionHead[0]
        val numOfParts = partitionHead[1]
        val numOfPoints = partitionHead[2]
        val shapeParts = it[1] as IntArray
        val pointsShape = it[2] as DoubleArray
        SShape(
            shapeParts.toMutableList(),
            pointsShape.toMutableList(),
            numOfDimen, numOfParts, numOfPoints
        )
    }
}
