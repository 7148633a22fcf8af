/*
 * Declares a callback contract whose one method receives a long-press MotionEvent.
 */
package com.melranex.smap.view

import android.view.MotionEvent

interface IMapViewLongTouch {
    fun onLongPress(e: MotionEvent)
}
