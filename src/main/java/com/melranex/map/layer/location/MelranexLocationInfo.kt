package com.melranex.map.layer.location

/**
 * 坐标信息：a 为 x / 经度 / X，b 为 y / 纬度 / Y，c 为 z / 高程 / Z
 */
class MelranexLocationInfo {
    var a = 0.0
    var b = 0.0
    var c = 0.0
}
