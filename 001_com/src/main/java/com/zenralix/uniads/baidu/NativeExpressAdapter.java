/*
 * Wraps a Baidu feed native ad as a DisplayAd that is delivered as either a View or a Fragment.
 * BaiduNativeManager loads with one shared RequestParameters, and feedAdListener keeps the first
 * response and decides when success is reported. When the video-cache flag is set and the material
 * is video, success waits for both onNativeLoad and onVideoDownloadSuccess, in whichever order
 * they come. onAttach supplies the fragment mode, the activity holder and the feed-event hooks
 * that view creation and forwarding read. Exposure and clicks reach the shared callback through
 * interactionListener.
 */
package com.zenralix.uniads.baidu;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.FeedNativeView;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.StyleParams;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.zenralix.uniads.Ad;
import com.zenralix.uniads.ClassRegistry;
import com.zenralix.uniads.internal.AdHost;
import com.zenralix.uniads.internal.ExpressFragment;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsPage;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsPlacement;
import com.zenralix.uniads.proto.nano.UniAdsProto$BaiduNativeExpressParams;
import com.zenralix.uniads.proto.nano.UniAdsProto$NativeExpressParams;
import adpage.AdCallback;
import adpage.PageLoader;
import com.zenralix.uniads.AdLifecycleListener;
import com.zenralix.uniads.DisplayAd;
import rtb.BiddingAd;

import java.util.List;
import java.util.UUID;

public class NativeExpressAdapter extends BaiduAdsBase implements DisplayAd, AdLifecycleListener {
    private final BaiduNativeManager nativeManager;
    private final RequestParameters requestParams;
    private final UniAdsProto$BaiduNativeExpressParams params;
    /**
     * Copied from the placement's waitForVideoCache flag; it turns on the two-callback readiness
     * rule.
     */
    private final boolean videoMaterial;
    /**
     * Optional feed-event hook taken from onAttach; every use checks it for null because the
     * extension may be absent.
     */
    private ClassRegistry.FeedEvents adCallback;
    private ClassRegistry.ActivityHolder adContainer;
    private Fragment fragment;
    private boolean fragmentMode;
    /**
     * Set when the video download finishes before onNativeLoad has stored a response, so
     * onNativeLoad can report success at once.
     */
    private boolean videoReadyPending;
    private final BaiduNativeManager.FeedAdListener feedAdListener = new BaiduNativeManager.FeedAdListener() {
        @Override
        public void onNativeLoad(final List<NativeResponse> ads) {
            // A null or empty list is reported as a failure with code 0; otherwise only the first
            // response is used.
            if (ads != null && !ads.isEmpty()) {
                nativeResponse = (XAdNativeResponse) ads.get(0);
                // Success is reported now when the material is not video, the cache flag is off,
                // or the download already finished; a video response with the flag on and no
                // pending download waits for onVideoDownloadSuccess.
                if (nativeResponse.getMaterialType() != NativeResponse.MaterialType.VIDEO || !videoMaterial || videoReadyPending) {
                    markReady();
                    if (params.ecpmLevelEnabled && !bidding) {
                        applyEcpmLevel(nativeResponse.getECPMLevel(), 2, 1.1F, 0.95F);
                    }
                    reportLoadSuccess(0);
                }
            } else {
                reportLoadFailure(0, "no fill");
            }
        }

        @Override
        public void onNoAd(final int code, final String message) {
            reportLoadFailure(code, message);
        }

        @Override
        public void onNativeFail(final int code, final String message) {
            reportLoadFailure(code, message);
        }

        @Override
        public void onLpClosed() {
            if (adCallback != null) {
                adCallback.onLpClosed();
            }
        }

        @Override
        public void onVideoDownloadSuccess() {
            // With the cache flag on, a download that arrives first only sets videoReadyPending,
            // and a download after a video response reports success here; a non-video response was
            // already reported in onNativeLoad, so it is not reported again.
            if (videoMaterial) {
                // Baidu pitches 'onNativeLoad' and 'onVideoDownloadSuccess' before and after. Don't mark
                // ready until both are called.
                if (nativeResponse == null) {
                    videoReadyPending = true;
                } else if (nativeResponse.getMaterialType() == NativeResponse.MaterialType.VIDEO) {
                    markReady();
                    if (params.ecpmLevelEnabled && !bidding) {
                        applyEcpmLevel(nativeResponse.getECPMLevel(), 2, 1.1F, 0.95F);
                    }
                    reportLoadSuccess(0);
                }
            }
            // Feed events are forwarded whether or not this callback decided readiness.
            if (adCallback != null) {
                adCallback.onVideoDownloadSuccess();
            }
        }

        @Override
        public void onVideoDownloadFailed() {
            // A download failure fails the load only when a video response is stored and the cache
            // flag is on; before onNativeLoad nativeResponse is null, so nothing is reported here.
            if (nativeResponse != null && nativeResponse.getMaterialType() == NativeResponse.MaterialType.VIDEO && videoMaterial) {
                reportLoadFailure(0, "video download failed");
            }
            if (adCallback != null) {
                adCallback.onVideoDownloadFailed();
            }
        }
    };
    /**
     * Registered on the view container in createView, so exposure and click reports exist only
     * once a view has been built from a response.
     */
    private final NativeResponse.AdInteractionListener interactionListener = new NativeResponse.AdInteractionListener() {
        @Override
        public void onADExposed() {
            callback.reportShow();
        }

        @Override
        public void onADExposureFailed(final int reason) {
        }

        @Override
        public void onADStatusChanged() {
        }

        @Override
        public void onAdUnionClick() {
        }

        @Override
        public void onAdClick() {
            callback.reportClick();
        }
    };
    private XAdNativeResponse nativeResponse;

