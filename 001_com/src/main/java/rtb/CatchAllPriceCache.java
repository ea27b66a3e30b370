/*
 * Keeps the lowest and highest catch-all price per placement id, fetched from a server endpoint
 * and cached in multi-process shared preferences for one day. Callers try load first and call
 * fetch on a miss. Fetch stores only successful responses, so a failure returns an open range that
 * the next load will not find.
 */
package rtb;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.zenralix.matrix.ProtoHttpClient;
import com.zenralix.uniads.proto.nano.RTBProto$RTBCatchAllPriceRequest;
import com.zenralix.uniads.proto.nano.RTBProto$RTBCatchAllPriceResponse;

import java.util.Locale;

public class CatchAllPriceCache
{
	private final Application app;
	/**
	 * Not final so the owning provider can swap the endpoint in release without rebuilding the
	 * cache.
	 */
	private String endpoint;
	
	public CatchAllPriceCache(Application app, String endpoint)
	{
		this.app = app;
		this.endpoint = endpoint;
	}
	
	/**
	 * Open range from 0 to Float.MAX_VALUE, returned when the server cannot be reached; it is
	 * never saved.
	 */
	private RTBProto$RTBCatchAllPriceResponse defaultResponse()
	{
		RTBProto$RTBCatchAllPriceResponse resp = new RTBProto$RTBCatchAllPriceResponse();
		resp.lowPrice = 0;
		resp.highPrice = Float.MAX_VALUE;
		return resp;
	}
	
	/**
	 * Writes three keys per pid, such as p1_timestamp, p1_low and p1_high; apply writes them
	 * asynchronously.
	 */
	private void save(String pid, RTBProto$RTBCatchAllPriceResponse response)
	{
		SharedPreferences prefs = app.getSharedPreferences("uniads_rtb_catch_all", Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(String.format(Locale.ROOT, "%1$s_timestamp", pid), System.currentTimeMillis());
		editor.putFloat(String.format(Locale.ROOT, "%1$s_low", pid), response.lowPrice);
		editor.putFloat(String.format(Locale.ROOT, "%1$s_high", pid), response.highPrice);
		editor.apply();
	}
	
	public RTBProto$RTBCatchAllPriceResponse load(String pid)
	{
		SharedPreferences prefs = app.getSharedPreferences("uniads_rtb_catch_all", Context.MODE_MULTI_PROCESS);
		long timestamp = prefs.getLong(String.format(Locale.ROOT, "%1$s_timestamp", pid), 0);
		float low = prefs.getFloat(String.format(Locale.ROOT, "%1$s_low", pid), 0);
		float high = prefs.getFloat(String.format(Locale.ROOT, "%1$s_high", pid), 0);
		long now = System.currentTimeMillis();
		// 缓存超过一天或价格为空时视为无效
		if (now < timestamp || now - timestamp > 24L * 3600000L || (low == 0 && high == 0))
		{
			return null;
		}
		RTBProto$RTBCatchAllPriceResponse response = new RTBProto$RTBCatchAllPriceResponse();
		response.lowPrice = low;
		response.highPrice = high;
		return response;
	}
	
	public RTBProto$RTBCatchAllPriceResponse fetch(String pid, String[] policyIds)
	{
		RTBProto$RTBCatchAllPriceRequest request = new RTBProto$RTBCatchAllPriceRequest();
		request.placements = policyIds;
		try
		{
			ProtoHttpClient.Response result = ProtoHttpClient.post(app, endpoint, request, RTBProto$RTBCatchAllPriceResponse.class);
			if (result.isSuccess())
			{
				save(pid, (RTBProto$RTBCatchAllPriceResponse) result.getBody());
				return (RTBProto$RTBCatchAllPriceResponse) result.getBody();
			} else
			{
				return defaultResponse();
			}
		} catch (Throwable e)
		{
			e.printStackTrace();
			return defaultResponse();
		}
	}
	
	public void setEndpoint(String endpoint)
	{
		this.endpoint = endpoint;
	}
}
