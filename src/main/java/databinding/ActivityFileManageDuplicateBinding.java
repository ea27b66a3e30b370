/*
 * Binds the activity_file_manage_duplicate layout: the constructor finds each view by id once, and
 * one Boolean variable, selectMode, picks the text of the select-all button. Setting it marks a
 * dirty bit and requests a rebind. executeBindings later clears the bits and writes the text,
 * while hasPendingBindings reports whether any bit is still set.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.zendaza.server.ctsmove.R;

/** Hand-written stand-in for what the data binding compiler would generate for layout activity_file_manage_duplicate. */
public class ActivityFileManageDuplicateBinding extends ViewDataBinding {
    @NonNull public final FrameLayout rootView;
    @NonNull public final LinearLayout titleBar;
    @NonNull public final ImageView ivBack;
    @NonNull public final TextView tvTitle;
    @NonNull public final TextView btnSelectAll;
    @NonNull public final LinearLayout layoutPrompt;
    @NonNull public final ImageView ivClosePrompt;
    @NonNull public final TextView tvFileCount;
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final LinearLayout btnAction;
    @NonNull public final TextView tvSelectedSize;
    @NonNull public final TextView btnDelete;
    /**
     * The id that setVariable accepts for selectMode; any other id is rejected with false.
     */
    public static final int BR_selectMode = 1;
    @Nullable private Boolean mSelectMode;
    /**
     * Starts with every bit set, so the binding counts as pending before the first rebind. The
     * constructor's invalidateAll then narrows it to 0x1, which is still non-zero.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityFileManageDuplicateBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The layout's top-level view must be a FrameLayout, or this cast throws
        // ClassCastException.
        this.rootView = (FrameLayout) root;
        this.titleBar = root.findViewById(R.id.title_bar);
        this.ivBack = root.findViewById(R.id.iv_back);
        this.tvTitle = root.findViewById(R.id.tv_title);
        this.btnSelectAll = root.findViewById(R.id.btn_select_all);
        this.layoutPrompt = root.findViewById(R.id.layout_prompt);
        this.ivClosePrompt = root.findViewById(R.id.iv_close_prompt);
        this.tvFileCount = root.findViewById(R.id.tv_file_count);
        this.recyclerView = root.findViewById(R.id.recycler_view);
        this.btnAction = root.findViewById(R.id.btn_action);
        this.tvSelectedSize = root.findViewById(R.id.tv_selected_size);
        this.btnDelete = root.findViewById(R.id.btn_delete);
        setRootTag(root);
        invalidateAll();
    }

    /** Variable "selectMode": all groups selected; the select-all button then offers to clear. */
    public void setSelectMode(@Nullable Boolean selectMode) {
        mSelectMode = selectMode;
        // Bit 0x2 marks selectMode as changed, under the same lock that executeBindings and
        // hasPendingBindings take on the flags.
        synchronized (this) { mDirtyFlags |= 0x2L; }
        notifyPropertyChanged(BR_selectMode);
        requestRebind();
    }

    @Nullable public Boolean getSelectMode() { return mSelectMode; }

    @Override public void invalidateAll() {
        // Overwrites the flags with 0x1 instead of OR-ing them in. This is enough because
        // executeBindings ignores which bit is set.
        synchronized (this) { mDirtyFlags = 0x1L; }
        requestRebind();
    }
    @Override public boolean hasPendingBindings() {
        synchronized (this) { return mDirtyFlags != 0; }
    }
    @Override public boolean setVariable(int variableId, @Nullable Object variable) {
        // A null value passes through the cast, and the button then shows the plain select-all
        // text.
        if (variableId == BR_selectMode) { setSelectMode((Boolean) variable); return true; }
        return false;
    }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() {
        synchronized (this) { mDirtyFlags = 0; }
        // Only TRUE selects the cancel text. For example, setSelectMode(null) and
        // setSelectMode(false) both end with R.string.sim_select_all on the button.
        btnSelectAll.setText(Boolean.TRUE.equals(mSelectMode)
                ? R.string.sim_cancel_select_all : R.string.sim_select_all);
    }

    @NonNull public static ActivityFileManageDuplicateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    @NonNull public static ActivityFileManageDuplicateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attach) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_file_manage_duplicate, root, attach);
    }
    @NonNull public static ActivityFileManageDuplicateBinding bind(@NonNull View view) {
        return new ActivityFileManageDuplicateBinding(null, view);
    }
}
