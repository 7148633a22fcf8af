/*
 * Robolectric tests that start CanvasActivity with a JSON model in the "model" extra, then drive
 * CombineFragment's map with synthetic touches, control-bar clicks and dialog buttons. start()
 * fills the activity, fragment and mapView fields that every other helper reads, so each test
 * calls it first. Calling it again replaces all three fields. Gestures are given in map
 * coordinates and turned into screen pixels through the map view, so assertions can compare
 * polygon extents in map units. Each action ends by idling the main looper, so posted UI work and
 * dialogs exist before anything is asserted.
 */
package com.melranex.scanvas.ui.fragment

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.resource.gif.GifDrawable
import com.melranex.scanvas.CanvasActivity
import com.melranex.scanvas.R
import com.melranex.scanvas.common.BaseApplication
import com.melranex.scanvas.data.enum_.ControlEnum
import com.melranex.smap.common.LayerSIngleTapEnum
import com.melranex.smap.geometry.Envelope
import com.melranex.smap.geometry.Point
import com.melranex.smap.geometry.Polygon
import com.melranex.smap.layer.CanvasLayer
import com.melranex.smap.view.MapView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The combine view, driven through the editor as CanvasModule starts it: the polygons come in the
 * "model" extra, the last one is current.
 */
@RunWith(RobolectricTestRunner::class)
class CombineFragmentTest {

    /**
     * Set by start(); reassigned whenever a test calls start() again.
     */
    private lateinit var activity: CanvasActivity
    private lateinit var fragment: CombineFragment
    private lateinit var mapView: MapView

    /**
     * Builds one polygon entry in the model's JSON: an axis-aligned rectangle as an unclosed ring
     * in corner order, angle 0, with all four edge lengths shown. For example, rect(0, 0, 4, 4)
     * gives the ring (0,0) (4,0) (4,4) (0,4).
     */
    private fun rect(x0: Int, y0: Int, x1: Int, y1: Int) =
        """{"polygonJSON":{"rings":[[[$x0,$y0],[$x1,$y0],[$x1,$y1],[$x0,$y1]]]},"angle":0,"showLengthIndexArray":[0,1,2,3]}"""

    /** Starts the editor with these polygons (the last one current); returns them in that order. */
    private fun start(vararg polygons: String, distanceUnit: Int = 3): List<Polygon> {
        // The polygons go into polygonArray in argument order, so a destructuring such as val (b,
        // a) = start(...) names them by position. The area unit is fixed at 0.
        val model = """{"distanceUnit":$distanceUnit,"areaUnit":0,"polygonArray":[${polygons.joinToString(",")}]}"""
        val intent = Intent(RuntimeEnvironment.getApplication(), CanvasActivity::class.java).putExtra("model", model)
        // setup() takes the activity through create, start and resume before the looper is idled.
        activity = Robolectric.buildActivity(CanvasActivity::class.java, intent).setup().get()
        idle()
        // single() throws unless exactly one CombineFragment is attached.
        fragment = activity.supportFragmentManager.fragments.filterIsInstance<CombineFragment>().single()
        mapView = fragment.requireView().findViewById(R.id.mMapView)
        // A snapshot of the list, but its elements are the layer's own Polygon objects, so later
        // moves show up in them and assertSame can compare them with the layer's current polygon.
        return fragment.combineLayer.polygons.toList()
    }

    /**
     * Advances one second of virtual time, which runs tasks posted now and those delayed by up to
     * a second.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun touch(action: Int, at: Point, downTime: Long) {
        // Every event of one gesture shares the same downTime; the event time is the current
        // uptime, and metaState is 0.
        val event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, at.x.toFloat(), at.y.toFloat(), 0)
        mapView.dispatchTouchEvent(event)
        event.recycle()
    }

    private fun screen(map: Point) = mapView.melranexMapPointToScreenXY(map)

    /**
     * A down and an up at the same pixel with no move between them.
     */
    private fun tap(map: Point) {
        val t = SystemClock.uptimeMillis()
        touch(MotionEvent.ACTION_DOWN, screen(map), t)
        touch(MotionEvent.ACTION_UP, screen(map), t)
        idle()
    }

    /**
     * A single MOVE jumps straight to the target before the up, so the whole offset arrives in one
     * step.
     */
    private fun drag(from: Point, to: Point) {
        val t = SystemClock.uptimeMillis()
        touch(MotionEvent.ACTION_DOWN, screen(from), t)
        touch(MotionEvent.ACTION_MOVE, screen(to), t)
        touch(MotionEvent.ACTION_UP, screen(to), t)
        idle()
    }

