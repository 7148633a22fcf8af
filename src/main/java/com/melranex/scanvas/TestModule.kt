package com.melranex.scanvas

import android.app.Activity
import android.content.Intent
import com.alibaba.fastjson.JSONObject
import io.dcloud.feature.uniapp.annotation.UniJSMethod
import io.dcloud.feature.uniapp.bridge.UniJSCallback
import io.dcloud.feature.uniapp.common.UniModule

/**
 * 这是一个模块的例子。
 * 这个模块的作用是跳转到CanvasActivity，当CanvasActivity返回后将成功结果返回给调用的uni-app页面
 */
class TestModule : UniModule() {
    // 原生发送给uniapp页面的回调接口
    private var callback: UniJSCallback? = null

    //注意此处要放开混淆设置,前端触发执行完毕后回调给前端的参数将自动转换为js能识别的数据
    @UniJSMethod(uiThread = true)
    fun canvasAsyncFunc(callback: UniJSCallback?) {
        // Only the latest callback is kept; an earlier pending caller is never answered.
        this.callback = callback
        if (mUniSDKInstance != null && mUniSDKInstance.context is Activity) {
            val intent = Intent(mUniSDKInstance.context, CanvasActivity::class.java)
            (mUniSDKInstance.context as Activity).startActivityForResult(intent, 1000)
        }
    }

    //注意此处要放开混淆设置,前端触发执行完毕后回调给前端的参数将自动转换为js能识别的数据
    @UniJSMethod(uiThread = true)
    fun testAsyncFunc(options: JSONObject, callback: UniJSCallback?) {
        this.callback = callback
        if (mUniSDKInstance != null && mUniSDKInstance.context is Activity) {
            val intent = Intent(mUniSDKInstance.context, CanvasActivity::class.java)
            (mUniSDKInstance.context as Activity).startActivityForResult(intent, 1000)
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
        // The result code is not checked, so the canvas page reports success however it returns,
        // even cancelled, while a callback is stored.
        if (callback != null && requestCode == 1000) {
            val result = JSONObject()
            result["code"] = "success"
            callback!!.invoke(result)
        }
    }
}
