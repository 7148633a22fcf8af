/*
 * Shows the unit options of one category and returns the id of the tapped option to the caller.
 * The category comes from the "type" intent extra and is passed to the presenter. The presenter
 * answers through loadData, which fills the list. injectComponent sets the presenter's mView so
 * that this callback can reach the activity.
 */
package com.melranex.scanvas.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.melranex.scanvas.R
import com.melranex.scanvas.data.model.UnitItemModel
import com.melranex.scanvas.injection.component.DaggerMainComponent
import com.melranex.scanvas.presenter.SingleChoosePresenter
import com.melranex.scanvas.presenter.view.SingleChooseView
import com.melranex.scanvas.ui.adapter.BaseRecyclerViewAdapter
import com.melranex.scanvas.ui.adapter.UnitAdapter
import com.melranex.scanvas.utils.RecyclerViewUtils
import kotlinx.android.synthetic.main.unit_activity_main.*

class SingleChooseActivity : BaseMvpActivity<SingleChoosePresenter>(), SingleChooseView,
    View.OnClickListener {
    private lateinit var adapter: UnitAdapter
    private var type: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.unit_activity_main)
        initView()
        initData()
    }

    override fun injectComponent() {
        DaggerMainComponent.builder()
            .activityComponent(mActivityComponent)
            .build()
            .inject(this)
        // Set after injection, because mPresenter only exists once inject has run. The presenter
        // needs this reference to call loadData.
        mPresenter.mView = this
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.mCloseImg -> finish()
        }
    }

    private fun initView() {
        mCloseImg.setOnClickListener(this)

        // The adapter must be built before initData runs. loadData writes into it, and the
        // lateinit field would throw if the order were reversed.
        adapter = UnitAdapter(this)
        RecyclerViewUtils.setLinearManagerAndAdapter(mRecyclerView, adapter)
        adapter.setOnItemClickListener(object :
            BaseRecyclerViewAdapter.OnItemClickListener<UnitItemModel> {
            override fun onItemClick(item: UnitItemModel, position: Int) {
                // The result carries only the item's id under "id". UnitActivity reads it back
                // with getIntExtra.
                var intent = Intent()
                intent.putExtra("id", item.id)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
    }

    private fun initData() {
        type = intent.getStringExtra("type")
        mPresenter.loadData(type)
    }

    override fun loadData(data: MutableList<UnitItemModel>?) {
        // A null list is replaced by an empty one, so the adapter is cleared rather than left with
        // its old rows.
        adapter.setData(data ?: mutableListOf())
    }
}
