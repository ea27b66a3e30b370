// Stand-in for SmartRefreshLayout's SimpleMultiListener (see refresh/RefreshLayout.java): told how
// far the header or footer is pulled.
package listener;

import refresh.RefreshFooter;
import refresh.RefreshHeader;

public class SimpleMultiListener {
    public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
    }

    public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {
    }
}
