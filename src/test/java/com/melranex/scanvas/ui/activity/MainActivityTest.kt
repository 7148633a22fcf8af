/*
 * Opens MainActivity, clicks its add button, and checks that the add-shape dialog shows all four
 * choices and that the dialog's close icon dismisses it.
 */
package com.melranex.scanvas.ui.activity

import android.view.View
import com.melranex.scanvas.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The home screen's add button opens the add-shape dialog; its close icon closes it.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun addButtonOpensTheAddShapeDialog() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        activity.findViewById<View>(R.id.mAddPolygonImg).performClick()

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // Each choice must be VISIBLE, not merely present in the layout.
        for (id in listOf(R.id.mTriangleImg, R.id.mRectangleImg, R.id.mFreeImg, R.id.mCloseAddImg)) {
            assertEquals(View.VISIBLE, dialog.findViewById<View>(id).visibility)
        }

        dialog.findViewById<View>(R.id.mCloseAddImg).performClick()
        assertFalse(dialog.isShowing)
    }
}
