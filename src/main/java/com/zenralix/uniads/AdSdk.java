package com.zenralix.uniads;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.EnumMap;
import java.util.Map;

import adpage.PageLoader;
import app.preference.PreferenceManager2;
import app.preference.StoragePreferences;
import com.zenralix.matrix.MatrixConfig;
import com.zenralix.uniads.baidu2.BaiduAdsProvider;
import com.zenralix.uniads.internal.AdCacheManager;
import com.zenralix.uniads.internal.AdHost;
import com.zenralix.uniads.internal.AdProvider;
import com.zenralix.uniads.klevin.KlevinProvider;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsConfiguration;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsPage;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsProviderParams;
import rtb.RtbProvider;
import umeng.UMengAdProvider;

/**
 * The ad SDK. It holds the configuration (pages with their placements, provider parameters),
 * creates the providers the configuration names and hands out one {@link PageLoader} per load.
 * The configuration comes from the preference page {@code page_ads_configuration}.
 */
public class AdSdk implements AdHost {
    private static final String TAG = "AdSdk";
    private static final String CONFIG_PAGE = "page_ads_configuration";
    /** How long a loaded ad stays usable when nothing else is configured. */
    private static final long DEFAULT_EXPIRE_MSEC = 30 * 60 * 1000L;

    private static volatile AdSdk instance;

    private final Application application;
    private final Map<Ad.AdProvider, AdProvider> providers = new EnumMap<>(Ad.AdProvider.class);
    private AdCacheManager cacheManager;
    private UniAdsProto$AdsConfiguration configuration = new UniAdsProto$AdsConfiguration();
    private boolean allowRecommend = true;

    private AdSdk(Application application) {
        this.application = application;
    }

    /**
     * Sets up the SDK once per process and applies the stored configuration. Later calls return
     * the same instance.
     */
    public static AdSdk init(Application application) {
        if (instance == null) {
            synchronized (AdSdk.class) {
                if (instance == null) {
                    AdSdk sdk = new AdSdk(application);
                    sdk.cacheManager = new AdCacheManager(application);
                    instance = sdk;
                    sdk.loadStoredConfig();
                }
            }
        }
        return instance;
    }

    /** The SDK set up by {@link #init(Application)}. */
    public static AdSdk getInstance() {
        AdSdk sdk = instance;
        if (sdk == null) {
            throw new IllegalStateException("AdSdk.init(Application) has not been called");
        }
        return sdk;
    }

    /** The SDK as the host of providers and ads. */
    public static AdHost getHost() {
        return getInstance();
    }

    /** Where the ad events of the SDK go: the log. */
    public static void logEvent(String name, Map<String, Object> params) {
        Log.i(TAG, name + " " + params);
    }

    /**
     * A loader for the page. A page missing from the configuration gets a loader with no
     * placements, which reports onLoadFailure.
     */
    public <T extends Ad> AdLoader<T> createLoader(String page) {
        if (TextUtils.isEmpty(page)) {
            return null;
        }
        UniAdsProto$AdsPage config = findPage(page);
        if (config == null) {
            config = new UniAdsProto$AdsPage();
            config.name = page;
        }
        return new PageLoader<>(this, requestTypeOf(page), config);
    }

    /** Parses and applies configuration bytes; bad bytes leave the old configuration. */
    public synchronized void applyConfig(byte[] bytes) {
        UniAdsProto$AdsConfiguration parsed;
        try {
            parsed = UniAdsProto$AdsConfiguration.parseFrom(bytes);
        } catch (Exception e) {
            Log.e(TAG, "Bad ads configuration", e);
            return;
        }
        configuration = parsed;
        createProviders();
    }

    /** Whether ads may be personalised (recommended) for the user; on by default. */
    public void setAllowRecommend(boolean allow) {
        allowRecommend = allow;
    }

    public void setRecommendDisabled(boolean disabled) {
        setAllowRecommend(!disabled);
    }

    public int getPolicyVersion() {
        return configuration.policyVersion;
    }

    public String getPolicyGroup() {
        return configuration.policyGroup;
    }

