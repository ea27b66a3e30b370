/*
 * Lets a container report which child view is scrolling now and which views take part in
 * scrolling.
 */
package com.zendaza.server.ctsmove.common.widget.scroller;

import android.view.View;

import java.util.List;

public interface ConsecutiveScroller {

    /**
     * 获取当前滚动的View
     *
     * @return 当前用来滑动的view
     */
    View getCurrentScrollerView();

    /**
     * 获取所有滚动的View
     *
     * @return 返回所有用来滑动的view
     */
    List<View> getScrolledViews();
}
