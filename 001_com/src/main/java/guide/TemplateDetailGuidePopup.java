/*
 * Shows a template-detail hint with caller-supplied text above the target. The target rect is
 * trimmed at the bottom and cut out of the overlay; after the first layout, the hint view is
 * lifted so its bottom margin reaches the target's top and is centered horizontally on it.
 * Otherwise it follows the other popups: it inflates once per instance, uses one listener for
 * close and overlay clicks, and attaches to the decor view. removeGuide detaches the overlay and
 * forgets it.
 */
package guide;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.widget.CommonHollowLayout;

public class TemplateDetailGuidePopup {

    private CommonHollowLayout hollowLayout;

    public void show(Activity activity, Rect tagetRect, String content, View.OnClickListener onClickListener) {
        if (activity == null || tagetRect == null) {
            return;
        }
        int offsetY = activity.getResources().getDimensionPixelSize(R.dimen.sim_dp_12);
        // Shrinks the caller's Rect itself at the bottom by the dimension offset, on every call;
        // the trimmed rect is what the cutout and positioning use.
        tagetRect.bottom -= offsetY;
        if (hollowLayout == null) {
            hollowLayout = (CommonHollowLayout) View.inflate(activity, R.layout.sim_main_template_detail_guide_pop, null);

            int mRadius = activity.getResources().getDimensionPixelSize(R.dimen.sim_dp_24);
            int mStrokeWidth = activity.getResources().getDimensionPixelSize(R.dimen.sim_dp_24);
            hollowLayout.setHollowRect(new RectF(tagetRect), mRadius, mStrokeWidth);

            // setup Views Position
            final View bottomView = hollowLayout.findViewById(R.id.bottomView);
            TextView descText = hollowLayout.findViewById(R.id.guideTextView);
            // The text is set only at inflation, so later show() calls on a held overlay keep the
            // first content.
            descText.setText(content);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
            layoutParams.leftMargin = tagetRect.left;
            bottomView.setLayoutParams(layoutParams);

            //set life cycle listener
            hollowLayout.setLifeCycleListener(new CommonHollowLayout.LifeCycleListener() {
                @Override
                public void onLayoutChanged() {
                    // Runs on the first layout callback without waiting for nonzero sizes, then
                    // unregisters. Example: overlay height 2000 and target top 1500 give
                    // bottomMargin 500; left 100, target width 200 and hint width 160 give
                    // leftMargin 120.
                    if (hollowLayout != null) {
                        layoutParams.bottomMargin = hollowLayout.getHeight() - tagetRect.top;
                        layoutParams.leftMargin = tagetRect.left + (tagetRect.width() - bottomView.getWidth()) / 2;
                        bottomView.setLayoutParams(layoutParams);
                        hollowLayout.setLifeCycleListener(null);
                    }
                }
            });

            hollowLayout.setCloseListener(onClickListener);
            hollowLayout.setOnClickListener(onClickListener);
        }

        ViewParent parent = hollowLayout.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(hollowLayout);
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(hollowLayout);
    }

    public void removeGuide() {
        if (hollowLayout != null) {
            ViewParent parent = hollowLayout.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(hollowLayout);
            }
            hollowLayout = null;
        }
    }
}
