package adpage;

import android.app.Activity;
import android.util.Size;

import com.zenralix.uniads.Ad;
import com.zenralix.uniads.AdLoadListener2;
import com.zenralix.uniads.AdSdk;
import com.zenralix.uniads.internal.AdHost;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsPage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import rtb.BiddingAd;

/**
 * State of one page load, shared by the {@link PageLoader} and the providers and ads it starts:
 * the page, the caller's listener, activity, preferred size and extras, the request id and the
 * bid offers registered per placement slot.
 */
public class AdCallback<T extends Ad> {
    private final AdHost host;
    private final boolean applicationScope;
    private final UUID requestId = UUID.randomUUID();
    private final Map<String, Object> extras = new HashMap<>();
    private final Map<Integer, BiddingAd> biddingAds = new HashMap<>();
    private UniAdsProto$AdsPage page;
    private AdLoadListener2<T> listener;
    private Activity activity;
    private int preferredWidth = -1;
    private int preferredHeight = -1;
    private boolean muted;

    public AdCallback(AdHost host, boolean applicationScope) {
        this.host = host;
        this.applicationScope = applicationScope;
    }

    /** Takes the caller's settings of a later load that adopts this (preload) session. */
    public void updateFrom(AdCallback<T> other) {
        listener = other.listener;
        activity = other.activity;
        preferredWidth = other.preferredWidth;
        preferredHeight = other.preferredHeight;
        muted = other.muted;
        extras.putAll(other.extras);
    }

    public UniAdsProto$AdsPage getPage() {
        return page;
    }

    public void setPage(UniAdsProto$AdsPage page) {
        this.page = page;
    }

    public UUID getRequestId() {
        return requestId;
    }

    public String getPolicyGroup() {
        return host instanceof AdSdk ? ((AdSdk) host).getPolicyGroup() : "";
    }

    public int getPolicyVersion() {
        return host instanceof AdSdk ? ((AdSdk) host).getPolicyVersion() : 0;
    }

    public boolean hasListener() {
        return listener != null;
    }

    public AdLoadListener2<T> getListener() {
        return listener;
    }

    public void setListener(AdLoadListener2<T> listener) {
        this.listener = listener;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** The caller's activity if one is set, else the application. */
    public android.content.Context getContext() {
        return activity != null ? activity : host.getContext();
    }

    public boolean isApplicationScope() {
        return applicationScope;
    }

    public void setPreferredSize(int width, int height) {
        preferredWidth = width;
        preferredHeight = height;
    }

    public int getPreferredWidth() {
        return preferredWidth;
    }

    public int getPreferredHeight() {
        return preferredHeight;
    }

    /** The preferred size in pixels; -1 for a side the caller left open. */
    public Size getAdSize() {
        return new Size(preferredWidth, preferredHeight);
    }

    /** Whether video ads of this load start muted. */
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void putExtra(String key, Object value) {
        extras.put(key, value);
    }

    /** The extra the caller put under the key (see ClassRegistry), or null. */
    public Object getExtension(String key) {
        return extras.get(key);
    }

    /**
     * Ads are handed out as fragments only when the caller asked for it with the extra
     * {@code "fragment_mode"} = true; by default they are plain views.
     */
    public boolean isFragmentMode() {
        return Boolean.TRUE.equals(extras.get("fragment_mode"));
    }

    public void setBiddingAd(int sequence, BiddingAd bidding) {
        biddingAds.put(sequence, bidding);
    }

    public BiddingAd getBiddingAd(int sequence) {
        return biddingAds.get(sequence);
    }

    /** Same as getBiddingAd: the bid offer registered for the slot, or null. */
    public BiddingAd findBiddingAd(int sequence) {
        return biddingAds.get(sequence);
    }
}
