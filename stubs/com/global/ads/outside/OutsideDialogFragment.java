// Stand-in for the outside-popup ads library (com.global.ads): com.global.ads.outside.OutsideDialogFragment,
// the popup shown after an app install (type 4) or uninstall (type 2). It is a plain layout holding
// the ad view.
package com.global.ads.outside;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class OutsideDialogFragment extends Fragment {
    protected View adsView;

    public static OutsideDialogFragment newInstance(int type, String packageName, View adsView) {
        OutsideDialogFragment fragment = new OutsideDialogFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("package_name", packageName);
        fragment.setArguments(args);
        fragment.adsView = adsView;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        if (adsView != null) {
            if (adsView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adsView.getParent()).removeView(adsView);
            }
            frame.addView(adsView);
        }
        return frame;
    }
}
