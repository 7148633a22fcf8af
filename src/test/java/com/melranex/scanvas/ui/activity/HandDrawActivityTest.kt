package com.melranex.scanvas.ui.activity

import android.app.Activity
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.melranex.scanvas.R
import com.melranex.scanvas.common.BaseApplication
import com.melranex.scanvas.data.model.CanvasModel
import com.melranex.smap.common.ConvertUtils
import com.melranex.smap.common.DistanceEnum
import com.melranex.smap.geometry.Polygon
import com.melranex.smap.layer.DrawLayer
import com.melranex.smap.view.MapView
import com.melranex.smap.view.PolygonView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import kotlin.math.hypot

/**
 * Free drawing, started as CanvasActivity starts it (no extras, the units in BaseApplication.model).
 */
@RunWith(RobolectricTestRunner::class)
class HandDrawActivityTest {

    private fun start(distanceUnit: Int = DistanceEnum.METER.type): HandDrawActivity {
        BaseApplication.model = CanvasModel(mutableListOf(), false, null, distanceUnit, polygonArray = null)
        val activity = Robolectric.buildActivity(HandDrawActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun mapView(activity: Activity) = activity.findViewById<MapView>(R.id.mMapView)

    /** A tap on the map, confirmed once the double-tap timeout has passed. */
    private fun tap(activity: Activity, x: Int, y: Int) {
        val t = SystemClock.uptimeMillis()
        val down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x.toFloat(), y.toFloat(), 0)
        val up = MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x.toFloat(), y.toFloat(), 0)
        mapView(activity).dispatchTouchEvent(down)
        mapView(activity).dispatchTouchEvent(up)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens the length dialog from the length label, types the text and confirms. */
    private fun enterLength(activity: Activity, text: String) {
        click(activity, R.id.mInputEditTxt)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("设置长度", dialog.findViewById<TextView>(R.id.mTitleTxt).text.toString())
        dialog.findViewById<EditText>(R.id.mInputEditTxt).setText(text)
        dialog.findViewById<View>(R.id.mRightBtn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The app's toasts go through utilcode's ToastUtils, which puts the text in the toast's own view. */
    private fun toast() =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    private fun lengthLabel(activity: Activity) =
        activity.findViewById<TextView>(R.id.mInputEditTxt).text.toString()

    @Test
    fun tapsSnapUndoClearAndSetTheLastLength() {
        val cm = DistanceEnum.CM.type
        val activity = start(cm)
        val map = mapView(activity)
        assertEquals("厘米", activity.findViewById<TextView>(R.id.mLengthUnit).text.toString())

        // one vertex is no line yet
        tap(activity, 60, 100)
        click(activity, R.id.mInputEditTxt)
        assertEquals("未获取到完整线", toast())

        // right-angle snapping is on: the second vertex takes the first one's y
        tap(activity, 200, 120)
        val a = map.toMapPoint(60, 100)
        val b = map.toMapPoint(200, 120)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.mEditGroup).visibility)
        assertEquals(ConvertUtils.lengthUnit(b.x - a.x, cm), lengthLabel(activity))

        // snapping off: the vertex stays where it was tapped; undo brings back the previous segment
        click(activity, R.id.mSwitchImg)
        tap(activity, 230, 300)
        val c = map.toMapPoint(230, 300)
        assertEquals(ConvertUtils.lengthUnit(hypot(c.x - b.x, c.y - a.y), cm), lengthLabel(activity))
        // each edge of the drawing, the closing one too, carries its length in the model's unit
        val canvas = DrawLayer::class.java.getDeclaredField("canvas").apply { isAccessible = true }.get(map.getLayer(0))
        val texts = shadowOf(canvas as Canvas).let { s -> (0 until s.textHistoryCount).map { s.getDrawnTextEvent(it).text } }
        val edges = listOf(b.x - a.x, hypot(c.x - b.x, c.y - a.y), hypot(c.x - a.x, c.y - a.y))
        assertEquals(edges.map { ConvertUtils.lengthUnit(it, cm) + "厘米" }, texts)
        click(activity, R.id.mRemoveImg)
        assertEquals(ConvertUtils.lengthUnit(b.x - a.x, cm), lengthLabel(activity))

        // the last segment's length, in the model's unit
        enterLength(activity, "abc")
        assertEquals("只能输入数字", toast())
        enterLength(activity, "0")
        assertEquals("长度只支持输入>0的数字范围", toast())
        enterLength(activity, "250")
        assertEquals("250", lengthLabel(activity))

        click(activity, R.id.mClearImg)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.mEditGroup).visibility)
    }

    @Test
    fun confirmReturnsASimpleShapeOnly() {
        val activity = start()
        val taps = listOf(60 to 100, 200 to 100, 200 to 250, 100 to 250, 100 to 50)

        taps.take(2).forEach { tap(activity, it.first, it.second) }
        click(activity, R.id.mDefineImg)
        assertEquals("节点数小于3个，无法闭合", toast())

        // the last edge crosses the first one
        taps.drop(2).forEach { tap(activity, it.first, it.second) }
        click(activity, R.id.mDefineImg)
        assertEquals("图形存在拓扑错误，保存失败", toast())
        assertFalse(activity.isFinishing)

        click(activity, R.id.mRemoveImg)
        click(activity, R.id.mDefineImg)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val shape = Polygon(shadowOf(activity).resultIntent.getStringExtra("shape")!!)
        val expected = taps.take(4).flatMap {
            val p = mapView(activity).toMapPoint(it.first, it.second)
            listOf(p.x, p.y)
        }
        assertEquals(expected, shape.shape.pointsOfShape)
    }

    @Test
    fun leavingAsksFirstOnlyWithAShape() {
        val activity = start()
        listOf(60 to 100, 200 to 100, 200 to 250).forEach { tap(activity, it.first, it.second) }

        click(activity, R.id.mCloseTxt)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("是否完成当前绘制并退出?", dialog.findViewById<TextView>(R.id.mMsgTxt).text.toString())
        dialog.findViewById<View>(R.id.mLeftBtn).performClick()
        assertFalse(activity.isFinishing)
        click(activity, R.id.mCloseTxt)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mRightBtn).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)

        // with fewer than three vertices there is nothing to keep: the toast, then the screen closes
        val other = start()
        tap(other, 60, 100)
        click(other, R.id.mCloseTxt)
        assertEquals("节点数小于3个，无法闭合", toast())
        assertTrue(other.isFinishing)
    }

    @Test
    fun theLastSegmentIsDrawnApartFromTheOthers() {
        val activity = start()
        listOf(60 to 100, 200 to 100, 200 to 250).forEach { tap(activity, it.first, it.second) }

        // the drawing is one bitmap; its lines, in screen pixels: the blue line up to the last but
        // one vertex, then the last segment in orange from the last vertex back
        fun polygonView(view: View): PolygonView? = when (view) {
            is PolygonView -> view
            is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { polygonView(view.getChildAt(it)) }
            else -> null
        }
        val bitmap = (polygonView(mapView(activity))!!.drawable as BitmapDrawable).bitmap
        val lines = shadowOf(bitmap).description.lines().filter { it.startsWith("Path [Point") }
        assertEquals(
            listOf(
                "Path [Point(60.0,100.0,MOVE_TO), Point(200.0,100.0,LINE_TO)]",
                "Path [Point(200.0,250.0,MOVE_TO), Point(200.0,100.0,LINE_TO)]"
            ), lines
        )
    }

    @Test
    fun aTapKeepsTheLayersTransparency() {
        val activity = start()
        val layer = mapView(activity).getLayer(0)
        layer.alpha = 0.5f
        tap(activity, 60, 100)
        assertEquals(0.5f, layer.getChildAt(0).alpha, 0f)
    }
}
