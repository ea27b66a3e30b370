/*
 * Shows the cut-feature hint overlay, enlarging the target rect before using it for both the
 * cutout and the hint position. Otherwise it works like the other popups: it inflates once per
 * instance, positions the hint under the target and centers it once measured, routes close and
 * overlay clicks to one listener, and attaches to the decor view. removeGuide detaches the overlay
 * and forgets it.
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

public class HomeCutGuidePopup {
    private CommonHollowLayout hollowLayout;

    public void show(Activity activity, Rect tagetRect, View.OnClickListener onClickListener) {
        if (activity == null || tagetRect == null) {
            return;
        }
        int offsetX = activity.getResources().getDimensionPixelSize(R.dimen.sim_dp_17);
        int offsetY = activity.getResources().getDimensionPixelSize(R.dimen.sim_dp_7);
        // Negative insets grow the rect: by offsetX on the left and right, and by offsetY on the
        // top and bottom. Example with offsets 30 and 10: (100,200,300,260) becomes
        // (70,190,330,270). This changes the caller's Rect itself and runs on every call, before
        // the null check.
        tagetRect.inset(-offsetX, -offsetY);
        if (hollowLayout == null) {
            hollowLayout = (CommonHollowLayout) View.inflate(activity, R.layout.sim_main_home_cut_guiding_pop, null);
            final View bottomView = hollowLayout.findViewById(R.id.bottomView);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
            layoutParams.topMargin = tagetRect.bottom;
            layoutParams.leftMargin = tagetRect.left;
            bottomView.setLayoutParams(layoutParams);
            hollowLayout.setLifeCycleListener(new CommonHollowLayout.LifeCycleListener() {
                @Override
                public void onLayoutChanged() {
                    if (bottomView.getWidth() > 0) {
                        // Centering uses the enlarged rect, so the hint is centered on the
                        // highlighted area rather than on the original target.
                        layoutParams.leftMargin = tagetRect.left + (tagetRect.width() - bottomView.getWidth()) / 2;
                        bottomView.setLayoutParams(layoutParams);

                        if (hollowLayout != null) {
                            hollowLayout.setLifeCycleListener(null);
                        }
                    }
                }
            });

            int mRadius = activity.getResources().getDimensionPixelSize(R.dimen.sim_dp_20);
            int mStrokeWidth = activity.getResources().getDimensionPixelSize(R.dimen.sim_dp_20);
            // Larger radius and stroke resources than the text and hair popups use, applied to the
            // enlarged rect.
            hollowLayout.setHollowRect(new RectF(tagetRect), mRadius, mStrokeWidth);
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
