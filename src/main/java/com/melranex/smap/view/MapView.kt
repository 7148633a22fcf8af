/*
 * Implements a pannable, pinch-zoomable map view. Map layers sit in a scale container nested
 * inside a translate container, and panning or zooming changes only those containers' translation
 * and scale properties instead of re-laying out the layers. A single touch listener sends
 * multi-finger events to the scale detector and single-finger events to the gesture detector. Each
 * pan or zoom recomputes mapResolution from the scale and mapCenter from the translation. loadMap
 * must run first, because it sets maxResolution and maxExtent from the view size and most
 * conversions read them; an optional MapInterface can take over scrolling and receives taps and
 * scale changes.
 */
package com.melranex.smap.view

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import com.melranex.map.SSpatialReference
import com.melranex.smap.geometry.Envelope
import com.melranex.smap.geometry.Geometry
import com.melranex.smap.geometry.Point
import com.melranex.smap.geometry.PointInfo
import com.melranex.smap.layer.Layer
import kotlin.math.ceil
import kotlin.math.floor

/**
 * Acts as its own gesture, double-tap and scale listener. The overridden child accessors further
 * down make the layers look like this view's children instead of the internal translate container.
 */
class MapView(context: Context,attributeSet: AttributeSet?) :
    ViewGroup(context,attributeSet), GestureDetector.OnGestureListener,
    ScaleGestureDetector.OnScaleGestureListener,
    GestureDetector.OnDoubleTapListener {
    private lateinit var mGestureDetector: GestureDetector
    lateinit var mContentScaleView: ViewGroup
    lateinit var mContentTranslateView: ViewGroup
    private lateinit var mScaleDetector: ScaleGestureDetector

    //Map extension
    private var maxResolution = -Double.MAX_VALUE
    /**
     * Starts at Double.MAX_VALUE so that the first setMinResolution call replaces it; Math.min
     * only ever lowers it.
     */
    private var minResolution = Double.MAX_VALUE

    //map center
    var mapCenter: Point? = null

    /**
     * Map units per screen pixel at the current zoom. loadMap sets it, and mapResolutionChanged
     * then recomputes it as maxResolution divided by the content scale.
     */
    var mapResolution = 0.0

    var sSpatialReference: SSpatialReference? = null
    var mapWkt: String? = null


    private var mapInterface: MapInterface? = null


    private var longListen: IMapViewLongTouch? = null
    private var listen: IMapViewTouch? = null
    /**
     * Set when a pinch ends and cleared by the next onDown. While it is set, a finger left on the
     * screen after a pinch cannot pan or fire a single tap.
     */
    private var isOnScale = false

    /**
     * True only between onScaleBegin and onScaleEnd; onLongPress reads it to suppress long presses
     * during a pinch.
     */
    var isScale = false

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Visible layers are refreshed 100 ms after the configuration change, posted on the view's
        // handler, instead of synchronously.
        handler.postDelayed({
                                mapDraw()
                            }, 100)
    }


    /**
     * Lays out only the translate container, at full size. That container lays out the scale
     * container, which gives every layer the same full box, so all layers share one pixel frame
     * and pan or zoom goes through translation and scale properties.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        mContentTranslateView.layout(0, 0, width, height)
    }

    override fun onDown(e: MotionEvent): Boolean {
        Log.i("eventTest","onDown")
        // mTranslateX/Y collect this gesture's drag so that the touch listener can tell on
        // ACTION_UP whether a pan happened and a redraw is needed.
        mTranslateX = 0f
        mTranslateY = 0f
        isOnScale = false
        return true
    }


    private var mTranslateX = 0f
    private var mTranslateY = 0f
    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        Log.i("eventTest","onScroll")
        if (isOnScale) {
            return true
        }
        mTranslateX -= distanceX
        mTranslateY -= distanceY

        // A MapInterface that returns true consumes the scroll, and the view does not move. A null
        // or false result falls through to mapTransChange. The deltas are negated because
        // GestureDetector reports distance as previous position minus current position.
        var isScrollConsumed = this.mapInterface?.actionScroll(-distanceX, -distanceY)
        if (isScrollConsumed != null && isScrollConsumed) {

        } else {
            mapTransChange(-distanceX, -distanceY)
        }
        return true
    }


    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return true
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        if (isOnScale) {
            return true
        }
        // Runs the interface callback first, then the tap listener; both are skipped right after a
        // pinch.
        this.mapInterface?.singleTapConfirmed(e)
        this.listen?.onSingleTap(e)
        return true
    }

    override fun onLongPress(e: MotionEvent) {
        if (isScale ) {
            return
        }
        this.longListen?.onLongPress(e)
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
        return true
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        return true
    }

    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
        return true
    }

    override fun onShowPress(e: MotionEvent) {
    }


    private var oldScaleViewScale: Float = 0f
    private var oldTranslateViewCenter: Point? = null
    private var beforeFactor: Float = 0f

    private var mPivotX: Float = 0f
    private var mPivotY: Float = 0f


    /**
     * Records the focus point, the content center and the scale at the start of the gesture.
     * onScale applies each factor to these fixed values, not to the previous frame's values.
     */
    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        isScale = true
        beforeFactor = 1f
        mPivotX = detector.focusX
        mPivotY = detector.focusY
        // Center of the translate container in this view's pixels: half its size plus its current
        // translation.
        oldTranslateViewCenter =
            Point(((mContentTranslateView.width / 2).toFloat() + mContentTranslateView.translationX).toDouble(),
                  ((mContentTranslateView.height / 2).toFloat() + mContentTranslateView.translationY).toDouble(),
                  0.0)
        oldScaleViewScale = mContentScaleView.scaleX

        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        // Blocks scroll and tap handling until the next ACTION_DOWN reaches onDown.
        isOnScale = true
        isScale = false

        // Fixes the final resolution and center, then refreshes the visible layers; during the
        // pinch only the transforms changed.
        mapResolutionChanged()

        mapDraw()

    }


    override fun onScale(detector: ScaleGestureDetector): Boolean {
        // beforeFactor stays 1, so this is the detector's scale factor. onScale returns false, so
        // the detector keeps accumulating, which makes the factor relative to the gesture start
        // and matches the use of oldScaleViewScale.
        val factor =detector.scaleFactor/beforeFactor

        //factor为1的时候不做改变
        if (factor == 1f) {
            return false
        }

        // Keeps the content point under the pivot fixed: new content center = pivot + (old center
        // − pivot) × factor. Example: width 1000, old translation 0, pivot 200, factor 2 gives 200
        // − 500 + (500 − 200) × 2 = 300, so the center moves to 800.
        val translationX =
            (mPivotX - mContentScaleView.width / 2 + ((mContentScaleView.width / 2 + (oldTranslateViewCenter!!.x - mContentTranslateView.width / 2) - mPivotX)).toDouble() * factor)
        val translationY =
            (mPivotY -
                    mContentScaleView.height / 2 +
                    (
                            (mContentScaleView.height / 2 + (oldTranslateViewCenter!!.y - mContentTranslateView.height / 2) - mPivotY)
                            * factor)
                    .toDouble()
            )

        mContentScaleView.scaleX = oldScaleViewScale * factor
        mContentScaleView.scaleY = oldScaleViewScale * factor
        mContentTranslateView.translationX = translationX.toFloat()
        mContentTranslateView.translationY = translationY.toFloat()
        // Updates mapResolution and mapCenter on every frame so that scaleChange listeners follow
        // the pinch live; layers are redrawn only in onScaleEnd.
        mapResolutionChanged()

        return false
    }

    private fun mapResolutionChanged() {
        var scale = getScale()
        // Example: maxResolution 0.02, scale 2 and mContentviewScale 1 give 0.01 map units per
        // pixel.
        mapResolution = maxResolution / (scale * mContentviewScale)

        mapCenterChange()
        // Runs after the center update, so the scaleChange callback sees both new values.
        mapInterface?.scaleChange()
    }

    init {
        initView()
        initGestureDetector()
    }



    private fun initView() {
        // Gives every layer the scale container's full size, so layers are positioned only through
        // the containers' transforms.
        mContentScaleView = object : ViewGroup(context) {
            override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
                for (index in 0 until mContentScaleView.childCount) {
                    var view = mContentScaleView.getChildAt(index)
                    view.layout(0, 0, width, height)
                }
            }
        }
        // Clipping is turned off at each level so that layers shifted or enlarged by translation
        // and scale still draw outside their containers' bounds.
        mContentScaleView.clipChildren = false
        mContentScaleView.clipToPadding = false
        clipChildren = false

        mContentTranslateView = object : ViewGroup(context) {
            override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
                mContentScaleView.layout(0, 0, width, height)
            }
        }
        mContentTranslateView.clipChildren = false
        mContentTranslateView.clipToPadding = false
        //Add layer-scaled viewgroup to layer-translated viewgroup
        mContentTranslateView.addView(mContentScaleView)
        //add layer-translated viewgroup to this view
        addView(mContentTranslateView)

        //初始化比例，视图中心
        mContentviewScale = 1f
        // Gives center-dependent methods a non-null center before loadMap; loadMap then replaces
        // it with the center of maxExtent.
        mapCenter = Point(0.0, 0.0, 0.0)
    }

    private fun initGestureDetector() {
        mGestureDetector = GestureDetector(context, this)
        mScaleDetector = ScaleGestureDetector(context, this)
        mGestureDetector.setOnDoubleTapListener(this)
        // Multi-pointer events go only to the scale detector, so the gesture detector never sees
        // the pinch. Single-pointer DOWN and UP are forwarded to the MapInterface before gesture
        // detection.
        setOnTouchListener { _, event ->
            if (event.pointerCount > 1) { //多点触碰
                return@setOnTouchListener mScaleDetector.onTouchEvent(event)
            }
            if (event.action== MotionEvent.ACTION_DOWN){
                mapInterface?.actionDown(event)
            }else if (event.action== MotionEvent.ACTION_UP){
                mapInterface?.actionUp(event)
                // Redraws only when onScroll moved something since the last onDown, so a plain tap
                // does not refresh the layers.
                if (mTranslateX!=0f||mTranslateY!=0f){
                    mapDraw()
                }
            }

            // The gesture detector's result decides whether this listener consumes the event.
            mGestureDetector.onTouchEvent(event)
        }
    }

    /**
     * Grows maxExtent to the union with the given envelope. The first call stores the given
     * instance itself, and later calls change its bounds in place.
     */
    private fun setMaxExtent(maxExtent: Envelope) {
        if (this.maxExtent == null) {
            this.maxExtent = maxExtent
        } else {
            this.maxExtent!!.xMin = Math.min(maxExtent.xMin, this.maxExtent!!.xMin)
            this.maxExtent!!.yMin = Math.min(maxExtent.yMin, this.maxExtent!!.yMin)

            this.maxExtent!!.xMax = Math.max(maxExtent.xMax, this.maxExtent!!.xMax)
            this.maxExtent!!.yMax = Math.max(maxExtent.yMax, this.maxExtent!!.yMax)
        }

    }

    private var maxExtent: Envelope? = null

    fun getMaxExtent(): Envelope? {
        return maxExtent
    }

    /**
     * Only lowers minResolution; a coarser value is ignored.
     */
    private fun setMinResolution(resolution:Double) {
        minResolution = Math.min(minResolution, resolution)
    }

    /**
     * Every child of the scale container must be a Layer, or the cast throws. Hidden layers are
     * skipped.
     */
    fun mapDraw() {
        for (index in 0 until mContentScaleView.childCount) {
            val layer = mContentScaleView.getChildAt(index) as Layer
            if (layer.isVisible()){
                layer.refreshLayer()
            }
        }
    }

    /**
     * Runs in post so that width and height are the laid-out size. The call resets zoom and pan to
     * the full extent, redraws, and then notifies initMap followed by scaleChange.
     */
    fun loadMap() {
        //地图最大分辨率
        post {
            // Example: width 1000 and height 1600 give maxResolution 0.02, maxExtent 0,0 to 20,32
            // and center (10, 16).
            maxResolution = 10 / (width / 2.0)
            maxExtent = Envelope(0.0, 0.0, width * maxResolution, height * maxResolution)
            mapResolution = maxResolution
            mapCenter = maxExtent!!.center
            mContentviewScale = 1f
            mContentScaleView.scaleX = mContentviewScale
            mContentScaleView.scaleY = mContentviewScale
            mContentTranslateView.translationX=0f
            mContentTranslateView.translationY=0f

            mapDraw()
            mapInterface?.initMap()
            mapInterface?.scaleChange()
        }
    }


    /**
     * View size times resolution, centered on mapCenter. Example: resolution 0.01 on a 1000×1600
     * view around (10, 16) gives 5,8 to 15,24. Returns an empty Envelope without a center.
     */
    fun getMapExtent(): Envelope {

        if (mapCenter != null) {
            var halfWidth = width * mapResolution / 2
            var halfHeight = height * mapResolution / 2

            return Envelope(mapCenter!!.x - halfWidth,
                            mapCenter!!.y - halfHeight,
                            mapCenter!!.x + halfWidth,
                            mapCenter!!.y + halfHeight)


        } else {
            return Envelope()
        }
    }

    fun getExtentTest(): Envelope {

        if (mapCenter != null) {
            var halfWidth = width * mContentScaleView.scaleX * mapResolution / 2
            var halfHeight = height * mContentScaleView.scaleX * mapResolution / 2
            return Envelope(mapCenter!!.x - halfWidth,
                            mapCenter!!.y - halfHeight,
                            mapCenter!!.x + halfWidth,
                            mapCenter!!.y + halfHeight)
        } else {
            return Envelope()
        }
    }

    /**
     * Extra factor used by the resolution and layer-coordinate formulas. initView and loadMap set
     * it to 1, and no other method in this class changes it.
     */
    var mContentviewScale = 1f
    private fun getScale(): Float {
        // Reads scaleX alone; every method in this class gives the scale container equal X and Y
        // scale.
        return mContentScaleView.scaleX
    }


    /**
     * 比例尺
     * 按屏幕dpi把分辨率换算成米
     */

    fun mapScale(resolution:Double=this.mapResolution): Double {
        // Multiplies the resolution by the screen dpi and divides by 0.02539999918, then converts
        // through degreeToMeter at the center's y. Returns 0.0 when the center or the spatial
        // reference is missing.
        var d: Double? = if (mapCenter != null && sSpatialReference != null)
            sSpatialReference!!.degreeToMeter(
                resolution * resources.displayMetrics.densityDpi / 0.02539999918,
                mapCenter!!.y
            )
        else
            0.0
        if (d != null) {
            return d
        } else {
            return 0.0
        }
    }
    fun getMinScale(): Double {
        // Same conversion as mapScale, applied to maxResolution, the coarsest resolution that
        // loadMap sets.
        var d: Double? =
            if (mapCenter != null && sSpatialReference != null)
                sSpatialReference!!.degreeToMeter(
                    maxResolution * resources.displayMetrics.densityDpi / 0.02539999918,
                    mapCenter!!.y
                )
            else
                0.0
        if (d != null) {
            return d
        } else {
            return 0.0
        }
    }

    fun getMaxScale(): Double {
        // Same conversion as mapScale, applied to minResolution, which setMinResolution can only
        // lower.
        var d: Double? =
            if (mapCenter != null && sSpatialReference != null)
                sSpatialReference!!.degreeToMeter(
                    minResolution * resources.displayMetrics.densityDpi / 0.02539999918,
                    mapCenter!!.y
                )
            else
                0.0
        if (d != null) {
            return d
        } else {
            return 0.0
        }
    }

    /**
     * Inverse of mapScale: metres are converted back with meterToDegree and multiplied by about
     * 0.0254 / dpi to get a resolution. Nothing changes without a center or spatial reference.
     */
    fun setMapScale(mapScale: Float) {

        //有可能返回null
        var dpi = resources.displayMetrics.densityDpi
        // When a conversion exists, the zoom pivots on the view center because no pivot is passed,
        // and the layers are then redrawn.
        var d: Double? = if (mapCenter != null && sSpatialReference != null)
            sSpatialReference!!.meterToDegree(mapScale, mapCenter!!.y)
        else
            null
        if (d != null) {
            zoomToResolution(d * 0.02539999918 / dpi, null)
            mapDraw()
        }
    }

    /**
     * Moves the whole MapView, not the content, so mapCenter and mapResolution stay unchanged.
     */
    fun offset(x: Float, y: Float) {
        translationX = x
        translationY = y
    }

    /**
     * 将地图中心移到指定点
     */
    fun centerAt(point: Point) {

        if (mapCenter != null) {

            // Shifts the translation by (mapCenter − point) / mapResolution pixels. Example:
            // resolution 0.01, center x 10 and target x 12 move the content by −200 px.
            var tvX =
                (mContentTranslateView.translationX + mContentTranslateView.width / 2.0) + (mapCenter!!.x - point.x) / mapResolution
            var tvY =
                (mContentTranslateView.translationY + mContentTranslateView.height / 2.0) + (mapCenter!!.y - point.y) / mapResolution


            mContentTranslateView.translationX = (tvX - mContentTranslateView.width / 2.0).toFloat()

            mContentTranslateView.translationY = (tvY - mContentTranslateView.height / 2.0).toFloat()

            // Derives the new center from the new translation instead of assigning the point, so
            // it stays consistent with mapCenterChange.
            mapCenterChange()
        }
    }

    private fun minScale(): Double {
        var d: Double? =
            if (mapCenter != null) {
                if (sSpatialReference != null) sSpatialReference!!.degreeToMeter(
                    maxResolution * resources.displayMetrics.densityDpi / 0.02539999918,
                    mapCenter!!.y
                ) else null
            } else {
                null
            }
        return 0.0
    }

    private fun maxScale(): Double {
        var d: Double? =
            if (mapCenter != null) {
                if (sSpatialReference != null) sSpatialReference!!.degreeToMeter(
                    minResolution * resources.displayMetrics.densityDpi / 0.02539999918,
                    mapCenter!!.y
                ) else null
            } else {
                null
            }
        return 0.0
    }


    /**
     * Center = maxExtent center − translation × resolution. Example: maxExtent center x 10,
     * translationX 100 and resolution 0.01 give 9. No-op until maxExtent exists.
     */
    private fun mapCenterChange() {
        if (maxExtent != null && mapCenter != null) {
            mapCenter!!.x =
                (maxExtent!!.center.x - mContentTranslateView.translationX * mapResolution)
            mapCenter!!.y =
                (maxExtent!!.center.y - mContentTranslateView.translationY * mapResolution)
        }

    }

    private fun mapTransChange(tranX: Float, tranY: Float) {
        // tranX/tranY are pixel deltas added to the current translation; the map center follows
        // from the result.
        mContentTranslateView.translationX += tranX
        mContentTranslateView.translationY += tranY
        mapCenterChange()
    }

    /**
     * Pans the envelope center to the view center, then zooms so the envelope's larger side,
     * relative to the view, spans 1/ratio of it. Example: an envelope 40 wide on a 1000 px view
     * gives 0.04, and ratio 2 makes it 0.08 per pixel, so the envelope covers 500 px. Does nothing
     * while mapCenter is null.
     */
    fun setExtent(envelope: Envelope, padding: Int, flag: Boolean, ratio: Int = 2) {
        if (mapCenter != null) {
            var xMovePlus =
                (mContentTranslateView.translationX + mContentTranslateView.width / 2.0) + (mapCenter!!.x - envelope.center.x) / mapResolution
            var yMovePlus =
                (mContentTranslateView.translationY + mContentTranslateView.height / 2.0) + (mapCenter!!.y - envelope.center.y) / mapResolution
            // Same shift as centerAt, using the envelope center.
            mContentTranslateView.translationX = (xMovePlus - mContentTranslateView.width / 2.0).toFloat()
            mContentTranslateView.translationY = (yMovePlus - mContentTranslateView.height / 2.0).toFloat()

            mapCenterChange()

            // Map units per pixel needed to fit the larger side of the envelope to the view.
            var max = Math.max(envelope.width() / width, envelope.height() / height)

            zoomToResolution(max * ratio, null)
            mapDraw()

        }

    }
    fun zoomGeometry(geometry: Geometry) {
        // A point, or a geometry with a single point, is only centered and the zoom is left
        // unchanged.
        if (geometry.type== Geometry.Type.POINT){
            centerAt(geometry as Point)
            return
        }
        if (geometry.pointCount==1){
            centerAt(geometry.center)
            return
        }
        var extent=geometry.extent
        if (mapCenter != null&&extent!=null) {
            var xMovePlus =
                (mContentTranslateView.translationX + mContentTranslateView.width / 2.0) + (mapCenter!!.x - extent.center.x) / mapResolution
            var yMovePlus =
                (mContentTranslateView.translationY + mContentTranslateView.height / 2.0) + (mapCenter!!.y - extent.center.y) / mapResolution
            mContentTranslateView.translationX = (xMovePlus - mContentTranslateView.width / 2.0).toFloat()
            mContentTranslateView.translationY = (yMovePlus - mContentTranslateView.height / 2.0).toFloat()

            mapCenterChange()

            var max = Math.max(extent.width() / width, extent.height() / height)

            // Fits the extent at ratio 2 as setExtent does, but no mapDraw follows, so callers
            // must redraw.
            zoomToResolution(max * 2, null)

        }

    }

    /**
     * The parameter shadows the property, so this.mapResolution below is the current resolution.
     * Returns early without a center; the pivot defaults to the view center.
     */
    private fun zoomToResolution(mapResolution: Double, mapCenterPoint: Point?) {
        if (mapCenter==null){
           return
        }
        var pivot = mapCenterPoint ?: Point(width / 2.0, height / 2.0)
        // Zoom factor = current / target resolution. Example: 0.02 to 0.01 gives 2, doubling the
        // scale.
        var offsetExtent = (this.mapResolution / mapResolution).toFloat()
        var chScale = mContentScaleView.scaleX * offsetExtent
        // Screen distance of Center Point of translate ChildLayout
        var nowChildToParentDisX = (mContentTranslateView.width / 2).toFloat()
        var nowChildToParentDisY = (mContentTranslateView.height / 2).toFloat()
        var originChildToParentDisX = (mContentScaleView.right - mContentScaleView.left) / 2.0
        var originChildToParentDisY = (mContentScaleView.bottom - mContentScaleView.top) / 2.0
        var nowPivotX = (mContentTranslateView.width / 2.0 + mContentTranslateView.translationX)
        var nowPivotY = (mContentTranslateView.height / 2.0 + mContentTranslateView.translationY)

        // Same pivot formula as onScale. Example: pivot 500 on 1000-wide containers with
        // translation 100 and factor 2 gives 0 + (100 + 500 − 500) × 2 = 200.
        var px =
            pivot.x - originChildToParentDisX + ((nowPivotX - nowChildToParentDisX - pivot.x + originChildToParentDisX) * offsetExtent)
        var py =
            pivot.y - originChildToParentDisY + (nowPivotY - nowChildToParentDisY - pivot.y + originChildToParentDisY) * offsetExtent


        mContentTranslateView.translationX = px.toFloat()
        mContentTranslateView.translationY = py.toFloat()
        mContentScaleView.scaleX = chScale
        mContentScaleView.scaleY = chScale
        // The resolution is recomputed from the new scale, not assigned from the argument.
        mapResolutionChanged()
    }

    fun addLayer(layer: Layer) {
        // Lays the layer out at the current size right away; the scale container's onLayout sizes
        // it again on later passes.
        layer.layout(0, 0 , width , height )
        mContentScaleView.addView(layer)
    }

    private fun initLayerInfo(layer: Layer) {
        setMaxExtent(Envelope(0.0,0.0,width.toDouble(),height.toDouble()))
    }

    fun addLayer(layer: Layer, position: Int) {
        layer.layout(0, 0 , width , height )
        mContentScaleView.addView(layer, position)
    }

    public override fun removeAllViews() {
        // childCount is overridden to count layers, so each layer is closed before the container
        // is emptied.
        for (i in 0 until childCount) {
            (mContentScaleView.getChildAt(i) as Layer).closeLayer()
        }
        mContentScaleView.removeAllViews()
    }

    /**
     * This override and those below redirect the ViewGroup child API to the layer container, so
     * indexes refer to layers.
     */
    override fun getChildCount(): Int {
        return mContentScaleView.childCount
    }

    override fun getChildAt(index: Int): Layer {
        return mContentScaleView.getChildAt(index) as Layer
    }


    override fun removeView(view: View) {
        mContentScaleView.removeView(view)
    }

    override fun removeViewAt(index: Int) {
        mContentScaleView.removeViewAt(index)
    }

    override fun indexOfChild(child: View): Int {
        return mContentScaleView.indexOfChild(child)
    }

    fun removeLayer(layer: Layer) {
        this.removeView(layer)
    }

    fun removeLayer(position: Int) {
        // Resolves the index through the overridden getChildAt, then removes that layer.
        this.removeLayer(this.getLayer(position))
    }

    fun melranexMapPointToView(point: com.melranex.smap.geometry.Point): Point {
        var extent = getMapExtent()
        var aScale = width / extent.width()
        // Uses the visible extent; y is flipped so that yMax maps to the top. The translate
        // container's layout offsets are subtracted, and onLayout puts them at 0.
        return Point((point.x-extent.xMin) * aScale -mContentTranslateView.left, (extent.yMax-point.y) * aScale-mContentTranslateView.top)
    }

    fun getLayer(position: Int): Layer {
        return this.getChildAt(position)
    }



    /**
     * 地图坐标转视图坐标
     * @param point 地图坐标点
     */
    fun melranexMapRegionToPoint(point: Point): Point? {

        // Converts into the layers' unscaled frame from maxExtent and maxResolution, ignoring pan
        // and pinch. Example: width 1000, maxResolution 0.02, center x 10 and point x 12 give 600.
        // loadMap must have set maxExtent or !! throws.
        var px =
            (this.width / 2.0  - ((maxExtent!!.center.x - point.x)) / maxResolution) * mContentviewScale +
                    (1-mContentviewScale)*width/2.0
        var py =
            (this.height / 2.0  - ((maxExtent!!.center.y - point.y)) / maxResolution) * mContentviewScale +
                    (1-mContentviewScale)*height/2.0

        return Point(px, py)
    }

    fun test(point: Point):Point{
        var px =
            (this.width / 2.0  - ((maxExtent!!.center.x - point.x)) / maxResolution) * mContentviewScale  +
                    (1-mContentviewScale)*width/2.0
        var py =
            (this.height / 2.0  - ((point.y -maxExtent!!.center.y)) / maxResolution) * mContentviewScale  +
                    (1-mContentviewScale)*height/2

        return Point(px, py)
    }


    /**
     * 屏幕范围转地图范围
     */
    fun melranexScreenRegionToMap(extent: Rect): Envelope {
        val mapExtent = getMapExtent()

        // One factor, map width per pixel, serves both axes. y is offset from yMin without
        // flipping.
        var scale = mapExtent.width() / width
        val x = extent.centerX()*scale+mapExtent.xMin
        val y =extent.centerY()*scale+mapExtent.yMin
        var halfWidth = extent.width()*scale/2
        var halfHeight = extent.height()*scale/2
        return Envelope(x-halfWidth, y-halfHeight,x+halfWidth,y+halfHeight)

    }
