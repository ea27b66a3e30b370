/*
 * Binds the theme_item layout by hand. The root itself is exposed as container, and the itemImg
 * child is exposed as image. The constructor registers the binding on the root. The static inflate
 * and bind methods are the ways to obtain an instance. No variables or observed fields exist, so
 * setVariable and onFieldChange reject everything, executeBindings does nothing, and
 * hasPendingBindings always returns false.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zendaza.server.ctsmove.R;

/**
 * Hand-written binding of layout R.layout.theme_item (what the data binding compiler would generate).
 */
public class ThemeItemBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final ImageView image;

    public ThemeItemBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        // The root is cast directly, so the layout's root element must be a FrameLayout; any other
        // root type throws ClassCastException here.
        this.container = (FrameLayout) root;
        // The image view is found by id; a layout without itemImg leaves this field null.
        this.image = root.findViewById(R.id.itemImg);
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
    public static ThemeItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ThemeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.theme_item, parent, attachToParent);
    }

    @NonNull
    public static ThemeItemBinding bind(@NonNull View view) {
        return new ThemeItemBinding(null, view);
    }
}
