package com.melranex.smap.common

/**
 * Ids group by tens: 1x alignment, 2x adsorb, 3x equal spacing. Normal is -1.
 */
enum class LayerSIngleTapEnum(val id: Int) {
    normal(-1),//正常模式
    overlap(0),//重合模式
    leftAlign(11),//左对齐
    rightAlign(12),//右对齐
    centerLRAlign(13),//居中对齐
    topAlign(14),//顶对齐
    bottomAlign(15),//底对齐
    centerTBAlig1n(16),//中心对齐
    adsorbHorizontalControl(21),//吸附横比
    adsorbVerticalControl(22),//吸附竖比
    paddingHorizontalControl(31),//等距横比
    paddingVerticalControl(32)//等距竖比
    }
