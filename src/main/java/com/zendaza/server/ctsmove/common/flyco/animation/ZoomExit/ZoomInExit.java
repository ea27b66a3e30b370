/*
 * Exit animation for the flyco-style dialogs: the content view shrinks and fades to nothing, over
 * 200 ms unless duration() changes it.
 */
package com.zendaza.server.ctsmove.common.flyco.animation.ZoomExit;

import android.animation.ObjectAnimator;
import android.view.View;

import com.zendaza.server.ctsmove.common.flyco.animation.BaseAnimatorSet;

/**
 * Shrinks the view to nothing while it fades out.
 */
public class ZoomInExit extends BaseAnimatorSet {
    public ZoomInExit() {
        duration = 200;
    }

    @Override
    public void setAnimation(View view) {
        // Each property has three evenly spaced keyframes, so halfway through the view is a
        // quarter of its size at 0.2 alpha.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 1, 0.25f, 0),
                ObjectAnimator.ofFloat(view, "scaleY", 1, 0.25f, 0),
                ObjectAnimator.ofFloat(view, "alpha", 1, 0.2f, 0));
    }
}
