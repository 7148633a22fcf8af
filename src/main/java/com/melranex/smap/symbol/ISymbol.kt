package com.melranex.smap.symbol

import android.graphics.Canvas
import android.graphics.Path

import com.melranex.smap.geometry.Envelope
import com.melranex.smap.geometry.Geometry
import com.melranex.smap.view.MapView

/**
 * 样式接口: every symbol draws a geometry, or a ready path, onto the map's canvas.
 */
interface ISymbol {

    fun drawGeometry(geometry: Geometry, canvas: Canvas, mapView: MapView)

    fun drawGeometry(geometry: Geometry, canvas: Canvas, mapView: MapView, envelopes: MutableList<Envelope>)

    fun drawGeometry(
        geometry: Geometry, canvas: Canvas, mapView: MapView, limit: Double, extent: Envelope, ratio: Double
    )

    fun drawPath(path: Path, canvas: Canvas, mapView: MapView)
}
