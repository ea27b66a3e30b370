/*
 * Turns RecyclerView scroll callbacks into page-style events for a list driven by a SnapHelper.
 * onScrolled finds the snapped view and fires onSnapPositionChanged when its adapter position
 * changes. It then passes a position, an absolute offset ratio and a pixel offset to onSnapOffset.
 * When scrolling stops, onScrollStateChanged reports a zero offset for the current position.
 * currentPosition is shared by both callbacks and stays -1 until the first snap view is found.
 */
package ui.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

public abstract class SnapPageScrollListener extends RecyclerView.OnScrollListener {
    /**
     * -1 means nothing has snapped yet, which also makes onScrollStateChanged skip its idle
     * report.
     */
    public int currentPosition = -1;
    @Nullable
    public SnapHelper snapHelper;

    @CallSuper
    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (currentPosition == -1) {
            return;
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            onSnapOffset(currentPosition, 0, 0);
        }
    }

    @Override
    public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        View view = null;
        int snapPosition = -1;
        // The helper is taken from the RecyclerView's fling listener, where
        // SnapHelper.attachToRecyclerView installs it, and is cached after the first match.
        if (snapHelper == null) {
            RecyclerView.OnFlingListener onFlingListener = recyclerView.getOnFlingListener();
            if (onFlingListener instanceof SnapHelper) {
                snapHelper = (SnapHelper) onFlingListener;
            }
        }
        if (layoutManager != null) {
            view = snapHelper.findSnapView(layoutManager);
            snapPosition = view != null ? layoutManager.getPosition(view) : RecyclerView.NO_POSITION;
        }
        if (snapPosition == -1) {
            return;
        }
        if (currentPosition != snapPosition) {
            currentPosition = snapPosition;
            onSnapPositionChanged(currentPosition);
        }
        float snapRatio = 0;
        int snapOffset = 0;
        int[] snapDistance = snapHelper.calculateDistanceToFinalSnap(layoutManager, view);
        if (snapDistance != null) {
            if (layoutManager.canScrollHorizontally()) {
                snapOffset = snapDistance[0];
                snapRatio = 1.f * snapDistance[0] / view.getWidth();
            } else {
                snapOffset = snapDistance[1];
                snapRatio = 1.f * snapDistance[1] / view.getHeight();
            }
        }
        // Example, horizontal with a 1000 px wide snap view: a distance of -250 gives a ratio of
        // -0.25, and this branch reports ratio 0.25 and offset 250 for the snap position. A
        // distance of +250 gives +0.25 and takes the else branch instead.
        if (snapRatio <= 0) {
            snapRatio = Math.abs(snapRatio);
            snapOffset = Math.abs(snapOffset);
        } else {
            // Past the snap point: report the offset of the previous item, scaled by the snap view's size
            snapPosition = snapPosition - 1;
            snapRatio = 0;
            snapOffset = 0;
            // If the previous item is not laid out, snapDistance stays {0, 0}, so the report is
            // ratio 0 and offset 0 for snapPosition - 1.
            View previousView = layoutManager.findViewByPosition(snapPosition);
            snapDistance = new int[2];
            if (previousView != null) {
                snapDistance = snapHelper.calculateDistanceToFinalSnap(layoutManager, previousView);
            }
            if (snapDistance != null) {
                if (layoutManager.canScrollHorizontally()) {
                    snapOffset = snapDistance[0];
                    snapRatio = 1f * snapDistance[0] / view.getWidth();
                } else {
                    snapOffset = snapDistance[1];
                    snapRatio = 1f * snapDistance[1] / view.getHeight();
                }
            }
            snapRatio = Math.abs(snapRatio);
            snapOffset = Math.abs(snapOffset);
        }
        onSnapOffset(snapPosition, snapRatio, snapOffset);
    }

    /**
     * The default is empty, so subclasses override it only when they need the offset reports.
     */
    public void onSnapOffset(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Called only when the snapped adapter position differs from the last one, and before that
     * scroll event's onSnapOffset call.
     */
    public abstract void onSnapPositionChanged(int position);
}
