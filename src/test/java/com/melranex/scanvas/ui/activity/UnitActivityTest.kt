/*
 * Starts UnitActivity the way CanvasActivity does: the model in BaseApplication and its units as
 * the "area" and "length" extras. rows reads each laid-out list item as its title and detail text.
 * choose clicks a unit row, picks an option in the SingleChooseActivity that row starts, and
 * relays that result back by hand. The tests then check that the chosen units land in the same
 * model object, show in the rows, and come back as extras when the screen closes.
 */
package com.melranex.scanvas.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melranex.scanvas.R
import com.melranex.scanvas.common.BaseApplication
import com.melranex.scanvas.data.model.CanvasModel
import com.melranex.smap.common.AreaEnum
import com.melranex.smap.common.DistanceEnum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Units, started as CanvasActivity starts them: the current units as the "area" and "length" extras.
 */
@RunWith(RobolectricTestRunner::class)
class UnitActivityTest {

    private fun start(model: CanvasModel): UnitActivity {
        // The tests read this same model object back afterwards, since UnitActivity writes the
        // chosen units into it.
        BaseApplication.model = model
        val intent = Intent(RuntimeEnvironment.getApplication(), UnitActivity::class.java)
        intent.putExtra("area", model.areaUnit)
        intent.putExtra("length", model.distanceUnit)
        return Robolectric.buildActivity(UnitActivity::class.java, intent).setup().get()
    }

    /** The rows of the list as "title detail" (detail left out when empty). */
    private fun rows(activity: Activity): List<String> {
        // Idles first, so rows rebound after a result are laid out before they are read.
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(R.id.mRecyclerView)
        // childCount counts only the rows laid out on screen, which covers these short lists.
        return (0 until list.childCount).map {
            val row = list.getChildAt(it)
            val title = row.findViewById<TextView>(R.id.mTitleTxt).text
            val detail = row.findViewById<TextView>(R.id.mDetailTxt).text
            if (detail.isNullOrEmpty()) "$title" else "$title $detail"
        }
    }

    private fun clickRow(activity: Activity, text: String) {
        val list = activity.findViewById<RecyclerView>(R.id.mRecyclerView)
        // text must start one of the rows; the first match is clicked.
        list.getChildAt(rows(activity).indexOfFirst { it.startsWith(text) }).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Clicks the unit row, picks the choice in the SingleChooseActivity it starts and hands the result back. */
    private fun choose(activity: UnitActivity, row: String, choices: List<String>, choice: String) {
        clickRow(activity, row)
        val started = shadowOf(activity).nextStartedActivityForResult
        val chooser = Robolectric.buildActivity(SingleChooseActivity::class.java, started.intent).setup().get()
        // The chooser lists the options of the row that started it.
        assertEquals(choices, rows(chooser))
        clickRow(chooser, choice)
        // Picking an option finishes the chooser at once.
        assertTrue(chooser.isFinishing)
        val chooserShadow = shadowOf(chooser)
        shadowOf(activity).receiveResult(started.intent, chooserShadow.resultCode, chooserShadow.resultIntent)
    }

    @Test
    fun pickedUnitsGoToTheModelAndBack() {
        // The units start as square metres and metres.
        val model = CanvasModel(mutableListOf(), false, null, DistanceEnum.METER.type, AreaEnum.SQUAREMETER.type, null)
        val activity = start(model)
        assertEquals(listOf("面积单位 平方米", "长度单位 米"), rows(activity))

        choose(activity, "面积单位", listOf("平方米", "亩"), "亩")
        // The pick is written straight into the shared model.
        assertEquals(AreaEnum.MU.type, model.areaUnit)
        assertEquals(listOf("面积单位 亩", "长度单位 米"), rows(activity))

        choose(activity, "长度单位", listOf("毫米", "厘米", "分米", "米"), "厘米")
        assertEquals(DistanceEnum.CM.type, model.distanceUnit)
        assertEquals(listOf("面积单位 亩", "长度单位 厘米"), rows(activity))

        // Closing returns RESULT_OK with the current units as the "area" and "length" extras.
        activity.findViewById<View>(R.id.mCloseImg).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(AreaEnum.MU.type, shadowOf(activity).resultIntent.getIntExtra("area", -1))
        assertEquals(DistanceEnum.CM.type, shadowOf(activity).resultIntent.getIntExtra("length", -1))
    }

    @Test
    fun closingTheChooserKeepsTheUnits() {
        val model = CanvasModel(mutableListOf(), false, null, DistanceEnum.DM.type, AreaEnum.MU.type, null)
        val activity = start(model)
        assertEquals(listOf("面积单位 亩", "长度单位 分米"), rows(activity))

        clickRow(activity, "长度单位")
        val started = shadowOf(activity).nextStartedActivityForResult
        val chooser = Robolectric.buildActivity(SingleChooseActivity::class.java, started.intent).setup().get()
        // Closing the chooser finishes it without a pick.
        chooser.findViewById<View>(R.id.mCloseImg).performClick()
        assertTrue(chooser.isFinishing)
        shadowOf(activity).receiveResult(started.intent, shadowOf(chooser).resultCode, shadowOf(chooser).resultIntent)

        // The unit is unchanged, and the close below still returns the units as they were.
        assertEquals(DistanceEnum.DM.type, model.distanceUnit)
        assertEquals(listOf("面积单位 亩", "长度单位 分米"), rows(activity))
        activity.findViewById<View>(R.id.mCloseImg).performClick()
        assertEquals(AreaEnum.MU.type, shadowOf(activity).resultIntent.getIntExtra("area", -1))
        assertEquals(DistanceEnum.DM.type, shadowOf(activity).resultIntent.getIntExtra("length", -1))
    }
}
