package com.zenralix.uniads.internal;

import android.app.Activity;

/**
 * Marks activities that only stand in for a caller's activity. Ads cached for one are not
 * recycled when it is destroyed (see AdCacheManager); they leave the cache by expiry.
 */
public class PlaceholderActivity extends Activity {
}
