/*
 * Adapter that plugs the Klevin SDK into the ad host. On construction it checks the bundled
 * adapter version, registers the reward extension classes and, when provider parameters exist,
 * initializes the SDK. Initialization finishes asynchronously, and until it succeeds loadRtbAd
 * refuses every request. Each accepted request creates one ad object, which loads itself and
 * reports through the page handler, so true only means the load was started. It also tells the
 * host which activities and intents belong to the SDK's own ad screens.
 */
package com.zenralix.uniads.klevin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.zenralix.uniads.AdContent;
import com.zenralix.uniads.DisplayAd;
import adpage.AdCallback;

import com.zenralix.uniads.Ad;
import com.zenralix.uniads.ClassRegistry;
import com.zenralix.uniads.internal.AdHost;
import com.zenralix.uniads.internal.AdProvider;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsPlacement;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsProviderParams;
import com.zenralix.uniads.proto.nano.UniAdsProto$KlevinProviderParams;
import com.tencent.klevin.KlevinConfig;
import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.listener.InitializationListener;

import uniads.KlevinAdapter;

public class KlevinProvider extends AdProvider {

    /**
     * Set only by the SDK's success callback; reset when no parameters are available.
     */
    private boolean initialized = false;

    // Only the exact supported Klevin adapter version is accepted
    private static void checkSdkVersion() {
        // Any other version string stops construction with an AssertionError.
        if (!TextUtils.equals("1.5.0.28", KlevinAdapter.getVersion())) {
            throw new AssertionError("UniAds not support Klevin SDK(" + KlevinAdapter.getVersion() + ")");
        }
    }

    public KlevinProvider(AdHost host) {
        super(host);
        checkSdkVersion();
        registerAdClasses();
        // release is what starts SDK initialization, so it must follow registration in the
        // constructor.
        release();
    }

    @Override
    public boolean isReady(Ad ad) {
        // Only reward video and the plain interstitial type count as ready; splash and the
        // extended interstitial are not included.
        return ad.getAdsProvider() == Ad.AdProvider.KLEVIN &&
                (ad.getAdsType() == Ad.AdRequest.REWARD_VIDEO || ad.getAdsType() == Ad.AdRequest.INTERSTITIAL_EXPRESS);
    }

    @Override
    protected Ad.AdProvider getAdProviderType() {
        return Ad.AdProvider.KLEVIN;
    }

    @Override
    public boolean showInActivity(Activity activity, Ad ad) {
        // The SDK's ad screens are recognised by the package prefix of the activity class.
        return activity.getClass().getName().startsWith("com.tencent.klevin.ads.view.");
    }

    @Override
    public boolean handleIntent(Intent intent, Ad ad) {
        // Same prefix check on the target component; an intent without an explicit component never
        // matches.
        ComponentName cn = intent.getComponent();
        return cn != null && cn.getClassName() != null && cn.getClassName().startsWith("com.tencent.klevin.ads.view.");
    }

    @Override
    public boolean loadRtbAd(Ad.AdRequest request, AdCallback<?> callback, UniAdsProto$AdsPlacement placement, int index, adpage.PageLoader.PageHandler listener) {
        if (!initialized) {
            Log.e("UniAds", "KlevinADManager initialization failed");
            return false;
        }
        // Both interstitial request types share one factory, which keeps the type so getAdsType
        // can report it.
        switch (request) {
            case REWARD_VIDEO:
                return createRewardAd((AdCallback<DisplayAd>) callback, placement, index, listener);
            case INTERSTITIAL_EXPRESS:
            case EXT_INTERSTITIAL_EXPRESS:
                return createInterstitialAd((AdCallback<AdContent>) callback, placement, index, listener, request);
            case SPLASH:
                return createSplashAd((AdCallback<DisplayAd>) callback, placement, index, listener);
            default:
                return false;
        }
    }

    private void initKlevinSdk(UniAdsProto$AdsProviderParams config) {
        UniAdsProto$KlevinProviderParams params = config.getKlevinParams();
        // Missing Klevin parameters fall back to a default instance.
        if (params == null) {
            Log.e("UniAds", "KlevinProviderParams is null, using default instead");
            params = new UniAdsProto$KlevinProviderParams();
        }
        // App id comes from the shared parameters, network type from the Klevin ones; the file
        // provider is named by its class.
        KlevinConfig.Builder builder = new KlevinConfig.Builder()
                .appId(config.appId)
                .networkType(params.networkType)
                .setFileProvider("com.zenralix.external.klevin.KlevinFileProvider");
        KlevinManager.init(application, builder.build(), new InitializationListener() {
            @Override
            public void onSuccess() {
                initialized = true;
            }

            @Override
            public void onError(int code, String message) {
                // A failed init leaves initialized false, so later loads return false.
                Log.e("UniAds", "KlevinADManager initialization failed: " + code + " " + message);
            }
        });
    }

    @Override
    public void release() {
        UniAdsProto$AdsProviderParams config = getProviderParams();
        // Without provider parameters the SDK is not initialized and the provider refuses loads.
        if (config == null) {
            initialized = false;
            Log.e("UniAds", getAdProviderType() + " AdsProviderParams not provided, abort");
            return;
        }
        initKlevinSdk(config);
    }

    @Override
    public String getProviderVersion(Context application) {
        return "Klevin SDK(1.5.0.28)";
    }

    private boolean createInterstitialAd(AdCallback<AdContent> callback, UniAdsProto$AdsPlacement placement, int index, adpage.PageLoader.PageHandler listener, Ad.AdRequest adType) {
        // getExpireDuration gives this provider's lifetime for the type; the ad adds it to the
        // elapsed time once loaded.
        long dueTimeStamp = sdkContext.getExpireDuration(getAdProviderType(), adType);
        new KlevinInterstitialAdsImpl(callback.getContext(), callback.getRequestId(), callback.getPage(), placement, index,
                listener, dueTimeStamp, adType);
        return true;
    }

    private boolean createRewardAd(AdCallback<DisplayAd> callback, UniAdsProto$AdsPlacement placement, int index, adpage.PageLoader.PageHandler listener) {
        long dueTimeStamp = sdkContext.getExpireDuration(getAdProviderType(), Ad.AdRequest.REWARD_VIDEO);
        // Reward and splash ads receive the host as their AdHost, while the interstitial gets the
        // callback's context.
        new KlevinRewardAdsImpl(sdkContext, callback.getRequestId(), callback.getPage(), placement, index, listener, dueTimeStamp);
        return true;
    }

    private boolean createSplashAd(AdCallback<DisplayAd> callback, UniAdsProto$AdsPlacement placement, int index, adpage.PageLoader.PageHandler listener) {
        long dueTimeStamp = sdkContext.getExpireDuration(getAdProviderType(), Ad.AdRequest.SPLASH);
        new KlevinSplashAdsImpl(sdkContext, callback.getRequestId(), callback.getPage(), placement, index,
                listener, dueTimeStamp);
        return true;
    }

    private void registerAdClasses() {
        // Registers the two reward classes so the reward ad can fetch them from its callback as
        // extensions.
        ClassRegistry.register(ClassRegistry.REWARD_CALLBACK, ClassRegistry.RewardCallback.class);
        ClassRegistry.register(ClassRegistry.REWARD, ClassRegistry.RewardEvents.class);
    }
}
