/*
 * Holds only a ViewHolder that attaches the clean-layout data binding to its item view. The outer
 * class has no members of its own.
 */
package com.zendaza.server.ctsmove.main.filemanager.viewitem

import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.zendaza.server.ctsmove.main.databinding.SimMainItemFmCleanLayoutBinding

class FileMainItemViewBinder() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemVideoBinding: SimMainItemFmCleanLayoutBinding? = DataBindingUtil.bind(itemView)
    }
}
