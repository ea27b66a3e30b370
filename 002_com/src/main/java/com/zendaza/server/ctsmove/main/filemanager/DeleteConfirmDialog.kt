/*
 * Builds and shows a non-cancelable delete confirmation dialog from an inflated binding. show()
 * reads the "had_prompt_delete" preference, and while it is false it starts a CountdownHandler and
 * disables the confirm button. Cancel forwards the click to the optional listener and dismisses
 * the dialog. Confirm stops the countdown, ignores fast repeat clicks, dismisses, stores the
 * preference as true and then calls the confirm listener. Because the preference is now true,
 * later dialogs skip the countdown.
 */
package com.zendaza.server.ctsmove.main.filemanager

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import com.zendaza.server.ctsmove.R
import com.zendaza.server.ctsmove.main.filemanager.utils.ClickUtils
import com.zenralix.matrix.SystemInfo
import com.zendaza.server.ctsmove.main.databinding.SimMainDialogDeleteConfirmLayoutBinding as DialogDeleteConfirmBinding
import util.setViewSafeTouch

object DeleteConfirmDialog {

    /**
     * Cancel always dismisses the dialog, calling the optional listener first.
     */
    private fun handleCancel(listener: View.OnClickListener?, dialog: AlertDialog, t: View) {
        listener?.onClick(t)
        dialog.dismiss()
    }

    private fun handleConfirm(
        handler: Handler, dialog: AlertDialog, prefs: SharedPreferences,
        confirmClick: View.OnClickListener, t: View,
    ) {
        // Pending countdown messages are cleared first, even when the click is then rejected as
        // too fast, so the label stops updating either way.
        handler.removeCallbacksAndMessages(null)
        if (ClickUtils.getInstance()!!.isFastClick(t)) {
            return
        }
        dialog.dismiss()
        // commit() writes synchronously before the confirm callback runs. Once the value is true,
        // show() never starts the countdown again.
        prefs.edit().putBoolean("had_prompt_delete", true).commit()
        confirmClick.onClick(t)
    }

    fun show(
        context: Context?, confirmTitle: CharSequence?,
        confirmTip: String?,
        confirmClick: View.OnClickListener,
        cancelListener: View.OnClickListener?
    ) {
        val binding = DataBindingUtil.inflate<DialogDeleteConfirmBinding>(
            LayoutInflater.from(context),
            2114519111,
            null,
            false
        )
        binding.btnConfirm.setViewSafeTouch(binding.btnCancel)
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val had_prompt_delete = prefs.getBoolean("had_prompt_delete", false)

        // The confirm button stays disabled during a countdown until a deletion has been confirmed once
        val handler: Handler = CountdownHandler(context, binding, Looper.getMainLooper())
        if (!had_prompt_delete) {
            handler.sendEmptyMessage(0)
            binding.btnConfirm.isEnabled = false
        }
        binding.tvTitle.text = confirmTitle
        binding.tvTip.text = confirmTip
        val builder: AlertDialog.Builder = AlertDialog.Builder(
            context!!,
            R.style.dialog_theme
        )
        builder.setView(binding.root)
            .setCancelable(false)
        val dialog = builder.create()
        binding.btnCancel.setOnClickListener { t: View -> handleCancel(cancelListener, dialog, t) }
        binding.btnConfirm.setOnClickListener { t: View ->
            handleConfirm(
                handler,
                dialog,
                prefs,
                confirmClick,
                t
            )
        }
        dialog.show()
        // The root has layout params to cast only after show() has attached it, so the margins are
        // set afterwards.
        val layoutParams = binding.root.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(SystemInfo.a(context, 30), 0, SystemInfo.a(context, 30), 0)
        binding.root.layoutParams = layoutParams
    }
}