    private fun clickItem(list: RecyclerView, position: Int) {
        // Scrolling first makes sure a view holder is bound for the position; otherwise the !!
        // throws.
        list.scrollToPosition(position)
        idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    private fun click(view: View) {
        view.performClick()
        idle()
    }

    /**
     * Whichever dialog was shown last, by any code, so each call must follow the action that
     * opened the expected dialog.
     */
    private fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

    /** utilcode's ToastUtils puts the text into its own toast view. */
    private fun latestToast() =
        ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message).text.toString()

    private fun controlBar(): RecyclerView = fragment.requireView().findViewById(R.id.mRecyclerView)

    /** Picks an operation from the control bar and its variant, closing the tutorial if it shows. */
    private fun operate(control: ControlEnum, variant: Int) {
        // Uses the enum ordinal as the adapter position, so the control bar's order must match
        // ControlEnum.
        clickItem(controlBar(), control.ordinal)
        // The safe call skips the close step when no tutorial appears, for example after
        // don't-remind. Either way, the next latestDialog() is the variant drop-down.
        latestDialog().findViewById<View>(R.id.mCloseAddImg)?.let { click(it) }
        clickItem(latestDialog().findViewById(R.id.mPopRecyclerView), variant)
    }

    private fun text(id: Int) = fragment.requireView().findViewById<TextView>(id).text.toString()

    private fun center(p: Polygon) = p.extent!!.center

    private fun assertExtent(expected: Envelope, p: Polygon) {
        val e = p.extent!!
        // Rounding to six decimals absorbs floating-point error, so the four bounds can be
        // compared as one exact list.
        assertEquals(listOf(expected.xMin, expected.yMin, expected.xMax, expected.yMax), listOf(e.xMin, e.yMin, e.xMax, e.yMax).map { Math.round(it * 1e6) / 1e6 })
    }

    @Test
    fun tapMakesAPolygonCurrentWithItsCopyInTheDrawViewAndDragMovesIt() {
        // b is the first polygon and a the last, which is why a starts as current.
        val (b, a) = start(rect(8, 1, 10, 3), rect(0, 0, 4, 4))
        assertSame(a, fragment.combineLayer.polygon)

        // The centre of b, (9, 2), lies only inside b.
        tap(center(b))
        assertSame(b, fragment.combineLayer.polygon)
        val draw = activity.supportFragmentManager.fragments.filterIsInstance<DrawFragment>().single()
        // The draw view's first map child is taken as the layer holding the edited copy: a
        // different object with equal points.
        val copy = (draw.requireView().findViewById<MapView>(R.id.mMapView).getChildAt(0) as CanvasLayer).polygon!!
        assertNotSame(b, copy)
        assertEquals(b.shape.pointsOfShape, copy.shape.pointsOfShape)

        // the drag moves the polygon under the finger by the map distance dragged; the map stays
        val before = mapView.getMapExtent().xMin
        // Pixel positions are read back from the map view rather than assumed, so the expected
        // move is the pixel delta times the map resolution, close to (1, 2).
        val from = screen(Point(1.0, 1.0))
        drag(Point(1.0, 1.0), Point(2.0, 3.0))
        val to = screen(Point(2.0, 3.0))
        val dx = (to.x.toFloat() - from.x.toFloat()) * mapView.mapResolution
        val dy = (to.y.toFloat() - from.y.toFloat()) * mapView.mapResolution
        // (1, 1) lies inside a, not inside the now-current b. The drag therefore moves a from xMin
        // 0 and yMin 0 by exactly the dragged distance, while b stays put.
        assertEquals(dx, a.extent!!.xMin, 1e-6)
        assertEquals(dy, a.extent!!.yMin, 1e-6)
        assertExtent(Envelope(8.0, 1.0, 10.0, 3.0), b)
        // An unchanged map extent shows the drag moved a polygon rather than panning the view.
        assertEquals(before, mapView.getMapExtent().xMin, 1e-9)
    }

    @Test
    fun wholeFitsAllPolygonsAndTheTotalAreaShowsWithTwoOrMore() {
        start(rect(0, 0, 4, 4))
        // With one polygon the total-area label is hidden.
        assertFalse(fragment.requireView().findViewById<View>(R.id.mTotalAreaTxt).isShown)

        // The squares overlap in 2..4 × 2..4, so the union is 16 + 16 − 4 = 28, not 32.
        start(rect(0, 0, 4, 4), rect(2, 2, 6, 6))
        // the union's area, not the sum
        assertEquals("房屋总面积：28平方米", text(R.id.mTotalAreaTxt))
        assertTrue(fragment.requireView().findViewById<View>(R.id.mTotalAreaTxt).isShown)
        assertTrue(controlBar().isShown)

        // drag the empty map away, then fit all: the union's extent is centred in view
        drag(Point(-2.0, -3.0), Point(-1.0, -2.0))
        assertTrue(Math.abs(mapView.mapCenter!!.x - 3.0) > 0.5)
        click(fragment.requireView().findViewById(R.id.mWholeImg))
        // The union's extent is (0,0)–(6,6), whose centre is (3,3), and the view's extent strictly
        // contains it.
        assertEquals(3.0, mapView.mapCenter!!.x, 1e-4)
        assertEquals(3.0, mapView.mapCenter!!.y, 1e-4)
        val view = mapView.getMapExtent()
        assertTrue(view.xMin < 0 && view.yMin < 0 && view.xMax > 6 && view.yMax > 6)
    }

