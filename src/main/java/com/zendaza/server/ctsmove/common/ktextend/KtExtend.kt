package com.zendaza.server.ctsmove.common.ktextend

import android.view.View

/**
 * Removes the view from the layout (GONE).
 */
fun View.hide() {
    visibility = View.GONE
}

/**
 * Runs block; a Throwable it throws is printed and handed to onError instead of propagating.
 */
inline fun safeRun(onError: (Throwable) -> Unit = {}, block: () -> Unit) {
    try {
        block()
    } catch (ex: Throwable) {
        ex.printStackTrace()
        onError(ex)
    }
}

/**
 * catchException without an error callback: the block's result, or the Throwable it threw.
 */
suspend fun <T> kotlinx.coroutines.CoroutineScope.catchWithResult(block: suspend kotlinx.coroutines.CoroutineScope.() -> T): Any? {
    return catchException(block)
}
