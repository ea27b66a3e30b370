/*
 * Shows a full-screen confirm/cancel prompt with a transparent window background and forwards only
 * the confirm choice through UnlockHairListener. View lookups and click wiring happen in
 * onViewCreated, and the window is sized in onStart. Cancel just dismisses, and since
 * setCancelable is never called, back press and outside touch also close it with no callback.
 */
package com.zendaza.server.ctsmove.main.hair.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.zendaza.server.ctsmove.common.utils.ClickUtils;

public class UnlockHairItemDialog extends DialogFragment {
    public View rootView;
    public UnlockHairListener listener;
    public View confirmButton;
    public View cancelButton;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = super.onCreateDialog(savedInstanceState);
        // Requested here because window features must be set before the dialog's content is added.
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return d;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window w = dialog.getWindow();
        if (w == null) {
            return;
        }
        // Stretches the window to the full screen and clears its background so only the inflated
        // layout is drawn.
        w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view.findViewById(2114453555);
        confirmButton = view.findViewById(2114453797);
        cancelButton = view.findViewById(2114453546);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with none set, confirm only closes the dialog.
                if (getListener() != null) {
                    getListener().onConfirm();
                }
                dismissAllowingStateLoss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No callback here, so a listener cannot tell cancel apart from any other
                // dismissal.
                dismissAllowingStateLoss();
            }
        });
        ClickUtils.applyClickEffect(confirmButton, cancelButton);
    }

    public UnlockHairListener getListener() {
        return listener;
    }

    public void setListener(UnlockHairListener listener) {
        this.listener = listener;
    }

    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager, "UnlockHairItemDialog");
    }

    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(2114519163, container, false);
    }

    /**
     * Has only onConfirm; there is no dismiss or cancel callback.
     */
    public interface UnlockHairListener {
        void onConfirm();
    }
}
