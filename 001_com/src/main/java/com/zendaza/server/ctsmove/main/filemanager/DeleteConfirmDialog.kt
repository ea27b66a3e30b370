/*
 * Shows a non-cancelable delete confirmation dialog built from a data-binding layout. The first
 * time it appears, which is tracked by a boolean in the default shared preferences, a main-looper
 * handler counts down on the confirm button and keeps the button disabled. Confirming stops the
 * countdown, passes a fast-click guard, dismisses the dialog, stores the flag and then calls the
 * confirm listener. Cancelling calls the optional listener and dismisses.
 */
package com.zendaza.server.ctsmove.main.filemanager

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import com.zendaza.server.ctsmove.R
import com.zendaza.server.ctsmove.common.utils.ClickUtils
import com.zendaza.server.ctsmove.main.databinding.SimMainDialogDeleteConfirmLayoutBinding
import com.zendaza.server.ctsmove.main.filemanager.utils.ClickGuard
import com.zenralix.matrix.ContextUtils

object DeleteConfirmDialog {
    fun show(
        context: Context?,
        title: CharSequence?,
        description: String?,
        confirmClick: View.OnClickListener,
        cancelClick: View.OnClickListener?
    ) {
        val binding = DataBindingUtil.inflate<SimMainDialogDeleteConfirmLayoutBinding>(
            LayoutInflater.from(context),
            R.layout.sim_main_dialog_delete_confirm_layout, null, false
        )
        ClickUtils.applyClickEffect(binding.tvConfirm, binding.tvCancel)
        val pref = PreferenceManager.getDefaultSharedPreferences(context)
        val hadPromptDelete = pref.getBoolean("had_prompt_delete", false)
        // The handler changes this value; starting at 5, the button shows 5, 4, 3, 2 and 1 one
        // second apart and becomes enabled about five seconds after the first message.
        var delaySecond = 5
        // Counts down once per second before the confirm button becomes usable
        val handler: Handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (delaySecond > 0) {
                    val text = context!!.getString(R.string.sim_delay_delete, delaySecond)
                    binding.tvConfirm.text = text
                    delaySecond--
                    sendEmptyMessageDelayed(0, 1000)
                } else if (delaySecond == 0) {
                    binding.tvConfirm.isEnabled = true
                    binding.tvConfirm.setText(R.string.delete)
                }
            }
        }
        // Once the flag is set this is skipped, so the button starts enabled with its layout text.
        if (!hadPromptDelete) {
            handler.sendEmptyMessage(0)
            binding.tvConfirm.isEnabled = false
        }
        binding.tvTitle.text = title
        binding.tvDes.text = description
        val builder = AlertDialog.Builder(context!!, R.style.sim_TipsDialog)
        builder.setView(binding.root).setCancelable(false)
        val dialog = builder.create()
        binding.tvCancel.setOnClickListener { v ->
            cancelClick?.onClick(v)
            dialog.dismiss()
        }
        binding.tvConfirm.setOnClickListener { v ->
            handler.removeCallbacksAndMessages(null)
            if (ClickGuard.getInstance()!!.isFastClick(v)) {
                return@setOnClickListener
            }
            dialog.dismiss()
            // commit() writes synchronously, so the flag is stored before confirmClick runs.
            pref.edit().putBoolean("had_prompt_delete", true)
                .commit()
            confirmClick.onClick(v)
        }
        dialog.show()
        // The root was inflated without a parent, so it only has layout params after show()
        // attaches it; that is why the 30dp side margins are set here.
        val marginLayoutParams = binding.root.layoutParams as ViewGroup.MarginLayoutParams
        val margin: Int = ContextUtils.dp2px(context, 30)
        marginLayoutParams.setMargins(margin, 0, margin, 0)
        binding.root.layoutParams = marginLayoutParams
    }
}
