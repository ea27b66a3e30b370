/*
 * Sends an activation report to a tracking server, but only for builds whose manifest meta-data
 * marks the ads-douyin channel. A stored preference flag gates the request. The flag reads as true
 * until cleared, and it is cleared only after a response arrives, so a failed attempt is repeated
 * on the next call. The single instance is created lazily through a holder class.
 */
package com.zendaza.server.ctsmove.main.tools;

import android.content.Context;
import android.util.Log;

import com.zendaza.server.ctsmove.common.utils.AppInfoUtils;
import com.zendaza.server.ctsmove.common.utils.DeviceUtil;

import java.util.HashMap;

import prefs.PreferenceStore;
import http.HttpClient;
import okhttp3.Call;
import callback.StringCallback;

public class DouyinCallbackTracker {

    public static DouyinCallbackTracker getInstance() {
        return DouyinCallbackTracker.SingletonHolder.INSTANCE;
    }

    private DouyinCallbackTracker() {
    }

    /**
     * Once this is false, reportActivation does nothing for as long as the stored preference
     * lasts.
     */
    private void disableCallback() {
        PreferenceStore.getInstance().putBoolean("callbackAd", false);
    }

    public void reportActivation(Context context) {
        // A missing key reads as true, so the first call after install goes ahead.
        if (PreferenceStore.getInstance().getBoolean("callbackAd", true)) {
            String channel = AppInfoUtils.getMetaData(context.getApplicationContext(), "category");
            if ("ads-douyin".equals(channel)) {
                HashMap<String, String> params = new HashMap<String, String>();

                params.put("callback", "CKPwtpbS1vkCELPwtpbS1vkCGIGoicv5ASDpoYbI4QEoh6CSwNLW-QIwDDgBQiIyMDIwMDMxNjE3NDkzNDAxMDAxNDA0NzAyMTIwNTlBMkZESAFQAA==");
                params.put("event_type", "0");

                String deviceId = DeviceUtil.getDeviceIdNoAbi(context);
                params.put("imei", deviceId);
                String signature = "YOUR_SIGNATURE";
                params.put("signature", signature);
                // The endpoint is the tracker_server_url meta-data value with /track/activate/
                // appended.
                HttpClient.getInstance().request(AppInfoUtils.getMetaData(context.getApplicationContext(), "tracker_server_url") + "/track/activate/").params(params).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The flag stays true here, so the report is tried again on the next
                        // reportActivation call.
                        Log.i("douYinCallback", e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Any response, whatever its body, counts as delivered and turns off
                        // further reports.
                        Log.i("douYinCallback", response);
                        DouyinCallbackTracker.this.disableCallback();
                    }
                });
            }
        }
    }

    /**
     * The instance is built when this holder class is first initialized, which happens on the
     * first getInstance call. The JVM's class initialization makes that creation happen once even
     * across threads.
     */
    private static class SingletonHolder {
        private static final DouyinCallbackTracker INSTANCE = new DouyinCallbackTracker();
    }
}
