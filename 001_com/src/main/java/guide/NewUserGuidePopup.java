/*
 * Shows the first-run guide overlay: a cutout over the target, with a hint view placed to the
 * right of it and vertically centered once measured. Unlike the other popups, it takes two
 * listeners. The close control gets closeClick, while a click on the overlay itself gets
 * onClickListener, letting the caller react differently to each. The overlay is inflated once per
 * instance and re-attached to the decor view on each show; removeGuide detaches it and drops it.
 */
package guide;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.widget.CommonHollowLayout;

public class NewUserGuidePopup {
    private CommonHollowLayout hollowLayout;

    public void show(Activity activity, Rect tagetRect, View.OnClickListener onClickListener, View.OnClickListener closeClick) {
        if (activity == null || tagetRect == null) {
            return;
        }
        if (hollowLayout == null) {
            hollowLayout = (CommonHollowLayout) View.inflate(activity, R.layout.sim_main_new_user_guide, null);
            int mRadius = activity.getResources().getDimensionPixelSize(R.dimen.sim_dp_8);
            int mStrokeWidth = activity.getResources().getDimensionPixelSize(R.dimen.sim_dp_8);
            hollowLayout.setHollowRect(new RectF(tagetRect), mRadius, mStrokeWidth);
            hollowLayout.setCloseListener(closeClick);
            //setup Views Position
            final View bottomView = hollowLayout.findViewById(R.id.bottomView);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
            // Starting position puts the hint's left edge at the target's right edge and aligns
            // its top with the target's top.
            layoutParams.leftMargin = tagetRect.right;
            layoutParams.topMargin = tagetRect.top;
            bottomView.setLayoutParams(layoutParams);

            //set life cycle listener
            hollowLayout.setLifeCycleListener(new CommonHollowLayout.LifeCycleListener() {
                @Override
                public void onLayoutChanged() {
                    // Height is 0 before measurement, so the listener waits for a real height.
                    // Example: top 400, target height 80, hint height 120 gives 400 + (80 - 120) /
                    // 2 = 380, so a taller hint extends equally above and below the target.
                    if (bottomView.getHeight() > 0) {
                        layoutParams.topMargin = tagetRect.top + (tagetRect.height() - bottomView.getHeight()) / 2;
                        bottomView.setLayoutParams(layoutParams);

                        if (hollowLayout != null) {
                            hollowLayout.setLifeCycleListener(null);
                        }
                    }
                }
            });
            // This listener covers the whole overlay, separate from closeClick on the close
            // control.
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
