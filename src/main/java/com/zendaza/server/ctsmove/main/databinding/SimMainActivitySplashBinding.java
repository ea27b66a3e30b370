/*
 * Finds the three views of the splash layout, an app-name text, a logo image and a container
 * frame, and keeps them as fields. Before tagging root with this binding, the constructor clears
 * root's plain tag. No variables exist, so setVariable rejects all ids and executeBindings does
 * nothing. Create the binding with inflate, or with bind on an existing tree.
 */
package com.zendaza.server.ctsmove.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zendaza.server.ctsmove.R;

/**
 * Hand-written binding of layout sim_main_activity_splash (what the data binding compiler would generate).
 */
public class SimMainActivitySplashBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvAppName;
    @NonNull
    public final ImageView ivHuaweiLogo;
    @NonNull
    public final FrameLayout splashContainer;

    public SimMainActivitySplashBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        this.tvAppName = root.findViewById(R.id.tv_app_name);
        this.ivHuaweiLogo = root.findViewById(R.id.iv_huawei_logo);
        this.splashContainer = root.findViewById(R.id.splash_container);
        // Clears root's plain tag. setRootTag stores the binding under a separate keyed tag, so
        // the two values do not overwrite each other.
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
        // No dirty state exists, so this is always false.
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
    public static SimMainActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SimMainActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // DataBindingUtil inflates the splash layout into parent if attachToParent is true and
        // parent is non-null. Otherwise it returns a detached tree.
        return DataBindingUtil.inflate(inflater, R.layout.sim_main_activity_splash, parent, attachToParent);
    }

    @NonNull
    public static SimMainActivitySplashBinding bind(@NonNull View view) {
        return new SimMainActivitySplashBinding(null, view);
    }
}
