/*
 * Fills each drop_pop_item row with a ControlItemModel's icon and title. Row clicks come from the
 * base adapter's listener.
 */
package com.melranex.scanvas.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.melranex.scanvas.R
import com.melranex.scanvas.data.model.ControlItemModel

class DropAdapter(context: Context) : BaseRecyclerViewAdapter<ControlItemModel, BaseRecyclerViewAdapter.ViewHolder>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.drop_pop_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseRecyclerViewAdapter.ViewHolder, position: Int) {
        // Runs before the views are filled so that the base class attaches the handler that passes
        // dataList[position] and the position to the listener.
        super.onBindViewHolder(holder, position)
        val model = dataList[position]
        holder.itemView.findViewById<ImageView>(R.id.mImageView).setImageResource(model.imgSrc)
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTextView).text = model.title
    }

}
