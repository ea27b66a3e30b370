/*
 * Permission explanation dialog whose message and button text can be set before or after it is
 * created. Before onCreate the setters only store the text, and onCreate applies it once the views
 * exist. After onCreate they also update the views directly. The button calls the listener's
 * onConfirm, or simply closes the dialog when there is no listener. The window is 85 percent of
 * the screen width and as tall as its content.
 */
package com.zendaza.server.ctsmove.common.permission;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zendaza.server.ctsmove.R;

/**
 * Explains why a permission is needed. Its one button notifies the listener, which then asks for
 * the permission or opens the settings page; the button text tells which.
 */
public class PermissionDialog extends Dialog {
    private PermissionDialogListener listener;
    private CharSequence message;
    private CharSequence buttonText;
    private TextView messageView;
    private TextView buttonView;

    public PermissionDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sim_dialog_permission);
        messageView = findViewById(R.id.tv_permission_message);
        buttonView = findViewById(R.id.tv_permission_confirm);
        // Applies text stored by the setters before the views existed. The layout's own text stays
        // when nothing was set.
        if (message != null) {
            messageView.setText(message);
        }
        if (buttonText != null) {
            buttonView.setText(buttonText);
        }
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener the dialog stays open, and closing it is left to the listener.
                if (listener != null) {
                    listener.onConfirm();
                } else {
                    dismiss();
                }
            }
        });
        Window window = getWindow();
        if (window != null) {
            // For example, a 1080 px wide screen gives (int) 918.0, a dialog 918 px wide.
            int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setListener(PermissionDialogListener listener) {
        this.listener = listener;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        // messageView is null until onCreate runs. Until then the text is only kept in the field.
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public void setButtonText(CharSequence text) {
        this.buttonText = text;
        // buttonView is null until onCreate runs. Until then the text is only kept in the field.
        if (buttonView != null) {
            buttonView.setText(text);
        }
    }

    /**
     * Drops the listener, so the page that set it is not held after the dialog is closed.
     */
    public void release() {
        // After this the button only closes the dialog.
        listener = null;
    }

    public interface PermissionDialogListener {
        void onConfirm();
    }
}
