package com.melranex.map.symbol

//这就是型PictureMarkSymbol类
data class PictureMarkSymbolInfo(
    val size: Int?,           //optional size, overrides width and height
    val width: Int,               //width
    val height: Int,              //height
    val angle: Int,               //用于定向此符号，以度为单位。顺时针。
    val xoffset: Double,         //x偏移，以dp为单位
    val yoffset: Double,
    val contentType: String,     //标识用什么方法代表了此符号的形状  use bas64 and imagename
    val imageData: String,   //symbol seen, with a base64-encoded image
    val imageName: String?,   //name of the image associated with this symbol
    val maxScale: Double?,
    val minScale: Double?,
)
