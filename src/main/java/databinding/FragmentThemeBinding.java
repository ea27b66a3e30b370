/*
 * Binds the fragment_theme layout, whose top-level view is itself a PageLoadLayout. Inside it are
 * a SmartRefreshLayout, a StickyLayout, a tab RecyclerView, a TabLayout and an
 * AdjustHeightViewPager, all found by id in the constructor. No variables are declared, so the
 * ViewDataBinding overrides do no binding work, and callers drive the fields themselves.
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
import app.template.AdjustHeightViewPager;
import app.template.StickyLayout;
import com.google.android.material.tabs.TabLayout;
import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.widget.PageLoadLayout;
import refresh.SmartRefreshLayout;

/**
 * Hand-written binding of layout R.layout.fragment_theme (what the data binding compiler would generate).
 */
public class FragmentThemeBinding extends ViewDataBinding {
    @NonNull
    public final PageLoadLayout pslCategories;
    @NonNull
    public final SmartRefreshLayout srlRefresh;
    @NonNull
    public final StickyLayout stickyLayout;
    @NonNull
    public final RecyclerView rvTabs;
    @NonNull
    public final TabLayout tlTabs;
    @NonNull
    public final AdjustHeightViewPager vpTabs;

    public FragmentThemeBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        // The root is cast rather than looked up, so the layout's top-level view must be a
        // PageLoadLayout or construction throws ClassCastException.
        this.pslCategories = (PageLoadLayout) root;
        this.srlRefresh = root.findViewById(R.id.srlRefresh);
        this.stickyLayout = root.findViewById(R.id.stickyLayout);
        this.rvTabs = root.findViewById(R.id.rvTabs);
        this.tlTabs = root.findViewById(R.id.tlTabs);
        this.vpTabs = root.findViewById(R.id.vpTabs);
        // Clears the root's plain tag, then setRootTag records this binding on it so
        // DataBindingUtil can return it for that view.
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
        // Rejects every id, since the layout binds no variables.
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
    public static FragmentThemeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentThemeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // DataBindingUtil inflates fragment_theme. With attachToParent false, the parent only
        // supplies layout params.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_theme, parent, attachToParent);
    }

    @NonNull
    public static FragmentThemeBinding bind(@NonNull View view) {
        return new FragmentThemeBinding(null, view);
    }
}
