/*
 * A two-button stop/continue confirmation dialog built on BaseDialog, with its layout inflated
 * through data binding in onCreateContentView. By default the Continue button dismisses the
 * dialog. Callers replace either button's handler through the two setters. binding is lateinit, so
 * the setters throw if called before onCreateContentView has run.
 */
package com.zendaza.server.ctsmove.main.filemanager

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.zendaza.server.ctsmove.R
import com.zendaza.server.ctsmove.common.utils.ClickUtils
import com.zendaza.server.ctsmove.main.databinding.SimDialogConfirmStopBinding
import dialog.BaseDialog

class StopConfirmDialog(mContext: Context) : BaseDialog(mContext) {

    private lateinit var binding: SimDialogConfirmStopBinding

    init {
        // Clears the container background so only the inflated layout's own background is visible.
        getDialogBinding().container.background = null
    }

    override fun onCreateContentView(group: ViewGroup?): View {
        // group!! throws if no parent group is passed. Inflating with attachToRoot false leaves
        // attaching to the caller of onCreateContentView.
        binding = DataBindingUtil.inflate<SimDialogConfirmStopBinding>(
                LayoutInflater.from(group!!.context),
                R.layout.sim_dialog_confirm_stop,
                group,
                false
        ).apply {
            // Default Continue action. A View keeps a single click listener, so
            // setOnContinueClickListener replaces it.
            actionContinue.setOnClickListener { dismissDialog() }
        }

        val clickViews = arrayOf(
                binding.actionContinue,
                binding.actionStop
        )

        // Applies the shared click effect to both buttons.
        ClickUtils.applyClickEffect(*clickViews)

        return binding.root
    }

    fun setOnContinueClickListener(listener: View.OnClickListener) {
        binding.actionContinue.setOnClickListener(listener)
    }

    fun setOnStopClickListener(listener: View.OnClickListener) {
        binding.actionStop.setOnClickListener(listener)
    }
}
