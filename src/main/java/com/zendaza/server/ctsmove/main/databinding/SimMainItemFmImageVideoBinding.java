/*
 * Binds sim_main_item_fm_image_video: a FrameLayout root that holds a cover image, a plain overlay
 * view, a video image, a title and a check-box image, each looked up by id once. No variables are
 * accepted, and executeBindings only clears the dirty flag that invalidateAll sets. As a result
 * the class hands out view references and pending-binding state, and never changes the content of
 * those views.
 */
package com.zendaza.server.ctsmove.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zendaza.server.ctsmove.R;

/** Hand-written stand-in for what the data binding compiler would generate for layout sim_main_item_fm_image_video. */
public class SimMainItemFmImageVideoBinding extends ViewDataBinding {
    @NonNull public final FrameLayout rootView;
    @NonNull public final ImageView ivCover;
    /**
     * Typed as plain View, so getting ImageView methods on it requires a cast.
     */
    @NonNull public final View ivShape;
    @NonNull public final ImageView ivVideo;
    @NonNull public final TextView tvTitle;
    @NonNull public final ImageView ivCheckBox;
    /**
     * Starts with all bits set; the constructor's invalidateAll makes it 1, and executeBindings
     * sets it to 0.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * The root must be a FrameLayout or the cast throws, and each child field is null if its id is
     * missing from the layout.
     */
    public SimMainItemFmImageVideoBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.rootView = (FrameLayout) root;
        this.ivCover = root.findViewById(R.id.iv_cover);
        this.ivShape = root.findViewById(R.id.iv_shape);
        this.ivVideo = root.findViewById(R.id.iv_video);
        this.tvTitle = root.findViewById(R.id.tv_title);
        this.ivCheckBox = root.findViewById(R.id.iv_check_box);
        setRootTag(root);
        invalidateAll();
    }

    @Override public void invalidateAll() {
        // Sets the flag under the lock before asking for a rebind, so a check made right after
        // this call already sees the pending state.
        synchronized (this) { mDirtyFlags = 0x1L; }
        requestRebind();
    }
    @Override public boolean hasPendingBindings() {
        synchronized (this) { return mDirtyFlags != 0; }
    }
    @Override public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout has no variables, so every id gets false.
        return false;
    }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() {
        synchronized (this) { mDirtyFlags = 0; }
    }

    @NonNull public static SimMainItemFmImageVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    @NonNull public static SimMainItemFmImageVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attach) {
        // When attach is false the parent only shapes the layout params, and the returned
        // binding's root is not yet in the parent.
        return DataBindingUtil.inflate(inflater, R.layout.sim_main_item_fm_image_video, root, attach);
    }
    @NonNull public static SimMainItemFmImageVideoBinding bind(@NonNull View view) {
        return new SimMainItemFmImageVideoBinding(null, view);
    }
}
