/*
 * Names the four control categories, each carrying only a display label.
 */
package com.melranex.scanvas.data.enum_

enum class ControlEnum(val title: String) {
    overlap("点重合"),
    align("对齐"),
    adsorb("吸附"),
    padding("间隔")
}
