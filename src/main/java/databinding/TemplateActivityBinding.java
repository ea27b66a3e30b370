/*
 * Binds the template screen: the back and choose buttons, a crop area with its CropImageView, and
 * the empty, loading and lock overlay views. Its only variable is a TemplateViewModel. Setting it,
 * directly or through setVariable, wires the back button at once to the view model's cancel
 * command instead of waiting for a rebind pass. Because of that, invalidateAll, executeBindings
 * and hasPendingBindings carry no state and do nothing beyond queuing an empty pass.
 */
package databinding;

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
import com.zendaza.server.ctsmove.main.matting.widget.CropImageView;
import com.zendaza.server.ctsmove.main.template.ui.TemplateViewModel;

/**
 * Hand-written binding of layout R.layout.template_activity (what the data binding compiler would generate).
 */
public class TemplateActivityBinding extends ViewDataBinding {
    @NonNull
    public final View backButton;
    @NonNull
    public final View chooseButton;
    @NonNull
    public final TextView chooseText;
    @NonNull
    public final ImageView cropContainer;
    @NonNull
    public final CropImageView cropImageView;
    @NonNull
    public final View emptyView;
    @NonNull
    public final View loadingView;
    @NonNull
    public final View lockView;

    public TemplateActivityBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        this.backButton = root.findViewById(R.id.backButton);
        this.chooseButton = root.findViewById(R.id.chooseButton);
        this.chooseText = root.findViewById(R.id.chooseText);
        this.cropContainer = root.findViewById(R.id.cropContainer);
        // The field is typed as CropImageView, so the view with this id must be of that class, or
        // the assignment throws ClassCastException.
        this.cropImageView = root.findViewById(R.id.cropImageView);
        this.emptyView = root.findViewById(R.id.emptyView);
        this.loadingView = root.findViewById(R.id.loadingView);
        this.lockView = root.findViewById(R.id.lockView);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * This is the same value that MeFragmentBinding checks in its setVariable. setVariable here
     * accepts this id and also 15.
     */
    public static final int BR_viewModel = 8388622;

    @Nullable
    private TemplateViewModel mViewModel;

    /**
     * The layout binds the back button to the view model's cancel command.
     */
    public void setViewModel(@Nullable final TemplateViewModel viewModel) {
        mViewModel = viewModel;
        // A null view model removes the click listener. Otherwise the listener keeps the view
        // model passed in this call, and a later call replaces the listener.
        backButton.setOnClickListener(viewModel == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.cancelCommand.execute();
            }
        });
    }

    @Nullable
    public TemplateViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Either id routes to setViewModel. The value must be a TemplateViewModel or null, or the
        // cast throws. Any other id returns false.
        if (variableId == BR_viewModel || variableId == 15) {
            setViewModel((TemplateViewModel) variable);
            return true;
        }
        return false;
    }


    @Override
    public void invalidateAll() {
        // Does not re-run setViewModel, so the back button listener stays as it was last set.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
    public static TemplateActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TemplateActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.template_activity, parent, attachToParent);
    }

    @NonNull
    public static TemplateActivityBinding bind(@NonNull View view) {
        return new TemplateActivityBinding(null, view);
    }
}
