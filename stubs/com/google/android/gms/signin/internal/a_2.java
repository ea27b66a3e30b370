/*
 * Stand-in for Google Play services' com.google.android.gms.signin.internal.SignInClientImpl
 * (the served play-services-base holds it only under its own name), under the obfuscated name
 * signin.SignInClientBuilder builds. It keeps what it is built with; Google's sign-in service is not
 * reached, and nothing calls its members.
 */
package com.google.android.gms.signin.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.a_2.f;
import com.google.android.gms.common.api.d_2;
import com.google.android.gms.common.api.e_2;
import com.google.android.gms.common.internal.ClientSettings;

import signin.SignInOptions;

public class a_2 implements f {
    private final Context context;
    private final Looper looper;
    private final boolean requiresSignIn;
    private final ClientSettings settings;
    private final SignInOptions options;
    private final d_2 connectionCallbacks;
    private final e_2 connectionFailedListener;

    public a_2(Context context, Looper looper, boolean requiresSignIn, ClientSettings settings,
            SignInOptions options, d_2 connectionCallbacks, e_2 connectionFailedListener) {
        this.context = context;
        this.looper = looper;
        this.requiresSignIn = requiresSignIn;
        this.settings = settings;
        this.options = options;
        this.connectionCallbacks = connectionCallbacks;
        this.connectionFailedListener = connectionFailedListener;
    }
}
