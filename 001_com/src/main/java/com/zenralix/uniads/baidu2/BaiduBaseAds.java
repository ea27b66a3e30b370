/*
 * Holds the state shared by Baidu ad objects: load timing, expiry, slot id, the pending page
 * handler and an event dispatcher bound to the ad. The start time is taken at construction.
 * Subclasses fill loadEndTime and expireTime when the load succeeds, so both read 0 until then.
 */
package com.zenralix.uniads.baidu2;

import android.content.Context;

import com.zenralix.uniads.AdCallback;

import com.zenralix.uniads.Ad;
import adpage.PageLoader;
import com.zenralix.uniads.internal.AdEventDispatcher;
import com.zenralix.uniads.internal.BaseAd;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsPage;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsPlacement;

import java.util.UUID;

public abstract class BaiduBaseAds extends BaseAd {
    protected final long loadStartTime;
    /**
     * Wall-clock millis, while expireTime is on the elapsedRealtime clock, so the two cannot be
     * compared directly.
     */
    protected long loadEndTime;
    protected long expireTime;

    protected final AdEventDispatcher callbacks;
    protected final int slotId;
    /**
     * Non-final so subclasses can clear it after reporting, which makes the load result a one-shot
     * report.
     */
    protected PageLoader.PageHandler listener;
    protected final long expireDuration;

    public BaiduBaseAds(Context ctx, UUID uuid,
                        UniAdsProto$AdsPage adsPage,
                        UniAdsProto$AdsPlacement placement,
                        int slotId, PageLoader.PageHandler listener, long expireDuration) {
        super(ctx, uuid, adsPage,
            placement);
        this.slotId = slotId;
        this.listener = listener;
        this.expireDuration = expireDuration;
        loadStartTime = System.currentTimeMillis();
        callbacks = new AdEventDispatcher(this);
    }

    @Override
    public Ad.AdProvider getAdsProvider() {
        return Ad.AdProvider.BAIDU;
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
    public void registerCallback(AdCallback l) {
        // Once the ad is recycled, new listeners are ignored so no events reach a caller after
        // teardown.
        if (!recycled) {
            callbacks.setListener(l);
        }
    }
}
