/*
 * Drives CanvasActivity under Robolectric as its callers start it, with or without a JSON "model"
 * extra. Each test clicks views and dialog buttons, then flushes the main looper before checking
 * four things: the combine fragment's layer, the draw layout's CanvasLayer, the shared
 * BaseApplication.model and the result the activity sets. Robolectric only records activities
 * started for a result, so the helpers launch HandDrawActivity, UnitActivity and
 * SingleChooseActivity by hand and relay their results back with receiveResult. Every action is
 * followed by idle(), so that posted work and dialogs settle before anything is asserted.
 */
package com.melranex.scanvas

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.melranex.scanvas.common.BaseApplication
import com.melranex.scanvas.data.model.CanvasModel
import com.melranex.scanvas.ui.activity.HandDrawActivity
import com.melranex.scanvas.ui.activity.SingleChooseActivity
import com.melranex.scanvas.ui.activity.UnitActivity
import com.melranex.scanvas.ui.fragment.CombineFragment
import com.melranex.smap.common.DistanceEnum
import com.melranex.smap.geometry.Polygon
import com.melranex.smap.layer.CanvasLayer
import com.melranex.smap.view.MapView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The canvas editor as its callers start it: the "model" extra, the bar, the add dialog, free
 * drawing, units, save and quit.
 */
@RunWith(RobolectricTestRunner::class)
class CanvasActivityTest {
    /**
     * A 6 by 4 ring of four corners, not closed by repeating the first. Its area is 24, which the
     * units test adds to a 6 by 6 square's 36.
     */
    private val rectangle = listOf(listOf(0.0, 0.0), listOf(0.0, 4.0), listOf(6.0, 4.0), listOf(6.0, 0.0))

    /**
     * Each ring becomes one polygon holding that single ring, with angle 0 and lengths shown on
     * edges 0 and 1. The units text is spliced in right after the opening brace, so a caller must
     * end it with a comma. The default empty string leaves only polygonArray.
     */
    private fun model(vararg rings: List<List<Double>>, units: String = "") =
        """{$units"polygonArray":[${rings.joinToString(",") { """{"polygonJSON":{"rings":[${Gson().toJson(it)}]},"angle":0,"showLengthIndexArray":[0,1]}""" }}]}"""

