/*
 * Represents a single point whose coordinates live in its SShape's flat point list; x, y and z are
 * read and written straight through indexes 0, 1 and 2. A shape supplied from JSON, bytes or
 * elsewhere may hold only two coordinates, in which case z reads as 0 and writes to z are dropped.
 * toByte writes the shape's header, its part offsets and then its coordinates in sequence, and
 * toJson emits a PointInfo.
 */
package com.melranex.smap.geometry

import com.google.gson.Gson
import com.melranex.smap.common.ConvertUtils

/**
 * 点对象
 */
class Point : Geometry {
    constructor(json: String) : super() {
        this.shape = SShape(json)
    }

    constructor(byteArray: ByteArray) : super() {
        this.shape = SShape(byteArray)
    }

    constructor(shape: SShape) : super() {
        this.shape = shape
    }

    override fun clear() {
        shape.clear()
    }

    constructor() : this(0.0, 0.0, 0.0)

    //初始化(x,y)
    constructor(x: Double, y: Double) : this(x, y, 0.0)

    /**
     * Builds a three-dimensional shape with one part at offset 0 holding one point.
     */
    constructor(x: Double, y: Double, z: Double) {
        shape = SShape()
        shape.pointsOfShape = mutableListOf(x, y, z)
        shape.numOfParts = 1
        shape.numOfDimen = 3
        shape.numOfPoints = 1
        shape.partOfShape = mutableListOf(0)
    }

    // 坐标读写均以shape中的点数据为准
    var x: Double = 0.0
        get() = readX()
        set(value) {
            // The backing field only mirrors the value; the getter reads from the shape, so
            // replacing the shape changes x without touching this field.
            field = writeX(value)
        }
    var y: Double = 0.0
        get() = readY()
        set(value) {
            field = writeY(value)
        }
    var z: Double = 0.0
        get() = readZ()
        set(value) {
            field = writeZ(value)
        }
    override val type: Geometry.Type
        get() = Geometry.Type.POINT
    override val centroid: List<Point>
        get() = mutableListOf<Point>(Point(x, y, z))
    override val center: Point
        get() = Point(x, y, z)

    private fun writeX(x: Double): Double {
        shape.pointsOfShape[0] = x
        return x
    }

    private fun writeY(y: Double): Double {
        shape.pointsOfShape[1] = y
        return y
    }

    private fun writeZ(z: Double): Double {
        // This check covers shapes that carry only x and y.
        if (shape.pointsOfShape.size > 2) {
            shape.pointsOfShape[2] = z
        }
        return z
    }

    private fun readX(): Double {
        return shape.pointsOfShape[0]
    }

    private fun readY(): Double {
        return shape.pointsOfShape[1]
    }

    private fun readZ(): Double {
        if (shape.pointsOfShape.size > 2) {
            return shape.pointsOfShape[2]
        } else {
            return 0.0
        }
    }

    override fun toByte(): ByteArray? {
        var result = ArrayList<Byte>()
        // The layout is the dimension as one byte, then the part count and the point count, then
        // each part offset, then every coordinate, with numbers converted by ConvertUtils.
        result.add(shape.numOfDimen.toByte())
        result.addAll(ConvertUtils.intToBytes(shape.numOfParts).toList())
        result.addAll(ConvertUtils.intToBytes(shape.numOfPoints).toList())
        shape.partOfShape.forEach {
            result.addAll(ConvertUtils.intToBytes(it).toList())
        }
        shape.pointsOfShape.forEach {
            result.addAll(ConvertUtils.double2Bytes(it).toList())
        }
        return result.toByteArray()
    }

    override fun toJson(): String {
        // A two-coordinate shape is written with z set to 0.
        if (shape.pointsOfShape.size > 2) {
            return Gson().toJson(
                PointInfo(
                    shape.pointsOfShape[0],
                    shape.pointsOfShape[1], shape.pointsOfShape[2]
                )
            )
        } else {
            return Gson().toJson(
                PointInfo(
                    shape.pointsOfShape[0],
                    shape.pointsOfShape[1], 0.0
                )
            )
        }

    }

    /**
     * This is a zero-size envelope at the point; its z bounds are 0 because the four-argument
     * constructor is used.
     */
    override val extent: Envelope?
        get() = Envelope(x, y, x, y)

    override fun addPoint(point: Point) {

    }

    override fun addPath(shape: SShape) {
        TODO("Not yet implemented")
    }


    override val pointCount: Int
        get() = 1

    override fun removePoint() {

    }

}
