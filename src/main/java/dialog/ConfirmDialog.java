/*
 * Builds the whole layout in code, with no XML: a white rounded card with a bold title, a grey
 * message and two equal-width buttons. The title and message are kept in fields and copied into
 * the views by setUiBeforShow. The setters also call it once the views exist, so text can be set
 * before or after onCreateView runs. Each button runs its listener when one is set, and otherwise
 * dismisses the dialog.
 */
package dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendaza.server.ctsmove.common.flyco.dialog.widget.base.BaseDialog;

/**
 * A question with a title, a message and Cancel / OK buttons. A button without a listener just
 * closes the dialog. Callers name the two listeners in several ways (setOnConfirmClickListener,
 * setPositiveListener, setConfirmListener, setOnConfirmClick; setNegativeListener,
 * setCancelListener, setOnCancelClick); they are the same two.
 */
public class ConfirmDialog extends BaseDialog<ConfirmDialog> {
    private CharSequence title;
    private CharSequence content;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;
    private TextView titleView;
    private TextView contentView;

    public ConfirmDialog(Context context) {
        super(context);
        // 0.8 is passed to widthScale at construction; setWidthRatio later passes a new value to
        // the same method.
        widthScale(0.8f);
    }

    private int dp(float value) {
        // Converts dp to pixels with the dialog's display metrics, truncating toward zero. At
        // density 2.0, dp(20) gives 40; at density 2.625, dp(12) gives 31.5, which the cast turns
        // into 31.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mDisplayMetrics);
    }

    @Override
    public View onCreateView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(20), dp(20), dp(20), dp(12));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(12));
        root.setBackground(background);

        // titleView and contentView stay null until this method runs, and the setters check for
        // that before touching them.
        titleView = new TextView(mContext);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);

        contentView = new TextView(mContext);
        contentView.setTextColor(Color.DKGRAY);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setGravity(Gravity.CENTER);
        contentView.setPadding(0, dp(12), 0, dp(16));
        root.addView(contentView);

        LinearLayout buttons = new LinearLayout(mContext);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(mContext);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener that is set replaces the default dismiss, so it must call dismiss
                // itself if the dialog should close.
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        Button confirm = new Button(mContext);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        // A width of 0 with a weight of 1 on each button splits the row evenly between the two.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        return root;
    }

    @Override
    public void setUiBeforShow() {
        titleView.setText(title);
        // The title is hidden when it is null or empty, so no blank line appears. The message is
        // set as given, and a null message shows as empty text.
        titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
        contentView.setText(content);
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            // Re-applies both title and message, since setUiBeforShow writes both views.
            setUiBeforShow();
        }
    }

    @Override
    public void setTitle(int titleId) {
        // Resolves the string resource, then goes through setTitle(CharSequence), so the same
        // guard applies. An unknown id throws Resources.NotFoundException.
        setTitle(mContext.getString(titleId));
    }

    public void setContent(CharSequence content) {
        this.content = content;
        if (contentView != null) {
            setUiBeforShow();
        }
    }

    public void setContent(int contentId) {
        setContent(mContext.getString(contentId));
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        // All the confirm setters write this one field, so this replaces any listener set earlier
        // through them; null restores dismiss-on-click.
        confirmListener = listener;
    }

    public void setPositiveListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    public void setOnConfirmClick(View.OnClickListener listener) {
        confirmListener = listener;
    }

    public void setNegativeListener(View.OnClickListener listener) {
        // Shares cancelListener with setCancelListener and setOnCancelClick, so the last call
        // wins; null restores dismiss-on-click.
        cancelListener = listener;
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
    }

    public void setOnCancelClick(View.OnClickListener listener) {
        cancelListener = listener;
    }

    public ConfirmDialog setWidthRatio(float ratio) {
        // Returns whatever widthScale returns, so calls can be chained on the dialog.
        return widthScale(ratio);
    }
}
