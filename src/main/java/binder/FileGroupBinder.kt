/*
 * Fills one grid cell for each DuplicateGroup. Types 1 and 2 load the group's cover file, type 8
 * shows a music icon, and any other type shows a document icon. The info line joins the copy count
 * and the formatted total size. The check icon reflects item.isSelected, but the binder never
 * changes that flag, so the listener must update it and trigger a rebind. Both click handlers are
 * set again on every bind, so a recycled cell always reports its current item.
 */
package binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.drakeet.multitype.ItemViewBinder
import com.simplemobiletools.commons.extensions.formatSize
import com.zendaza.server.ctsmove.R
import com.zendaza.server.ctsmove.main.filemanager.ItemListener
import model.DuplicateGroup
import java.io.File

/**
 * Grid cell of one duplicate group on the duplicate-file page: cover, copy count, total size and
 * a check mark. The check mark reports onCheckClick, the cell onItemClick.
 */
class FileGroupBinder(private val listener: ItemListener<DuplicateGroup>) :
    ItemViewBinder<DuplicateGroup, FileGroupBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.sim_main_item_fm_file_group, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: DuplicateGroup) {
        val context = holder.itemView.context
        when (item.type) {
            1, 2 -> Glide.with(context).load(File(item.coverPath)).into(holder.cover)
            8 -> Glide.with(context).load(R.mipmap.sim_ic_clean_music_small).into(holder.cover)
            else -> Glide.with(context).load(R.mipmap.sim_ic_clean_document_small).into(holder.cover)
        }
        holder.title.text = item.title
        holder.info.text = context.getString(R.string.sim_duplicate_file_count, item.files.size) +
            " " + item.totalSize.formatSize()
        holder.check.setImageResource(
            if (item.isSelected) R.mipmap.sim_ic_choose_chosen else R.mipmap.sim_ic_choose_default
        )
        holder.check.setOnClickListener { listener.onCheckClick(item) }
        // The position is read at click time and can be RecyclerView.NO_POSITION (-1) if the item
        // has just been removed.
        holder.itemView.setOnClickListener { listener.onItemClick(item, holder.bindingAdapterPosition) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * If the layout lacks any of these ids, the !! operator throws when the holder is created.
         */
        val cover: ImageView = itemView.findViewById<ImageView>(R.id.iv_cover)!!
        val check: ImageView = itemView.findViewById<ImageView>(R.id.iv_check_box)!!
        val title: TextView = itemView.findViewById<TextView>(R.id.tv_title)!!
        val info: TextView = itemView.findViewById<TextView>(R.id.tv_file_counts)!!
    }
}
