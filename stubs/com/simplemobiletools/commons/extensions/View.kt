// Stand-in for the View extensions of Simple Mobile Tools' Simple-Commons library
// (com.simplemobiletools.commons.extensions), which Maven Central does not serve.
package com.simplemobiletools.commons.extensions

import android.view.View

fun View.beVisible() {
    visibility = View.VISIBLE
}

fun View.beGone() {
    visibility = View.GONE
}
