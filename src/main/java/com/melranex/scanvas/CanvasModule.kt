/*
 * Connects uni-app page calls to native screens. Two of its JS methods open CanvasActivity with
 * the caller's options, and a third hands an existing file to another app through a system
 * chooser. The callback from the latest call is kept in one field, and a newer call replaces any
 * pending one. onActivityResult later passes the returned "model" string to that callback when the
 * request code matches.
 */
package com.melranex.scanvas

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import com.alibaba.fastjson.JSONObject
import com.melranex.scanvas.common.BaseApplication
import io.dcloud.feature.uniapp.annotation.UniJSMethod
import io.dcloud.feature.uniapp.bridge.UniJSCallback
import io.dcloud.feature.uniapp.common.UniModule
import java.io.File

/**
 * 这是一个模块的例子。
 * 这个模块的作用是和将in跳转到CanvasActivity去绘制，当CanvasActivity携带绘制结果返回后将数据返回给in
 */
class CanvasModule : UniModule() {
    // 原生发送给uniapp页面的回调接口
    private var callback: UniJSCallback? = null
    // 请求码设置
    private var canvasRequest = 1000

    //注意此处要放开混淆设置,前端触发执行完毕后回调给前端的参数将自动转换为js能识别的数据
    @UniJSMethod(uiThread = true)
    fun canvasAsyncFunc(options: JSONObject, callback: UniJSCallback?) {
        // The callback is stored before the context check, so a call without an Activity context
        // still replaces the pending callback but launches nothing.
        this.callback = callback
        if (mUniSDKInstance != null && mUniSDKInstance.context is Activity) {
            val intent = Intent(mUniSDKInstance.context, CanvasActivity::class.java)
            // The options travel as a JSON string under "model", the same key onActivityResult
            // reads from the returned intent.
            intent.putExtra("model", options.toString())
            (mUniSDKInstance.context as Activity).startActivityForResult(intent, canvasRequest)
        }
    }

    //注意此处要放开混淆设置,前端触发执行完毕后回调给前端的参数将自动转换为js能识别的数据
    @UniJSMethod(uiThread = true)
    fun testAsyncFunc(options: JSONObject, callback: UniJSCallback?) {
        this.callback = callback
        if (mUniSDKInstance != null && mUniSDKInstance.context is Activity) {
            val intent = Intent(mUniSDKInstance.context, CanvasActivity::class.java)
            intent.putExtra("model", options.toString())
            (mUniSDKInstance.context as Activity).startActivityForResult(intent, canvasRequest)
        }
    }

    //注意此处要放开混淆设置,前端触发执行完毕后回调给前端的参数将自动转换为js能识别的数据
    @UniJSMethod(uiThread = true)
    fun shareAsyncFunc(options: JSONObject, callback: UniJSCallback?) {
        this.callback = callback
        if (mUniSDKInstance != null && mUniSDKInstance.context is Activity) {
            // Both values come straight from the page's options, and fileType becomes the MIME
            // type of the shared intent.
            val filePath = options.getString("filePath")
            val fileType = options.getString("fileType")
            val intent = Intent(Intent.ACTION_SEND)

            val file = File(filePath)
            // If the path does not exist, the call ends quietly and no chooser opens.
            if (file.exists()) {
                //把文件转换成Uri方式
                val contentUri: Uri? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) //添加这一句表示对目标应用临时授权该Uri所代表的文件
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

                    FileProvider.getUriForFile(BaseApplication.context, "HCL.IMap.NF.dc.fileprovider", file)

                } else {
                    Uri.fromFile(file)
                }

                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra(Intent.EXTRA_STREAM, contentUri)
                // The URI is set both as EXTRA_STREAM and as the intent data, so a receiver
                // reading either one finds the file.
                intent.setDataAndType(contentUri, fileType)
                (mUniSDKInstance.context as Activity).startActivity(Intent.createChooser(intent, "分享到"))
            }
        }
    }

    /**
     * 子页面关闭返回数据后回调
     *
     * @param requestCode the request code
     * @param resultCode  the result code
     * @param data        the data
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled canvas page or a result for another request code is ignored.
        if (callback != null && data != null && resultCode == Activity.RESULT_OK && requestCode == canvasRequest) {
            // This is null if the activity set no "model" extra, and it is passed to the page
            // unchanged.
            val resultString = data.getStringExtra("model")
            // 将resultString用回调的方式，传给调用的uni-app页面
            callback!!.invoke(resultString)
        }
    }
}
