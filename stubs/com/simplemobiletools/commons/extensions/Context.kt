// Stand-in for the Context extensions of Simple Mobile Tools' Simple-Commons library
// (com.simplemobiletools.commons.extensions), which Maven Central does not serve.
package com.simplemobiletools.commons.extensions

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.widget.Toast
import androidx.core.content.ContextCompat

/** Permission codes as Simple-Commons numbers them. */
const val PERMISSION_READ_STORAGE = 1
const val PERMISSION_WRITE_STORAGE = 2

fun Context.hasPermission(permId: Int): Boolean =
    ContextCompat.checkSelfPermission(this, getPermissionString(permId)) == PackageManager.PERMISSION_GRANTED

fun getPermissionString(id: Int) = when (id) {
    PERMISSION_READ_STORAGE -> Manifest.permission.READ_EXTERNAL_STORAGE
    PERMISSION_WRITE_STORAGE -> Manifest.permission.WRITE_EXTERNAL_STORAGE
    else -> ""
}

/** The primary shared storage root without a trailing slash, e.g. "/storage/emulated/0". */
fun Context.getInternalStoragePath(): String =
    Environment.getExternalStorageDirectory().absolutePath.trimEnd('/')

/** Shows a short toast; may be called from any thread. */
fun Context.toast(msg: String, length: Int = Toast.LENGTH_SHORT) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        Toast.makeText(applicationContext, msg, length).show()
    } else {
        Handler(Looper.getMainLooper()).post { Toast.makeText(applicationContext, msg, length).show() }
    }
}

fun Context.toast(id: Int, length: Int = Toast.LENGTH_SHORT) = toast(getString(id), length)

/** Largest _ID in the MediaStore files table, 0 when there is none or the query fails. */
fun Context.getLatestMediaId(): Long = queryLatest(MediaStore.Files.FileColumns._ID)

/** _ID of the most recently taken/modified MediaStore file, 0 when there is none. */
fun Context.getLatestMediaByDateId(): Long = queryLatest(MediaStore.Files.FileColumns.DATE_MODIFIED)

private fun Context.queryLatest(orderColumn: String): Long {
    val uri = MediaStore.Files.getContentUri("external")
    val projection = arrayOf(MediaStore.Files.FileColumns._ID)
    try {
        contentResolver.query(uri, projection, null, null, "$orderColumn DESC")?.use { cursor ->
            if (cursor.moveToFirst()) {
                return cursor.getLong(0)
            }
        }
    } catch (ignored: Exception) {
    }
    return 0L
}
