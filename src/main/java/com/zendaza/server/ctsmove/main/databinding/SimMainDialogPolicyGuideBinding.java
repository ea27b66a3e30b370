/*
 * Finds the six views of the policy guide dialog and exposes them as final fields. These are a
 * close image, a cancel text, an action row with its own text, and two content texts. The
 * constructor clears root's plain tag and then stores this binding under the keyed data-binding
 * tag. No variables exist, so setVariable, onFieldChange and executeBindings do nothing, and the
 * dialog code sets text and listeners itself.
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

/**
 * Hand-written binding of layout sim_main_dialog_policy_guide (what the data binding compiler would generate).
 */
public class SimMainDialogPolicyGuideBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final TextView tvCancel;
    @NonNull
    public final LinearLayout llAction;
    @NonNull
    public final TextView tvAction;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvContentSecond;

    public SimMainDialogPolicyGuideBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        this.ivClose = root.findViewById(R.id.iv_close);
        this.tvCancel = root.findViewById(R.id.tv_cancel);
        // llAction and tvAction are separate lookups. The row and the text inside it can each get
        // their own listener or state.
        this.llAction = root.findViewById(R.id.ll_action);
        this.tvAction = root.findViewById(R.id.tv_action);
        this.tvContent = root.findViewById(R.id.tv_content);
        this.tvContentSecond = root.findViewById(R.id.tv_content_second);
        // Clears root's plain tag, which setRootTag does not use, because it keys the binding
        // under its own tag id.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, so scheduled rebinds do nothing.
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
    public static SimMainDialogPolicyGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SimMainDialogPolicyGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // DataBindingUtil creates the binding for this layout id. A null parent leaves the tree
        // detached whatever attachToParent says.
        return DataBindingUtil.inflate(inflater, R.layout.sim_main_dialog_policy_guide, parent, attachToParent);
    }

    @NonNull
    public static SimMainDialogPolicyGuideBinding bind(@NonNull View view) {
        return new SimMainDialogPolicyGuideBinding(null, view);
    }
}
