/*
 * Base ad that reports a single load outcome to a page handler and exposes load timing, expiry and
 * logged ad fields. Subclasses start the load and then call onLoaded, failWithCode,
 * failWithMessage or failWithError. Each of these checks that the handler is still set and then
 * clears it, so only the first outcome reaches the handler. A failure also recycles the ad, which
 * detaches the registered callback through onRecycle. Fields copied by putAdFields are added to
 * logged events inside a "umeng_" scope.
 */
package com.zenralix.uniads.umeng;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import adpage.PageLoader;

import com.zenralix.uniads.AdCallback;

import com.zenralix.uniads.Ad.AdProvider;
import com.zenralix.uniads.internal.AdError;
import com.zenralix.uniads.internal.AdEventDispatcher;
import com.zenralix.uniads.internal.AdUtils;
import com.zenralix.uniads.internal.BaseAd;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsPage;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsPlacement;
import com.umeng.union.UMNativeAD;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public abstract class UmengAd extends BaseAd {
    /**
     * Filled by putAdFields and read by logAds. Keys are fixed strings, and values may be null.
     */
    private final Map<String, Object> adFields = new HashMap<>();
    protected final AdEventDispatcher adWrapper;
    protected final int adIndex;
    protected final long loadStartTime;
    protected long loadEndTime;
    protected long expireTimeStamp;
    /**
     * Set until the first load outcome is reported. The null checks in onLoaded and the fail
     * methods rely on it being cleared afterwards.
     */
    protected PageLoader.PageHandler listener;
    /**
     * Milliseconds added to the elapsed-realtime clock to get the default expiry.
     */
    private final long expireDelay;

    public UmengAd(Context context, UUID reqId, UniAdsProto$AdsPage page, UniAdsProto$AdsPlacement placement, int index, PageLoader.PageHandler handler, long expireDelay) {
        super(context, reqId, page, placement);
        this.adIndex = index;
        this.listener = handler;
        this.loadStartTime = System.currentTimeMillis();
        this.adWrapper = new AdEventDispatcher(this);
        this.expireDelay = expireDelay;
    }

    protected void putAdFields(UMNativeAD nativeAd) {
        // An exception from any getter skips the remaining puts, but fields already stored are
        // kept.
        try {
            adFields.put("title", nativeAd.getTitle());
            adFields.put("imageUrl", nativeAd.getImageUrl());
            adFields.put("iconUrl", nativeAd.getIconUrl());
            adFields.put("content", nativeAd.getContent());
            adFields.put("price", nativeAd.getPrice());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public long getLoadStartTime() {
        return loadStartTime;
    }

    @Override
    public long getLoadEndTime() {
        return loadEndTime;
    }

    @Override
    public long getExpireTimeStamp() {
        return expireTimeStamp;
    }

    @Override
    public AdProvider getAdsProvider() {
        return AdProvider.UMENG;
    }

    @Override
    public void registerCallback(AdCallback callback) {
        if (!recycled) {
            adWrapper.setListener(callback);
        }
    }

    @Override
    protected void onRecycle() {
        adWrapper.setListener(null);
    }

    @Override
    public AdUtils.EventParams logAds(AdUtils.EventParams event) {
        // Only non-null fields are put between push and pop, inside the "umeng_" scope, before the
        // base class adds its own entries.
        event.push("umeng_");
        for (Map.Entry<String, Object> entry : adFields.entrySet()) {
            if (entry.getValue() != null) {
                event.put(entry.getKey(), entry.getValue());
            }
        }
        event.pop();
        return super.logAds(event);
    }

    /**
     * Sends the given error with empty extras, then recycles. Does nothing if an outcome was
     * already sent.
     */
    protected void failWithCode(AdError error) {
        if (listener != null) {
            listener.sendFailure(adIndex, error, new HashMap<>());
            listener = null;
            recycle();
        }
    }

    protected void failWithMessage(String errorMsg) {
        // Picks the error entry by the code found in the message, and keeps the raw message as the
        // original info.
        failWithError(UmengErrors.fromErrorMessage(errorMsg), errorMsg);
    }

    protected void failWithError(UmengErrors.UmengError error, String originInfo) {
        if (listener != null) {
            Map<String, Object> extras = new HashMap<>();
            extras.put("umeng_error_msg", error.errorMsg);
            extras.put("umeng_error_code", error.errorCode);
            // A null or empty originInfo leaves this key out, as happens for the null-ad case in
            // the push subclass.
            if (!TextUtils.isEmpty(originInfo)) {
                extras.put("umeng_original_info", originInfo);
            }
            listener.sendFailure(adIndex, error.uniAdsErrorCode, extras);
            listener = null;
            recycle();
        }
    }

    protected void onLoaded(long adExpireTime) {
        if (listener != null) {
            loadEndTime = System.currentTimeMillis();
            // Expiry uses the elapsed-realtime clock, while loadEndTime uses wall time. For
            // example, at 10,000 ms with expireDelay 5,000 the default is 15,000. An adExpireTime
            // of 12,000 would replace it, while 0 or 20,000 would not.
            long expire = expireTimeStamp = SystemClock.elapsedRealtime() + expireDelay;
            // An earlier expiry given by the ad takes precedence over the default delay
            if (adExpireTime > 0L && adExpireTime < expire) {
                expireTimeStamp = adExpireTime;
            }
            listener.sendLoaded(adIndex, this);
            listener = null;
        }
    }
}
