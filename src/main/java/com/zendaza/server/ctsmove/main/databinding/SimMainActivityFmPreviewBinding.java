/*
 * Gives the file preview screen's eleven views, from a FrameLayout root down to a ViewPager, plus
 * one variable, select. setSelect, reached directly or through setVariable with BR_select, stores
 * the value, marks a dirty bit, notifies property listeners and schedules a rebind.
 * executeBindings ignores which bits are set and always shows the chosen or default icon in
 * ivSelect according to the stored value. The other views are left for the caller to fill.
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
import androidx.viewpager.widget.ViewPager;
import com.zendaza.server.ctsmove.R;

/** Hand-written stand-in for what the data binding compiler would generate for layout sim_main_activity_fm_preview. */
public class SimMainActivityFmPreviewBinding extends ViewDataBinding {
    @NonNull public final FrameLayout rootView;
    @NonNull public final LinearLayout clRootView;
    @NonNull public final ImageView ivBack;
    @NonNull public final TextView tvTitle;
    @NonNull public final LinearLayout llSelectAll;
    @NonNull public final ImageView ivSelect;
    @NonNull public final ViewPager viewPager;
    @NonNull public final TextView selectTitle;
    @NonNull public final TextView tvHadChoose;
    @NonNull public final LinearLayout llDelete;
    @NonNull public final ImageView ivWechatclean;
    /**
     * Local id of the select variable. setVariable matches on it and notifyPropertyChanged sends
     * it, so callers of setVariable must pass 1.
     */
    public static final int BR_select = 1;
    @Nullable private Boolean mSelect;
    /**
     * Bit 0x1 comes from invalidateAll and bit 0x2 from setSelect. executeBindings reads neither
     * bit and rebinds the icon each time.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public SimMainActivityFmPreviewBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The layout root must be a FrameLayout, or the cast throws ClassCastException.
        this.rootView = (FrameLayout) root;
        this.clRootView = root.findViewById(R.id.cl_root_view);
        this.ivBack = root.findViewById(R.id.iv_back);
        this.tvTitle = root.findViewById(R.id.tv_title);
        this.llSelectAll = root.findViewById(R.id.ll_select_all);
        this.ivSelect = root.findViewById(R.id.iv_select);
        this.viewPager = root.findViewById(R.id.view_pager);
        this.selectTitle = root.findViewById(R.id.select_title);
        this.tvHadChoose = root.findViewById(R.id.tv_had_choose);
        this.llDelete = root.findViewById(R.id.ll_delete);
        this.ivWechatclean = root.findViewById(R.id.iv_wechatclean);
        setRootTag(root);
        invalidateAll();
    }

    /** Variable "select": whether the current page's file is selected (shown by ivSelect). */
    public void setSelect(@Nullable Boolean select) {
        mSelect = select;
        // The OR keeps any bit that was already pending, so both causes stay recorded until the
        // next pass.
        synchronized (this) { mDirtyFlags |= 0x2L; }
        // Notifies property-change listeners registered on this binding with id 1.
        notifyPropertyChanged(BR_select);
        requestRebind();
    }

    @Nullable public Boolean getSelect() { return mSelect; }

    @Override public void invalidateAll() {
        // Overwrites the flags with 1 and drops a pending 0x2. Because executeBindings checks no
        // bits, the icon still reflects mSelect.
        synchronized (this) { mDirtyFlags = 0x1L; }
        requestRebind();
    }
    @Override public boolean hasPendingBindings() {
        synchronized (this) { return mDirtyFlags != 0; }
    }
    @Override public boolean setVariable(int variableId, @Nullable Object variable) {
        // A non-Boolean value throws ClassCastException here. Null is accepted and later shows the
        // default icon.
        if (variableId == BR_select) { setSelect((Boolean) variable); return true; }
        return false;
    }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() {
        synchronized (this) { mDirtyFlags = 0; }
        // Only Boolean.TRUE shows the chosen icon. For example, false and null both give
        // sim_ic_choose_default.
        ivSelect.setImageResource(Boolean.TRUE.equals(mSelect)
                ? R.mipmap.sim_ic_choose_chosen : R.mipmap.sim_ic_choose_default);
    }

    @NonNull public static SimMainActivityFmPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    @NonNull public static SimMainActivityFmPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attach) {
        return DataBindingUtil.inflate(inflater, R.layout.sim_main_activity_fm_preview, root, attach);
    }
    @NonNull public static SimMainActivityFmPreviewBinding bind(@NonNull View view) {
        // The view must be this layout's root, since it is cast to FrameLayout and its children
        // are found by id.
        return new SimMainActivityFmPreviewBinding(null, view);
    }
}
