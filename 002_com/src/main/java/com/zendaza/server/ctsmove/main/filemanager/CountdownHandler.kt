/*
 * Counts down on the given looper by re-posting message 0 to itself once a second and writing the
 * remaining time into tvConfirm, then enables tvConfirm with the delete label.
 */
package com.zendaza.server.ctsmove.main.filemanager

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.zendaza.server.ctsmove.R
import com.zendaza.server.ctsmove.main.databinding.SimMainDialogDeleteConfirmLayoutBinding as DialogDeleteConfirmBinding

// Shows the remaining seconds on the confirm button, then enables it
class CountdownHandler(
    private val context: Context?,
    private val binding : DialogDeleteConfirmBinding,
    myLooper: Looper
) : Handler(myLooper) {

    private var time = 5

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // Starting from 5, the label reads 5, 4, 3, 2, 1 over five messages one second apart. The
        // sixth message sees 0, stops re-posting and switches the label.
        if (time > 0){
            val text = context!!.getString(R.string.sim_delay_delete, time)
            binding?.tvConfirm?.text = text
            time--
            sendEmptyMessageDelayed(0, 1000)
        }else if(time == 0){
            binding?.tvConfirm?.isEnabled = true
            binding?.tvConfirm?.setText(R.string.delete)
        }
    }
}