    @Test
    fun anOperationShowsItsTutorialUntilDontRemindThenItsVariantsAndCancels() {
        start(rect(10, 6, 12, 9), rect(0, 0, 4, 4))
        // No "donotRemind" list is given in the model, so tapping align first shows its tutorial
        // dialog with three steps.
        clickItem(controlBar(), ControlEnum.align.ordinal)
        val help = latestDialog()
        assertEquals("对齐操作示意图", help.findViewById<TextView>(R.id.mTitleTxt).text.toString())
        val steps = help.findViewById<RecyclerView>(R.id.mRecyclerView)
        assertEquals(3, steps.adapter!!.itemCount)
        steps.scrollToPosition(2)
        idle()
        val last = steps.findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals("3、自动对齐", last.findViewById<TextView>(R.id.mStepTxt).text.toString())
        // Glide decodes the GIF on its own threads
        val image = last.findViewById<ImageView>(R.id.mStepImg)
        // Glide decodes on background threads. The loop polls up to 250 times, 20 ms apart (about
        // 5 s), idling the main looper each time so the loaded drawable gets set.
        for (i in 0 until 250) {
            if (image.drawable is GifDrawable) break
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(image.drawable is GifDrawable)

        // don't remind again: stored in the model, the drop-down of variants follows
        click(help.findViewById(R.id.mCloseHelpTxt))
        assertFalse(help.isShowing)
        assertEquals(listOf(ControlEnum.align.ordinal), BaseApplication.model!!.donotRemind)
        val drop = latestDialog()
        assertTrue(drop.isShowing)
        val variants = drop.findViewById<RecyclerView>(R.id.mPopRecyclerView)
        assertEquals(6, variants.adapter!!.itemCount)
        // Variant index 3 of the six is the one whose label is asserted below; it sets the layer's
        // single-tap mode to topAlign.
        clickItem(variants, 3)
        assertFalse(drop.isShowing)
        assertEquals("上对齐", text(R.id.mTypeTxt))
        assertTrue(fragment.requireView().findViewById<View>(R.id.mControlHeaderLayout).isShown)
        assertEquals(LayerSIngleTapEnum.topAlign.id, fragment.combineLayer.singleTapEnum)

        // cancel: back to normal taps
        click(fragment.requireView().findViewById(R.id.mCancelControlTxt))
        assertFalse(fragment.requireView().findViewById<View>(R.id.mControlHeaderLayout).isShown)
        assertEquals(LayerSIngleTapEnum.normal.id, fragment.combineLayer.singleTapEnum)

        // the next time goes straight to the drop-down
        clickItem(controlBar(), ControlEnum.align.ordinal)
        assertNotSame(drop, latestDialog())
        assertNotNull(latestDialog().findViewById<View>(R.id.mPopRecyclerView))
    }

    @Test
    fun pointOverlapMovesTheOtherPolygonOntoTheChosenVertex() {
        // b spans 8..10 × 6..9; a, the current polygon, spans 0..4 × 0..4.
        val (b, a) = start(rect(8, 6, 10, 9), rect(0, 0, 4, 4))
        clickItem(controlBar(), ControlEnum.overlap.ordinal)
        assertEquals("点重合操作示意图", latestDialog().findViewById<TextView>(R.id.mTitleTxt).text.toString())
        click(latestDialog().findViewById(R.id.mCloseAddImg))
        assertEquals("点重合", text(R.id.mTypeTxt))

        // The first tap picks (4,4), a corner of the current polygon. The second picks (8,6), a
        // corner of b, so b is translated by (−4, −2) onto it: 8..10 × 6..9 becomes 4..6 × 4..7.
        tap(Point(4.0, 4.0))
        tap(Point(8.0, 6.0))
        assertExtent(Envelope(4.0, 4.0, 6.0, 7.0), b)
        assertExtent(Envelope(0.0, 0.0, 4.0, 4.0), a)
        // The operation runs once and then returns the layer to normal taps.
        assertEquals(LayerSIngleTapEnum.normal.id, fragment.combineLayer.singleTapEnum)
    }

    @Test
    fun sixAlignmentsLineTheTappedPolygonUpWithTheCurrentOne() {
        val (b, _) = start(rect(10, 6, 12, 9), rect(0, 0, 4, 4))
        // The alignments run in sequence on the same b, so each starts from where the previous one
        // left it. After the third, x stays 1..3; the top variant then only sets yMin to 0, bottom
        // sets yMax to 4, and the vertical centre puts the centre at y 2, giving 0.5..3.5.
        val expected = listOf(
            Envelope(0.0, 6.0, 2.0, 9.0),   // 左对齐
            Envelope(2.0, 6.0, 4.0, 9.0),   // 右对齐
            Envelope(1.0, 6.0, 3.0, 9.0),   // 水平居中对齐: centre x
            Envelope(1.0, 0.0, 3.0, 3.0),   // 上对齐
            Envelope(1.0, 1.0, 3.0, 4.0),   // 下对齐
            Envelope(1.0, 0.5, 3.0, 3.5)    // 垂直居中对齐: centre y
        )
        expected.forEachIndexed { variant, extent ->
            operate(ControlEnum.align, variant)
            // The centre is recomputed after each move, so the tap always hits b.
            tap(center(b))
            assertExtent(extent, b)
            assertEquals(LayerSIngleTapEnum.normal.id, fragment.combineLayer.singleTapEnum)
        }
    }

    @Test
    fun adsorbSnapsHorizontallyOrVerticallyAndSaysWhenItCannot() {
        // Here a smaller y reads as "above": c spans y −10..−8, over the current polygon's 0..4.
        val (b, c, _) = start(rect(8, 1, 10, 3), rect(1, -10, 3, -8), rect(0, 0, 4, 4))

        // c is above the current polygon: no horizontal contact
        operate(ControlEnum.adsorb, 0)
        // The horizontal variant cannot bring c into contact because c's y range does not overlap
        // 0..4. A dialog reports this, and c stays where it was.
        tap(center(c))
        val dialog = latestDialog()
        assertEquals("无法吸附", dialog.findViewById<TextView>(R.id.mTitleTxt).text.toString())
        assertEquals("吸附失败", dialog.findViewById<TextView>(R.id.mMsgTxt).text.toString())
        assertExtent(Envelope(1.0, -10.0, 3.0, -8.0), c)
        click(dialog.findViewById(R.id.mLeftBtn))

        // b comes from the right, c from above
        operate(ControlEnum.adsorb, 0)
        tap(center(b))
        // b slides left until it touches x = 4.
        assertExtent(Envelope(4.0, 1.0, 6.0, 3.0), b)
        operate(ControlEnum.adsorb, 1)
        tap(center(c))
        // The vertical variant slides c down until its yMax reaches 0, the current polygon's top.
        assertExtent(Envelope(1.0, -2.0, 3.0, 0.0), c)
    }

    @Test
    fun paddingPlacesThePolygonAtTheEnteredDistanceInTheCurrentUnit() {
        // With distance unit 1, an entered value of 150 is 1.5 map units.
        val (b, c, _) = start(rect(8, 1, 10, 3), rect(1, -10, 3, -8), rect(0, 0, 4, 4), distanceUnit = 1)

        // A tap on a polygon in padding mode opens the distance input dialog.
        fun enter(polygon: Polygon, value: String) {
            tap(center(polygon))
            val dialog = latestDialog()
            assertEquals("设置间隔长度", dialog.findViewById<TextView>(R.id.mTitleTxt).text.toString())
            assertEquals("厘米", dialog.findViewById<TextView>(R.id.mInputUnitTxt).text.toString())
            dialog.findViewById<EditText>(R.id.mInputEditTxt).setText(value)
            click(dialog.findViewById(R.id.mRightBtn))
        }

        operate(ControlEnum.padding, 0)
        // Non-numeric input is refused with a toast, and b does not move.
        enter(b, "abc")
        assertEquals("只能输入数字", latestToast())
        assertExtent(Envelope(8.0, 1.0, 10.0, 3.0), b)
        // 150 cm right of the current polygon
        enter(b, "150")
        // 4 + 1.5 = 5.5, so b's left side lies 1.5 units right of the current polygon's right side
        // at x 4.
        assertExtent(Envelope(5.5, 1.0, 7.5, 3.0), b)
        assertEquals(LayerSIngleTapEnum.normal.id, fragment.combineLayer.singleTapEnum)

        // 50 cm above it
        operate(ControlEnum.padding, 1)
        enter(c, "50")
        // The vertical variant puts c's yMax at 0 − 0.5 = −0.5, so c spans −2.5..−0.5.
        assertExtent(Envelope(1.0, -2.5, 3.0, -0.5), c)

        // 取消 leaves the padding mode
        operate(ControlEnum.padding, 1)
        tap(center(c))
        // The left button cancels the input; the mode returns to normal and c keeps its place.
        click(latestDialog().findViewById(R.id.mLeftBtn))
        assertEquals(LayerSIngleTapEnum.normal.id, fragment.combineLayer.singleTapEnum)
        assertExtent(Envelope(1.0, -2.5, 3.0, -0.5), c)
    }
}
