/*
 * Receives the result of the reward ad request started by showRewardAd and shares its rewardFlags
 * array with the callbacks it creates. A loaded ad gets a RewardAdCallback and is shown only while
 * the activity is neither finishing nor destroyed. After showing, the ad is passed to
 * AdsHelper.invokeIfKsVideo together with a RewardGrantCallback.
 */
package com.zendaza.server.ctsmove.main.template.ui;

import com.zendaza.server.ctsmove.main.ads.AdsHelper;
import com.zenralix.uniads.AdResult;
import com.zenralix.uniads.AdContent;
import com.zenralix.uniads.AdLoadListener2;
/**
 * 激励广告加载监听：加载成功后展示
 */
public class RewardAdLoadListener implements AdLoadListener2<AdContent> {
    public final SimTemplateActivity activity;
    public final boolean[] rewardFlags;

    public RewardAdLoadListener(SimTemplateActivity activity, boolean[] rewardFlags) {
        this.activity = activity;
        this.rewardFlags = rewardFlags;
    }

    @Override
    public void onLoadSuccess(AdResult<AdContent> result) {
        AdContent ad = result.get();
        if (ad != null) {
            ad.registerCallback(new RewardAdCallback(this));
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                ad.show(activity);
                AdsHelper.INSTANCE.invokeIfKsVideo(ad, new RewardGrantCallback(this));
            }
        } else {
            // An empty result lets the user reach the photo wall without a reward. onLoadFailure,
            // by contrast, only hides the loader and keeps the lock.
            activity.loadingHelper.hide();
            activity.proceedToPhotoWall(false);
        }
    }

    public void onLoadFailure() {
        activity.loadingHelper.hide();
    }
}
