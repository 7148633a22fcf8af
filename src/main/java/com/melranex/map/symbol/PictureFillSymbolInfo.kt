package com.melranex.map.symbol

/**
 * 面填充符号
 */
data class PictureFillSymbolInfo(
    val contentType: String, //标识用什么方法代表了此符号的形状  use bas64 and imagename
    var imageData: String, //symbol seen, with a base64-encoded image
    val imageName: String? = null, //name of the image associated with this symbol
    val maxScale: Double?, //maximum scale at which this symbol can be applied
    val minScale: Double? //minimum scale at which this symbol can be applied
)
