/*
 * Gives typed access to the fragment_ps_tab layout: two tab labels, an indicator view for each tab
 * and a container, all found by id once in the constructor. No variables are declared, so the
 * ViewDataBinding overrides do no binding work. Callers drive the fields directly.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zendaza.server.ctsmove.R;

/**
 * Hand-written binding of layout fragment_ps_tab (what the data binding compiler would generate).
 */
public class FragmentPsTabBinding extends ViewDataBinding {
    @NonNull
    public final TextView homeTab;
    @NonNull
    public final TextView featureTab;
    @NonNull
    public final View homeIndicator;
    @NonNull
    public final View featureIndicator;
    @NonNull
    public final FrameLayout homeContainer;

    public FragmentPsTabBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        this.homeTab = root.findViewById(R.id.home_tab);
        this.featureTab = root.findViewById(R.id.feature_tab);
        this.homeIndicator = root.findViewById(R.id.home_indicator);
        this.featureIndicator = root.findViewById(R.id.feature_indicator);
        this.homeContainer = root.findViewById(R.id.home_container);
        // Clears the plain tag, then setRootTag stores this binding on the root so DataBindingUtil
        // can find it again from that view.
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
        // Always false, since there is never a variable value waiting to be applied.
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
    public static FragmentPsTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPsTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // DataBindingUtil inflates fragment_ps_tab. With attachToParent false, the parent only
        // lends layout params.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_ps_tab, parent, attachToParent);
    }

    @NonNull
    public static FragmentPsTabBinding bind(@NonNull View view) {
        // Builds over an existing view with no DataBindingComponent.
        return new FragmentPsTabBinding(null, view);
    }
}
