/*
 * Keeps loaded ads in a three-level map keyed by provider, placement and context, with
 * per-activity sets and a global set that track which cached ads are live. cacheAd indexes an
 * unexpired ad and arms a one-minute sweep on a main-looper handler. takeAd pops the newest ad for
 * an exact key, untracks it, and discards it if it has expired. Handler messages 1, 2 and 3 run
 * provider clears, placement clears and the expiry sweep; postClearProvider and postClearPlacement
 * only queue them. When an activity is destroyed, the lifecycle callback recycles the ads bound to
 * it.
 */
package com.zenralix.uniads.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.zenralix.uniads.Ad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdCacheManager {
    /**
     * Pairs a provider with a placement so that both fit in the single Message.obj of a
     * placement-clear message.
     */
    private static class CacheRequest {
        Ad.AdProvider provider;
        String placement;

        public CacheRequest(Ad.AdProvider provider, String placement) {
            this.provider = provider;
            this.placement = placement;
        }
    }

    /**
     * Only the destroy callback does anything; the other callbacks are left empty.
     */
    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            recycleActivityAds(activity);
        }
    };
    /**
     * Bound to the main looper, so clears and sweeps queued from any thread run one at a time on
     * the UI thread. Code 1 carries an Ad.AdProvider, code 2 carries a CacheRequest, and code 3
     * carries nothing.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    clearProvider((Ad.AdProvider) msg.obj);
                    break;
                case 2:
                    CacheRequest r = (CacheRequest) msg.obj;
                    clearPlacement(r.provider, r.placement);
                    break;
                case 3: {
                    cleanExpired();
                }
                break;
            }
        }
    };
    /**
     * Maps provider to placement id to context to a list of ads. It is not final because
     * cleanExpired replaces it with a rebuilt map. takeAd and recycleActivityAds remove inner maps
     * and lists that become empty.
     */
    private Map<Ad.AdProvider, Map<String, Map<Context, List<Ad>>>> cache = new HashMap<>();
    /**
     * Holds ads whose context is an Activity, grouped by that activity. Together with globalAds,
     * it is the live set that cleanExpired keeps when it rebuilds the cache.
     */
    private final Map<Activity, Set<Ad>> activityAds = new HashMap<>();
    /**
     * Holds ads whose context is not an Activity, such as ones bound to the application context.
     */
    private final Set<Ad> globalAds = new HashSet<>();

    public AdCacheManager(Application application) {
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Removes the activity's whole set, then walks each ad's path through the cache. It removes
     * the ad and every level that empties on the way up, then recycles the ad.
     */
    private void recycleActivityAds(Activity activity) {
        // Ads bound to a PlaceholderActivity outlive its destruction. cacheAd likewise skips the
        // isFinishing check for this class.
        if (activity instanceof PlaceholderActivity) {
            return;
        }
        Set<Ad> r = activityAds.remove(activity);
        if (r != null) {
            for (Ad ad : r) {
                Map<String, Map<Context, List<Ad>>> m0 = cache.get(ad.getAdsProvider());
                if (m0 != null) {
                    Map<Context, List<Ad>> m1 = m0.get(ad.getAdsPlacement());
                    if (m1 != null) {
                        List<Ad> m2 = m1.get(ad.getContext());
                        if (m2 != null) {
                            m2.remove(ad);
                            if (m2.isEmpty()) {
                                m1.remove(ad.getContext());
                                if (m1.isEmpty()) {
                                    m0.remove(ad.getAdsPlacement());
                                    if (m0.isEmpty()) {
                                        cache.remove(ad.getAdsProvider());
                                    }
                                }
                            }
                        }
                    }
                }
                ad.recycle();
            }
        }
    }

    /**
     * First recycles expired ads from both live sets, counting dead and pending ads. If any ad
     * died, the nested cache is rebuilt from the survivors instead of being pruned in place. For
     * example, with three tracked ads of which one has expired, dead is 1 and pending is 2; the
     * cache is rebuilt with two ads and the next sweep is set for a minute later.
     */
    private void cleanExpired() {
        long now = SystemClock.elapsedRealtime();
        int pending = 0;
        int dead = 0;
        for (Iterator<Ad> iterator = globalAds.iterator(); iterator.hasNext(); ) {
            Ad ref = iterator.next();
            if (ref.isExpired()) {
                ref.recycle();
                iterator.remove();
                dead++;
            } else {
                pending++;
            }
        }
        for (Iterator<Set<Ad>> iterator = activityAds.values().iterator(); iterator.hasNext(); ) {
            Set<Ad> ads = iterator.next();
            for (Iterator<Ad> iterator2 = ads.iterator(); iterator2.hasNext(); ) {
                Ad ref = iterator2.next();
                if (ref.isExpired()) {
                    ref.recycle();
                    iterator2.remove();
                    dead++;
                } else {
                    pending++;
                }
            }
            // Drops an activity's set once it is empty, so activityAds never holds an empty set.
            if (ads.isEmpty()) {
                iterator.remove();
            }
        }
        if (dead > 0) {
            Map<Ad.AdProvider, Map<String, Map<Context, List<Ad>>>> old = cache;
            cache = new HashMap<>();
            for (Map<String, Map<Context, List<Ad>>> m0 : old.values()) {
                for (Map<Context, List<Ad>> m1 : m0.values()) {
                    for (List<Ad> m2 : m1.values()) {
                        for (Ad ref : m2) {
                            Context ctx = ref.getContext();
                            // An activity ad counts as live only if its activity still has a set
                            // that contains it; a null set means it is skipped.
                            Set<Ad> live = ctx instanceof Activity ? activityAds.get(ctx) : globalAds;
                            if (live != null && live.contains(ref)) {
                                addToCache(ref);
                            }
                        }
                    }
                }
            }
        }
        // The sweep stops rescheduling once no tracked ads remain. It restarts only when cacheAd
        // arms it again.
        if (pending > 0) {
            handler.sendEmptyMessageDelayed(3, 60000L);
        }
    }

    /**
     * Detaches the placement's whole context map at once. Each ad in it is untracked from
     * activityAds or globalAds and then recycled. The provider entry is dropped if no placements
     * remain under it.
     */
    private void clearPlacement(Ad.AdProvider provider, String placement) {
        Map<String, Map<Context, List<Ad>>> m0 = cache.get(provider);
        if (m0 != null) {
            Map<Context, List<Ad>> m1 = m0.remove(placement);
            if (m1 != null) {
                for (Iterator<List<Ad>> iterator = m1.values().iterator(); iterator.hasNext(); ) {
                    List<Ad> ad = iterator.next();
                    for (Ad ref : ad) {
                        Context ctx = ref.getContext();
                        if (ctx instanceof Activity) {
                            Set<Ad> tmp = activityAds.get(ctx);
                            if (tmp != null) {
                                tmp.remove(ref);
                                if (tmp.isEmpty()) {
                                    activityAds.remove(ctx);
                                }
                            }
                        } else {
                            globalAds.remove(ref);
                        }
                        ref.recycle();
                    }
                }
            }
            if (m0.isEmpty()) {
                cache.remove(provider);
            }
        }
    }

    /**
     * Works like clearPlacement, but across every placement of the provider, whose entry is
     * removed from the cache first.
     */
    private void clearProvider(Ad.AdProvider provider) {
        Map<String, Map<Context, List<Ad>>> m0 = cache.remove(provider);
        if (m0 != null) {
            for (Map<Context, List<Ad>> m1 : m0.values()) {
                for (Iterator<List<Ad>> iterator = m1.values().iterator(); iterator.hasNext(); ) {
                    List<Ad> ad = iterator.next();
                    for (Ad ref : ad) {
                        Context ctx = ref.getContext();
                        if (ctx instanceof Activity) {
                            Set<Ad> tmp = activityAds.get(ctx);
                            if (tmp != null) {
                                tmp.remove(ref);
                                if (tmp.isEmpty()) {
                                    activityAds.remove(ctx);
                                }
                            }
                        } else {
                            globalAds.remove(ref);
                        }
                        ref.recycle();
                    }
                }
            }
        }
    }

    /**
     * Creates any missing levels on demand. Returns false when an equal ad is already in the list,
     * so cacheAd does not track it a second time.
     */
    private boolean addToCache(Ad ad) {
        Map<String, Map<Context, List<Ad>>> m0 = cache.get(ad.getAdsProvider());
        if (m0 == null) {
            m0 = new HashMap<>();
            cache.put(ad.getAdsProvider(), m0);
        }
        Map<Context, List<Ad>> m1 = m0.get(ad.getAdsPlacement());
        if (m1 == null) {
            m1 = new HashMap<>();
            m0.put(ad.getAdsPlacement(), m1);
        }
        List<Ad> m2 = m1.get(ad.getContext());
        if (m2 == null) {
            m2 = new ArrayList<>();
            m1.put(ad.getContext(), m2);
        }
        if (!m2.contains(ad)) {
            return m2.add(ad);
        }
        return false;
    }

    /**
     * Returns null if the provider, placement or exact context has no entry. An ad cached for an
     * activity is therefore never handed out for the application context.
     */
    public Ad takeAd(Ad.AdProvider provider, String placement, Context host) {
        Map<String, Map<Context, List<Ad>>> m0 = cache.get(provider);
        if (m0 == null) {
            return null;
        }
        Map<Context, List<Ad>> m1 = m0.get(placement);
        if (m1 == null) {
            return null;
        }
        List<Ad> m2 = m1.get(host);
        if (m2 == null) {
            return null;
        }
        Ad ret = null;
        if (!m2.isEmpty()) {
            // Removes from the end of the list, so the most recently cached ad is taken first.
            ret = m2.remove(m2.size() - 1);
        }
        // The ad is untracked before the expiry check. An expired ad is therefore recycled without
        // staying in activityAds or globalAds.
        if (ret != null) {
            Context ctx = ret.getContext();
            if (ctx instanceof Activity) {
                Set<Ad> tmp = activityAds.get(ctx);
                tmp.remove(ret);
                if (tmp.isEmpty()) {
                    activityAds.remove(ctx);
                }
            } else {
                globalAds.remove(ret);
            }
            long now = SystemClock.elapsedRealtime();
            // An expired pick is still consumed, and null is returned even when older ads remain
            // in the list for the same key.
            if (ret.isExpired()) {
                ret.recycle();
                ret = null;
            }
        }
        // Prunes every level that has become empty, so later lookups hit null rather than empty
        // containers.
        if (m2.isEmpty()) {
            m1.remove(host);
            if (m1.isEmpty()) {
                m0.remove(placement);
                if (m0.isEmpty()) {
                    cache.remove(provider);
                }
            }
        }
        return ret;
    }

    public void cacheAd(Ad ad) {
        Ad.AdProvider provider = ad.getAdsProvider();
        String placement = ad.getAdsPlacement();
        Context context = ad.getContext();
        // Expired ads are ignored: they are neither indexed nor tracked.
        if (ad.isExpired()) {
            return;
        }
        if (context instanceof Activity) {
            // An ad for a finishing activity is refused, because the activity would soon be
            // destroyed. PlaceholderActivity is exempt from this check.
            if (!(context instanceof PlaceholderActivity)) {
                if (((Activity) context).isFinishing()) {
                    return;
                }
            }
        }
        // Tracking happens only when the ad was newly indexed, which keeps the cache and the live
        // sets in step.
        if (addToCache(ad)) {
            if (context instanceof Activity) {
                Set<Ad> r = activityAds.get(context);
                if (r == null) {
                    r = new HashSet<>();
                    activityAds.put((Activity) context, r);
                }
                r.add(ad);
            } else {
                globalAds.add(ad);
            }
            // The hasMessages check keeps at most one pending sweep timer however many ads are
            // cached.
            if (!handler.hasMessages(3)) {
                handler.sendEmptyMessageDelayed(3, 60000);
            }
        }
    }

    /**
     * The clear runs later on the main thread, in order after messages already queued.
     */
    void postClearPlacement(Ad.AdProvider provider, String placement) {
        handler.obtainMessage(2, new CacheRequest(provider, placement)).sendToTarget();
    }

    void postClearProvider(Ad.AdProvider provider) {
        handler.obtainMessage(1, provider).sendToTarget();
    }
}
