/*
 * Carries an ordered list of Point objects under the name paths.
 */
package com.melranex.smap.geometry

data class PathInfo(
    val paths: List<Point>
)
