/*
 * Push-notification ad that asks the ad SDK for one native banner as soon as it is built, and gets
 * the result through the load-listener callbacks. On success it stores the native ad, records its
 * fields, builds a notification view in big or small style and reports the load. On failure the
 * message is mapped through UmengErrors. onAttach decides whether the view is returned directly or
 * wrapped in a fragment, and binds the ad to the view, so it needs a completed load. Recycling
 * destroys the view and drops the ad.
 */
package com.zenralix.uniads.umeng;

import android.util.Size;
import android.view.View;

import androidx.fragment.app.Fragment;

import adpage.AdCallback;
import adpage.PageLoader;

import com.zenralix.uniads.AdLifecycleListener;
import com.zenralix.uniads.DisplayAd;

import com.zenralix.uniads.Ad;
import com.zenralix.uniads.Ad.AdRequest;
import com.zenralix.uniads.internal.AdError;
import com.zenralix.uniads.internal.AdHost;
import com.zenralix.uniads.internal.ExpressFragment;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsPage;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsPlacement;
import com.zenralix.uniads.proto.nano.UniAdsProto$PushNotificationParams;
import com.zenralix.uniads.proto.nano.UniAdsProto$UMengPushNotificationParams;
import com.umeng.message.api.UPushAdApi;
import com.umeng.union.UMNativeAD;
import com.umeng.union.UMUnionSdk;

import notification.NotificationStyle;

import umeng.UMengNativeAdView;

import java.util.UUID;

public class UmengPushAd extends UmengAd implements DisplayAd, AdLifecycleListener, UPushAdApi.AdLoadListener<UMNativeAD> {

    private int notificationStyle;
    private boolean showAsFragment;
    private UMengNativeAdView notificationView;
    private UMNativeAD nativeAd;
    private Fragment adsFragment;

    public UmengPushAd(AdHost host,
                       UUID reqId,
                       UniAdsProto$AdsPage adsPage,
                       UniAdsProto$AdsPlacement placement,
                       int index,
                       PageLoader.PageHandler listener,
                       long expireDelay,
                       Size adSize) {
        super(host.getContext(), reqId, adsPage, placement, index, listener, expireDelay);
        UniAdsProto$PushNotificationParams params = placement.getPushNotificationParams();
        // Without push params the load fails at once and the SDK is never asked for an ad.
        if (params == null) {
            failWithCode(AdError.INVALID_ARGUMENTS);
            return;
        }
        UniAdsProto$UMengPushNotificationParams umParams = params.umengParams;
        // With no Umeng params the style stays 0, which later selects the big notification style.
        if (umParams != null) {
            this.notificationStyle = umParams.style;
        }
        // Passes this object as the listener, so the result arrives through onSuccess or
        // onFailure.
        UMUnionSdk.loadNativeBannerAd(this);
    }

    @Override
    public void onSuccess(UPushAdApi.AdType type, UMNativeAD umNativeAD) {
        // A null ad counts as no suitable ad found, with no original message.
        if (umNativeAD == null) {
            failWithError(UmengErrors.UmengError.NO_RIGHT_AD_FOUND, null);
            return;
        }
        nativeAd = umNativeAD;

        putAdFields(nativeAd);
        // Style 0 selects the big layout; any other value selects the small one.
        notificationView = new UMengNativeAdView(getContext(), this, adWrapper, notificationStyle == 0 ? NotificationStyle.NOTIFICATION_BIG : NotificationStyle.NOTIFICATION_SMALL);
        // Zero means the ad gives no expiry of its own, so the default delay applies.
        onLoaded(0);
    }

    @Override
    public void onFailure(UPushAdApi.AdType type, String message) {
        failWithMessage(message);
    }

    @Override
    public AdRequest getAdsType() {
        return AdRequest.PUSH_NOTIFICATION;
    }

    @Override
    public View getAdsView() {
        // Depends on showAsFragment, which is set in onAttach. Before that it is false, so the
        // plain view is returned.
        return showAsFragment ? null : notificationView;
    }

    @Override
    public Fragment getAdsFragment() {
        if (showAsFragment) {
            // Created on the first call and reused on later calls.
            if (adsFragment == null) {
                adsFragment = ExpressFragment.create(notificationView);
            }
            return adsFragment;
        } else {
            return null;
        }
    }

    @Override
    public void onAttach(AdCallback<? extends Ad> listener) {
        // notificationView is null after a failed load or after recycling, so this call needs a
        // loaded, live ad.
        showAsFragment = listener.isFragmentMode();
        notificationView.bindAd(null, nativeAd);
    }

    @Override
    protected void onRecycle() {
        if (notificationView != null) {
            notificationView.destroy();
            notificationView = null;
        }
        nativeAd = null;
        super.onRecycle();
    }
}
