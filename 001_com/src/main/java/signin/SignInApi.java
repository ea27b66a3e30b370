/*
 * Holds the client keys and builders for two sign-in APIs and builds both API descriptors in the
 * static block when the class is first loaded. Each descriptor pairs a name with one builder and
 * one key.
 */
package signin;

import com.google.android.gms.common.api.Scope;

/**
 * Client keys and client builders of the sign-in APIs.
 */
public final class SignInApi {
    private static final com.google.android.gms.common.api.a_2.g_2<com.google.android.gms.signin.internal.a_2> clientKey = new com.google.android.gms.common.api.a_2.g_2<>();
    private static final com.google.android.gms.common.api.a_2.g_2<com.google.android.gms.signin.internal.a_2> internalClientKey = new com.google.android.gms.common.api.a_2.g_2<>();
    public static final com.google.android.gms.common.api.a_2.a_3<com.google.android.gms.signin.internal.a_2, SignInOptions> clientBuilder = new SignInClientBuilder();
    private static final com.google.android.gms.common.api.a_2.a_3<com.google.android.gms.signin.internal.a_2, Object> internalClientBuilder = new InternalClientBuilder();

    static {
        new Scope("profile");
        new Scope("email");

        // The public SignIn.API gets SignInClientBuilder and the internal one gets the throwing
        // InternalClientBuilder, each with its own key instance.
        new com.google.android.gms.common.api.a_2<>("SignIn.API", clientBuilder, clientKey);
        new com.google.android.gms.common.api.a_2<>("SignIn.INTERNAL_API", internalClientBuilder, internalClientKey);
    }
}
