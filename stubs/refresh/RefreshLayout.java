// Stand-in for SmartRefreshLayout's RefreshLayout interface (com.scwang.smart.refresh.layout.api),
// which the code names under the package "refresh". The served library is built against the old
// support library and can't load beside AndroidX, so this folder replaces it: called members only.
package refresh;

public interface RefreshLayout {
    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout finishRefresh();

    RefreshLayout resetNoMoreData();
}
