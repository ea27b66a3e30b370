/*
 * Shows a confirm/cancel prompt as a DialogFragment and reports the outcome through
 * OneKeyHairListener. showDialog stores the lock flag before showing, and onViewCreated reads it
 * together with MainApplication.isVerified() to choose the lock views, title and hint image. Both
 * buttons call the listener and then dismiss, and onDismiss notifies the listener again on every
 * dismissal, so a button press yields two callbacks.
 */
package com.zendaza.server.ctsmove.main.hair.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.core.MainApplication;
import com.zendaza.server.ctsmove.common.utils.ClickUtils;

public class OneKeyHairDialog extends DialogFragment {
    public View rootView;
    public View confirmButton;
    public View cancelButton;
    public View lockIcon;
    public View lockHint;
    public ImageView hintImage;
    public TextView titleText;
    public OneKeyHairListener listener;
    /**
     * Read only in onViewCreated, so it must be set before the view is created; showDialog does
     * that.
     */
    public boolean showLocked = false;

    /**
     * Makes the window span the full width, wrap its content height and sit centered; decor
     * padding is cleared so the layout reaches the window edges.
     */
    public final void configureWindow(Window window) {
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.horizontalMargin = 0.0f;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(layoutParams);
    }

    public void showDialog(FragmentManager fragmentManager, boolean showLocked) {
        this.showLocked = showLocked;
        show(fragmentManager, "OneKeyHairDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog onCreateDialog = super.onCreateDialog(bundle);
        // Window features must be requested before content is added, which is why this happens
        // here rather than in onViewCreated.
        onCreateDialog.requestWindowFeature(1);
        return onCreateDialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Runs for every dismissal, including the ones the buttons trigger, after their onConfirm
        // or onCancel call.
        if (this.listener != null) {
            this.listener.onDismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // onStart runs after onViewCreated, so these full-screen sizes are applied after the ones
        // configureWindow set.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.rootView = view.findViewById(2114453555);
        this.confirmButton = view.findViewById(2114453797);
        this.cancelButton = view.findViewById(2114453546);
        this.lockIcon = view.findViewById(2114453593);
        this.lockHint = view.findViewById(2114453583);
        this.hintImage = view.findViewById(2114453798);
        this.titleText = view.findViewById(2114453779);
        ClickUtils.applyClickEffect(this.confirmButton, this.cancelButton);
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (OneKeyHairDialog.this.listener != null) {
                    OneKeyHairDialog.this.listener.onConfirm();
                }
                // dismissAllowingStateLoss still closes the dialog if the host has already saved
                // its state, where dismiss would throw.
                OneKeyHairDialog.this.dismissAllowingStateLoss();
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (OneKeyHairDialog.this.listener != null) {
                    OneKeyHairDialog.this.listener.onCancel();
                }
                OneKeyHairDialog.this.dismissAllowingStateLoss();
            }
        });
        // The lock badge and hint appear only when the caller asked for them and the app is not
        // verified; a verified app hides them regardless of showLocked.
        if (showLocked && !MainApplication.isVerified()) {
            lockIcon.setVisibility(View.VISIBLE);
            lockHint.setVisibility(View.VISIBLE);
        } else {
            lockIcon.setVisibility(View.GONE);
            lockHint.setVisibility(View.GONE);
        }
        // Verified users get a different title string and no hint image; otherwise the layout's
        // own title and image stay.
        if(MainApplication.isVerified()){
            titleText.setText(getString(2114781596));
            hintImage.setVisibility(View.GONE);
        }
        // Back press and outside touches are ignored, so only the two buttons close the dialog.
        setCancelable(false);
        if (getDialog() == null) {
            return;
        }
        if (getDialog().getWindow() != null) {
            configureWindow(getDialog().getWindow());
        }
    }

    public void setListener(OneKeyHairListener oneKeyHairListener) {
        this.listener = oneKeyHairListener;
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return layoutInflater.inflate(2114519158, viewGroup, false);
    }

    /**
     * Callbacks for the dialog's outcome; onDismiss follows onConfirm or onCancel whenever a
     * button closes the dialog.
     */
    public interface OneKeyHairListener {
        void onDismiss();
        void onConfirm();
        void onCancel();
    }
}
