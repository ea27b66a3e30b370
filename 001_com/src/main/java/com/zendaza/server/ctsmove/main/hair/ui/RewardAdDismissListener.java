/*
 * Reacts to a reward ad closing: it hides the loading overlay, applies the chosen hair only when
 * the shared reward flag was set, and then recycles the ad.
 */
package com.zendaza.server.ctsmove.main.hair.ui;

import com.zenralix.uniads.AdCallback;
class RewardAdDismissListener implements AdCallback {
    final RewardAdLoadListener loadListener;

    RewardAdDismissListener(RewardAdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onAdShow(com.zenralix.uniads.Ad ad) {

    }

    @Override
    public void onAdInteraction(com.zenralix.uniads.Ad ad) {

    }

    @Override
    public void onAdDismiss(com.zenralix.uniads.Ad ad) {
        loadListener.activity.loadingHelper.hide();
        // Set by the reward listener in playHairAd; an ad closed before its reward leaves the
        // style unselected.
        if (loadListener.rewarded[0]) {
            loadListener.activity.selectHair(loadListener.item, loadListener.position);
        }
        if (ad != null) ad.recycle();
    }
}
