/*
 * Adds no members to Layer; DrawLayer extends it directly.
 */
package com.melranex.smap.layer

import com.melranex.smap.view.MapView

open class GraphicLayer(mapView: MapView) : Layer(mapView) {
}
