/*
 * Adds one touch-blocking spinner layer to an activity's content view and removes it later. The
 * only state is a weak reference to the added layer. show() skips when that layer is still
 * attached, and hide() detaches it and forgets it.
 */
package com.zendaza.server.ctsmove.main.hair.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;

/**
 * A full-screen loading overlay laid over an activity's content: a dimmed layer with a spinner
 * that swallows touches until hide() removes it. Showing again while shown does nothing.
 */
public class LoadingOverlay {
    /**
     * A weak reference means this object does not keep a gone activity's views alive. If the view
     * is collected, show() treats the overlay as not shown.
     */
    private WeakReference<View> overlayRef;

    public void show(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        View current = overlayRef == null ? null : overlayRef.get();
        // This check stops a second overlay from stacking. A detached leftover does not count, so
        // a new one is added.
        if (current != null && current.getParent() != null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        FrameLayout overlay = new FrameLayout(activity);
        // The color is ARGB: alpha 0x66 over black, a partly transparent dim.
        overlay.setBackgroundColor(0x66000000);
        // Being clickable makes the layer consume touches, so the views beneath get none.
        overlay.setClickable(true);
        overlay.setFocusable(true);
        ProgressBar progressBar = new ProgressBar(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        overlay.addView(progressBar, params);
        content.addView(overlay, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlayRef = new WeakReference<>(overlay);
    }

    public void hide() {
        View overlay = overlayRef == null ? null : overlayRef.get();
        // The reference is cleared first, so a second hide() finds nothing and does nothing.
        overlayRef = null;
        if (overlay != null && overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }
}
