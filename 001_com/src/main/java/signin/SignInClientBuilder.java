/*
 * The builder for the public sign-in API. It casts the options argument to SignInOptions, uses
 * SignInOptions.DEFAULT when the argument is null, and returns a new a_2 built from the given
 * context, looper, settings and callbacks.
 */
package signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.ClientSettings;

/**
 * Builder for client.
 */
final class SignInClientBuilder extends com.google.android.gms.common.api.a_2.a_3 {
    SignInClientBuilder() {
    }

    @Override
    public final com.google.android.gms.common.api.a_2.f a(Context context, Looper looper, ClientSettings gmsClientSignInSettings, Object options, com.google.android.gms.common.api.d_2 connectionCallbacks, com.google.android.gms.common.api.e_2 connectionFailedListener) {
        // A non-null options object of any other type fails here with ClassCastException.
        SignInOptions signInOptions = (SignInOptions) options;
        if (signInOptions == null) {
            signInOptions = SignInOptions.DEFAULT;
        }

        return new com.google.android.gms.signin.internal.a_2(context, looper,
                true,
                gmsClientSignInSettings, signInOptions, connectionCallbacks, connectionFailedListener);
    }
}
