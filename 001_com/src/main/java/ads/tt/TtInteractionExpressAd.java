/*
 * Variant of the express ad that is displayed by the SDK itself instead of being embedded. show
 * passes the caller's Activity to the SDK, and getAdsView offers no view to place. An optional
 * Activity given at construction replaces the context reported by getContext.
 */
package ads.tt;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.zenralix.uniads.AdContent;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zenralix.uniads.Ad.AdRequest;
import com.zenralix.uniads.internal.AdHost;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsPage;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsPlacement;

import adpage.PageLoader;

import java.util.UUID;

public class TtInteractionExpressAd extends TtNativeExpressAd implements AdContent {

    private final Activity activity;

    public TtInteractionExpressAd(AdHost adHost, UUID adUnitId, UniAdsProto$AdsPage adsPage, UniAdsProto$AdsPlacement adsPlacement, long loadStartTime, AdRequest adPage, TTNativeExpressAd expressAd, int slotId, PageLoader.PageHandler renderCallback) {
        super(adHost, adUnitId, adsPage, adsPlacement, loadStartTime, adPage, expressAd, slotId, renderCallback);
        // Without an Activity, getContext falls back to the context the superclass obtained from
        // the host.
        this.activity = null;
    }

    public TtInteractionExpressAd(Activity activity, AdHost adHost, UUID adUnitId, UniAdsProto$AdsPage adsPage, UniAdsProto$AdsPlacement adsPlacement, long loadStartTime, AdRequest adPage, TTNativeExpressAd expressAd, int slotId, PageLoader.PageHandler renderCallback) {
        super(adHost, adUnitId, adsPage, adsPlacement, loadStartTime, adPage, expressAd, slotId, renderCallback);
        this.activity = activity;
    }

    @Override
    public void show(Activity activity) {
        expressAd.showInteractionExpressAd(activity);
    }

    @Override
    public View getAdsView() {
        // Always null, so this ad cannot be embedded as a view and is displayed only through show.
        return null;
    }

    @Override
    public Context getContext() {
        return activity != null ? activity : super.getContext();
    }
}
