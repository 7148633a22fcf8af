/*
 * Forwards a message to the utilcode library's toast helper, with a short or long duration.
 */
package com.melranex.scanvas.utils

object ToastUtils {

    fun toastShort(value : String) {
        com.blankj.utilcode.util.ToastUtils.showShort(value)
    }

    fun toastLong(value : String) {
        com.blankj.utilcode.util.ToastUtils.showLong(value)
    }

}
