/*
 * The client builder for the internal sign-in API, whose method a always throws NoSuchMethodError,
 * so any attempt to create a client through it fails at once.
 */
package signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.ClientSettings;

/**
 * Builder for the internal API; building a client is not supported.
 */
final class InternalClientBuilder extends com.google.android.gms.common.api.a_2.a_3 {
    InternalClientBuilder(){
    }

    @Override
    public final com.google.android.gms.common.api.a_2.f a(Context context, Looper looper, ClientSettings gmsClientSignInSettings, Object ignore, com.google.android.gms.common.api.d_2 connectionCallbacks, com.google.android.gms.common.api.e_2 connectionFailedListener) {
        throw new NoSuchMethodError();
    }
}
