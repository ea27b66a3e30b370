/*
 * Runs one ad page load as a tiered waterfall on the main thread, choosing a single ad for the
 * caller. The page's placements are grouped into levels keyed by priority shifted into the upper
 * 32 bits and walked from the highest key down, taking cached ads first and then loading selected
 * placements. Real-time-bidding offers become extra "dynamic" placements inserted at a key
 * computed from their price. Provider results, offers and timeouts arrive as PageHandler messages,
 * and each one re-checks whether to wait, move to the next level or finish. Finishing picks the
 * winner, tells the listener, and reports bid wins and losses, caching reusable losing ads.
 */
package adpage;

import android.app.Activity;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.zenralix.uniads.AdLoadListener2;
import com.zenralix.uniads.AdLoader;

import com.google.protobuf.nano.MessageNano;
import com.zenralix.uniads.Ad;
import com.zenralix.uniads.AdResult;
import com.zenralix.uniads.internal.AdError;
import com.zenralix.uniads.internal.AdHost;
import com.zenralix.uniads.internal.AdProvider;
import com.zenralix.uniads.internal.AdUtils;
import com.zenralix.uniads.internal.BaseAd;
import com.zenralix.uniads.proto.nano.RTBProto$BaseRTBOffer;
import com.zenralix.uniads.proto.nano.RTBProto$RTBCatchAllPriceResponse;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsPage;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsPlacement;

import rtb.BiddingAd;
import rtb.RtbProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

public class PageLoader<T extends Ad> implements AdLoader<T> {
	private static final String TAG = "c";

	/**
	 * Listener used for a load started without a listener (a preload). It is registered under the
	 * page name so that a later load of the same page and request scope can adopt the preload
	 * instead of starting a second waterfall.
	 */
	private static class PageLoadCallback<T extends Ad> implements AdLoadListener2<T> {
		/**
		 * Static, so it is shared by every loader; maps a page name to the callbacks of preloads
		 * still in flight. A page's entry is removed once its set is empty, so lookups for it find
		 * nothing.
		 */
		private static final HashMap<String, Set<PageLoadCallback>> pendingByPage = new HashMap<>();

		private final Ad.AdRequest scope;
		private final AdCallback<T> page;
		private final PageLoader.PageHandler handler;
		private final String pageName;
		/**
		 * Stays null until attach; until then a successful result is recycled, because no caller
		 * would receive it.
		 */
		private AdLoadListener2<T> delegate;

		private PageLoadCallback(Ad.AdRequest scope, AdCallback<T> page, PageLoader.PageHandler handler) {
			this.page = page;
			this.handler = handler;
			pageName = page.getPage().name;
			this.scope = scope;
		}

		/**
		 * Creates the page's set on first use and always adds a new callback, which startLoad then
		 * installs as the preload's listener.
		 */
		public static PageLoadCallback register(Ad.AdRequest scope, AdCallback page, PageLoader.PageHandler handler) {
			String name = page.getPage().name;
			Set<PageLoadCallback> pending = pendingByPage.get(name);
			if (pending == null) {
				pending = new HashSet<>();
				pendingByPage.put(name, pending);
			}

			PageLoadCallback callback = new PageLoadCallback(scope, page, handler);
			pending.add(callback);
			return callback;
		}

		/**
		 * Matches on scope identity (==), not equals. The loop breaks right after remove because
		 * continuing to iterate a HashSet after removing from it would throw
		 * ConcurrentModificationException. Returns null when nothing matches.
		 */
		public static PageLoadCallback take(Ad.AdRequest scope, AdCallback page) {
			String name = page.getPage().name;
			Set<PageLoadCallback> pending = pendingByPage.get(name);
			PageLoadCallback found = null;
			if (pending == null) {
				return null;
			}

			for (PageLoadCallback callback : pending) {
				if (callback.scope == scope) {
					pending.remove(callback);
					found = callback;
					break;
				}
			}
			if (pending.isEmpty()) {
				pendingByPage.remove(name);
			}
			return found;
		}

		/**
		 * Same identity match as take, but it leaves the set unchanged.
		 */
		public static boolean isPending(Ad.AdRequest scope, AdCallback page) {
			String name = page.getPage().name;
			Set<PageLoadCallback> pending = pendingByPage.get(name);
			if (pending == null) {
				return false;
			}

			for (PageLoadCallback callback : pending) {
				if (callback.scope == scope) {
					return true;
				}
			}
			return false;
		}

		private void unregister() {
			Set<PageLoadCallback> pending = pendingByPage.get(pageName);
			if (pending != null) {
				pending.remove(this);
				if (pending.isEmpty()) {
					pendingByPage.remove(pageName);
				}
			}
		}

		/**
		 * Copies the new page context into the preload's context, adopts its listener, and
		 * replaces the preload's pending MSG_TIMEOUT with the caller's timeout. For example,
		 * load() passes -1, so the old timeout is removed and none is posted. The callback then
		 * unregisters so no other load can take it.
		 */
		public void attach(AdCallback<T> page, long timeoutMsec) {
			this.page.updateFrom(page);
			delegate = page.getListener();
			handler.removeMessages(MSG_TIMEOUT);
			if (timeoutMsec > 0) {
				handler.sendEmptyMessageDelayed(MSG_TIMEOUT, timeoutMsec);
			}
			unregister();
		}

		@Override
		public void onLoadFailure() {
			if (delegate != null) {
				delegate.onLoadFailure();
			}
			unregister();
		}

		@Override
		public void onLoadSuccess(AdResult<T> result) {
			if (delegate != null) {
				delegate.onLoadSuccess(result);
			} else {
				result.recycle();
			}
			unregister();
		}
	}

	/**
	 * Bound to the main looper. The send methods only post messages, so the waterfall work they
	 * trigger runs in handleMessage on the main thread, one message at a time.
	 */
	public class PageHandler extends Handler {
		public PageHandler() {
			super(Looper.getMainLooper());
		}

		public void addOffer(Ad.AdProvider adType, RTBProto$BaseRTBOffer offer, T ad) {
			obtainMessage(MSG_OFFER_ADDED, new OfferRequest(adType, offer, ad)).sendToTarget();
		}

		/**
		 * Builds the fallback form of OfferRequest, whose ad is null, so handleOffer passes it
		 * straight on without the floor check.
		 */
		public void sendFallback(Ad.AdProvider adType, BiddingAd fallback) {
			obtainMessage(MSG_OFFER_ADDED, new OfferRequest(adType, fallback.getOffer(), fallback)).sendToTarget();
		}

		/**
		 * Not posted; it goes directly to the host cache on the calling thread.
		 */
		public void cacheAd(T ad) {
			platformHost.cacheAd(ad);
		}

