package com.melranex.smap.model

import com.melranex.smap.geometry.MultiRingsInfo

/**
 * 帶HOLE的polygon
 */
data class CanvasPolygonModel(val polygonJSON: MultiRingsInfo,
                              val angle: Int = 0,
                              val showLengthIndexArray: MutableList<Int> = arrayListOf())
