/*
 * Shows a full-window progress overlay on an activity's decor view, reusing one inflated view and
 * its text field across calls. show inflates on first use, detaches the view from any earlier
 * parent and adds it on top. setProgress rewrites the percentage text, and detach removes the view
 * while keeping it for reuse.
 */
package app.background;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.zendaza.server.ctsmove.R;

public class ProgressPopupView {

    public TextView progressText;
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

    /**
     * Does nothing until show has inflated the view. A progress of 42 passes "42%" as the argument
     * of the video_creating format string.
     */
    public void setProgress(int progress){
        if(progressText == null){
            return;
        }

        String text = String.format(progressText.getResources().getString(R.string.video_creating),progress + "%");
        progressText.setText(text);
    }

    public void show(Activity activity) {
        if (activity == null) {
            return;
        }
        if (view == null) {
            view = View.inflate(activity, R.layout.view_template_progress, null);
            progressText = view.findViewById(R.id.tv_template_progress);
            // The empty handler consumes taps so they do not reach views underneath the overlay.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //主要是为了屏蔽点击
                }
            });
        }
        // The view may still sit in another activity's decor view; detaching avoids adding a view
        // that already has a parent.
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }

        //将progress添加到最Top页面
        ((ViewGroup) (activity.getWindow().getDecorView())).addView(view);
    }

}
