/*
 * Connects the customer-service page's views to a CustomerViewModel. The constructor finds the
 * views and binds the included toolbar. setViewModel stores the model, subscribes to its
 * isCanConsulting observable and marks the binding dirty. A change in that observable reaches
 * onFieldChange, which also marks the binding dirty. The next executeBindings then clears the flag
 * and sets the consulting row's visibility. The toolbar's view model is held in the toolbar's own
 * binding, not here.
 */
package com.zendaza.server.ctsmove.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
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
 * Hand-written binding of layout sim_more_activity_customer (what the data binding compiler would generate).
 * The online-consulting button shows only while the view model's isCanConsulting is true.
 */
public class SimMoreActivityCustomerBinding extends ViewDataBinding {
    @NonNull
    public final WebView fwvWebView;
    @NonNull
    public final ProgressBar pbProgressBar;
    @NonNull
    public final LinearLayout llCustomer;
    @NonNull
    public final LinearLayout llConsulting;
    @NonNull
    public final LinearLayout llFeedback;
    @NonNull
    public final SimLayoutToolbarV1Binding toolbar;
    @Nullable
    private CustomerViewModel mViewModel;
    /**
     * True while the views lag behind the model. invalidateAll and onFieldChange set it and
     * executeBindings clears it, always under this binding's lock.
     */
    private boolean dirty = true;

    public SimMoreActivityCustomerBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // The last argument is the number of observable slots. Slot 0 holds isCanConsulting.
        super(component, root, 1);
        this.fwvWebView = root.findViewById(R.id.fwv_web_view);
        this.pbProgressBar = root.findViewById(R.id.pb_progress_bar);
        this.llCustomer = root.findViewById(R.id.ll_customer);
        this.llConsulting = root.findViewById(R.id.ll_consulting);
        this.llFeedback = root.findViewById(R.id.ll_feedback);
        this.toolbar = SimLayoutToolbarV1Binding.bind(root.findViewById(R.id.toolbar));
        root.setTag(null);
        // The layout's own tag is cleared first. The root is then tagged with this binding so
        // DataBindingUtil can find the binding from the view.
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(@Nullable CustomerViewModel viewModel) {
        this.mViewModel = viewModel;
        // Held weakly and moved off the previous model, so a longer-lived model keeps no binding.
        updateRegistration(0, viewModel != null ? viewModel.getIsCanConsulting() : null);
        // Refreshes the views for the new model even when its flag value is the same as the old
        // one.
        invalidateAll();
    }

    @Nullable
    public CustomerViewModel getViewModel() {
        return mViewModel;
    }

    public void setToolbarViewModel(@Nullable ToolBarViewModelV1 toolbarViewModel) {
        // Passes straight through to the included toolbar binding, and the getter below reads it
        // back from there.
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
        // Schedules executeBindings rather than running it now, so several changes in a row lead
        // to one pass.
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
        // Only variable id 15 is taken, as the CustomerViewModel. Any other id returns false,
        // meaning this layout does not use it.
        if (variableId == 15) {
            setViewModel((CustomerViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            dirty = true;
        }
        // Returning true tells the base class the change matters, so it requests a rebind.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flag is cleared before the model is read. A change that lands during this pass
            // sets it again and gets its own pass.
            dirty = false;
        }
        CustomerViewModel model = mViewModel;
        if (model != null) {
            Boolean canConsult = model.getIsCanConsulting().get();
            // A null flag counts as false, so the row is hidden. With no model, the row keeps
            // whatever visibility it had.
            llConsulting.setVisibility(canConsult != null && canConsult ? View.VISIBLE : View.GONE);
        }
    }

    @NonNull
    public static SimMoreActivityCustomerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SimMoreActivityCustomerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing a null parent and false leaves the inflated view unattached, which is what the
        // one-argument form does.
        return DataBindingUtil.inflate(inflater, R.layout.sim_more_activity_customer, parent, attachToParent);
    }

    @NonNull
    public static SimMoreActivityCustomerBinding bind(@NonNull View view) {
        return new SimMoreActivityCustomerBinding(null, view);
    }
}
