/*
 * Sends a one-time activation report to an ad tracking endpoint when the app was built for one
 * specific channel. A preference flag, true by default, decides whether the report is still due.
 * Only a successful HTTP response clears the flag, so a failed request is retried on the next
 * trackActivation call.
 */
package com.zendaza.server.ctsmove.main.tools;

import android.content.Context;
import android.util.Log;

import callback.StringCallback;

import http.HttpClient;

import java.util.HashMap;

import okhttp3.Call;

import prefs.PreferenceStore;

import com.zendaza.server.ctsmove.common.utils.DeviceUtil;
import com.zendaza.server.ctsmove.common.utils.AppInfoUtils;
public class DouyinTracker {

    /**
     * Preference key of the "report still due" flag, read with a default of true and set to false
     * by clearFlag.
     */
    public final String flagKey = "callbackAd";
    public final String callbackParam = "YOUR_CALLBACK_TOKEN";
    public final String signature = "YOUR_SIGNATURE";
    public final String trackUrl = "http://ad.toutiao.com/track/activate/";

    public static class Holder {
        /**
         * Created the first time getInstance touches Holder.
         */
        public static final DouyinTracker INSTANCE = new DouyinTracker();
    }

    public static DouyinTracker getInstance() {
        return Holder.INSTANCE;
    }

    public DouyinTracker() {}

    public void trackActivation(Context context) {
        boolean needCallback = PreferenceStore.getInstance().getBoolean(flagKey, true);
        if(!needCallback) {
            return;
        }
        // Reads the "category" meta-data of the application. Any value other than the expected
        // channel string skips the report.
        if(!"ads-douyin".equals(AppInfoUtils.getMetaData(context.getApplicationContext(), "category"))) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("callback", callbackParam);
        params.put("event_type", "0");
        params.put("imei", DeviceUtil.getDeviceIdNoAbi(context));
        params.put("signature", signature);
        // The request is asynchronous, so trackActivation returns before either callback runs.
        HttpClient.getInstance().request(trackUrl).params(params).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                Log.i("douYinCallback", response);
                // Clearing only after a response stops repeat reports from then on.
                clearFlag();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On error the flag is left as it is, so the next call sends the report again.
                Log.i("douYinCallback", e.toString());
            }
        });
    }

    public final void clearFlag() {
        PreferenceStore.getInstance().putBoolean(flagKey, false);
    }
}
