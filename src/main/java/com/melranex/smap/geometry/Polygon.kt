/*
 * Represents a polygon whose coordinates live in the inherited shape as one flat list of numbers,
 * numOfDimen values per point, with partOfShape holding the starting point index of each ring. It
 * can be built from JSON, from an SShape or from bytes, and written back out as JSON, bytes or
 * lists of x,y rings. A cached bounding envelope is rebuilt by init, offset, panGeometryFromCenter
 * and every read of extent, while addPoint, removePoint and addPath change points without touching
 * it, so center reads extent first. area rescales about the box centre by moving to the origin,
 * scaling, then moving back, and those steps must keep that order.
 */
package com.melranex.smap.geometry

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melranex.smap.common.ConvertUtils
import com.melranex.smap.model.CanvasPolygonModel
import prirovia.GeometryOperation

open class Polygon : Geometry {


    /**
     * Starts inverted, minimums at Double.MAX_VALUE and maximums at -Double.MAX_VALUE, so the
     * first point seen replaces all four bounds; with no points the bounds stay inverted. The same
     * reset appears in offset, panGeometryFromCenter, extent and clear.
     */
    private var envelope = Envelope(Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE)
    /**
     * Holds a copy of the bounds taken in area, so both pan steps use the same centre even though
     * panGeometryFromCenter replaces envelope partway through.
     */
    private var tempEnvelope = Envelope(Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE)
    /**
     * Only filled from JSON and written back out by toJson; no geometry code in this class reads
     * it.
     */
    var showLengthIndexArray: MutableList<Int> = mutableListOf()
    /**
     * Like showLengthIndexArray, only carried between the JSON constructor and toJson; it does not
     * rotate any point here.
     */
    var angle = 0

    constructor()

    /**
     * Reads a CanvasPolygonModel: angle and showLengthIndexArray are copied straight over, while
     * polygonJSON is turned back into a JSON string so SShape can parse the ring data.
     */
    constructor(json: String) {
        val polygon = Gson().fromJson<CanvasPolygonModel>(
            json,
            object : TypeToken<CanvasPolygonModel>() {}.type
        )
        angle = polygon.angle
        showLengthIndexArray = polygon.showLengthIndexArray
        val polygonJson = Gson().toJson(polygon.polygonJSON)
        this.init(SShape(polygonJson))
    }

    constructor(shape: SShape) {
        this.init(shape)
    }

    constructor(byteArray: ByteArray) {
        this.init(SShape(byteArray))
    }

    /**
     * Keeps the shape and widens the envelope over every point, stepping numOfDimen values at a
     * time and reading only x and y, so z never affects the bounds. Example: points (1,5) and
     * (3,2) give xMin 1, yMin 2, xMax 3, yMax 5.
     */
    private fun init(shape: SShape) {
        this.shape = shape
        val pointsOfShape = shape.pointsOfShape
        val numOfDimen = shape.numOfDimen
        for (i in 0 until pointsOfShape.size step numOfDimen) {
            val x = pointsOfShape[i]
            val y = pointsOfShape[i + 1]

            envelope.xMin = Math.min(this.envelope.xMin, x)
            envelope.yMin = Math.min(this.envelope.yMin, y)
            envelope.xMax = Math.max(this.envelope.xMax, x)
            envelope.yMax = Math.max(this.envelope.yMax, y)
        }
    }

    /**
     * Translates every point in place and rebuilds the envelope from the moved points in the same
     * pass, so the bounds shift by exactly x and y; z values are left as they are.
     */
    fun offset(x: Double, y: Double) {
        val pointsOfShape = shape.pointsOfShape
        val numOfDimen = shape.numOfDimen
        envelope = Envelope(Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE)
        for (i in 0 until pointsOfShape.size step numOfDimen) {
            pointsOfShape[i] += x
            pointsOfShape[i + 1] += y
            envelope.xMin = Math.min(envelope.xMin, pointsOfShape[i])
            envelope.yMin = Math.min(envelope.yMin, pointsOfShape[i + 1])
            envelope.xMax = Math.max(envelope.xMax, pointsOfShape[i])
            envelope.yMax = Math.max(envelope.yMax, pointsOfShape[i + 1])
        }
    }

