package notification;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenralix.uniads.internal.AdEventDispatcher;

/**
 * A native ad drawn in a notification-style layout. The subclass inflates the layout
 * (getAdLayoutView) and fills it from its SDK's ad through setAppName/setDesc/setIcon/setImg, which
 * write into the layout's views with the ids "uniads_native_title", "uniads_native_desc",
 * "uniads_native_icon" and "uniads_native_image" (a layout without one of them skips that part).
 */
public abstract class BaseNativeAdView<T> extends FrameLayout {
    protected final Context context;
    protected final AdEventDispatcher dispatcher;
    protected final NotificationStyle style;
    private View adView;

    public BaseNativeAdView(Context context, AdEventDispatcher dispatcher, NotificationStyle style) {
        super(context);
        this.context = context;
        this.dispatcher = dispatcher;
        this.style = style;
    }

    public abstract View getAdLayoutView();

    /**
     * Inflates the ad layout into this view on the first call.
     */
    public void bindAd(Context context, T ad) {
        if (adView == null) {
            adView = getAdLayoutView();
            if (adView != null) {
                addView(adView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    public void destroy() {
        removeAllViews();
        adView = null;
    }

    protected void setAppName(String name) {
        TextView view = find("uniads_native_title");
        if (view != null) {
            view.setText(name);
        }
    }

    protected void setDesc(String desc) {
        TextView view = find("uniads_native_desc");
        if (view != null) {
            view.setText(desc);
        }
    }

    protected void setIcon(String url) {
        loadImage(find("uniads_native_icon"), url);
    }

    protected void setImg(String url) {
        loadImage(find("uniads_native_image"), url);
    }

    private void loadImage(ImageView view, String url) {
        if (view != null && url != null) {
            Glide.with(context.getApplicationContext()).load(url).into(view);
        }
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V find(String idName) {
        if (adView == null) {
            return null;
        }
        int id = getResources().getIdentifier(idName, "id", context.getPackageName());
        return id == 0 ? null : (V) adView.findViewById(id);
    }
}
