package com.zenralix.uniads.baidu;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.Map;
import java.util.UUID;

import adpage.PageLoader;
import com.zenralix.uniads.Ad;
import com.zenralix.uniads.AdCallback;
import com.zenralix.uniads.internal.AdEventDispatcher;
import com.zenralix.uniads.internal.BaseAd;
import com.zenralix.uniads.proto.nano.RTBProto$BaseRTBOffer;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsPage;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsPlacement;
import rtb.BiddingAd;

/**
 * Shared part of the Baidu SDK adapters (full-screen video, reward video, native feed): load
 * times and expiry, the load result sent to the page loader once, show/click/close events, and
 * the bidding hooks. An adapter built with autoLoad waits for {@link #applyBidding} before it
 * loads (bidding mode); otherwise it loads at once.
 */
public abstract class BaiduAdsBase extends BaseAd {

    /** Sends the ad's events to the caller's {@link AdCallback}. */
    protected static class EventReporter {
        private final BaseAd ad;
        private final AdEventDispatcher dispatcher;

        EventReporter(BaseAd ad) {
            this.ad = ad;
            this.dispatcher = new AdEventDispatcher(ad);
        }

        public void reportShow() {
            dispatcher.dispatchShow();
        }

        public void reportClick() {
            dispatcher.dispatchInteraction();
        }

        public void reportClose() {
            dispatcher.dispatchDismiss();
        }

        /** A custom event (e.g. action=click_video_bar), logged as a raw ad event. */
        public void reportEvent(Map<String, Object> info) {
            com.zenralix.uniads.internal.AdUtils.EventParams event = ad.rawEventLogger("custom_event");
            for (Map.Entry<String, Object> entry : info.entrySet()) {
                event.put(entry.getKey(), entry.getValue());
            }
            event.send();
        }

        void setListener(AdCallback listener) {
            dispatcher.setListener(listener);
        }
    }

    protected final EventReporter callback;
    protected final boolean bidding;
    private final int payloadIndex;
    private final long expireDuration;
    private final long loadStartTime;
    private long loadEndTime;
    private long expireTime;
    private PageLoader.PageHandler handler;

    public BaiduAdsBase(Context context, UUID id, UniAdsProto$AdsPage page, UniAdsProto$AdsPlacement placement,
            int payloadIndex, PageLoader.PageHandler handler, long expireDuration, boolean autoLoad) {
        super(context, id, page, placement);
        this.payloadIndex = payloadIndex;
        this.handler = handler;
        this.expireDuration = expireDuration;
        this.bidding = autoLoad;
        this.loadStartTime = System.currentTimeMillis();
        this.callback = new EventReporter(this);
    }

    /** Reports the loaded ad to the page loader; only the first report counts. */
    protected void reportLoadSuccess(int delayMsec) {
        if (handler != null) {
            loadEndTime = System.currentTimeMillis();
            expireTime = SystemClock.elapsedRealtime() + expireDuration;
            handler.sendLoaded(payloadIndex, this);
            handler = null;
        }
    }

    /** Reports a failed load with Baidu's error code; only the first report counts. */
    protected void reportLoadFailure(int code, String message) {
        if (handler != null) {
            loadEndTime = System.currentTimeMillis();
            handler.sendFailure(payloadIndex, BaiduUtils.toErrorCode(code), BaiduUtils.buildResultMap(code, message));
            handler = null;
            recycle();
        }
    }

    /**
     * Offers the ad to the waterfall at the price of Baidu's ECPM level (in hundredths of the ecpm
     * unit), with the given offer flags and ratios against the configured levels.
     */
    protected void applyEcpmLevel(String ecpmLevel, int flags, float aboveRatio, float matchRatio) {
        if (handler == null || TextUtils.isEmpty(ecpmLevel)) {
            return;
        }
        float price;
        try {
            price = Float.parseFloat(ecpmLevel);
        } catch (NumberFormatException e) {
            return;
        }
        RTBProto$BaseRTBOffer offer = new RTBProto$BaseRTBOffer();
        offer.price = price;
        offer.flags = flags;
        offer.aboveRatio = aboveRatio;
        offer.matchRatio = matchRatio;
        offer.placement = PageLoader.cloneProto(placement);
        handler.addOffer(Ad.AdProvider.BAIDU, offer, this);
    }

    /** The SDK's bidding token; none outside bidding mode. */
    public String getBiddingToken() {
        return null;
    }

    /** Bidding mode: the result of this load goes to the given handler. */
    public void applyBidding(String sdkTag, int priceFloor, PageLoader.PageHandler handler) {
        this.handler = handler;
    }

    /** The reason passed to Baidu's biddingFail: the numeric bid result. */
    protected String getBidFailReason(BiddingAd.BidResult result) {
        return String.valueOf(result.value);
    }

    @Override
    public Ad.AdProvider getAdsProvider() {
        return Ad.AdProvider.BAIDU;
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
        return expireTime;
    }

    @Override
    public void registerCallback(AdCallback listener) {
        if (!recycled) {
            callback.setListener(listener);
        }
    }

    @Override
    protected void onRecycle() {
        handler = null;
    }
}
