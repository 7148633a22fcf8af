/*
 * Carries one mutable flag telling whether a polyline's length is shown.
 */
package com.melranex.smap.model

data class PolylineModel(var showLength: Boolean)
