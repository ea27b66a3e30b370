// Stand-in for the Long extensions of Simple Mobile Tools' Simple-Commons library
// (com.simplemobiletools.commons.extensions), which Maven Central does not serve.
package com.simplemobiletools.commons.extensions

import java.text.DecimalFormat
import kotlin.math.log10
import kotlin.math.pow

/** Formats a byte count with 1024-based units, e.g. 1536 -> "1.5 KB". */
fun Long.formatSize(): String {
    if (this <= 0) {
        return "0 B"
    }
    val units = arrayOf("B", "KB", "MB", "GB", "TB")
    val digitGroups = (log10(toDouble()) / log10(1024.0)).toInt().coerceAtMost(units.size - 1)
    return "${DecimalFormat("#,##0.#").format(this / 1024.0.pow(digitGroups.toDouble()))} ${units[digitGroups]}"
}
