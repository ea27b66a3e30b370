/*
 * Holds the state shared by the TT ad subclasses: load timing, an expiry deadline, an event
 * dispatcher, and creative and app details that subclasses fill in after construction. The
 * constructor records the load end time and computes the expiry from the host's configured
 * duration. logAds later copies whichever details are non-empty into the event parameters before
 * passing them to BaseAd. Host callbacks go through the dispatcher's single listener:
 * registerCallback sets it and onRecycle clears it. The two static helpers turn SDK integer codes
 * into log strings.
 */
package ads.tt;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zenralix.uniads.Ad.AdProvider;
import com.zenralix.uniads.Ad.AdRequest;
import com.zenralix.uniads.internal.AdEventDispatcher;
import com.zenralix.uniads.internal.AdHost;
import com.zenralix.uniads.internal.AdUtils;
import com.zenralix.uniads.internal.BaseAd;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsPage;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsPlacement;

import com.zenralix.uniads.AdCallback;

import java.util.UUID;

public abstract class BaseTtAd extends BaseAd {

    protected final AdRequest adsType;
    protected final long loadStartTime;
    protected final long loadEndTime;
    protected final long expireTime;

    protected final AdEventDispatcher eventHelper;

    /**
     * Set by subclasses from SDK data after the superclass constructor has run; logAds leaves out
     * any that are null or empty.
     */
    protected String appName;
    protected String appVersion;
    protected String developer;
    protected String packageName;

    protected String creativeName;
    protected String campaign;

    protected String callToAction;
    protected String deepLink;
    protected String landingPage;

    public BaseTtAd(AdHost adHost, UUID adUnitId, UniAdsProto$AdsPage adsPage, UniAdsProto$AdsPlacement adsPlacement, long loadStartTime, AdRequest adsType) {
        super(adHost.getContext(), adUnitId, adsPage, adsPlacement);
        // Assigned before the expiry computation below because getAdsType() reads this field
        // there; if it were set later, getExpireDuration would receive null.
        this.adsType = adsType;
        this.loadStartTime = loadStartTime;
        // Taken from the wall clock with System.currentTimeMillis, while expireTime below uses the
        // monotonic elapsedRealtime clock, so the two values are on different scales.
        this.loadEndTime = System.currentTimeMillis();
        // Deadline on the elapsedRealtime clock. For example, with elapsedRealtime at 5,000,000 ms
        // and a host duration of 1,800,000 ms, expireTime is 6,800,000, and getExpireTimeStamp
        // returns exactly that value.
        expireTime = SystemClock.elapsedRealtime() + adHost.getExpireDuration(getAdsProvider(), getAdsType());
        eventHelper = new AdEventDispatcher(this);
    }

    @Override
    public AdProvider getAdsProvider() {
        return AdProvider.TT;
    }

    @Override
    public AdRequest getAdsType() {
        return adsType;
    }

    @Override
    public long getExpireTimeStamp() {
        return expireTime;
    }

    @Override
    public long getLoadEndTime() {
        return loadEndTime;
    }

    @Override
    public long getLoadStartTime() {
        return loadStartTime;
    }

    @Override
    public @NonNull
    AdUtils.EventParams logAds(@NonNull AdUtils.EventParams eventParams) {
        // TextUtils.isEmpty treats null and the empty string alike, so a missing detail adds no
        // key rather than an empty one.
        if (!TextUtils.isEmpty(appName)) {
            eventParams.put("tt_app_name", appName);
        }
        if (!TextUtils.isEmpty(appVersion)) {
            eventParams.put("tt_app_version", appVersion);
        }
        if (!TextUtils.isEmpty(developer)) {
            eventParams.put("tt_developer", developer);
        }
        if (!TextUtils.isEmpty(packageName)) {
            eventParams.put("tt_package_name", packageName);
        }

        if (!TextUtils.isEmpty(creativeName)) {
            eventParams.put("tt_creative", creativeName);
        }
        if (!TextUtils.isEmpty(campaign)) {
            eventParams.put("tt_campaign", campaign);
        }

        if (!TextUtils.isEmpty(callToAction)) {
            eventParams.put("tt_cta", callToAction);
        }
        if (!TextUtils.isEmpty(deepLink)) {
            eventParams.put("tt_deep_link", deepLink);
        }
        if (!TextUtils.isEmpty(landingPage)) {
            eventParams.put("tt_landing_page", landingPage);
        }
        // BaseAd adds its own parameters last; subclasses call this method first and then append
        // their SDK-specific keys.
        return super.logAds(eventParams);
    }

    @Override
    protected void onRecycle() {
        // Clearing the listener stops later SDK events from reaching the host's callback;
        // subclasses call super before releasing their SDK objects.
        eventHelper.setListener(null);
    }

    @Override
    public void registerCallback(@NonNull AdCallback adCallback) {
        // Once the ad is recycled, a new callback is ignored, so the listener cleared by onRecycle
        // cannot be set again.
        if (!recycled)
            eventHelper.setListener(adCallback);
    }

    // Maps the SDK's image mode values to readable names for logging.
    protected static String imageModeName(int imageMode) {
        switch (imageMode) {
            case 5:
                return "video";
            case 3:
                return "large";
            case 4:
                return "group";
            case 2:
                return "small";
            case 16:
                return "vertical";
            case 15:
                return "video_vertical";
            default:
                // An unmapped code keeps its number, so 7 is logged as "unknown:7".
                return "unknown:" + imageMode;
        }
    }

    // Maps the SDK's interaction type values to readable names for logging.
    protected static String interactionTypeName(int interactionType) {
        switch (interactionType) {
            case 2:
                return "browser";
            case 4:
                return "download";
            case 5:
                return "dial";
            case 3:
                return "landing_page";
            default:
                // Same fallback as for image modes: 1 is logged as "unknown:1".
                return "unknown:" + interactionType;
        }
    }
}
