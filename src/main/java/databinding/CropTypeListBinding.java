/*
 * Wraps the crop_type_list layout and exposes its single RecyclerView, found by id in the
 * constructor. No variables are bound: setVariable and hasPendingBindings always return false, and
 * executeBindings writes nothing.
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
 * Hand-written binding of layout R.layout.crop_type_list (what the data binding compiler would generate).
 */
public class CropTypeListBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;

    public CropTypeListBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        this.recyclerView = root.findViewById(R.id.recyclerView);
        // Drops the plain tag on the root, then records this binding on it through setRootTag.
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
    public static CropTypeListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached from any parent, so the caller must attach the returned root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CropTypeListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.crop_type_list, parent, attachToParent);
    }

    @NonNull
    public static CropTypeListBinding bind(@NonNull View view) {
        // Wraps an already inflated view with no DataBindingComponent and looks the RecyclerView
        // up by id again.
        return new CropTypeListBinding(null, view);
    }
}
