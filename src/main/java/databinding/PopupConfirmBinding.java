/*
 * Binds a confirmation popup with three row views, for storage, phone and location, plus a confirm
 * text view. The rows are typed as plain View, so the layout may use any view class for them, and
 * callers get only View methods. The layout has no variables: invalidateAll queues an empty pass
 * and hasPendingBindings is false.
 */
package databinding;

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
 * Hand-written binding of layout popup_confirm (what the data binding compiler would generate).
 */
public class PopupConfirmBinding extends ViewDataBinding {
    @NonNull
    public final View clStorage;
    @NonNull
    public final View clPhone;
    @NonNull
    public final View clLocation;
    @NonNull
    public final TextView tvConfirm;

    public PopupConfirmBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        // Each id must exist somewhere in the tree under root; findViewById searches the whole
        // tree, not just the direct children.
        this.clStorage = root.findViewById(R.id.cl_storage);
        this.clPhone = root.findViewById(R.id.cl_phone);
        this.clLocation = root.findViewById(R.id.cl_location);
        this.tvConfirm = root.findViewById(R.id.tv_confirm);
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
    public static PopupConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates R.layout.popup_confirm, under parent when one is given. With attachToParent
        // false, the parent only supplies layout params and the view is not added to it.
        return DataBindingUtil.inflate(inflater, R.layout.popup_confirm, parent, attachToParent);
    }

    @NonNull
    public static PopupConfirmBinding bind(@NonNull View view) {
        return new PopupConfirmBinding(null, view);
    }
}
