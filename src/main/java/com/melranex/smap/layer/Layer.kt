/*
 * Base view group for map layers: holds a layer's metadata, display state and extent, and keeps
 * its child views' alpha in line with layerAlpha. Visibility and alpha changes go through the
 * overridden View setters, which call refreshLayer or remove children, and subclasses override
 * refreshLayer to redraw.
 */
package com.melranex.smap.layer

import android.graphics.Canvas
import android.view.ViewGroup
import com.melranex.smap.geometry.Envelope
import com.melranex.smap.geometry.Geometry
import com.melranex.smap.model.MetadataInfo
import com.melranex.smap.view.MapView

open class Layer(val mapView: MapView) : ViewGroup(mapView.context) {
    init {
        clipChildren = false
    }

    var wkt: String? = null

    var metadataInfo: MetadataInfo? = null

    var layerVisible = true
    var layerAlpha = 1f

    var layerShapeType: String? = null


    // Renamed getter avoids clashing with View.getLayerType()
    @get:JvmName("getLayerType_2")
    var layerType = LayerTypeEnum.UNKNOWN

    var maxResolution: Double = 0.0
    var minResolution: Double = 0.0

    var maxExtent: Envelope? = null
    val fullExtent: Envelope?
        get() = maxExtent

    var name = ""
    var groupName = ""

    /**
     * Any other value, including null, gives UNKNOWN.
     */
    val geometryType: Geometry.Type
        get() = when (layerShapeType) {
            "point" -> Geometry.Type.POINT
            "polyline" -> Geometry.Type.POLYLINE
            "polygon" -> Geometry.Type.POLYGON
            else -> Geometry.Type.UNKNOWN
        }

    /**
     * Empty, so children are not positioned here; subclasses call layout on each child themselves.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Only VISIBLE redraws and only GONE on a grouped layer clears children; INVISIBLE keeps
        // existing children.
        if (visibility == VISIBLE) {
            refreshLayer()

        } else if (visibility == GONE) {
            if (groupName.isNotEmpty()) {
                removeAllViews()
            }
        }

    }

    /**
     * super.setAlpha is not called, so the layer view keeps its own alpha and only the children
     * and the stored layerAlpha change.
     */
    override fun setAlpha(alpha: Float) {
        this.layerAlpha = alpha
        val childCount = getChildCount()
        for (i in 0 until childCount) {
            getChildAt(i).alpha= alpha
        }
    }

    fun setVisible(visible: Boolean) {
        if (visible) {
            visibility = VISIBLE
            layerVisible = visible
        } else {
            visibility = GONE
            layerVisible = visible
        }
    }

    /**
     * Reads the view's visibility, not layerVisible.
     */
    fun isVisible(): Boolean {
        return visibility == VISIBLE
    }

    open fun refreshLayer() {
        val childCount = getChildCount()
        for (i in 0 until childCount) {
            getChildAt(i).alpha = this.layerAlpha
        }
    }

    open fun closeLayer() {
        removeAllViews()
    }

    open fun cutView(envelope: Envelope, canvas: Canvas) {

    }

}
