/*
 * Shows a text hint overlay, used by GuideManager for the cartoon and group-photo guides. It has a
 * rounded cutout over the target and puts the given text in a hint view below it, centered
 * horizontally once measured. The overlay is inflated and configured only on the first show per
 * instance; later calls while it is held reuse it unchanged, including its text and listener, and
 * only re-attach it to the decor view. removeGuide detaches it and drops the reference, so the
 * next show starts fresh.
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

public class TextGuidePopup {
    private CommonHollowLayout hollowLayout;

    public void show(Activity activity, Rect tagetRect, String content, View.OnClickListener onClickListener) {
        if (activity == null || tagetRect == null) {
            return;
        }
        if (hollowLayout == null) {
            hollowLayout =
                    (CommonHollowLayout) View.inflate(activity, R.layout.sim_main_group_photo_guide_pop, null);
            int mRadius = hollowLayout.getResources().getDimensionPixelSize(R.dimen.sim_dp_10);
            int mStrokeWidth = hollowLayout.getResources().getDimensionPixelSize(R.dimen.sim_dp_10);
            hollowLayout.setHollowRect(new RectF(tagetRect), mRadius, mStrokeWidth);

            //setup Views Position
            final View bottomView = hollowLayout.findViewById(R.id.bottomView);
            TextView descText = hollowLayout.findViewById(R.id.descText);
            descText.setText(content);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
            // Starting position puts the hint's top at the target's bottom and its left edge at
            // the target's left, until the measured width allows centering.
            layoutParams.topMargin = tagetRect.bottom;
            layoutParams.leftMargin = tagetRect.left;
            bottomView.setLayoutParams(layoutParams);

            //set life cycle listener
            hollowLayout.setLifeCycleListener(new CommonHollowLayout.LifeCycleListener() {
                @Override
                public void onLayoutChanged() {
                    // Callbacks are skipped until the hint has a width. Example: left 50, target
                    // width 100, hint width 101 gives 50 + (-1) / 2 = 50, because integer division
                    // truncates toward zero.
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

        // Detaching first keeps addView from throwing when the held overlay is still attached from
        // an earlier show.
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
