/*
 * Bitmap helpers that resize a bitmap by per-axis scale factors and draw a drawable into a new
 * bitmap.
 */
package com.melranex.smap.common

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.Drawable

/**
 * 图片工具
 */
object ImageUtils {

    /**
     * 缩放图片到指定宽高（像素），null 原样返回
     */
    fun zoomBitmap(bitmap: Bitmap?, width: Float, height: Float): Bitmap? {
        if (bitmap == null) return null
        val matrix = Matrix()
        // Each axis is scaled separately. For example, a 100×50 bitmap at 200×200 gets factors 2.0
        // and 4.0, so the aspect ratio is not kept.
        matrix.postScale(width / bitmap.width, height / bitmap.height)
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * Drawable 转 Bitmap，按其固有大小绘制
     */
    fun drawableToBitmap(drawable: Drawable): Bitmap {
        // A drawable with no intrinsic size reports -1, and createBitmap throws
        // IllegalArgumentException for such a width or height.
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }
}
