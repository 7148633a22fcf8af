/*
 * Shows the main screen and, when the add-polygon image is tapped, opens a centred dialog of shape
 * choices. onCreate must call setContentView before initView, because the synthetic mAddPolygonImg
 * view is looked up in the content view and only exists after the layout is set.
 */
package com.melranex.scanvas.ui.activity

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView

import com.melranex.scanvas.R
import com.melranex.scanvas.presenter.MainPresenter
import kotlinx.android.synthetic.main.main_activity.*

class MainActivity : BaseMvpActivity<MainPresenter>(), View.OnClickListener {
    override fun injectComponent() {

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)
        initView()
        initData()
    }

    override fun onClick(view: View?) {
        when(view?.id){
            R.id.mAddPolygonImg -> showAddDialog()
        }
    }

    private fun initView() {
        mAddPolygonImg.setOnClickListener(this)
    }

    private fun showAddDialog(){
        // Inflated with a null parent, so the full-screen layout params passed to setContentView
        // below decide its size.
        var contentView = layoutInflater.inflate(R.layout.add_polygon_dailog, null)
        var addDialog = Dialog(this, R.style.dialogTransparent);
        addDialog.setContentView(
            contentView,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        val dialogWindow = addDialog.window
        // Listeners are attached and the dialog is shown only when it has a window; otherwise
        // tapping the button has no effect.
        if (dialogWindow != null) {
            val mTriangleImg = contentView.findViewById(R.id.mTriangleImg) as AppCompatImageView
            val mRectangleImg = contentView.findViewById(R.id.mRectangleImg) as AppCompatImageView
            val mFreeImg = contentView.findViewById(R.id.mFreeImg) as AppCompatImageView
            val mCloseAddImg = contentView.findViewById(R.id.mCloseAddImg) as AppCompatImageView
            mTriangleImg.setOnClickListener(this)
            mRectangleImg.setOnClickListener(this)
            mFreeImg.setOnClickListener(this)
            // The lambda captures this dialog instance, so closing dismisses only the dialog made
            // by this call.
            mCloseAddImg.setOnClickListener { addDialog.dismiss() }


            // Centres the window before show(). Cancelling on outside touch lets a tap outside the
            // content close the dialog as well as the close image.
            val lp = dialogWindow.attributes
            lp.gravity = Gravity.CENTER
            addDialog.setCanceledOnTouchOutside(true)
            addDialog.show()
        }
    }

    private fun initData(){

    }
}
