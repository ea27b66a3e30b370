/*
 * Looks up a header's status-bar spacer, title bar, cover image and two text views in a parent
 * view, then sizes the spacer to the status bar height. The parent's context must be an Activity,
 * because the constructor casts it and applyStatusBarPadding uses its window.
 */
package ui.header;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendaza.server.ctsmove.common.utils.DensityUtils;
import com.zendaza.server.ctsmove.R;

public class TopBarHolder {

    public Activity activity;
    public View statusBarView;
    public RelativeLayout titleBar;
    public TextView titleText, subtitleText;
    public ImageView coverImage;

    public TopBarHolder(View parent) {
        activity = (Activity) parent.getContext();
        statusBarView = parent.findViewById(R.id.status_bar_view);
        titleBar = parent.findViewById(R.id.title_bar);
        coverImage = parent.findViewById(R.id.config_cover_image);
        titleText = parent.findViewById(R.id.config_title_txt);
        subtitleText = parent.findViewById(R.id.config_subtitle_txt);

        applyStatusBarPadding();
    }

    /**
     * Does nothing when the layout has no status_bar_view. The translucent-status flag is OR-ed
     * into the attributes returned by getAttributes, keeping any flags already set, and the spacer
     * then takes the status bar height from DensityUtils.
     */
    public final void applyStatusBarPadding() {
        if (statusBarView != null) {
            WindowManager.LayoutParams attr = activity.getWindow().getAttributes();
            attr.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            int statusBarHeight = DensityUtils.getStatusBarHeight(activity);
            statusBarView.getLayoutParams().height = statusBarHeight;
        }
    }

    public static TopBarHolder create(View parent) {
        return new TopBarHolder(parent);
    }
}
