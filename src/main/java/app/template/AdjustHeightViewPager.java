package app.template;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager of the category pages. With an adjust height set, it takes the height of its parent
 * minus that height (the room the sticky tab row keeps), so each page fills the rest of the
 * screen.
 */
public class AdjustHeightViewPager extends ViewPager {
    private int adjustHeight;

    public AdjustHeightViewPager(Context context) {
        super(context);
    }

    public AdjustHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdjustHeight(int height) {
        adjustHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adjustHeight > 0 && getParent() instanceof View) {
            int parentHeight = ((View) getParent()).getMeasuredHeight();
            if (parentHeight > adjustHeight) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(parentHeight - adjustHeight, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
