/*
 * Shows a short toast of the text; a null context shows nothing.
 */
package com.zendaza.server.ctsmove.main.filemanager.utils

import android.content.Context
import android.widget.Toast

fun showToast(context: Context?, text: String) {
    if (null != context)
        Toaster.show(context, text, Toast.LENGTH_SHORT)
}
