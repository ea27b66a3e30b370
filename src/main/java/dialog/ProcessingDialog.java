/*
 * Shows a dark, rounded box holding a spinner and an optional message line, centred in the dialog.
 * onCreateView builds the views and keeps the text view in messageView. setUiBeforShow copies the
 * stored message into that view and hides it when the message is null or empty. setMessage can run
 * before or after the views exist: it always stores the text, and refreshes the view only once it
 * has been built.
 */
package dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendaza.server.ctsmove.common.flyco.dialog.widget.base.BaseDialog;

/**
 * A spinner with a short message, shown while work is in progress.
 */
public class ProcessingDialog extends BaseDialog<ProcessingDialog> {
    private CharSequence message;
    private TextView messageView;

    public ProcessingDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // The 20dp value is turned into pixels for this screen. Half of it is also used for the
        // corner radius and for the gap above the text; at density 2.0 that gives 40px padding and
        // a 20px radius and gap.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, mDisplayMetrics);
        LinearLayout box = new LinearLayout(mContext);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // ARGB black with alpha 0xCC (204 of 255), so the content behind shows through slightly.
        background.setColor(0xCC000000);
        background.setCornerRadius(padding / 2f);
        box.setBackground(background);
        box.addView(new ProgressBar(mContext));
        messageView = new TextView(mContext);
        messageView.setTextColor(Color.WHITE);
        messageView.setPadding(0, padding / 2, 0, 0);
        box.addView(messageView);
        root.addView(box, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void setUiBeforShow() {
        // Needs messageView built by onCreateView first, because setText on a null view would
        // fail.
        messageView.setText(message);
        messageView.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        // Before the views exist, the message is only stored, and a later setUiBeforShow call
        // applies it.
        if (messageView != null) {
            setUiBeforShow();
        }
    }
}
