package com.melranex.smap.symbol

/**
 * 画布图片样式: the layers' picture marker is the picture mark symbol.
 */
typealias CanvasPictureMarkSymbol = com.melranex.map.symbol.PictureMarkSymbol
