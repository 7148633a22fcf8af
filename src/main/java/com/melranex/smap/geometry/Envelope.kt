/*
 * Holds axis-aligned bounds in x, y and z and derives size, center, centroid and JSON from them. A
 * fresh envelope starts inverted, with minima at Double.MAX_VALUE and maxima at its negative, so
 * extent reports null until real bounds are set and merge adopts the first envelope merged in.
 * Bounds come from explicit values, a center point with sizes, or JSON parsed by Gson into
 * EnvelopeInfo. centroid turns the x/y corners into a closed five-point ring for the
 * GeometryOperation call, and toJson writes the same corners as one polygon ring.
 */
package com.melranex.smap.geometry

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melranex.smap.model.CanvasPolygonModel
import com.melranex.smap.model.EnvelopeInfo
import prirovia.GeometryOperation

/**
 * 外包矩形
 */
class Envelope : Geometry {
    //最小的x和y
    var xMin: Double = Double.MAX_VALUE
    var yMin: Double = Double.MAX_VALUE
    /**
     * zMin and zMax start at the same sentinels as x and y, but the extent check does not test
     * them.
     */
    var zMin: Double = Double.MAX_VALUE

    //最大的x和y
    var yMax: Double = -Double.MAX_VALUE
    var xMax: Double = -Double.MAX_VALUE
    var zMax: Double = -Double.MAX_VALUE

    //最小的闭包矩形
    constructor() : super()

    /**
     * Arguments run all minima first, then all maxima; the four-argument form below passes 0 for
     * both z bounds.
     */
    constructor(
        xMin: Double,
        yMin: Double,
        zMin: Double,
        xMax: Double,
        yMax: Double,
        zMax: Double
    ) : super() {
        this.xMin = xMin
        this.xMax = xMax
        this.yMin = yMin
        this.yMax = yMax
        this.zMin = zMin
        this.zMax = zMax
    }

    /**
     * 外包矩形
     *
     * @param centerPoint 界面中心点
     * @param width       外包矩形宽度
     * @param height      外包矩形高度
     * @param depth       外包矩形厚度
     */
    constructor(centerPoint: Point, width: Double, height: Double, depth: Double = 0.0) : super() {
        // Each side lies half the size from the center, e.g. center x 10 with width 4 gives xMin 8
        // and xMax 12; depth defaults to 0, so both z bounds equal the center's z.
        xMin = centerPoint.x - width / 2.0
        xMax = centerPoint.x + width / 2.0
        yMin = centerPoint.y - height / 2.0
        yMax = centerPoint.y + height / 2.0
        zMin = centerPoint.z - depth / 2.0
        zMax = centerPoint.z + depth / 2.0
    }

    /**
     * 外包矩形
     *
     * @param json
     */
    constructor(json: String) : super() {
        // Values are copied from the lowercase-named EnvelopeInfo properties into the camel-case
        // bounds.
        val result =
            Gson().fromJson<EnvelopeInfo>(json, object : TypeToken<EnvelopeInfo>() {}.type)
        xMin = result.xmin
        xMax = result.xmax
        yMin = result.ymin
        yMax = result.ymax
        zMin = result.zmin
        zMax = result.zmax
    }

    /**
     * 外包矩形
     *
     * @param xmin 最小x
     * @param ymin 最小y
     * @param xmax 最大x
     * @param ymax 最大y
     */
    constructor(xmin: Double, ymin: Double, xmax: Double, ymax: Double) : this(
        xmin,
        ymin,
        0.0,
        xmax,
        ymax,
        0.0
    )

    //外包矩形的宽度
    val width: Double
        get() = xMax - xMin

    //外包矩形的高度
    val height: Double
        get() = yMax - yMin

    //外包矩形的厚度
    val depth: Double
        get() = zMax - zMin

    //获取空间对象内点个数
    override val pointCount: Int
        get() = 4

    //获取空间对象维数
    val dimen: Int get() = 3


    //获取外包矩形类型
    override val type: Geometry.Type
        get() = Geometry.Type.ENVELOPE

