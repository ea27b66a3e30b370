/*
 * Binds the feedback page's message and email fields to a FeedbackViewModel in both directions.
 * Model to view: setViewModel subscribes to msg in slot 0 and email in slot 1, and any change
 * marks the binding dirty through onFieldChange. executeBindings then copies the values into the
 * EditTexts. View to model: one FieldWatcher per field writes each edit back into the matching
 * observable. The two directions form a loop, which executeBindings breaks by comparing text
 * before setting it.
 */
package com.zendaza.server.ctsmove.main.databinding;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.customer.ui.ToolBarViewModelV1;
import com.zendaza.server.ctsmove.main.databinding.SimLayoutToolbarV1Binding;
import com.zendaza.server.ctsmove.main.feedback.FeedbackViewModel;

/**
 * Hand-written binding of layout sim_more_activity_feedback (what the data binding compiler would generate).
 * The message and email fields are bound both ways to the view model's msg and email.
 */
public class SimMoreActivityFeedbackBinding extends ViewDataBinding {
    @NonNull
    public final EditText etRecommend;
    @NonNull
    public final EditText etEmail;
    @NonNull
    public final TextView tvSend;
    @NonNull
    public final SimLayoutToolbarV1Binding toolbar;
    @Nullable
    private FeedbackViewModel mViewModel;
    /**
     * Set by invalidateAll and onFieldChange and cleared by executeBindings, always under this
     * binding's lock.
     */
    private boolean dirty = true;

    public SimMoreActivityFeedbackBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // Two observable slots: 0 for msg, 1 for email.
        super(component, root, 2);
        this.etRecommend = root.findViewById(R.id.et_recommend);
        this.etEmail = root.findViewById(R.id.et_email);
        this.tvSend = root.findViewById(R.id.tv_send);
        this.toolbar = SimLayoutToolbarV1Binding.bind(root.findViewById(R.id.toolbar));
        // The watchers are attached before any model is set. Anything typed while there is no
        // model is dropped by afterTextChanged.
        etRecommend.addTextChangedListener(new FieldWatcher(true));
        etEmail.addTextChangedListener(new FieldWatcher(false));
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(@Nullable FeedbackViewModel viewModel) {
        this.mViewModel = viewModel;
        updateRegistration(0, viewModel != null ? viewModel.msg : null);
        // Each slot is moved to the new model's field, or cleared when the model is null.
        updateRegistration(1, viewModel != null ? viewModel.email : null);
        // Forces a pass so the fields show the new model's values at once.
        invalidateAll();
    }

    @Nullable
    public FeedbackViewModel getViewModel() {
        return mViewModel;
    }

    public void setToolbarViewModel(@Nullable ToolBarViewModelV1 toolbarViewModel) {
        toolbar.setToolbarViewModel(toolbarViewModel);
    }

    @Nullable
    public ToolBarViewModelV1 getToolbarViewModel() {
        return toolbar.getToolbarViewModel();
    }

    /**
     * Writes what the user types into the view model (the reverse half of the two-way binding).
     */
    private class FieldWatcher implements TextWatcher {
        /**
         * Picks the target: true writes msg, false writes email.
         */
        private final boolean message;

        FieldWatcher(boolean message) {
            this.message = message;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the binding's current model at each edit, so after setViewModel the watchers
            // write into the new model.
            FeedbackViewModel model = mViewModel;
            if (model == null) {
                return;
            }
            if (message) {
                // Setting the field notifies the binding, which schedules a pass. That pass finds
                // the text equal and leaves the field alone.
                model.msg.set(s.toString());
            } else {
                model.email.set(s.toString());
            }
        }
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
            return dirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 15 is taken, as the FeedbackViewModel. Other ids return false.
        if (variableId == 15) {
            setViewModel((FeedbackViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            dirty = true;
        }
        // Returning true tells the base class to request a rebind.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before reading, so a change that arrives mid-pass sets the flag again and
            // gets another pass.
            dirty = false;
        }
        FeedbackViewModel model = mViewModel;
        if (model == null) {
            return;
        }
        String msg = model.msg.get();
        // A null value compares as empty. setText runs only when the text really differs. This
        // keeps the cursor in place while typing and stops setText from firing the watcher, which
        // would write the value back and mark the binding dirty again.
        if (!TextUtils.equals(msg == null ? "" : msg, etRecommend.getText())) {
            etRecommend.setText(msg);
        }
        String email = model.email.get();
        if (!TextUtils.equals(email == null ? "" : email, etEmail.getText())) {
            etEmail.setText(email);
        }
    }

    @NonNull
    public static SimMoreActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SimMoreActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing a null parent and false leaves the inflated view unattached, which is what the
        // one-argument form does.
        return DataBindingUtil.inflate(inflater, R.layout.sim_more_activity_feedback, parent, attachToParent);
    }

    @NonNull
    public static SimMoreActivityFeedbackBinding bind(@NonNull View view) {
        return new SimMoreActivityFeedbackBinding(null, view);
    }
}
