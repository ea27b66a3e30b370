/*
 * Wraps an SDK full-screen video ad so the host can show it and receive its events. Construction
 * copies creative and app details out of the SDK object by reflection. onAttach then picks up an
 * optional reward callback from the host context and installs the interaction listener, which
 * turns SDK show, click and close events into dispatcher calls. Close triggers recycle, and
 * onRecycle releases both the dispatcher listener and the SDK interaction listener. logAds adds
 * the SDK's interaction and video types to the shared BaseTtAd fields.
 */
package ads.tt;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.zenralix.uniads.Ad;
import com.zenralix.uniads.Ad.AdRequest;
import com.zenralix.uniads.ClassRegistry;
import com.zenralix.uniads.internal.AdHost;
import com.zenralix.uniads.internal.AdUtils;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsPage;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsPlacement;

import adpage.AdCallback;

import com.zenralix.uniads.AdContent;

import java.util.UUID;

import org.json.JSONObject;

public class TtFullScreenVideoAd extends BaseTtAd implements AdContent {

    /**
     * Null until onAttach, and it stays null when the host context has no reward extension;
     * onSkippedVideo checks for that case.
     */
    private ClassRegistry.RewardCallback fullScreenCallback;
    private final TTFullScreenVideoAd fullScreenAd;

    private final TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
        @Override
        public void onAdShow() {
            eventHelper.dispatchShow();
        }

        @Override
        public void onAdVideoBarClick() {
            eventHelper.dispatchInteraction();
        }

        @Override
        public void onVideoComplete() {

        }

        @Override
        public void onAdClose() {
            // Dismiss is dispatched before recycling because onRecycle clears the dispatcher's
            // listener, and a dispatch after that would reach nobody.
            eventHelper.dispatchDismiss();
            recycle();
        }

        @Override
        public void onSkippedVideo() {
            if (fullScreenCallback != null) {
                fullScreenCallback.onSkip();
            }
            // The skip event is logged whether or not a reward callback exists.
            rawEventLogger("tt_skip_video").send();
        }
    };

    public TtFullScreenVideoAd(@NonNull AdHost adHost, UUID adUnitId, UniAdsProto$AdsPage adsPage, UniAdsProto$AdsPlacement adsPlacement, long loadStartTime,
                               TTFullScreenVideoAd fullScreenAd, AdRequest adPage) {
        super(adHost, adUnitId, adsPage, adsPlacement, loadStartTime, adPage);
        this.fullScreenAd = fullScreenAd;
        // fullScreenAd must already be assigned here, since loadAdInfo reflects on it.
        loadAdInfo();
    }

    // Reads creative and app details from the SDK's internal fields by reflection.
    private void loadAdInfo() {
        AdUtils.FieldReflector fieldReflector = AdUtils.reflect(fullScreenAd).getField("b");
        creativeName = fieldReflector.getField("n").asString();
        campaign = fieldReflector.getField("m").asString();
        callToAction = fieldReflector.getField("o").asString();
        deepLink = fieldReflector.getField("e").asString();
        landingPage = fieldReflector.getField("y").getField("f").asString();

        try {
            // If the JSON string is missing or malformed, the catch leaves all four app fields
            // null. Keys absent from valid JSON become empty strings through optString, and logAds
            // skips both cases.
            JSONObject fullAppInfo = new JSONObject(fieldReflector.getField("ap").asString());
            appName = fullAppInfo.optString("app_name");
            appVersion = fullAppInfo.optString("app_version");
            developer = fullAppInfo.optString("developer_name");
            packageName = fullAppInfo.optString("package_name");
        } catch (Throwable ignore) {

        }
    }

    @Override
    public AdUtils.EventParams logAds(@NonNull AdUtils.EventParams eventParams) {
        // Shared fields are added first, then the two SDK-derived types; for example, interaction
        // type 4 is logged as "download".
        eventParams = super.logAds(eventParams);
        eventParams.put("tt_interaction_type", interactionTypeName(fullScreenAd.getInteractionType()));
        eventParams.put("tt_video_ad_type", imageModeName(fullScreenAd.getFullVideoAdType()));
        return eventParams;
    }

    @Override
    public void onAttach(@NonNull AdCallback<? extends Ad> adContext) {
        // A missing extension yields null, which the cast accepts; skip forwarding is then simply
        // disabled.
        fullScreenCallback = (ClassRegistry.RewardCallback) adContext.getExtension(ClassRegistry.REWARD_CALLBACK);
        fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);
        // 4: download interaction
        if (fullScreenAd.getInteractionType() == 4) {
            // Only download-type ads get a download listener, so no download events are logged for
            // other interaction types.
            fullScreenAd.setDownloadListener(new TtDownloadListener(this));
        }
    }

    @Override
    protected void onRecycle() {
        super.onRecycle();
        // Detaching the listener means SDK callbacks arriving after recycling no longer reach this
        // object.
        fullScreenAd.setFullScreenVideoAdInteractionListener(null);
    }

    @Override
    public void show(Activity activity) {
        // onAttach should run before this call so the interaction listener is in place when show
        // and close events arrive.
        fullScreenAd.showFullScreenVideoAd(activity);
    }
}
