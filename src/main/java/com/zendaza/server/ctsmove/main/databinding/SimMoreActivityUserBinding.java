/*
 * Gives typed access to the user page's views: the app icon, name and version, and the rows for
 * each entry, down to logout. It also holds a UserViewModel for callers. setViewModel only stores
 * the model and requests a pass, and no observable is registered. executeBindings just clears the
 * dirty flag, so every view keeps whatever the layout or its callers put there.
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
import com.zendaza.server.ctsmove.main.user.UserViewModel;

/**
 * Hand-written binding of layout sim_more_activity_user (what the data binding compiler would generate).
 */
public class SimMoreActivityUserBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivAppIcon;
    @NonNull
    public final TextView tvAppName;
    @NonNull
    public final TextView tvVersion;
    @NonNull
    public final LinearLayout llServe;
    @NonNull
    public final LinearLayout llPrivacy;
    @NonNull
    public final LinearLayout llPersonInfo;
    @NonNull
    public final LinearLayout llAppPermission;
    @NonNull
    public final LinearLayout llThirdService;
    @NonNull
    public final LinearLayout llUserFeedback;
    @NonNull
    public final LinearLayout llCustomerService;
    @NonNull
    public final LinearLayout llCheckUpdate;
    @NonNull
    public final LinearLayout llAbout;
    @NonNull
    public final LinearLayout llSetting;
    @NonNull
    public final LinearLayout llUseSetting;
    @NonNull
    public final LinearLayout llRevokeprivaty;
    @NonNull
    public final LinearLayout llLogout;
    @Nullable
    private UserViewModel mViewModel;
    /**
     * Set by invalidateAll and cleared by executeBindings, always under this binding's lock.
     */
    private boolean dirty = true;

    public SimMoreActivityUserBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // Zero observable slots: no model field is registered, so onFieldChange is never reached
        // through a registration.
        super(component, root, 0);
        this.ivAppIcon = root.findViewById(R.id.iv_app_icon);
        this.tvAppName = root.findViewById(R.id.tv_app_name);
        this.tvVersion = root.findViewById(R.id.tv_version);
        this.llServe = root.findViewById(R.id.ll_serve);
        this.llPrivacy = root.findViewById(R.id.ll_privacy);
        this.llPersonInfo = root.findViewById(R.id.ll_person_info);
        this.llAppPermission = root.findViewById(R.id.ll_app_permission);
        this.llThirdService = root.findViewById(R.id.ll_third_service);
        this.llUserFeedback = root.findViewById(R.id.ll_user_feedback);
        this.llCustomerService = root.findViewById(R.id.ll_customer_service);
        this.llCheckUpdate = root.findViewById(R.id.ll_check_update);
        this.llAbout = root.findViewById(R.id.ll_about);
        this.llSetting = root.findViewById(R.id.ll_setting);
        this.llUseSetting = root.findViewById(R.id.ll_use_setting);
        this.llRevokeprivaty = root.findViewById(R.id.ll_revokeprivaty);
        this.llLogout = root.findViewById(R.id.ll_logout);
        // The layout's tag is cleared, then the root is tagged with this binding so
        // DataBindingUtil can find it from the view.
        root.setTag(null);
        setRootTag(root);
        // Starts dirty, so the first pass runs once the binding is built.
        invalidateAll();
    }

    public void setViewModel(@Nullable UserViewModel viewModel) {
        this.mViewModel = viewModel;
        // Requests a pass even though executeBindings reads nothing from the model.
        invalidateAll();
    }

    @Nullable
    public UserViewModel getViewModel() {
        // Returns the model last given to setViewModel or setVariable, or null if none.
        return mViewModel;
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
            // True from invalidateAll until the next executeBindings.
            return dirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 15 is taken, as the UserViewModel. A wrong type throws
        // ClassCastException at the cast.
        if (variableId == 15) {
            setViewModel((UserViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no field change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only the flag is cleared, and no view is written.
            dirty = false;
        }
    }

    @NonNull
    public static SimMoreActivityUserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SimMoreActivityUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing a null parent and false leaves the inflated view unattached, which is what the
        // one-argument form does.
        return DataBindingUtil.inflate(inflater, R.layout.sim_more_activity_user, parent, attachToParent);
    }

    @NonNull
    public static SimMoreActivityUserBinding bind(@NonNull View view) {
        // Wraps an already inflated view with no binding component.
        return new SimMoreActivityUserBinding(null, view);
    }
}
