/*
 * Carries an icon resource, a label and an id, matching the fields of the option enums.
 */
package com.melranex.scanvas.data.model

data class ControlItemModel(
    val imgSrc: Int,
    val title: String,
    val id: Int)
