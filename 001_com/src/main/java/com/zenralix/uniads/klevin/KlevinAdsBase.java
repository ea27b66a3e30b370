/*
 * Common base for the Klevin ad types. It records load timing and expiry, reports a load outcome
 * to the page handler once, and adds its string fields to logged events. It also forwards the
 * SDK's show, click, close and error callbacks to the app's callback through an AdEventDispatcher.
 * The subclasses here start the SDK load in their constructors and call reportLoaded or
 * reportError from the load listener; either call drops the handler reference, so later reports
 * are ignored.
 */
package com.zenralix.uniads.klevin;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zenralix.uniads.AdCallback;

import com.zenralix.uniads.Ad;
import com.zenralix.uniads.internal.AdEventDispatcher;
import com.zenralix.uniads.internal.AdUtils;
import com.zenralix.uniads.internal.BaseAd;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsPage;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsPlacement;

import java.util.HashMap;
import java.util.UUID;

public abstract class KlevinAdsBase extends BaseAd {

    /**
     * Cleared after the first load report; a non-null value means the outcome is still pending.
     */
    protected adpage.PageLoader.PageHandler listener;
    /**
     * Slot of this ad within the page request, passed back with every report.
     */
    protected final int index;
    protected final com.zenralix.uniads.internal.AdEventDispatcher helper;
    protected long expireTimeStamp;
    protected long loadEndTime;
    /**
     * Wall-clock time taken in the constructor, before the subclass starts its load.
     */
    protected final long loadStartTime;
    private String appName;
    private String packageName;
    private String creativeContent;
    private String deepLinkUrl;
    private String downloadUrl;
    private String landingPage;
    private String impTrackUrls;
    private String clickTrackUrls;
    private String downloadTrackUrls;
    private String installTrackUrls;
    private String closeTrackUrls;
    private String playTrackUrls;

    public KlevinAdsBase(Context app, UUID requestId, UniAdsProto$AdsPage page, UniAdsProto$AdsPlacement placement, int index,
                         adpage.PageLoader.PageHandler listener, long expireTimeStamp) {
        super(app, requestId, page, placement);
        this.index = index;
        this.listener = listener;
        this.loadStartTime = System.currentTimeMillis();
        this.helper = new AdEventDispatcher(this);
    }

    protected void reportError(int errorCode, String errorMessage) {
        // Converts the SDK code with ErrorMapper; with no message an empty result map is sent,
        // otherwise one built from code and message. The ad is then recycled, which runs the
        // subclass's onRecycle.
        if (listener != null) {
            if (errorMessage == null) {
                listener.sendFailure(index, ErrorMapper.toErrorCode(errorCode), new HashMap<>());
            } else {
                listener.sendFailure(index, ErrorMapper.toErrorCode(errorCode), ErrorMapper.buildResultMap(errorCode, errorMessage));
            }
            listener = null;
            recycle();
        }
    }

    /**
     * Like reportError, only the first call reaches the listener. The ad expires expireDuration
     * after it loaded.
     */
    protected void reportLoaded(long expireDuration) {
        // Expiry is on the elapsedRealtime clock, which is unaffected by wall-clock changes: a
        // 30,000 ms duration loaded at elapsed time 1,000,000 gives 1,030,000. The ad is not
        // recycled here, since it still has to be shown.
        if (listener != null) {
            loadEndTime = System.currentTimeMillis();
            expireTimeStamp = SystemClock.elapsedRealtime() + expireDuration;
            listener.sendLoaded(index, this);
            listener = null;
        }
    }

    @Override
    public Ad.AdProvider getAdsProvider() {
        return Ad.AdProvider.KLEVIN;
    }

    @Override
    public long getExpireTimeStamp() {
        return expireTimeStamp;
    }

    @Override
    public long getLoadEndTime() {
        return loadEndTime;
    }

    @Override
    public long getLoadStartTime() {
        return loadStartTime;
    }

    @Override
    public AdUtils.EventParams logAds(AdUtils.EventParams params) {
        if (!TextUtils.isEmpty(appName)) {
            params.put("AppName", appName);
        }
        if (!TextUtils.isEmpty(packageName)) {
            params.put("PackageName", packageName);
        }
        if (!TextUtils.isEmpty(creativeContent)) {
            params.put("CreativeContent", creativeContent);
        }
        if (!TextUtils.isEmpty(deepLinkUrl)) {
            params.put("DeepLinkUrl", deepLinkUrl);
        }
        if (!TextUtils.isEmpty(downloadUrl)) {
            params.put("DownloadUrl", downloadUrl);
        }
        if (!TextUtils.isEmpty(landingPage)) {
            params.put("LandingPage", landingPage);
        }
        if (!TextUtils.isEmpty(impTrackUrls)) {
            params.put("ImpTrackUrls", impTrackUrls);
        }
        if (!TextUtils.isEmpty(clickTrackUrls)) {
            params.put("ClickTrackUrls", clickTrackUrls);
        }
        if (!TextUtils.isEmpty(downloadTrackUrls)) {
            params.put("DownloadTrackUrls", downloadTrackUrls);
        }
        if (!TextUtils.isEmpty(installTrackUrls)) {
            params.put("InstallTrackUrls", installTrackUrls);
        }
        if (!TextUtils.isEmpty(closeTrackUrls)) {
            params.put("CloseTrackUrls", closeTrackUrls);
        }
        if (!TextUtils.isEmpty(playTrackUrls)) {
            params.put("PlayTrackUrls", playTrackUrls);
        }

        return super.logAds(params);
    }

    /**
     * The show side of each Klevin ad listener (splash, interstitial, reward video): show, click
     * and close reach the ad's callbacks.
     */
    public void onAdShow() {
        helper.dispatchShow();
    }

    public void onAdClick() {
        helper.dispatchInteraction();
    }

    public void onAdClosed() {
        helper.dispatchDismiss();
    }

    /**
     * An ad that fails while showing ends like a closed one, so the page goes on.
     */
    public void onAdError(int code, String message) {
        helper.dispatchDismiss();
    }

    /**
     * Stops dispatching to the app's callback once the ad is recycled.
     */
    @Override
    protected void onRecycle() {
        helper.setListener(null);
    }

    @Override
    public void registerCallback(AdCallback callback) {
        // Callbacks registered after recycling are ignored, so a recycled ad reports no events.
        if (!recycled) {
            helper.setListener(callback);
        }
    }
}
