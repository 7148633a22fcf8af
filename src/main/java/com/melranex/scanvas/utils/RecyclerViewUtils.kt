/*
 * Attaches a custom linear or grid layout manager and an adapter to a RecyclerView in a single
 * call. Both helpers also mark the view as fixed-size.
 */
package com.melranex.scanvas.utils

import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.melranex.scanvas.widgets.MyContentGridLayoutManager
import com.melranex.scanvas.widgets.MyContentLinearLayoutManager

object RecyclerViewUtils {

    /**
     * Holds the LinearLayout vertical constant; only this object can reassign it.
     */
    var VERTICAL = LinearLayout.VERTICAL
        private set
    val HORIZONTAL = LinearLayout.HORIZONTAL
    /**
     * 初始化线性布局管理器
     * @param orientation 横向布局或者竖向布局的线性布局管理器
     */
    @JvmOverloads
    fun setLinearManagerAndAdapter(recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>, orientation:Int = LinearLayout.VERTICAL) {
        // JvmOverloads gives Java callers an overload without orientation, which then defaults to
        // vertical.
        val linearLayoutManager = MyContentLinearLayoutManager(recyclerView.context)
        linearLayoutManager.orientation = orientation
        // Tells the RecyclerView that adapter content changes do not change its own size, so it
        // can skip full relayouts on item updates.
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter

    }

    /**
     * 初始化网格布局管理器
     * @param spanCount 网格列数
     */
    fun setGridManagerAndAdapter(recyclerView: RecyclerView, adapter:RecyclerView.Adapter<*>, spanCount: Int) {
        val gridLayoutManager = MyContentGridLayoutManager(recyclerView.context, spanCount)
        // Grids always scroll vertically here, with spanCount setting the number of columns.
        gridLayoutManager.orientation = VERTICAL
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = adapter

    }

}
