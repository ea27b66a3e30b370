/*
 * Binds sim_more_activity_ad_setup: a back button, the ad switch row, its on/off image and a
 * status text, each found by id once. No variables are accepted. A dirty flag goes true in
 * invalidateAll and false in executeBindings, which writes nothing to the views, so this class
 * only hands out view references and reports whether a rebind is pending.
 */
package com.zendaza.server.ctsmove.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zendaza.server.ctsmove.R;

/**
 * Hand-written binding of layout sim_more_activity_ad_setup (what the data binding compiler would generate).
 */
public class SimMoreActivityAdSetupBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backBtn;
    @NonNull
    public final LinearLayout llAdSwitch;
    @NonNull
    public final ImageView ivAdSettingOpen;
    @NonNull
    public final TextView tvSettingSwitch;
    /**
     * True until the first executeBindings; each later invalidateAll sets it true again.
     */
    private boolean dirty = true;

    /**
     * Each field is null if the layout has no view with its id.
     */
    public SimMoreActivityAdSetupBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        this.backBtn = root.findViewById(R.id.back_btn);
        this.llAdSwitch = root.findViewById(R.id.ll_ad_switch);
        this.ivAdSettingOpen = root.findViewById(R.id.iv_ad_setting_open);
        this.tvSettingSwitch = root.findViewById(R.id.tv_setting_switch);
        // Clears the root's plain tag before setRootTag stores this binding on the view for
        // DataBindingUtil.getBinding.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Set under the lock before the rebind request, so hasPendingBindings is already true
            // as soon as this method returns.
            dirty = true;
        }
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
        // The layout declares no variables, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears the flag under the same lock that invalidateAll uses, so an invalidate from
        // another thread ends up either before this clear or after it.
        synchronized (this) {
            dirty = false;
        }
    }

    @NonNull
    public static SimMoreActivityAdSetupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SimMoreActivityAdSetupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent false, the parent only supplies layout params and the view is
        // returned unattached.
        return DataBindingUtil.inflate(inflater, R.layout.sim_more_activity_ad_setup, parent, attachToParent);
    }

    @NonNull
    public static SimMoreActivityAdSetupBinding bind(@NonNull View view) {
        // Makes a new binding on each call, with a null DataBindingComponent, and re-tags the root
        // with it.
        return new SimMoreActivityAdSetupBinding(null, view);
    }
}
