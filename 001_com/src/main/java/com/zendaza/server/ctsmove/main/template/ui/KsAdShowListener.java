package com.zendaza.server.ctsmove.main.template.ui;

import lang.Unit;

import function.KsVideoAction;

/**
 * Marks that this video type was shown; the activity consumes the flag on its next onResume.
 */
class KsAdShowListener implements KsVideoAction<Unit> {
    final RewardLoadListener loadListener;

    KsAdShowListener(RewardLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public Unit invoke() {
        loadListener.activity.isKsAd = true;

        // The Unit result is unused, so null is returned.
        return null;
    }
}
