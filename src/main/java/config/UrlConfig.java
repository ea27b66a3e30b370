package config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zendaza.server.ctsmove.main.GlobalApplication;

/**
 * Address of the template server. The base comes from the manifest meta-data
 * {@value #META_SERVER_URL} (e.g. "http://127.0.0.1:8080"); paths such as "/p_tu/get_templates"
 * are appended to it.
 */
public class UrlConfig {
    public static final String META_SERVER_URL = "server_base_url";

    private static String baseUrl;

    /**
     * The server base without a trailing slash, or "" when the manifest names none.
     */
    public static synchronized String getBaseUrl() {
        if (baseUrl == null) {
            baseUrl = readBaseUrl(GlobalApplication.getContext());
        }
        return baseUrl;
    }

    public static String buildUrl(String path) {
        String base = getBaseUrl();
        if (path == null || path.isEmpty()) {
            return base;
        }
        return path.startsWith("/") ? base + path : base + "/" + path;
    }

    private static String readBaseUrl(Context context) {
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            String value = metaData == null ? null : metaData.getString(META_SERVER_URL);
            if (value == null) {
                return "";
            }
            while (value.endsWith("/")) {
                value = value.substring(0, value.length() - 1);
            }
            return value;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
