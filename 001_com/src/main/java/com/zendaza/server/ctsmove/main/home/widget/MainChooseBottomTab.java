/*
 * A vertical bottom-tab view that inflates an icon-and-text layout and fills both from styled
 * attributes. Setting its layout params always forces a vertical, centred layout. setChecked
 * updates the selected state and, for checkable tabs with a listener, notifies that listener. The
 * listener exists only when the style attribute is 1; it refreshes the icon's state drawable and
 * hides the label while the tab is selected.
 */
package com.zendaza.server.ctsmove.main.home.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zendaza.server.ctsmove.R;

public class MainChooseBottomTab extends LinearLayout {
    private TabStateListener stateListener;
    /**
     * Read from attribute index 2; while false, setChecked changes only the selected state and no
     * listener is notified.
     */
    private boolean checkable = false;
    public ImageView iconView;
    private TextView contentText;

    public MainChooseBottomTab(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * This constructor neither inflates the layout nor reads attributes, so iconView and
     * contentText stay null unless they are set elsewhere.
     */
    public MainChooseBottomTab(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChecked(boolean checked) {
        // The selected state is updated before notifying, so the listener reads the new drawable
        // state.
        this.setSelected(checked);
        notifyStateChanged(checked);
    }

    TextView getContentTv() {
        return contentText;
    }

    ImageView getIconIv() {
        return iconView;
    }

    /**
     * Every assignment of params re-applies the vertical, centred layout; the params must be
     * LinearLayout.LayoutParams or the cast in applyVerticalLayout throws.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        applyVerticalLayout();
    }

    private void notifyStateChanged(boolean isSelect) {
        if (checkable && stateListener != null) {
            if (isSelect) {
                stateListener.onSelected(this);
            } else {
                stateListener.onUnselected(this);
            }
        }
    }

    private void initAttributes(final Context context, @Nullable AttributeSet attrs) {
        // Inflated with attachToRoot set to true, so the returned root is this view and the
        // children are looked up under it.
        final View root = LayoutInflater.from(context).inflate(R.layout.sim_include_main_choose_bottom_tab, this, true);
        final String tabName;
        final Drawable icon;
        final TypedArray array;

        iconView = root.findViewById(R.id.iv_img);
        contentText = root.findViewById(R.id.tv_content);
        // Values are read by position (0 name, 1 icon, 2 checkable, 3 style), so the order of
        // attributes in the styleable must match these indices.
        array = context.obtainStyledAttributes(attrs, com.zendaza.server.ctsmove.main.R.styleable.MainChooseBottomTab);
        tabName = array.getString(0);
        icon = array.getDrawable(1);
        checkable = array.getBoolean(2, false);

        final int style = array.getInteger(3, 0);

        contentText.setText(tabName);
        iconView.setImageDrawable(icon);

        // The default style 0, and any value other than 1, leaves stateListener null, so
        // setChecked notifies nothing.
        if (style == 1) {
            stateListener = new TabVisualUpdater();
        }

        // Recycled only after all four values are read, since a recycled TypedArray must not be
        // used again.
        array.recycle();
    }

    private void applyVerticalLayout() {
        setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
        // Gravity is changed on the existing params object in place, and requestLayout makes the
        // change take effect.
        params.gravity = Gravity.CENTER;
        requestLayout();
    }

    /**
     * Static, so it keeps no outer reference; the tab is passed to every callback.
     */
    private static class TabVisualUpdater implements TabStateListener {
        private void refreshIcon(MainChooseBottomTab root) {
            final ImageView iconView = root.getIconIv();
            // The icon must be a StateListDrawable, otherwise the cast throws ClassCastException.
            final StateListDrawable stateListDrawable = (StateListDrawable) iconView.getDrawable();

            // Pushes the view's current drawable state, including the selected flag, onto the
            // drawable so that it picks the matching image.
            stateListDrawable.setState(iconView.getDrawableState());
            iconView.requestLayout();
        }

        @Override
        public void onUnselected(MainChooseBottomTab root) {
            refreshIcon(root);
            root.getContentTv().setVisibility(VISIBLE);
        }

        @Override
        public void onSelected(MainChooseBottomTab root) {
            refreshIcon(root);
            // GONE rather than INVISIBLE, so a selected tab shows only the icon and the label
            // takes no space.
            root.getContentTv().setVisibility(GONE);
        }
    }

    interface TabStateListener {
        void onUnselected(MainChooseBottomTab root);

        void onSelected(MainChooseBottomTab root);
    }
}
