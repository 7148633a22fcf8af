/*
 * Robolectric tests for the draw view. start() opens CanvasActivity with a fixed two-rectangle
 * model, clicks R.id.mSwitchTxt, and keeps the map view found inside R.id.mDrawLayout. Helpers
 * send touches given in map coordinates, type values into input dialogs, and read back the draw
 * copy (layer 0 of that map) and the combine view's layer. Most tests check that each edit of the
 * copy is mirrored into the combine view's current polygon, while the far rectangle stays as it
 * was. A 6-unit edge shows as 600 in distance unit 1, so map lengths read as metres.
 */
package com.melranex.scanvas.ui.fragment

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.melranex.scanvas.CanvasActivity
import com.melranex.scanvas.R
import com.melranex.scanvas.utils.DialogUtils
import com.melranex.smap.geometry.GeometryUtils
import com.melranex.smap.geometry.Point
import com.melranex.smap.geometry.Polygon
import com.melranex.smap.layer.CanvasLayer
import com.melranex.smap.layer.CombineLayer
import com.melranex.smap.view.MapView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
 * The draw view's jobs, run in the canvas editor as the module starts it: the model holds
 * a rectangle far to the right and the current rectangle (0,0) (0,4) (6,4) (6,0), whose copy the
 * draw view edits. Its edge 1 runs from (0,4) to (6,4).
 */
@RunWith(RobolectricTestRunner::class)
class DrawFragmentTest {
    private lateinit var activity: CanvasActivity
    private lateinit var mapView: MapView

    /**
     * The polygon of the draw map's first layer; it is null once the polygon is deleted.
     */
    private val drawPolygon: Polygon? get() = (mapView.getLayer(0) as CanvasLayer).polygon
    /**
     * Looked up again on each read, so it always reflects the fragment that is attached.
     */
    private val combineLayer: CombineLayer
        get() = activity.supportFragmentManager.fragments.filterIsInstance<CombineFragment>().single().combineLayer

    private fun start(distanceUnit: Int = 3, areaUnit: Int = 0) {
        // The far rectangle comes first, so the one at the origin is the last entry and therefore
        // current.
        val model = """{"donotRemind":[],"isSuccess":false,"distanceUnit":$distanceUnit,"areaUnit":$areaUnit,"polygonArray":[
            {"polygonJSON":{"rings":[[[20.0,0.0],[20.0,4.0],[26.0,4.0],[26.0,0.0]]]},"angle":0,"showLengthIndexArray":[0,1,2,3]},
            {"polygonJSON":{"rings":[[[0.0,0.0],[0.0,4.0],[6.0,4.0],[6.0,0.0]]]},"angle":0,"showLengthIndexArray":[0,1,2,3]}]}"""
        val intent = Intent(RuntimeEnvironment.getApplication(), CanvasActivity::class.java).putExtra("model", model)
        activity = Robolectric.buildActivity(CanvasActivity::class.java, intent).setup().get()
        idle()
        click(R.id.mSwitchTxt)
        mapView = activity.findViewById<View>(R.id.mDrawLayout).findViewById(R.id.mMapView)
    }

    /**
     * With the default 0 it runs only tasks that are already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun screen(x: Double, y: Double) = mapView.melranexMapPointToScreenXY(Point(x, y))

    private fun touch(downTime: Long, action: Int, p: Point) {
        val event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, p.x.toFloat(), p.y.toFloat(), 0)
        mapView.dispatchTouchEvent(event)
        event.recycle()
    }

    /**
     * After the up it advances half a second of virtual time before the test asserts.
     */
    private fun tap(x: Double, y: Double) {
        val p = screen(x, y)
        val downTime = SystemClock.uptimeMillis()
        touch(downTime, MotionEvent.ACTION_DOWN, p)
        touch(downTime, MotionEvent.ACTION_UP, p)
        idle(500)
    }

    /**
     * dx and dy are pixel offsets, not map units. The 20 ms pause separates the down from the
     * single move.
     */
    private fun drag(x: Double, y: Double, dx: Double, dy: Double) {
        val from = screen(x, y)
        val to = Point(from.x + dx, from.y + dy)
        val downTime = SystemClock.uptimeMillis()
        touch(downTime, MotionEvent.ACTION_DOWN, from)
        idle(20)
        touch(downTime, MotionEvent.ACTION_MOVE, to)
        touch(downTime, MotionEvent.ACTION_UP, to)
        idle(500)
    }

    /** Types into the input dialog opened by [id] and confirms. */
    private fun enter(id: Int, value: String) {
        click(id)
        // The cast throws if the latest dialog is not a DialogUtils.
        val dialog = ShadowDialog.getLatestDialog() as DialogUtils
        dialog.findViewById<EditText>(R.id.mInputEditTxt).setText(value)
        dialog.findViewById<Button>(R.id.mRightBtn).performClick()
        idle()
    }

