/*
 * Bundles the colors, border, font size, offsets, alignment, boldness, scale limits and content of
 * one text label; only text is a var and can be reassigned.
 */
package com.melranex.map.symbol

/**
 * The generated equals and hashCode compare the three IntArray colors by reference, not by their
 * contents.
 */
data class TextSymbolInfo(val color:IntArray?,
                          val angle:Int,
                          val borderLineColor:IntArray?,
                          val borderLineSize:Int,
                          val fontSize:Int,
                          val xoffset:Int,
                          val yoffset:Int,
                          val verticalAlignment:String,
                          val horizontalAlignment:String,
                          val bold : Int,
                          val backgroundColor:IntArray?,
                          var text:Any,
                          val maxScale : Double?,
                          val minScale : Double?) {
}
