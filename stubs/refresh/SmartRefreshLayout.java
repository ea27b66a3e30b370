// Stand-in for SmartRefreshLayout (see RefreshLayout.java): a frame around one content view. A
// downward pull while the content is at its top asks for a refresh; an upward pull while it is
// at its end asks for more. No header or footer art is drawn.
package refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import listener.OnRefreshListener;
import listener.SimpleMultiListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout, RefreshHeader, RefreshFooter {
    private static final int TRIGGER_DP = 64;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private OnRefreshListener refreshListener;
    private SimpleMultiListener multiListener;
    private float downY;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnMultiListener(SimpleMultiListener listener) {
        multiListener = listener;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    /**
     * Ends the refresh; the flag tells whether it succeeded (SmartRefreshLayout's
     * finishRefresh(boolean), obfuscated "t" in the callers).
     */
    public void setRefreshing(boolean success) {
        // The flag is ignored here; the library's finishRefresh(boolean) passes it to the header
        // to show success or failure.
        refreshing = false;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        return this;
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        // Turns load-more back on; the library's resetNoMoreData only clears the no-more-data
        // state and leaves setEnableLoadMore alone.
        enableLoadMore = true;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = event.getY() - downY;
            View content = getChildCount() > 0 ? getChildAt(0) : null;
            return content != null && ((dy > 0 && enableRefresh && !content.canScrollVertically(-1))
                    || (dy < 0 && enableLoadMore && !content.canScrollVertically(1)));
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dy = event.getY() - downY;
        int trigger = (int) (TRIGGER_DP * getResources().getDisplayMetrics().density);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (multiListener != null) {
                    if (dy > 0) {
                        multiListener.onHeaderMoving(this, true, dy / trigger, (int) dy, trigger, trigger);
                    } else {
                        multiListener.onFooterMoving(this, true, -dy / trigger, (int) -dy, trigger, trigger);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (multiListener != null) {
                    multiListener.onHeaderMoving(this, false, 0, 0, trigger, trigger);
                }
                if (refreshListener != null && !refreshing) {
                    if (dy >= trigger && enableRefresh) {
                        refreshing = true;
                        refreshListener.onRefresh(this);
                    } else if (-dy >= trigger && enableLoadMore) {
                        // Unlike the library, no loading state is kept, so each long enough upward
                        // pull calls this again, and nothing loads more on its own at the list's
                        // end.
                        refreshListener.onLoadMore(this);
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
