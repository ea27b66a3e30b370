/*
 * Wraps an SDK express ad that renders its own view, reports the render result for one slot to a
 * page handler, and then exposes the view either directly or inside a fragment. The constructor
 * applies the banner slide interval, copies creative and app details by reflection, installs the
 * interaction listener (plus a download listener for download ads), and starts rendering. The
 * listener reports success or failure once and then drops the handler. onAttach reads optional
 * host extensions to wire dislike handling and video events, and records whether the host wants a
 * fragment. Recycling destroys the SDK ad.
 */
package ads.tt;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zenralix.uniads.Ad;
import com.zenralix.uniads.Ad.AdRequest;
import com.zenralix.uniads.ClassRegistry;
import com.zenralix.uniads.internal.AdHost;
import com.zenralix.uniads.internal.AdUtils;
import com.zenralix.uniads.internal.ExpressFragment;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsPage;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsPlacement;
import com.zenralix.uniads.proto.nano.UniAdsProto$BannerExpressParams;

import com.zenralix.uniads.AdLifecycleListener;
import com.zenralix.uniads.DisplayAd;
import adpage.AdCallback;
import adpage.PageLoader;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONObject;

public class TtNativeExpressAd extends BaseTtAd implements DisplayAd, AdLifecycleListener {

    protected final @NonNull
    TTNativeExpressAd expressAd;

    /**
     * Both render times use elapsedRealtime. renderEndTime stays 0 until a render callback
     * arrives, which lets logAds tell that no result has come yet.
     */
    private final long renderStartTime;
    private long renderEndTime;

    private final int slotId;
    /**
     * Non-null only until the first render result; clearing it after sending means the slot is
     * reported as loaded or failed at most once.
     */
    private PageLoader.PageHandler renderCallback;
    /**
     * Set only by a successful render.
     */
    private View adView;
    private Fragment adFragment;
    /**
     * Copied from the host context in onAttach; it decides whether the rendered view is offered as
     * a Fragment or as a plain View, never both.
     */
    private boolean showAsFragment;

    private final TTNativeExpressAd.AdInteractionListener interactionListener = new TTNativeExpressAd.AdInteractionListener() {
        @Override
        public void onAdDismiss() {
            eventHelper.dispatchDismiss();
        }

        @Override
        public void onAdClicked(View view, int type) {
            eventHelper.dispatchInteraction();
        }

        @Override
        public void onAdShow(View view, int type) {
            eventHelper.dispatchShow();
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            if (renderCallback != null) {
                // The view is stored before sendLoaded so the handler can already read it from
                // this ad when it is notified.
                adView = view;
                renderEndTime = SystemClock.elapsedRealtime();
                renderCallback.sendLoaded(slotId, TtNativeExpressAd.this);
                renderCallback = null;
            }
        }

        @Override
        public void onRenderFail(View view, String msg, int errCode) {
            if (renderCallback != null) {
                renderEndTime = SystemClock.elapsedRealtime();
                renderCallback.sendFailure(slotId, ErrorCodes.fromTtCode(errCode),
                        ErrorCodes.formatMessage(errCode, msg));
                renderCallback = null;
                // A failed render recycles the ad, which destroys the SDK object, only after the
                // handler has been told about the failure.
                recycle();
            }
        }
    };

    public TtNativeExpressAd(@NonNull AdHost adHost, UUID adUnitId,
                             UniAdsProto$AdsPage adsPage, UniAdsProto$AdsPlacement adsPlacement,
                             long loadStartTime,
                             AdRequest adsType,
                             TTNativeExpressAd expressAd, int slotId,
                             PageLoader.PageHandler renderCallback) {
        super(adHost, adUnitId, adsPage, adsPlacement, loadStartTime, adsType);
        this.expressAd = expressAd;
        this.slotId = slotId;
        this.renderCallback = renderCallback;

        // The slide interval applies only to banner express ads. A non-positive value skips the
        // setter and leaves the SDK's own setting, so 0 changes nothing while 5000 is passed
        // through.
        if (adsType == AdRequest.BANNER_EXPRESS) {
            UniAdsProto$BannerExpressParams bannerParams = adsPlacement.getBannerExpressParams();
            if (bannerParams == null) {
                bannerParams = new UniAdsProto$BannerExpressParams();
                Log.e("UniAds", "BannerExpressParams is null, using default");
            }
            int slideTime = bannerParams.base.slideInterval;
            if (slideTime > 0) {
                expressAd.setSlideIntervalTime(slideTime);
            }
        }

        // Reflection and listener setup happen before render(), so the interaction listener is in
        // place when render results arrive.
        loadAdInfo();
        expressAd.setExpressInteractionListener(interactionListener);
        // 4: download interaction
        if (expressAd.getInteractionType() == 4) {
            expressAd.setDownloadListener(new TtDownloadListener(this));
        }
        // Taken just before render(), so the logged duration covers rendering only and not ad
        // loading.
        renderStartTime = SystemClock.elapsedRealtime();
        expressAd.render();
    }

