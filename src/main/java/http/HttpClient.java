package http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import request.FormRequestBuilder;

/**
 * Small form-post client over OkHttp (the shape of okhttputils that the trackers use):
 * {@code HttpClient.getInstance().request(url).params(map).build().execute(callback)}.
 */
public class HttpClient {
    private static final HttpClient INSTANCE = new HttpClient();

    private final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    private HttpClient() {
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * A form POST to {@code url}.
     */
    public FormRequestBuilder request(String url) {
        return new FormRequestBuilder(okHttpClient, url);
    }
}
