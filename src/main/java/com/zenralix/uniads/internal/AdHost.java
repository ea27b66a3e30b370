package com.zenralix.uniads.internal;

import android.app.Application;
import android.content.Context;

import com.zenralix.uniads.Ad;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsProviderParams;

/**
 * What providers, ads and the page loader need from the SDK: the application, the configured
 * provider parameters, the providers themselves and the ad cache.
 */
public interface AdHost {
    Application getApplication();

    /** The application, as the context ads are created with when no activity is bound. */
    Application getContext();

    /** Parameters of a provider from the configuration, or null if it is not configured. */
    UniAdsProto$AdsProviderParams getProviderParams(Ad.AdProvider provider);

    /** The running provider of that network, or null. */
    AdProvider getProvider(Ad.AdProvider provider);

    void cacheAd(Ad ad);

    /** A cached, unexpired ad of that provider and placement for the given context, or null. */
    Ad takeCachedAd(Context context, Ad.AdProvider provider, String placement);

    /** How long a loaded ad of that provider and type stays usable, in milliseconds. */
    long getExpireDuration(Ad.AdProvider provider, Ad.AdRequest type);

    boolean isLocationEnabled();

    /** False while the user has not agreed to the privacy policy. */
    boolean canInitialize();

    /** Suffix of the current process name after the package, e.g. ":channel"; "" for the main process. */
    String getProcessName();

    /** Whether an ad that lost without a bid offer may be cached again. */
    boolean defaultBidLoseResult();
}