    /**
     * Runs the tasks queued on the main looper, so clicks, dialogs and posted layout work finish
     * before any assert.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * A null model starts the activity with no extra at all, which is the default-model case.
     */
    private fun start(model: String?): CanvasActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), CanvasActivity::class.java)
        model?.let { intent.putExtra("model", it) }
        // setup() takes the activity through create, start and resume, so its views and the
        // combine fragment exist when the test reads them.
        return Robolectric.buildActivity(CanvasActivity::class.java, intent).setup().get().also { idle() }
    }

    /**
     * Launches the sub-activity from the intent the caller recorded, since Robolectric never opens
     * the target of startActivityForResult.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).setup().get().also { idle() }

    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    /**
     * Acts on the most recently created dialog, so it must follow the click that opened it.
     */
    private fun dialogClick(id: Int) {
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
        idle()
    }

    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Lists a view and all its descendants, parent before children; drawLayer uses it to find the
     * CanvasLayer nested anywhere under mDrawLayout.
     */
    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: listOf())

    /**
     * single() fails the test unless exactly one CombineFragment is attached.
     */
    private fun CanvasActivity.combine() = supportFragmentManager.fragments.filterIsInstance<CombineFragment>().single().combineLayer

    private fun CanvasActivity.drawLayer() = views(findViewById(R.id.mDrawLayout)).filterIsInstance<CanvasLayer>().single()

    /**
     * Looks the id up inside mDrawLayout only, so a view with the same id elsewhere on the screen
     * is not read.
     */
    private fun CanvasActivity.drawText(id: Int) = findViewById<View>(R.id.mDrawLayout).findViewById<TextView>(id).text.toString()

    /**
     * Turns a Polygon into nested lists so it compares equal to the test's rings; a null polygon
     * gives null.
     */
    private fun rings(polygon: Polygon?) = polygon?.toRings()?.rings?.map { ring -> ring.map { it.toList() } }

    /**
     * Sends a down and an up at one point 50 ms apart, then advances the clock 500 ms. This lets
     * the map act on a tap it confirms only once the double-tap timeout has passed.
     */
    private fun tap(activity: Activity, x: Float, y: Float) {
        val mapView = activity.findViewById<MapView>(R.id.mMapView)
        val time = SystemClock.uptimeMillis()
        mapView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        mapView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    // picks a unit on UnitActivity's row, through SingleChooseActivity, and hands its choice back
    private fun pickUnit(unit: UnitActivity, row: Int, choice: Int) {
        // The row's view holder must already be bound, otherwise the !! fails the test.
        unit.findViewById<RecyclerView>(R.id.mRecyclerView).findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        val started = shadowOf(unit).nextStartedActivityForResult
        val choose = open(SingleChooseActivity::class.java, started.intent)
        choose.findViewById<RecyclerView>(R.id.mRecyclerView).findViewHolderForAdapterPosition(choice)!!.itemView.performClick()
        // Hands the chooser's result code and intent to UnitActivity as the system would.
        shadowOf(unit).receiveResult(started.intent, shadowOf(choose).resultCode, shadowOf(choose).resultIntent)
        idle()
    }

    @Test
    fun startReadsTheModelExtraOrStartsFromADefaultModel() {
        // distanceUnit 1 and areaUnit 1 are the units checked below as 厘米 and 亩.
        val activity = start(model(rectangle, units = """"distanceUnit":1,"areaUnit":1,"""))
        val model = BaseApplication.model!!
        // donotRemind starts empty when the JSON has no such field.
        assertEquals(listOf(1, 1, 0), listOf(model.distanceUnit, model.areaUnit, model.donotRemind.size))
        // the combine view holds the preloaded polygon, the draw view its copy, both in the units given
        assertEquals(listOf(rectangle), rings(activity.combine().polygons.single()))
        assertEquals(listOf(rectangle), rings(activity.drawLayer().polygon))
        assertEquals(DistanceEnum.CM, activity.combine().textSymbol.distanceEnum)
        assertEquals(listOf("亩", "厘米"), listOf(activity.drawText(R.id.mUnitTxt), activity.drawText(R.id.mLengthUnitTxt)))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.mCombineLayout).visibility)
        // The switch shows the draw view and hides the combine view as INVISIBLE, not GONE. Its
        // label turns to 组合, the way back.
        activity.click(R.id.mSwitchTxt)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.mDrawLayout).visibility)
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.mCombineLayout).visibility)
        assertEquals("组合", activity.text(R.id.mSwitchTxt))

        // without the extra (TestModule) the model of the last start is not kept
        val empty = start(null)
        // The defaults are distanceUnit 3 and areaUnit 0 with no polygonArray, shown below as 平方米
        // and 米.
        assertEquals(listOf(3, 0, null), BaseApplication.model!!.run { listOf(distanceUnit, areaUnit, polygonArray) })
        assertTrue(empty.combine().polygons.isEmpty())
        assertNull(empty.drawLayer().polygon)
        assertEquals(listOf("平方米", "米"), listOf(empty.drawText(R.id.mUnitTxt), empty.drawText(R.id.mLengthUnitTxt)))
    }

    @Test
    fun addDialogAddsATriangleAndARectangleAtTheMapCentre() {
        val activity = start(null)
        activity.click(R.id.mAddTxt)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialogClick(R.id.mTriangleImg)
        // Picking a shape dismisses the dialog by itself.
        assertFalse(dialog.isShowing)
        val triangle = activity.combine().polygons.single()
        val c = activity.combine().mapView.mapCenter!!
        // The triangle sits at the map centre c, with corners c plus (-2,-2), (-2,2) and (2,2): a
        // right triangle with legs of 4.
        assertEquals(listOf(listOf(c.x - 2, c.y - 2), listOf(c.x - 2, c.y + 2), listOf(c.x + 2, c.y + 2)), rings(triangle)!!.single())
        // A new shape also becomes the draw view's current polygon.
        assertEquals(rings(triangle), rings(activity.drawLayer().polygon))

        activity.click(R.id.mAddTxt)
        dialogClick(R.id.mRectangleImg)
        val polygons = activity.combine().polygons
        assertEquals(2, polygons.size)
        // The rectangle is appended after the triangle and measures 10 wide by 9 high.
        assertEquals(listOf(10.0, 9.0), polygons[1].extent!!.run { listOf(xMax - xMin, yMax - yMin) })
        assertEquals(rings(polygons[1]), rings(activity.drawLayer().polygon))

        activity.click(R.id.mAddTxt)
        // Closing the dialog adds nothing, so the count stays at 2.
        dialogClick(R.id.mCloseAddImg)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(2, activity.combine().polygons.size)
    }

    @Test
    fun freeDrawingComesBackAsANewPolygon() {
        val activity = start(null)
        activity.click(R.id.mAddTxt)
        // Free drawing closes the dialog and starts HandDrawActivity for a result instead of
        // adding a shape.
        dialogClick(R.id.mFreeImg)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(HandDrawActivity::class.java.name, started.intent.component!!.className)

        val hand = open(HandDrawActivity::class.java, started.intent)
        tap(hand, 100f, 100f)
        tap(hand, 250f, 100f)
        tap(hand, 250f, 250f)
        hand.click(R.id.mDefineImg)
        // Confirming returns RESULT_OK with the drawn shape as the string extra "shape".
        assertEquals(Activity.RESULT_OK, shadowOf(hand).resultCode)
        val shape = Polygon(shadowOf(hand).resultIntent.getStringExtra("shape")!!)
        // Delivered with the intent CanvasActivity started, so it reaches that activity's result
        // handling.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(hand).resultIntent)
        idle()

        // the shape drawn, moved to the map centre, is the current polygon of both views
        val added = activity.combine().polygons.single()
        val center = activity.combine().mapView.mapCenter!!
        assertEquals(center.x, added.extent!!.center.x, 1e-9)
        assertEquals(center.y, added.extent!!.center.y, 1e-9)
        val points = shape.shape.pointsOfShape
        val moved = added.shape.pointsOfShape
        // Six numbers: the three vertices as x, y pairs.
        assertEquals(6, moved.size)
        for (i in points.indices) {
            // i % 2 picks the first vertex's x for even i and its y for odd i, so each coordinate
            // is compared as an offset from the first vertex. For i = 4, points[4] - points[0] is
            // checked against moved[4] - moved[0]. Equal offsets mean the shape was only
            // translated.
            assertEquals(points[i] - points[i % 2], moved[i] - moved[i % 2], 1e-9)
        }
        assertEquals(rings(added), rings(activity.drawLayer().polygon))
    }

    @Test
    fun unitsChosenInUnitActivityShowInBothViews() {
        // A 6 by 6 square at x 10 to 16, apart from the rectangle, with area 36.
        val square = listOf(listOf(10.0, 0.0), listOf(10.0, 6.0), listOf(16.0, 6.0), listOf(16.0, 0.0))
        val activity = start(model(rectangle, square))
        activity.click(R.id.mUnitSetTxt)
        val started = shadowOf(activity).nextStartedActivityForResult
        // The model gives no units, so the extras carry 0 and 3; the -1 defaults make a missing
        // extra fail.
        assertEquals(listOf(0, 3), started.intent.run { listOf(getIntExtra("area", -1), getIntExtra("length", -1)) })

        val unit = open(UnitActivity::class.java, started.intent)
        pickUnit(unit, 0, 1) // 面积单位: 亩
        pickUnit(unit, 1, 1) // 长度单位: 厘米
        // Closing UnitActivity sets its result, which is then relayed to CanvasActivity.
        unit.click(R.id.mCloseImg)
        shadowOf(activity).receiveResult(started.intent, shadowOf(unit).resultCode, shadowOf(unit).resultIntent)
        idle()

        assertEquals(listOf("亩", "厘米"), listOf(activity.drawText(R.id.mUnitTxt), activity.drawText(R.id.mLengthUnitTxt)))
        assertEquals(DistanceEnum.CM, activity.combine().textSymbol.distanceEnum)
        // 60 square metres in mu, shown for the two polygons
        assertEquals("房屋总面积：0.09亩", activity.text(R.id.mTotalAreaTxt))
        // isShown also requires every ancestor to be visible.
        assertTrue(activity.findViewById<View>(R.id.mTotalAreaTxt).isShown)
    }

    @Test
    fun saveReturnsTheModelOnceThereIsAPolygon() {
        val activity = start(null)
        activity.click(R.id.mSaveTxt)
        // With no polygon, save only opens an error dialog and the activity stays open.
        assertEquals(listOf("保存失败", "请先添加一个图形"), listOf(dialogText(R.id.mTitleTxt), dialogText(R.id.mMsgTxt)))
        assertFalse(activity.isFinishing)

        activity.click(R.id.mAddTxt)
        dialogClick(R.id.mRectangleImg)
        val drawn = rings(activity.combine().polygons.single())
        activity.click(R.id.mSaveTxt)
        // Once a polygon exists, save finishes the activity and returns the model as JSON in the
        // "model" extra.
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val saved = Gson().fromJson(shadowOf(activity).resultIntent.getStringExtra("model"), CanvasModel::class.java)
        assertTrue(saved.isSuccess)
        // With a single polygon, the outline is that polygon's own ring.
        assertEquals(drawn, saved.outlineJSON!!.rings.map { ring -> ring.map { it.toList() } })
        assertEquals(drawn, saved.polygonArray!!.map { p -> p.polygonJSON.rings.single().map { it.toList() } })
    }

    @Test
    fun saveRefusesACrossingPolygonAndClearsTheCurrentOne() {
        // A bowtie: the edges (0,0)-(4,4) and (4,0)-(0,4) cross at (2,2), so the ring is not
        // simple.
        val crossing = listOf(listOf(0.0, 0.0), listOf(4.0, 4.0), listOf(4.0, 0.0), listOf(0.0, 4.0))
        val activity = start(model(rectangle, crossing))
        activity.click(R.id.mSaveTxt)
        assertEquals(listOf("保存失败", "图形存在拓扑错误，请修改后保存"), listOf(dialogText(R.id.mTitleTxt), dialogText(R.id.mMsgTxt)))
        assertFalse(activity.isFinishing)
        // A refused save sets no result, so the code stays RESULT_CANCELED, and the shared model
        // is marked unsuccessful.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertFalse(BaseApplication.model!!.isSuccess)
        // no polygon is current, so the crossing one is drawn in the error style
        assertNull(activity.combine().polygon)
        assertNull(activity.drawLayer().polygon)
        // The crossing polygon is not removed; both polygons stay in the combine view.
        assertEquals(2, activity.combine().polygons.size)
    }

    @Test
    fun quitAsksFirstAndReturnsNothing() {
        val activity = start(model(rectangle))
        activity.click(R.id.mQuitTxt)
        assertEquals("是否放弃当前绘制并退出?", dialogText(R.id.mMsgTxt))
        // The left button only closes the dialog.
        dialogClick(R.id.mLeftBtn)
        assertFalse(activity.isFinishing)

        // A back press also opens a dialog, whose right button quits.
        activity.onBackPressed()
        idle()
        dialogClick(R.id.mRightBtn)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        // Quitting returns no intent, so the caller gets nothing back.
        assertNull(shadowOf(activity).resultIntent)
    }
}