    // Moves the shape so that the envelope's centre becomes the origin, mirroring the y axis
    private fun panGeometryToCenter(envelope: Envelope) {
        val pointsOfShape = shape.pointsOfShape
        val numOfDimen = shape.numOfDimen
        for (i in 0 until pointsOfShape.size step numOfDimen) {
            // Subtracting width/2 + xMin subtracts the box centre x: for xMin 2 and width 4 the
            // centre is 4, so x 6 becomes 2.
            pointsOfShape[i] = pointsOfShape[i] - (envelope.width() / 2 + envelope.xMin)
            // Equals the box centre y minus y, which flips the axis: with yMin 0 and height 10, y
            // 8 becomes 5 - 8 = -3.
            pointsOfShape[i + 1] =
                envelope.height() / 2 - pointsOfShape[i + 1] + envelope.yMin
        }
    }

    // Reverses panGeometryToCenter and recomputes the envelope
    private fun panGeometryFromCenter(envelope: Envelope) {
        val pointsOfShape = shape.pointsOfShape
        val numOfDimen = shape.numOfDimen
        this.envelope = Envelope(Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE)
        for (i in 0 until pointsOfShape.size step numOfDimen) {
            // Adds back the centre x removed by panGeometryToCenter.
            pointsOfShape[i] = pointsOfShape[i] + (envelope.width() / 2 + envelope.xMin)
            // Applying the same flip formula again undoes the first flip: -3 becomes 5 - (-3) + 0
            // = 8 for yMin 0 and height 10, so both pan calls must receive the same envelope.
            pointsOfShape[i + 1] =
                envelope.height() / 2 - pointsOfShape[i + 1] + envelope.yMin

            this.envelope.xMin = Math.min(this.envelope.xMin, pointsOfShape[i])
            this.envelope.yMin = Math.min(this.envelope.yMin, pointsOfShape[i + 1])
            this.envelope.xMax = Math.max(this.envelope.xMax, pointsOfShape[i])
            this.envelope.yMax = Math.max(this.envelope.yMax, pointsOfShape[i + 1])
        }
    }

    fun expand() {

    }

    /**
     * Scales the polygon so its area, as measured by ConvertUtils.geometryAreaDouble in the given
     * unit, becomes the given area. The area ratio is turned into a linear factor by its square
     * root: current area 100 and target 400 give scale 4 and factor 2, so each point's distance
     * from the box centre doubles while the centre stays put.
     */
    fun area(area: Double, unit: Int) {
        val cArea = ConvertUtils.geometryAreaDouble(
            null,
            this,
            unit
        )
        val scale = area / cArea

        // 面积缩放
        val oldExtent = extent
        // The extent getter has just rebuilt envelope from the current points, so these bounds
        // match the shape being scaled.
        oldExtent?.let {
            tempEnvelope = Envelope(it.xMin, it.yMin, it.xMax, it.yMax)
            panGeometryToCenter(tempEnvelope)

            val pointsOfShape = shape.pointsOfShape
            val numOfDimen = shape.numOfDimen
            // Runs on centred coordinates, so multiplying x and y by the same factor scales about
            // the box centre; the y flip does not matter because panGeometryFromCenter undoes it.
            for (i in 0 until pointsOfShape.size step numOfDimen) {
                val x = pointsOfShape[i]
                val y = pointsOfShape[i + 1]
                pointsOfShape[i] = x * Math.sqrt(scale)
                pointsOfShape[i + 1] = y * Math.sqrt(scale)
            }

            // Moves the points back and recomputes envelope from the scaled coordinates.
            panGeometryFromCenter(tempEnvelope)
        }

    }

    override val type: Type
        get() = Type.POLYGON


    /**
     * Passes the flat arrays to GeometryOperation.SCentroidofPolygon and reads its result as a
     * dimension count in the first IntArray plus a flat coordinate array; values are grouped into
     * 3D points when that count is 3 and 2D points otherwise, one Point per group.
     */
    override val centroid: List<Point>
        get() {

            val returnList = mutableListOf<Point>()
            val list = GeometryOperation.SCentroidofPolygon(
                shape.numOfDimen, shape.numOfParts,
                shape.numOfPoints, shape.partOfShape.toIntArray(),
                shape.pointsOfShape.toDoubleArray()
            )
            val dimen = list[0] as IntArray
            val centroidArr = list[1] as DoubleArray
            val numOfDimen = dimen[0]
            for (i in centroidArr.indices step numOfDimen) {
                if (numOfDimen == 3) {
                    returnList.add(Point(centroidArr[i], centroidArr[i + 1], centroidArr[i + 2]))
                } else {
                    returnList.add(Point(centroidArr[i], centroidArr[i + 1]))
                }
            }

            return returnList
        }


