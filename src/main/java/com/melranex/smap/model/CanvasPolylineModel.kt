package com.melranex.smap.model

import com.melranex.smap.geometry.MultiPathsInfo

/**
 * 帶分流Line
 */
data class CanvasPolylineModel(
        val polylineJSON: MultiPathsInfo,
        val isHiddenLength: Boolean
)
