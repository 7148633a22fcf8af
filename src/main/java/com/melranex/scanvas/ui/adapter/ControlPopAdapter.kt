/*
 * Lists ControlPopItemModel steps, each with its text and an image. The image is either played as
 * an animation through Glide or set directly as a resource.
 */
package com.melranex.scanvas.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.melranex.scanvas.R
import com.melranex.scanvas.data.model.ControlPopItemModel

class ControlPopAdapter(context: Context) : BaseRecyclerViewAdapter<ControlPopItemModel, BaseRecyclerViewAdapter.ViewHolder>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.control_pop_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseRecyclerViewAdapter.ViewHolder, position: Int) {
        // Sets the base row click listener, which reports the model and its position.
        super.onBindViewHolder(holder, position)
        val model = dataList[position]
        holder.itemView.findViewById<AppCompatTextView>(R.id.mStepTxt).text = model.value
        // imageSrc goes both to Glide and to setImageResource, so it holds a resource id. asGif
        // makes Glide decode it as an animated image into mStepImg.
        if (model.isGif) {
            Glide.with(mContext).asGif().load(model.imageSrc).into(holder.itemView.findViewById<AppCompatImageView>(R.id.mStepImg))
        } else {
            holder.itemView.findViewById<AppCompatImageView>(R.id.mStepImg).setImageResource(model.imageSrc)
        }


    }

}
