/*
 * Stand-in for Google Play services' GoogleApiClient.ConnectionCallbacks (the served
 * play-services-base holds it only under its own name), under the obfuscated name signin.* uses.
 * Nothing calls its members.
 */
package com.google.android.gms.common.api;

public interface d_2 {
}
