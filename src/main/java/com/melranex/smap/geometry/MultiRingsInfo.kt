package com.melranex.smap.geometry

//多段地理空间
data class MultiRingsInfo(
    val rings: MutableList<List<DoubleArray>>
)
