/*
 * Holds a unit title and optional detail; id (null) and showClick (true) sit outside equals.
 */
package com.melranex.scanvas.data.model

data class UnitItemModel(val title: String, val detail: String? = null){
    var id: Int? = null
    var showClick = true
}
