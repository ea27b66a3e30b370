/*
 * Content-express ad that waits until it is attached to an ad callback before it builds its Baidu
 * view. Construction reads the placement params, falling back to defaults, fixes the expiry window
 * and, when autoReady is set, reports loaded at once. onAttach then creates the express view in
 * fragment or view mode and applies the icon and theme extensions. getAdsView and getAdsFragment
 * hand out that view, so onAttach must run before either. onRecycle releases the view if one was
 * built.
 */
package com.zenralix.uniads.baidu2;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.zenralix.uniads.AdLifecycleListener;
import com.zenralix.uniads.DisplayAd;

import com.zenralix.uniads.Ad;
import com.zenralix.uniads.ClassRegistry;
import adpage.AdCallback;
import adpage.PageLoader;
import com.zenralix.uniads.internal.AdEventDispatcher;
import com.zenralix.uniads.internal.AdHost;
import com.zenralix.uniads.internal.BaseAd;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsPage;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsPlacement;
import com.zenralix.uniads.proto.nano.UniAdsProto$ContentExpressParams;

import java.util.UUID;

import sky.PermissionSettings;

public class BaiduContentExpressAds extends BaseAd implements DisplayAd, AdLifecycleListener {
    private final int slotId;
    private final long expireDuration;
    private final long loadStartTime;
    private long loadEndTime;
    private long expireTime;
    private final AdEventDispatcher callbacks;
    private PageLoader.PageHandler listener;

    private BaiduContentFragment contentFragment;
    private boolean fragmentMode;
    private BaiduContentExpressView expressView;

    private UniAdsProto$ContentExpressParams params;

    /**
     * Reports the load only once, because the handler is cleared after sendLoaded and later calls
     * find it null. Timing is stamped just before reporting, so the expire time is elapsedRealtime
     * plus expireDuration, e.g. 1000 + 1800000 = 1801000.
     */
    void dispatchLoaded() {
        if (listener != null) {
            loadEndTime = System.currentTimeMillis();
            expireTime = SystemClock.elapsedRealtime() + expireDuration;

            listener.sendLoaded(slotId, this);

            listener = null;
        }
    }

    public BaiduContentExpressAds(AdHost bridge, UUID uuid, UniAdsProto$AdsPage adsPage,
                                  UniAdsProto$AdsPlacement placement,
                                  int slotId, PageLoader.PageHandler listener) {
        super(bridge.getContext(), uuid, adsPage, placement);
        this.slotId = slotId;
        this.listener = listener;

        params = placement.getContentExpressParams();
        // A placement without content-express params still loads, using an all-default params
        // object.
        if (null == params) {
            params = new UniAdsProto$ContentExpressParams();
            Log.e("UniAds", "ContentExpressParams is null, using default");
        }

        expireDuration = bridge.getExpireDuration(getAdsProvider(), getAdsType());
        loadStartTime = System.currentTimeMillis();

        callbacks = new AdEventDispatcher(this);

        // With autoReady the ad counts as loaded before any view exists; the view is only built
        // later in onAttach.
        if (params.autoReady) {
            //autoReady
            dispatchLoaded();
        }
    }

    @Override
    public Fragment getAdsFragment() {
        if (fragmentMode) {
            // The fragment is created once and reused, wrapping the express view built in
            // onAttach.
            if (contentFragment == null) {
                contentFragment = BaiduContentFragment.create(expressView);
            }
            return contentFragment;
        } else {
            // A fragment requested in view mode is logged as an event, and null is returned
            // instead.
            rawEventLogger("get_ads_fragment").put("message", "BaiduContentExpressAds fragmentMode=" + fragmentMode).send();
            return null;
        }
    }

    @Override
    public Ad.AdProvider getAdsProvider() {
        return Ad.AdProvider.BAIDU;
    }

    @Override
    public Ad.AdRequest getAdsType() {
        return Ad.AdRequest.CONTENT_EXPRESS;
    }

    @Override
    public View getAdsView() {
        // Only one of view or fragment is offered, chosen by the mode captured in onAttach.
        return fragmentMode ? null : expressView.getView();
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
    public void registerCallback(com.zenralix.uniads.AdCallback l) {
        callbacks.setListener(l);
    }

    @Override
    public void onAttach(AdCallback<? extends Ad> adCallback) {
        // The mode is fixed here, and getAdsView and getAdsFragment read it later.
        fragmentMode = adCallback.isFragmentMode();

        expressView = new BaiduContentExpressView(this, placement.base.placementId,
            placement.base.timeoutMsec, params.viewOption, callbacks,
            fragmentMode);

        PermissionSettings.setPermission();
        //Theme config
        ClassRegistry.IconPosition iconPos = (ClassRegistry.IconPosition) adCallback.getExtension(ClassRegistry.ICON_POSITION);
        if (iconPos != null) {
            expressView.setIconPosition(iconPos);
        }
        ClassRegistry.ThemeMode themeMode = (ClassRegistry.ThemeMode) adCallback.getExtension(ClassRegistry.THEME_MODE);
        // Any theme other than light, when given, passes transparent and the platform dark primary
        // text color to the view as theme colors.
        if (themeMode != null && themeMode != ClassRegistry.ThemeMode.LIGHT) {
            expressView.setThemeColors(android.R.color.transparent,
                android.R.color.primary_text_dark);
        }
    }

    @Override
    public void onRecycle() {
        // expressView is null if the ad is recycled before onAttach ran.
        if (expressView != null) {
            expressView.recycle();
        }
    }
}
