/*
 * Loads a Klevin reward video for a numeric placement id, using mute, trigger and reward-time
 * settings from the placement, and shows it on request. onAttach looks up the reward extensions on
 * the app's callback. The SDK then reports skips to the reward callback and rewards to the reward
 * events object. Load results go through KlevinAdsBase, and this object becomes the SDK ad's
 * listener only when show runs.
 */
package com.zenralix.uniads.klevin;

import android.app.Activity;

import com.zenralix.uniads.AdContent;
import adpage.AdCallback;

import com.zenralix.uniads.Ad;
import com.zenralix.uniads.ClassRegistry;
import com.zenralix.uniads.internal.AdHost;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsPage;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsPlacement;
import com.zenralix.uniads.proto.nano.UniAdsProto$KlevinRewardParams;
import com.zenralix.uniads.proto.nano.UniAdsProto$RewardParams;
import com.tencent.klevin.ads.ad.RewardAd;
import com.tencent.klevin.ads.ad.RewardAdRequest;

import java.util.UUID;

public class KlevinRewardAdsImpl extends KlevinAdsBase implements AdContent, RewardAd.RewardAdListener {

    private UniAdsProto$RewardParams rewardParams;
    private RewardAd rewardAd;
    private ClassRegistry.RewardCallback rewardTarget;
    private ClassRegistry.RewardEvents rewardCallback;

    public KlevinRewardAdsImpl(AdHost adHost, UUID requestId, UniAdsProto$AdsPage page, UniAdsProto$AdsPlacement placement, int index,
                               adpage.PageLoader.PageHandler listener, long expireTimeStamp) {
        super(adHost.getContext(), requestId, page, placement, index, listener, expireTimeStamp);
        long placementId;
        try {
            // A non-numeric id reports error 14004 and stops before any request is built.
            placementId = Long.parseLong(placement.base.placementId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            reportError(14004, "Klevin RewardVideo Ad placementId format error!");
            return;
        }
        rewardParams = placement.getRewardParams();
        UniAdsProto$KlevinRewardParams params = null;
        // Missing reward or Klevin parameters fall back to a default instance, so the builder
        // still gets values.
        if (rewardParams != null) {
            params = rewardParams.klevinParams;
        }
        if (params == null) {
            params = new UniAdsProto$KlevinRewardParams();
        }

        RewardAdRequest.Builder builder = new RewardAdRequest.Builder();
        builder.autoMute(params.autoMute).setRewardTrigger(params.rewardTrigger).setPosId(placementId);
        // A reward time of 0 keeps the SDK default
        if (params.rewardTime != 0) {
            builder.setRewardTime(params.rewardTime);
        }
        RewardAd.load(builder.build(), new RewardAd.RewardAdLoadListener() {
            @Override
            public void onAdLoadError(int code, String message) {
                reportError(code, message);
            }

            @Override
            public void onAdLoaded(RewardAd ad) {
                rewardAd = ad;
                reportLoaded(expireTimeStamp);
            }
        });
    }

    @Override
    public Ad.AdRequest getAdsType() {
        return Ad.AdRequest.REWARD_VIDEO;
    }

    @Override
    public void onAdSkip() {
        if (rewardTarget != null) {
            rewardTarget.onSkip();
        }
    }

    /**
     * The SDK passes no details here, so verification is reported as successful with zero amounts
     * and empty strings.
     */
    @Override
    public void onReward() {
        if (rewardCallback != null) {
            rewardCallback.onRewardVerify(true, 0, "", 0, "");
        }
    }

    @Override
    public void onAttach(AdCallback<? extends Ad> callback) {
        // Either extension may be absent; the handlers above check for null before use.
        rewardTarget = (ClassRegistry.RewardCallback) callback.getExtension(ClassRegistry.REWARD_CALLBACK);
        rewardCallback = (ClassRegistry.RewardEvents) callback.getExtension(ClassRegistry.REWARD);
    }

    @Override
    protected void onRecycle() {
        if (rewardAd != null) {
            rewardAd.setListener(null);
            rewardAd = null;
        }
    }

    @Override
    public void show(Activity activity) {
        // Showing before the load or after recycling does nothing; the activity argument is
        // unused.
        if (rewardAd == null) {
            return;
        }
        rewardAd.setListener(this);
        rewardAd.show();
    }
}
