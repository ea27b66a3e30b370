/*
 * Supplies a new ArgbEvaluator each time it is invoked as a function.
 */
package com.zendaza.server.ctsmove.main.outside

import android.animation.ArgbEvaluator
import kotlin.jvm.functions.Function0

internal object AnimationHelperSArgbEvaluator2 : Function0<ArgbEvaluator> {
    override fun invoke() = ArgbEvaluator()
}
