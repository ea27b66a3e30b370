/*
 * Binds the photo album screen to a ToolBarViewModel. setToolBarViewModel, or setVariable with
 * BR_toolBarViewModel, stores the model, marks the binding dirty and schedules a rebind. When the
 * rebind runs, executeBindings clears the flag, copies the model's title and visibility into
 * tvTitle and ivBack, and installs a back click handler. Every access to mDirty holds the
 * binding's monitor. rePhotoAlbum is only exposed; this class does not touch it.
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
import com.zendaza.server.ctsmove.main.photos.ui.ToolBarViewModel;

/**
 * Hand-written stand-in for the data-binding class of layout sim_main_activity_photo_album.
 */
public class SimMainActivityPhotoAlbumBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final RecyclerView rePhotoAlbum;
    /** Variable id of toolBarViewModel. */
    public static final int BR_toolBarViewModel = 16;
    @Nullable
    private ToolBarViewModel mToolBarViewModel;
    private boolean mDirty;

    public SimMainActivityPhotoAlbumBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        this.ivBack = root.findViewById(R.id.iv_back);
        this.tvTitle = root.findViewById(R.id.tv_title);
        this.rePhotoAlbum = root.findViewById(R.id.re_photo_album);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Stores the model and then marks dirty. Later changes inside the model do not trigger a
     * rebind on their own, because super was given 0 observed fields. Call this method or
     * invalidateAll again after changing title or visible.
     */
    public void setToolBarViewModel(@Nullable ToolBarViewModel toolBarViewModel) {
        this.mToolBarViewModel = toolBarViewModel;
        synchronized (this) {
            mDirty = true;
        }
        requestRebind();
    }

    @Nullable
    public ToolBarViewModel getToolBarViewModel() {
        return mToolBarViewModel;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction until executeBindings runs, and true again after each set or
        // invalidate. executePendingBindings only reaches executeBindings while this returns true.
        synchronized (this) {
            return mDirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == BR_toolBarViewModel) {
            // A non-null object of another type makes the cast throw ClassCastException.
            setToolBarViewModel((ToolBarViewModel) variable);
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
        synchronized (this) {
            // The flag is cleared before the views are written. A set that arrives during this
            // pass therefore marks dirty again and gets a rebind of its own.
            mDirty = false;
        }
        // Copied into a local, so the click handler keeps the model of this pass even if a later
        // set replaces the field.
        final ToolBarViewModel model = mToolBarViewModel;
        // With no model, the views keep whatever they last showed.
        if (model == null) {
            return;
        }
        tvTitle.setText(model.title.get());
        Boolean visible = model.visible.get();
        // A null or true value shows the back button. Only Boolean.FALSE hides it, and GONE also
        // frees its space in the layout.
        ivBack.setVisibility(visible == null || visible ? View.VISIBLE : View.GONE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // backListener is read at click time, so setting it on the model after binding
                // still takes effect without a rebind.
                if (model.backListener != null) {
                    model.backListener.onBack();
                }
            }
        });
    }

    @NonNull
    public static SimMainActivityPhotoAlbumBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SimMainActivityPhotoAlbumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.sim_main_activity_photo_album, root, attachToRoot);
    }

    @NonNull
    public static SimMainActivityPhotoAlbumBinding bind(@NonNull View view) {
        return new SimMainActivityPhotoAlbumBinding(null, view);
    }
}
