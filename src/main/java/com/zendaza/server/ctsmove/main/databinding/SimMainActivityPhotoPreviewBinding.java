/*
 * Exposes the single RecyclerView of the photo preview layout. The binding has no variables, so
 * its hooks do nothing, and callers work with rePhotoPreview directly. Instances come from inflate
 * or bind, and both end in the constructor's id lookup.
 */
package com.zendaza.server.ctsmove.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.zendaza.server.ctsmove.R;

/**
 * Hand-written stand-in for the data-binding class of layout sim_main_activity_photo_preview.
 */
public class SimMainActivityPhotoPreviewBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView rePhotoPreview;

    /**
     * root must contain re_photo_preview, or the field is left null. setRootTag then lets
     * DataBindingUtil find this binding from root.
     */
    public SimMainActivityPhotoPreviewBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        this.rePhotoPreview = root.findViewById(R.id.re_photo_preview);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Nothing is ever pending, so scheduled rebinds do no work.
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
    public static SimMainActivityPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must add the root to a
        // hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SimMainActivityPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.sim_main_activity_photo_preview, root, attachToRoot);
    }

    @NonNull
    public static SimMainActivityPhotoPreviewBinding bind(@NonNull View view) {
        return new SimMainActivityPhotoPreviewBinding(null, view);
    }
}
