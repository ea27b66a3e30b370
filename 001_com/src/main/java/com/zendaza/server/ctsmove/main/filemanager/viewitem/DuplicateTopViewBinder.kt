/*
 * Binds a DuplicateGroup to the header row of a duplicate-file list in a multitype RecyclerView
 * adapter. onCreateViewHolder inflates the header layout, and the ViewHolder attaches a data
 * binding to it. onBindViewHolder fills in the cover, the choose label, the total size, the file
 * count and the title. A tap on the choose label is passed to the listener along with the row's
 * current position.
 */
package com.zendaza.server.ctsmove.main.filemanager.viewitem

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.zendaza.server.ctsmove.R
import com.zendaza.server.ctsmove.main.databinding.SimMainItemDuplicateTopLayoutBinding
import com.zendaza.server.ctsmove.main.filemanager.FileItemListener
import com.bumptech.glide.Glide
import com.drakeet.multitype.ItemViewBinder
import com.simplemobiletools.commons.extensions.formatSize

import model.DuplicateGroup

import java.io.File

class DuplicateTopViewBinder(private val onClickListener: FileItemListener<DuplicateGroup>) :
    ItemViewBinder<DuplicateGroup, DuplicateTopViewBinder.ViewHolder>() {
    override fun onBindViewHolder(
        holder: ViewHolder,
        item: DuplicateGroup
    ) {
        val itemBinding = holder.itemBinding
        // The position is read once at bind time; the click handler below re-reads the current
        // position when tapped.
        val position = holder.bindingAdapterPosition
        // Types 1 and 2 show the file itself as cover, the others a fixed icon
        when (item.type) {
            2, 1 -> {
                // Glide loads the cover directly from the file at coverPath. The `!!` throws if
                // the ViewHolder's binding is null.
                Glide.with(holder.itemView.context).load(File(item.coverPath)).into(itemBinding!!.ivCover)
            }
            8 -> {
                Glide.with(holder.itemView.context)
                    .load(R.mipmap.sim_ic_clean_music_small).into(itemBinding!!.ivCover)
            }
            16 -> {
                Glide.with(holder.itemView.context).load(R.mipmap.sim_ic_clean_document_small)
                    .into(itemBinding!!.ivCover)
            }
            else -> {
                Glide.with(holder.itemView.context).load(R.mipmap.sim_ic_clean_document_small)
                    .into(itemBinding!!.ivCover)
            }
        }
        // Every branch above asserts `itemBinding!!`, so the compiler smart-casts itemBinding to
        // non-null for the lines below; that is why they can use it without `!!`.
        val duplicateFiles = item.files
        // The label shows one of two fixed strings depending on isChecked; it is reset on every
        // bind because views are recycled.
        if (!item.isChecked) {
            itemBinding.tvChoose.text = "自动选择"
        } else {
            itemBinding.tvChoose.text = "取消选择"
        }
        itemBinding.tvSize.text = item.totalSize.formatSize()
        // The count string resource is formatted with the number of files in the group.
        itemBinding.tvFileCounts.text =
            holder.itemView.context.getString(R.string.sim_duplicate_file_count, duplicateFiles.size)
        itemBinding.tvTitle.text = item.title
        holder.itemBinding!!.tvChoose.setOnClickListener {
            onClickListener?.onItemClick(item, holder.bindingAdapterPosition)
        }
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ViewHolder {
        val view = inflater.inflate(R.layout.sim_main_item_duplicate_top_layout, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * DataBindingUtil.bind returns null if the view is not a data-binding layout; the `!!`
         * assertions in onBindViewHolder would then throw.
         */
        val itemBinding: SimMainItemDuplicateTopLayoutBinding? = DataBindingUtil.bind(itemView)

    }

}
