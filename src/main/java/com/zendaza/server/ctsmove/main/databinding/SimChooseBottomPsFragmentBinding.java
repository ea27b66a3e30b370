/*
 * Exposes five views of layout sim_choose_bottom_ps_fragment: two tabs, their indicators and a
 * content frame, all looked up by id. The binding has no variables and observes no fields, and
 * executeBindings does nothing, so it only supplies view references. inflate goes through
 * DataBindingUtil, and bind wraps a view that is already inflated.
 */
package com.zendaza.server.ctsmove.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zendaza.server.ctsmove.R;

/**
 * Hand-written binding of layout sim_choose_bottom_ps_fragment (what the data binding compiler would generate).
 */
public class SimChooseBottomPsFragmentBinding extends ViewDataBinding {
    @NonNull
    public final TextView tabHot;
    @NonNull
    public final TextView tabMake;
    @NonNull
    public final View tabHotIndicator;
    @NonNull
    public final View tabMakeIndicator;
    @NonNull
    public final FrameLayout flContentLayout;

    public SimChooseBottomPsFragmentBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // Zero means no observable fields have local registration slots.
        super(component, root, 0);
        this.tabHot = root.findViewById(R.id.tab_hot);
        this.tabMake = root.findViewById(R.id.tab_make);
        this.tabHotIndicator = root.findViewById(R.id.tab_hot_indicator);
        this.tabMakeIndicator = root.findViewById(R.id.tab_make_indicator);
        this.flContentLayout = root.findViewById(R.id.fl_content_layout);
        // Clears the root's plain tag. setRootTag then ties this binding to the root so
        // DataBindingUtil can find it again.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // With no dirty state, requestRebind only schedules the empty executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Nothing can be pending because nothing is bound.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables, so every id is reported as not handled.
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
    public static SimChooseBottomPsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SimChooseBottomPsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent false, parent only supplies layout params and the view is not added
        // to it.
        return DataBindingUtil.inflate(inflater, R.layout.sim_choose_bottom_ps_fragment, parent, attachToParent);
    }

    @NonNull
    public static SimChooseBottomPsFragmentBinding bind(@NonNull View view) {
        // The fields come from findViewById on this view, so it must be a root inflated from this
        // layout for them to be filled.
        return new SimChooseBottomPsFragmentBinding(null, view);
    }
}