    //获取中心点
    override val centroid: List<Point>
        get() {
            // The envelope keeps only its bounds, so its corners are made into the shape measured.
            val shape = SShape(mutableListOf(0), mutableListOf(xMin, yMin, xMin, yMax, xMax, yMax, xMax, yMin, xMin, yMin), 2, 1, 5)
            // Passes dimension 2 and one part starting at offset 0 with five points; the ring
            // repeats its first corner to close it.
            val result = GeometryOperation.SCentroidofPolygon(
                shape.numOfDimen,
                shape.numOfParts,
                shape.numOfPoints,
                shape.partOfShape.toIntArray(),
                shape.pointsOfShape.toDoubleArray()
            )
            // 第一个结果为维数数组，第二个为坐标数组
            val dim = (result[0] as IntArray)[0]
            // Coordinates come back as one flat array, grouped by the dimension read just above.
            val xy = result[1] as DoubleArray
            val pointList = ArrayList<Point>()
            // Steps by the reported dimension so each group yields one Point, with z only when the
            // dimension is 3.
            for (i in xy.indices step dim) {
                if (dim == 3) {
                    pointList.add(Point(xy[i], xy[i + 1], xy[i + 2]))
                } else {
                    pointList.add(Point(xy[i], xy[i + 1]))
                }
            }
            return pointList
        }

    override val extent: Envelope?
        get() {
            // Only the x and y sentinels are tested, so an envelope with x/y set but z untouched
            // still counts as valid.
            if (xMin != Double.MAX_VALUE && yMin != Double.MAX_VALUE && yMax != -Double.MAX_VALUE && xMax != -Double.MAX_VALUE) {
                // Returns this same instance, so changes made through the result also change this
                // envelope.
                return this
            } else {
                return null
            }

        }

    //获取界面中心点
    override val center: Point
        get() = Point(
            (xMax + xMin) / 2.0, (yMax + yMin) / 2.0, (zMax + zMin) / 2.0
        )

    override fun addPoint(point: Point) {
        TODO("Not yet implemented")
    }

    override fun removePoint() {
        TODO("Not yet implemented")
    }

    override fun clear() {
        TODO("Not yet implemented")
    }

    override fun addPath(shape: SShape) {
        TODO("Not yet implemented")
    }


    override fun toByte(): ByteArray? {
        return null
    }


    //获取JSON字符串
    override fun toJson(): String {
        // Writes the four corners in the same order as centroid but without repeating the first,
        // and leaves out z.
        val geoInfo = MultiRingsInfo(ArrayList())
        val pointList = ArrayList<DoubleArray>()
        pointList.add(doubleArrayOf(xMin, yMin))
        pointList.add(doubleArrayOf(xMin, yMax))
        pointList.add(doubleArrayOf(xMax, yMax))
        pointList.add(doubleArrayOf(xMax, yMin))
        geoInfo.rings.add(pointList)
        val canvasPolygonModel = CanvasPolygonModel(geoInfo)
        return Gson().toJson(canvasPolygonModel)
    }

    /**
     * 空间对象合并操作
     *
     * @param envelope 外包矩形
     */
    fun merge(envelope: Envelope) {
        // Only x and y widen; the z bounds keep their values. Against a fresh envelope,
        // min(MAX_VALUE, v) is v, so the first merge copies the other's x/y bounds.
        xMin = Math.min(xMin, envelope.xMin)
        xMax = Math.max(xMax, envelope.xMax)
        yMin = Math.min(yMin, envelope.yMin)
        yMax = Math.max(yMax, envelope.yMax)
    }

    /**
     * 外包矩形的宽度
     *
     * @return width
     */
    fun width(): Double {
        return xMax - xMin
    }

    /**
     * 外包矩形的高度
     *
     * @return height
     */
    fun height(): Double {
        return yMax - yMin
    }

    /**
     * 外包矩形的厚度
     */
    fun depth(): Double {
        return zMax - zMin
    }

    /**
     * 外包矩形的中心点x坐标
     *
     * @return centerX
     */
    fun getCenterX(): Double {
        return (xMax + xMin) / 2.0
    }

    /**
     * 外包矩形的中心点y坐标
     *
     * @return centerY
     */
    fun getCenterY(): Double {
        return (yMax + yMin) / 2.0
    }

    /**
     * 获取空间对象闭包矩形
     *
     * result 闭包矩形
     */
    val regionDouble: DoubleArray? get() {
        // The order is xMin, yMin, zMin, xMax, yMax, zMax, the same order the six-argument
        // constructor takes.
        val box = DoubleArray(6)
        box[0] = xMin
        box[1] = yMin
        box[2] = zMin
        box[3] = xMax
        box[4] = yMax
        box[5] = zMax
        return box
    }
}
