package com.zenralix.uniads.internal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A fragment that shows an ad's view, for callers that take ads as fragments. The view is
 * moved into the fragment's container when the fragment creates its view and taken out again
 * when the view is destroyed.
 */
public class ExpressFragment extends Fragment {
    private View adView;

    public static ExpressFragment create(View adView) {
        ExpressFragment fragment = new ExpressFragment();
        fragment.adView = adView;
        return fragment;
    }

    protected void setAdView(View adView) {
        this.adView = adView;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        if (adView != null) {
            AdUtils.removeFromParent(adView);
            frame.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return frame;
    }

    @Override
    public void onDestroyView() {
        if (adView != null) {
            AdUtils.removeFromParent(adView);
        }
        super.onDestroyView();
    }
}
