/*
 * Loads a Klevin interstitial for a placement whose id must parse as a long, and shows it on
 * request. The load starts in the constructor and its result goes through KlevinAdsBase. Only when
 * show runs does this object become the SDK ad's listener, so show, click and close then reach the
 * dispatcher.
 */
package com.zenralix.uniads.klevin;

import android.app.Activity;
import android.content.Context;

import com.zenralix.uniads.AdContent;
import adpage.AdCallback;

import com.zenralix.uniads.Ad;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsPage;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsPlacement;
import com.tencent.klevin.ads.ad.InterstitialAd;
import com.tencent.klevin.ads.ad.InterstitialAdRequest;

import java.util.UUID;

public class KlevinInterstitialAdsImpl extends KlevinAdsBase implements AdContent, InterstitialAd.InterstitialAdListener {

    /**
     * Replaced by the constructor argument, which tells the two interstitial request types apart.
     */
    private Ad.AdRequest adType = Ad.AdRequest.EXT_INTERSTITIAL_EXPRESS;
    private InterstitialAd interstitialAd;

    public KlevinInterstitialAdsImpl(Context context, UUID requestId, UniAdsProto$AdsPage page, UniAdsProto$AdsPlacement placement, int index,
                                     adpage.PageLoader.PageHandler listener, long expireTimeStamp, Ad.AdRequest adType) {
        super(context, requestId, page, placement, index, listener, expireTimeStamp);
        this.adType = adType;
        long msgId = 0;
        try {
            // A non-numeric id reports error 14004 and returns before any load starts.
            msgId = Long.parseLong(placement.base.placementId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            reportError(14004, "Klevin Interstitial Ad placementId format error!");
            return;
        }
        InterstitialAdRequest.Builder builder = new InterstitialAdRequest.Builder();
        builder.setPosId(msgId);
        InterstitialAd.load(builder.build(), new InterstitialAd.InterstitialAdLoadListener() {
            @Override
            public void onAdLoadError(int code, String message) {
                reportError(code, message);
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                // The value passed is the lifetime from the provider, which reportLoaded adds to
                // the current elapsed time.
                reportLoaded(expireTimeStamp);
            }
        });
    }

    @Override
    public void show(Activity activity) {
        // Nothing happens before the load succeeds or after recycling; the activity argument is
        // not used.
        if (interstitialAd == null) {
            return;
        }
        interstitialAd.setListener(this);
        interstitialAd.show();
    }

    @Override
    public Ad.AdRequest getAdsType() {
        return adType;
    }

    @Override
    public void onAttach(AdCallback<? extends Ad> callback) {

    }

    @Override
    protected void onRecycle() {
        // Detaches this object from the SDK ad so no event arrives after recycling.
        if(interstitialAd != null){
            interstitialAd.setListener(null);
            interstitialAd = null;
        }
    }
}
