/*
 * Binds the adjust_dimension layout. The constructor finds the crop frame, images, tabs, pager and
 * bottom layout by id, and wraps the included top bar in its own AdjustTopBarBinding.
 * setTopBarViewModel wires the top bar by hand: click listeners forward to the view model's left
 * and right commands, and a property-changed callback keeps the right view's visibility in step
 * with rightVisible. The binding keeps the observed source and its callback, so a later call,
 * including one with null, can detach them first. The ViewDataBinding overrides do nothing beyond
 * requesting a rebind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;
import app.background.CropFrameView;
import app.background.NoScrollViewPager;
import com.google.android.material.tabs.TabLayout;
import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.matting.ui.MattingTopBarViewModel;
import com.zendaza.server.ctsmove.main.matting.widget.SwitchBackgroundBottomLayout;

/**
 * Hand-written binding of layout R.layout.adjust_dimension (what the data binding compiler would generate).
 */
public class AdjustDimensionBinding extends ViewDataBinding {
    @NonNull
    public final AdjustTopBarBinding topBar;
    @NonNull
    public final CropFrameView cropView;
    @NonNull
    public final ImageView backgroundImage;
    @NonNull
    public final View placeholder;
    @NonNull
    public final ImageView vipIcon;
    @NonNull
    public final SwitchBackgroundBottomLayout bottomLayout;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final NoScrollViewPager viewPager;

    public AdjustDimensionBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        // The top bar is an included layout, so it gets its own binding built over the view with
        // id topBar. leftIcon and rightView are reached through that binding.
        this.topBar = AdjustTopBarBinding.bind(root.findViewById(R.id.topBar));
        this.cropView = root.findViewById(R.id.cropView);
        this.backgroundImage = root.findViewById(R.id.backgroundImage);
        this.placeholder = root.findViewById(R.id.placeholder);
        this.vipIcon = root.findViewById(R.id.vipIcon);
        this.bottomLayout = root.findViewById(R.id.bottomLayout);
        this.tabLayout = root.findViewById(R.id.tabLayout);
        this.viewPager = root.findViewById(R.id.viewPager);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Nullable
    private MattingTopBarViewModel mTopBarViewModel;
    /**
     * The rightVisible object the callback is currently registered on. It is kept so the callback
     * can be removed from that same object even after the view model changes.
     */
    @Nullable
    private Observable mRightVisibleSource;
    @Nullable
    private Observable.OnPropertyChangedCallback mRightVisibleCallback;

    /**
     * The top bar's icons run the view model's commands; the save button shows while rightVisible
     * is set.
     */
    public void setTopBarViewModel(@Nullable final MattingTopBarViewModel viewModel) {
        // Detaches the previous callback first. Without this, the old view model's rightVisible
        // would keep changing the right view's visibility after a swap.
        if (mRightVisibleSource != null) {
            mRightVisibleSource.removeOnPropertyChangedCallback(mRightVisibleCallback);
            mRightVisibleSource = null;
            mRightVisibleCallback = null;
        }
        mTopBarViewModel = viewModel;
        // A null view model clears both click listeners and leaves the right view's visibility as
        // it was.
        if (viewModel == null) {
            topBar.leftIcon.setOnClickListener(null);
            topBar.rightView.setOnClickListener(null);
            return;
        }
        topBar.leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.leftCommand.execute();
            }
        });
        topBar.rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.rightCommand.execute();
            }
        });
        // Sets the visibility once now, because the callback fires only on later changes:
        // rightVisible true gives VISIBLE, and false gives GONE.
        topBar.rightView.setVisibility(viewModel.rightVisible.get() ? View.VISIBLE : View.GONE);
        mRightVisibleCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Reads rightVisible again instead of looking at propertyId, so any change
                // notification refreshes the visibility.
                topBar.rightView.setVisibility(viewModel.rightVisible.get() ? View.VISIBLE : View.GONE);
            }
        };
        mRightVisibleSource = viewModel.rightVisible;
        mRightVisibleSource.addOnPropertyChangedCallback(mRightVisibleCallback);
    }

    @Nullable
    public MattingTopBarViewModel getTopBarViewModel() {
        return mTopBarViewModel;
    }


    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
    public static AdjustDimensionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdjustDimensionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.adjust_dimension, parent, attachToParent);
    }

    @NonNull
    public static AdjustDimensionBinding bind(@NonNull View view) {
        return new AdjustDimensionBinding(null, view);
    }
}
