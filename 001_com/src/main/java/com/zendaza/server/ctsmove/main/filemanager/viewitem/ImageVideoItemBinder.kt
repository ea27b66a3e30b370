/*
 * Binds FileItem tiles for an image or video list. Each tile shows a Glide thumbnail loaded from
 * the file path, the file name and a checkbox image. When the item is checked, an overlay shape is
 * also shown. A video badge is shown or hidden according to the mediaType given at construction. A
 * checkbox tap is sent to onItemLongClick. A row tap is sent to onItemClick and then logged.
 */
package com.zendaza.server.ctsmove.main.filemanager.viewitem

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.zendaza.server.ctsmove.R
import com.zendaza.server.ctsmove.main.databinding.SimMainItemFmImageVideoBinding
import com.zendaza.server.ctsmove.main.filemanager.FileItemListener
import com.bumptech.glide.Glide
import com.drakeet.multitype.ItemViewBinder

import model.FileItem

import logging.Logger

import java.io.File

class ImageVideoItemBinder(itemClickListener: FileItemListener<FileItem>, private var mediaType: String) :
    ItemViewBinder<FileItem, ImageVideoItemBinder.ViewHolder>() {
    /**
     * Other classes can read the listener, but only this class can replace it.
     */
    var itemClickListener: FileItemListener<FileItem> = itemClickListener
        private set

    private fun onCheckBoxClicked(orderModel: FileItem, view: View) {
        itemClickListener?.onItemLongClick(orderModel)
    }

    private fun onRowClicked(model: FileItem, position: Int, view: View) {
        itemClickListener?.onItemClick(model, position)
        Logger.log("onClick:$model $position")
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        item: FileItem
    ) {
        val itemVideoBinding = holder.itemVideoBinding!!
        itemVideoBinding.tvTitle.text = item.realFile.name
        val file = File(item.realFile.path)
        val position = holder.bindingAdapterPosition
        Glide.with(holder.itemView.context).load(file).into(itemVideoBinding.ivCover)

        if (item.isChecked) {
            itemVideoBinding.ivCheckBox.setImageResource(R.mipmap.sim_ic_choose_chosen)
            // The overlay shape is visible only while the item is checked. Both branches set it so
            // that recycled tiles don't show a stale overlay.
            itemVideoBinding.ivShape.visibility = View.VISIBLE
        } else {
            itemVideoBinding.ivCheckBox.setImageResource(R.mipmap.sim_ic_choose_default)
            itemVideoBinding.ivShape.visibility = View.GONE
        }
        // Only these two literal values change the badge. Any other mediaType leaves ivVideo's
        // visibility as it already was.
        if (mediaType == "media_type_video") {
            itemVideoBinding.ivVideo.visibility = View.VISIBLE
        } else if (mediaType == "media_type_image") {
            itemVideoBinding.ivVideo.visibility = View.GONE
        }
        itemVideoBinding.ivCheckBox.setOnClickListener { view -> onCheckBoxClicked(item, view) }
        // This captures the position from bind time, unlike FileItemBinder, which re-reads it on
        // tap. A row that moves without being rebound will report its old position.
        holder.itemView.setOnClickListener { view -> onRowClicked(item, position, view) }
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ViewHolder {
        val view = inflater.inflate(R.layout.sim_main_item_fm_image_video, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemVideoBinding: SimMainItemFmImageVideoBinding? = DataBindingUtil.bind(itemView)
    }
}
