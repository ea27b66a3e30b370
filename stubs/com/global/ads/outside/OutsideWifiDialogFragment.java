// Stand-in for the outside-popup ads library (com.global.ads): com.global.ads.outside.OutsideWifiDialogFragment,
// the popup shown when Wi-Fi connects; a plain layout holding the ad view.
package com.global.ads.outside;

import android.os.Bundle;
import android.view.View;

public class OutsideWifiDialogFragment extends OutsideDialogFragment {

    public static OutsideWifiDialogFragment newInstance(String packageName, View adsView) {
        OutsideWifiDialogFragment fragment = new OutsideWifiDialogFragment();
        Bundle args = new Bundle();
        args.putString("package_name", packageName);
        fragment.setArguments(args);
        fragment.adsView = adsView;
        return fragment;
    }
}
