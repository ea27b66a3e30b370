/*
 * Binds the ad_item layout by hand. The constructor looks up adContainer in the root it is given
 * and registers itself as the root's binding, while inflate creates the view and bind wraps an
 * existing one. The layout has no variables or observed fields, so setVariable and onFieldChange
 * reject everything, executeBindings does nothing, and hasPendingBindings always reports false.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zendaza.server.ctsmove.R;

/**
 * Hand-written binding of layout R.layout.ad_item (what the data binding compiler would generate).
 */
public class AdItemBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout adContainer;

    public AdItemBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // The 0 is the count of observable local fields, which matches onFieldChange rejecting
        // every change.
        super(component, root, 0);
        // The findViewById method returns null if the layout has no view with this id, despite the
        // @NonNull annotation.
        this.adContainer = root.findViewById(R.id.adContainer);
        root.setTag(null);
        // The root's tag is cleared, and then setRootTag stores this binding on the root so the
        // view can be mapped back to it.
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
    public static AdItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.ad_item, parent, attachToParent);
    }

    @NonNull
    public static AdItemBinding bind(@NonNull View view) {
        return new AdItemBinding(null, view);
    }
}
