/*
 * Generic list adapter that holds its rows in dataList and reports their count. On every bind it
 * makes the whole row clickable and passes the item and its position to one optional listener.
 * Subclasses inflate and fill the rows, and must call super.onBindViewHolder to keep this click
 * handling.
 */
package com.melranex.scanvas.ui.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerViewAdapter<T, VH : RecyclerView.ViewHolder>(var mContext: Context) :
    RecyclerView.Adapter<VH>() {

    var dataList: MutableList<T> = mutableListOf()
    private var mItemClickListener: OnItemClickListener<in T>? = null
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
    /**
     * Keeps the caller's list itself rather than a copy, so changes to sources appear after the
     * next refresh.
     */
    fun setData(sources: MutableList<T>) {
        dataList = sources
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.itemView.setOnClickListener {
            if (mItemClickListener != null) {
                mItemClickListener!!.onItemClick(dataList[position], position)
            }
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    fun setOnItemClickListener(listener: OnItemClickListener<in T>) {
        mItemClickListener = listener
    }

    interface OnItemClickListener<T> {
        fun onItemClick(item: T, position: Int)
    }
}
