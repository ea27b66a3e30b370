/*
 * Binds a view tree that holds a refresh layout and a back button, and exposes both as fields for
 * the screen code to set up. The layout declares no variables, so the rebind cycle is empty:
 * invalidateAll only queues a pass, executeBindings writes nothing, and hasPendingBindings always
 * returns false. Instances come from inflate, which goes through DataBindingUtil, or from bind,
 * which wraps a view that already exists.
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
import com.zendaza.server.ctsmove.R;
import refresh.SmartRefreshLayout;

/**
 * Hand-written binding of layout R.layout.group_photo (what the data binding compiler would generate).
 */
public class GroupPhotoBinding extends ViewDataBinding {
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final View backButton;

    public GroupPhotoBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // The 0 tells ViewDataBinding that there are no observable fields to track, which matches
        // onFieldChange always returning false.
        super(component, root, 0);
        this.refreshLayout = root.findViewById(R.id.refreshLayout);
        this.backButton = root.findViewById(R.id.backButton);
        // Clears the root's plain tag so that setRootTag can store this binding on the root, where
        // DataBindingUtil.getBinding finds it from the view.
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
    public static GroupPhotoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GroupPhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.group_photo, parent, attachToParent);
    }

    @NonNull
    public static GroupPhotoBinding bind(@NonNull View view) {
        return new GroupPhotoBinding(null, view);
    }
}
