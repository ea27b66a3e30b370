/*
 * Finds the five views of the photo save screen, two images and three text actions, and holds them
 * as final fields. There are no layout variables or observed fields, so setVariable always returns
 * false and executeBindings writes nothing. The screen sets content and listeners on the fields
 * itself. Create the binding with inflate, or with bind on a view from the same layout.
 */
package com.zendaza.server.ctsmove.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zendaza.server.ctsmove.R;

/**
 * Hand-written stand-in for the data-binding class of layout sim_main_activity_photo_save.
 */
public class SimMainActivityPhotoSaveBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivPhoto;
    @NonNull
    public final TextView tvSaveNoWater;
    @NonNull
    public final TextView tvShare;
    @NonNull
    public final TextView tvHome;

    /**
     * Every id is looked up once here. An id missing from root leaves its field null, because
     * findViewById returns null.
     */
    public SimMainActivityPhotoSaveBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        this.ivBack = root.findViewById(R.id.iv_back);
        this.ivPhoto = root.findViewById(R.id.iv_photo);
        this.tvSaveNoWater = root.findViewById(R.id.tv_save_no_water);
        this.tvShare = root.findViewById(R.id.tv_share);
        this.tvHome = root.findViewById(R.id.tv_home);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // No state is tracked, so this always reports that no rebind work is waiting.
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
    public static SimMainActivityPhotoSaveBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SimMainActivityPhotoSaveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With a non-null root and attachToRoot true, the tree is added to root. With a null root,
        // LayoutInflater ignores attachToRoot.
        return DataBindingUtil.inflate(inflater, R.layout.sim_main_activity_photo_save, root, attachToRoot);
    }

    @NonNull
    public static SimMainActivityPhotoSaveBinding bind(@NonNull View view) {
        return new SimMainActivityPhotoSaveBinding(null, view);
    }
}
