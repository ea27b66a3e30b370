/*
 * Wraps sim_main_item_fm_clean_layout, whose only typed field is its root LinearLayout. It looks
 * up no children and accepts no variables, and executeBindings only resets the dirty flag. What
 * the class provides is the inflate and bind entry points and the pending-binding bookkeeping.
 */
package com.zendaza.server.ctsmove.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zendaza.server.ctsmove.R;

/** Hand-written stand-in for what the data binding compiler would generate for layout sim_main_item_fm_clean_layout. */
public class SimMainItemFmCleanLayoutBinding extends ViewDataBinding {
    @NonNull public final LinearLayout rootView;
    /**
     * All bits are set at first, but the constructor's invalidateAll sets it to 1 before the
     * object is returned.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public SimMainItemFmCleanLayoutBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The cast throws ClassCastException if the layout's root is not a LinearLayout.
        this.rootView = (LinearLayout) root;
        setRootTag(root);
        invalidateAll();
    }

    @Override public void invalidateAll() {
        // Writes 1 under the lock, so hasPendingBindings reports true until the next
        // executeBindings sets the flag to 0.
        synchronized (this) { mDirtyFlags = 0x1L; }
        requestRebind();
    }
    @Override public boolean hasPendingBindings() {
        synchronized (this) { return mDirtyFlags != 0; }
    }
    @Override public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() {
        synchronized (this) { mDirtyFlags = 0; }
    }

    /**
     * Passes no parent, so the view is created detached and gets no layout params from a parent.
     */
    @NonNull public static SimMainItemFmCleanLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    @NonNull public static SimMainItemFmCleanLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attach) {
        return DataBindingUtil.inflate(inflater, R.layout.sim_main_item_fm_clean_layout, root, attach);
    }
    /**
     * Always builds a new binding with a null DataBindingComponent and tags the view's root with
     * it.
     */
    @NonNull public static SimMainItemFmCleanLayoutBinding bind(@NonNull View view) {
        return new SimMainItemFmCleanLayoutBinding(null, view);
    }
}
