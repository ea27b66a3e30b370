/*
 * Turns a map of form fields into an OkHttp POST and hands its outcome to a StringCallback.
 * Settings gather on the builder, and build() freezes them into a Request wrapped with the id in a
 * RequestCall. execute enqueues it on OkHttp's dispatcher, and the body, a bad status or an I/O
 * error are each posted to one shared main-looper Handler, tagged with that id so one callback can
 * tell calls apart.
 */
package request;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import callback.StringCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Builds a form POST; {@link #build()} gives the call, {@link RequestCall#execute} sends it in the
 * background and reports on the main thread. A non-2xx answer counts as an error.
 */
public class FormRequestBuilder {
    private final OkHttpClient client;
    private final String url;
    /**
     * Null until params() is called; build() then posts an empty form.
     */
    private Map<String, String> params;
    /**
     * Returned to the callback with each result; 0 unless id() was called.
     */
    private int id;

    public FormRequestBuilder(OkHttpClient client, String url) {
        this.client = client;
        this.url = url;
    }

    public FormRequestBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public FormRequestBuilder id(int id) {
        this.id = id;
        return this;
    }

    public RequestCall build() {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with a null key or value are skipped; e.g. {a=1, b=null} posts only a=1.
                if (entry.getKey() != null && entry.getValue() != null) {
                    body.add(entry.getKey(), entry.getValue());
                }
            }
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        // Each build() makes a new Call, and an OkHttp Call can be enqueued only once, so each
        // RequestCall should be executed once.
        return new RequestCall(client.newCall(request), id);
    }

    public static class RequestCall {
        private static final Handler MAIN = new Handler(Looper.getMainLooper());
        private final Call call;
        private final int id;

        RequestCall(Call call, int id) {
            this.call = call;
            this.id = id;
        }

        public void execute(final StringCallback callback) {
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call c, IOException e) {
                    deliverError(c, e, callback);
                }

                @Override
                public void onResponse(Call c, Response response) {
                    try {
                        // The body is read before the status check; on a non-2xx status it is
                        // dropped and only the code is reported, e.g. a 404 gives
                        // IOException("HTTP 404").
                        final String body = response.body() != null ? response.body().string() : "";
                        if (!response.isSuccessful()) {
                            deliverError(c, new IOException("HTTP " + response.code()), callback);
                            return;
                        }
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onResponse(body, id);
                                }
                            }
                        });
                    } catch (IOException e) {
                        deliverError(c, e, callback);
                    } finally {
                        // Releases the response whether the body was delivered, failed to read or
                        // had a bad status.
                        response.close();
                    }
                }
            });
        }

        /**
         * A cancelled OkHttp call ends in onFailure, so the callback still receives onError.
         */
        public void cancel() {
            call.cancel();
        }

        /**
         * Both error paths end here, so errors reach the callback on the main thread with the call
         * and this id.
         */
        private void deliverError(final Call c, final Exception e, final StringCallback callback) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(c, e, id);
                    }
                }
            });
        }
    }
}
