package model

import android.graphics.drawable.Drawable

/**
 * An APK archive found in storage: its icon, path, label and version, file size and time, package
 * name, the two list flags (checked, expanded) and whether that package is installed.
 */
data class ApkFile(
    val icon: Drawable?,
    val path: String,
    val label: String,
    val versionCode: Int,
    val versionName: String?,
    val size: Long,
    val lastModified: Long,
    val packageName: String,
    var isChecked: Boolean,
    var isExpanded: Boolean,
    val isInstalled: Boolean
)
