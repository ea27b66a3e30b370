/*
 * Binds the fr_toos layout. The constructor finds five image buttons, two size labels and an ad
 * container by id. A MainViewModel can be set directly or through setVariable; either way it is
 * only stored, and a rebind is requested. A dirty flag tracks that request: invalidateAll sets it,
 * executeBindings clears it, and hasPendingBindings reports it.
 */
package databinding;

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
 * Hand-written binding of layout fr_toos (what the data binding compiler would generate).
 */
public class FrToosBinding extends ViewDataBinding {
    @NonNull
    public final ImageView portraitButton;
    @NonNull
    public final ImageView itemButton;
    @NonNull
    public final ImageView stampButton;
    @NonNull
    public final ImageView photoManageButton;
    @NonNull
    public final ImageView videoManageButton;
    @NonNull
    public final TextView imageSizeText;
    @NonNull
    public final TextView videoSizeText;
    @NonNull
    public final FrameLayout adContainer;
    @Nullable
    private MainViewModel mViewModel;
    /**
     * True until the first executeBindings, so the binding counts as pending right after
     * construction.
     */
    private boolean dirty = true;

    public FrToosBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        this.portraitButton = root.findViewById(R.id.portrait_button);
        this.itemButton = root.findViewById(R.id.item_button);
        this.stampButton = root.findViewById(R.id.stamp_button);
        this.photoManageButton = root.findViewById(R.id.photo_manage_button);
        this.videoManageButton = root.findViewById(R.id.video_manage_button);
        this.imageSizeText = root.findViewById(R.id.image_size_text);
        this.videoSizeText = root.findViewById(R.id.video_size_text);
        this.adContainer = root.findViewById(R.id.ad_container);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(@Nullable MainViewModel viewModel) {
        this.mViewModel = viewModel;
        // Marks the binding dirty, so hasPendingBindings reports true until the next
        // executeBindings.
        invalidateAll();
    }

    @Nullable
    public MainViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flag is written and read under this object's lock, matching hasPendingBindings
            // and executeBindings.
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
        // The one variable id this binding accepts, used for the view model. A non-null value of
        // another type fails the cast with ClassCastException.
        if (variableId == 8388622) {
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
        synchronized (this) {
            // Only clears the flag; no view in this layout is written from the view model here.
            dirty = false;
        }
    }

    @NonNull
    public static FrToosBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FrToosBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.fr_toos, parent, attachToParent);
    }

    @NonNull
    public static FrToosBinding bind(@NonNull View view) {
        return new FrToosBinding(null, view);
    }
}