    /** The app's toasts go through utilcode, which shows its own text view in a Toast. */
    private fun toast() = ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message).text.toString()

    /**
     * A flat list x0, y0, x1, y1, … of the polygon's vertices.
     */
    private fun points(polygon: Polygon?) = polygon!!.shape.pointsOfShape.toList()

    /** The combine view's current polygon holds the same points as the draw copy; the other one is untouched. */
    private fun assertCombineFollows() {
        val combine = combineLayer
        // The current polygon is the last one in the list, as the same instance.
        assertSame(combine.polygons.last(), combine.polygon)
        assertEquals(points(drawPolygon), points(combine.polygon))
        assertEquals(listOf(20.0, 0.0, 20.0, 4.0, 26.0, 4.0, 26.0, 0.0), points(combine.polygons.first()))
    }

    private fun assertPoints(expected: List<Double>, actual: List<Double>) {
        assertEquals(expected.size, actual.size)
        // The message names the failing index and the whole list, and each value is compared
        // within 1e-6.
        expected.indices.forEach { assertEquals("value $it of $actual", expected[it], actual[it], 1e-6) }
    }

    /** The draw copy's extent, still centred on (3,2). */
    private fun assertExtent(width: Double, height: Double) {
        // Every resize tested here keeps the centre at (3,2), the middle of the 6×4 rectangle.
        val extent = drawPolygon!!.extent!!
        assertEquals(width, extent.width(), 1e-6)
        assertEquals(height, extent.height(), 1e-6)
        assertEquals(3.0, extent.center.x, 1e-6)
        assertEquals(2.0, extent.center.y, 1e-6)
    }

    @Test
    fun tapAnEdgeShowsItsLengthAndAngleAndTogglesTheLockedEnd() {
        start(distanceUnit = 1)
        // (3,4) is the midpoint of edge 1, from (0,4) to (6,4). Its length of 6 units shows as 600
        // in unit 1, and it points along +x, so the angle is 0.
        tap(3.0, 4.0)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.mPolylineControlLayout).visibility)
        assertEquals("600", text(R.id.mLengthEdit))
        assertEquals("厘米", text(R.id.mLengthUnitTxt))
        assertEquals("0", text(R.id.mLengthAngleEdit))

        // tapping the unlocked end (6,4) locks it: the edge now points from it back to (0,4)
        tap(6.0, 4.0)
        assertEquals("180", text(R.id.mLengthAngleEdit))
        assertEquals("600", text(R.id.mLengthEdit))

        // a tap on no edge hides the panel
        tap(3.0, 2.0)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.mPolylineControlLayout).visibility)
    }

    @Test
    fun dragAVertexAndThePolygon() {
        start()
        val resolution = mapView.mapResolution
        // The vertex moves by the pixel offset times the resolution. Since −30 px gives 4 −
        // 30·res, map y changes with the same sign as screen y.
        drag(6.0, 4.0, -40.0, -30.0)
        assertPoints(listOf(0.0, 0.0, 0.0, 4.0, 6 - 40 * resolution, 4 - 30 * resolution, 6.0, 0.0), points(drawPolygon))
        assertCombineFollows()

        val before = points(drawPolygon)
        // The drag starts inside the polygon, so every x shifts by 30·res and every y by 20·res.
        drag(3.0, 2.0, 30.0, 20.0)
        assertPoints(before.mapIndexed { i, v -> v + (if (i % 2 == 0) 30 else 20) * resolution }, points(drawPolygon))
    }

    @Test
    fun setThePolygonsAngleWithinZeroTo360() {
        start()
        enter(R.id.mAngleEdit, "90")
        assertEquals(90, drawPolygon!!.angle)
        // Turning the 6×4 rectangle by 90° about its centre gives a 4×6 extent.
        assertExtent(4.0, 6.0)
        assertEquals("90", text(R.id.mAngleEdit))
        assertEquals(90, combineLayer.polygon!!.angle)
        assertCombineFollows()

        // 361 is out of range: a toast is shown and the angle stays at 90.
        enter(R.id.mAngleEdit, "361")
        assertEquals("角度只支持输入0-360的正整数范围", toast())
        assertEquals(90, combineLayer.polygon!!.angle)
        assertExtent(4.0, 6.0)

        // the angle is absolute: 0 turns the rectangle back
        enter(R.id.mAngleEdit, "0")
        // Entering 0 after 90 restores the original points, so each entry sets the angle
        // absolutely rather than adding to it.
        assertPoints(listOf(0.0, 0.0, 0.0, 4.0, 6.0, 4.0, 6.0, 0.0), points(drawPolygon))
        assertCombineFollows()
    }

    @Test
    fun inputTheDialogRefusesKeepsItOpenForCorrection() {
        start()
        click(R.id.mAngleEdit)
        val dialog = ShadowDialog.getLatestDialog() as DialogUtils
        val input = dialog.findViewById<EditText>(R.id.mInputEditTxt)
        input.setText("9.5")
        dialog.findViewById<Button>(R.id.mRightBtn).performClick()
        // A decimal is refused, and the dialog stays open so the value can be corrected.
        assertEquals("只能输入整数", toast())
        assertTrue(dialog.isShowing)

        input.setText("90")
        dialog.findViewById<Button>(R.id.mRightBtn).performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertEquals(90, drawPolygon!!.angle)
    }

    @Test
    fun setThePolygonsAreaInTheCurrentUnitAboveZero() {
        start(areaUnit = 1)
        assertEquals("亩", text(R.id.mUnitTxt))
        enter(R.id.mAreaEdit, "0")
        assertEquals("面积只支持输入>0的数字范围", toast())
        // 0 is refused, and the area stays at 6 × 4 = 24.
        assertEquals(24.0, GeometryUtils.geometryArea(drawPolygon, null), 1e-9)

        enter(R.id.mAreaEdit, "1.5")
        // 1.5 in area unit 1 is 1.5 × 666.6667 square map units. The shape is scaled evenly about
        // its centre by √(new area / 24), so both sides grow by the same factor.
        assertEquals(1.5 * 666.6667, GeometryUtils.geometryArea(drawPolygon, null), 1e-6)
        val scale = Math.sqrt(1.5 * 666.6667 / 24)
        assertExtent(6 * scale, 4 * scale)
        assertEquals("1.5", text(R.id.mAreaEdit))
        assertCombineFollows()
    }

    @Test
    fun setTheSelectedEdgesLengthAndAngle() {
        start(distanceUnit = 1)
        tap(3.0, 4.0)
        // The end (0,4) stays fixed, and 300 in unit 1 is 3 units, so (6,4) moves to (3,4).
        enter(R.id.mLengthEdit, "300")
        assertPoints(listOf(0.0, 0.0, 0.0, 4.0, 3.0, 4.0, 6.0, 0.0), points(drawPolygon))
        assertEquals("300", text(R.id.mLengthEdit))
        assertCombineFollows()

        enter(R.id.mLengthAngleEdit, "90")
        // The angle is measured at the fixed end (0,4). At 90° the 3-unit edge points toward
        // smaller y and ends at (0,1), so 0° is +x and 90° is −y.
        assertPoints(listOf(0.0, 0.0, 0.0, 4.0, 0.0, 1.0, 6.0, 0.0), points(drawPolygon))
        assertEquals("90", text(R.id.mLengthAngleEdit))
        assertEquals("300", text(R.id.mLengthEdit))
        assertCombineFollows()
    }

    @Test
    fun theClosingEdgeScalesFromTheEndLockedByATap() {
        start()
        // the closing edge (6,0) to (0,0) is locked at (0,0); a tap on (6,0) locks that end instead
        tap(3.0, 0.0)
        assertEquals("0", text(R.id.mLengthAngleEdit))
        tap(6.0, 0.0)
        assertEquals("180", text(R.id.mLengthAngleEdit))
        // In metres, the free end moves from (0,0) to 6 − 4 = 2 along the edge, giving (2,0),
        // while (6,0) stays.
        enter(R.id.mLengthEdit, "4")
        assertPoints(listOf(2.0, 0.0, 0.0, 4.0, 6.0, 4.0, 6.0, 0.0), points(drawPolygon))
        assertEquals("4", text(R.id.mLengthEdit))
        assertCombineFollows()
    }

    @Test
    fun showOrHideTheSelectedEdgesLength() {
        start()
        tap(3.0, 4.0)
        val showImg = activity.findViewById<ImageView>(R.id.mShowImg)
        assertEquals(R.mipmap.btn_switch_open, shadowOf(showImg.drawable).createdFromResId)

        click(R.id.mShowImg)
        // Hiding removes edge 1 from the shown indices in both views.
        assertEquals(listOf(0, 2, 3), drawPolygon!!.showLengthIndexArray)
        assertEquals(listOf(0, 2, 3), combineLayer.polygon!!.showLengthIndexArray)
        assertEquals(R.mipmap.btn_switch_shut, shadowOf(showImg.drawable).createdFromResId)

        click(R.id.mShowImg)
        // Showing again appends 1 at the end instead of restoring the sorted order.
        assertEquals(listOf(0, 2, 3, 1), combineLayer.polygon!!.showLengthIndexArray)
        assertEquals(R.mipmap.btn_switch_open, shadowOf(showImg.drawable).createdFromResId)
    }

    @Test
    fun deleteThePolygonAfterTheConfirmation() {
        start()
        click(R.id.mDeleteImg)
        val cancel = ShadowDialog.getLatestDialog() as DialogUtils
        assertEquals("删除图形", cancel.findViewById<TextView>(R.id.mTitleTxt).text.toString())
        // The left button cancels: both polygons remain, and the copy keeps its four vertices (8
        // values).
        cancel.findViewById<Button>(R.id.mLeftBtn).performClick()
        idle()
        assertEquals(2, combineLayer.polygons.size)
        assertEquals(8, points(drawPolygon).size)

        click(R.id.mDeleteImg)
        (ShadowDialog.getLatestDialog() as DialogUtils).findViewById<Button>(R.id.mRightBtn).performClick()
        idle()
        // After the confirmed delete the draw copy is gone, the combine view has no current
        // polygon, and only the far rectangle remains. The combine layout is visible again.
        assertNull(drawPolygon)
        assertNull(combineLayer.polygon)
        assertEquals(listOf(20.0, 0.0, 20.0, 4.0, 26.0, 4.0, 26.0, 0.0), points(combineLayer.polygons.single()))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.mCombineLayout).visibility)
    }
}
