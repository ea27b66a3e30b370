/*
 * Wraps a Baidu RewardVideoAd as an AdContent and, beyond the show, click and close reports, sends
 * optional custom events for video-bar clicks, reward verification and video completion. SDK
 * options from the placement's Baidu params are applied in the constructor before any load.
 * Loading follows the same rule as the full-screen adapter, either at once when autoLoad is false
 * or from applyBidding in bidding mode. Success is reported from onAdLoaded, or from the download
 * callback when the video cache must be ready first. onAttach supplies the optional reward hook
 * that onRewardVerify forwards to.
 */
package com.zenralix.uniads.baidu;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.zenralix.uniads.Ad;
import com.zenralix.uniads.ClassRegistry;
import com.zenralix.uniads.internal.AdHost;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsPage;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsPlacement;
import com.zenralix.uniads.proto.nano.UniAdsProto$RewardParams;
import adpage.AdCallback;
import adpage.PageLoader;
import com.zenralix.uniads.AdContent;
import rtb.BiddingAd;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RewardVideoAdapter extends BaiduAdsBase implements AdContent {
    private final RewardVideoAd ad;
    private final UniAdsProto$RewardParams params;
    /**
     * Set in onAttach and possibly null, so reward verification checks it before forwarding.
     */
    private ClassRegistry.RewardEvents rewardCallback;
    private final RewardVideoAd.RewardVideoAdListener adListener = new RewardVideoAd.RewardVideoAdListener() {
        @Override
        public void onAdShow() {
            callback.reportShow();
        }

        @Override
        public void onAdClick() {
            // Clicks are always reported; the custom "click_video_bar" event is sent only when
            // enabled.
            callback.reportClick();
            if (params.clickVideoBarEvent) {
                Map<String, Object> info = new HashMap<>();
                info.put("action", "click_video_bar");
                callback.reportEvent(info);
            }
        }

        @Override
        public void onAdClose(final float v) {
            callback.reportClose();
            recycle();
        }

        @Override
        public void onAdFailed(final String s) {
            reportLoadFailure(1020001, s);
        }

        @Override
        public void onAdLoaded() {
            markLoaded();
            // The ECPM flag is read from baiduParams while the cache flag comes from params.video.
            if (params.baiduParams.ecpmLevelEnabled && !bidding) {
                applyEcpmLevel(ad.getECPMLevel(), 2, 1.1F, 0.95F);
            }
            if (params.video.waitForVideoCache) {
                // Fired at onVideoDownloadSuccess.
            } else {
                reportLoadSuccess(0);
            }
        }

        @Override
        public void onRewardVerify(final boolean verified) {
            if (rewardCallback != null) {
                // Forwarded for both verified and unverified results, with zero and empty-string
                // values for the remaining arguments.
                rewardCallback.onRewardVerify(verified, 0, "", 0, "");
            }
            // The custom "reward_verify" event goes out only when the event is enabled and
            // verification passed.
            if (params.rewardVerifyEvent && verified) {
                Map<String, Object> info = new HashMap<>();
                info.put("action", "reward_verify");
                callback.reportEvent(info);
            }
        }

        @Override
        public void onVideoDownloadSuccess() {
            if (params.video.waitForVideoCache) {
                reportLoadSuccess(0);
            }
        }

        @Override
        public void playCompletion() {
            // The "video_complete" event is sent only when the placement enables it; completion
            // itself is not reported otherwise.
            if (params.videoCompleteEvent) {
                Map<String, Object> info = new HashMap<>();
                info.put("action", "video_complete");
                callback.reportEvent(info);
            }
        }

        @Override
        public void onAdSkip(final float v) {
        }

        @Override
        public void onVideoDownloadFailed() {
            if (params.video.waitForVideoCache) {
                reportLoadFailure(1020001, "VideoDownloadFailed");
            }
        }
    };

    public RewardVideoAdapter(final AdHost host, final UUID id, final UniAdsProto$AdsPage page, final UniAdsProto$AdsPlacement placement, final int payloadIndex, final PageLoader.PageHandler handler, final long activationTime, final String appSid, final boolean autoLoad) {
        super(host.getContext(), id, page, placement, payloadIndex, handler, activationTime, autoLoad);
        params = placement.getRewardParams();
        ad = new RewardVideoAd(getContext(), placement.base.placementId, adListener);
        ad.setAppSid(appSid);
        // These SDK options are set before any load call, including the one just below.
        ad.setDownloadAppConfirmPolicy(params.baiduParams.downloadAppConfirmPolicy);
        ad.setUseRewardCountdown(params.baiduParams.useRewardCountdown);
        ad.setShowDialogOnSkip(params.baiduParams.showDialogOnSkip);
        if (!autoLoad) {
            if (params.baiduParams.ecpmLevelEnabled) {
                handler.sendError(payloadIndex, com.zenralix.uniads.internal.AdError.SKIPPED_BY_DYNAMIC_PLACEMENT);
            }
            ad.load();
        }
    }

    @Override
    public String getBiddingToken() {
        return bidding ? ad.getBiddingToken() : super.getBiddingToken();
    }

    @Override
    public void applyBidding(final String sdkTag, final int priceFloor, final PageLoader.PageHandler handler) {
        super.applyBidding(sdkTag, priceFloor, handler);
        if (bidding) {
            // The bidding data must be set before load so that this load uses it.
            ad.setBiddingData(sdkTag);
            ad.load();
        }
    }

    @Override
    public void onAttach(final AdCallback<? extends Ad> callback) {
        // Only the REWARD extension is read; when it is absent, rewardCallback stays null and
        // verification is not forwarded.
        rewardCallback = (ClassRegistry.RewardEvents) callback.getExtension(ClassRegistry.REWARD);
    }

    @Override
    public void show(final Activity activity) {
        ad.show();
    }

    @Override
    public Ad.AdRequest getAdsType() {
        return Ad.AdRequest.REWARD_VIDEO;
    }

    @Override
    public void onBidWin(final Context context) {
        // The win price is max(ecpm − 1, 0) × 100, so an ECPM of 30 sends "2900".
        ad.biddingSuccess(Integer.toString(Math.max(getAdsEcpm() - 1, 0) * 100));
    }

    @Override
    public void onBidLose(final Context context, final BiddingAd.BidResult result, final int adnId, final Ad.AdProvider provider) {
        if (ad != null) {
            ad.biddingFail(getBidFailReason(result));
        }
    }

    private void markLoaded() {
    }
}
