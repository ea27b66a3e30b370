/*
 * Extends f with a connect call and a requestSignIn call that takes a d_2 request.
 */
package signin;

public interface SignInClient extends com.google.android.gms.common.api.a_2.f {
    public void connect();

    public void requestSignIn(com.google.android.gms.signin.internal.d_2 request);
}
