/*
 * Binds the v2 matting screen. The constructor finds thirteen views by id, plus one included
 * layout that it wraps in its own SimMainLayoutBeautifyPictureBinding. There are no variables or
 * observed fields, so setVariable, onFieldChange and executeBindings do nothing, and the public
 * fields are the whole interface. Get an instance through inflate for a new view tree, or through
 * bind for a tree already inflated from this layout.
 */
package com.zendaza.server.ctsmove.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.matting.widget.CropImageView;

/**
 * Hand-written stand-in for the data-binding class of layout sim_main_activity_matting_v2.
 */
public class SimMainActivityMattingV2Binding extends ViewDataBinding {
    @NonNull
    public final ImageView backBtn;
    @NonNull
    public final TextView saveBtn;
    @NonNull
    public final CropImageView ivFgImg;
    @NonNull
    public final ImageView ivFgImgCutting;
    @NonNull
    public final FrameLayout failContainer;
    @NonNull
    public final RelativeLayout topLay;
    @NonNull
    public final LinearLayout shotcutLayout;
    @NonNull
    public final LinearLayout llGroupPhoto;
    @NonNull
    public final LinearLayout llAdjustdimension;
    @NonNull
    public final LinearLayout llBeautifyPicture;
    @NonNull
    public final LinearLayout llManualOptimize;
    @NonNull
    public final LinearLayout llSwitchBg;
    @NonNull
    public final LinearLayout llMoreEditor;
    /**
     * Child binding for the included subtree. It is built once in the constructor, and this class
     * never rebinds it or calls it again.
     */
    @NonNull
    public final SimMainLayoutBeautifyPictureBinding beautifyPicture;

    /**
     * Each id must exist under root, since findViewById returns null otherwise. The include's view
     * is looked up first and then handed to the child binding's bind.
     */
    public SimMainActivityMattingV2Binding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        this.backBtn = root.findViewById(R.id.back_btn);
        this.saveBtn = root.findViewById(R.id.save_btn);
        this.ivFgImg = root.findViewById(R.id.iv_fg_img);
        this.ivFgImgCutting = root.findViewById(R.id.iv_fg_img_cutting);
        this.failContainer = root.findViewById(R.id.fail_container);
        this.topLay = root.findViewById(R.id.top_lay);
        this.shotcutLayout = root.findViewById(R.id.shotcut_layout);
        this.llGroupPhoto = root.findViewById(R.id.ll_group_photo);
        this.llAdjustdimension = root.findViewById(R.id.ll_adjustdimension);
        this.llBeautifyPicture = root.findViewById(R.id.ll_beautify_picture);
        this.llManualOptimize = root.findViewById(R.id.ll_manual_optimize);
        this.llSwitchBg = root.findViewById(R.id.ll_switch_bg);
        this.llMoreEditor = root.findViewById(R.id.ll_more_editor);
        this.beautifyPicture = SimMainLayoutBeautifyPictureBinding.bind(root.findViewById(R.id.beautify_picture));
        // Tags root with this binding under the data-binding key, so DataBindingUtil can return it
        // for root later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Nothing is tracked, so a scheduled rebind always finds no pending work.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @NonNull
    public static SimMainActivityMattingV2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SimMainActivityMattingV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil creates the binding from the layout id. The return type is taken from
        // this method's generic result.
        return DataBindingUtil.inflate(inflater, R.layout.sim_main_activity_matting_v2, root, attachToRoot);
    }

    @NonNull
    public static SimMainActivityMattingV2Binding bind(@NonNull View view) {
        return new SimMainActivityMattingV2Binding(null, view);
    }
}
