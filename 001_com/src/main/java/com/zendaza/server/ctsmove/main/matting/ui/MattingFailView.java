/*
 * Shows a tappable failure overlay inside a caller-supplied ViewGroup, inflating the layout once
 * and reusing it; show moves that same view to the new parent, and detach removes it but keeps it
 * for a later show.
 */
package com.zendaza.server.ctsmove.main.matting.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.zendaza.server.ctsmove.R;

public class MattingFailView {
    private View view;

    public void detach() {
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
    }

    public void show(ViewGroup parent, View.OnClickListener listener) {
        if (parent == null) {
            return;
        }
        // The listener is bound only when the view is first inflated, so listeners passed to later
        // show calls are ignored.
        if (view == null) {
            view = View.inflate(parent.getContext(), R.layout.sim_main_layout_matting_fail, null);
            view.setOnClickListener(listener);
        }
        ViewParent p = view.getParent();
        if (p instanceof ViewGroup) {
            ((ViewGroup) p).removeView(view);
        }
        parent.addView(view);
    }
}
