/*
 * Binds a guide view whose root is a LinearLayout, and exposes that root and its confirm button.
 * Unlike the stateless bindings, it keeps a dirty flag. invalidateAll sets the flag and queues a
 * rebind, executeBindings clears it, and hasPendingBindings reports it, so a pending pass is
 * visible between those two calls. No variables are accepted.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zendaza.server.ctsmove.R;

/** Hand-written stand-in for what the data binding compiler would generate for layout m_comics_guide. */
public class MComicsGuideBinding extends ViewDataBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final TextView btnConfirm;
    /**
     * All bits are set at construction, but the constructor's invalidateAll at once narrows the
     * value to 0x1. Any nonzero value means a rebind is pending.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public MComicsGuideBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The root view itself must be a LinearLayout, or this cast throws ClassCastException.
        this.rootView = (LinearLayout) root;
        this.btnConfirm = root.findViewById(R.id.btn_confirm);
        setRootTag(root);
        invalidateAll();
    }

    @Override public void invalidateAll() {
        // Locks on this so that this write and the read in hasPendingBindings do not interleave
        // across threads.
        synchronized (this) { mDirtyFlags = 0x1L; }
        requestRebind();
    }
    @Override public boolean hasPendingBindings() {
        synchronized (this) { return mDirtyFlags != 0; }
    }
    @Override public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() {
        synchronized (this) { mDirtyFlags = 0; }
    }

    @NonNull public static MComicsGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    @NonNull public static MComicsGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attach) {
        return DataBindingUtil.inflate(inflater, R.layout.m_comics_guide, root, attach);
    }
    @NonNull public static MComicsGuideBinding bind(@NonNull View view) {
        return new MComicsGuideBinding(null, view);
    }
}
