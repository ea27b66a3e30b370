/*
 * Binds a list page whose root is a PageLoadLayout holding a RecyclerView, and exposes both to the
 * screen code. There are no variables or observed fields, so the rebind pass is empty and
 * hasPendingBindings is false.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.widget.PageLoadLayout;

/**
 * Hand-written binding of layout R.layout.template (what the data binding compiler would generate).
 */
public class TemplateBinding extends ViewDataBinding {
    @NonNull
    public final PageLoadLayout pageLoadLayout;
    @NonNull
    public final RecyclerView recyclerView;

    public TemplateBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        // The root itself is the PageLoadLayout; a layout whose root is any other class makes this
        // cast throw ClassCastException.
        this.pageLoadLayout = (PageLoadLayout) root;
        // The RecyclerView is looked up anywhere below the root, so it may sit inside the
        // PageLoadLayout's own children.
        this.recyclerView = root.findViewById(R.id.recyclerView);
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
    public static TemplateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TemplateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.template, parent, attachToParent);
    }

    @NonNull
    public static TemplateBinding bind(@NonNull View view) {
        // Used when the view already exists. No inflation happens, so the view must have the
        // structure the constructor expects.
        return new TemplateBinding(null, view);
    }
}
