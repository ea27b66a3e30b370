/*
 * Called through runIfKsVideo after the ad is shown. It stores the style, its position and the
 * shared reward flag on the activity and sets resumeFromAd, so the activity keeps them while the
 * ad plays.
 */
package com.zendaza.server.ctsmove.main.hair.ui;

import kotlin.Unit;

class RewardAdShowCallback implements kotlin.jvm.functions.Function0<Unit> {
    final RewardAdLoadListener loadListener;

    RewardAdShowCallback(RewardAdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public Unit invoke() {
        loadListener.activity.resumeFromAd = true;
        loadListener.activity.pendingHair = loadListener.item;
        loadListener.activity.pendingPosition = loadListener.position;
        loadListener.activity.pendingReward = loadListener.rewarded;
        return null;
    }
}
