/*
 * Runs a suspending block and returns its result, or on any Throwable prints it, calls onError and
 * returns it.
 */
package com.zendaza.server.ctsmove.common.ktextend

import kotlinx.coroutines.CoroutineScope

suspend fun <T> CoroutineScope.catchException(block: suspend CoroutineScope.() -> T, onError: ((Throwable) -> Unit)? = null): Any? {
    return try {
        block()
    }catch (ex: Throwable){
        ex.printStackTrace()
        onError?.invoke(ex)
        ex
    }
}
