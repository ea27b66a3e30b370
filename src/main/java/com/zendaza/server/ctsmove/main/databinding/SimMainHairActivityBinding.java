/*
 * Gives typed access to the toolbar, buttons, crop view, gender labels and list of
 * sim_main_hair_activity, and holds one untyped view model object. The constructor finds each
 * child by id, tags the root with the binding and marks it dirty; the rebind that follows runs
 * executeBindings, which only clears the dirty flag. setVariable takes the view model under either
 * of two ids and stores it through setViewModel, which neither marks the binding dirty nor touches
 * a view, so getViewModel is the only way the object comes back out.
 */
package com.zendaza.server.ctsmove.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.hair.widget.HairCropImageView;

/** Hand-written stand-in for what the data binding compiler would generate for layout sim_main_hair_activity. */
public class SimMainHairActivityBinding extends ViewDataBinding {
    @NonNull public final RelativeLayout rootView;
    @NonNull public final RelativeLayout toolBarRl;
    @NonNull public final ImageView btnBack;
    @NonNull public final TextView btnSave;
    @NonNull public final HairCropImageView hairView;
    @NonNull public final TextView tvFemale;
    @NonNull public final TextView tvMale;
    @NonNull public final RecyclerView rvHair;
    /** BR id of the variable "viewModel" as the 001_com SimHairActivity numbers it; the 002_com one uses 8388622 for the same variable. */
    public static final int BR_viewModel = 15;
    @Nullable private Object mViewModel;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x1 before
     * any caller sees the object; zero means nothing is pending.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * The root must be a RelativeLayout or the cast throws, and any child field is null when the
     * layout lacks its id.
     */
    public SimMainHairActivityBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.rootView = (RelativeLayout) root;
        this.toolBarRl = root.findViewById(R.id.tool_bar_rl);
        this.btnBack = root.findViewById(R.id.btn_back);
        this.btnSave = root.findViewById(R.id.btn_save);
        this.hairView = root.findViewById(R.id.hair_view);
        this.tvFemale = root.findViewById(R.id.tv_female);
        this.tvMale = root.findViewById(R.id.tv_male);
        this.rvHair = root.findViewById(R.id.rv_hair);
        setRootTag(root);
        invalidateAll();
    }

    /** Variable "viewModel": the page's HairViewModel; the layout binds nothing from it. */
    public void setViewModel(@Nullable Object viewModel) {
        // Stores the object and nothing else; because invalidateAll is not called here,
        // hasPendingBindings keeps whatever it reported before.
        mViewModel = viewModel;
    }

    @Nullable public Object getViewModel() { return mViewModel; }

    @Override public void invalidateAll() {
        // Any nonzero value counts as pending: right after construction mDirtyFlags is 1 and
        // hasPendingBindings returns true, and the next executeBindings drops it to 0.
        synchronized (this) { mDirtyFlags = 0x1L; }
        requestRebind();
    }
    @Override public boolean hasPendingBindings() {
        synchronized (this) { return mDirtyFlags != 0; }
    }
    @Override public boolean setVariable(int variableId, @Nullable Object variable) {
        // Both accepted ids go to the same setter and return true; any other id returns false,
        // which tells the caller this layout has no such variable.
        if (variableId == BR_viewModel) { setViewModel((Object) variable); return true; }
        if (variableId == 8388622) { setViewModel((Object) variable); return true; }
        return false;
    }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() {
        // Clears the flag under the same lock as invalidateAll, so an invalidate from another
        // thread either happens before the clear or sets the flag again afterwards.
        synchronized (this) { mDirtyFlags = 0; }
    }

    @NonNull public static SimMainHairActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    @NonNull public static SimMainHairActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attach) {
        return DataBindingUtil.inflate(inflater, R.layout.sim_main_hair_activity, root, attach);
    }
    /**
     * Makes a new binding each time, without a DataBindingComponent, and re-tags the view's root
     * with it.
     */
    @NonNull public static SimMainHairActivityBinding bind(@NonNull View view) {
        return new SimMainHairActivityBinding(null, view);
    }
}
