package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * Base of the app's small content dialogs: the subclass inflates its content into the dialog's
 * container in {@link #onCreateContentView(ViewGroup)}, which runs while the dialog is built, so
 * the subclass's views exist right after construction. The container has a white background by
 * default.
 */
public abstract class BaseDialog extends Dialog {
    protected Context mContext;
    private final DialogBinding dialogBinding;

    /**
     * The dialog's own frame: {@code container} holds the subclass's content.
     */
    public static final class DialogBinding {
        public final FrameLayout container;

        DialogBinding(FrameLayout container) {
            this.container = container;
        }

        public View getRoot() {
            return container;
        }
    }

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout container = new FrameLayout(context);
        container.setBackgroundColor(Color.WHITE);
        dialogBinding = new DialogBinding(container);
        View content = onCreateContentView(container);
        if (content != null) {
            container.addView(content, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        setContentView(container);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    protected abstract View onCreateContentView(ViewGroup group);

    public DialogBinding getDialogBinding() {
        return dialogBinding;
    }

    /**
     * Shows the dialog unless its Activity is already finishing.
     */
    public void showDialog() {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        show();
    }

    public void dismissDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
