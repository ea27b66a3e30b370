/*
 * Displays a click-blocking progress overlay over a whole activity by adding an inflated layout to
 * the window's decor view. The view and its progress TextView are created on the first show and
 * reused afterwards; setProgress changes the text only after that first show, and detach removes
 * the overlay without discarding it.
 */
package com.zendaza.server.ctsmove.main.matting.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.zendaza.server.ctsmove.R;

public class MattingLoadingDialog {

    private View view;
    private TextView progressText;

    public void detach() {
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
    }

    public void setProgress(int progress) {
        if (progressText == null) {
            return;
        }
        // The percentage is passed as a string argument, so 42 becomes "42%" and is substituted
        // into the sim_dialog_content_matting resource.
        String s = String.format(progressText.getResources().getString(R.string.sim_dialog_content_matting), progress + "%");
        progressText.setText(s);
    }

    public void show(Activity activity) {
        if (activity == null) {
            return;
        }
        if (view == null) {
            view = View.inflate(activity, R.layout.sim_main_layout_matting_loading, null);
            progressText = view.findViewById(R.id.tv_dialog_matting_progress);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Swallows clicks while the overlay is shown
                }
            });
        }
        // The view must be removed from any current parent first because addView throws if the
        // child already has a parent, for example when show is called twice.
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.addView(view);
    }
}
