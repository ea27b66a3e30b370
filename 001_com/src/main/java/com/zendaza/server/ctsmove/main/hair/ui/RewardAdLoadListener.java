/*
 * Receives the result of loading a reward ad for one locked hair style. If there is ad content, it
 * shows the ad with a dismiss callback and a show callback that both read this listener's fields.
 * If there is no content, it selects the style directly.
 */
package com.zendaza.server.ctsmove.main.hair.ui;

import com.zenralix.uniads.AdContent;
import com.zenralix.uniads.AdLoadListener2;
import com.zendaza.server.ctsmove.main.ads.PageAds;

import com.zendaza.server.ctsmove.main.hair.model.Hair;

class RewardAdLoadListener implements AdLoadListener2<AdContent> {
    final SimHairActivity activity;
    /**
     * One-element array shared by reference with the reward listener and the dismiss callback, so
     * a reward reported during playback is visible when the ad closes.
     */
    final boolean[] rewarded;
    final Hair item;
    final int position;

    RewardAdLoadListener(SimHairActivity activity, boolean[] rewarded, Hair item, int position) {
        this.activity = activity;
        this.rewarded = rewarded;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onLoadFailure() {
        activity.loadingHelper.hide();
    }

    @Override
    public void onLoadSuccess(com.zenralix.uniads.AdResult<AdContent> adResult) {
        AdContent ad = adResult.get();
        if (ad != null) {
            ad.registerCallback(new RewardAdDismissListener(this));
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                try {
                    ad.show(activity);
                    PageAds.INSTANCE.runIfKsVideo(ad, new RewardAdShowCallback(this));
                } catch (Throwable ignore) {
                    // A failed show only hides the overlay, so the style stays locked.
                    activity.loadingHelper.hide();
                }
            }
        } else {
            // With no ad content, the style is applied without waiting for a reward.
            activity.selectHair(item, position);
        }
    }
}
