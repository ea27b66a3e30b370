/*
 * Binds the about page in sim_more_activity_about: share and version rows, the version text, two
 * terms links and an included toolbar that has its own binding. A dirty flag is set by
 * invalidateAll (which both setViewModel and the constructor call) and cleared by executeBindings.
 * When executeBindings runs with a view model present, it copies that model's versionCode into
 * tvAboutVersion. The toolbar's view model is not kept here: both of its accessors pass straight
 * through to the nested toolbar binding.
 */
package com.zendaza.server.ctsmove.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.customer.ui.ToolBarViewModelV1;
import com.zendaza.server.ctsmove.main.databinding.SimLayoutToolbarV1Binding;
import com.zendaza.server.ctsmove.main.setting.ui.AboutViewModel;

/**
 * Hand-written binding of layout sim_more_activity_about (what the data binding compiler would generate).
 * Shows the view model's versionCode label.
 */
public class SimMoreActivityAboutBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout llShare;
    @NonNull
    public final LinearLayout llVersion;
    @NonNull
    public final TextView tvAboutVersion;
    @NonNull
    public final TextView tvTermsService;
    @NonNull
    public final TextView tvTermsPolicy;
    /**
     * The included toolbar's binding, built with SimLayoutToolbarV1Binding.bind on the view with
     * id toolbar; that view must exist for the bind to get a view.
     */
    @NonNull
    public final SimLayoutToolbarV1Binding toolbar;
    @Nullable
    private AboutViewModel mViewModel;
    /**
     * True from the start and again after each invalidateAll, false after executeBindings, so
     * hasPendingBindings shows whether the version text still needs to be set.
     */
    private boolean dirty = true;

    public SimMoreActivityAboutBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        this.llShare = root.findViewById(R.id.ll_share);
        this.llVersion = root.findViewById(R.id.ll_version);
        this.tvAboutVersion = root.findViewById(R.id.tv_about_version);
        this.tvTermsService = root.findViewById(R.id.tv_terms_service);
        this.tvTermsPolicy = root.findViewById(R.id.tv_terms_policy);
        this.toolbar = SimLayoutToolbarV1Binding.bind(root.findViewById(R.id.toolbar));
        // Clears the root's plain tag, and setRootTag then records this binding on the root for
        // DataBindingUtil.getBinding.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replacing the model, or passing null, marks the binding dirty and asks for a rebind, so the
     * version text follows the new model on the next pass.
     */
    public void setViewModel(@Nullable AboutViewModel viewModel) {
        this.mViewModel = viewModel;
        invalidateAll();
    }

    @Nullable
    public AboutViewModel getViewModel() {
        return mViewModel;
    }

    public void setToolbarViewModel(@Nullable ToolBarViewModelV1 toolbarViewModel) {
        // Hands the model to the nested toolbar binding; this binding keeps no copy and does not
        // mark itself dirty.
        toolbar.setToolbarViewModel(toolbarViewModel);
    }

    @Nullable
    public ToolBarViewModelV1 getToolbarViewModel() {
        return toolbar.getToolbarViewModel();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // Id 15 is the only accepted variable; the cast throws ClassCastException for an object
        // that is not an AboutViewModel, while null goes through and clears the model.
        if (variableId == 15) {
            setViewModel((AboutViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears the flag before reading the model, so an invalidateAll that arrives during the
        // read sets it again and the change is not lost.
        synchronized (this) {
            dirty = false;
        }
        // Reads the field once into a local, so the null check and the read of versionCode use the
        // same model even if setViewModel runs on another thread.
        AboutViewModel model = mViewModel;
        // With no model the text keeps whatever it showed before; it is not cleared. Nothing here
        // listens to versionCode, so a later change to it shows only after another setViewModel or
        // invalidateAll.
        if (model != null) {
            tvAboutVersion.setText(model.versionCode.get());
        }
    }

    @NonNull
    public static SimMoreActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SimMoreActivityAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.sim_more_activity_about, parent, attachToParent);
    }

    @NonNull
    public static SimMoreActivityAboutBinding bind(@NonNull View view) {
        return new SimMoreActivityAboutBinding(null, view);
    }
}
