/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.Scope (play-services-basement,
 * not served by Maven Central): an OAuth scope, by its URI.
 */
package com.google.android.gms.common.api;

public final class Scope {
    private final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }
}
