package com.melranex.smap.geometry

/**
 * 多段地理空间信息
 */
data class MultiPathsInfo(
    //多段地理空间
    val paths: MutableList<List<DoubleArray>>
)
