package com.zenralix.uniads;

import adpage.AdCallback;

/**
 * Ads that need the load session (extras, activity, fragment mode) when handed to the caller.
 */
public interface AdLifecycleListener {
    void onAttach(AdCallback<? extends Ad> session);
}
