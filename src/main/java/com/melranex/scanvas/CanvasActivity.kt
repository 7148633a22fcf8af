/*
 * Hosts two map fragments in overlapping layouts, a combine view of all polygons and a draw view
 * that edits one, and keeps them in step. initView must run before initData, because the block
 * initData posts after the first layout uses both fragments. BaseApplication.model is shared
 * state: initData rebuilds it from the "model" extra, and the unit screen and both fragments read
 * it. Toolbar and add-dialog clicks all come to onClick. The public methods forward an edit to one
 * or both fragments, and syncDrawPolygon copies the combine view's current polygon into the draw
 * view.
 */
package com.melranex.scanvas

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.doOnLayout
import com.google.gson.GsonBuilder
import com.google.gson.InstanceCreator
import com.melranex.scanvas.common.BaseApplication
import com.melranex.scanvas.data.model.CanvasModel
import com.melranex.scanvas.injection.component.DaggerMainComponent
import com.melranex.scanvas.presenter.MainPresenter
import com.melranex.scanvas.presenter.view.MainView
import com.melranex.scanvas.ui.activity.BaseMvpActivity
import com.melranex.scanvas.ui.activity.HandDrawActivity
import com.melranex.scanvas.ui.activity.UnitActivity
import com.melranex.scanvas.ui.fragment.CombineFragment
import com.melranex.scanvas.ui.fragment.DrawFragment
import com.melranex.scanvas.utils.DialogUtils
import com.melranex.smap.geometry.Geometry
import com.melranex.smap.geometry.Polygon
import kotlinx.android.synthetic.main.canvas_activity.*

/**
 * 画布页面：组合视图与编辑视图
 */
class CanvasActivity : BaseMvpActivity<MainPresenter>(), MainView, View.OnClickListener {
    // Request codes tell onActivityResult which screen returned.
    private val handDrawRequest = 0
    private val unitRequest = 1
    private lateinit var combineFragment: CombineFragment
    private lateinit var drawFragment: DrawFragment
    // Holds the last add dialog that was shown, so each shape button can dismiss it; it stays null
    // until showAddDialog first succeeds.
    private var addDialog: Dialog? = null

