/*
 * Wraps a dialog layout whose root is a FrameLayout. No child views are looked up, so rootView is
 * the only handle. Dirty tracking uses mDirtyFlags: invalidateAll sets it to 1, a rebind clears it
 * to 0, and hasPendingBindings reports nonzero.
 */
package com.zendaza.server.ctsmove.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zendaza.server.ctsmove.R;

/** Hand-written stand-in for what the data binding compiler would generate for layout sim_main_dialog_progress. */
public class SimMainDialogProgressBinding extends ViewDataBinding {
    @NonNull public final FrameLayout rootView;
    /**
     * Starts with every bit set. The constructor's invalidateAll immediately replaces that with 1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public SimMainDialogProgressBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The cast throws ClassCastException if the inflated root is not a FrameLayout.
        this.rootView = (FrameLayout) root;
        setRootTag(root);
        invalidateAll();
    }

    @Override public void invalidateAll() {
        synchronized (this) { mDirtyFlags = 0x1L; }
        requestRebind();
    }
    @Override public boolean hasPendingBindings() {
        // True from construction until the first executeBindings runs.
        synchronized (this) { return mDirtyFlags != 0; }
    }
    @Override public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() {
        // Only clears the flag, because there are no variables to apply.
        synchronized (this) { mDirtyFlags = 0; }
    }

    @NonNull public static SimMainDialogProgressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    @NonNull public static SimMainDialogProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attach) {
        return DataBindingUtil.inflate(inflater, R.layout.sim_main_dialog_progress, root, attach);
    }
    @NonNull public static SimMainDialogProgressBinding bind(@NonNull View view) {
        return new SimMainDialogProgressBinding(null, view);
    }
}
