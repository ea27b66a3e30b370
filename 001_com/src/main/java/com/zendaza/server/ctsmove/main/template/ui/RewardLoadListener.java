/*
 * Receives the rewarded ad load result for a SimTemplateActivity and passes the activity and the
 * shared rewarded flag on to the interaction callback. A loaded ad gets that callback registered
 * and is shown only while the activity is alive. A null ad goes straight to the photo wall, and a
 * failure only hides the loading overlay.
 */
package com.zendaza.server.ctsmove.main.template.ui;

import com.zenralix.uniads.AdContent;
import com.zenralix.uniads.AdLoadListener2;
import com.zendaza.server.ctsmove.main.ads.PageAds;
import com.zenralix.uniads.AdResult;

class RewardLoadListener implements AdLoadListener2<AdContent> {
    final  SimTemplateActivity activity;
    final boolean[] rewarded;

    RewardLoadListener(SimTemplateActivity activity, boolean[] rewarded) {
        this.activity = activity;
        this.rewarded = rewarded;
    }

    @Override
    public void onLoadSuccess(AdResult<AdContent> adContentAdResult) {
        AdContent ad = adContentAdResult.get();
        if (ad != null) {
            ad.registerCallback(new RewardAdInteractionListener(this));
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                ad.show(activity);
                PageAds.INSTANCE.runIfKsVideo(ad,new KsAdShowListener(this));
            }
        } else {
            activity.loadingHelper.hide();
            activity.proceedToPhotoWall(false);
        }

    }

    @Override
    public void onLoadFailure() {
        // needShowAds stays as it was, so the next tap tries the ad again.
        activity.loadingHelper.hide();
    }
}
