/*
 * A pannable canvas for polygon views built from two nested containers: transViewGroup is moved by
 * translation, and scaleViewGroup inside it holds the polygons. onDown starts a gesture by
 * clearing the pan totals and the pinch flag. onScroll then shifts transViewGroup unless a pinch
 * has begun. onScaleBegin sets that flag and records the pinch focus, the container centre and the
 * current scale.
 */
package com.melranex.scanvas.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.ViewGroup
import com.melranex.smap.geometry.Point
import com.melranex.smap.view.PolygonView

class CanvasView(context: Context, attributeSet: AttributeSet?):
    ViewGroup(context,attributeSet),
    GestureDetector.OnGestureListener,ScaleGestureDetector.OnScaleGestureListener,
    GestureDetector.OnDoubleTapListener {

    private val pixelToMeter = 1f

    /**
     * Set to 1 when a pinch begins.
     */
    private var beforeFactor = 0f
    /**
     * Stays true from onScaleBegin until the next onDown, and while it is set onScroll does not
     * pan.
     */
    private var isOnScale = false

    /**
     * Pan accumulated in the current gesture, cleared on every onDown.
     */
    private var translateX = 0f
    private var translateY = 0f

    /**
     * Pinch focus point as it was when the pinch began.
     */
    private var focusPivotX = 0f
    private var focusPivotY = 0f
    /**
     * Centre of transViewGroup including its translation at pinch start; a 1000x800 group with
     * translationX 50 gives (550, 400).
     */
    private var oldTranslateViewCenter : Point? = null

    /**
     * scaleX of scaleViewGroup captured at pinch start.
     */
    private var oldScaleViewScale = 0f

    private lateinit var transViewGroup : ViewGroup
    private lateinit var scaleViewGroup : ViewGroup

    init {
        initView()
        initGestureDetector()
    }

    private fun initView() {
        // Clipping is off at each level so that translated or scaled content stays drawn outside
        // the bounds.
        clipChildren = false
        scaleViewGroup = object : ViewGroup(context) {
            override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
                // Every polygon fills scaleViewGroup, so all polygons share one coordinate frame.
                for (i in 0 until scaleViewGroup.childCount) {
                    scaleViewGroup.getChildAt(i).layout(0, 0, width, height)
                }
            }
        }
        scaleViewGroup.clipChildren = false

        transViewGroup = object : ViewGroup(context) {
            override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
                scaleViewGroup.layout(0, 0, width, height)
            }
        }
        transViewGroup.clipChildren = false
        transViewGroup.addView(scaleViewGroup)

        // The hierarchy is this view, then transViewGroup, then scaleViewGroup, then the polygons.
        addView(transViewGroup)

    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The child always fills this view, and movement comes only from translation.
        transViewGroup.layout(0, 0, width, height)
    }

    override fun onDown(e: MotionEvent?): Boolean {
        translateX = 0f
        translateY = 0f
        isOnScale = false
        return true
    }

    override fun onShowPress(e: MotionEvent?) {

    }

    override fun onSingleTapUp(e: MotionEvent?): Boolean {
        return true
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
        if(!isOnScale) {
            // The scroll distance is the previous position minus the current one, so it is
            // negated: a finger moving 10px right gives distanceX -10 and shifts the content +10.
            val x = -distanceX
            val y = -distanceY
            translateX += x
            translateY += y
            transChange(x,y)
        }
        return true
    }

    override fun onLongPress(e: MotionEvent?) {

    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
        return true
    }

    override fun onScale(detector: ScaleGestureDetector?): Boolean {
        return false
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        isOnScale = true
        beforeFactor = 1f
        focusPivotX = detector.focusX
        focusPivotY = detector.focusY
        oldTranslateViewCenter = Point(
            (transViewGroup.width / 2 + transViewGroup.translationX).toDouble(),
            (transViewGroup.height / 2 + transViewGroup.translationY).toDouble(),
            0.0)
        oldScaleViewScale = scaleViewGroup.scaleX
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector?) {

    }

    override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
        return true
    }

    override fun onDoubleTap(e: MotionEvent?): Boolean {
        return true
    }

    override fun onDoubleTapEvent(e: MotionEvent?): Boolean {
        return true
    }

    private fun transChange(x: Float, y: Float) {
        // Translation changes accumulate onto the existing offset and do not trigger a new layout.
        transViewGroup.translationX += x
        transViewGroup.translationY += y
    }

    fun addPolygon(polygonView : PolygonView) {
        scaleViewGroup.addView(polygonView)
    }

    fun clearPolygon(polygonView : PolygonView) {
        scaleViewGroup.removeView(polygonView)
    }

    private fun initGestureDetector(){

    }

}
