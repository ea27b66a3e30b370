package com.zendaza.server.ctsmove.main.comics

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import com.zendaza.server.ctsmove.R

import databinding.MComicsGuideBinding

import dialog.BaseDialog

/**
 * A dialog whose content is inflated from m_comics_guide; binding exists only after onCreateContentView.
 */
class ComicsGuideDialog(mContext: Context) : BaseDialog(mContext) {
    lateinit var binding: MComicsGuideBinding
    init {
        // Clears the base container background, so only the inflated layout's own background
        // shows.
        getDialogBinding().container.background = null
    }
    override fun onCreateContentView(parent: ViewGroup?): View {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(parent!!.context),
            R.layout.m_comics_guide,
            parent,
            false
        ) as MComicsGuideBinding
        return binding.root
    }
    /**
     * Call only after onCreateContentView, since binding is lateinit.
     */
    fun bindClickListener(viewListener: View.OnClickListener) {
        binding.btnConfirm.setOnClickListener(viewListener)
    }
}
