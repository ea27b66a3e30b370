// Stand-in for the outside-popup ads library (com.global.ads): com.global.ads.outside.power.OutsidePowerDialogFragment,
// the popup shown when the charger is connected; a plain layout holding the ad view.
package com.global.ads.outside.power;

import android.view.View;

import com.global.ads.outside.OutsideDialogFragment;

public class OutsidePowerDialogFragment extends OutsideDialogFragment {

    public static OutsidePowerDialogFragment newInstance(View adsView) {
        OutsidePowerDialogFragment fragment = new OutsidePowerDialogFragment();
        fragment.adsView = adsView;
        return fragment;
    }
}
