/*
 * Stand-in for Google Play services' com.google.android.gms.signin.internal.SignInRequest
 * (play-services-base, not served by Maven Central), under the obfuscated name signin.SignInClient
 * uses. Nothing builds one.
 */
package com.google.android.gms.signin.internal;

public final class d_2 {
}
