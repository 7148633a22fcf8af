/*
 * Shows ControlModel rows, each with a title, an icon, an optional expand arrow and an mView that
 * is hidden on the last row. Clicks go to the adapter's own three-argument listener, which also
 * receives the row's expand ImageView, instead of the base listener.
 */
package com.melranex.scanvas.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.melranex.scanvas.R
import com.melranex.scanvas.data.model.ControlModel

class ControlAdapter(context: Context) : BaseRecyclerViewAdapter<ControlModel, BaseRecyclerViewAdapter.ViewHolder>(context) {
    /**
     * Separate from the base class's listener and set only through the overload below, which takes
     * this file's OnItemClickListener.
     */
    private var itemClickListener: OnItemClickListener<in ControlModel>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewAdapter.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.control_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseRecyclerViewAdapter.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val model = dataList[position]
        holder.itemView.findViewById<TextView>(R.id.mNameTxt).text = model.type.title
        holder.itemView.findViewById<ImageView>(R.id.mImageView).setImageResource(model.imgSrc)
        // Both branches set visibility because a recycled holder keeps the state of the row it
        // showed before.
        if (model.isShowExpand) {
            holder.itemView.findViewById<ImageView>(R.id.mExpandImg).visibility = android.view.View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.mExpandImg).visibility = android.view.View.GONE
        }
        // With five items, only position 4 hides mView, and every other row shows it.
        if (position == dataList.lastIndex) {
            holder.itemView.findViewById<View>(R.id.mView).visibility = android.view.View.GONE
        } else {
            holder.itemView.findViewById<View>(R.id.mView).visibility = android.view.View.VISIBLE
        }
        // Replaces the click listener that super.onBindViewHolder just set, so only
        // itemClickListener is called for these rows.
        holder.itemView.setOnClickListener {
            itemClickListener?.onItemClick(model, position, holder.itemView.findViewById<ImageView>(R.id.mExpandImg))
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener<in ControlModel>) {
        itemClickListener = listener
    }

    interface OnItemClickListener<T> {
        fun onItemClick(item: T, position: Int, view: View)
    }

}
