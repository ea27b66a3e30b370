/*
 * Binds sim_more_activity_alicustomer: a WebView, a progress bar and an included toolbar that has
 * its own binding. It stores a CustomerViewModel, and setting one marks the binding dirty and asks
 * for a rebind, but executeBindings only clears that flag, so the model never reaches a view from
 * this class. The toolbar's view model passes straight through to the nested toolbar binding and
 * is not stored here.
 */
package com.zendaza.server.ctsmove.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.customer.ui.CustomerViewModel;
import com.zendaza.server.ctsmove.main.customer.ui.ToolBarViewModelV1;
import com.zendaza.server.ctsmove.main.databinding.SimLayoutToolbarV1Binding;

/**
 * Hand-written binding of layout sim_more_activity_alicustomer (what the data binding compiler would generate).
 */
public class SimMoreActivityAlicustomerBinding extends ViewDataBinding {
    @NonNull
    public final WebView fwvWebView;
    @NonNull
    public final ProgressBar pbProgressBar;
    /**
     * The included toolbar's binding, created by SimLayoutToolbarV1Binding.bind on the view with
     * id toolbar, which the layout must contain.
     */
    @NonNull
    public final SimLayoutToolbarV1Binding toolbar;
    @Nullable
    private CustomerViewModel mViewModel;
    /**
     * True after construction and after each invalidateAll, false after executeBindings.
     */
    private boolean dirty = true;

    public SimMoreActivityAlicustomerBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        // These two fields are null if the layout has no view with the matching id.
        this.fwvWebView = root.findViewById(R.id.fwv_web_view);
        this.pbProgressBar = root.findViewById(R.id.pb_progress_bar);
        this.toolbar = SimLayoutToolbarV1Binding.bind(root.findViewById(R.id.toolbar));
        // Clears the root's plain tag before setRootTag records this binding on the view, where
        // DataBindingUtil.getBinding finds it.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Any new value, null included, marks the binding dirty; the next executeBindings clears the
     * flag without using the model.
     */
    public void setViewModel(@Nullable CustomerViewModel viewModel) {
        this.mViewModel = viewModel;
        invalidateAll();
    }

    @Nullable
    public CustomerViewModel getViewModel() {
        return mViewModel;
    }

    public void setToolbarViewModel(@Nullable ToolBarViewModelV1 toolbarViewModel) {
        // Delegates to the nested toolbar binding, which holds the model; this binding keeps no
        // copy and is not marked dirty.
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
        // Only id 15 is accepted; the cast throws ClassCastException for a non-CustomerViewModel
        // object, while null goes through and clears the model.
        if (variableId == 15) {
            setViewModel((CustomerViewModel) variable);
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
        // Only clears the flag, under the same lock as invalidateAll; the WebView and progress bar
        // are left as they are.
        synchronized (this) {
            dirty = false;
        }
    }

    @NonNull
    public static SimMoreActivityAlicustomerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SimMoreActivityAlicustomerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent false, the parent only supplies layout params and the view is
        // returned without being added to it.
        return DataBindingUtil.inflate(inflater, R.layout.sim_more_activity_alicustomer, parent, attachToParent);
    }

    @NonNull
    public static SimMoreActivityAlicustomerBinding bind(@NonNull View view) {
        // Builds a new binding on every call, with a null DataBindingComponent, and re-binds the
        // included toolbar as well.
        return new SimMoreActivityAlicustomerBinding(null, view);
    }
}
