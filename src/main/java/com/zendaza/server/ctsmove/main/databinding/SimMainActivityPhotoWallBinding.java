/*
 * Finds the five views of the photo wall layout and keeps them as final fields: a back image,
 * title and album texts, a RecyclerView and the tv_empty text. No variables or observed fields
 * exist, so setVariable returns false for every id and executeBindings leaves the views untouched.
 * The caller fills and toggles these views itself after creating the binding with inflate or bind.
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
import androidx.recyclerview.widget.RecyclerView;
import com.zendaza.server.ctsmove.R;

/**
 * Hand-written stand-in for the data-binding class of layout sim_main_activity_photo_wall.
 */
public class SimMainActivityPhotoWallBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvAlbum;
    @NonNull
    public final RecyclerView rePhotoWall;
    @NonNull
    public final TextView tvEmpty;

    /**
     * Each lookup searches root's whole tree. An absent id yields null from findViewById, so root
     * must come from this layout.
     */
    public SimMainActivityPhotoWallBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        this.ivBack = root.findViewById(R.id.iv_back);
        this.tvTitle = root.findViewById(R.id.tv_title);
        this.tvAlbum = root.findViewById(R.id.tv_album);
        this.rePhotoWall = root.findViewById(R.id.re_photo_wall);
        this.tvEmpty = root.findViewById(R.id.tv_empty);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, so a rebind scheduled by invalidateAll completes without work.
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
    public static SimMainActivityPhotoWallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SimMainActivityPhotoWallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The layout id selects what DataBindingUtil inflates. Parent and attach follow
        // LayoutInflater's rules, and attach is ignored when parent is null.
        return DataBindingUtil.inflate(inflater, R.layout.sim_main_activity_photo_wall, root, attachToRoot);
    }

    @NonNull
    public static SimMainActivityPhotoWallBinding bind(@NonNull View view) {
        return new SimMainActivityPhotoWallBinding(null, view);
    }
}