    override val center: Point
        get() {

            // Read only for its side effect: the extent getter rebuilds envelope, so points added
            // by addPoint or addPath count before the midpoint is taken. Example: x bounds 0..10
            // and y bounds 2..6 give (5, 4).
            val extent = extent
            val x = (envelope.xMin + envelope.xMax) / 2
            val y = (envelope.yMin + envelope.yMax) / 2
            return Point(x, y)
        }

    override val extent: Envelope?
        get() {

            // Rebuilds from scratch on every read and returns the cached object itself; each later
            // rebuild assigns a new Envelope, so an object already returned is not updated.
            this.envelope = Envelope(Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE)
            val pointsOfShape = shape.pointsOfShape
            val numOfDimen = shape.numOfDimen
            for (i in 0 until pointsOfShape.size step numOfDimen) {
                // Each slice holds numOfDimen values; only the first two are read.
                val points = pointsOfShape.subList(i, i + numOfDimen)
                envelope.xMin = Math.min(envelope.xMin, points[0])
                envelope.yMin = Math.min(envelope.yMin, points[1])
                envelope.xMax = Math.max(envelope.xMax, points[0])
                envelope.yMax = Math.max(envelope.yMax, points[1])
            }
            return envelope
        }

    /**
     * Appends to the end of the flat list, so the point joins the last ring; partOfShape and the
     * envelope are not changed. A z value is written for any dimension other than 2.
     */
    override fun addPoint(point: Point) {
        val entity = shape
        entity.numOfPoints += 1
        if (entity.numOfDimen == 2) {
            entity.pointsOfShape.add(point.x)
            entity.pointsOfShape.add(point.y)
        } else {
            entity.pointsOfShape.add(point.x)
            entity.pointsOfShape.add(point.y)
            entity.pointsOfShape.add(point.z)
        }
    }

    /**
     * Drops the last numOfDimen values, that is the last point, and does nothing when there are no
     * points; partOfShape is not changed.
     */
    override fun removePoint() {

        val entity = shape
        if (entity.pointsOfShape.size > 0) {
            entity.numOfPoints -= 1
            repeat(entity.numOfDimen) { entity.pointsOfShape.removeAt(entity.pointsOfShape.size - 1) }
        }
    }

    /**
     * Empties the shape and returns the bounds to the inverted starting state.
     */
    override fun clear() {
        this.shape.clear()

        this.envelope = Envelope(Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE)
    }


    override val pointCount: Int
        get() = shape.numOfPoints

    /**
     * Appends each path from addShape.sublistPath() as a new ring, recording its starting point
     * index in partOfShape. The part count grows only when points already exist, so the first path
     * into an empty shape adds no part. Example: a 2D shape of 4 points (8 values) plus a 3-point
     * path records start 4, adds one part and raises numOfPoints by 3.
     */
    override fun addPath(addShape: SShape) {

        val entity = shape
        val pathList = addShape.sublistPath()
        for (path in pathList) {
            if (entity.pointsOfShape.size > 0) {
                entity.numOfParts += 1
            }
            entity.partOfShape.add(entity.pointsOfShape.size / entity.numOfDimen)

            for (num in path) {
                entity.pointsOfShape.add(num)
            }
            entity.numOfPoints += path.size / entity.numOfDimen
        }
    }

    /**
     * Writes, in order, the dimension as a single byte, numOfParts, numOfPoints, each ring start
     * from partOfShape, then every coordinate, using ConvertUtils for the int and double
     * encodings.
     */
    override fun toByte(): ByteArray {
        val bytesList = ArrayList<Byte>()
        bytesList.add(shape.numOfDimen.toByte())

        val numOfPathByteArr = ConvertUtils.intToBytes(shape.numOfParts)
        bytesList.addAll(numOfPathByteArr.toList())
        val numOfPointByteArr = ConvertUtils.intToBytes(shape.numOfPoints)
        bytesList.addAll(numOfPointByteArr.toList())

        for (t in shape.partOfShape) {
            val bytesArr = ConvertUtils.intToBytes(t)
            bytesList.addAll(bytesArr.toList())
        }

        for (p in shape.pointsOfShape) {
            val pointBytesArr = ConvertUtils.double2Bytes(p)
            bytesList.addAll(pointBytesArr.toList())
        }

        return bytesList.toByteArray()
    }

