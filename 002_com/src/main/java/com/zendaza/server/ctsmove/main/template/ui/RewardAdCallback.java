/*
 * Handles the display events of a reward ad for SimTemplateActivity, reaching the page through the
 * load listener that created it. When the ad shows, it stores the ad in uniAds so releaseAds can
 * recycle it in onDestroy. When the ad is dismissed, it finishes the unlock flow and recycles the
 * ad.
 */
package com.zendaza.server.ctsmove.main.template.ui;

import android.view.View;

import com.zendaza.server.ctsmove.R;
import com.zenralix.uniads.Ad;
import app.template.cache.TemplateLoader;

import com.zenralix.uniads.AdCallback;
/**
 * 激励广告展示回调：关闭后若已发奖则进相册并清除解锁
 */
public class RewardAdCallback implements AdCallback {
    public final RewardAdLoadListener loadListener;

    public RewardAdCallback(RewardAdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void onAdShow(Ad adConfig) {
        loadListener.activity.uniAds = adConfig;
    }

    public void onAdInteraction(Ad adConfig) {
    }

    public void onAdDismiss(Ad adConfig) {
        loadListener.activity.loadingHelper.hide();
        // Only onRewardVerify with verified true sets rewardFlags[0]. Without it, dismissing only
        // hides the loader and the template stays locked.
        if (loadListener.rewardFlags[0]) {
            loadListener.activity.rewardUnlocked = false;
            loadListener.activity.getBinding().lockView.setVisibility(View.GONE);
            loadListener.activity.getBinding().chooseText.setText(R.string.collage_choose_photo);
            /*清除解锁状态*/
            TemplateLoader.saveAdsUnlock(loadListener.activity.template, 0);
            loadListener.activity.proceedToPhotoWall(false);
        }
        if (adConfig != null) {
            adConfig.recycle();
        }
    }
}
