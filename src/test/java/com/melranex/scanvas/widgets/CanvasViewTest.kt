package com.melranex.scanvas.widgets

import android.app.Activity
import android.view.View
import com.melranex.smap.geometry.Polygon
import com.melranex.smap.view.PolygonView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The canvas view: an added polygon sits in the scale group, inside the translate group, and is laid
 * out over the whole view.
 */
@RunWith(RobolectricTestRunner::class)
class CanvasViewTest {

    @Test
    fun anAddedPolygonIsLaidOutInTheScaleGroup() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val canvasView = CanvasView(activity, null)
        val polygonView = PolygonView(activity, Polygon())
        canvasView.addPolygon(polygonView)

        canvasView.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        canvasView.layout(0, 0, 200, 100)

        assertSame(canvasView.getChildAt(0), polygonView.parent.parent)
        assertEquals(listOf(200, 100), listOf(polygonView.width, polygonView.height))
    }
}
