/*
 * Binds a confirm dialog whose root is a LinearLayout holding title, description, cancel and
 * confirm texts. The single bit in mDirtyFlags tracks whether a rebind is due: invalidateAll sets
 * it to 1, executeBindings clears it to 0, and hasPendingBindings reports any nonzero value. No
 * variables exist, so a rebind writes no views and only clears the flag.
 */
package com.zendaza.server.ctsmove.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zendaza.server.ctsmove.R;

/** Hand-written stand-in for what the data binding compiler would generate for layout sim_main_dialog_delete_confirm_layout. */
public class SimMainDialogDeleteConfirmLayoutBinding extends ViewDataBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final TextView tvTitle;
    @NonNull public final TextView tvDes;
    @NonNull public final TextView tvCancel;
    @NonNull public final TextView tvConfirm;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces that value with 1
     * before any read.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public SimMainDialogDeleteConfirmLayoutBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The cast throws ClassCastException unless the layout's root is a LinearLayout.
        this.rootView = (LinearLayout) root;
        this.tvTitle = root.findViewById(R.id.tv_title);
        this.tvDes = root.findViewById(R.id.tv_des);
        this.tvCancel = root.findViewById(R.id.tv_cancel);
        this.tvConfirm = root.findViewById(R.id.tv_confirm);
        setRootTag(root);
        invalidateAll();
    }

    @Override public void invalidateAll() {
        // Sets the dirty bit under the monitor and then schedules the rebind that will clear it.
        synchronized (this) { mDirtyFlags = 0x1L; }
        requestRebind();
    }
    @Override public boolean hasPendingBindings() {
        // Nonzero from construction until the first rebind runs executeBindings.
        synchronized (this) { return mDirtyFlags != 0; }
    }
    @Override public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() {
        // Clearing the flag is the whole pass, because the layout has nothing to bind.
        synchronized (this) { mDirtyFlags = 0; }
    }

    @NonNull public static SimMainDialogDeleteConfirmLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    @NonNull public static SimMainDialogDeleteConfirmLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attach) {
        return DataBindingUtil.inflate(inflater, R.layout.sim_main_dialog_delete_confirm_layout, root, attach);
    }
    @NonNull public static SimMainDialogDeleteConfirmLayoutBinding bind(@NonNull View view) {
        return new SimMainDialogDeleteConfirmLayoutBinding(null, view);
    }
}
