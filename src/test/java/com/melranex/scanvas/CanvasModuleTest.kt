/*
 * Calls CanvasModule and TestModule as the uni-app host would. A plain Activity is wrapped in a
 * UniSDKInstance, options are fastjson objects, and every callback answer is collected in
 * received. runEditor drives the CanvasActivity a module started until it finishes, then passes
 * its result with the original request code to module.onActivityResult, where the module answers
 * the callback. The tests cover saving, cancelling, sharing a file as a FileProvider content URI,
 * and TestModule's fixed success answer.
 */
package com.melranex.scanvas

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import io.dcloud.feature.uniapp.bridge.UniJSCallback
import io.dcloud.feature.uniapp.common.UniModule
import io.dcloud.feature.uniapp.common.UniSDKInstance
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The modules as the uni-app host calls them: on the page's Activity, with fastjson options, and
 * with the editor's result handed back to onActivityResult.
 */
@RunWith(RobolectricTestRunner::class)
class CanvasModuleTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own host activity and its
     * own received list.
     */
    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val received = mutableListOf<Any?>()
    private val callback = UniJSCallback { received.add(it) }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Once the instance wraps host, the activities the module starts are recorded on host's
     * shadow.
     */
    private fun <T : UniModule> T.onHost() = apply { mUniSDKInstance = UniSDKInstance(host) }

    // runs the editor the module started until it finishes, and hands its result back as the host does
    private fun runEditor(module: UniModule, vararg clicks: Int) {
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(CanvasActivity::class.java.name, started.intent.component!!.className)
        val editor = Robolectric.buildActivity(CanvasActivity::class.java, started.intent).setup().get()
        idle()
        for (id in clicks) {
            (ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(id) ?: editor.findViewById<View>(id)).performClick()
            idle()
        }
        assertTrue(editor.isFinishing)
        // The recorded request code is passed back so the module can match the result to its call.
        module.onActivityResult(started.requestCode, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
    }

    @Test
    fun canvasAsyncFuncOpensTheEditorAndAnswersTheSavedModel() {
        val options = JSON.parseObject(
            """{"distanceUnit":1,"areaUnit":0,"polygonArray":[{"polygonJSON":{"rings":[[[0,0],[0,2],[2,2],[2,0]]]},"angle":0,"showLengthIndexArray":[0,1,2,3]}]}"""
        )
        val module = CanvasModule().onHost()
        module.canvasAsyncFunc(options, callback)
        runEditor(module, R.id.mAddTxt, R.id.mTriangleImg, R.id.mSaveTxt)

        val result = JSON.parseObject(received.single() as String)
        assertEquals(true, result.getBoolean("isSuccess"))
        assertEquals(1, result.getIntValue("distanceUnit"))
        val polygons = result.getJSONArray("polygonArray")
        assertEquals(2, polygons.size)
        assertEquals(listOf(listOf(0.0, 0.0), listOf(0.0, 2.0), listOf(2.0, 2.0), listOf(2.0, 0.0)), ring(polygons.getJSONObject(0).getJSONObject("polygonJSON")))
        // the triangle (-1,-1) (-1,3) (3,3) around the square's centre covers half of it: the outline is their union
        val outline = ring(result.getJSONObject("outlineJSON"))
        // Shoelace area of the outline: the triangle's 8 plus the square's 4, minus their overlap
        // of 2 (the half of the square where y is at least x), gives 10.
        assertEquals(10.0, Math.abs(outline.indices.sumOf { outline[it][0] * outline[(it + 1) % outline.size][1] - outline[(it + 1) % outline.size][0] * outline[it][1] }) / 2, 1e-6)
        assertTrue(outline.containsAll(listOf(listOf(-1.0, 3.0), listOf(3.0, 3.0), listOf(2.0, 0.0))))

        // testAsyncFunc starts the same editor; a cancelled editor answers nothing
        module.testAsyncFunc(options, callback)
        val again = shadowOf(host).nextStartedActivityForResult
        assertEquals(CanvasActivity::class.java.name, again.intent.component!!.className)
        // The options reach the editor as their JSON text in the "model" extra.
        assertEquals(options.toString(), again.intent.getStringExtra("model"))
        module.onActivityResult(again.requestCode, Activity.RESULT_CANCELED, null)
        // A cancelled editor adds no answer.
        assertEquals(1, received.size)
    }

    /**
     * Coordinates come back as whatever Number type the parser chose, so each is converted to a
     * Double before comparing.
     */
    private fun ring(rings: JSONObject) =
        rings.getJSONArray("rings").getJSONArray(0).map { p -> (p as List<*>).map { (it as Number).toDouble() } }

    @Test
    fun shareAsyncFuncSharesAnExistingFileThroughTheFileProvider() {
        val file = File(host.filesDir, "plan.png").apply { writeText("png") }
        CanvasModule().onHost().shareAsyncFunc(JSONObject().fluentPut("filePath", file.path).fluentPut("fileType", "image/png"), callback)
        val chooser = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/png", send.type)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The file goes out as a content URI of the app's FileProvider, and the same URI is set as
        // the intent's data.
        assertEquals(listOf("content", "HCL.IMap.NF.dc.fileprovider"), listOf(uri.scheme, uri.authority))
        assertEquals(uri, send.data)
        // Reading through the content resolver returns the file's text, so the URI resolves to
        // that file.
        assertEquals("png", host.contentResolver.openInputStream(uri)!!.reader().readText())

        CanvasModule().onHost().shareAsyncFunc(JSONObject().fluentPut("filePath", File(host.filesDir, "none.png").path).fluentPut("fileType", "image/png"), callback)
        // A missing file starts nothing and answers nothing.
        assertNull(shadowOf(host).nextStartedActivity)
        assertTrue(received.isEmpty())
    }

    @Test
    fun testModuleAnswersSuccessWhenTheEditorReturns() {
        val module = TestModule().onHost()
        module.canvasAsyncFunc(callback)
        // Quit then confirm: the editor finishes with RESULT_CANCELED and no intent, yet
        // TestModule still answers success.
        runEditor(module, R.id.mQuitTxt, R.id.mRightBtn)
        assertEquals("""{"code":"success"}""", received.single().toString())
    }
}
