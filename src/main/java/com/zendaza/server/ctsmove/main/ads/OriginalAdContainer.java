package com.zendaza.server.ctsmove.main.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.zenralix.uniads.Ad;
import com.zenralix.uniads.AdCallback;
import com.zenralix.uniads.AdLoadListener2;
import com.zenralix.uniads.AdLoader;
import com.zenralix.uniads.AdResult;
import com.zenralix.uniads.AdSdk;
import com.zenralix.uniads.DisplayAd;
import com.zenralix.uniads.internal.AdUtils;

/**
 * Loads a native ad of a page into a list item's container. A click on the ad goes to the
 * {@link AdActionListener}; the ad is recycled when it is dismissed or when the lifecycle owner
 * this container observes is destroyed. With no ad the container stays empty.
 */
public class OriginalAdContainer implements DefaultLifecycleObserver, AdLoadListener2<DisplayAd>, AdCallback {
    private final AdActionListener listener;
    private ViewGroup container;
    private DisplayAd ad;
    private boolean destroyed;

    public OriginalAdContainer(AdActionListener listener) {
        this.listener = listener;
    }

    /** Loads when the page is enabled; width and height are the preferred ad size in pixels. */
    public void loadAd(String page, ViewGroup container, int width, int height) {
        this.container = container;
        if (!PageAds.isEnabled(page)) {
            return;
        }
        AdLoader<DisplayAd> loader = AdSdk.getInstance().createLoader(page);
        if (loader == null) {
            return;
        }
        Context context = container.getContext();
        if (!loader.isApplicationScope() && context instanceof Activity) {
            loader.setActivity((Activity) context);
        }
        loader.setPreferredSize(width, height);
        loader.setListener(this);
        loader.load();
    }

    @Override
    public void onLoadSuccess(AdResult<DisplayAd> result) {
        if (destroyed) {
            result.recycle();
            return;
        }
        ad = result.get();
        if (ad == null) {
            return;
        }
        ad.registerCallback(this);
        View view = ad.getAdsView();
        if (view != null && container != null) {
            AdUtils.removeFromParent(view);
            container.removeAllViews();
            container.addView(view);
        }
    }

    @Override
    public void onLoadFailure() {
    }

    @Override
    public void onAdShow(Ad shown) {
    }

    @Override
    public void onAdInteraction(Ad clicked) {
        if (listener != null) {
            listener.onAdAction();
        }
    }

    @Override
    public void onAdDismiss(Ad dismissed) {
        if (container != null) {
            container.removeAllViews();
        }
        recycleAd();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        destroyed = true;
        recycleAd();
        owner.getLifecycle().removeObserver(this);
    }

    private void recycleAd() {
        if (ad != null) {
            ad.recycle();
            ad = null;
        }
    }
}