    public NativeExpressAdapter(final AdHost host, final UUID id, final UniAdsProto$AdsPage page, final UniAdsProto$AdsPlacement placement, final int payloadIndex, final PageLoader.PageHandler handler, final long activationTime, final String appSid, final boolean autoLoad) {
        super(host.getContext(), id, page, placement, payloadIndex, handler, activationTime, autoLoad);
        // A default params instance is used when the placement has none.
        UniAdsProto$NativeExpressParams params = placement.getNativeExpressParams();
        if (params == null) {
            params = new UniAdsProto$NativeExpressParams();
        }
        this.params = params.baiduParams;
        videoMaterial = params.base.video.waitForVideoCache;
        // Built once and reused for loading, for the bidding token and for the bidding data, so
        // all three see the same download-confirm policy.
        requestParams = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(this.params.downloadAppConfirmPolicy)
                .build();
        nativeManager = new BaiduNativeManager(host.getContext(), placement.base.placementId);
        nativeManager.setAppSid(appSid);
        // Same start rule as the other adapters: load now unless autoLoad is set, in which case
        // bidding drives the request.
        if (!autoLoad) {
            if (this.params.ecpmLevelEnabled) {
                handler.sendError(payloadIndex, com.zenralix.uniads.internal.AdError.SKIPPED_BY_DYNAMIC_PLACEMENT);
            }
            nativeManager.loadFeedAd(requestParams, feedAdListener);
        }
    }

    @Override
    public String getBiddingToken() {
        return bidding ? nativeManager.getFeedBiddingToken(requestParams) : super.getBiddingToken();
    }

    @Override
    public void applyBidding(final String sdkTag, final int priceFloor, final PageLoader.PageHandler handler) {
        super.applyBidding(sdkTag, priceFloor, handler);
        if (bidding) {
            // The listener is passed with the bidding data, so bidding results arrive through the
            // same feedAdListener readiness logic.
            nativeManager.setFeedBiddingData(requestParams, sdkTag, feedAdListener);
        }
    }

    @Override
    public void onAttach(final AdCallback<? extends Ad> callback) {
        // Must run before getAdsView or getAdsFragment, because both read fragmentMode and
        // createView reads the holder.
        fragmentMode = callback.isFragmentMode();
        adContainer = (ClassRegistry.ActivityHolder) callback.getExtension(ClassRegistry.ACTIVITY_KEY);
        adCallback = (ClassRegistry.FeedEvents) callback.getExtension(ClassRegistry.FEED_KEY);
    }

    @Override
    public View getAdsView() {
        // Exactly one of getAdsView and getAdsFragment returns non-null, chosen by fragmentMode.
        return fragmentMode ? null : createView();
    }

    private View createView() {
        // The holder's activity is the preferred context; the adapter's own context is used when
        // no holder was attached.
        final Context adContext = adContainer == null ? context :
                adContainer.getActivity();
        final FeedNativeView feedNativeView = new FeedNativeView(adContext);
        // Without a loaded response this returns a bare FeedNativeView with no data or listeners.
        if (nativeResponse == null) {
            return feedNativeView;
        }
        final RelativeLayout container = new RelativeLayout(adContext);
        feedNativeView.setAdData(nativeResponse);
        final StyleParams style = new StyleParams.Builder()
                .setShowActionButton(params.showActionButton)
                .build();
        style.useDislike = params.useDislike;
        feedNativeView.changeViewLayoutParams(style);
        container.addView(feedNativeView);
        feedNativeView.setOnClickListener(this::onViewClicked);
        // Registering the container, not the inner view, means exposure and clicks anywhere in it
        // go to interactionListener.
        nativeResponse.registerViewForInteraction(container, interactionListener);
        nativeResponse.setAdDislikeListener(this::onDislikeClicked);
        return container;
    }

    private void onViewClicked(final View view) {
        // View clicks are handed to the SDK with the second argument true.
        nativeResponse.handleClick(view, true);
    }

    private void onDislikeClicked() {
        if (adContainer != null) {
            // The dislike is passed on with an empty reason, and only when a holder was attached.
            adContainer.onDislike("");
        }
    }

    @Override
    public Fragment getAdsFragment() {
        return fragmentMode ? createFragment() : null;
    }

    private Fragment createFragment() {
        // Cached so that repeated calls return one fragment around a single view; onRecycle clears
        // it.
        if (fragment == null) {
            fragment = ExpressFragment.create(createView());
        }
        return fragment;
    }

    @Override
    public Ad.AdRequest getAdsType() {
        return Ad.AdRequest.NATIVE_EXPRESS;
    }

    @Override
    public void onBidWin(final Context context) {
        // Same price rule as the other adapters: max(ecpm − 1, 0) × 100; nativeResponse is used
        // directly here, so a response must have loaded.
        nativeResponse.biddingSuccess(Integer.toString(Math.max(getAdsEcpm() - 1, 0) * 100));
    }

    @Override
    public void onBidLose(final Context context, final BiddingAd.BidResult result, final int adnId, final Ad.AdProvider provider) {
        if (nativeResponse != null) {
            nativeResponse.biddingFail(getBidFailReason(result));
        }
    }

    private void markReady() {
    }

    @Override
    protected void onRecycle() {
        super.onRecycle();
        // Dropping the cached fragment makes a later getAdsFragment build a new one.
        fragment = null;
    }
}
