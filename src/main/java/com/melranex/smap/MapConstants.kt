package com.melranex.smap

/**
 * Global mutable map state shared app-wide; para always holds seven slots, initially zero.
 */
object MapConstants {
    //gnss类型
    var gnssType: Int = 0

    //当前项目的类型
    var onlineLayerType = ""

    //当前地图的项目名
    var mapName = ""

    //七参数
    var para = DoubleArray(7)
}
