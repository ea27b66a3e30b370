/*
 * Gives the file-manager screen's ten views, including the root, back button, title, select-all
 * text, list, empty text, selection labels, delete row and an icon, all found by id under the
 * root. It declares no variables and observes no fields. The dirty flag only tracks whether a
 * rebind is pending, and executeBindings clears it without touching any view, so callers fill and
 * update these views themselves. Creation goes through DataBindingUtil in inflate or through bind
 * on an existing root.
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
import androidx.recyclerview.widget.RecyclerView;
import com.zendaza.server.ctsmove.R;

/** Hand-written stand-in for what the data binding compiler would generate for layout sim_main_activity_file_manager. */
public class SimMainActivityFileManagerBinding extends ViewDataBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final ImageView ivBack;
    @NonNull public final TextView tvTitle;
    @NonNull public final TextView tvSelectAll;
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final TextView tvEmpty;
    @NonNull public final TextView selectTitle;
    @NonNull public final TextView tvHadChoose;
    @NonNull public final LinearLayout llDelete;
    @NonNull public final ImageView ivWechatclean;
    /**
     * Starts with all bits set. The constructor's invalidateAll sets it to 1, and executeBindings
     * brings it to 0.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public SimMainActivityFileManagerBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The layout root must be a LinearLayout, or the cast throws ClassCastException.
        this.rootView = (LinearLayout) root;
        this.ivBack = root.findViewById(R.id.iv_back);
        this.tvTitle = root.findViewById(R.id.tv_title);
        this.tvSelectAll = root.findViewById(R.id.tv_select_all);
        // The list gets no adapter or layout manager here, so the screen using this binding must
        // set both.
        this.recyclerView = root.findViewById(R.id.recycler_view);
        this.tvEmpty = root.findViewById(R.id.tv_empty);
        this.selectTitle = root.findViewById(R.id.select_title);
        this.tvHadChoose = root.findViewById(R.id.tv_had_choose);
        this.llDelete = root.findViewById(R.id.ll_delete);
        this.ivWechatclean = root.findViewById(R.id.iv_wechatclean);
        setRootTag(root);
        invalidateAll();
    }

    @Override public void invalidateAll() {
        // Written under this object's lock, which hasPendingBindings and executeBindings also
        // take.
        synchronized (this) { mDirtyFlags = 0x1L; }
        requestRebind();
    }
    @Override public boolean hasPendingBindings() {
        // Reports pending from construction until the first executeBindings, and again after each
        // invalidateAll.
        synchronized (this) { return mDirtyFlags != 0; }
    }
    @Override public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared, so every id is reported as not handled.
        return false;
    }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() {
        // Clearing the flag is the whole binding pass, because nothing in the layout is bound to
        // data.
        synchronized (this) { mDirtyFlags = 0; }
    }

    @NonNull public static SimMainActivityFileManagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    @NonNull public static SimMainActivityFileManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attach) {
        // With attach false, root only supplies layout params and the caller adds the view.
        return DataBindingUtil.inflate(inflater, R.layout.sim_main_activity_file_manager, root, attach);
    }
    @NonNull public static SimMainActivityFileManagerBinding bind(@NonNull View view) {
        // The view must be this layout's root, since it is cast to LinearLayout and searched by
        // id.
        return new SimMainActivityFileManagerBinding(null, view);
    }
}
