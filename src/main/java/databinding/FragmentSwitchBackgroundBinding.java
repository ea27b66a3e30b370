/*
 * Wraps the fragment_switch_background layout and holds its TabLayout, NoScrollViewPager and
 * bottom layout, found by id in the constructor. It declares no variables: setVariable rejects
 * every id, hasPendingBindings is always false and executeBindings is empty. A requested rebind
 * therefore changes nothing on screen.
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
import app.background.NoScrollViewPager;
import com.google.android.material.tabs.TabLayout;
import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.matting.widget.SwitchBackgroundBottomLayout;

/**
 * Hand-written binding of layout R.layout.fragment_switch_background (what the data binding compiler would generate).
 */
public class FragmentSwitchBackgroundBinding extends ViewDataBinding {
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final NoScrollViewPager viewPager;
    @NonNull
    public final SwitchBackgroundBottomLayout bottomLayout;

    public FragmentSwitchBackgroundBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        this.tabLayout = root.findViewById(R.id.tabLayout);
        this.viewPager = root.findViewById(R.id.viewPager);
        this.bottomLayout = root.findViewById(R.id.bottomLayout);
        // Removes the plain tag before setRootTag records this binding on the root view.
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
        // No id is accepted, so a caller passing a variable gets false back.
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
    public static FragmentSwitchBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must add the returned root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSwitchBackgroundBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_switch_background, parent, attachToParent);
    }

    @NonNull
    public static FragmentSwitchBackgroundBinding bind(@NonNull View view) {
        // Creates a new binding over an already inflated view and searches it by id again.
        return new FragmentSwitchBackgroundBinding(null, view);
    }
}
