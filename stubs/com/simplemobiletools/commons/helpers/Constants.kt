// Stand-in for the helpers of Simple Mobile Tools' Simple-Commons library
// (com.simplemobiletools.commons.helpers), which Maven Central does not serve.
package com.simplemobiletools.commons.helpers

import android.os.Looper

fun isOnMainThread() = Looper.myLooper() == Looper.getMainLooper()

/** Runs the block on a new thread when called from the main thread, else in place. */
fun ensureBackgroundThread(callback: () -> Unit) {
    if (isOnMainThread()) {
        Thread { callback() }.start()
    } else {
        callback()
    }
}
