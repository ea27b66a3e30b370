/*
 * Wraps a full-screen progress dialog that is built once and holds only a weak reference to its
 * activity. show displays the dialog when it is not already showing and then stretches its window.
 * dismiss acts only while the activity is alive, and destroy dismisses the dialog and drops it, so
 * later show calls do nothing.
 */
package com.zendaza.server.ctsmove.main.filemanager

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import com.zendaza.server.ctsmove.R
import com.zendaza.server.ctsmove.main.databinding.SimMainDialogProgressBinding
import java.lang.ref.WeakReference

class LoadingDialog(activity: Activity) {
    private var binding: SimMainDialogProgressBinding? = null
    private var dialog: AlertDialog? = null
    private val activityRef: WeakReference<Activity>
    /**
     * Runs after show(), once the window exists: it copies the window attributes, sets
     * MATCH_PARENT both ways, removes the decor padding and sets a transparent background.
     */
    private fun applyFullScreen() {
        val param = WindowManager.LayoutParams()
        param.copyFrom(dialog!!.window!!.attributes)
        param.width = WindowManager.LayoutParams.MATCH_PARENT
        param.height = WindowManager.LayoutParams.MATCH_PARENT
        dialog?.window?.attributes = param
        dialog?.window?.decorView?.setPadding(0, 0, 0, 0)
        dialog?.window?.setBackgroundDrawable(ColorDrawable())
    }

    fun dismiss() {
        val activity = activityRef.get()
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            if (dialog != null && dialog!!.isShowing) dialog!!.dismiss()
        }
    }

    fun destroy() {
        dismiss()
        dialog = null
    }

    init {
        activityRef = WeakReference(activity)
        // The activity passed in must still be reachable here, or the !! throws.
        dialog = AlertDialog.Builder(activityRef.get()!!).create()
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(activityRef.get()),
            R.layout.sim_main_dialog_progress, null, false
        )
        dialog!!.setView(binding!!.root)
    }

    fun show(cancelable: Boolean) {
        try {
            if (dialog != null && !dialog!!.isShowing) {
                dialog!!.setCancelable(cancelable)
                dialog!!.show()
                applyFullScreen()
            }
        } catch (e: Exception) {
        }
    }
}
