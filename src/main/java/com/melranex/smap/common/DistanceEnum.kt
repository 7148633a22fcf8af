package com.melranex.smap.common

/**
 * 长度单位枚举
 * @param type 单位的类型
 * @param value 单位的值
 */
 enum class DistanceEnum(val type: Int, val value: String) {
    /**
     * The type codes run from the smallest unit up, so METER is 3, not 0.
     */
    MM(0, "毫米"), CM(1, "厘米"), DM(2, "分米"), METER(3, "米")
}
