/*
 * Finds an ads container and three MainChooseBottomTab widgets of the bottom-tab activity layout
 * and exposes them as final fields. The constructor clears root's plain tag before setRootTag
 * stores this binding on it. No variables or observed fields exist, so each binding hook returns
 * without effect, and the activity drives the tabs through these fields. Get an instance from
 * inflate or bind.
 */
package com.zendaza.server.ctsmove.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.home.widget.MainChooseBottomTab;

/**
 * Hand-written binding of layout sim_main_choose_bottom_tab_activity (what the data binding compiler would generate).
 */
public class SimMainChooseBottomTabActivityBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout flAdsContainer;
    @NonNull
    public final MainChooseBottomTab tabVideo;
    @NonNull
    public final MainChooseBottomTab tabPs;
    @NonNull
    public final MainChooseBottomTab tabMe;

    public SimMainChooseBottomTabActivityBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        this.flAdsContainer = root.findViewById(R.id.fl_ads_container);
        // findViewById is generic here, so a view under tab_video, tab_ps or tab_me that is not a
        // MainChooseBottomTab makes this assignment throw ClassCastException.
        this.tabVideo = root.findViewById(R.id.tab_video);
        this.tabPs = root.findViewById(R.id.tab_ps);
        this.tabMe = root.findViewById(R.id.tab_me);
        // Removes root's plain tag. setRootTag then puts the binding under its own key, so the two
        // do not collide.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // No dirty state is kept, so rebinds never have pending work.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @NonNull
    public static SimMainChooseBottomTabActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SimMainChooseBottomTabActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates through DataBindingUtil by layout id. A null parent ignores attachToParent.
        return DataBindingUtil.inflate(inflater, R.layout.sim_main_choose_bottom_tab_activity, parent, attachToParent);
    }

    @NonNull
    public static SimMainChooseBottomTabActivityBinding bind(@NonNull View view) {
        return new SimMainChooseBottomTabActivityBinding(null, view);
    }
}
