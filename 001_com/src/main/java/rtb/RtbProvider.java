/*
 * Ad provider for real-time bidding that shows no ads itself. It collects bids from the GDT and
 * Baidu providers, posts one auction request to the RTB endpoint, and hands each positive offer to
 * the page handler as a fallback ad. It also serves catch-all price ranges per placement through
 * CatchAllPriceCache, sharing one QueuedThread per pid between concurrent requests, and posts
 * auction results on a shared background thread. Settings are read from the host at construction
 * and reread in release.
 */
package rtb;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.util.Log;

import adpage.AdCallback;
import adpage.PageLoader;

import com.zenralix.matrix.ProtoHttpClient;
import com.zenralix.uniads.Ad;
import com.zenralix.uniads.AdSdk;
import com.zenralix.uniads.internal.AdError;
import com.zenralix.uniads.internal.AdHost;
import com.zenralix.uniads.internal.AdProvider;
import com.zenralix.uniads.internal.AdUtils;
import com.zenralix.uniads.proto.nano.RTBProto$BaiduRTBOffer;
import com.zenralix.uniads.proto.nano.RTBProto$BaseRTBOffer;
import com.zenralix.uniads.proto.nano.RTBProto$GDTRTBOffer;
import com.zenralix.uniads.proto.nano.RTBProto$Geo;
import com.zenralix.uniads.proto.nano.RTBProto$RTBAuctionResultRequest;
import com.zenralix.uniads.proto.nano.RTBProto$RTBAuctionResultResponse;
import com.zenralix.uniads.proto.nano.RTBProto$RTBCatchAllPriceResponse;
import com.zenralix.uniads.proto.nano.RTBProto$RTBRequest;
import com.zenralix.uniads.proto.nano.RTBProto$RTBResponse;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsPlacement;
import com.zenralix.uniads.proto.nano.UniAdsProto$RTBProviderParams;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RtbProvider extends AdProvider
{
	/**
	 * Static, so every instance shares one thread named RTBReporter and auction results are posted
	 * one at a time in submission order.
	 */
	private static final ExecutorService executor = Executors.newSingleThreadExecutor(RtbProvider::createThread);
	/**
	 * Maps a pid to the fetcher thread serving it; every access synchronizes on this map, and the
	 * thread removes its own entry in onFinished.
	 */
	private final Map<String, QueuedThread> pendingRequests;
	private final CatchAllPriceCache catchAllCache;
	private boolean geoEnabled;
	/**
	 * May be null when the host has no RTB settings; loadRtbAd and sendAuctionResult then log and
	 * stop.
	 */
	private UniAdsProto$RTBProviderParams params;
	
	public RtbProvider(AdHost sdkContext)
	{
		super(sdkContext);
		geoEnabled = sdkContext.isLocationEnabled();
		params = getProviderParams().getRtbProviderParams();
		
		pendingRequests = new HashMap<>();
		catchAllCache = new CatchAllPriceCache(sdkContext.getApplication(), params != null ? params.catchAllPriceEndpoint : null);
	}
	
	/**
	 * Adds three keys prefixed by the provider name, for example <name>_price, to the shared
	 * event.
	 */
	private void reportOffer(AdUtils.EventParams event, Ad.AdProvider provider, RTBProto$BaseRTBOffer offer)
	{
		event.put(provider.name + "_placement", offer.placement.base.placementId);
		event.put(provider.name + "_price", offer.price);
		event.put(provider.name + "_flags", flagsToString(offer.flags));
	}
	
	/**
	 * adIdx is logged as sequence; each provider present in the response adds either its token and
	 * offer fields or its no-bid reason, and absent providers add nothing.
	 */
	private void reportResponse(int adIdx, AdCallback<?> callback, RTBProto$RTBResponse response)
	{
		AdUtils.EventParams ep = AdUtils.createEventParams("event_rtb_response")
				.put("policy_group", callback.getPolicyGroup())
				.put("policy_ver", callback.getPolicyVersion())
				.put("id", callback.getRequestId())
				.put("page_name", callback.getPage().name)
				.put("sequence", adIdx);
		if (response.gdtResponse != null)
		{
			if (response.gdtResponse.hasOffer())
			{
				RTBProto$GDTRTBOffer offer = response.gdtResponse.getOffer();
				ep.put(Ad.AdProvider.GDT.name + "_token", offer.token);
				reportOffer(ep, Ad.AdProvider.GDT, offer.baseOffer);
			} else
			{
				ep.put(Ad.AdProvider.GDT.name + "_no_bid_reason", response.gdtResponse.getNoBidReason());
			}
		}
		if (response.baiduResponse != null)
		{
			if (response.baiduResponse.hasOffer())
			{
				RTBProto$BaiduRTBOffer offer = response.baiduResponse.getOffer();
				ep.put(Ad.AdProvider.BAIDU.name + "_token", offer.token);
				reportOffer(ep, Ad.AdProvider.BAIDU, offer.baseOffer);
			} else
			{
				ep.put(Ad.AdProvider.BAIDU.name + "_no_bid_reason", response.baiduResponse.getNoBidReason());
			}
		}
		ep.send();
	}
	
	/**
	 * Static entry for callers without a provider reference; it does nothing if the SDK host or
	 * its RTB provider is missing.
	 */
	public static void notifyAuctionResult(RTBProto$RTBAuctionResultRequest request)
	{
		AdHost host = (AdHost) AdSdk.getHost();
		if (host != null)
		{
			RtbProvider replicator = (RtbProvider) host.getProvider(Ad.AdProvider.RTB);
			if (replicator != null)
				replicator.sendAuctionResult(request);
		}
	}
	
	// 将报价标志位转换为可读文本
	private String flagsToString(int flags)
	{
		StringBuilder builder = new StringBuilder();
		// Bits 1, 2, 4 and 8 map to names joined by spaces, so flags 5 gives SKIP_ALL REUSE; other
		// bits are ignored and 0 gives an empty string.
		if ((flags & 1) != 0)
			builder.append("SKIP_ALL ");
		if ((flags & 2) != 0)
			builder.append("SKIP_LOW ");
		if ((flags & 4) != 0)
			builder.append("REUSE ");
		if ((flags & 8) != 0)
			builder.append("NO_MERGE ");
		if (builder.length() > 0)
			builder.deleteCharAt(builder.length() - 1);
		return builder.toString();
	}
	
	private void sendAuctionResult(RTBProto$RTBAuctionResultRequest request)
	{
		if (params == null)
		{
			Log.e("UniAds", "RTBProviderParams missing");
			return;
		}
		// The post runs off the caller's thread; its response is not read and any error is only
		// printed.
		executor.submit(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					ProtoHttpClient.post(sdkContext.getApplication(), params.auctionResultEndpoint, request, RTBProto$RTBAuctionResultResponse.class);
				} catch (Throwable e)
				{
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Returns null unless location is enabled, fine location permission is granted on Android M
	 * and later, and the passive provider has a last known fix; no new fix is requested.
	 */
	private RTBProto$Geo buildGeo()
	{
		if (!geoEnabled)
			return null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && sdkContext.getApplication().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
			return null;
		LocationManager lm = (LocationManager) sdkContext.getApplication().getSystemService(Context.LOCATION_SERVICE);
		if (lm != null)
		{
			Location location = lm.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
			if (location != null)
			{
				RTBProto$Geo geo = new RTBProto$Geo();
				geo.country = sdkContext.getApplication().getResources().getConfiguration().locale.getISO3Country();
				geo.latitude = (float) location.getLatitude();
				geo.longitude = (float) location.getLongitude();
				return geo;
			}
		}
		return null;
	}
	
	private static Thread createThread(Runnable runnable)
	{
		return new Thread(runnable, "RTBReporter");
	}
	
	public void requestCatchAllPrice(PageLoader.PageHandler handler, String pid, String[] allPlacements)
	{
		requestPrice(pid, allPlacements, new PriceCallback()
		{
			@Override
			public void onPrice(RTBProto$RTBCatchAllPriceResponse response)
			{
				handler.sendCatchAll(response);
			}
		});
	}
	
	/**
	 * A fresh cache entry is delivered at once on the caller's thread; otherwise the callback runs
	 * later on the pid's fetcher thread.
	 */
	public void requestPrice(String pid, String[] allPlacements, PriceCallback callback)
	{
		RTBProto$RTBCatchAllPriceResponse cached = catchAllCache.load(pid);
		if (cached != null)
		{
			callback.onPrice(cached);
		} else
		{
			synchronized (pendingRequests)
			{
				QueuedThread priceFetcher = pendingRequests.get(pid);
				if (priceFetcher == null)
				{
					// Only the first miss for a pid creates and starts a fetcher; later misses
					// queue onto the same one.
					priceFetcher = new QueuedThread("CatchAllPrice-" + pid)
					{
						@Override
						protected void onFinished()
						{
							synchronized (pendingRequests)
							{
								pendingRequests.remove(pid);
							}
						}
					};
					priceFetcher.start();
					pendingRequests.put(pid, priceFetcher);
				}
				priceFetcher.enqueue(new Runnable()
				{
					@Override
					public void run()
					{
						// Checks the cache again so a task queued behind a successful fetch reuses
						// the saved result instead of posting another request.
						RTBProto$RTBCatchAllPriceResponse price = catchAllCache.load(pid);
						if (price == null)
						{
							price = catchAllCache.fetch(pid, allPlacements);
						}
						callback.onPrice(price);
					}
				});
			}
		}
	}
	
	@Override
	protected Ad.AdProvider getAdProviderType()
	{
		return Ad.AdProvider.RTB;
	}
	
	@Override
	public boolean isReady(Ad ad)
	{
		return false;
	}
	
	@Override
	public boolean showInActivity(Activity activity, Ad ad)
	{
		return false;
	}
	
	/**
	 * Returns true as soon as the background auction starts; the outcome arrives only through the
	 * handler. Returns false, with no handler message, when provider or placement RTB settings are
	 * missing.
	 */
	@Override
	public boolean loadRtbAd(final Ad.AdRequest adRequest, final AdCallback<?> callback, final UniAdsProto$AdsPlacement placement, final int retryCountdown, final PageLoader.PageHandler handler)
	{
		if (params == null)
		{
			Log.e("UniAds", "RTBProviderParams missing");
			return false;
		}
		if (placement.getRtbParams() == null)
		{
			Log.e("UniAds", "RTBParams missing");
			return false;
		}
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				Map<Ad.AdProvider, Object> bidObjects = new HashMap<>();
				RTBProto$RTBRequest request = new RTBProto$RTBRequest();
				request.requestId = UUID.randomUUID().toString();
				request.geo = buildGeo();
				request.rtbPlacement = placement.getRtbParams().placement;
				AdProvider gdtProvider = sdkContext.getProvider(Ad.AdProvider.GDT);
				if (gdtProvider != null)
				{
					// A provider may return no bid object; createBidding then receives null, since
					// removing an absent key gives null.
					Object offer = gdtProvider.bidRtb(adRequest, callback, placement, retryCountdown, handler, request);
					if (offer != null)
						bidObjects.put(Ad.AdProvider.GDT, offer);
				}
				AdProvider baiduProvider = sdkContext.getProvider(Ad.AdProvider.BAIDU);
				if (baiduProvider != null)
				{
					Object offer = baiduProvider.bidRtb(adRequest, callback, placement, retryCountdown, handler, request);
					if (offer != null)
						bidObjects.put(Ad.AdProvider.BAIDU, offer);
				}
				try
				{
					ProtoHttpClient.Response httpResponse = ProtoHttpClient.post(sdkContext.getApplication(), params.rtbEndpoint, request, RTBProto$RTBResponse.class);
					if (httpResponse.isSuccess())
					{
						RTBProto$RTBResponse response = (RTBProto$RTBResponse) httpResponse.getBody();
						reportResponse(retryCountdown, callback, response);
						// A price range carried by the auction response goes to the handler the
						// same way as requestCatchAllPrice results.
						if (response.catchAllPrice != null)
							handler.sendCatchAll(response.catchAllPrice);
						if (gdtProvider != null && response.gdtResponse != null && response.gdtResponse.hasOffer())
						{
							RTBProto$GDTRTBOffer offer = response.gdtResponse.getOffer();
							BiddingAd ad = gdtProvider.createBidding(request.requestId, placement.getRtbParams().placement.id, offer, bidObjects.remove(Ad.AdProvider.GDT));
							// A price of 0 or below counts as an invalid bid and is reported lost
							// with price 0 and no provider; a positive price makes the ad a
							// fallback candidate.
							if (offer.baseOffer.price > 0)
								handler.sendFallback(Ad.AdProvider.GDT, ad);
							else
								ad.notifyBidLose(sdkContext.getApplication(), BiddingAd.BidResult.INVALID_BIDDING_RESPONSE, 0, null);
						}
						if (baiduProvider != null && response.baiduResponse != null && response.baiduResponse.hasOffer())
						{
							RTBProto$BaiduRTBOffer offer = response.baiduResponse.getOffer();
							BiddingAd ad = baiduProvider.createBidding(request.requestId, placement.getRtbParams().placement.id, offer, bidObjects.remove(Ad.AdProvider.BAIDU));
							if (offer.baseOffer.price > 0)
								handler.sendFallback(Ad.AdProvider.BAIDU, ad);
							else
								ad.notifyBidLose(sdkContext.getApplication(), BiddingAd.BidResult.INVALID_BIDDING_RESPONSE, 0, null);
						}
						// Sent on every successful response, even when offers were forwarded, so
						// the RTB slot itself yields no ad and the fallbacks carry the bids.
						handler.sendError(retryCountdown, AdError.SKIPPED_BY_DYNAMIC_PLACEMENT);
					} else
					{
						// A non-success response or any thrown error becomes INTERNAL_ERROR with
						// the text stored under the key message.
						final Map<String, Object> ext = new HashMap<>();
						ext.put("message", httpResponse.getMessage());
						handler.sendFailure(retryCountdown, AdError.INTERNAL_ERROR, ext);
					}
				} catch (Throwable e)
				{
					e.printStackTrace();
					final Map<String, Object> ext = new HashMap<>();
					ext.put("message", e.getMessage());
					handler.sendFailure(retryCountdown, AdError.INTERNAL_ERROR, ext);
				}
			}
		}).start();
		return true;
	}
	
	@Override
	public boolean handleIntent(Intent intent, Ad ad)
	{
		return false;
	}
	
	@Override
	public void release()
	{
		super.release();
		// Rereads location and RTB settings so a changed or removed endpoint applies to later
		// requests; null params turns auction calls into logged no-ops.
		geoEnabled = sdkContext.isLocationEnabled();
		UniAdsProto$RTBProviderParams newParams = params = getProviderParams().getRtbProviderParams();
		catchAllCache.setEndpoint(newParams != null ? newParams.catchAllPriceEndpoint : null);
	}
	
	public interface PriceCallback
	{
		void onPrice(RTBProto$RTBCatchAllPriceResponse response);
	}
}
