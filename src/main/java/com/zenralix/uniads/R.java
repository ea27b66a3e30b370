package com.zenralix.uniads;

/**
 * Resource ids of the ad SDK, taken from the app's resources. Only {@code id} is nested here:
 * {@code R$xml} and {@code R$layout} of this package are top-level classes.
 */
public final class R {
    private R() {
    }

    public static final class id {
        public static final int ks_container_id = com.zendaza.server.ctsmove.R.id.ks_container_id;

        private id() {
        }
    }
}
