/*
 * Serves as the shared base for concrete ads. It stores the context, request UUID, page, placement
 * and an optional BiddingAd, and it derives eCPM, placement id, page name and expiry from them. It
 * registers itself as the BiddingAd's listener and forwards win and lose results to it. recycle
 * runs onRecycle at most once. An ad collected without being recycled is posted from finalize to a
 * main-looper handler, which runs onRecycle there. getExpireTimeStamp must be on the
 * SystemClock.elapsedRealtime scale, because isExpired compares against it.
 */
package com.zenralix.uniads.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import adpage.AdCallback;
import com.zenralix.uniads.Ad;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsPage;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsPlacement;
import rtb.BiddingAd;

import java.util.UUID;

/**
 * 广告基类，处理公用逻辑
 */
public abstract class BaseAd implements Ad, BiddingAd.BidListener {
    private static final int MSG_RECYCLE = 0;
    /**
     * One static handler on the main looper serves every ad.
     */
    private static final Handler sFinalizeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // This path calls onRecycle directly, not recycle, so the recycled flag stays false.
            if (msg.what == MSG_RECYCLE) {
                ((BaseAd) msg.obj).onRecycle();
            }
        }
    };

    protected final UUID uuid;
    protected final Context context;
    protected final UniAdsProto$AdsPlacement placement;
    protected final UniAdsProto$AdsPage page;
    protected BiddingAd bidding;
    protected boolean recycled = false;


    public BaseAd(Context host, UUID requestId, UniAdsProto$AdsPage page, UniAdsProto$AdsPlacement placement) {
        this(host, requestId, page, placement, null);
    }

    public BaseAd(Context host, UUID requestId, UniAdsProto$AdsPage page, UniAdsProto$AdsPlacement placement, BiddingAd bidding) {
        this.context = host;
        this.uuid = requestId;
        this.page = page;
        this.placement = placement;
        this.bidding = bidding;
        // Registering here means the BiddingAd's onBidWin and onBidLose callbacks reach this ad.
        if (bidding != null) {
            bidding.setListener(this);
        }
    }

    public Object getExtension(String key) {
        return null;
    }

    @Override
    public boolean bidLose(BiddingAd.BidResult why, @Nullable Ad by) {
        if (bidding != null) {
            if (by != null) {
                bidding.notifyBidLose(getContext(), why, by.getAdsEcpm(), by.getAdsProvider());
            } else {
                bidding.notifyBidLose(getContext(), why, 0, null);
            }
            return (bidding.getOffer().flags & 4) != 0;
        }
        return ((AdHost) com.zenralix.uniads.AdSdk.getInstance()).defaultBidLoseResult();
    }

    @Override
    public void bidWin() {
        if (bidding != null) {
            bidding.notifyBidWin(getContext());
        }
    }

    @Override
    protected void finalize() {
        //finalize is called from non-main thread
        //we want recycle to be called on ui thread
        if (!recycled) {
            // The message holds a reference to this ad, which keeps it reachable until the handler
            // has run.
            sFinalizeHandler.obtainMessage(MSG_RECYCLE, this).sendToTarget();
        }
    }

    @Override
    public int getAdsEcpm() {
        // The cast applies to price before an integer division by 100; for example, a price of 250
        // gives 2.
        if (bidding != null) {
            return (int) bidding.getOffer().price / 100;
        }
        // Without bidding, the placement's configured base eCPM is used.
        return placement.base.ecpm;
    }

    @Override
    public UUID getAdsID() {
        return uuid;
    }

    @Override
    public String getAdsPageName() {
        return page.name;
    }

    @Override
    public String getAdsPlacement() {
        return placement.base.placementId;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public boolean isExpired() {
        // The check is strict: at exactly the expiry timestamp, the ad is not yet expired.
        return SystemClock.elapsedRealtime() > getExpireTimeStamp();
    }

    /**
     * Builds an event_ad_raw event filled with this ad's fields plus the raw name. The caller must
     * send it.
     */
    public AdUtils.EventParams rawEventLogger(String eventName) {
        AdUtils.EventParams evt = AdUtils.createEventParams("event_ad_raw");
        AdUtils.fillAdsLog(this, evt);
        evt.put("raw_event_name", eventName);
        return evt;
    }

    /**
     * Declared final so that subclasses cannot bypass the once-only guard around onRecycle.
     */
    @Override
    public final void recycle() {
        if (!recycled) {
            recycled = true;
            onRecycle();
        }
    }

    protected abstract void onRecycle();

    public abstract void onAttach(AdCallback<? extends Ad> cb);

    /**
     * This hook returns the event unchanged unless a subclass overrides it.
     */
    public AdUtils.EventParams logAds(AdUtils.EventParams evt) {
        return evt;
    }

    @Override
    public void onBidWin(Context caller) {
        //default do nothing
    }

    @Override
    public void onBidLose(Context caller, BiddingAd.BidResult why, int winPrice, Ad.AdProvider bidder) {
        //default do nothing
    }
}
