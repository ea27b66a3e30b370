/*
 * Stand-in for Google Play services' com.google.android.gms.signin.internal.SignInRequest
 * (the served play-services-base holds no class of that name), under the obfuscated name
 * signin.SignInClient uses. Nothing builds one.
 */
package com.google.android.gms.signin.internal;

public final class d_2 {
}
