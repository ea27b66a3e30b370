/*
 * Gives typed access to the controls of sim_main_layout_beautify_picture: two MySeekBar sliders
 * with their descriptions, the light and saturation labels, icons and rows, the containers around
 * each slider, and a SwitchBackgroundBottomLayout bar. The root view is not cast or kept, so the
 * layout's root can be of any View type. The class holds no variables and no dirty state.
 * invalidateAll only asks for a rebind, and executeBindings does nothing, so a binding of this
 * class never changes what these views show.
 */
package com.zendaza.server.ctsmove.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.matting.widget.MySeekBar;
import com.zendaza.server.ctsmove.main.matting.widget.SwitchBackgroundBottomLayout;

/**
 * Hand-written stand-in for the data-binding class of layout sim_main_layout_beautify_picture.
 */
public class SimMainLayoutBeautifyPictureBinding extends ViewDataBinding {
    @NonNull
    public final MySeekBar seekBarLight;
    @NonNull
    public final MySeekBar seekBarSaturation;
    @NonNull
    public final TextView tvBrightDesc;
    @NonNull
    public final TextView tvSaturationDesc;
    @NonNull
    public final TextView tvLight;
    @NonNull
    public final TextView tvSaturation;
    @NonNull
    public final ImageView ivLight;
    @NonNull
    public final ImageView ivSaturation;
    @NonNull
    public final LinearLayout llLight;
    @NonNull
    public final LinearLayout llSaturation;
    @NonNull
    public final LinearLayout llSeekBarLight;
    @NonNull
    public final LinearLayout llSeekBarSaturation;
    @NonNull
    public final SwitchBackgroundBottomLayout layoutBottomBar;

    /**
     * Each of the thirteen fields is looked up by id once; a field is null when the layout has no
     * view with that id.
     */
    public SimMainLayoutBeautifyPictureBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        this.seekBarLight = root.findViewById(R.id.seek_bar_light);
        this.seekBarSaturation = root.findViewById(R.id.seek_bar_saturation);
        this.tvBrightDesc = root.findViewById(R.id.tv_bright_desc);
        this.tvSaturationDesc = root.findViewById(R.id.tv_saturation_desc);
        this.tvLight = root.findViewById(R.id.tv_light);
        this.tvSaturation = root.findViewById(R.id.tv_saturation);
        this.ivLight = root.findViewById(R.id.iv_light);
        this.ivSaturation = root.findViewById(R.id.iv_saturation);
        this.llLight = root.findViewById(R.id.ll_light);
        this.llSaturation = root.findViewById(R.id.ll_saturation);
        this.llSeekBarLight = root.findViewById(R.id.ll_seek_bar_light);
        this.llSeekBarSaturation = root.findViewById(R.id.ll_seek_bar_saturation);
        this.layoutBottomBar = root.findViewById(R.id.layout_bottom_bar);
        // Records this binding on the root so that DataBindingUtil.getBinding can find it from the
        // root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Sets no flag, so the rebind it requests has no view work waiting for it.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns false every time, including right after invalidateAll.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is refused, because the layout declares none.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Has an empty body, so nothing is written to the seek bars, texts or images here.
     */
    @Override
    protected void executeBindings() {
    }

    @NonNull
    public static SimMainLayoutBeautifyPictureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SimMainLayoutBeautifyPictureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Goes through DataBindingUtil, which creates the binding registered for this layout id;
        // with attachToRoot false the root only supplies layout params.
        return DataBindingUtil.inflate(inflater, R.layout.sim_main_layout_beautify_picture, root, attachToRoot);
    }

    @NonNull
    public static SimMainLayoutBeautifyPictureBinding bind(@NonNull View view) {
        // Makes a new binding on every call, with a null DataBindingComponent, and re-tags the
        // view.
        return new SimMainLayoutBeautifyPictureBinding(null, view);
    }
}
