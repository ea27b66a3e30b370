/*
 * Binds a ToolBarViewModelV1 to five toolbar views. The constructor sets click listeners that read
 * the current model at tap time: the back arrow and the left text both run backCommand, the title
 * runs titleCommand, the action icon runs actionOneCommand and the right text runs
 * actionTwoCommand. setToolbarViewModel stores the model, registers its six observable fields in
 * slots 0 to 5, and invalidates. Any change to any of those fields marks the binding dirty, and
 * executeBindings then reads all six fields and sets text, image and visibility.
 */
package com.zendaza.server.ctsmove.main.databinding;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;
import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.customer.ui.ToolBarViewModelV1;

/**
 * Hand-written binding of layout sim_layout_toolbar_v1 (what the data binding compiler would generate).
 * Shows a ToolBarViewModelV1: back arrow (canBack, leftImg), left text, title, action icon and right text; taps run its commands.
 */
public class SimLayoutToolbarV1Binding extends ViewDataBinding {
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final TextView tvLeft;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final ImageView ivActionOne;
    @NonNull
    public final TextView tvRight;
    @Nullable
    private ToolBarViewModelV1 mToolbarViewModel;
    /**
     * A single flag for the whole toolbar, so any change rebinds every view.
     */
    private boolean dirty = true;

    public SimLayoutToolbarV1Binding(@Nullable DataBindingComponent component, @NonNull View root) {
        // Six local field slots, matching the six fields that observe registers at indices 0 to 5.
        super(component, root, 6);
        this.ivBack = root.findViewById(R.id.iv_toolbar_back);
        this.tvLeft = root.findViewById(R.id.tv_toolbar_left);
        this.tvTitle = root.findViewById(R.id.tv_toolbar_title);
        this.ivActionOne = root.findViewById(R.id.iv_toolbar_action_one);
        this.tvRight = root.findViewById(R.id.tv_toolbar_right);
        // Each listener reads mToolbarViewModel when tapped, so it follows the current model, and
        // a tap does nothing while no model is set.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mToolbarViewModel != null) {
                    mToolbarViewModel.backCommand.execute();
                }
            }
        });
        // The left text runs the same backCommand as the arrow.
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mToolbarViewModel != null) {
                    mToolbarViewModel.backCommand.execute();
                }
            }
        });
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mToolbarViewModel != null) {
                    mToolbarViewModel.titleCommand.execute();
                }
            }
        });
        ivActionOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mToolbarViewModel != null) {
                    mToolbarViewModel.actionOneCommand.execute();
                }
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mToolbarViewModel != null) {
                    // The right text runs actionTwoCommand, not a command of its own.
                    mToolbarViewModel.actionTwoCommand.execute();
                }
            }
        });
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setToolbarViewModel(@Nullable ToolBarViewModelV1 toolbarViewModel) {
        // Stored first, so the rebind scheduled by invalidateAll reads the new model.
        mToolbarViewModel = toolbarViewModel;
        observe(toolbarViewModel);
        invalidateAll();
    }

    @Nullable
    public ToolBarViewModelV1 getToolbarViewModel() {
        return mToolbarViewModel;
    }

    /**
     * Watches the model's fields, held weakly and moved off the previous model, so a longer-lived
     * model keeps no binding.
     */
    private void observe(@Nullable ToolBarViewModelV1 model) {
        // The array order fixes each field's slot. A null model gives six null entries, so each
        // slot drops whatever it was watching.
        Observable[] fields = model == null ? new Observable[6]
                : new Observable[]{model.getCanBack(), model.getTitle(), model.getActionOneRes(), model.leftText, model.rightText, model.leftImg};
        for (int i = 0; i < fields.length; i++) {
            // updateRegistration replaces what slot i held before, so fields of an earlier model
            // stop triggering rebinds.
            updateRegistration(i, fields[i]);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Set under the lock that hasPendingBindings and executeBindings also take.
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any property change on any of the six fields marks everything dirty, whatever
        // localFieldId or fieldId it carries.
        synchronized (this) {
            dirty = true;
        }
        // Returning true tells ViewDataBinding that a rebind is needed, so it schedules
        // executeBindings.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before the reads, so a change arriving during this pass marks the binding
            // dirty again.
            dirty = false;
        }
        ToolBarViewModelV1 model = mToolbarViewModel;
        // With no model the views keep whatever they last showed.
        if (model == null) {
            return;
        }
        Boolean canBack = model.getCanBack().get();
        // A null canBack hides the arrow just as false does.
        ivBack.setVisibility(canBack != null && canBack ? View.VISIBLE : View.GONE);
        Integer leftImg = model.leftImg.get();
        // A null or zero leftImg keeps the arrow's current image. Its visibility still comes from
        // canBack alone.
        if (leftImg != null && leftImg != 0) {
            ivBack.setImageResource(leftImg);
        }
        String leftText = model.leftText.get();
        tvLeft.setText(leftText);
        // Null or empty text hides the left text. For example, "" gives GONE and "Cancel" gives
        // VISIBLE.
        tvLeft.setVisibility(TextUtils.isEmpty(leftText) ? View.GONE : View.VISIBLE);
        tvTitle.setText(model.getTitle().get());
        Integer actionOne = model.getActionOneRes().get();
        // The action icon appears only with a nonzero resource id. Null or 0 hides it and leaves
        // its old image in place.
        if (actionOne != null && actionOne != 0) {
            ivActionOne.setImageResource(actionOne);
            ivActionOne.setVisibility(View.VISIBLE);
        } else {
            ivActionOne.setVisibility(View.GONE);
        }
        String rightText = model.rightText.get();
        tvRight.setText(rightText);
        // The right text follows the same empty-means-hidden rule as the left text.
        tvRight.setVisibility(TextUtils.isEmpty(rightText) ? View.GONE : View.VISIBLE);
    }

    @NonNull
    public static SimLayoutToolbarV1Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SimLayoutToolbarV1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.sim_layout_toolbar_v1, parent, attachToParent);
    }

    @NonNull
    public static SimLayoutToolbarV1Binding bind(@NonNull View view) {
        // The view must be a root of this layout, since all five views are found by id under it.
        return new SimLayoutToolbarV1Binding(null, view);
    }
}
