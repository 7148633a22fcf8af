/*
 * Holds a value string and an image resource; isGif defaults to false and is left out of equals.
 */
package com.melranex.scanvas.data.model

data class ControlPopItemModel(
    val value: String,
    val imageSrc: Int){
    var isGif = false
}
