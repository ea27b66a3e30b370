package com.zenralix.uniads;

import android.content.Context;

import java.util.UUID;

import rtb.BiddingAd;

/**
 * One loaded ad of any network. Concrete ads also implement {@link AdContent} (shown by the
 * caller's activity) or {@link DisplayAd} (a view or fragment the caller places).
 */
public interface Ad {

    /** Whether an ad type needs an activity to load or can load with the application. */
    enum AdScope {
        APPLICATION, ACTIVITY
    }

    /** The kind of ad a page requests. */
    enum AdRequest {
        SPLASH(AdScope.APPLICATION),
        BANNER_EXPRESS(AdScope.APPLICATION),
        NATIVE_EXPRESS(AdScope.APPLICATION),
        INTERSTITIAL_EXPRESS(AdScope.ACTIVITY),
        EXT_INTERSTITIAL_EXPRESS(AdScope.ACTIVITY),
        CONTENT_EXPRESS(AdScope.APPLICATION),
        FULLSCREEN_VIDEO(AdScope.ACTIVITY),
        REWARD_VIDEO(AdScope.ACTIVITY),
        PUSH_NOTIFICATION(AdScope.APPLICATION);

        public final AdScope scope;

        AdRequest(AdScope scope) {
            this.scope = scope;
        }
    }

    /** The ad networks; value is the number used in the configuration (AdsPlacement.base.provider). */
    enum AdProvider {
        TT("tt", 1),
        GDT("gdt", 2),
        BAIDU("baidu", 3),
        KS("ks", 4),
        KS_CONTENT("ks_content", 5),
        KLEVIN("klevin", 6),
        UMENG("umeng", 7),
        MTG("mtg", 8),
        RTB("rtb", 9);

        public final String name;
        public final int value;

        AdProvider(String name, int value) {
            this.name = name;
            this.value = value;
        }

        /** The provider with the given configuration number, or null if unknown. */
        public static AdProvider valueOf(int value) {
            for (AdProvider provider : values()) {
                if (provider.value == value) {
                    return provider;
                }
            }
            return null;
        }
    }

    UUID getAdsID();

    AdRequest getAdsType();

    AdProvider getAdsProvider();

    String getAdsPageName();

    String getAdsPlacement();

    int getAdsEcpm();

    Context getContext();

    long getLoadStartTime();

    long getLoadEndTime();

    /** On the elapsedRealtime clock. */
    long getExpireTimeStamp();

    boolean isExpired();

    void recycle();

    void registerCallback(AdCallback callback);

    /** Tells the ad it lost; true if it may be cached for a later load. */
    boolean bidLose(BiddingAd.BidResult why, Ad by);

    void bidWin();
}
