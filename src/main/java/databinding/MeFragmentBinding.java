/*
 * Binds the settings page: an app icon, the title and version text, and a column of clickable
 * rows, each exposed as a field for the fragment to attach listeners to. It holds an optional
 * UserViewModel, set either directly or through setVariable, and a dirty flag guarded by the
 * binding's lock. Setting the view model marks the binding dirty and queues a rebind.
 * executeBindings only clears the flag and writes no view, so the view model is stored here but
 * not pushed into the views.
 */
package databinding;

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
 * Hand-written binding of layout me_fragment (what the data binding compiler would generate).
 */
public class MeFragmentBinding extends ViewDataBinding {
    @NonNull
    public final ImageView appIcon;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView versionText;
    @NonNull
    public final LinearLayout servicePolicyItem;
    @NonNull
    public final LinearLayout privacyPolicyItem;
    @NonNull
    public final LinearLayout onlineFeedbackItem;
    @NonNull
    public final LinearLayout qualificationItem;
    @NonNull
    public final LinearLayout registerAgreementItem;
    @NonNull
    public final LinearLayout feedbackItem;
    @NonNull
    public final LinearLayout checkUpdateItem;
    @NonNull
    public final LinearLayout adSettingItem;
    @NonNull
    public final LinearLayout logoutItem;
    @Nullable
    private UserViewModel mViewModel;
    /**
     * True from construction until the first executeBindings; hasPendingBindings returns this
     * flag.
     */
    private boolean dirty = true;

    public MeFragmentBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        this.appIcon = root.findViewById(R.id.app_icon);
        this.titleView = root.findViewById(R.id.title_view);
        this.versionText = root.findViewById(R.id.version_text);
        this.servicePolicyItem = root.findViewById(R.id.service_policy_item);
        this.privacyPolicyItem = root.findViewById(R.id.privacy_policy_item);
        this.onlineFeedbackItem = root.findViewById(R.id.online_feedback_item);
        this.qualificationItem = root.findViewById(R.id.qualification_item);
        this.registerAgreementItem = root.findViewById(R.id.register_agreement_item);
        this.feedbackItem = root.findViewById(R.id.feedback_item);
        this.checkUpdateItem = root.findViewById(R.id.check_update_item);
        this.adSettingItem = root.findViewById(R.id.ad_setting_item);
        this.logoutItem = root.findViewById(R.id.logout_item);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(@Nullable UserViewModel viewModel) {
        // Null is accepted and clears the stored view model; in either case the binding is marked
        // dirty.
        this.mViewModel = viewModel;
        invalidateAll();
    }

    @Nullable
    public UserViewModel getViewModel() {
        return mViewModel;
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
        // Only this id is handled. The value must be a UserViewModel or null, or the cast throws
        // ClassCastException. Any other id returns false, which tells the caller the variable is
        // not part of this layout.
        if (variableId == 8388622) {
            setViewModel((UserViewModel) variable);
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
        synchronized (this) {
            // Cleared under the same lock that invalidateAll uses, so an invalidateAll that lands
            // after this block leaves the flag true for the next pass.
            dirty = false;
        }
    }

    @NonNull
    public static MeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.me_fragment, parent, attachToParent);
    }

    @NonNull
    public static MeFragmentBinding bind(@NonNull View view) {
        return new MeFragmentBinding(null, view);
    }
}
