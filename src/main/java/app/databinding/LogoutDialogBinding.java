/*
 * Binds the sim_logout_dialog layout by hand, exposing its cancel and logout buttons. Unlike the
 * other hand-written bindings, it tracks a dirty flag. The flag starts true, invalidateAll sets
 * it, executeBindings clears it, and hasPendingBindings reports it. The flag is read and written
 * only under the binding's own lock. No variables or observed fields exist, so setVariable and
 * onFieldChange reject everything.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zendaza.server.ctsmove.R;

/**
 * Hand-written binding of layout sim_logout_dialog (what the data binding compiler would generate).
 */
public class LogoutDialogBinding extends ViewDataBinding {
    @NonNull
    public final TextView btnCancel;
    @NonNull
    public final TextView btnLogout;
    /**
     * This flag is true until the first executeBindings call, so hasPendingBindings reports
     * pending work right after construction.
     */
    private boolean dirty = true;

    public LogoutDialogBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        this.btnCancel = root.findViewById(R.id.btn_cancel);
        this.btnLogout = root.findViewById(R.id.btn_logout);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flag is set before requestRebind, so the rebind that follows finds pending work.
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No views are bound here; clearing the flag is the only effect, and after it
            // hasPendingBindings returns false until the next invalidateAll.
            dirty = false;
        }
    }

    @NonNull
    public static LogoutDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LogoutDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.sim_logout_dialog, parent, attachToParent);
    }

    @NonNull
    public static LogoutDialogBinding bind(@NonNull View view) {
        return new LogoutDialogBinding(null, view);
    }
}
