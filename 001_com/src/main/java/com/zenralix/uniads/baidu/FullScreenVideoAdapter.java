/*
 * Wraps a Baidu FullScreenVideoAd as an AdContent, turning SDK listener callbacks into reports on
 * the shared callback and the load-result methods of BaiduAdsBase. Loading starts in the
 * constructor when autoLoad is false, or in applyBidding once bidding is on, after the bidding
 * data is set. When the placement asks to wait for the video cache, success is reported from the
 * download callback rather than from onAdLoaded. Closing the ad reports the close and then
 * recycles the adapter.
 */
package com.zenralix.uniads.baidu;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.zenralix.uniads.Ad;
import com.zenralix.uniads.internal.AdHost;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsPage;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsPlacement;
import com.zenralix.uniads.proto.nano.UniAdsProto$FullScreenVideoParams;
import adpage.AdCallback;
import adpage.PageLoader;
import com.zenralix.uniads.AdContent;
import rtb.BiddingAd;

import java.util.UUID;

public class FullScreenVideoAdapter extends BaiduAdsBase implements AdContent {
    private final FullScreenVideoAd ad;
    private final UniAdsProto$FullScreenVideoParams params;
    /**
     * Built as a field initializer, so it exists before the constructor passes it to the SDK ad
     * object.
     */
    private final FullScreenVideoAd.FullScreenVideoAdListener adListener = new FullScreenVideoAd.FullScreenVideoAdListener() {
        @Override
        public void onAdShow() {
            callback.reportShow();
        }

        @Override
        public void onAdFailed(final String s) {
            // Every SDK load failure is reported under the fixed code 1020001, with the SDK's text
            // as the message.
            reportLoadFailure(1020001, s);
        }

        @Override
        public void onAdClick() {
            callback.reportClick();
        }

        @Override
        public void onAdClose(final float v) {
            callback.reportClose();
            // recycle runs only after reportClose has been sent.
            recycle();
        }

        @Override
        public void onAdLoaded() {
            markLoaded();
            // The ECPM level is applied only outside bidding, and only when the placement enables
            // it.
            if (params.ecpmLevelEnabled && !bidding) {
                applyEcpmLevel(ad.getECPMLevel(), 2, 1.1F, 0.95F);
            }
            // With waitForVideoCache set, success comes from onVideoDownloadSuccess and failure
            // from onVideoDownloadFailed; without it, success is reported here and both download
            // callbacks do nothing.
            if (params.video.waitForVideoCache) {
                // Fired at `onVideoDownloadSuccess`.
            } else {
                reportLoadSuccess(0);
            }
        }

        @Override
        public void playCompletion() {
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

        @Override
        public void onVideoDownloadSuccess() {
            if (params.video.waitForVideoCache) {
                reportLoadSuccess(0);
            }
        }
    };

    public FullScreenVideoAdapter(final AdHost host, final UUID id, final UniAdsProto$AdsPage page, final UniAdsProto$AdsPlacement placement, final int payloadIndex, final PageLoader.PageHandler handler, final long activationTime, final String appSid, final boolean autoLoad) {
        super(host.getContext(), id, page, placement, payloadIndex, handler, activationTime, autoLoad);
        params = placement.getFullScreenVideoParams();
        ad = new FullScreenVideoAd(getContext(), placement.base.placementId, adListener);
        ad.setAppSid(appSid);
        // When autoLoad is false the ad is loaded right away; otherwise loading waits for
        // applyBidding, which loads only in bidding mode.
        if (!autoLoad) {
            if (params.ecpmLevelEnabled) {
                handler.sendError(payloadIndex, com.zenralix.uniads.internal.AdError.SKIPPED_BY_DYNAMIC_PLACEMENT);
            }
            ad.load();
        }
    }

    @Override
    public String getBiddingToken() {
        // The SDK token is used only in bidding mode; otherwise the base class answers.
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
    public void onAttach(final AdCallback<? extends Ad> ignore) {
        // NOP.
    }

    @Override
    public void show(final Activity activity) {
        ad.show();
    }

    @Override
    public Ad.AdRequest getAdsType() {
        return Ad.AdRequest.FULLSCREEN_VIDEO;
    }

    @Override
    public void onBidWin(final Context context) {
        // The win price is max(ecpm − 1, 0) × 100 as a string; an ECPM of 50 sends "4900", and an
        // ECPM of 0 sends "0" rather than a negative value.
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
