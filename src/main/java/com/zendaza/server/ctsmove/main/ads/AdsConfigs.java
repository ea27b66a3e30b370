package com.zendaza.server.ctsmove.main.ads;

import com.zenralix.uniads.proto.nano.UniAdsProto$AdsConfiguration;

/**
 * The ad configurations stored as defaults in page_ads_configuration (PreferenceDefaults): one
 * for normal use and one for strict mode (before the privacy policy is accepted). This build
 * carries no ad network accounts, so neither names a provider or a placement and every page
 * loads "no ad"; a configuration stored later under the same keys replaces them.
 */
public final class AdsConfigs {
    private AdsConfigs() {
    }

    public static UniAdsProto$AdsConfiguration createNormalConfig() {
        UniAdsProto$AdsConfiguration config = new UniAdsProto$AdsConfiguration();
        config.policyGroup = "normal";
        return config;
    }

    public static UniAdsProto$AdsConfiguration createStrictConfig() {
        UniAdsProto$AdsConfiguration config = new UniAdsProto$AdsConfiguration();
        config.policyGroup = "strict";
        return config;
    }
}
