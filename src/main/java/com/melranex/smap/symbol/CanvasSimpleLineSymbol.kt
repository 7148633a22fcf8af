package com.melranex.smap.symbol

/**
 * 画布线样式: the layers' line symbol is the simple line symbol.
 */
typealias CanvasSimpleLineSymbol = SimpleLineSymbol
