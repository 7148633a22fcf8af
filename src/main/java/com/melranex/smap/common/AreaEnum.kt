/*
 * Maps area unit codes to their display names, square meters and mu.
 */
package com.melranex.smap.common

/**
 * 面积单位枚举
 */
 enum class AreaEnum(val type: Int, val value: String) {
    SQUAREMETER(0, "平方米"),
     MU(1, "亩")
}
