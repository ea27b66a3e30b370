/*
 * Base for one provider's bid in a real-time auction. It keeps the request id, position id,
 * provider type and the provider-specific payload T, and subclasses expose the offer through
 * getOffer. Auction outcomes reach a single optional BidListener through notifyBidWin and
 * notifyBidLose, which do nothing until setListener has been called. A loaded ad goes back to the
 * page loader through its handler.
 */
package rtb;

import android.content.Context;

import com.zenralix.uniads.Ad;
import com.zenralix.uniads.proto.nano.RTBProto$BaseRTBOffer;

import adpage.PageLoader;

public abstract class BiddingAd<T>
{
	protected final String requestId;
	protected final String positionId;
	protected final T data;
	protected final Ad.AdProvider adType;
	/**
	 * Not final and set after construction; while it is null, win and loss notices are dropped.
	 */
	protected BidListener listener;
	
	/**
	 * RTB报价的结果类型
	 */
	public enum BidResult
	{
		WIN(0),
		LOSE_TO_HIGHER_BIDS(1),
		BIDDING_TIMEOUT(2),
		ADS_NO_FILL(3),
		INVALID_BIDDING_RESPONSE(4),
		OTHER_FAILURE(10001);
		
		public final int value;
		
		BidResult(int value)
		{
			this.value = value;
		}
		
		/**
		 * Looks up a result by its numeric code with a linear scan; unknown codes give null, so
		 * valueOf(5) is null while valueOf(10001) is OTHER_FAILURE.
		 */
		public static BidResult valueOf(int value)
		{
			BidResult[] vals = values();
			for (BidResult val : vals)
			{
				if (val.value == value)
					return val;
			}
			return null;
		}
	}
	
	/**
	 * RTB竞价结果通知器
	 */
	public interface BidListener
	{
		void onBidLose(Context context, BidResult result, int fallbackPrice, Ad.AdProvider fallbackFrom);
		void onBidWin(Context context);
	}
	
	public BiddingAd(Ad.AdProvider adType, String positionId, String requestId, T data)
	{
		this.adType = adType;
		this.positionId = positionId;
		this.requestId = requestId;
		this.data = data;
	}
	
	/**
	 * 获取媒体报价
	 */
	public abstract RTBProto$BaseRTBOffer getOffer();
	
	/**
	 * 通过加载器的Handler汇报加载到的广告
	 * @param handler 广告加载器中的Handler
	 * @param what 事件序号
	 * @param ad 获取到的Ad对象
	 */
	public void reportBidResult(PageLoader.PageHandler handler, int what, Ad ad)
	{
		handler.sendLoaded(what, ad);
	}
	
	/**
	 * 通知竞败
	 * @param context 上下文
	 * @param result 竞价结果类型
	 * @param price 价格
	 * @param provider 媒体类型
	 */
	public void notifyBidLose(Context context, BidResult result, int price, Ad.AdProvider provider)
	{
		if (listener != null)
			listener.onBidLose(context, result, price, provider);
	}
	
	/**
	 * 通知中标
	 * @param context 上下文
	 */
	public void notifyBidWin(Context context)
	{
		if (listener != null)
			listener.onBidWin(context);
	}
	
	public void setListener(BidListener listener)
	{
		this.listener = listener;
	}
	
	public T getData()
	{
		return data;
	}
	
	public String getRequestId()
	{
		return requestId;
	}
	
	public Ad.AdProvider getAdType()
	{
		return adType;
	}
	
	public String getPositionId()
	{
		return positionId;
	}
}
