/*
 * Ties a control category to its icon; isShowExpand starts false and, being in the body, is left
 * out of equals.
 */
package com.melranex.scanvas.data.model

import com.melranex.scanvas.data.enum_.ControlEnum

data class ControlModel(val type: ControlEnum, val imgSrc: Int){
    var isShowExpand = false
}
