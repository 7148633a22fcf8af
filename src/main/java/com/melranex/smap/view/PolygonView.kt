/*
 * Defines an image view bound to a Polygon given at construction, with an optional gesture
 * detector and x and y translation offsets that both start at zero.
 */
package com.melranex.smap.view

import android.content.Context
import android.view.GestureDetector

import androidx.appcompat.widget.AppCompatImageView

import com.melranex.smap.geometry.Polygon

class PolygonView(context: Context, val polygon: Polygon) : AppCompatImageView(context) {


    private var gestureDetector: GestureDetector? = null
    private var translateX = 0f
    private var translateY = 0f


    private fun initGestureDetector() {
    }


}
