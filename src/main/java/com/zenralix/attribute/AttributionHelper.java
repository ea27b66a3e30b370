package com.zenralix.attribute;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Install attribution (where the install came from), as the attribution service reported it and
 * this install stored it. reset() drops the stored result so that it is fetched again; until
 * the service has answered there is none.
 */
public final class AttributionHelper {
    private static final String FILE = "attribution";
    private static final String KEY_INFO = "attribution_info";

    private AttributionHelper() {
    }

    /**
     * One attribution result.
     */
    public static class AttributionInfo {
        public String mediaSource;
        public String channel;
        public String campaign;
        public String adGroup;
        public String creative;
        public String clickTime;
        public String installTime;
        /** Further key/value pairs of the result, or null. */
        public JSONObject extras;

        static AttributionInfo fromJson(JSONObject json) {
            AttributionInfo info = new AttributionInfo();
            info.mediaSource = json.optString("media_source", null);
            info.channel = json.optString("channel", null);
            info.campaign = json.optString("campaign", null);
            info.adGroup = json.optString("ad_group", null);
            info.creative = json.optString("creative", null);
            info.clickTime = json.optString("click_time", null);
            info.installTime = json.optString("install_time", null);
            info.extras = json.optJSONObject("extras");
            return info;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Null while no attribution result is stored.
     */
    public static AttributionInfo getAttribution(Context context) {
        String stored = prefs(context).getString(KEY_INFO, null);
        if (TextUtils.isEmpty(stored)) {
            return null;
        }
        try {
            return AttributionInfo.fromJson(new JSONObject(stored));
        } catch (JSONException e) {
            return null;
        }
    }

    public static void reset() {
        Context context = com.jalritec.module_base.BaseApp.getAppContext();
        if (context != null) {
            prefs(context).edit().remove(KEY_INFO).apply();
        }
    }
}
