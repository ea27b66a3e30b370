// Stand-in for SmartRefreshLayout's RefreshFooter (see RefreshLayout.java): the pull-up footer.
package refresh;

public interface RefreshFooter {
}
