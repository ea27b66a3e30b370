/*
 * Gives typed access to the ad-setup page's back button and programme-setting row. It has no
 * variables and no observables. Its binding cycle only sets and clears the dirty flag, so nothing
 * is written to the views.
 */
package com.zendaza.server.ctsmove.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zendaza.server.ctsmove.R;

/**
 * Hand-written binding of layout sim_more_activity_main_ad_setup (what the data binding compiler would generate).
 */
public class SimMoreActivityMainAdSetupBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backBtn;
    @NonNull
    public final LinearLayout llProgrammeSetting;
    private boolean dirty = true;

    public SimMoreActivityMainAdSetupBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // Zero observable slots, since nothing here is observed.
        super(component, root, 0);
        this.backBtn = root.findViewById(R.id.back_btn);
        this.llProgrammeSetting = root.findViewById(R.id.ll_programme_setting);
        root.setTag(null);
        // The layout's tag is cleared, then the root is tagged with this binding so
        // DataBindingUtil can find it from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        // Schedules executeBindings for a later pass instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // This layout takes no variables, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only the flag is cleared, so hasPendingBindings reports false afterwards.
            dirty = false;
        }
    }

    @NonNull
    public static SimMoreActivityMainAdSetupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SimMoreActivityMainAdSetupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing a null parent and false leaves the inflated view unattached, which is what the
        // one-argument form does.
        return DataBindingUtil.inflate(inflater, R.layout.sim_more_activity_main_ad_setup, parent, attachToParent);
    }

    @NonNull
    public static SimMoreActivityMainAdSetupBinding bind(@NonNull View view) {
        return new SimMoreActivityMainAdSetupBinding(null, view);
    }
}
