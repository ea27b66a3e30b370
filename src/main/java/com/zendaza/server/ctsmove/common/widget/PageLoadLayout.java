/*
 * Children declared in the layout count as content, while the loading and error views are built on
 * first use. Each is wrapped in a clickable frame and added to this layout the first time it is
 * shown. Every show call first reveals or hides the content, then shows at most one state view and
 * hides the other, so the three states exclude one another.
 */
package com.zendaza.server.ctsmove.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendaza.server.ctsmove.R;

/**
 * Frame around a page's content that shows one of three states: the content, a loading spinner,
 * or a load-failed message with a retry button that calls the listener's onReload.
 */
public class PageLoadLayout extends FrameLayout {

    public interface OnPageLoadLayoutListener {
        void onReload();
    }

    private OnPageLoadLayoutListener listener;
    private View loadingView;
    private View errorView;

    public PageLoadLayout(Context context) {
        this(context, null);
    }

    public PageLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPageLoadLayoutListener(OnPageLoadLayoutListener listener) {
        this.listener = listener;
    }

    /**
     * Content becomes visible and any state view already built goes GONE.
     */
    public void showContent() {
        show(null);
    }

    public void showLoading() {
        // Built once and reused on later calls.
        if (loadingView == null) {
            ProgressBar progressBar = new ProgressBar(getContext());
            loadingView = wrap(progressBar);
        }
        show(loadingView);
    }

    public void showError() {
        if (errorView == null) {
            LinearLayout box = new LinearLayout(getContext());
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            TextView message = new TextView(getContext());
            message.setText(R.string.sim_load_fail);
            message.setGravity(Gravity.CENTER);
            Button retry = new Button(getContext());
            retry.setText(R.string.sim_matting_retry);
            retry.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so a listener set after the error view
                    // was built still gets the reload.
                    if (listener != null) {
                        listener.onReload();
                    }
                }
            });
            box.addView(message);
            box.addView(retry);
            errorView = wrap(box);
        }
        show(errorView);
    }

    private View wrap(View inner) {
        FrameLayout frame = new FrameLayout(getContext());
        // Because the frame is clickable, it takes taps on the state page itself.
        frame.setClickable(true);
        frame.addView(inner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return frame;
    }

    /**
     * Shows the given state view over hidden content, or the content when it is null.
     */
    private void show(View stateView) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != loadingView && child != errorView) {
                // INVISIBLE rather than GONE keeps the content's measured size while a state view
                // covers it.
                child.setVisibility(stateView == null ? VISIBLE : INVISIBLE);
            }
        }
        // A state that was never shown is still null and is skipped.
        for (View view : new View[]{loadingView, errorView}) {
            if (view == null) {
                continue;
            }
            if (view == stateView) {
                // The view is attached only on its first show and later calls just change its
                // visibility; being appended last, it draws above the content.
                if (view.getParent() == null) {
                    addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                }
                view.setVisibility(VISIBLE);
            } else {
                view.setVisibility(GONE);
            }
        }
    }
}
