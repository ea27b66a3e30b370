/*
 * Keeps one export-progress view, inflated lazily, and moves it into whichever container attach
 * receives. attach removes it from any current parent before adding it; detach removes it and
 * keeps it for the next attach.
 */
package app.background;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.zendaza.server.ctsmove.R;

public class FloatingView {

    public View view;

    /**
     * 请在主线程调用
     */
    public void detach() {
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
    }

    public void attach(ViewGroup viewGroup, View.OnClickListener onClickListener) {
        if (viewGroup == null) {
            return;
        }
        // The click listener is set only on first inflation; listeners passed to later calls are
        // ignored.
        if (view == null) {
            view = View.inflate(viewGroup.getContext(), R.layout.view_export_video_progress, null);
            view.setOnClickListener(onClickListener);
        }
        ViewParent parent = view.getParent();
        // Removing the view first avoids the exception Android throws when a view that already has
        // a parent is added.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        viewGroup.addView(view);
    }

}
