// Stand-in for the outside-popup ads library (com.global.ads): com.global.ads.internal.AdsConstants,
// the trigger types of an outside popup.
package com.global.ads.internal;

public final class AdsConstants {
    private AdsConstants() {
    }

    public static final class TriggerType {
        public static final int WIFI = 1;
        public static final int APP_UNINSTALL = 2;
        public static final int POWER = 3;
        public static final int APP_INSTALL = 4;

        private TriggerType() {
        }
    }
}
