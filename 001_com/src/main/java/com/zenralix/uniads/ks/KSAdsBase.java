/*
 * Common base for KS ad objects. The constructor fixes the load timing and an expiry deadline.
 * bindAdInfo copies descriptive strings, read by reflection from an SDK ad object, into fields
 * that logAds later adds to event parameters. An AdEventDispatcher forwards ad events to a
 * listener, which registerCallback sets and onRecycle clears.
 */
package com.zenralix.uniads.ks;

import android.os.SystemClock;
import android.text.TextUtils;

import com.zenralix.uniads.Ad;
import com.zenralix.uniads.internal.AdEventDispatcher;
import com.zenralix.uniads.internal.AdHost;
import com.zenralix.uniads.internal.AdUtils;
import com.zenralix.uniads.internal.BaseAd;

import com.zenralix.uniads.AdCallback;

import com.zenralix.uniads.proto.nano.UniAdsProto$AdsPage;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsPlacement;

import java.util.UUID;

public abstract class KSAdsBase extends BaseAd {
    protected final Ad.AdRequest adsType;
    protected final AdEventDispatcher callbackHelper;
    /**
     * Both load times are wall-clock milliseconds. expireTime, by contrast, is on the
     * SystemClock.elapsedRealtime scale, so it must only be compared with elapsedRealtime and
     * never with currentTimeMillis.
     */
    protected final long loadEndTime;
    protected final long loadStartTime;
    protected final long expireTime;

    protected String actionDescription;
    protected String adDescription;
    protected String appName;
    protected String appPackageName;
    protected String appVersion;
    protected String corporationName;
    protected String productName;

    /**
     * loadStartTime comes from the caller. The load end is taken as the moment this object is
     * constructed.
     */
    public KSAdsBase(AdHost adHost, UUID logRequestId, UniAdsProto$AdsPage adsPage, UniAdsProto$AdsPlacement adsPlacement, long loadStartTime, Ad.AdRequest adsType) {
        super(adHost.getContext(), logRequestId, adsPage, adsPlacement);
        this.adsType = adsType;
        this.loadStartTime = loadStartTime;
        loadEndTime = System.currentTimeMillis();
        // getAdsProvider() and getAdsType() are virtual calls made during construction. getAdsType
        // depends on adsType having been assigned a few lines above, so that assignment must stay
        // before this line. A subclass override of getAdsProvider runs before the subclass's own
        // fields are initialised. Example: with a host expire duration of 1800000 ms and
        // elapsedRealtime 5000, the ad expires at 1805000.
        this.expireTime = SystemClock.elapsedRealtime() + adHost.getExpireDuration(getAdsProvider(), getAdsType());
        callbackHelper = new AdEventDispatcher(this);
    }

    /**
     * The strings passed to getField must match the member names on the reflected SDK object. Any
     * of these fields may end up null or empty, and logAds tolerates that.
     */
    protected void bindAdInfo(AdUtils.FieldReflector fieldReflector) {
        actionDescription = fieldReflector.getField("adActionDescription").asString();
        adDescription = fieldReflector.getField("adDescription").asString();
        appName = fieldReflector.getField("appName").asString();
        appPackageName = fieldReflector.getField("appPackageName").asString();
        appVersion = fieldReflector.getField("appVersion").asString();
        corporationName = fieldReflector.getField("corporationName").asString();
        productName = fieldReflector.getField("productName").asString();
    }

    @Override
    public Ad.AdProvider getAdsProvider() {
        return Ad.AdProvider.KS;
    }

    @Override
    public Ad.AdRequest getAdsType() {
        return adsType;
    }

    @Override
    public long getExpireTimeStamp() {
        return expireTime;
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
    public AdUtils.EventParams logAds(AdUtils.EventParams eventParams) {
        // Null or empty values are skipped, so missing info produces absent keys rather than blank
        // ones. Each key carries a ks_ prefix, and the call-to-action text is stored under ks_cta.
        if (!TextUtils.isEmpty(appName)) {
            eventParams.put("ks_app_name", appName);
        }
        if (!TextUtils.isEmpty(appVersion)) {
            eventParams.put("ks_app_version", appVersion);
        }
        if (!TextUtils.isEmpty(corporationName)) {
            eventParams.put("ks_corporation", corporationName);
        }
        if (!TextUtils.isEmpty(appPackageName)) {
            eventParams.put("ks_package_name", appPackageName);
        }
        if (!TextUtils.isEmpty(adDescription)) {
            eventParams.put("ks_description", adDescription);
        }
        if (!TextUtils.isEmpty(productName)) {
            eventParams.put("ks_product_name", productName);
        }
        if (!TextUtils.isEmpty(actionDescription)) {
            eventParams.put("ks_cta", actionDescription);
        }
        // The subclass fields are added first and then handed to the base implementation, which
        // can add or overwrite entries with the same keys.
        return super.logAds(eventParams);
    }

    @Override
    protected void onRecycle() {
        // Dropping the listener stops any later dispatcher events from reaching the app after
        // recycling.
        callbackHelper.setListener(null);
    }

    @Override
    public void registerCallback(AdCallback adCallback) {
        // Registration is ignored once recycled, so a recycled ad cannot get a listener back.
        if (!recycled) {
            callbackHelper.setListener(adCallback);
        }
    }
}
