package com.melranex.scanvas.example

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import com.alibaba.fastjson.JSON
import com.melranex.scanvas.CanvasModule
import com.melranex.scanvas.R
import io.dcloud.feature.uniapp.bridge.UniJSCallback
import io.dcloud.feature.uniapp.common.UniSDKInstance
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Plays the uni-app host's part once: a page (an Activity of the host) calls canvasAsyncFunc with
 * the options of example/options.json (or -Doptions=FILE), the Activity it starts is launched, its
 * screen is written to target/host-example.png, 保存 is pressed as a user would, and the result goes
 * back to the module's onActivityResult. Prints what the callback receives.
 *
 * Not a test (Surefire's default includes skip it): mvn -B test -Dtest=HostExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HostExample {

    @Test
    fun run() {
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        val module = CanvasModule()
        module.mUniSDKInstance = UniSDKInstance(page)
        val answers = mutableListOf<Any?>()
        val options = JSON.parseObject(File(System.getProperty("options", "example/options.json")).readText())
        module.canvasAsyncFunc(options, UniJSCallback { answers.add(it) })

        val started = shadowOf(page).nextStartedActivityForResult
        if (started == null) {
            println("canvasAsyncFunc started no Activity")
            return
        }
        val type = Class.forName(started.intent.component!!.className).asSubclass(Activity::class.java)
        val editor = Robolectric.buildActivity(type, started.intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val screen = editor.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        val png = File("target/host-example.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen of ${type.simpleName}: ${png.absolutePath}")

        editor.findViewById<View>(R.id.mSaveTxt).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        module.onActivityResult(started.requestCode, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        println(if (answers.isEmpty()) "callback: nothing came back" else "callback received: ${answers.joinToString("\n")}")
    }
}
