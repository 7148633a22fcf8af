/*
 * Declares a callback contract whose one method receives a single-tap MotionEvent.
 */
package com.melranex.smap.view

import android.view.MotionEvent

interface IMapViewTouch {
    fun onSingleTap(e: MotionEvent)
}
