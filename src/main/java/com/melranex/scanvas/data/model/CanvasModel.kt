/*
 * Holds canvas state: an outline, a polygon list, unit codes, a success flag and a list of ints.
 */
package com.melranex.scanvas.data.model

import com.melranex.smap.common.AreaEnum
import com.melranex.smap.common.DistanceEnum
import com.melranex.smap.geometry.MultiRingsInfo
import com.melranex.smap.model.CanvasPolygonModel

/**
 * The units default to the METER and SQUAREMETER type codes; outlineJSON and polygonArray may be
 * null.
 */
data class CanvasModel(val donotRemind: MutableList<Int>, var isSuccess: Boolean, var outlineJSON: MultiRingsInfo?, var distanceUnit: Int = DistanceEnum.METER.type, var areaUnit: Int = AreaEnum.SQUAREMETER.type, var polygonArray: MutableList<CanvasPolygonModel>?)
