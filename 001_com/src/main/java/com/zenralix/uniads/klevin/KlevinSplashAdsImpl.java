/*
 * Loads a Klevin splash ad into a full-size LinearLayout and shows it once that layout is on
 * screen. onAttach picks the mode from the callback. In view mode the app takes the layout from
 * getAdsView and display starts when it attaches to a window. In fragment mode the app gets an
 * ExpressFragment wrapping the layout and display starts on the fragment's resume. The started
 * flag lets only the first of these events call show. The object is its own load and show listener
 * and reports through KlevinAdsBase.
 */
package com.zenralix.uniads.klevin;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.zenralix.uniads.AdLifecycleListener;
import com.zenralix.uniads.DisplayAd;
import adpage.AdCallback;

import com.zenralix.uniads.Ad;
import com.zenralix.uniads.internal.AdHost;
import com.zenralix.uniads.internal.ExpressFragment;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsPage;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsPlacement;
import com.zenralix.uniads.proto.nano.UniAdsProto$KlevinSplashParams;
import com.zenralix.uniads.proto.nano.UniAdsProto$SplashParams;
import com.tencent.klevin.ads.ad.SplashAd;
import com.tencent.klevin.ads.ad.SplashAdRequest;

import java.util.UUID;

public class KlevinSplashAdsImpl extends KlevinAdsBase implements DisplayAd, AdLifecycleListener, SplashAd.SplashAdLoadListener, SplashAd.SplashAdListener {

    private LinearLayout container;
    private ExpressFragment fragment;
    private boolean useFragment;
    /**
     * Set by whichever trigger fires first; later attaches or resumes do not show the ad again.
     */
    private boolean started;
    private com.tencent.klevin.ads.ad.SplashAd splashAd;
    /**
     * Kept because the constructor argument is needed again in onAdLoaded.
     */
    private final long expireDuration;

    private final View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            if (!started) {
                started = true;
                showSplashAd();
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
        }
    };

    private final LifecycleObserver lifecycleObserver = new LifecycleObserver() {
        @SuppressWarnings("unused")
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        void onResume() {
            if (!started) {
                started = true;
                showSplashAd();
            }
        }
    };

    public KlevinSplashAdsImpl(AdHost adHost, UUID requestId, UniAdsProto$AdsPage page, UniAdsProto$AdsPlacement placement, int index,
                               adpage.PageLoader.PageHandler listener, long expireTimeStamp) {
        super(adHost.getContext(), requestId, page, placement, index, listener, expireTimeStamp);
        this.expireDuration = expireTimeStamp;
        long placementId;
        try {
            // A non-numeric id reports error 14004 and returns before the container is created.
            placementId = Long.parseLong(placement.base.placementId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            reportError(14004, "Klevin splash Ad placementId format error!");
            return;
        }
        container = new LinearLayout(adHost.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(layoutParams);
        UniAdsProto$SplashParams splashParams = placement.getSplashParams();
        UniAdsProto$KlevinSplashParams params = null;
        if (splashParams != null) {
            params = splashParams.klevinParams;
        }
        if (params == null) {
            params = new UniAdsProto$KlevinSplashParams();
        }
        SplashAdRequest.Builder builder = new SplashAdRequest.Builder();
        // waitTime comes from the placement's Klevin splash parameters, or from the default
        // instance when they are missing.
        builder.setWaitTime(params.waitTime)
                .setPosId(placementId);
        SplashAd.load(builder.build(), this);
    }

    private void showSplashAd() {
        // If the ad has not loaded yet, nothing is shown.
        if (splashAd != null) {
            splashAd.setListener(this);
            splashAd.show();
        }
    }

    @Override
    public void onAdLoadError(int code, String message) {
        reportError(code, message);
    }

    @Override
    public void onAdLoaded(SplashAd ad) {
        splashAd = ad;
        reportLoaded(expireDuration);
    }

    /**
     * Reported as Klevin's time-out code (13002).
     */
    @Override
    public void onTimeOut() {
        reportError(13002, "Klevin splash Ad load time out");
    }

    /**
     * A skip ends the splash the same way as a close.
     */
    @Override
    public void onAdSkip() {
        helper.dispatchDismiss();
    }

    @Override
    public Fragment getAdsFragment() {
        // The fragment is created once and reused; its lifecycle observer is added at creation.
        if (useFragment) {
            if (fragment == null) {
                fragment = ExpressFragment.create(container);
                fragment.getLifecycle().addObserver(lifecycleObserver);
            }
            return fragment;
        }
        return null;
    }

    @Override
    public View getAdsView() {
        // In fragment mode the view is reachable only through the fragment.
        if (useFragment) {
            return null;
        }
        return container;
    }

    @Override
    public Ad.AdRequest getAdsType() {
        return Ad.AdRequest.SPLASH;
    }

    @Override
    public void onAttach(AdCallback<? extends Ad> callback) {
        // Must run before getAdsView or getAdsFragment, since both depend on the mode set here.
        useFragment = callback.isFragmentMode();
        if (!useFragment) {
            container.addOnAttachStateChangeListener(attachListener);
        }
    }

    @Override
    protected void onRecycle() {
        // Removes the listener or observer installed for the chosen mode and detaches from the SDK
        // ad, so no trigger shows the ad after recycling.
        if(container!=null) {
            container.removeOnAttachStateChangeListener(attachListener);
            container = null;
        }
        if(fragment!=null) {
            fragment.getLifecycle().removeObserver(lifecycleObserver);
            fragment = null;
        }
        if(splashAd != null){
            splashAd.setListener(null);
            splashAd = null;
        }
    }
}
