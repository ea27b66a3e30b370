/*
 * Routes load requests from the ad framework to Baidu-backed ad objects for splash and
 * content-express requests. The constructor reads the app id from the provider params, and without
 * it every load returns false. loadRtbAd picks a builder by request type. Each builder constructs
 * an ad object that is given the slot id and page handler and reports its own outcome through that
 * handler, so a true return only means the request was handed off. For splash ads the requested
 * size is first resolved against the screen size.
 */
package com.zenralix.uniads.baidu2;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.util.Size;

import com.zenralix.uniads.DisplayAd;

import com.zenralix.uniads.Ad;
import adpage.AdCallback;
import adpage.PageLoader;
import com.zenralix.uniads.internal.AdHost;
import com.zenralix.uniads.internal.AdProvider;
import com.zenralix.uniads.internal.AdUtils;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsPlacement;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsProviderParams;

import sky.FeedRequestParameters;
import sky.PermissionSettings;

public class BaiduAdsProvider extends AdProvider {

    /**
     * Null when provider params were missing at construction; loadRtbAd checks it before building
     * any request.
     */
    private String appId;

    public BaiduAdsProvider(AdHost bridge) {
        super(bridge);
        PermissionSettings.setPermission();
        final UniAdsProto$AdsProviderParams params = getProviderParams();
        if (params != null) {
            this.appId = params.appId;
        } else {
            Log.e("UniAds", getAdProviderType() + " AdsProviderParams not provided, abort");
        }
    }

    /**
     * A dimension of -1 means fill and is replaced by the matching screen dimension; other values
     * pass through unchanged. For example, a requested (-1, 300) on a 1080x2340 screen resolves to
     * (1080, 300).
     */
    private Size resolveSize(Size adSize) {
        Size screen = AdUtils.getScreenSize(application);
        int w = adSize.getWidth();
        if (w == -1) {
            //fill
            w = screen.getWidth();
        }
        int h = adSize.getHeight();
        if (h == -1) {
            //fill
            h = screen.getHeight();
        }
        return new Size(w, h);
    }

    @Override
    protected Ad.AdProvider getAdProviderType() {
        return Ad.AdProvider.BAIDU;
    }

    @Override
    public boolean loadRtbAd(Ad.AdRequest adsType, AdCallback<?> adCallback, UniAdsProto$AdsPlacement placement,
                             int slotId, PageLoader.PageHandler listener) {
        // Without an app id no request can be built, so the load is refused instead of being
        // handed to an ad object.
        if (null == appId) { 
            return false;
        }

        switch (adsType) {
            case SPLASH:
                // This is an unchecked cast, so callers must pass an AdCallback whose type
                // parameter is DisplayAd.
                return newSplashAds((AdCallback<DisplayAd>) adCallback, placement, slotId, listener);
            case CONTENT_EXPRESS:
                return newContentExpressAds((AdCallback<DisplayAd>) adCallback, placement, slotId, listener);
            // Request types other than splash and content express are not supported by this
            // provider and report false.
            default:
                return false;
        }
    }

    /**
     * Ads from this provider are shown through their views or fragments, so the activity-based
     * hooks below all report false.
     */
    @Override
    public boolean isReady(Ad ad) {
        return false;
    }

    @Override
    public boolean showInActivity(Activity activity, Ad ad) {
        return false;
    }

    @Override
    public boolean handleIntent(Intent intent, Ad ad) {
        return false;
    }

    private boolean newContentExpressAds(AdCallback<DisplayAd> adCallback,
                                         UniAdsProto$AdsPlacement placement, int slotId,
                                         PageLoader.PageHandler listener) {
        BaiduContentExpressAds ads = new BaiduContentExpressAds(sdkContext, adCallback.getRequestId(),
            adCallback.getPage(), placement, slotId, listener);
        return true;
    }

    private boolean newSplashAds(AdCallback<DisplayAd> adCallback, UniAdsProto$AdsPlacement placement,
                                 int slotId, PageLoader.PageHandler listener) {
        // The expiry window for splash ads is passed to the ad object so it can compute its expire
        // timestamp once loaded.
        final long expireDuration = sdkContext.getExpireDuration(getAdProviderType(), Ad.AdRequest.SPLASH);

        Size adSize = adCallback.getAdSize();
        adSize = resolveSize(adSize);

        // The resolved pixel size becomes the request parameters, so -1 fill markers never reach
        // them.
        FeedRequestParameters parameters = new FeedRequestParameters(adSize.getWidth(), adSize.getHeight());

        BaiduSplashAdsImpl ads = new BaiduSplashAdsImpl(sdkContext, adCallback.getRequestId(),
            adCallback.getPage(), placement, slotId, listener, expireDuration, parameters, appId);
        return true;
    }

}
