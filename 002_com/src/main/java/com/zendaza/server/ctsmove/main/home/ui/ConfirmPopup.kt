/*
 * Asks the user to confirm and, when the confirm button is tapped, runs the given callback and
 * then closes. A non-null message replaces the button text. Permission and agreement checks decide
 * whether the location and phone sections are shown.
 */
package com.zendaza.server.ctsmove.main.home.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.zendaza.server.ctsmove.R
import com.zendaza.server.ctsmove.common.ktextend.hide
import databinding.PopupConfirmBinding
import app.permissions.PermissionsUtil
import popup.BasePopup

class ConfirmPopup(mContext: Context, private val message:String?, private val onConfirmCallBack: () -> Unit) : BasePopup(mContext) {
    private lateinit var binding: PopupConfirmBinding

    init {
        // Clearing the container background lets the inflated layout draw its own background.
        getContainer().contentView.background=null
    }


    override fun createView(parent: ViewGroup?): View {
        binding =
            DataBindingUtil.inflate(LayoutInflater.from(parent!!.context), R.layout.popup_confirm, parent, false)
        if (PermissionsUtil.isVerified()) {
            binding.clLocation.visibility = View.GONE
        } else {
            binding.clLocation.visibility = View.VISIBLE
        }
        initWindow()
        binding.tvConfirm.setOnClickListener { onConfirmClick(it) }
        if(message!=null){
           binding.tvConfirm.text = message
        }
        // Runs after the verification check, so an accepted agreement hides the location section
        // even when verification would have shown it.
        if (PermissionsUtil.checkAgreement()) {
            binding.clLocation.hide()
            binding.clPhone.hide()
        }
        return binding.root
    }

    private fun onConfirmClick(view: View) {
        onConfirmCallBack()
        dismiss()
    }
}
