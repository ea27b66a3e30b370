/*
 * Each call opens its own HttpURLConnection, writes the encoded request, and reads the reply into
 * a Response, closing the connection on every path. No state is shared between calls. HTTP
 * statuses and malformed replies come back as a failed Response, so callers check isSuccess()
 * instead of catching exceptions. I/O failures and a response type that reflection cannot
 * instantiate are thrown. The call blocks on the network, which Android does not allow on the main
 * thread.
 */
package com.zenralix.matrix;

import android.content.Context;

import com.google.protobuf.nano.MessageNano;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a protobuf-nano request to a server and reads the reply as the given message type.
 * Network failures throw; an HTTP error or an unreadable reply gives an unsuccessful Response.
 */
public final class ProtoHttpClient {
    /**
     * Used as both the connect timeout and the read timeout. The read timeout applies to each
     * read, so a slow but steady reply can take longer than 15 s in total.
     */
    private static final int TIMEOUT_MS = 15000;

    private ProtoHttpClient() {
    }

    /**
     * The HTTP status and, when the server answered 200 with a readable message, that message.
     */
    public static final class Response<T extends MessageNano> {
        private final int code;
        private final String message;
        private final T body;

        Response(int code, String message, T body) {
            this.code = code;
            this.message = message;
            this.body = body;
        }

        /**
         * Success depends only on a body being present, so a 200 whose bytes do not parse counts
         * as a failure with code 200.
         */
        public boolean isSuccess() {
            return body != null;
        }

        public int getCode() {
            return code;
        }

        /**
         * Why the call failed (HTTP status line or parse error), or "OK".
         */
        public String getMessage() {
            return message;
        }

        /**
         * Null unless isSuccess().
         */
        public T getBody() {
            return body;
        }
    }

    public static <T extends MessageNano> Response<T> post(Context context, String url, MessageNano request,
                                                            Class<T> responseType) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-protobuf");
            connection.setRequestProperty("X-Package", context.getPackageName());
            byte[] payload = MessageNano.toByteArray(request);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(payload);
            }
            // Blocks until the status line arrives; this is where a refused or timed-out
            // connection surfaces as an IOException.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                // The body of a non-200 reply is never read; the message becomes the status and
                // its reason, e.g. "404 Not Found".
                return new Response<>(code, code + " " + connection.getResponseMessage(), null);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at end of stream, which ends the copy.
                while ((n = in.read(buffer)) > 0) {
                    bytes.write(buffer, 0, n);
                }
            }
            try {
                // responseType needs a no-argument constructor that reflection can call; the reply
                // bytes are merged into that fresh instance.
                T body = MessageNano.mergeFrom(responseType.getDeclaredConstructor().newInstance(), bytes.toByteArray());
                return new Response<>(code, "OK", body);
            } catch (IOException e) {
                // InvalidProtocolBufferNanoException is an IOException, so a malformed reply lands
                // here and is returned as a failure rather than thrown.
                return new Response<>(code, "unreadable reply: " + e.getMessage(), null);
            } catch (ReflectiveOperationException e) {
                // A type that cannot be instantiated is a caller error, so it is thrown unchecked
                // instead of being reported like a server failure.
                throw new IllegalArgumentException("cannot create " + responseType.getName(), e);
            }
        } finally {
            // Runs on the early non-200 return and on exceptions too.
            connection.disconnect();
        }
    }
}
