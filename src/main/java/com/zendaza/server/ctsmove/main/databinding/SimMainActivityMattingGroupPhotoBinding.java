/*
 * Finds eight views of the matting group-photo layout once, when the binding is built, and exposes
 * them as final fields for the screen's code to wire up. The layout declares no variables and
 * observes no fields, so the binding hooks do nothing: setVariable rejects every id, onFieldChange
 * reports no change, and executeBindings writes nothing. Build it through inflate, which leaves
 * creating the layout to DataBindingUtil, or through bind on a view already inflated from the same
 * layout.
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
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.matting.widget.CropImageView;

/**
 * Hand-written stand-in for the data-binding class of layout sim_main_activity_matting_group_photo.
 */
public class SimMainActivityMattingGroupPhotoBinding extends ViewDataBinding {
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
    public final TextView modelView;
    @NonNull
    public final TextView bgView;
    @NonNull
    public final RecyclerView recycler;

    /**
     * Looks up each field by id anywhere in root's tree. findViewById returns null for an id the
     * tree lacks, so root must come from this layout. Passing 0 to super registers no observable
     * fields.
     */
    public SimMainActivityMattingGroupPhotoBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        this.backBtn = root.findViewById(R.id.back_btn);
        this.saveBtn = root.findViewById(R.id.save_btn);
        this.ivFgImg = root.findViewById(R.id.iv_fg_img);
        this.ivFgImgCutting = root.findViewById(R.id.iv_fg_img_cutting);
        this.failContainer = root.findViewById(R.id.fail_container);
        this.modelView = root.findViewById(R.id.model_view);
        this.bgView = root.findViewById(R.id.bg_view);
        this.recycler = root.findViewById(R.id.recycler);
        // Stores this binding on root under the data-binding key, so DataBindingUtil can later
        // return it for that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports nothing pending, so a scheduled rebind finds no work to do.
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
    public static SimMainActivityMattingGroupPhotoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SimMainActivityMattingGroupPhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.sim_main_activity_matting_group_photo, root, attachToRoot);
    }

    @NonNull
    public static SimMainActivityMattingGroupPhotoBinding bind(@NonNull View view) {
        // Wraps a view that is already inflated, without inflating again; the constructor's id
        // rules apply to it.
        return new SimMainActivityMattingGroupPhotoBinding(null, view);
    }
}
