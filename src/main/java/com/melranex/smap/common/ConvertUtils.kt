/*
 * Converts Int and Double values to and from little-endian byte arrays, and measures geometries in
 * chosen units. Measurements come from GeometryUtils in meters or square meters, pass through
 * lengthUnitDouble or areaUnitDouble, which pick a factor by the DistanceEnum or AreaEnum type
 * code, and then, for String results, through formatDouble.
 */
package com.melranex.smap.common

import com.melranex.map.SSpatialReference
import com.melranex.smap.geometry.Geometry
import com.melranex.smap.geometry.GeometryUtils
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.roundToInt

object ConvertUtils {

    /**
     * Places the layer name between a fixed prefix and suffix, so each layer name maps to exactly
     * one string.
     */
    fun melranexExKey(layer: String): String {
        return String.format("*fje-i%s^ej0381kdj", layer)
    }

    /**
     * 字节数组转int类型（小端序）
     */
    fun byteToInt(byteArray: ByteArray): Int {
        // Reads exactly the first four bytes, so a shorter array throws; byte 0 is least
        // significant, e.g. [1,0,0,0] gives 1, and the 0xff mask stops negative bytes from
        // sign-extending.
        var value = 0
        for (i in 3 downTo 0) {
            //按小端序左移后合并
            value = value or ((byteArray.get(i).toInt() and 0xff) shl i * 8)

        }
        return value
    }

    /**
     * int转字节数据（小端序）
     * */
    fun intToBytes(n: Int): ByteArray {
        val bytes = ByteArray(4)
        for (i in 0..3) {
            // Index 3 gets the top byte and index 0 the bottom one, the same little-endian order
            // byteToInt reads back, e.g. 1 becomes [1,0,0,0].
            bytes[bytes.size - 1 - i] = (n shr 24 - i * 8).toByte()
        }
        return bytes
    }

    /**
     * 字节数组转double类型
     */
    fun byteToDouble(byteArray: ByteArray): Double {
        var l: Long = 0L
        for (i in 0..7) {
            // Parsed as ((byte and 0xFF) shl 8*i), so byte 0 is least significant; needs at least
            // eight bytes and mirrors the order double2Bytes writes.
            l = l or (byteArray[i].toLong() and 0xFF shl 8 * i)
        }
        return java.lang.Double.longBitsToDouble(l)
    }
     /**
      * double转字节数据
      * */
    fun double2Bytes(d: Double): ByteArray {
        var value = java.lang.Double.doubleToRawLongBits(d)
        var byteRet = ByteArray(8)
        for (i in 0..7) {
            byteRet[i] = (value shr (8 * i) and 0xff).toByte()
        }
        return byteRet
    }

    /**
     *获取图形的长度 单位为米
     */
    fun geometryDistance(spatialReference: SSpatialReference?, geometry: Geometry?, lengthType:Int): String{
        // A null geometry gives "0.0", while a measured length of zero formats as "0".
        if (null == geometry){
            return "0.0"
        }
        var geometryLength =  GeometryUtils.geometryLength(geometry, null) //返回数据 单位米
        return lengthUnit(geometryLength, lengthType)
    }

    /**
     *获取图形的面积 单位为平方米
     * @param geometry 图形类别
     * @param areaType 转换成何种单位 0为平方米，1为亩
     */
    fun geometryArea(spatialReference: SSpatialReference?, geometry: Geometry, areaType: Int): String =
        areaUnit(GeometryUtils.geometryArea(geometry, spatialReference), areaType)

    /**
     * 数据格式化，保留两位小数，整数时不带小数点
     */
    fun formatDouble(d: Double): String {
        // BigDecimal(d) takes the exact binary value before HALF_UP rounding, so 1.005 becomes
        // 1.00 and prints "1", 12.5 prints "12.5" with no padding, and NaN or infinity makes the
        // constructor throw.
        val bd = BigDecimal(d)
        val res = bd.setScale(2, RoundingMode.HALF_UP)
        val doubleres = res.toDouble()
        // Values beyond Int range fail this test because roundToInt clamps, so they print through
        // Double.toString, which uses exponent form from 1e7 upward.
        return if (doubleres.roundToInt() - doubleres == 0.0) {//小数点后只有00
            //不保留小数点
            res.toLong().toString()
        } else doubleres.toString()
    }
    /**
     *计算面积值转换成相应的单位
     * @param area 面积值
     * @param areaType 单位索引值
     */
    fun areaUnit(area: Double, areaType: Int) = formatDouble(areaUnitDouble(area, areaType))

    /**
     *获取图形的面积 的double值 单位为平方米
     */
    fun geometryAreaDouble(spatialReference: SSpatialReference?, geometry: Geometry?, areaType: Int): Double{
        if (geometry == null){
            return 0.0
        }
        var geometryArea =  GeometryUtils.geometryArea(geometry, spatialReference) //返回数据
        return areaUnitDouble(geometryArea, areaType)
    }

    /**
     *获取图形的长度的double值 单位为米
     */
    fun geometryDistanceDouble(spatialReference: SSpatialReference?, geometry: Geometry?, lengthType:Int): Double{
        if (null == geometry){
            return 0.0
        }
        var geometryLength =  GeometryUtils.geometryLength(geometry, null) //返回数据 单位米
        return lengthUnitDouble(geometryLength, lengthType)
    }

    /**
     *计算面积值转换成相应的单位的double值
     * @param area 面积值
     * @param areaType 单位索引值
     */
    fun areaUnitDouble(area: Double, areaType: Int): Double{
        var unitArea = area
        // Any code other than these two types returns the area unchanged.
        when (areaType) {
            AreaEnum.SQUAREMETER.type ->
                return unitArea
            // Divides by 666.6667 square meters per mu, so 1333.3334 square meters gives 2.0.
            AreaEnum.MU.type ->
                unitArea = area / 666.6667
        }
        return unitArea
    }

    /**
     *计算长度值转换成相应的单位
     * @param length 长度值
     * @param lengthType 单位索引值
     */
    fun lengthUnit(length: Double, lengthType: Int) = formatDouble(lengthUnitDouble(length, lengthType))

    /**
     *计算长度值转换成相应的单位的double值
     * @param length 长度值
     * @param lengthType 单位索引值
     */
     private fun lengthUnitDouble(length: Double, lengthType: Int): Double{
        var result = length
        // Turns meters into the chosen unit, e.g. 1.5 with CM (type 1) gives 150.0; unknown codes
        // leave the value in meters.
        when (lengthType) {
            DistanceEnum.METER.type -> //米
                return result
            DistanceEnum.DM.type -> //分米
                result = length * 10
            DistanceEnum.CM.type -> //厘米
                result = length * 100
            DistanceEnum.MM.type -> //毫米
                result = length * 1000
        }

        return result
    }

    //单位转换
    fun lengthToMeter(length: Double, lengthType: Int): Double{
        var result = length
        // Inverse of lengthUnitDouble: divides back to meters, e.g. 250 with MM (type 0) gives
        // 0.25; unknown codes return the input.
        when (lengthType) {
            DistanceEnum.METER.type -> //米
                return result
            DistanceEnum.DM.type -> //分米
                result = length / 10
            DistanceEnum.CM.type -> //厘米
                result = length / 100
            DistanceEnum.MM.type -> //毫米
                result = length / 1000
        }

        return result
    }
}
