/*
 * Binds the main fragment layout. Eight views are found by id, and a MainViewModel can be attached
 * through setViewModel or through setVariable with id 15. Attaching a model stores it and calls
 * invalidateAll, which sets dirty under the binding's monitor and schedules a rebind.
 * executeBindings then clears the flag and writes nothing to the views, so the fragment fills the
 * images, sizes and ad frame itself.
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
import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.tools.MainViewModel;

/**
 * Hand-written binding of layout sim_main_fragment_layout (what the data binding compiler would generate).
 */
public class SimMainFragmentLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivRecPortrait;
    @NonNull
    public final ImageView ivRecObject;
    @NonNull
    public final ImageView ivRecStamp;
    @NonNull
    public final ImageView ivPicManage;
    @NonNull
    public final ImageView ivVideoManage;
    @NonNull
    public final TextView tvPicSize;
    @NonNull
    public final TextView tvVideoSize;
    @NonNull
    public final FrameLayout adLayout;
    @Nullable
    private MainViewModel mViewModel;
    /**
     * Starts true and stays true until the first executeBindings runs, so a new binding reports
     * pending work.
     */
    private boolean dirty = true;

    public SimMainFragmentLayoutBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        this.ivRecPortrait = root.findViewById(R.id.iv_rec_portrait);
        this.ivRecObject = root.findViewById(R.id.iv_rec_object);
        this.ivRecStamp = root.findViewById(R.id.iv_rec_stamp);
        this.ivPicManage = root.findViewById(R.id.iv_pic_manage);
        this.ivVideoManage = root.findViewById(R.id.iv_video_manage);
        this.tvPicSize = root.findViewById(R.id.tv_pic_size);
        this.tvVideoSize = root.findViewById(R.id.tv_video_size);
        this.adLayout = root.findViewById(R.id.ad_layout);
        // Clears root's plain tag. setRootTag stores the binding under a separate key.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Stores the argument, even null, and schedules a rebind on every call.
     */
    public void setViewModel(@Nullable MainViewModel viewModel) {
        this.mViewModel = viewModel;
        invalidateAll();
    }

    @Nullable
    public MainViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the same monitor that invalidateAll and executeBindings use to write it.
            return dirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 15 is accepted. A non-null object that is not a MainViewModel fails the cast
        // with ClassCastException.
        if (variableId == 15) {
            setViewModel((MainViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears the flag, so hasPendingBindings returns false until the next invalidateAll or
        // setViewModel.
        synchronized (this) {
            dirty = false;
        }
    }

    @NonNull
    public static SimMainFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SimMainFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // DataBindingUtil inflates by layout id. attachToParent has no effect when parent is null.
        return DataBindingUtil.inflate(inflater, R.layout.sim_main_fragment_layout, parent, attachToParent);
    }

    @NonNull
    public static SimMainFragmentLayoutBinding bind(@NonNull View view) {
        return new SimMainFragmentLayoutBinding(null, view);
    }
}
