/*
 * Adapts a TypedArray into a function from position to attribute index through getIndex.
 */
package com.zendaza.server.ctsmove.common.widget

import android.content.res.TypedArray

private class AttrIndexMapper(private val typedArray: TypedArray) : (Int) -> Int {
    override fun invoke(index: Int): Int {
        return typedArray.getIndex(index)
    }
}