		/**
		 * The error travels as its int value in arg2 and is turned back into an AdError in
		 * handleMessage.
		 */
		public void sendFailure(int sequence, AdError status, Map<String, Object> errorDetails) {
			obtainMessage(MSG_PLACEMENT_FAILED, sequence, status.value, errorDetails).sendToTarget();
		}

		public void sendError(int sequence, AdError status) {
			obtainMessage(MSG_SEQUENCE_ERROR, sequence, 0, status).sendToTarget();
		}

		public void sendLoaded(int sequence, T ad) {
			obtainMessage(MSG_PLACEMENT_LOADED, sequence, 0, ad).sendToTarget();
		}

		/**
		 * Both price requests share MSG_SEND_RTB_REQUEST: a null obj selects the catch-all
		 * request, and a callback selects the async request.
		 */
		public void requestCatchAllPrice() {
			obtainMessage(MSG_SEND_RTB_REQUEST).sendToTarget();
		}

		public void requestPrice(RtbProvider.PriceCallback callback) {
			obtainMessage(MSG_SEND_RTB_REQUEST, callback).sendToTarget();
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_PLACEMENT_FAILED:
					onPlacementFailed(msg.arg1, AdError.valueOf(msg.arg2), (Map<String, Object>) msg.obj);
					break;
				case MSG_PLACEMENT_LOADED:
					onPlacementLoaded(msg.arg1, (T) msg.obj);
					break;
				case MSG_PLACEMENT_TIMEOUT:
					onPlacementTimeout(msg.arg1);
					break;
				case MSG_TIMEOUT:
					onTimeout();
					break;
				case MSG_START:
					startLoad((Long) msg.obj);
					break;
				case MSG_OFFER_ADDED:
					handleOffer((OfferRequest<T>) msg.obj);
					break;
				case MSG_SEQUENCE_ERROR:
					onSequenceError(msg.arg1, (AdError) msg.obj);
					break;
				case MSG_SEND_RTB_REQUEST:
					if (msg.obj == null) {
						sendRtbRequest();
					} else {
						sendRtbRequestAsync((RtbProvider.PriceCallback) msg.obj);
					}
					break;
				case MSG_CATCH_ALL_RESPONSE:
					onCatchAllResponse((RTBProto$RTBCatchAllPriceResponse) msg.obj);
					break;
			}
		}

