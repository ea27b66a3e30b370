package com.zenralix.uniads;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * An ad the caller places itself, as a view or as a fragment (splash, native, content).
 */
public interface DisplayAd extends Ad {
    View getAdsView();

    Fragment getAdsFragment();
}