/**
 * 地图范围转屏幕范围
 */
    fun melranexMapRegionToScreenLess(extent: Envelope): Rect? {
        val mapExtent = getMapExtent()
        val scale = width / mapExtent.width()
        // y is flipped from mapExtent.yMax. Coordinates are truncated by toInt, not rounded.
        val rectLeft = (extent.xMin - mapExtent.xMin) * scale
        val rectTop = (mapExtent.yMax - extent.yMax) * scale
        val rectWidth = extent.width()*scale
        val rectHeight = extent.height()*scale
        return Rect(rectLeft.toInt(), rectTop.toInt(), (rectLeft + rectWidth).toInt(), (rectTop + rectHeight).toInt())
    }

    /**
     * 地图范围转视图范围
     */
    fun melranexMapRegionToView1(envelope: Envelope): Rect? {
        if (maxExtent==null){
            return null
        }
        // The local width and height declared below shadow the View properties only after their
        // declarations, so these lines still use the view size.
        var viewXMin = (envelope.xMin - maxExtent!!.xMin ) / maxResolution * mContentviewScale +
                (1-mContentviewScale)*width/2.0
        var viewYMin = ((height / 2.0 ) - (envelope.yMax - maxExtent!!.center.y ) / maxResolution) * mContentviewScale +
                (1-mContentviewScale)*height/2

        var width = envelope.width() / maxResolution * mContentviewScale
        var height = envelope.height() / maxResolution * mContentviewScale
        return Rect(floor(viewXMin.toFloat()).toInt(), floor(viewYMin.toFloat()).toInt(), ceil(viewXMin + width).toInt(), ceil(viewYMin + height).toInt())

    }
    fun melranexMapRegionToView(envelope: Envelope): Rect? {
        if (maxExtent==null){
            return null
        }
        var viewXMin = (width / 2.0 - (maxExtent!!.center.x - envelope.xMin  ) / maxResolution) * mContentviewScale +
                (1-mContentviewScale)*width/2.0
        var viewYMin = ((height / 2.0 ) - (maxExtent!!.center.y - envelope.yMin ) / maxResolution) * mContentviewScale +
                (1-mContentviewScale)*height/2.0

        var width = envelope.width() / maxResolution * mContentviewScale
        var height = envelope.height() / maxResolution * mContentviewScale
        // floor and ceil widen the rectangle to cover every partly touched pixel.
        return Rect(floor(viewXMin).toInt(), floor(viewYMin).toInt(), ceil(viewXMin + width).toInt(), ceil(viewYMin + height).toInt())

    }
    fun melranexMapRegionToScreenView(envelope: Envelope): Rect? {
        if (maxExtent==null){
            return null
        }
        if (mapCenter!=null){
            var mapExtent=getMapExtent()
            //地图坐标到屏幕坐标的缩放
            var ScreenScale= width/mapExtent.width()
            // Both axes use width / map width, and y is measured up from yMin without flipping.
            // Returns null without maxExtent or a center.
            var xMin=(envelope.xMin - mapExtent.xMin)*ScreenScale
            var xMax=(envelope.xMax - mapExtent.xMin)*ScreenScale
            var yMin=(envelope.yMin - mapExtent.yMin)*ScreenScale
            var yMax=(envelope.yMax - mapExtent.yMin)*ScreenScale

            return Rect(floor(xMin).toInt(), floor(yMin).toInt(), ceil(xMax).toInt(), ceil(yMax).toInt())
        }
        return null
    }
    fun melranexMapRegionToScreenView1(width:Int,envelope: Envelope): Rect? {
        if (maxExtent==null){
            return null
        }
        var mapExtent=getMapExtent()

        //地图坐标到屏幕坐标的缩放
        var ScreenScale= width/mapExtent.width()

        var xMin=(envelope.xMin - mapExtent.xMin)*ScreenScale
        var xMax=(envelope.xMax - mapExtent.xMin)*ScreenScale
        // Uses the caller's pixel width. Because y is flipped, envelope.yMax gives the top and
        // yMin the bottom. Example: visible yMax 20, envelope y 10 to 15 and scale 50 give top 250
        // and bottom 500.
        var yMin=(mapExtent.yMax - envelope.yMin)*ScreenScale
        var yMax=(mapExtent.yMax - envelope.yMax)*ScreenScale

        return Rect(floor(xMin).toInt(), floor(yMax).toInt(), ceil(xMax).toInt(), ceil(yMin).toInt())

    }
    fun melranexMapRegionToScreenView(envelope: Envelope,width:Int): Rect? {
        if (maxExtent==null){
            return null
        }

        var mapExtent=getMapExtent()

            //地图坐标到屏幕坐标的缩放
        var ScreenScale= width/mapExtent.width()

        var xMin=(envelope.xMin - mapExtent.xMin)*ScreenScale
        var xMax=(envelope.xMax - mapExtent.xMin)*ScreenScale
        var yMin=(mapExtent.yMax - envelope.yMin)*ScreenScale
        var yMax=(mapExtent.yMax - envelope.yMax)*ScreenScale

        return Rect(floor(xMin).toInt(), floor(yMax).toInt(), ceil(xMax).toInt(), ceil(yMin).toInt())

    }
    /**
     * 地图坐标转屏幕坐标
     */
    fun melranexMapPointToScreenXY(point: Point,extent:Envelope=getMapExtent(),ratio:Double? =null): Point {
        // The default extent is read at each call; ratio overrides width / extent width for both
        // axes, and y is not flipped.
        return Point((point.x-extent.xMin) * (ratio?:(width / extent.width())) , (point.y-extent.yMin)* (ratio?:(width/extent.width())))
    }

    /**
     * 屏幕坐标转地图坐标，melranexMapPointToScreenXY 的逆运算
     */
    fun toMapPoint(x: Float, y: Float): Point {
        val extent = getMapExtent()
        // Inverse of melranexMapPointToScreenXY at the visible extent, so y also uses the
        // width-based factor.
        return Point(extent.xMin + x * extent.width() / width, extent.yMin + y * extent.width() / width)
    }

    fun toMapPoint(x: Int, y: Int): Point = toMapPoint(x.toFloat(), y.toFloat())

    fun melranexMapLengthToScreen(length: Double?): Double {
        if (length == null) return 0.0
        // A null length gives 0.0; otherwise the map length is multiplied by pixels per map unit.
        var scale = width / getMapExtent().width()
        return (length * scale)
    }

    /**
     * Returns metres, converting the visible width through degreeToMeter; melranexScreenLength below
     * returns plain map units. Both return 0 without a center, and this one also returns 0 without
     * a spatial reference.
     */
    fun melranexScreenLengthToMap(length: Double): Double {
        //角度转换
            if (mapCenter != null) {
            var mapExtent=getMapExtent()
            var mapWidth: Double? = null
            if (sSpatialReference!=null) {
                mapWidth = sSpatialReference!!.degreeToMeter(mapExtent.width(), mapCenter!!.y)
            }
            if (mapWidth != null) {
                // Example: a visible width of 2000 m on a 1000-pixel view makes 50 pixels equal
                // 100 m.
                return ( mapWidth* length/width)
            }
        }
        return 0.0
    }
    fun melranexScreenLength(length: Double): Double {
        if (mapCenter != null) {
            var mapExtent=getMapExtent()
            var mapWidth=(mapExtent.width())

            return ( mapWidth* length/width)
        } else {
            return 0.0
        }
    }

    fun toScreenPoint(mX: Double, mY: Double): com.melranex.smap.geometry.PointInfo {
        return com.melranex.smap.geometry.PointInfo(100.0, 100.0, 0.0)
    }

    fun getDrawingMapCache(): Bitmap {
        // Measures and lays the view out at exactly its current size and position, then draws it
        // into a new ARGB_4444 bitmap.
        var mapcache = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444)
        val c = Canvas(mapcache)
        this.measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
        /* Layout the Map */
        this.layout(x.toInt(), y.toInt(), x.toInt() + measuredWidth, y.toInt() + measuredHeight)
        /* Draw into the Cache */
        this.draw(c)

        return mapcache
    }

    // Closes and removes all layers
    fun destroy() {
        this.removeAllViews()
    }

    fun setOnSingleTapListener(listen: IMapViewTouch?) {
        this.listen = listen
    }

    fun setOnLongTouchListener(listen: IMapViewLongTouch?) {
        this.longListen = listen
    }


    fun pan() {

    }

    fun isDegree():Boolean{
        // False when mapWkt is null. Otherwise true unless the WKT contains "projcs[", ignoring
        // case.
        return mapWkt?.let { wkt->
            !wkt.lowercase().contains("projcs[".lowercase())
        }?:false
    }
    fun mapInterface(mapInterface: MapView.MapInterface){
        // Holds a single callback, and each call replaces the previous one.
        this.mapInterface=mapInterface
    }
    interface MapInterface{
        /**
         * Returning true means the callback handled the scroll and the view does not pan itself.
         */
        fun actionScroll(x: Float, y: Float): Boolean
        fun singleTapConfirmed(event: MotionEvent)
        fun initMap()
        fun scaleChange()
        fun actionDown(event: MotionEvent)
        fun actionUp(event: MotionEvent)
    }
}
