/*
 * Passes the text and length, short by default, to the commons toast extension on the context.
 * @JvmOverloads lets Java callers leave out the length.
 */
package com.zendaza.server.ctsmove.main.filemanager.utils

import android.content.Context
import android.widget.Toast
import com.simplemobiletools.commons.extensions.toast

/**
 * Short or long toasts from any thread.
 */
object Toaster {
    @JvmStatic
    @JvmOverloads
    fun show(context: Context, text: String, length: Int = Toast.LENGTH_SHORT) {
        context.toast(text, length)
    }
}
