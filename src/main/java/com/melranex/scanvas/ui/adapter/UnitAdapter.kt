/*
 * Shows UnitItemModel rows with a title, a detail line, and a right-hand image that appears only
 * when showClick is set. Row clicks use the base adapter's listener.
 */
package com.melranex.scanvas.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.melranex.scanvas.R
import com.melranex.scanvas.data.model.UnitItemModel

class UnitAdapter(context: Context) : BaseRecyclerViewAdapter<UnitItemModel, BaseRecyclerViewAdapter.ViewHolder>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.unit_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseRecyclerViewAdapter.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val model = dataList[position]
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTitleTxt).text = model.title
        holder.itemView.findViewById<AppCompatTextView>(R.id.mDetailTxt).text = model.detail
        // Both branches are needed because a recycled holder may still show mRightImg from an
        // earlier row. GONE also removes the image's layout space.
        if (model.showClick) {
            holder.itemView.findViewById<AppCompatImageView>(R.id.mRightImg).visibility = android.view.View.VISIBLE
        } else {
            holder.itemView.findViewById<AppCompatImageView>(R.id.mRightImg).visibility = android.view.View.GONE
        }
    }

}
