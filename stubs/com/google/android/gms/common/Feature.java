/*
 * Stand-in for Google Play services' com.google.android.gms.common.Feature (play-services-basement,
 * which Maven Central does not serve): a named, versioned feature of a Play services API.
 */
package com.google.android.gms.common;

public class Feature {
    private final String name;
    private final int oldVersion;
    private final long version;

    public Feature(String name, int oldVersion, long version) {
        this.name = name;
        this.oldVersion = oldVersion;
        this.version = version;
    }
}
