/*
 * Serves as the base for each ad network adapter. It holds the Application and the AdHost, and it
 * looks up per-provider params by the type the subclass reports. Subclasses must implement
 * readiness checks, showing in an activity, RTB loading and intent handling. The bidding hooks
 * return null, release does nothing and getProviderVersion returns an empty string unless they are
 * overridden.
 */
package com.zenralix.uniads.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import adpage.AdCallback;
import adpage.PageLoader;
import com.zenralix.uniads.Ad;
import com.zenralix.uniads.proto.nano.RTBProto$RTBRequest;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsPlacement;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsProviderParams;
import rtb.BiddingAd;

public abstract class AdProvider {
    protected Application application;
    protected AdHost sdkContext;

    /**
     * The application is read from the host once, at construction.
     */
    public AdProvider(AdHost ctx) {
        this.application = ctx.getApplication();
        this.sdkContext = ctx;
    }

    protected abstract Ad.AdProvider getAdProviderType();

    /**
     * The default returns null, meaning no bidding object for this provider.
     */
    public BiddingAd createBidding(String requestId, String placement, Object pos, Object offer) {
        return null;
    }

    public Object bidRtb(Ad.AdRequest request, AdCallback<?> callback, UniAdsProto$AdsPlacement placement,
            int batchNo, PageLoader.PageHandler pageHandler, RTBProto$RTBRequest bidRequest) {
        return null;
    }

    /**
     * Queries the host on every call, keyed by the subclass's provider type.
     */
    protected UniAdsProto$AdsProviderParams getProviderParams() {
        return sdkContext.getProviderParams(getAdProviderType());
    }

    public abstract boolean isReady(Ad ad);

    public abstract boolean showInActivity(Activity context, Ad ad);

    public void release() {
    }

    public String getProviderVersion(Context ctx) {
        return "";
    }

    public abstract boolean loadRtbAd(Ad.AdRequest request, AdCallback<?> callback,
            UniAdsProto$AdsPlacement placement,
            int batchNo, PageLoader.PageHandler pageHandler);

    public abstract boolean handleIntent(Intent intent, Ad ad);
}
