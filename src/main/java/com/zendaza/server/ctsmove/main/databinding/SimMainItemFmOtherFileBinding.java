/*
 * Binds sim_main_item_fm_other_file, a LinearLayout row with an icon, a name, a combined
 * time-and-size text and a check-box image. Each child is found by id once, in the constructor,
 * which then tags the root and marks the binding dirty. No variables are accepted, and
 * executeBindings only clears the dirty flag, so these views are never filled from here.
 */
package com.zendaza.server.ctsmove.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zendaza.server.ctsmove.R;

/** Hand-written stand-in for what the data binding compiler would generate for layout sim_main_item_fm_other_file. */
public class SimMainItemFmOtherFileBinding extends ViewDataBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final ImageView ivIcon;
    @NonNull public final TextView tvName;
    @NonNull public final TextView tvTimeSize;
    @NonNull public final ImageView ivCheckBox;
    /**
     * Starts with all bits set, then the constructor's invalidateAll makes it 1; a value of 0
     * means no rebind is pending.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * The root must be a LinearLayout or the cast throws, and any child field whose id is missing
     * from the layout is null.
     */
    public SimMainItemFmOtherFileBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.rootView = (LinearLayout) root;
        this.ivIcon = root.findViewById(R.id.iv_icon);
        this.tvName = root.findViewById(R.id.tv_name);
        this.tvTimeSize = root.findViewById(R.id.tv_time_size);
        this.ivCheckBox = root.findViewById(R.id.iv_check_box);
        setRootTag(root);
        invalidateAll();
    }

    @Override public void invalidateAll() {
        // Writes 1 under the lock and then asks for a rebind; hasPendingBindings returns true
        // until executeBindings runs.
        synchronized (this) { mDirtyFlags = 0x1L; }
        requestRebind();
    }
    @Override public boolean hasPendingBindings() {
        synchronized (this) { return mDirtyFlags != 0; }
    }
    @Override public boolean setVariable(int variableId, @Nullable Object variable) {
        // Refuses every variable id, since the layout declares none.
        return false;
    }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() {
        // Only resets the flag, under the same lock as invalidateAll, so an invalidate that races
        // with it either lands first or leaves the flag set afterwards.
        synchronized (this) { mDirtyFlags = 0; }
    }

    @NonNull public static SimMainItemFmOtherFileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    @NonNull public static SimMainItemFmOtherFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attach) {
        // With attach false, the parent is used only for layout params and the new view is not
        // added to it.
        return DataBindingUtil.inflate(inflater, R.layout.sim_main_item_fm_other_file, root, attach);
    }
    @NonNull public static SimMainItemFmOtherFileBinding bind(@NonNull View view) {
        // Each call builds a new binding without a DataBindingComponent and re-tags the root with
        // it.
        return new SimMainItemFmOtherFileBinding(null, view);
    }
}