    /**
     * Splits the flat points into rings of [x, y] pairs, dropping any z. With more than one part,
     * ring i spans point partOfShape[i] up to partOfShape[i+1] and the last ring runs from the
     * last start to the end; otherwise all points form one ring. Example: dimension 2, partOfShape
     * [0, 4] and 14 values give a 4-point ring and a 3-point ring.
     */
    fun toRings(): MultiRingsInfo {
        val entity = shape
        val rings: MutableList<List<DoubleArray>> = ArrayList()
        val ringsInfo: MultiRingsInfo = MultiRingsInfo(rings)
        if (entity.numOfParts > 1) {

            // Stops one short so partOfShape[i + 1] stays in range; the last ring is handled
            // below.
            for (i in 0 until entity.partOfShape.size - 1) {
                val tempList: MutableList<Double> = entity.pointsOfShape.subList(
                    entity.partOfShape[i] * entity.numOfDimen,
                    entity.partOfShape[i + 1] * entity.numOfDimen
                )

                val outerList: MutableList<DoubleArray> = ArrayList()

                for (j in 0 until tempList.size step entity.numOfDimen) {
                    outerList.add(
                        doubleArrayOf(
                            tempList[j], tempList[j + 1]
                        )
                    )
                }

                ringsInfo.rings.add((outerList))
            }

            // The final ring has no next start, so it ends at the end of the list.
            val tempList: MutableList<Double> = entity.pointsOfShape.subList(
                entity.partOfShape[entity.partOfShape.lastIndex] * entity.numOfDimen,
                entity.pointsOfShape.size
            )

            val outerList: MutableList<DoubleArray> = ArrayList()

            for (i in 0 until tempList.size step entity.numOfDimen) {
                outerList.add(
                    doubleArrayOf(
                        tempList[i], tempList[i + 1]
                    )
                )
            }

            ringsInfo.rings.add((outerList))
        } else {
            val outerList: MutableList<DoubleArray> = ArrayList()

            for (i in 0 until entity.pointsOfShape.size step entity.numOfDimen) {
                outerList.add(
                    doubleArrayOf(
                        entity.pointsOfShape[i],
                        entity.pointsOfShape[i + 1]
                    )
                )
            }

            ringsInfo.rings.add((outerList))
        }
        return ringsInfo
    }

    /**
     * Builds the same rings as toRings, then wraps them with angle and showLengthIndexArray in a
     * CanvasPolygonModel, the model type the JSON constructor reads.
     */
    override fun toJson(): String {
        val entity = shape
        val rings: MutableList<List<DoubleArray>> = ArrayList()
        val ringsInfo: MultiRingsInfo = MultiRingsInfo(rings)
        if (entity.numOfParts > 1) {

            for (i in 0 until entity.partOfShape.size - 1) {
                val tempList: MutableList<Double> = entity.pointsOfShape.subList(
                    entity.partOfShape[i] * entity.numOfDimen,
                    entity.partOfShape[i + 1] * entity.numOfDimen
                )

                val outerList: MutableList<DoubleArray> = ArrayList()

                for (j in 0 until tempList.size step entity.numOfDimen) {
                    outerList.add(
                        doubleArrayOf(
                            tempList[j], tempList[j + 1]
                        )
                    )
                }

                ringsInfo.rings.add((outerList))
            }

            val tempList: MutableList<Double> = entity.pointsOfShape.subList(
                entity.partOfShape[entity.partOfShape.lastIndex] * entity.numOfDimen,
                entity.pointsOfShape.size
            )

            val outerList: MutableList<DoubleArray> = ArrayList()

            for (i in 0 until tempList.size step entity.numOfDimen) {
                outerList.add(
                    doubleArrayOf(
                        tempList[i], tempList[i + 1]
                    )
                )
            }

            ringsInfo.rings.add((outerList))
        } else {
            val outerList: MutableList<DoubleArray> = ArrayList()

            for (i in 0 until entity.pointsOfShape.size step entity.numOfDimen) {
                outerList.add(
                    doubleArrayOf(
                        entity.pointsOfShape[i],
                        entity.pointsOfShape[i + 1]
                    )
                )
            }

            ringsInfo.rings.add((outerList))
        }

        val polygonModel =
            CanvasPolygonModel(ringsInfo, this.angle, this.showLengthIndexArray)
        return Gson().toJson(polygonModel)
    }

}
