package com.zenralix.uniads.baidu2;

import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.zenralix.uniads.ClassRegistry;
import com.zenralix.uniads.internal.AdEventDispatcher;

/**
 * The view of a Baidu content (news feed) ad. The Baidu content feed is not available in this
 * build, so the view is a plain empty container that takes the theme the caller asked for.
 */
public class BaiduContentExpressView {
    private FrameLayout view;

    public BaiduContentExpressView(BaiduContentExpressAds ads, String placementId, int timeoutMsec, int viewOption,
            AdEventDispatcher callbacks, boolean fragmentMode) {
        view = new FrameLayout(ads.getContext());
    }

    public View getView() {
        return view;
    }

    /** The feed has no icon to place. */
    public void setIconPosition(ClassRegistry.IconPosition position) {
    }

    /** Background and text colours as colour resource ids; the empty container takes the background. */
    public void setThemeColors(int backgroundColorRes, int textColorRes) {
        if (view != null) {
            view.setBackgroundColor(ContextCompat.getColor(view.getContext(), backgroundColorRes));
        }
    }

    public void recycle() {
        if (view != null) {
            view.removeAllViews();
            view = null;
        }
    }
}
