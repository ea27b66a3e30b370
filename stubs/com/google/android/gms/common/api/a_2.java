/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.Api (the served
 * play-services-base holds it only under its own names), under the obfuscated names signin.* uses:
 * a_2 = Api, a_3 = AbstractClientBuilder, f = Client, g_2 = ClientKey, d_2 = ApiOptions. An API is
 * a name, the builder of its client and the key the client is kept under.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.ClientSettings;

public final class a_2<O> {
    private final String name;
    private final a_3<?, O> clientBuilder;
    private final g_2<?> clientKey;

    public <C extends f> a_2(String name, a_3<C, O> clientBuilder, g_2<C> clientKey) {
        this.name = name;
        this.clientBuilder = clientBuilder;
        this.clientKey = clientKey;
    }

    /** A connected client of an API. */
    public interface f {
    }

    /** The options an API is set up with. */
    public interface d_2 {
    }

    /** The key a built client is kept under. */
    public static final class g_2<C extends f> {
    }

    /** Builds an API's client from its options. */
    public abstract static class a_3<C extends f, O> {
        public abstract C a(Context context, Looper looper, ClientSettings settings, O options,
                com.google.android.gms.common.api.d_2 connectionCallbacks, e_2 connectionFailedListener);
    }
}
