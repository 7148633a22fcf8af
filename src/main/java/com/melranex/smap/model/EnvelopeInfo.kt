/*
 * Holds a mutable 3D bounding box as minimum and maximum x, y and z values.
 */
package com.melranex.smap.model

data class EnvelopeInfo(
        var xmin: Double,
        var ymin: Double,
        var zmin: Double,
        var xmax: Double,
        var ymax: Double,
        var zmax: Double
)
