package lockscreen;

import com.zenralix.uniads.Ad;

import popup.HybridPopup;

/**
 * The lock-screen module's per-channel settings. An app that returns none from
 * BaseAppConfig.getChannelConfig keeps the module's defaults. A channel that has them chooses the
 * hybrid popup (weather, news) that goes with an ad, and is told when to get the next one ready
 * (main.outside.HybridPopupProviderImpl).
 */
public interface ChannelConfig {

    /**
     * The popup class to show with this ad, or null for none.
     */
    Class<? extends HybridPopup> createHybridPopup(Ad.AdRequest type, Ad.AdProvider provider, String pageName);

    void preloadHybridPopup();
}
