package com.zendaza.server.ctsmove.main.hair.ui;

import o5.p_2;

/**
 * Runs through PageAds.runIfKsVideo; it stores the style and position so onResume unlocks them.
 */
class RewardAdShowCallback implements v5.a_2<p_2> {
    final RewardAdLoadListener loadListener;

    RewardAdShowCallback(RewardAdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public p_2 invoke() {
        loadListener.activity.isKsAd = true;
        loadListener.activity.mdata = loadListener.item;
        loadListener.activity.mposition = loadListener.position;
        return null;
    }
}
