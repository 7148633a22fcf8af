/*
 * Bundles a polygon with the map center point that goes with it.
 */
package com.melranex.scanvas.data.model

import com.melranex.smap.geometry.Point
import com.melranex.smap.geometry.Polygon

data class RefreshPolygonModel(val polygon: Polygon, val mapCenter: Point)
