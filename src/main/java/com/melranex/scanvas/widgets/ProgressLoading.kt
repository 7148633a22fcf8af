/*
 * Builds a centred loading dialog from a fixed style and layout. Instances come only through
 * create, which configures the window before returning it.
 */
package com.melranex.scanvas.widgets

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.Gravity
import com.melranex.scanvas.R

class ProgressLoading private constructor(context : Context, themeResId : Int) : Dialog(context, themeResId) {

    companion object {
        private var animDrawable : AnimationDrawable? = null

        fun create(context: Context,): ProgressLoading {

            val mDialog = ProgressLoading(context, R.style.LightProgressDialog)
            mDialog.setContentView(R.layout.base_progress_dialog)
            mDialog.setCancelable(true)
            // The back key dismisses the dialog, but taps outside it do not.
            mDialog.setCanceledOnTouchOutside(false)
            mDialog.window?.attributes?.gravity = Gravity.CENTER
            // The attributes are read after the gravity is set, so that writing them back keeps
            // the centring and also applies the dim level.
            val lp = mDialog.window?.attributes
            lp?.dimAmount = 0.2f //屏幕透明值
            mDialog.window?.attributes = lp

            return mDialog
        }

    }

}
