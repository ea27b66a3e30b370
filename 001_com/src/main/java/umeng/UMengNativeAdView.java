/*
 * A notification ad view that wraps the inflated small or big layout in a UMNativeLayout, fills it
 * from a UMNativeAD and forwards that ad's click, exposure and error events. getAdLayoutView must
 * run before bindAd, because bindAd does nothing while nativeLayout is null.
 */
package umeng;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenralix.uniads.R$layout;
import com.zenralix.uniads.internal.AdEventDispatcher;
import com.zenralix.uniads.umeng.UmengPushAd;
import com.umeng.union.UMNativeAD;
import com.umeng.union.widget.UMNativeLayout;

import notification.BaseNativeAdView;
import notification.NotificationStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Umeng native ad.
 *
 */

public class UMengNativeAdView extends BaseNativeAdView<UMNativeAD> {

    /**
     * Used only to log error events from the ad listener; it is cleared in destroy.
     */
    private UmengPushAd reporter;
    private UMNativeAD nativeAd;
    private UMNativeLayout nativeLayout;

    public UMengNativeAdView(final Context context, final UmengPushAd reporter,
                             final AdEventDispatcher dispatcher, final NotificationStyle style) {
        super(context, dispatcher, style);
        this.reporter = reporter;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        reporter = null;
    }

    @Override
    public View getAdLayoutView() {
        // NOTIFICATION_SMALL picks the small layout, and every other style falls back to the big
        // one.
        final int layoutId = (style == NotificationStyle.NOTIFICATION_SMALL ? R$layout.uniads_notification_native_ad_view_small : R$layout.uniads_notification_native_ad_view_big);
        // Inflating with a null parent leaves the view unattached, so it is added to nativeLayout
        // below with explicit match-parent params.
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        nativeLayout = new UMNativeLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        nativeLayout.addView(view, layoutParams);

        return nativeLayout;
    }

    @Override
    public void bindAd(Context context, UMNativeAD ad) {
        super.bindAd(context, ad);
        // super.bindAd still runs for a null ad or a missing layout; only the Umeng-specific
        // binding is skipped.
        if (ad == null || nativeLayout == null) {
            return;
        }

        nativeAd = ad;

        setAppName(nativeAd.getTitle());
        setImg(nativeAd.getImageUrl());
        setDesc(nativeAd.getContent());
        setIcon(nativeAd.getIconUrl());
        // Clicks and exposures become dispatcher interaction and show events; errors are logged
        // through the reporter with their code and message.
        nativeAd.setAdEventListener(new UMNativeAD.ADEventListener() {
            @Override
            public void onClicked(View view) {
                dispatcher.dispatchInteraction();
            }
            @Override
            public void onError(int code, String msg) {
                reporter.rawEventLogger("umeng_ad_error")
                        .put("umeng_error_msg", msg)
                        .put("umeng_error_code", code)
                        .send();
            }
            @Override
            public void onExposed() {
                dispatcher.dispatchShow();
            }
        });

        List<View> clickableViews = new ArrayList<>();
        // Only this whole view is passed as clickable, while nativeLayout is the container the ad
        // is bound to.
        clickableViews.add(this);
        nativeAd.bindView(this.context, nativeLayout, clickableViews);
    }

}
