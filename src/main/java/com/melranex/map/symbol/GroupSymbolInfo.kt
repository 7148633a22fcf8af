package com.melranex.map.symbol

/**
 * 组合样式信息
 */
data class GroupSymbolInfo(
    //子样式id列表
    val symbols: List<String>,
    val maxScale: Double?,//最大比例尺
    val minScale: Double? //最小比例尺
)
