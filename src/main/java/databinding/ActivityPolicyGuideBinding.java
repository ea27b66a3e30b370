/*
 * Gives typed access to the policy-guide layout's two text views and two buttons, looked up by id
 * once in the constructor. It declares no variables, so setVariable refuses every id and
 * executeBindings has nothing to write. A rebind request therefore does no work. Callers get an
 * instance from inflate, or from bind on an existing view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zendaza.server.ctsmove.R;

/**
 * Hand-written binding of layout sim_activity_policy_guide (what the data binding compiler would generate).
 */
public class ActivityPolicyGuideBinding extends ViewDataBinding {
    @NonNull
    public final TextView agreementText;
    @NonNull
    public final TextView privacyText;
    @NonNull
    public final Button denyButton;
    @NonNull
    public final Button agreeButton;

    public ActivityPolicyGuideBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        this.agreementText = root.findViewById(R.id.agreement_text);
        this.privacyText = root.findViewById(R.id.privacy_text);
        this.denyButton = root.findViewById(R.id.deny_button);
        this.agreeButton = root.findViewById(R.id.agree_button);
        // Clears the root's plain tag, then setRootTag stores this binding on the root so
        // DataBindingUtil can return it for that view later.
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
        // Always false, because with no variables there is never a pending value to push to the
        // views.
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
    public static ActivityPolicyGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPolicyGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent false, the parent, if given, only supplies layout params, and the
        // caller adds the returned root itself.
        return DataBindingUtil.inflate(inflater, R.layout.sim_activity_policy_guide, parent, attachToParent);
    }

    @NonNull
    public static ActivityPolicyGuideBinding bind(@NonNull View view) {
        return new ActivityPolicyGuideBinding(null, view);
    }
}