    // Reads creative and app details from the SDK's internal fields by reflection.
    private void loadAdInfo() {
        AdUtils.FieldReflector fieldReflector = AdUtils.reflect(expressAd).getField("c");
        creativeName = fieldReflector.getField("n").asString();
        campaign = fieldReflector.getField("m").asString();
        callToAction = fieldReflector.getField("o").asString();
        deepLink = fieldReflector.getField("e").asString();
        // Only the first element of this reflected list supplies landingPage; an empty or missing
        // list leaves landingPage null.
        ArrayList<?> dspList = fieldReflector.getField("i").cast(ArrayList.class);
        if (dspList != null && dspList.size() > 0) {
            landingPage = AdUtils.reflect(dspList.get(0)).getField("a").asString();
        }
        try {
            // A parse failure leaves the app fields null, and absent keys become empty strings;
            // logAds skips both.
            JSONObject fullAppInfo = new JSONObject(fieldReflector.getField("ap").asString());
            appName = fullAppInfo.optString("app_name");
            appVersion = fullAppInfo.optString("app_version");
            developer = fullAppInfo.optString("developer_name");
            packageName = fullAppInfo.optString("package_name");
        } catch (Throwable ignore) {

        }
    }

    @Override
    public Fragment getAdsFragment() {
        if (showAsFragment) {
            if (adFragment == null) {
                // Created lazily once and then reused, so repeated calls return the same Fragment.
                adFragment = ExpressFragment.create(adView);
            }
            return adFragment;
        }
        return null;
    }

    @Override
    public View getAdsView() {
        return showAsFragment ? null : adView;
    }

    @Override
    public AdUtils.EventParams logAds(@NonNull AdUtils.EventParams eventParams) {
        eventParams = super.logAds(eventParams);
        // Skipped while renderEndTime is still 0 and below renderStartTime. For example, a start
        // of 10,000 and an end of 10,350 log 350.
        if (renderEndTime >= renderStartTime)
            eventParams.put("render_time_msec", renderEndTime - renderStartTime);
        eventParams.put("tt_interaction_type", interactionTypeName(expressAd.getInteractionType()));
        eventParams.put("tt_image_mode", imageModeName(expressAd.getImageMode()));
        return eventParams;
    }

    @Override
    public void onAttach(@NonNull AdCallback<? extends Ad> adContext) {
        // Dislike handling needs both an ActivityHolder extension and a non-null Activity;
        // otherwise no dislike callback is set.
        ClassRegistry.ActivityHolder holder = (ClassRegistry.ActivityHolder) adContext.getExtension(ClassRegistry.ACTIVITY_KEY);
        if (holder != null) {
            Activity activity = holder.getActivity();
            if (activity != null) {
                expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        // The host receives the chosen reason before the tt_dislike event records
                        // it.
                        holder.onDislike(value);
                        rawEventLogger("tt_dislike")
                                .put("dislike_reason", value)
                                .send();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        }

        ClassRegistry.VideoListener videoListener = (ClassRegistry.VideoListener) adContext.getExtension(ClassRegistry.VIDEO_LISTENER);
        // When the host supplies a listener, each SDK video event is forwarded one to one; without
        // one, no video listener is set.
        if (videoListener != null) {
            expressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                @Override
                public void onVideoLoad() {
                    videoListener.onVideoLoad();
                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {
                    videoListener.onVideoError(errorCode, extraCode);
                }

                @Override
                public void onVideoAdStartPlay() {
                    videoListener.onVideoAdStartPlay();
                }

                @Override
                public void onVideoAdContinuePlay() {
                    videoListener.onVideoAdContinuePlay();
                }

                @Override
                public void onProgressUpdate(long current, long duration) {
                    videoListener.onProgressUpdate(current, duration);
                }

                @Override
                public void onVideoAdComplete() {
                    videoListener.onVideoAdComplete();
                }

                @Override
                public void onVideoAdPaused() {
                    videoListener.onVideoAdPaused();
                }

                @Override
                public void onClickRetry() {
                    videoListener.onClickRetry();
                }
            });
        }

        // getAdsView and getAdsFragment depend on this flag, so attach should happen before either
        // is called.
        showAsFragment = adContext.isFragmentMode();
    }

    @Override
    protected void onRecycle() {
        super.onRecycle();
        // super.onRecycle clears the dispatcher listener first, so nothing is dispatched while the
        // SDK ad is being destroyed.
        expressAd.destroy();
    }
}
