/*
 * Pairs each snapping option with an icon resource, a display label and a numeric id.
 */
package com.melranex.scanvas.data.enum_

import com.melranex.scanvas.R

enum class AdsorbEnum(val src:Int,
                      val title: String,
                      val id: Int) {
    horizontalAdsorb(R.mipmap.icon_magnet_right,"水平吸附",21),
    verticalAdsorb(R.mipmap.icon_magnet_upper,"垂直吸附",22)
}
