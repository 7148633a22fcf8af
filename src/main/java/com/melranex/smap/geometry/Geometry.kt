package com.melranex.smap.geometry

/**
 * 几何对象
 */
abstract class Geometry {
    /**
     * Each geometry starts with its own empty SShape; subclasses may replace it.
     */
    var shape: SShape = SShape()

    //几何图形类型
    enum class Type {
        UNKNOWN, ENVELOPE, POINT, POLYLINE, POLYGON
    }

    //获取几何图形类型
    abstract val type: Type?

    //获取二进制串
    abstract fun toByte(): ByteArray?

    // 获取JSON字符串
    abstract fun toJson(): String

    //获取中心点集合
    abstract val centroid: List<Point>

    //获取包围矩形
    abstract val extent: Envelope?

    //中心
    abstract val center: Point

    //几何对象添加点
    abstract fun addPoint(point: Point)

    //几何对象删除点
    abstract fun removePoint()

    //清楚几何对象中的点
    abstract fun clear()

    /**
     * 几何对象添加点的集合
     *
     * @param shape
     */
    abstract fun addPath(shape: SShape)

    //获取点个数
    abstract val pointCount: Int
}
