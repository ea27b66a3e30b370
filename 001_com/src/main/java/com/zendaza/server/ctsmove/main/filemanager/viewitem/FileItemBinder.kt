/*
 * Binds FileItem rows for a file list. Each row shows an icon chosen by file kind, the file name,
 * the modification time and size, and a checkbox image. onCreateViewHolder inflates the row, and
 * the ViewHolder attaches its data binding. onBindViewHolder sets the views and wires two click
 * paths. A checkbox tap goes to the listener's onItemLongClick. A row tap goes through ClickGuard
 * first and then to onItemClick.
 */
package com.zendaza.server.ctsmove.main.filemanager.viewitem

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.zendaza.server.ctsmove.R
import com.zendaza.server.ctsmove.main.databinding.SimMainItemFmOtherFileBinding
import com.zendaza.server.ctsmove.main.filemanager.FileItemListener
import com.zendaza.server.ctsmove.main.filemanager.extensions.formatTime
import com.zendaza.server.ctsmove.main.filemanager.utils.ClickGuard
import com.bumptech.glide.Glide
import com.drakeet.multitype.ItemViewBinder
import com.simplemobiletools.commons.extensions.formatSize

import model.FileItem

import java.io.File

class FileItemBinder(private val onClickListener: FileItemListener<FileItem>) :
    ItemViewBinder<FileItem, FileItemBinder.ViewHolder>() {

    /**
     * Invoked when the checkbox has been clicked
     * @param orderModel the item of the row
     * @param view the clicked checkbox
     */
    private fun onCheckBoxClicked(orderModel: FileItem, view: View) {
        // Checkbox taps are reported through onItemLongClick rather than onItemClick, so the
        // listener can tell them apart from row taps.
        onClickListener?.onItemLongClick(orderModel)
    }

    /**
     * Invoked when the row has been clicked; rapid repeated clicks are ignored.
     * @param model item
     * @param position position of item
     * @param view the clicked row
     */
    private fun onRowClicked(model: FileItem, position: Int, view: View) {
        // Throws if ClickGuard.getInstance() returns null. Clicks the guard flags as rapid never
        // reach the listener.
        if (ClickGuard.getInstance()!!.isFastClick(view)) {
            return
        }

        onClickListener?.onItemClick(model, position)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        item: FileItem
    ) {
        val itemVideoBinding = holder.itemVideoBinding!!
        val position = holder.bindingAdapterPosition
        // Video and image are checked first. A file flagged both as audio and as an image
        // therefore gets a thumbnail of the file itself.
        if (item.realFile.isVideo || item.realFile.isImage) {
            Glide.with(holder.itemView.context).load(File(item.realFile.path)).into(itemVideoBinding.ivIcon)
        } else if (item.realFile.isAudio) {
            Glide.with(holder.itemView.context).load(R.mipmap.sim_ic_clean_music_small)
                .into(itemVideoBinding.ivIcon)
        } else if (item.realFile.isDoc) {
            Glide.with(holder.itemView.context).load(R.mipmap.sim_ic_clean_document_small)
                .into(itemVideoBinding.ivIcon)
        } else {
            Glide.with(holder.itemView.context).load(R.mipmap.sim_ic_clean_document_small)
                .into(itemVideoBinding.ivIcon)
        }
        // The name is the text after the last '/'. For "/sdcard/a.mp3" that gives "a.mp3". With no
        // slash, lastIndexOf returns -1, so the whole path is shown.
        itemVideoBinding.tvName.text =
            item.realFile.path.substring(item.realFile.path.lastIndexOf("/") + 1)
        // A modified value of zero or less is treated as unknown. It is read from disk and stored
        // back into the item, so later binds skip the lookup. File.lastModified returns 0 for a
        // missing file, so for such a file the lookup repeats on every bind.
        if (item.realFile.modified <= 0) {
            try {
                item.realFile.modified = File(item.realFile.path).lastModified()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val txt = formatTime(item.realFile.modified) + " " + item.realFile.size.formatSize()
        itemVideoBinding.tvTimeSize.text = txt

        // The checkbox image is set on every bind so that a recycled row doesn't keep the previous
        // item's state.
        if (item.isChecked) {
            itemVideoBinding.ivCheckBox.setImageResource(R.mipmap.sim_ic_choose_chosen)
        } else {
            itemVideoBinding.ivCheckBox.setImageResource(R.mipmap.sim_ic_choose_default)
        }
        itemVideoBinding.ivCheckBox.setOnClickListener { view -> onCheckBoxClicked(item, view) }
        // The position is read when the row is tapped, not when it is bound, so the listener gets
        // the current position. That can be RecyclerView.NO_POSITION if the holder is no longer
        // bound.
        holder.itemView.setOnClickListener { view -> onRowClicked(item, holder.bindingAdapterPosition, view) }
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ViewHolder {
        val view = inflater.inflate(R.layout.sim_main_item_fm_other_file, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemVideoBinding: SimMainItemFmOtherFileBinding? = DataBindingUtil.bind(itemView)
    }
}
