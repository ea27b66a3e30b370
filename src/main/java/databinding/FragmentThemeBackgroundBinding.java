/*
 * Exposes the fragment_theme_background layout's RecyclerView and album button, found by id once
 * in the constructor. Nothing is bound from variables, so every ViewDataBinding override is inert
 * apart from requesting a rebind that does nothing.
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

/**
 * Hand-written binding of layout R.layout.fragment_theme_background (what the data binding compiler would generate).
 */
public class FragmentThemeBackgroundBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * Typed only as View, so any view type with id albumButton fits.
     */
    @NonNull
    public final View albumButton;

    public FragmentThemeBackgroundBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        this.recyclerView = root.findViewById(R.id.recyclerView);
        this.albumButton = root.findViewById(R.id.albumButton);
        // Clears the root's plain tag; setRootTag then stores this binding there for lookup
        // through DataBindingUtil.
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
        // Always false, since the binding holds no variable values.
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
    public static FragmentThemeBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentThemeBackgroundBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent false, the parent only supplies layout params for the inflated root.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_theme_background, parent, attachToParent);
    }

    @NonNull
    public static FragmentThemeBackgroundBinding bind(@NonNull View view) {
        // Wraps an inflated view with no DataBindingComponent.
        return new FragmentThemeBackgroundBinding(null, view);
    }
}
