/*
 * Holds the line symbol settings read by SimpleLineSymbol's second constructor.
 */
package com.melranex.smap.symbol

data class SimpleLineSymbolInfo(
    val color: IntArray?,
    val width: Int,
    val style: String,
    val maxScale: Double?,
    val minScale: Double?
)
