/*
 * Pairs horizontal and vertical spacing options with an icon resource, a label and an id.
 */
package com.melranex.scanvas.data.enum_

import com.melranex.scanvas.R

enum class PaddingEnum(val src:Int, val title: String, val id : Int) {
    horizontalPadding(R.mipmap.icon_interval_right,"水平间隔",31),
    verticalPadding(R.mipmap.icon_interval_upper,"垂直间隔",32)
}
