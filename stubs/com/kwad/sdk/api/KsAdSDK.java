// Stand-in for Kuaishou ad SDK: com.kwad.sdk.api.KsAdSDK, only the member the app calls.
package com.kwad.sdk.api;

public final class KsAdSDK {
    private static int themeMode;

    private KsAdSDK() {
    }

    /** 0 = light, 1 = dark, as the caller sets it for content ads. */
    public static void setThemeMode(int mode) {
        themeMode = mode;
    }
}
