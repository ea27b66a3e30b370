// Stand-in for SmartRefreshLayout's refresh and load-more listener (see refresh/RefreshLayout.java).
package listener;

import refresh.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);

    void onLoadMore(RefreshLayout refreshLayout);
}
