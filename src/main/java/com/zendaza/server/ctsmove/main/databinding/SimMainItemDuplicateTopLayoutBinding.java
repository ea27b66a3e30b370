/*
 * Exposes the cover image, title, file count, size and choose views of
 * sim_main_item_duplicate_top_layout as typed fields, each found by id once in the constructor.
 * The binding takes no variables. Its dirty flag is set by invalidateAll and cleared by
 * executeBindings, and neither of them writes to a view, so this class never sets the content of
 * these views.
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

/** Hand-written stand-in for what the data binding compiler would generate for layout sim_main_item_duplicate_top_layout. */
public class SimMainItemDuplicateTopLayoutBinding extends ViewDataBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final ImageView ivCover;
    @NonNull public final TextView tvTitle;
    @NonNull public final TextView tvFileCounts;
    @NonNull public final TextView tvSize;
    @NonNull public final TextView tvChoose;
    /**
     * Starts with every bit set, but the constructor's invalidateAll sets it to 0x1, and
     * executeBindings sets it to 0, which is the only value that means nothing is pending.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * The root must be a LinearLayout or the cast throws; a child field is null when the layout
     * has no view with its id.
     */
    public SimMainItemDuplicateTopLayoutBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.rootView = (LinearLayout) root;
        this.ivCover = root.findViewById(R.id.iv_cover);
        this.tvTitle = root.findViewById(R.id.tv_title);
        this.tvFileCounts = root.findViewById(R.id.tv_file_counts);
        this.tvSize = root.findViewById(R.id.tv_size);
        this.tvChoose = root.findViewById(R.id.tv_choose);
        setRootTag(root);
        invalidateAll();
    }

    @Override public void invalidateAll() {
        // Sets 1 under the lock and then asks for a rebind, so hasPendingBindings stays true until
        // that rebind runs executeBindings.
        synchronized (this) { mDirtyFlags = 0x1L; }
        requestRebind();
    }
    @Override public boolean hasPendingBindings() {
        synchronized (this) { return mDirtyFlags != 0; }
    }
    /**
     * The layout declares no variables, so every id is refused with false.
     */
    @Override public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() {
        synchronized (this) { mDirtyFlags = 0; }
    }

    @NonNull public static SimMainItemDuplicateTopLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    /**
     * With attach false and a non-null root, the root only supplies layout params and the new view
     * is not added to it.
     */
    @NonNull public static SimMainItemDuplicateTopLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attach) {
        return DataBindingUtil.inflate(inflater, R.layout.sim_main_item_duplicate_top_layout, root, attach);
    }
    @NonNull public static SimMainItemDuplicateTopLayoutBinding bind(@NonNull View view) {
        // Creates a new binding on each call, without a DataBindingComponent, instead of looking
        // up one already attached to the view.
        return new SimMainItemDuplicateTopLayoutBinding(null, view);
    }
}
