/*
 * Shows the hair-feature hint as a full-window overlay: a CommonHollowLayout with a rounded cutout
 * over the target rect, and a hint view placed under the target and centered horizontally on it
 * after layout. show() inflates and configures the overlay only when none is held, then
 * re-attaches it to the activity's decor view. removeGuide() detaches it and drops the reference,
 * so the next show() builds a new one.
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

public class HairGuidePopup {

    private CommonHollowLayout hollowLayout;

    public void show(Activity activity, Rect tagetRect, View.OnClickListener onClickListener) {
        if (activity == null || tagetRect == null) {
            return;
        }
        if (hollowLayout == null) {
            hollowLayout =
                    (CommonHollowLayout) View.inflate(activity, R.layout.sim_main_hair_guiding_pop, null);
            int mRadius = hollowLayout.getResources().getDimensionPixelSize(R.dimen.sim_dp_10);
            int mStrokeWidth = hollowLayout.getResources().getDimensionPixelSize(R.dimen.sim_dp_10);
            hollowLayout.setHollowRect(new RectF(tagetRect), mRadius, mStrokeWidth);

            //setup Views Position
            final View bottomView = hollowLayout.findViewById(R.id.bottomView);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
            // Starting position puts the hint's top at the target's bottom and its left edge at
            // the target's left; the hint's width is not known yet, so centering waits for the
            // layout callback.
            layoutParams.topMargin = tagetRect.bottom;
            layoutParams.leftMargin = tagetRect.left;
            bottomView.setLayoutParams(layoutParams);

            //set life cycle listener
            hollowLayout.setLifeCycleListener(new CommonHollowLayout.LifeCycleListener() {
                @Override
                public void onLayoutChanged() {
                    // Width is 0 until the hint is measured, so earlier callbacks are ignored and
                    // the listener stays registered until one succeeds. Example: left 100, target
                    // width 200, hint width 120 gives 100 + (200 - 120) / 2 = 140; a hint wider
                    // than the target gets a margin left of the target's edge.
                    if (bottomView.getWidth() > 0) {
                        layoutParams.leftMargin = tagetRect.left + (tagetRect.width() - bottomView.getWidth()) / 2;
                        bottomView.setLayoutParams(layoutParams);

                        if (hollowLayout != null) {
                            hollowLayout.setLifeCycleListener(null);
                        }
                    }
                }
            });

            hollowLayout.setCloseListener(onClickListener);
            hollowLayout.setOnClickListener(onClickListener);
        }

        // addView throws if the view already has a parent, so a repeated show() detaches it first.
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
