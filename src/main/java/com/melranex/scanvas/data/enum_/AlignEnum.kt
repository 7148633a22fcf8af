/*
 * Lists six alignment options, each with an icon resource, a display label and a numeric id.
 */
package com.melranex.scanvas.data.enum_

import com.melranex.scanvas.R

/**
 * The ids run from 11 to 16 and do not overlap those of AdsorbEnum or PaddingEnum.
 */
enum class AlignEnum(val src:Int, val title: String, val id : Int) {
    leftAlign(R.mipmap.icon_alignment_left,"左对齐",11),
    rightAlign(R.mipmap.icon_alignment_right,"右对齐",12),
    centerLRAlign(R.mipmap.icon_alignment_center_lr,"水平居中对齐",13),
    topAlign(R.mipmap.icon_alignment_upper,"上对齐",14),
    bottomAlign(R.mipmap.icon_alignment_lower,"下对齐",15),
    centerTBAlig1n(R.mipmap.icon_alignment_center_ud,"垂直居中对齐",16)
}
