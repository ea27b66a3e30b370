/*
 * Fetches a customer-service token by posting a form to the server named in the manifest plus
 * "/customer/token" and parsing the body with Gson into ALiResponse. serverUrl reads and trims the
 * address on every call, and requestToken turns every failure, from a missing address to a bad
 * answer, into null.
 */
package api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.zendaza.server.ctsmove.main.GlobalApplication;

import java.util.concurrent.TimeUnit;

import model.ALiResponse;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Client of the customer-service token server, which trades a logged-in user for a web-chat
 * token. The server's address is the manifest meta-data {@link #META_SERVER_URL}; without it,
 * or when the call fails, {@link #requestToken} answers null.
 */
public final class AliTokenApi {
    /**
     * Manifest meta-data naming the token server, e.g. http://127.0.0.1:8090.
     */
    public static final String META_SERVER_URL = "com.zendaza.server.ctsmove.CUSTOMER_SERVER_URL";

    /**
     * One client is shared by all calls, with 15-second connect and read timeouts.
     */
    private static final OkHttpClient HTTP = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    private AliTokenApi() {
    }

    /**
     * Blocking; call it off the main thread.
     */
    public static ALiResponse requestToken(String userId, String nickName, String apiToken) {
        String server = serverUrl(GlobalApplication.getContext());
        if (server == null) {
            return null;
        }
        // Null fields are left out of the form rather than sent empty.
        FormBody.Builder body = new FormBody.Builder();
        if (userId != null) {
            body.add("user_id", userId);
        }
        if (nickName != null) {
            body.add("nickname", nickName);
        }
        Request.Builder request = new Request.Builder().url(server + "/customer/token").post(body.build());
        if (apiToken != null) {
            // The token is sent as a Bearer credential only when given.
            request.header("Authorization", "Bearer " + apiToken);
        }
        // The response is closed even on early return; any exception, including a parse error,
        // yields null like a failed status.
        try (Response response = HTTP.newCall(request.build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return new Gson().fromJson(response.body().string(), ALiResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    private static String serverUrl(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                return null;
            }
            String url = info.metaData.getString(META_SERVER_URL);
            // An empty value counts as unset.
            if (url == null || url.isEmpty()) {
                return null;
            }
            return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
