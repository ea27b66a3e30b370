/*
 * Exposes the top bar's left icon and right view, found by id once in the constructor.
 * AdjustDimensionBinding builds one of these over its included bar and attaches the click and
 * visibility handling itself. No variables are declared, so every ViewDataBinding override is
 * inert apart from requesting a rebind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zendaza.server.ctsmove.R;

/**
 * Hand-written binding of layout R.layout.adjust_top_bar (what the data binding compiler would generate).
 */
public class AdjustTopBarBinding extends ViewDataBinding {
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    public final View rightView;

    public AdjustTopBarBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        this.leftIcon = root.findViewById(R.id.leftIcon);
        this.rightView = root.findViewById(R.id.rightView);
        // Clears the plain tag before setRootTag stores this binding on the root.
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
        // Refuses every variable id, since the layout binds none.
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
    public static AdjustTopBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdjustTopBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.adjust_top_bar, parent, attachToParent);
    }

    @NonNull
    public static AdjustTopBarBinding bind(@NonNull View view) {
        // AdjustDimensionBinding calls this on its included view. Each call creates a new binding
        // instead of reusing one.
        return new AdjustTopBarBinding(null, view);
    }
}
