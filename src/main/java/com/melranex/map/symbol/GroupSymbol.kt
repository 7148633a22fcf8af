/*
 * Combines several ISymbol instances and draws a geometry or path by forwarding each call to every
 * child in insertion order, so later children paint over earlier ones. Children come from
 * addSymbol or from GroupSymbolInfo ids resolved through Symbol.getSymbol.
 */
package com.melranex.map.symbol

import android.graphics.Canvas
import android.graphics.Path

import com.melranex.smap.geometry.Envelope
import com.melranex.smap.geometry.Geometry
import com.melranex.smap.symbol.ISymbol
import com.melranex.smap.view.MapView

/**
 * 组合样式
 */
class GroupSymbol : ISymbol {

    /**
     * Insertion order is draw order, and duplicates are kept and drawn twice.
     */
    private val symbols = mutableListOf<ISymbol>()

    constructor()

    // 从组合样式信息构建
    constructor(info: GroupSymbolInfo) {
        val size = info.symbols.size
        for (i in 0 until size) {
            // Ids that Symbol.getSymbol resolves to null are skipped, so the group may hold fewer
            // children than info.symbols.
            val symbol = Symbol.getSymbol(info.symbols[i])
            if (symbol != null) symbols.add(symbol)
        }
    }

    fun addSymbol(symbol: ISymbol) {
        symbols.add(symbol)
    }

    override fun drawGeometry(geometry: Geometry, canvas: Canvas, mapView: MapView) {
        for(symbol in symbols) symbol.drawGeometry(geometry, canvas, mapView)
    }

    override fun drawGeometry(
        geometry: Geometry, canvas: Canvas, mapView: MapView, envelopes: MutableList<Envelope>
    ) {
        for(symbol in symbols) symbol.drawGeometry(geometry, canvas, mapView, envelopes)
    }

    override fun drawGeometry(
        geometry: Geometry, canvas: Canvas, mapView: MapView, limit: Double, extent: Envelope, ratio: Double
    ) {
        TODO("Not yet implemented")
    }


    override fun drawPath(path: Path, canvas: Canvas, mapView: MapView) {
        for(symbol in symbols) symbol.drawPath(path, canvas, mapView)
    }
}
