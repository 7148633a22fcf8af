/*
 * Lists the current area and length units and lets the user change either one through
 * SingleChooseActivity, then hands both choices back to its caller. Starting values come from the
 * "area" and "length" extras and go to the presenter. The presenter calls loadData with the rows
 * and the matching enums. When an option is picked, onActivityResult stores the id in
 * BaseApplication.model, updates the local enum and reloads.
 */
package com.melranex.scanvas.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.melranex.scanvas.R
import com.melranex.scanvas.common.BaseApplication
import com.melranex.scanvas.data.model.UnitItemModel
import com.melranex.scanvas.injection.component.DaggerMainComponent
import com.melranex.scanvas.presenter.UnitPresenter
import com.melranex.scanvas.presenter.view.UnitView
import com.melranex.scanvas.ui.adapter.BaseRecyclerViewAdapter
import com.melranex.scanvas.ui.adapter.UnitAdapter
import com.melranex.scanvas.utils.RecyclerViewUtils
import com.melranex.smap.common.AreaEnum
import com.melranex.smap.common.DistanceEnum
import kotlinx.android.synthetic.main.unit_activity_main.*

class UnitActivity : BaseMvpActivity<UnitPresenter>(), UnitView, View.OnClickListener {
    // Request codes let onActivityResult tell which picker answered: 0 for area, 1 for length.
    private var areaRequest = 0
    private val lengthRequest = 1
    private var areaEnum = AreaEnum.SQUAREMETER
    private var lengthEnum = DistanceEnum.METER
    private lateinit var adapter: UnitAdapter

    override fun injectComponent() {
        DaggerMainComponent.builder()
            .activityComponent(mActivityComponent)
            .build()
            .inject(this)
        mPresenter.mView = this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.unit_activity_main)
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick, or one without data, leaves both units unchanged and skips the reload.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == areaRequest) {
                // The returned id is used as an index into values(), so an id of 0 selects the
                // first declared constant. The default applies only when the extra is absent.
                var type = data.getIntExtra("id", AreaEnum.SQUAREMETER.type)
                // When model is null, the app-wide setting is not updated, but the local enum
                // below still is.
                BaseApplication.model?.areaUnit = type
                areaEnum = AreaEnum.values()[type]
            }else if(requestCode == lengthRequest){
                var type = data.getIntExtra("id", DistanceEnum.METER.type)
                BaseApplication.model?.distanceUnit = type
                lengthEnum = DistanceEnum.values()[type]
            }
            // Reloads with both current units, so the category that was not picked keeps its
            // value.
            mPresenter.loadData(lengthEnum.type, areaEnum.type)
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.mCloseImg -> {
                var intent = Intent()
                // Uses the same "area" and "length" keys that initData reads, so the caller can
                // pass the result straight back in next time.
                intent.putExtra("area", areaEnum.type)
                intent.putExtra("length", lengthEnum.type)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    private fun initView() {
        mCloseImg.setOnClickListener(this)

        adapter = UnitAdapter(this)
        RecyclerViewUtils.setLinearManagerAndAdapter(mRecyclerView, adapter)
        adapter.setOnItemClickListener(object :
            BaseRecyclerViewAdapter.OnItemClickListener<UnitItemModel> {
            override fun onItemClick(item: UnitItemModel, position: Int) {
                var intent = Intent(this@UnitActivity, SingleChooseActivity::class.java)
                // Rows are matched by their displayed title text, one for area units and one for
                // length units. A row with any other title starts nothing.
                when (item.title) {
                    "面积单位" -> {
                        intent.putExtra("type", "area")
                        startActivityForResult(intent, areaRequest)
                    }
                    "长度单位" -> {
                        intent.putExtra("type", "length")
                        startActivityForResult(intent, lengthRequest)
                    }
                }
            }

        })
    }

    private fun initData() {
        // Both extras fall back to 0 when missing.
        var area = intent.getIntExtra("area", 0)
        var length = intent.getIntExtra("length", 0)
        mPresenter.loadData(length, area)
    }

    override fun loadData(data: MutableList<UnitItemModel>?, areaEnum: AreaEnum, lengthEnum: DistanceEnum) {
        adapter.setData(data ?: mutableListOf())
        // Keeps the enums the presenter resolved. Later reloads and the close result then start
        // from these values rather than from the field defaults.
        this.areaEnum = areaEnum
        this.lengthEnum = lengthEnum
    }
}
