/*
 * A LinearLayout that implements ConsecutiveScroller by reporting its first child as both the
 * current scroller and the only scrolled view; later children are never reported.
 */
package com.zendaza.server.ctsmove.common.widget.scroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class ConsecutiveLinearLayout extends LinearLayout implements ConsecutiveScroller {
    public ConsecutiveLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ConsecutiveLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getCurrentScrollerView() {
        // Only index 0 is consulted, and getChildAt returns null when the layout has no children.
        return getChildAt(0);
    }

    @Override
    public List<View> getScrolledViews() {
        // The list always holds exactly one entry, the first child, which is null when the layout
        // is empty.
        List<View> views = new ArrayList<>();
        views.add(getChildAt(0));
        return views;
    }
}
