// Stand-in for SmartRefreshLayout's RefreshHeader (see RefreshLayout.java): the pull-down header.
package refresh;

public interface RefreshHeader {
}
