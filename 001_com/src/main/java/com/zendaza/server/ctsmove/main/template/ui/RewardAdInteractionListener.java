/*
 * Ad callback for the rewarded ad on the template page. When the ad shows, it stores the ad on the
 * activity. On dismiss it hides the loading overlay, and only if a reward was verified it hides
 * the lock view, resets the choose text, saves unlock value 0 for the template and opens the photo
 * wall. It then recycles the ad.
 */
package com.zendaza.server.ctsmove.main.template.ui;

import com.zenralix.uniads.AdCallback;
import android.view.View;

import com.zendaza.server.ctsmove.R;
import com.zenralix.uniads.Ad;

import app.template.cache.TemplateLoader;

class RewardAdInteractionListener implements AdCallback {
    final  RewardLoadListener loadListener;

    RewardAdInteractionListener(RewardLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onAdInteraction(Ad ad) {
    }

    @Override
    public void onAdDismiss(Ad uniAds) {
        loadListener.activity.loadingHelper.hide();
        // rewarded is the one-element array shared with the loader's reward verify listener, so a
        // verify event during playback is visible here.
        if (loadListener.rewarded[0]) {
            // 奖励已验证，更新解锁状态
            loadListener.activity.rewardUnlocked = false;
            loadListener.activity.getBinding().lockView.setVisibility(View.GONE);
            loadListener.activity.getBinding().chooseText.setText(R.string.collage_choose_photo);
            TemplateLoader.saveAdsUnlock(loadListener.activity.template, 0);
            loadListener.activity.proceedToPhotoWall(false);
        }
        if (uniAds != null) {
            uniAds.recycle();
        }

    }

    @Override
    public void onAdShow(Ad uniAds) {

        loadListener.activity.uniAds = uniAds;
    }
}