		public void sendCatchAll(RTBProto$RTBCatchAllPriceResponse response) {
			obtainMessage(MSG_CATCH_ALL_RESPONSE, response).sendToTarget();
		}
	}

	private enum PlacementState {
		PENDING("pending"),
		LOADING("loading"),
		LOADED("loaded"),
		FAILED("failed"),
		SKIPPED("skipped"),
		SELECTED("selected");
		public final String name;

		PlacementState(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return this.name;
		}
	}

	/**
	 * One waterfall entry, either static (from the page config) or dynamic (created from an RTB
	 * offer). sequence is its index in placements, and providers echo it back in their messages.
	 */
	private class PlacementSlot<T extends Ad> {
		private UniAdsProto$AdsPlacement proto;
		private Ad.AdProvider adType;
		private int sequence;
		private AdError error;
		private Map<String, Object> errorDetails;
		private long startTime;
		private long endTime;
		private T ad;
		private boolean fromCache;
		private PlacementState state;
		private boolean dynamic;
		private long priceKey; // If price greater or equals this key, this placement should be loaded

		PlacementSlot(int sequence, UniAdsProto$AdsPlacement placement, Ad.AdProvider adType, long priceKey) {
			this.sequence = sequence;
			this.proto = placement;
			this.adType = adType;
			System.currentTimeMillis();
			this.priceKey = priceKey;
		}

		void failWithMessage(AdError status, String message) {
			Map<String, Object> details = new HashMap<>();
			details.put("message", message);
			fail(status, details);
		}

		/**
		 * Failure records an end time; skip does not.
		 */
		void fail(AdError status, Map<String, Object> errorDetails) {
			this.state = PlacementState.FAILED;
			this.error = status;
			this.errorDetails = errorDetails;
			this.endTime = System.currentTimeMillis();
			notifyChanged();
		}

		/**
		 * Used for cache hits. fromCache keeps finishLoad from caching the ad again when it loses.
		 */
		void acceptAd(T ad) {
			fromCache = true;
			loaded(ad);
		}

		void skip(AdError status) {
			this.state = PlacementState.SKIPPED;
			this.error = status;
			notifyChanged();
		}

		void markLoading() {
			this.state = PlacementState.LOADING;
			this.startTime = System.currentTimeMillis();
		}

		/**
		 * Load times come from the ad itself. For a dynamic slot the proto's ecpm is replaced by
		 * the ad's ecpm, so canFinish and the logged events see the actual price.
		 */
		void loaded(T ad) {
			this.state = PlacementState.LOADED;
			this.ad = ad;
			this.startTime = ad.getLoadStartTime();
			this.endTime = ad.getLoadEndTime();
			if (dynamic) {
				proto.base.ecpm = ad.getAdsEcpm();
			}
			notifyChanged();
		}

		/**
		 * Each fail, skip and load logs an event_ad_placement_result event.
		 */
		void notifyChanged() {
			logPlacementResult((PlacementSlot) this);
		}

		void markDynamic() {
			dynamic = true;
		}
	}

	/**
	 * Only one of ad and fallback is set, depending on the constructor.
	 */
	private static class OfferRequest<T extends Ad> {
		public final Ad.AdProvider adType;
		public final RTBProto$BaseRTBOffer offer;
		public final T ad;
		public final BiddingAd fallback;

		public OfferRequest(Ad.AdProvider adType, RTBProto$BaseRTBOffer offer, T ad) {
			this.adType = adType;
			this.offer = offer;
			this.ad = ad;
			this.fallback = null;
		}

		public OfferRequest(Ad.AdProvider adType, RTBProto$BaseRTBOffer offer, BiddingAd fallback) {
			this.adType = adType;
			this.offer = offer;
			this.ad = null;
			this.fallback = fallback;
		}
	}

	private static final int MSG_OFFER_ADDED = 6;
	private static final int MSG_SEQUENCE_ERROR = 7;
	private static final int MSG_PLACEMENT_FAILED = 2;
	private static final int MSG_PLACEMENT_LOADED = 1;
	private static final int MSG_PLACEMENT_TIMEOUT = 3;
	private static final int MSG_TIMEOUT = 4;
	private static final int MSG_START = 5;
	private static final int MSG_SEND_RTB_REQUEST = 8;
	private static final int MSG_CATCH_ALL_RESPONSE = 9;

	/**
	 * started is set once by load; after that, every setter below ignores its input. done is set
	 * once a result has been delivered or the load was cut short; later loads and offers are then
	 * only recorded, or passed to the cache through bidLose.
	 */
	private boolean started = false;
	private boolean done = false;
	private long startTime = 0;
	/**
	 * Key of the level being loaded: MAX_VALUE before start, and MIN_VALUE once the walk has
	 * passed the lowest level or the load ended early, so every real key then compares as at or
	 * above it.
	 */
	private long currentKey = Long.MAX_VALUE;

	private final List<OfferRequest<T>> pendingOffers;
	private final PageHandler handler;
	/**
	 * Ads displaced during the load, such as cached ads that failed the bid-price check or bid ads
	 * beaten by a cached one. finishLoad sends each of them bidLose and then clears the set.
	 */
	private final Set<T> losers;

	private AdHost platformHost;
	private AdCallback<T> pageContext;
	private Ad.AdRequest pageConfig;
	private TreeMap<Long, List<PlacementSlot<T>>> placementsByKey;
	private List<PlacementSlot<T>> placements;
	private PlacementSlot<T> selected;

	private long upperBound; // key one step above the highest level
	private long lowerBound; // key one step below the lowest level
	private long topKey;	// key of the lowest level, whose placements are sent for the catch-all price

	/**
	 * Stays null when there is no RTB provider; catchAllReceived still becomes true then, so held
	 * offers are released.
	 */
	private RTBProto$RTBCatchAllPriceResponse catchAllResponse;
	private boolean catchAllReceived;
	private boolean rtbSent;
	/**
	 * Lowest ecpm of the level just above the lowest one, and left at 0 when there is only one
	 * level. Before the catch-all price arrives, offers whose ad is cheaper than this are held
	 * back.
	 */
	private int floorEcpm;

	/**
	 * Application scope decides later which context is used for cache lookups. Placements are
	 * built at once, so the bounds and keys exist before any message runs.
	 */
	public PageLoader(AdHost host, Ad.AdRequest config, UniAdsProto$AdsPage page) {
		platformHost = host;
		pageConfig = config;
		handler = new PageHandler();
		losers = new HashSet<>();
		pageContext = new AdCallback<>(host, config.scope == Ad.AdScope.APPLICATION);
		pageContext.setPage(page);

		placementsByKey = new TreeMap<>(Collections.reverseOrder()); // TreeMap with descending order
		placements = new ArrayList<>();
		pendingOffers = new ArrayList<>();
		buildPlacements();
	}

	public void setMuted(boolean mute) {
		if (!started) {
			pageContext.setMuted(mute);
		}
	}

	/**
	 * Only pending or loading slots are skipped; a slot that already loaded or failed keeps its
	 * result.
	 */
	private void onSequenceError(int sequence, AdError status) {
		if (sequence < 0 || sequence >= placements.size()) {
			Log.e(TAG, "Unknown request sequence id: " + sequence);
			return;
		}

		PlacementSlot<T> placement = placements.get(sequence);
		if (placement.state == PlacementState.LOADING || placement.state == PlacementState.PENDING) {
			placement.skip(status);
			if (!done) {
				if (canFinish()) {
					done = true;
					finishLoad();
				} else if (canAdvanceKey()) {
					advanceKey();
				}
			}
		}
	}

	/**
	 * Offers with no ad, or with an ad at or above the floor, are placed now. A cheaper ad
	 * triggers the one-time catch-all request and waits in pendingOffers. When the queue is
	 * replayed, catchAllReceived is already true, so isBelowFloor returns false and the offer is
	 * not queued again.
	 */
	private void handleOffer(OfferRequest<T> request) {
		if (request.ad == null || !isBelowFloor(request)) {
			handleRtbOffer(request.adType, request.offer, request.ad, request.fallback);
		} else {
			sendRtbRequest();
			pendingOffers.add(request);
		}
	}

	/**
	 * rtbSent limits this to one request per load. With no RTB provider the response is completed
	 * at once with null so that held offers are still replayed. Only the placement ids of the
	 * lowest level (topKey) are sent.
	 */
	private void sendRtbRequest() {
		if (rtbSent) {
			return;
		}
		rtbSent = true;

		RtbProvider provider = (RtbProvider) platformHost.getProvider(Ad.AdProvider.RTB);
		if (provider == null) {
			onCatchAllResponse(null);
		} else {
			List<PlacementSlot<T>> catchAll = placementsByKey.get(topKey);
			String[] names = new String[catchAll.size()];
			for (int i = 0; i < catchAll.size(); i++) {
				names[i] = catchAll.get(i).proto.base.placementId;
			}
			provider.requestCatchAllPrice(handler, pageContext.getPage().name, names);
		}
	}

	/**
	 * Not limited by rtbSent: each call sends its own request, and the callback receives null when
	 * no RTB provider exists.
	 */
	private void sendRtbRequestAsync(RtbProvider.PriceCallback callback) {
		RtbProvider provider = (RtbProvider) platformHost.getProvider(Ad.AdProvider.RTB);
		if (provider == null) {
			callback.onPrice(null);
		} else {
			List<PlacementSlot<T>> catchAll = placementsByKey.get(topKey);
			String[] names = new String[catchAll.size()];
			for (int i = 0; i < catchAll.size(); i++) {
				names[i] = catchAll.get(i).proto.base.placementId;
			}
			provider.requestPrice(pageContext.getPage().name, names, callback);
		}
	}

	private void onPlacementFailed(int sequence, AdError status, Map<String, Object> errorDetails) {
		if (sequence < 0 || sequence >= placements.size()) {
			Log.e(TAG, "Unknown request sequence id: " + sequence);
			return;
		}

		PlacementSlot<T> placement = placements.get(sequence);
		placement.fail(status, errorDetails);
		// Any failure of a dynamic slot triggers a new decision, because hasPendingAbove looks at
		// dynamic slots on every level at or above the current one.
		boolean resolved = placement.dynamic;
		// A static failure at a level other than the current one triggers no decision.
		if (!done && (placement.priceKey == currentKey || resolved)) {
			if (canFinish()) {
				done = true;
				finishLoad();
			} else if (canAdvanceKey()) {
				advanceKey();
			}
		}
	}

	private void onPlacementLoaded(int sequence, T ad) {
		if (sequence < 0 || sequence >= placements.size()) {
			Log.e(TAG, "Unknown request sequence id: " + sequence);
			return;
		}

		PlacementSlot<T> placement = placements.get(sequence);
		// After the page has finished, a late ad is still recorded and then offered back with
		// BIDDING_TIMEOUT; it is cached only when bidLose returns true.
		if (done) {
			placement.loaded(ad);
			if (ad.bidLose(BiddingAd.BidResult.BIDDING_TIMEOUT, null)) {
				platformHost.cacheAd(ad);
			}
		} else if (placement.priceKey > currentKey) {
			placement.loaded(ad);
			done = true;
			finishLoad();
		} else {
			placement.loaded(ad);
			if (canFinish()) {
				done = true;
				finishLoad();
			} else if (canAdvanceKey()) {
				advanceKey();
			}
		}
	}

	private void onPlacementTimeout(int sequence) {
		if (sequence < 0 || sequence >= placements.size()) {
			Log.e(TAG, "Unknown request sequence id: " + sequence);
			return;
		}

		PlacementSlot<T> placement = placements.get(sequence);
		// A slot that already loaded or failed before its own timer fires is left as it is.
		if (!done && placement.state == PlacementState.LOADING) {
			placement.failWithMessage(AdError.TIMEOUT, String.format(Locale.US, "AdsPlatform %1$s placement %2$s load timed out", placement.adType, placement.proto.base.placementId));
			if (canFinish()) {
				done = true;
				finishLoad();
			} else if (canAdvanceKey()) {
				advanceKey();
			}
		}
	}

	/**
	 * Only the first response is kept. A null response means no price data, and computePriceKey
	 * then relies on offer flags.
	 */
	private void onCatchAllResponse(RTBProto$RTBCatchAllPriceResponse response) {
		if (!catchAllReceived) {
			catchAllReceived = true;
			catchAllResponse = response;
			for (OfferRequest<T> offer : pendingOffers) {
				handleOffer(offer);
			}
			pendingOffers.clear();
		}
	}

	private void startLoad(long timeoutMsec) {
		// With a listener and a nonzero timeout, a matching preload in flight is adopted instead
		// of loading again. This loader is then marked finished and runs no waterfall of its own.
		if (pageContext.hasListener()) {
			if (timeoutMsec != 0) {
				PageLoadCallback<T> callback = PageLoadCallback.take(pageConfig, pageContext);
				if (callback != null) {
					callback.attach(pageContext, timeoutMsec);
					done = true;
					currentKey = Long.MIN_VALUE;
					return;
				}
			}
		} else {
			// Without a listener this is a preload. Timeout 0 (a cache peek) is refused, a
			// duplicate of a preload in flight is dropped, and otherwise a registered
			// PageLoadCallback becomes the listener so finishLoad delivers into it.
			if (timeoutMsec == 0) {
				done = true;
				currentKey = Long.MIN_VALUE;
				logPageResult("Peeking is unsupported in preload mode");
				return;
			} else if (PageLoadCallback.isPending(pageConfig, pageContext)) {
				// Already performing the same load
				done = true;
				currentKey = Long.MIN_VALUE;
				return;
			} else {
				PageLoadCallback<T> callback = PageLoadCallback.register(pageConfig, pageContext, handler);
				pageContext.setListener(callback);
			}
		}

		done = false;
		// startTime uses elapsedRealtime to match the check against minWaitMsec in canFinish.
		startTime = SystemClock.elapsedRealtime();
		AdUtils.createEventParams("event_ad_page_start")
				.put("policy_group", pageContext.getPolicyGroup())
				.put("policy_ver", pageContext.getPolicyVersion())
				.put("id", pageContext.getRequestId())
				.put("ad_type", pageConfig)
				.put("page_name", pageContext.getPage().name)
				.put("min_wait_msec", pageContext.getPage().minWaitMsec)
				.put("timeout_msec", timeoutMsec)
				.put("placements", placements.size())
				.put("pref_width", pageContext.getPreferredWidth())
				.put("pref_height", pageContext.getPreferredHeight())
				.put("load_start", AdUtils.currentTimeString())
				.send();

		if (placementsByKey.isEmpty()) {
			AdLoadListener2<T> listener = pageContext.getListener();
			if (listener != null) {
				listener.onLoadFailure();
			}
			logPageResult("No loadable AdsPlacement provided");
		} else if (pageContext.getActivity() == null && !isApplicationScope()) {
			AdLoadListener2<T> listener = pageContext.getListener();
			if (listener != null) {
				listener.onLoadFailure();
			}
			logPageResult("AdsType " + pageConfig + " requires ActivityScope, but not provided by caller");
		} else if (timeoutMsec == 0) {
			selectFirstLoaded();
		} else {
			// Negative timeouts, such as the -1 from load(), post no page timeout, and the
			// waterfall then ends only through the placement decisions.
			scheduleTimeout(timeoutMsec);
		}
	}

	/**
	 * The page-wide timeout finishes with whatever has loaded so far, or reports failure if
	 * nothing has.
	 */
	private void onTimeout() {
		if (!done) {
			done = true;
			finishLoad();
		}
	}

	/**
	 * The priority written back keeps only the upper 32 bits, so a midpoint key logs as the level
	 * below it. The sequence equals the current list size, so it stays a valid index. The level is
	 * sorted again by ecpm, highest first.
	 */
	private PlacementSlot<T> addPlacement(long priceKey, Ad.AdProvider adType, UniAdsProto$AdsPlacement proto) {
		proto.base.priority = toPriceIndex(priceKey);

		PlacementSlot<T> placement = new PlacementSlot<>(placements.size(), proto, adType, priceKey);
		placement.state = PlacementState.PENDING;
		placement.markDynamic();
		List<PlacementSlot<T>> atLevel = placementsByKey.get(priceKey);
		if (atLevel == null) {
			atLevel = new ArrayList<>();
			placementsByKey.put(priceKey, atLevel);
		}
		atLevel.add(placement);
		placements.add(placement);
		Collections.sort(atLevel, new Comparator<PlacementSlot<T>>() {
			@Override
			public int compare(PlacementSlot<T> o1, PlacementSlot<T> o2) {
				return o2.proto.base.ecpm - o1.proto.base.ecpm;
			}
		});
		return placement;
	}

	/**
	 * Walks the levels from the highest key down to the current one. A static slot that has loaded
	 * at the current level settles the answer as false. On each level, the first dynamic slot in
	 * ecpm order that has loaded or is still open decides. For example, dynamic A (60, LOADING)
	 * before B (40, LOADED) returns true, while B (80, LOADED) before A returns false. Static
	 * slots on higher levels are not considered.
	 */
	private boolean hasPendingAbove() {
		for (Map.Entry<Long, List<PlacementSlot<T>>> levelEntry : placementsByKey.entrySet()) {
			long priceKey = levelEntry.getKey();
			if (priceKey < currentKey) {
				break;
			}
			if (priceKey == currentKey) {
				for (PlacementSlot<T> placement : levelEntry.getValue()) {
					if (!placement.dynamic && (placement.state == PlacementState.LOADED || placement.state == PlacementState.SELECTED)) {
						return false;
					}
				}
			}
			for (PlacementSlot<T> placement : levelEntry.getValue()) {
				if (placement.dynamic) {
					if (placement.state == PlacementState.LOADED || placement.state == PlacementState.SELECTED) {
						return false;
					}
					if (placement.state == PlacementState.PENDING || placement.state == PlacementState.LOADING) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * The key can change only when no dynamic slot above is blocking and nothing on the current
	 * level is still pending or loading. A missing level, as with MIN_VALUE, allows it.
	 */
	private boolean canAdvanceKey() {
		if (hasPendingAbove()) {
			return false;
		}

		List<PlacementSlot<T>> atLevel = placementsByKey.get(currentKey);
		if (atLevel == null) {
			return true;
		}

		for (PlacementSlot<T> placement : atLevel) {
			if (placement.state == PlacementState.PENDING || placement.state == PlacementState.LOADING) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Failed and skipped slots do not count. Once minWaitMsec has passed, any loaded ad on the
	 * current level is enough. Before that, the best loaded ecpm must be at least the ecpm of
	 * every pending or loading slot. For example, loaded 40 with loading 60 waits until
	 * minWaitMsec, while loaded 60 with pending 40 finishes at once. With nothing loaded, it
	 * returns false.
	 */
	private boolean canFinish() {
		if (hasPendingAbove()) {
			return false;
		}

		List<PlacementSlot<T>> atLevel = placementsByKey.get(currentKey);
		if (atLevel == null || atLevel.isEmpty()) {
			return true;
		}

		int maxEcpm = -1;
		int maxPendingOrLoadingEcpm = -1;
		int maxLoadingEcpm = -1;
		for (PlacementSlot<T> placement : atLevel) {
			if (placement.state == PlacementState.PENDING) {
				maxPendingOrLoadingEcpm = Math.max(maxPendingOrLoadingEcpm, placement.proto.base.ecpm);
			} else if (placement.state == PlacementState.LOADING) {
				maxPendingOrLoadingEcpm = Math.max(maxPendingOrLoadingEcpm, placement.proto.base.ecpm);
				maxLoadingEcpm = Math.max(maxLoadingEcpm, placement.proto.base.ecpm);
			} else if (placement.state == PlacementState.LOADED) {
				maxEcpm = Math.max(maxEcpm, placement.proto.base.ecpm);
			}
		}

		if (SystemClock.elapsedRealtime() - startTime >= pageContext.getPage().minWaitMsec) {
			return maxEcpm >= 0;
		}

		if (maxEcpm >= 0) {
			return maxEcpm >= maxPendingOrLoadingEcpm && maxEcpm >= maxLoadingEcpm;
		}
		return false;
	}

	private AdUtils.EventParams eventBuilder(String event, PlacementSlot<T> placement) {
		AdUtils.EventParams params = AdUtils.createEventParams(event);
		params.put("id", pageContext.getRequestId());
		params.put("policy_group", pageContext.getPolicyGroup());
		params.put("policy_ver", pageContext.getPolicyVersion());
		params.put("ad_type", pageConfig);
		params.put("page_name", pageContext.getPage().name);
		params.put("min_wait_msec", pageContext.getPage().minWaitMsec);
		if (placement != null) {
			fillEventParams(params, placement);
		}
		return params;
	}

	private void logPlacementResult(PlacementSlot<T> placement) {
		eventBuilder("event_ad_placement_result", placement).send();
	}

	private void fillEventParams(AdUtils.EventParams params, PlacementSlot<T> placement) {
		// platform_ver is added only when the slot's provider is registered and reports a
		// non-empty version.
		if (placement.adType != null && platformHost.getProvider(placement.adType) != null) {
			String version = platformHost.getProvider(placement.adType).getProviderVersion(platformHost.getContext());
			if (!TextUtils.isEmpty(version)) {
				params.put("platform_ver", version);
			}
		}
		params.put("dynamic", placement.dynamic);
		params.put("sequence", placement.sequence);
		params.put("ad_provider", placement.adType);
		params.put("placement", placement.proto.base.placementId);
		params.put("priority", placement.proto.base.priority);
		params.put("ecpm", placement.proto.base.ecpm);
		params.put("timeout_msec", placement.proto.base.timeoutMsec);

		params.put("load_start", AdUtils.formatTime(placement.startTime));
		if (placement.endTime > 0) {
			params.put("load_end", AdUtils.formatTime(placement.endTime));
		}
		params.put("state", placement.state);
		if (placement.ad != null) {
			params.put("waterfall_result", Boolean.TRUE);
			params.put("from_cache", placement.fromCache);
			// Time left before expiry, in whole seconds against elapsedRealtime, with an expired
			// ad shown as 0.
			params.put("ttl_sec", (int) (Math.max(0, placement.ad.getExpireTimeStamp() - SystemClock.elapsedRealtime()) / 1000));
			if (placement.ad instanceof BaseAd) {
				((BaseAd) placement.ad).logAds(params);
			}
		}
		if (placement.error != null) {
			params.put("error_code", placement.error.value);
			if (placement.errorDetails != null) {
				params.push("raw_error_");
				for (Map.Entry<String, Object> entry : placement.errorDetails.entrySet()) {
					params.put(entry.getKey(), entry.getValue());
				}
				params.pop();
			}
		}
	}

	private void logPageDone() {
		logPageResult(null);
	}

	/**
	 * The winner is found by scanning for the SELECTED state. extra_info is logged only when
	 * nothing was selected.
	 */
	private void logPageResult(String extraInfo) {
		PlacementSlot<T> selected = null;
		for (int i = 0; i < placements.size(); i++) {
			PlacementSlot<T> placement = placements.get(i);
			if (placement.state == PlacementState.SELECTED) {
				selected = placement;
				break;
			}
		}

		AdUtils.EventParams params = eventBuilder("event_ad_page_result", selected);
		params.put("placements", placements.size());
		if (selected == null) {
			params.put("waterfall_result", Boolean.FALSE);
			if (extraInfo != null) {
				params.put("extra_info", extraInfo);
			}
		}
		params.send();
	}

	private void finishLoad() {
		// Levels are visited from the highest key down, in ecpm order within each level, so the
		// first LOADED slot with an ad wins. Remaining PENDING slots become SKIPPED, and LOADING
		// slots keep their state.
		for (Map.Entry<Long, List<PlacementSlot<T>>> levelEntry : placementsByKey.entrySet()) {
			for (PlacementSlot<T> placement : levelEntry.getValue()) {
				if (selected == null && placement.ad != null && placement.state == PlacementState.LOADED) {
					selected = placement;
					selected.state = PlacementState.SELECTED;
				} else if (placement.state == PlacementState.PENDING) {
					placement.state = PlacementState.SKIPPED;
				}
			}
		}

		if (selected != null) {
			selected.ad.bidWin();
		}
		logPageDone();
		// This local named handler is the listener; this.handler is the PageHandler given to the
		// result. With no listener, the winning ad goes to the host cache.
		AdLoadListener2<T> handler = pageContext.getListener();
		if (handler != null) {
			if (selected != null) {
				handler.onLoadSuccess(new PageAdResult<>(pageContext, this.handler, selected.ad));
			} else {
				handler.onLoadFailure();
			}
		} else {
			if (selected != null && selected.ad != null) {
				platformHost.cacheAd(selected.ad);
			}
		}
		for (Map.Entry<Long, List<PlacementSlot<T>>> levelEntry : placementsByKey.entrySet()) {
			for (PlacementSlot<T> placement : levelEntry.getValue()) {
				if (placement != selected && placement.ad != null) {
					// Every other loaded ad is told it lost to the winner, and is cached when
					// bidLose allows it, unless it already came from the cache.
					if (placement.ad.bidLose(BiddingAd.BidResult.LOSE_TO_HIGHER_BIDS, selected != null ? selected.ad : null) && !placement.fromCache) {
						platformHost.cacheAd(placement.ad);
					}
				}
				// A bidding ad is reported as the win for the winner's sequence. Otherwise it is a
				// loss, carrying the winner's ecpm and provider, or 0 and null when nothing won.
				BiddingAd bidding = pageContext.getBiddingAd(placement.sequence);
				if (bidding != null) {
					if (placement == selected) {
						bidding.notifyBidWin(platformHost.getContext());
					} else if (selected == null) {
						bidding.notifyBidLose(platformHost.getContext(), BiddingAd.BidResult.LOSE_TO_HIGHER_BIDS, 0, null);
					} else {
						bidding.notifyBidLose(platformHost.getContext(), BiddingAd.BidResult.LOSE_TO_HIGHER_BIDS, selected.ad.getAdsEcpm(), selected.ad.getAdsProvider());
					}
				}
			}
		}
		for (T ad : losers) {
			if (ad.bidLose(BiddingAd.BidResult.LOSE_TO_HIGHER_BIDS, selected != null ? selected.ad : null)) {
				platformHost.cacheAd(ad);
			}
		}
		losers.clear();
	}

	/**
	 * Cache-only selection: the first slot in waterfall order whose cached ad passes fetchAd is
	 * selected, and every other slot is skipped, including the ones after it. No network load is
	 * started.
	 */
	private void selectFirstLoaded() {
		done = true;
		currentKey = Long.MIN_VALUE;
		AdLoadListener2<T> listener = pageContext.getListener();
		PlacementSlot<T> firstLoaded = null;
		for (Map.Entry<Long, List<PlacementSlot<T>>> levelEntry : placementsByKey.entrySet()) {
			for (PlacementSlot<T> placement : levelEntry.getValue()) {
				if (firstLoaded == null) {
					T cached = fetchAd(placement);
					if (cached != null) {
						placement.acceptAd(cached);
						placement.state = PlacementState.SELECTED;
						firstLoaded = placement;
					} else {
						placement.state = PlacementState.SKIPPED;
					}
					continue;
				}
				placement.state = PlacementState.SKIPPED;
			}
		}

		if (firstLoaded != null) {
			listener.onLoadSuccess(new PageAdResult<>(pageContext, handler, firstLoaded.ad));
		} else {
			listener.onLoadFailure();
		}
		logPageDone();
	}

	/**
	 * The walk always begins at firstKey, which is the highest key because the map is in
	 * descending order.
	 */
	private void scheduleTimeout(long timeoutMsec) {
		if (timeoutMsec > 0) {
			handler.sendEmptyMessageDelayed(MSG_TIMEOUT, timeoutMsec);
		}

		currentKey = placementsByKey.firstKey();
		loadCurrentLevel();
	}

	/**
	 * Returns true only when the provider accepted the load. A slot that already has an ad is left
	 * unchanged. The per-slot timeout carries the sequence in arg1 so onPlacementTimeout can find
	 * the slot. If the load cannot start, the slot's bidding ad is told OTHER_FAILURE.
	 */
	private boolean startPlacementLoad(PlacementSlot<T> placement) {
		if (placement.ad != null) {
			return false;
		}
		placement.markLoading();
		String configPlacement = placement.proto.base.placementId;
		AdProvider adPlatform = platformHost.getProvider(placement.adType);
		if (adPlatform == null) {
			placement.failWithMessage(AdError.INTERNAL_ERROR, String.format(Locale.US, "Specified AdsPlatform %1$s is not supported", placement.adType));
		} else if (!adPlatform.loadRtbAd(pageConfig, pageContext, placement.proto, placement.sequence, handler)) {
			placement.failWithMessage(AdError.INTERNAL_ERROR, String.format(Locale.ROOT, "AdsPlatform %1$s has problem loading AdsType %2$s placement %3$s", placement.adType, pageConfig, configPlacement));
		} else {
			if (placement.proto.base.timeoutMsec > 0) {
				handler.sendMessageDelayed(handler.obtainMessage(MSG_PLACEMENT_TIMEOUT, placement.sequence, 0), placement.proto.base.timeoutMsec);
			}
			return true;
		}
		BiddingAd bidding = pageContext.getBiddingAd(placement.sequence);
		if (bidding != null) {
			bidding.notifyBidLose(platformHost.getContext(), BiddingAd.BidResult.OTHER_FAILURE, 0, null);
		}
		return false;
	}

	/**
	 * First pass: each non-skipped slot tries the cache, and the page finishes as soon as a cache
	 * hit satisfies canFinish.
	 */
	private void loadCurrentLevel() {
		List<PlacementSlot<T>> atCurrentLevel = placementsByKey.get(currentKey);
		for (PlacementSlot<T> placement : atCurrentLevel) {
			if (placement.state == PlacementState.SKIPPED) {
				continue;
			}
			T cached = fetchAd(placement);
			if (cached != null) {
				placement.acceptAd(cached);
				if (canFinish()) {
					done = true;
					finishLoad();
					return;
				}
			}
		}

		List<PlacementSlot<T>> placementsToLoad = new ArrayList<>();
		Map<Ad.AdProvider, List<PlacementSlot<T>>> placementsWithoutFrq = new HashMap<>();
		Random random = new Random();
		for (PlacementSlot<T> placement : atCurrentLevel) {
			if (placement.state == PlacementState.SKIPPED || placement.state == PlacementState.LOADED) {
				continue;
			}
			int frequency = placement.proto.base.frequency;
			if (frequency == 0) {
				List<PlacementSlot<T>> placementList = placementsWithoutFrq.get(placement.adType);
				if (placementList == null) {
					placementList = new ArrayList<>();
					placementsWithoutFrq.put(placement.adType, placementList);
				}
				placementList.add(placement);
				continue;
			}
			// The frequency is a percentage, and the draw is 1 to 100. For example, frequency 30
			// loads when the draw is at most 30, about 30% of the time, and frequency 100 always
			// loads.
			int stochastic = random.nextInt(100) + 1;
			if (stochastic <= frequency) {
				placementsToLoad.add(placement);
			} else {
				placement.skip(AdError.MISS_HIT);
			}
		}

		// Among slots with frequency 0, exactly one per provider is picked at random and the
		// others are skipped with MISS_HIT.
		for (Map.Entry<Ad.AdProvider, List<PlacementSlot<T>>> platformEntry : placementsWithoutFrq.entrySet()) {
			List<PlacementSlot<T>> placementList = platformEntry.getValue();
			int loadIndex = random.nextInt(placementList.size());
			for (int i = 0; i < placementList.size(); i++) {
				PlacementSlot<T> placement = placementList.get(i);
				if (i == loadIndex) {
					placementsToLoad.add(placement);
				} else {
					placement.skip(AdError.MISS_HIT);
				}
			}
		}

		Collections.sort(placementsToLoad, new Comparator<PlacementSlot<T>>() {
			@Override
			public int compare(PlacementSlot<T> o1, PlacementSlot<T> o2) {
				return o2.proto.base.ecpm - o1.proto.base.ecpm;
			}
		});

		boolean loading = false;
		for (PlacementSlot<T> placement : placementsToLoad) {
			// |= rather than || so every chosen slot is started even after one succeeds.
			loading |= startPlacementLoad(placement);
		}
		if (canFinish()) {
			done = true;
			finishLoad();
		} else if (!loading) {
			advanceKey();
		}
	}

	/**
	 * In the descending map, higherKey returns the next lower numeric key. This recurses through
	 * loadCurrentLevel, at most once per level. Past the last level the key becomes MIN_VALUE, so
	 * every slot counts as above, and finishing waits until no dynamic slot is still open.
	 */
	private void advanceKey() {
		Long next = placementsByKey.higherKey(currentKey);
		if (next != null) {
			currentKey = next;
			loadCurrentLevel();
		} else {
			currentKey = Long.MIN_VALUE;
			if (!hasPendingAbove()) {
				done = true;
				finishLoad();
			}
		}
	}

	@Override
	public void load() {
		// -1 means no page-wide timeout, since scheduleTimeout posts only positive values.
		load(-1L);
	}

	/**
	 * Only the first call has any effect, and the start is posted so startLoad runs on the main
	 * thread.
	 */
	@Override
	public synchronized void load(long timeoutMsec) {
		if (!started) {
			started = true;
			handler.obtainMessage(MSG_START, timeoutMsec).sendToTarget();
		}
	}

	@Override
	public synchronized void setActivity(Activity ctx) {
		if (!started) {
			pageContext.setActivity(ctx);
		}
	}

	@Override
	public boolean isApplicationScope() {
		return pageContext.isApplicationScope();
	}

	@Override
	public void setListener(AdLoadListener2<T> handler) {
		if (!started) {
			pageContext.setListener(handler);
		}
	}

	@Override
	public synchronized void putExtra(String key, Object value) {
		if (!started) {
			pageContext.putExtra(key, value);
		}
	}

	@Override
	public synchronized void setPreferredSize(int width, int height) {
		if (!started) {
			pageContext.setPreferredSize(width, height);
		}
	}

	/**
	 * Priority 3 gives key 3<<32, and shifting back gives 3. A midpoint key such as 3.5 times 2^32
	 * also gives 3.
	 */
	private static int toPriceIndex(long priceKey) {
		return (int) (priceKey >> 32);
	}

	private static long toPriceKey(int priceIndex) {
		return ((long) priceIndex) << 32;
	}

	/**
	 * Always false once the catch-all response has arrived, whether it carried data or not.
	 */
	private boolean isBelowFloor(OfferRequest<T> request) {
		return !catchAllReceived && request.ad.getAdsEcpm() < floorEcpm;
	}

	/**
	 * A cached ad is rejected when its ecpm is at or below the slot's bid price divided by 100 and
	 * truncated. For example, price 250 gives 2, so ecpm 2 is rejected and 3 is kept. With no
	 * bidding ad the bound becomes Integer.MIN_VALUE, so any higher ecpm passes. Rejected ads go
	 * to losers.
	 */
	private T fetchAd(PlacementSlot<T> placement) {
		ContextWrapper context = pageContext.isApplicationScope() ? platformHost.getContext() : pageContext.getActivity();
		T ad = (T) platformHost.takeCachedAd(context, placement.adType, placement.proto.base.placementId);
		if (ad != null) {
			BiddingAd bidding = pageContext.findBiddingAd(placement.sequence);
			float price = bidding != null ? bidding.getOffer().price : -Float.MAX_VALUE;
			if (ad.getAdsEcpm() <= (int) (price / 100f)) {
				losers.add(ad);
				return null;
			}
		}
		return ad;
	}

	/**
	 * Bit 1 of the offer flags skips every pending static slot of the same provider. Otherwise bit
	 * 2 skips only those whose key is at or below the offer's, meaning the same level or a later
	 * one.
	 */
	private void skipDynamicPlacements(Ad.AdProvider adType, int control, long priceKey) {
		if (control == 0) {
			return;
		}
		for (PlacementSlot<T> placement : placements) {
			if (placement.state == PlacementState.PENDING && placement.proto.base.provider == adType.value && !placement.dynamic) {
				if ((control & 1) != 0) {
					placement.skip(AdError.SKIPPED_BY_DYNAMIC_PLACEMENT);
				} else if (((control & 2) != 0) && placement.priceKey <= priceKey) {
					placement.skip(AdError.SKIPPED_BY_DYNAMIC_PLACEMENT);
				}
			}
		}
	}

	/**
	 * Levels are tried from the highest key, stopping before the lowest level. Each list is sorted
	 * by ecpm, highest first, so get(0) holds the largest ecpm. With levels 4 [8,6] and 3 [5,4]
	 * and both ratios 1, price 500 (5.0) joins level 3, while 900 (9.0) beats level 4 and lands
	 * halfway to upperBound, at 4.5 times 2^32. In descending order, lowerKey is the neighbouring
	 * level with the larger key.
	 */
	private long computePriceKey(RTBProto$BaseRTBOffer offer) {
		if (placementsByKey.isEmpty()) {
			return 0;
		}
		for (Map.Entry<Long, List<PlacementSlot<T>>> levelEntry : placementsByKey.entrySet()) {
			long levelKey = levelEntry.getKey();
			if (levelKey == topKey) {
				break;
			}

			List<PlacementSlot<T>> list = levelEntry.getValue();
			int minEcpm = list.get(0).proto.base.ecpm;
			int maxEcpm = list.get(list.size() - 1).proto.base.ecpm;
			if (offer.price / 100f > minEcpm * offer.aboveRatio) {
				long fenceKey = levelKey == placementsByKey.firstKey() ? upperBound : placementsByKey.lowerKey(levelKey);
				return levelKey + (fenceKey - levelKey) / 2;
			} else if (offer.price / 100f >= maxEcpm * offer.matchRatio) {
				return levelKey;
			}
		}

		// The lowest level is judged on raw prices against the catch-all bounds: above high means
		// just above it, above low means joining it, and otherwise the offer goes below all
		// levels. Without a response, flag bit 8 alone places the offer just above the lowest
		// level.
		if (catchAllResponse != null) {
			if (offer.price > catchAllResponse.highPrice * offer.aboveRatio) {
				long fenceKey = topKey == placementsByKey.firstKey() ? upperBound : placementsByKey.lowerKey(topKey);
				return topKey + (fenceKey - topKey) / 2;
			} else if (offer.price > catchAllResponse.lowPrice * offer.matchRatio) {
				return topKey;
			}
			return lowerBound;
		} else if ((offer.flags & 8) != 0) {
			long fenceKey = topKey == placementsByKey.firstKey() ? upperBound : placementsByKey.lowerKey(topKey);
			return topKey + (fenceKey - topKey) / 2;
		} else {
			return lowerBound;
		}
	}

	private void buildPlacements() {
		UniAdsProto$AdsPlacement[] allPlacements = pageContext.getPage().placements;
		if (allPlacements == null) {
			return;
		}
		for (UniAdsProto$AdsPlacement placement : allPlacements) {
			// Placements whose provider value is unknown are dropped and get no sequence.
			Ad.AdProvider adType = Ad.AdProvider.valueOf(placement.base.provider);
			if (adType == null) {
				continue;
			}
			if (placement.base.placementIds != null && placement.base.placementIds.length > 0) {
				// With several ids, one is chosen by day of year. For example, 3 ids on day 40 use
				// index 1. The proto is cloned first so the page's shared proto is not
				// overwritten.
				int index = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
				String adCode = placement.base.placementIds[index % placement.base.placementIds.length];
				placement = cloneProto(placement);
				placement.base.placementId = adCode;
			}
			long priceKey = toPriceKey(placement.base.priority);
			PlacementSlot<T> ps = new PlacementSlot<>(placements.size(), placement, adType, priceKey);
			ps.state = PlacementState.PENDING;
			List<PlacementSlot<T>> atLevel = placementsByKey.get(priceKey);
			if (atLevel == null) {
				atLevel = new ArrayList<>();
				placementsByKey.put(priceKey, atLevel);
			}
			atLevel.add(ps);
			placements.add(ps);
		}

		for (Iterator<Map.Entry<Long, List<PlacementSlot<T>>>> ite = placementsByKey.entrySet().iterator(); ite.hasNext(); ) {
			List<PlacementSlot<T>> list = ite.next().getValue();
			if (list.isEmpty()) {
				ite.remove();
			} else {
				Collections.sort(list, new Comparator<PlacementSlot<T>>() {
					@Override
					public int compare(PlacementSlot<T> o1, PlacementSlot<T> o2) {
						return o2.proto.base.ecpm - o1.proto.base.ecpm;
					}
				});
			}
		}

		if (placementsByKey.isEmpty()) {
			return;
		}
		// upperBound is one step above the top level, clamped at Long.MAX_VALUE, and lowerBound is
		// one step below the lowest level, clamped near Long.MIN_VALUE. For example, priorities 5
		// and 2 give upperBound 6<<32, topKey 2<<32 and lowerBound 1<<32.
		upperBound = placementsByKey.firstKey() + Math.min(Long.MAX_VALUE - placementsByKey.firstKey(), 1L << 32);
		topKey = placementsByKey.lastKey();
		lowerBound = Math.max(topKey, Long.MIN_VALUE + (1L << 32)) - (1L << 32);
		if (placementsByKey.size() > 1) {
			// lowerEntry in the descending map is the level just above the lowest, and its last
			// entry has that level's smallest ecpm.
			List<PlacementSlot<T>> lastLevelList = placementsByKey.lowerEntry(topKey).getValue();
			floorEcpm = lastLevelList.get(lastLevelList.size() - 1).proto.base.ecpm;
		}
	}

	private void handleRtbOffer(Ad.AdProvider adType, RTBProto$BaseRTBOffer offer, T ad, BiddingAd fallback) {
		if (adType == null) {
			Log.e(TAG, "Missing target AdsProvider");
			return;
		}
		if (offer == null) {
			Log.e(TAG, "Missing RTB offer");
			return;
		}

		// After finishing, an offered ad goes back through bidLose with BIDDING_TIMEOUT, and a
		// fallback is told it lost the same way.
		if (done) {
			Log.e(TAG, "Request " + pageContext.getRequestId() + " already finished");
			if (ad != null) {
				if (ad.bidLose(BiddingAd.BidResult.BIDDING_TIMEOUT, null)) {
					platformHost.cacheAd(ad);
				}
			} else if (fallback != null) {
				fallback.notifyBidLose(platformHost.getContext(), BiddingAd.BidResult.BIDDING_TIMEOUT, 0, null);
			}
			return;
		}

		long priceKey = computePriceKey(offer);
		PlacementSlot<T> slot = addPlacement(priceKey, adType, offer.placement);
		skipDynamicPlacements(adType, offer.flags, priceKey);
		if (ad != null) {
			// A cached ad for the same placement competes with the bid ad: the higher ecpm stays,
			// and a losing bid ad joins losers, while a losing cached ad is told it lost and is
			// recycled.
			T cached = fetchAd(slot);
			if (cached != null) {
				if (cached.getAdsEcpm() > ad.getAdsEcpm()) {
					losers.add(ad);
					ad = cached;
				} else {
					cached.bidLose(BiddingAd.BidResult.LOSE_TO_HIGHER_BIDS, ad);
					cached.recycle();
				}
			}
			if (priceKey >= currentKey) {
				slot.loaded(ad);
				if (canFinish()) {
					done = true;
					finishLoad();
				}
			} else {
				// Record dynamic placement but leave it unloaded
				slot.notifyChanged();
				platformHost.cacheAd(ad);
			}
		} else if (fallback != null) {
			// Stored under the slot's sequence so that fetchAd, startPlacementLoad and finishLoad
			// can price it and report its result. A slot below the current level waits for
			// loadCurrentLevel.
			pageContext.setBiddingAd(slot.sequence, fallback);
			if (priceKey >= currentKey) {
				T cached = fetchAd(slot);
				if (cached != null) {
					slot.loaded(cached);
					if (canFinish()) {
						done = true;
						finishLoad();
					}
				} else {
					startPlacementLoad(slot);
				}
			}
		}
	}

	/**
	 * A serialize-and-parse round trip gives an independent copy. On any exception the original
	 * instance is returned, and the caller then edits that one.
	 */
	public static UniAdsProto$AdsPlacement cloneProto(UniAdsProto$AdsPlacement placement) {
		try {
			byte[] bytes = MessageNano.toByteArray(placement);
			placement = UniAdsProto$AdsPlacement.parseFrom(bytes);
		} catch (Throwable ignored) {
		}
		return placement;
	}
}
