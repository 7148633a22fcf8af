/*
 * Plain data holder for marker symbol settings: sizes and offsets in dp, color as an array, scale
 * bounds and optional outline.
 */
package com.melranex.map.symbol

import com.melranex.smap.symbol.SimpleLineSymbolInfo

data class SimpleMarkSymbolInfo(
    val color: IntArray?,
    val xoffset: Double,
    var yoffset: Double,
    val width: Double,
    val height: Double,
    val size: Int?,
    val angle: Int,
    val  style: String,
    val maxScale: Double?,
    val minScale: Double?,
    val outline: SimpleLineSymbolInfo?
)
