/*
 * Stand-in for Google Play services' GoogleApiClient.OnConnectionFailedListener (play-services-base,
 * not served by Maven Central), under the obfuscated name signin.* uses. Nothing calls its members.
 */
package com.google.android.gms.common.api;

public interface e_2 {
}
