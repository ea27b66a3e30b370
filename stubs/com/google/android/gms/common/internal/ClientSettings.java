/*
 * Stand-in for Google Play services' com.google.android.gms.common.internal.ClientSettings
 * (play-services-base, not served by Maven Central): the settings a Play services client is built
 * with. The sign-in builders (signin.*) only pass it on.
 */
package com.google.android.gms.common.internal;

public final class ClientSettings {
}
