/*
 * Gives the comics main screen's eight views: root, back button, display frame and image,
 * watermark, action row, video-ad icon and action text, all found by id under the root. It
 * declares no variables and observes no fields. The dirty flag only reports whether a rebind is
 * pending, and executeBindings clears it without changing any view. Callers inflate through
 * DataBindingUtil or wrap an existing root with bind.
 */
package com.zendaza.server.ctsmove.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zendaza.server.ctsmove.R;

/** Hand-written stand-in for what the data binding compiler would generate for layout sim_layout_comics_main. */
public class SimLayoutComicsMainBinding extends ViewDataBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final ImageView ivBack;
    @NonNull public final FrameLayout flDisplayView;
    @NonNull public final ImageView ivDisplayView;
    @NonNull public final ImageView ivWatermark;
    @NonNull public final LinearLayout llActionBut;
    @NonNull public final ImageView ivAdVideo;
    @NonNull public final TextView tvActionBut;
    /**
     * Starts with all bits set. The constructor's invalidateAll sets it to 1, and the first
     * executeBindings clears it to 0.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public SimLayoutComicsMainBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The root must be a LinearLayout, or the cast throws ClassCastException.
        this.rootView = (LinearLayout) root;
        this.ivBack = root.findViewById(R.id.iv_back);
        this.flDisplayView = root.findViewById(R.id.fl_display_view);
        this.ivDisplayView = root.findViewById(R.id.iv_display_view);
        this.ivWatermark = root.findViewById(R.id.iv_watermark);
        this.llActionBut = root.findViewById(R.id.ll_action_but);
        this.ivAdVideo = root.findViewById(R.id.iv_ad_video);
        this.tvActionBut = root.findViewById(R.id.tv_action_but);
        setRootTag(root);
        invalidateAll();
    }

    @Override public void invalidateAll() {
        // The flag is written under this object's lock, which hasPendingBindings and
        // executeBindings also take.
        synchronized (this) { mDirtyFlags = 0x1L; }
        requestRebind();
    }
    @Override public boolean hasPendingBindings() {
        // Returns true from construction until the first executeBindings, and again after each
        // invalidateAll.
        synchronized (this) { return mDirtyFlags != 0; }
    }
    @Override public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so every id is reported as not handled.
        return false;
    }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() {
        // Clearing the flag is the whole binding step, because no view depends on data.
        synchronized (this) { mDirtyFlags = 0; }
    }

    @NonNull public static SimLayoutComicsMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    @NonNull public static SimLayoutComicsMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attach) {
        // With attach false, root only supplies layout params, and the caller adds the view
        // itself.
        return DataBindingUtil.inflate(inflater, R.layout.sim_layout_comics_main, root, attach);
    }
    @NonNull public static SimLayoutComicsMainBinding bind(@NonNull View view) {
        // The view must be the root of this layout, because it is cast to LinearLayout and
        // searched by id.
        return new SimLayoutComicsMainBinding(null, view);
    }
}
