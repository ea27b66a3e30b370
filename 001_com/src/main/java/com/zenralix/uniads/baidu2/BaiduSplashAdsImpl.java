/*
 * Splash ad that loads through a Splash object and renders into its own full-size LinearLayout
 * container. Loading starts in the constructor. The splash listener turns load success or failure
 * into a single report to the page handler, and later forwards show, click and dismiss events to
 * the event dispatcher. Display waits for a trigger: in view mode the container being attached to
 * a window, in fragment mode the fragment's ON_RESUME. The shown flag limits this to one show()
 * call, and onRecycle unregisters both triggers.
 */
package com.zenralix.uniads.baidu2;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.zenralix.uniads.AdLifecycleListener;
import com.zenralix.uniads.DisplayAd;

import com.zenralix.uniads.Ad;
import adpage.AdCallback;
import adpage.PageLoader;
import com.zenralix.uniads.internal.AdHost;
import com.zenralix.uniads.internal.ExpressFragment;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsPage;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsPlacement;
import com.zenralix.uniads.proto.nano.UniAdsProto$SplashParams;

import java.util.UUID;

import sky.FeedRequestParameters;
import sky.Splash;

public class BaiduSplashAdsImpl extends BaiduBaseAds implements DisplayAd, AdLifecycleListener {
    private final Splash splash;

    private UniAdsProto$SplashParams splashParams;

    private final LinearLayout container;
    /**
     * Set on the first show trigger so later attaches or resumes do not show the splash again.
     */
    private boolean shown;

    public BaiduSplashAdsImpl(AdHost bridge, UUID uuid, UniAdsProto$AdsPage page,
                              UniAdsProto$AdsPlacement placement, int slotId, PageLoader.PageHandler handler,
                              long expireDuration, FeedRequestParameters parameters, String appId) {
        super(bridge.getContext(), uuid, page, placement, slotId, handler, expireDuration);

        splashParams = placement.getSplashParams();
        if (null == splashParams) {
            splashParams = new UniAdsProto$SplashParams();
            Log.d("UniAds", "SplashParams is null, using default");
        }

        container = new LinearLayout(bridge.getContext());
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // A zero or negative timeout falls back to 4200 ms; e.g. timeoutMsec 0 gives 4200, while
        // 3000 is passed through unchanged.
        if (placement.base.timeoutMsec <= 0) {
            //无效值，用默认值
            splash = new Splash(getContext(), container,
                splashListener, appId, placement.base.placementId,
                true, parameters, 4200, false,
                true);
        } else {
            splash = new Splash(getContext(), container,
                splashListener, appId, placement.base.placementId,
                true, parameters, placement.base.timeoutMsec, false,
                true);
        }

        // The request is sent immediately, so the result can arrive before onAttach has chosen the
        // display mode.
        splash.load();
    }

    @Override
    public Fragment getAdsFragment() {
        if (fragmentMode) {
            // The fragment and its lifecycle observer are set up once, so the observer is never
            // registered twice.
            if (fragment == null) {
                fragment = ExpressFragment.create(container);
                fragment.getLifecycle().addObserver(lifecycleObserver);
            }
            return fragment;
        } else {
            return null;
        }
    }

    @Override
    public Ad.AdRequest getAdsType() {
        return Ad.AdRequest.SPLASH;
    }

    @Override
    public View getAdsView() {
        return fragmentMode ? null : container;
    }

    @Override
    public void onAttach(AdCallback<? extends Ad> adCallback) {
        fragmentMode = adCallback.isFragmentMode();
        // Fragment mode relies on the lifecycle observer instead, so the attach listener is only
        // added in view mode.
        if (!fragmentMode) {
            container.addOnAttachStateChangeListener(attachListener);
        }
    }

    @Override
    protected void onRecycle() {
        // fragment stays null unless getAdsFragment was called, so the observer is removed only
        // when a fragment exists.
        if (fragment != null) {
            fragment.getLifecycle().removeObserver(lifecycleObserver);
        }

        container.removeOnAttachStateChangeListener(attachListener);
    }

    /**
     * Instance field initializers run before the constructor body, so this listener is already set
     * when the constructor passes it to Splash.
     */
    private final Splash.Listener splashListener = new Splash.Listener() {
        @Override
        public void onADLoaded() {
            // A cleared handler means the load was already reported, so success is reported at
            // most once.
            if (listener != null) {
                loadEndTime = System.currentTimeMillis();
                expireTime = android.os.SystemClock.elapsedRealtime() + expireDuration;
                listener.sendLoaded(slotId, BaiduSplashAdsImpl.this);
                listener = null;
            }
        }

        @Override
        public void onAdFailed(String reason) {
            if (listener != null) {
                // A failed load is reported as no fill, with the failure reason under "message",
                // and then the ad is recycled.
                listener.sendFailure(slotId, com.zenralix.uniads.internal.AdError.NOFILL, java.util.Collections.<String, Object>singletonMap("message", reason));
                listener = null;
                recycle();
            }
        }

        @Override
        public void onAdPresent() {
            // After loading, display events go to the registered callback, not the page handler.
            callbacks.dispatchShow();
        }

        @Override
        public void onAdClick() {
            callbacks.dispatchInteraction();
        }

        @Override
        public void onAdDismissed() {
            callbacks.dispatchDismiss();
        }
    };

    private boolean fragmentMode;
    private ExpressFragment fragment;

    private final View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View view) {
            // Showing waits until the container is attached to a window; the flag stops a second
            // show when it is attached again.
            if (!shown) {
                shown = true;
                splash.show();
            }
        }

        @Override
        public void onViewDetachedFromWindow(View view) {

        }
    };

    private final LifecycleObserver lifecycleObserver = new LifecycleObserver() {
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        void onResume() {
            // Same one-time guard as the attach listener, triggered when the hosting fragment
            // resumes.
            if (!shown) {
                shown = true;
                splash.show();
            }
        }
    };
}
