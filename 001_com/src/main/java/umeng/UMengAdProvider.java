/*
 * An ad provider that prepares the Umeng push and union SDKs and serves push-notification ads. The
 * constructor checks the SDK versions and turns off SDK logging. It then either marks the provider
 * disabled when the Umeng params are missing, or sets up push, pre-initialises and calls release,
 * which runs the full init once. The initialized flag gates loadRtbAd, so every load fails until
 * release has started registration.
 */
package umeng;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenralix.uniads.Ad;
import com.zenralix.uniads.internal.AdHost;
import com.zenralix.uniads.internal.AdProvider;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsPlacement;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsProviderParams;
import com.zenralix.uniads.umeng.UmengPushAd;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.common.impl.JUTrack;
import com.umeng.union.UMUnionSdk;

import adpage.AdCallback;
import adpage.PageLoader;
import com.zenralix.uniads.AdContent;
import core.UMengVersion;

/**
 * <p>
 * {@link AdProvider} implementation for Umeng Push.
 *
 */
public class UMengAdProvider extends AdProvider {

    /**
     * Set only in the constructor when the provider params or their Umeng block are missing; once
     * it is true, release never initialises.
     */
    private boolean disabled = false;
    /**
     * Set by release before registration starts, so it is true even while the SDK init is still
     * running on the worker thread.
     */
    private boolean initialized = false;

    public UMengAdProvider(final AdHost adHost) {
        super(adHost);

        // Runs before any SDK call, so a mismatched Umeng library stops construction with an
        // AssertionError.
        checkSdkVersion();
        JUTrack.DEBUG = false;
        UMConfigure.setLogEnabled(false);

        UniAdsProto$AdsProviderParams providerParams = getProviderParams();
        if (providerParams == null || providerParams.getUmeng() == null) {
            disabled = true;
            return;
        }

        PushAgent.setup(adHost.getApplication(), providerParams.appId, providerParams.getUmeng().messageSecret);

        // disable auto load
        UMUnionSdk.setAdAutoLoadEnable(false);
        // The full UMConfigure.init, with the device type and message secret, is left to release,
        // which is called next.
        UMConfigure.preInit(adHost.getApplication(), providerParams.appId, providerParams.getUmeng().channel);

        // release can still skip initialisation, for example when sdkContext.canInitialize() is
        // false; loadRtbAd then fails until a later release call succeeds.
        release();
    }

    private static void checkSdkVersion() {
        if (!"6.4.7".equals(UMengVersion.getPushVersion()) || !"9.4.4".equals(UMengVersion.getCommonVersion()) || !"1.4.1".equals(UMengVersion.getAsmsVersion()))
            throw new AssertionError("UniAds support UMeng SDK Version Error!");
    }

    @Override
    protected Ad.AdProvider getAdProviderType() {
        return Ad.AdProvider.UMENG;
    }

    @Override
    public String getProviderVersion(Context context) {
        return "UMeng SDK(common:9.4.4 push:6.4.7 asms:1.4.1)";
    }

    @Override
    public boolean isReady(final Ad ad) {
        return false;
    }

    @Override
    public boolean showInActivity(Activity activity, Ad ad) {
        // Claims only activities whose class is in the com.umeng. package.
        return activity.getClass().getName().startsWith("com.umeng.");
    }

    @Override
    public boolean handleIntent(Intent intent, Ad ad) {
        ComponentName componentName = intent.getComponent();
        // Claims intents whose explicit component class name starts with a fixed SDK package
        // prefix; implicit intents with no component return false.
        return componentName != null && componentName.getClassName() != null && componentName.getClassName().startsWith("com.mbridge.msdk.");
    }

    @Override
    public boolean loadRtbAd(Ad.AdRequest adRequest, AdCallback<?> adCallback, UniAdsProto$AdsPlacement adsPlacement, int unitSize, PageLoader.PageHandler pageHandler) {
        if (!initialized) {
            logError("UMeng initialization failed");
            return false;
        }

        // Only PUSH_NOTIFICATION is served; every other request type returns false without using
        // the callback.
        switch (adRequest) {
            case PUSH_NOTIFICATION:
                return loadNativeAd((AdCallback<AdContent>) adCallback, adsPlacement, unitSize, pageHandler, adRequest);
            default:
                return false;
        }
    }

    private boolean loadNativeAd(final AdCallback<AdContent> adCallback, final UniAdsProto$AdsPlacement adsPlacement,
                                 int unitSize, PageLoader.PageHandler pageHandler, Ad.AdRequest adRequest) {
        // The expiry duration comes from sdkContext for this provider and request type, and
        // UmengPushAd receives it as its timeout.
        long timeout = sdkContext.getExpireDuration(getAdProviderType(), adRequest);
        new UmengPushAd(sdkContext, adCallback.getRequestId(), adCallback.getPage(),
                adsPlacement, unitSize, pageHandler, timeout,
                adCallback.getAdSize());
        return true;
    }

    @Override
    public void release() {
        final UniAdsProto$AdsProviderParams providerParams = getProviderParams();
        // These guards mean the init runs at most once: the method returns early after a first
        // start, when the provider is disabled, when sdkContext refuses initialisation, or when
        // the params are missing.
        if (initialized || disabled || !sdkContext.canInitialize() || providerParams == null || providerParams.getUmeng() == null) {
            return;
        }

        Runnable register = new Runnable() {
            @Override
            public void run() {
                UMConfigure.init(sdkContext.getApplication(), providerParams.appId, providerParams.getUmeng().channel,
                        UMConfigure.DEVICE_TYPE_PHONE, providerParams.getUmeng().messageSecret);
                PushAgent.getInstance(sdkContext.getApplication()).register(new UPushRegisterCallback() {
                    @Override
                    public void onSuccess(String deviceToken) {
                    }

                    @Override
                    public void onFailure(String errCode, String errDesc) {
                    }

                });
            }
        };
        // Set before the Runnable runs, so a second call returns early even while registration is
        // still in progress.
        initialized = true;
        // In the ":channel" process register synchronously, elsewhere on a worker thread.
        if (TextUtils.equals(sdkContext.getProcessName(), ":channel")) {
            register.run();
        } else {
            new Thread(register).start();
        }
    }

    private void logError(String errInfo) {
    }
}
