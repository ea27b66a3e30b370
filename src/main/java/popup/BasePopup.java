package popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A popup over the current page. The subclass builds its view in createView, which runs once,
 * the first time showPopup is called; the view goes into the container's content view, which has
 * a white background until the subclass clears it.
 */
public abstract class BasePopup {
    protected final Context mContext;
    private final PopupContainer container;
    private Dialog dialog;
    private boolean viewCreated;

    public BasePopup(Context context) {
        this.mContext = context;
        this.container = new PopupContainer(context);
    }

    public PopupContainer getContainer() {
        return container;
    }

    protected abstract View createView(ViewGroup parent);

    /**
     * Lays the popup window out: no title, transparent frame, 85 % of the screen width, centred.
     */
    protected void initWindow() {
        Window window = requireDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.85f);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    public void showPopup() {
        Dialog popup = requireDialog();
        if (!viewCreated) {
            viewCreated = true;
            FrameLayout content = container.getContentView();
            View view = createView(content);
            content.addView(view);
            popup.setContentView(container);
            initWindow();
        }
        popup.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    private Dialog requireDialog() {
        if (dialog == null) {
            dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        return dialog;
    }

    /**
     * The popup's outer frame; the popup view sits in its content view.
     */
    public static class PopupContainer extends FrameLayout {
        private final FrameLayout contentView;

        public PopupContainer(Context context) {
            super(context);
            contentView = new FrameLayout(context);
            contentView.setBackgroundColor(Color.WHITE);
            addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        public FrameLayout getContentView() {
            return contentView;
        }
    }
}
