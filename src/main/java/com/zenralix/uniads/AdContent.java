package com.zenralix.uniads;

import android.app.Activity;

/**
 * An ad the caller shows full screen over an activity (interstitial, full-screen or reward video).
 */
public interface AdContent extends Ad {
    void show(Activity activity);
}
