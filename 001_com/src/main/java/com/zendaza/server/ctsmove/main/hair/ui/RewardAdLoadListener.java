package com.zendaza.server.ctsmove.main.hair.ui;

import adcore.AdContent;
import adcore.AdLoadListener2;

import com.zendaza.server.ctsmove.main.ads.PageAds;

import hairmodel.HairStyle;

/**
 * Load listener for the reward ad in playHairAd. It shares the activity's rewarded array and
 * carries the style and position to unlock.
 */
class RewardAdLoadListener implements AdLoadListener2<AdContent> {
    final SimHairActivity activity;
    final boolean[] rewarded;
    final HairStyle item;
    final int position;

    RewardAdLoadListener(SimHairActivity activity, boolean[] rewarded, HairStyle item, int position) {
        this.activity = activity;
        this.rewarded = rewarded;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onLoadFailure() {
        // A load failure only hides the overlay, so the style stays locked.
        activity.loadingHelper.hide();
    }

    @Override
    public void onLoadSuccess(com.zenralix.uniads.b_2<AdContent> adResult) {
        AdContent ad = adResult.get();
        if (ad != null) {
            ad.registerCallback(new RewardAdDismissListener(this));
            if (activity.getActivity() != null && !activity.getActivity().isFinishing() && !activity.getActivity().isDestroyed()) {
                try {
                    ad.show(activity.getActivity());
                    PageAds.INSTANCE.runIfKsVideo(ad, new RewardAdShowCallback(this));
                } catch (Throwable ignore) {
                }
            }
        } else {
            // A null ad unlocks straight away, without waiting for a reward.
            activity.adPlaySuccess(item, position);
        }
    }
}
