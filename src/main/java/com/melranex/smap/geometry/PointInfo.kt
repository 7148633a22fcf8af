/*
 * Holds x, y and z as plain fields; Point.toJson passes it to Gson.
 */
package com.melranex.smap.geometry

data class PointInfo(
    var x: Double,var y:Double,var z:Double
)
