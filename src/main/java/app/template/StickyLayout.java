package app.template;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Vertical column of the template home (shortcuts, category tabs, pages). While the refresh
 * header is pulled down by some offset, the column follows it by that offset.
 */
public class StickyLayout extends LinearLayout {
    private int stickyOffset;

    public StickyLayout(Context context) {
        this(context, null);
    }

    public StickyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setStickyOffset(int offset) {
        stickyOffset = offset;
        setTranslationY(offset);
    }

    public int getStickyOffset() {
        return stickyOffset;
    }
}