    // mActivityComponent comes from the base activity; pointing mView at this screen lets the
    // presenter call back into it.
    override fun injectComponent() {
        DaggerMainComponent.builder().activityComponent(mActivityComponent).build().inject(this)
        mPresenter.mView = this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.canvas_activity)
        // Creates the fragments that initData's posted block relies on, so this call must stay
        // first.
        initView()
        initData()
    }

    // The toolbar ids belong to this layout, while the triangle, rectangle, free and close ids
    // exist only inside the add dialog's content view, which showAddDialog wires to this same
    // listener.
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.mAddTxt -> showAddDialog()
            R.id.mUnitSetTxt -> {
                // With no model set, the unit button does nothing; otherwise the current area and
                // length units go to UnitActivity as extras.
                BaseApplication.model?.let {
                    val intent = Intent(this, UnitActivity::class.java)
                    intent.putExtra("area", it.areaUnit)
                    intent.putExtra("length", it.distanceUnit)
                    startActivityForResult(intent, unitRequest)
                }
            }
            // The choice follows the combine layout's visibility: if it is visible, the draw view
            // is shown, and the reverse.
            R.id.mSwitchTxt -> showCombine(mCombineLayout.visibility != View.VISIBLE)
            R.id.mSaveTxt -> combineFragment.save()
            R.id.mQuitTxt -> quit()
            R.id.mTriangleImg -> {
                addDialog?.dismiss()
                // The shape is added in the combine view first, then its current polygon is copied
                // into the draw view.
                combineFragment.drawTriangle()
                syncDrawPolygon()
            }
            R.id.mRectangleImg -> {
                addDialog?.dismiss()
                combineFragment.drawPolygon()
                syncDrawPolygon()
            }
            R.id.mFreeImg -> {
                addDialog?.dismiss()
                // The freehand shape comes back in onActivityResult under handDrawRequest.
                startCanvas()
            }
            R.id.mCloseAddImg -> addDialog?.dismiss()
        }
    }

    override fun onBackPressed() {
        // Back does not call super, so the screen only closes when the quit dialog is confirmed.
        quit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == handDrawRequest) {
            // 自由绘制的图形以"shape"返回，作为新图形加入组合视图
            val shape = data?.getStringExtra("shape")
            // A cancelled result or a missing "shape" extra adds nothing.
            if (resultCode == Activity.RESULT_OK && shape != null) {
                // The returned string is parsed into a Polygon, added to the combine view, and
                // then mirrored into the draw view.
                combineFragment.drawPolygon(Polygon(shape))
                syncDrawPolygon()
            }
        } else if (requestCode == unitRequest) {
            // UnitActivity writes the units straight into the model, even when left with Back, so
            // both views refresh whatever the result code.
            drawFragment.geometryUnit()
            combineFragment.geometryUnit()
        }
    }

    /**
     * 初始化view
     */
    private fun initView() {
        mAddTxt.setOnClickListener(this)
        mUnitSetTxt.setOnClickListener(this)
        mSwitchTxt.setOnClickListener(this)
        mSaveTxt.setOnClickListener(this)
        mQuitTxt.setOnClickListener(this)

        // Both fragments stay added with their views laid out; the one not shown is only
        // INVISIBLE, because each MapView needs its width.
        combineFragment = CombineFragment()
        drawFragment = DrawFragment()
        supportFragmentManager.beginTransaction()
            .add(R.id.mCombineLayout, combineFragment)
            .add(R.id.mDrawLayout, drawFragment)
            .commit()
        // Starts on the combine view, with the draw view invisible and the switch label set to
        // "编辑".
        showCombine(true)
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // The model is process-wide, so it is reset on every start. Absent fields keep the
        // defaults of this instance (Gson would leave them null or 0).
        val model = CanvasModel(mutableListOf(), false, null, polygonArray = null)
        // The same default instance is used in both cases: Gson fills it when the extra is
        // present, and it is stored as it is when the extra is absent or Gson returns null.
        BaseApplication.model = intent.getStringExtra("model")?.let {
            GsonBuilder().registerTypeAdapter(CanvasModel::class.java, InstanceCreator { model })
                .create().fromJson(it, CanvasModel::class.java)
        } ?: model

        // Each MapView.loadMap posts its setup once the view is attached; posting again after the
        // first layout runs this after both maps are set up.
        mDrawLayout.doOnLayout {
            mDrawLayout.post {
                // Units are applied to both views before any polygon is loaded.
                drawFragment.geometryUnit()
                combineFragment.geometryUnit()
                BaseApplication.model?.polygonArray?.let {
                    // A null or empty list loads nothing. With three polygons, for example, the
                    // combine view gets all three and the draw view edits the third.
                    if (it.isNotEmpty()) {
                        combineFragment.initPolygon(it)
                        drawFragment.initPolygon(it.last())
                    }
                }
            }
        }
    }

    /**
     * 切换组合视图与编辑视图
     */
    private fun showCombine(show: Boolean) {
        mCombineLayout.visibility = if (show) View.VISIBLE else View.INVISIBLE
        mDrawLayout.visibility = if (show) View.INVISIBLE else View.VISIBLE
        // The label names the view the button switches to, so it reads "编辑" while the combine view
        // is shown.
        mSwitchTxt.text = if (show) "编辑" else "组合"
    }

    /**
     * 编辑视图同步组合视图的当前图形
     */
    private fun syncDrawPolygon() {
        // If the combine view has no current polygon, the draw view is left unchanged.
        combineFragment.combineLayer.polygon?.let {
            drawFragment.selectDrawPolygon(it)
        }
    }

    private fun showAddDialog() {
        // The content is inflated with no parent, and its full-screen size comes from the
        // LayoutParams given to setContentView.
        val contentView = layoutInflater.inflate(R.layout.add_polygon_dailog, null)
        val dialog = Dialog(this, R.style.dialogTransparent)
        dialog.setContentView(
            contentView,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        val dialogWindow = dialog.window
        // If the dialog has no window, nothing is shown and addDialog keeps its previous value.
        if (dialogWindow != null) {
            // These views are looked up in the dialog's content rather than the activity layout,
            // and onClick tells them apart by id.
            val mTriangleImg = contentView.findViewById(R.id.mTriangleImg) as AppCompatImageView
            val mRectangleImg = contentView.findViewById(R.id.mRectangleImg) as AppCompatImageView
            val mFreeImg = contentView.findViewById(R.id.mFreeImg) as AppCompatImageView
            val mCloseAddImg = contentView.findViewById(R.id.mCloseAddImg) as AppCompatImageView
            mTriangleImg.setOnClickListener(this)
            mRectangleImg.setOnClickListener(this)
            mFreeImg.setOnClickListener(this)
            mCloseAddImg.setOnClickListener(this)

            val lp = dialogWindow.attributes
            lp.gravity = Gravity.CENTER
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
            // Every call builds a new dialog, and only the one just shown is kept.
            addDialog = dialog
        }
    }

    /**
     * 退出，不返回结果
     */
    private fun quit() {
        // Cancel only closes the dialog. Confirm lets the combine fragment quit before finishing,
        // and no result is set for the caller.
        DialogUtils.create(this)
            .title("退出")
            .message("是否放弃当前绘制并退出?")
            .leftBtn("取消") { }
            .rightBtn("确定") {
                combineFragment.quit()
                finish()
            }
            .showDialog()
    }

    /**
     * 自由绘制画面
     */
    override fun startCanvas() {
        // This is also the MainView callback, so the presenter can open freehand drawing too.
        startActivityForResult(Intent(this, HandDrawActivity::class.java), handDrawRequest)
    }

    fun rotatePolygon(angle: Int) {
        // The whole-degree angle is converted to Double and applied to the draw view first, then
        // to the combine view.
        drawFragment.rotatePolygon(angle.toDouble())
        combineFragment.rotatePolygon(angle.toDouble())
    }

    fun areaPolygon(area: Double) {
        // The same target area is applied to both views.
        drawFragment.areaPolygon(area)
        combineFragment.areaPolygon(area)
    }

    fun combineShowLength(indexs: MutableList<Int>) {
        // Only the combine view shows these edge lengths.
        combineFragment.combineShowLength(indexs)
    }

    fun deletePolygon() {
        // The draw copy is already cleared; the current polygon leaves the combine view too.
        combineFragment.deletePolygon()
        // After deleting, the screen switches back to the combine view.
        showCombine(true)
    }

    fun moveCombinePoint(index: Int, distanceX: Double, distanceY: Double) {
        // Point moves reach only the combine view.
        combineFragment.movePoint(index, distanceX, distanceY)
    }

    fun scalePolyline(firstIndex: Int, lastIndex: Int, length: Double) {
        // The edge between the two vertex indexes is resized in the combine view only.
        combineFragment.scalePolyline(firstIndex, lastIndex, length)
    }

    fun rotatePolyline(firstIndex: Int, lastIndex: Int, angle: Double) {
        // The edge is rotated in the combine view only.
        combineFragment.rotatePolyline(firstIndex, lastIndex, angle)
    }

    fun selectCanvasPolygon(polygon: Geometry) {
        // Only the draw view takes the selection.
        drawFragment.selectDrawPolygon(polygon)
    }

    fun clearPolygon() {
        // Both views are cleared, the draw view first.
        drawFragment.clearPolygon()
        combineFragment.clearPolygon()
    }

    fun unSelectPolyline() {
        // Only the draw view keeps a selected polyline to release.
        drawFragment.unSelectPolyline()
    }
}
