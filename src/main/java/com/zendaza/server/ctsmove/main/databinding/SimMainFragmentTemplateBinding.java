/*
 * Gives typed access to the two views of sim_main_fragment_template: the root itself is taken as
 * the PageLoadLayout, and the RecyclerView is looked up by id once, in the constructor. Callers
 * get an instance from either inflate overload, which goes through DataBindingUtil, or from bind
 * on a view that already exists. The binding takes no variables and writes nothing to its views,
 * so its only job is holding those two references.
 */
package com.zendaza.server.ctsmove.main.databinding;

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
 * Hand-written binding of layout R.layout.sim_main_fragment_template (what the data binding compiler would generate).
 */
public class SimMainFragmentTemplateBinding extends ViewDataBinding {
    @NonNull
    public final PageLoadLayout fragmentPageLayout;
    @NonNull
    public final RecyclerView recyclerViewTemplate;

    /**
     * The root view must be a PageLoadLayout or the cast throws ClassCastException, and
     * recyclerViewTemplate is null if the layout has no view with that id.
     */
    public SimMainFragmentTemplateBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        this.fragmentPageLayout = (PageLoadLayout) root;
        this.recyclerViewTemplate = root.findViewById(R.id.recyclerViewTemplate);
        // Clears the root's plain tag before setRootTag records this binding on the view, which is
        // where DataBindingUtil.getBinding later finds it.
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
        // Returns false no matter what invalidateAll did, and executeBindings has an empty body,
        // so a rebind request never changes a view.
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
    public static SimMainFragmentTemplateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SimMainFragmentTemplateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.sim_main_fragment_template, parent, attachToParent);
    }

    @NonNull
    public static SimMainFragmentTemplateBinding bind(@NonNull View view) {
        // Builds a new binding on every call, with no DataBindingComponent, and re-tags the root,
        // so binding one view twice leaves the second object on it.
        return new SimMainFragmentTemplateBinding(null, view);
    }
}
