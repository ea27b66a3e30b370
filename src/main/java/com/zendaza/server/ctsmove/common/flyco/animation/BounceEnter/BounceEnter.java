package com.zendaza.server.ctsmove.common.flyco.animation.BounceEnter;

import android.animation.ObjectAnimator;
import android.view.View;

import com.zendaza.server.ctsmove.common.flyco.animation.BaseAnimatorSet;

/**
 * Fades the view in while it scales up past full size and settles back.
 */
public class BounceEnter extends BaseAnimatorSet {
    public BounceEnter() {
        duration = 700;
    }

    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 0, 1, 1, 1),
                ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1.05f, 0.95f, 1),
                ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1.05f, 0.95f, 1));
    }
}
