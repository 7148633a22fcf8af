/*
 * Holds fill symbol settings: RGBA color array, outline, scale range, style name and width in dp.
 */
package com.melranex.map.symbol

import com.melranex.smap.symbol.SimpleLineSymbolInfo

data class SimpleFillSymbolInfo(
    val color: IntArray?,
    val outline: SimpleLineSymbolInfo,
    val maxScale: Double?,
    val minScale: Double?,
    val style: String,
    val width: Int
)
