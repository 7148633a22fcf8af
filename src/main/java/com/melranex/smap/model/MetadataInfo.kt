/*
 * Holds one map layer's metadata: tile scheme (origin, tile size, levels, scales), coordinate
 * system, extent bounds and optional rendering settings. Only originx, originy and the four extent
 * bounds are Double; values such as dpi, levels and scales are Strings.
 */
package com.melranex.smap.model

/**
 * equals and copy() cover every property; fields, name, renderer, labelrenderer, labelfield and
 * cookie can be reassigned; the last six parameters may be omitted.
 */
data class MetadataInfo(
    val description: String,
    val dpi: String,
    val editable: String,  //是否可编辑
    var fields: String,  //叠加的字段
    val format: String,
    val isanalysis: String?,  //是否需要空间分析
    val lods: String,
    val maxlevel: String,
    val maxscale: String,   //最大比例尺
    val minlevel: String,
    val minscale: String,
    var name: String,
    val originx: Double, //原点x
    val originy: Double,
    val projecttype: String,  //地图的坐标系
    val shapetype: String,  //判断是什么类型（点线面）
    val tilesize: String,
    val type: String,   //类型
    val units: String,   //单位
    val url: String,
    val version: String,   //版本号
    val wkt: String,   //坐标系相关
    val xmax: Double,  //范围（地图相关的对角线x、y）
    val xmin: Double,
    val ymax: Double,
    val ymin: Double,
    var renderer: String ?=null,
    var labelrenderer: String ?=null,
    var labelfield: String ?=null,
    var cookie:String ="",
    val righttype: String ?=null,
    val istrace: String ?=null
)
