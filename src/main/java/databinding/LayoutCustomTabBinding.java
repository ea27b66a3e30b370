/*
 * Wraps a custom tab view whose only bound child is the title text view, tvTemplateTabTitle. The
 * layout declares no variables and tracks no fields, so invalidateAll just queues an empty
 * executeBindings and hasPendingBindings returns false every time. inflate builds the view through
 * DataBindingUtil, while bind attaches a binding to an existing view without inflating anything.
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
 * Hand-written binding of layout R.layout.layout_custom_tab (what the data binding compiler would generate).
 */
public class LayoutCustomTabBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvTemplateTabTitle;

    public LayoutCustomTabBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        this.tvTemplateTabTitle = root.findViewById(R.id.tv_template_tab_title);
        root.setTag(null);
        setRootTag(root);
        // requestRebind only queues a pass, and since executeBindings is empty, no view changes as
        // a result.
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
    public static LayoutCustomTabBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): the view is created detached, so the caller must
        // add getRoot() to a parent itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCustomTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.layout_custom_tab, parent, attachToParent);
    }

    @NonNull
    public static LayoutCustomTabBinding bind(@NonNull View view) {
        return new LayoutCustomTabBinding(null, view);
    }
}