    private void loadStoredConfig() {
        try {
            StoragePreferences preferences = PreferenceManager2.getInstance(application).getPreferences(CONFIG_PAGE);
            // Strict mode (policy not yet accepted) has its own configuration.
            String key = MatrixConfig.isStrictMode(application) ? "key_strict_ads_configuration" : "key_ads_configuration";
            byte[] bytes = preferences == null ? null : preferences.getBytes(key, null);
            if (bytes != null) {
                applyConfig(bytes);
            }
        } catch (Exception e) {
            Log.e(TAG, "Cannot read " + CONFIG_PAGE, e);
        }
    }

    private UniAdsProto$AdsPage findPage(String name) {
        UniAdsProto$AdsPage[] pages = configuration.pages;
        if (pages != null) {
            for (UniAdsProto$AdsPage page : pages) {
                if (page != null && TextUtils.equals(page.name, name)) {
                    return page;
                }
            }
        }
        return null;
    }

    /** The request type of a page follows its name, e.g. "comic_face_reward" is a reward video. */
    static Ad.AdRequest requestTypeOf(String page) {
        if (page.startsWith("splash")) {
            return Ad.AdRequest.SPLASH;
        } else if (page.endsWith("_reward")) {
            return Ad.AdRequest.REWARD_VIDEO;
        } else if (page.endsWith("_standalone")) {
            return Ad.AdRequest.INTERSTITIAL_EXPRESS;
        } else if (page.endsWith("_content")) {
            return Ad.AdRequest.CONTENT_EXPRESS;
        } else if (page.endsWith("_banner_express")) {
            return Ad.AdRequest.BANNER_EXPRESS;
        } else if (page.contains("notification")) {
            return Ad.AdRequest.PUSH_NOTIFICATION;
        }
        return Ad.AdRequest.NATIVE_EXPRESS;
    }

    /**
     * Providers exist only for networks with parameters in the configuration. A provider kept from
     * the last configuration re-reads its parameters in release().
     */
    private void createProviders() {
        for (Ad.AdProvider type : Ad.AdProvider.values()) {
            if (getProviderParams(type) == null) {
                providers.remove(type);
            } else if (providers.containsKey(type)) {
                providers.get(type).release();
            } else {
                try {
                    AdProvider provider = newProvider(type);
                    if (provider != null) {
                        providers.put(type, provider);
                    }
                } catch (Throwable e) {
                    Log.e(TAG, "Cannot create provider " + type, e);
                }
            }
        }
    }

    private AdProvider newProvider(Ad.AdProvider type) {
        switch (type) {
            case BAIDU:
                return new BaiduAdsProvider(this);
            case KLEVIN:
                return new KlevinProvider(this);
            case UMENG:
                return new UMengAdProvider(this);
            case RTB:
                return new RtbProvider(this);
            default:
                return null;
        }
    }

    @Override
    public Application getApplication() {
        return application;
    }

    @Override
    public Application getContext() {
        return application;
    }

    @Override
    public synchronized UniAdsProto$AdsProviderParams getProviderParams(Ad.AdProvider provider) {
        UniAdsProto$AdsProviderParams[] all = configuration.providerParams;
        if (all != null) {
            for (UniAdsProto$AdsProviderParams params : all) {
                if (params != null && params.provider == provider.value) {
                    return params;
                }
            }
        }
        return null;
    }

    @Override
    public synchronized AdProvider getProvider(Ad.AdProvider provider) {
        return providers.get(provider);
    }

    @Override
    public void cacheAd(Ad ad) {
        cacheManager.cacheAd(ad);
    }

    @Override
    public Ad takeCachedAd(Context context, Ad.AdProvider provider, String placement) {
        return cacheManager.takeAd(provider, placement, context);
    }

    @Override
    public long getExpireDuration(Ad.AdProvider provider, Ad.AdRequest type) {
        return DEFAULT_EXPIRE_MSEC;
    }

    @Override
    public boolean isLocationEnabled() {
        return false;
    }

    /** Only after the user has accepted the privacy policy. */
    @Override
    public boolean canInitialize() {
        return MatrixConfig.isPolicyAccepted(application);
    }

    @Override
    public String getProcessName() {
        String name = Application.getProcessName();
        String pkg = application.getPackageName();
        if (name != null && name.startsWith(pkg)) {
            return name.substring(pkg.length());
        }
        return "";
    }

    @Override
    public boolean defaultBidLoseResult() {
        return true;
    }
}
