/*
 * Centred dialog whose subclass supplies the content and the chained settings. onCreate strips the
 * title and background and installs the view from onCreateView. onAttachedToWindow runs
 * setUiBeforShow, sizes the window from the screen metrics, and plays the show animation on that
 * same content view. dismiss plays the exit animation on it first and closes only when that ends;
 * superDismiss skips the animation. The fluent setters return T, so a chain started on a subclass
 * keeps the subclass type.
 */
package com.zendaza.server.ctsmove.common.flyco.dialog.widget.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zendaza.server.ctsmove.common.flyco.animation.BaseAnimatorSet;

/**
 * Base of the app's centred dialogs (flyco style): the subclass gives its content view in
 * {@link #onCreateView()} and finishes it in {@link #setUiBeforShow()} just before it shows.
 * The window is widthScale of the screen width (and heightScale of its height, or wraps its
 * content when no height scale is set); showAnim/dismissAnim animate the content.
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {
    protected Context mContext;
    protected DisplayMetrics mDisplayMetrics;
    /**
     * The default of 1 gives a full-width window. A scale of zero or below makes the width wrap
     * its content instead.
     */
    protected float mWidthScale = 1f;
    /**
     * Stays 0 unless heightScale is called, and then the height wraps its content.
     */
    protected float mHeightScale;
    protected View mContentView;
    private BaseAnimatorSet mShowAnim;
    private BaseAnimatorSet mDismissAnim;
    private boolean mIsDismissAnimRunning;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
        mDisplayMetrics = context.getResources().getDisplayMetrics();
    }

    public abstract View onCreateView();

    public abstract void setUiBeforShow();

    /**
     * This cast holds only when a subclass names itself as T, as in class X extends BaseDialog<X>.
     */
    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T widthScale(float widthScale) {
        mWidthScale = widthScale;
        return self();
    }

    public T heightScale(float heightScale) {
        mHeightScale = heightScale;
        return self();
    }

    public T showAnim(BaseAnimatorSet showAnim) {
        mShowAnim = showAnim;
        return self();
    }

    public T dismissAnim(BaseAnimatorSet dismissAnim) {
        mDismissAnim = dismissAnim;
        return self();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the framework refuses window features once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background means only the content view's own background shows,
            // with no default dialog frame around it.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mContentView = onCreateView();
        setContentView(mContentView);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setUiBeforShow();
        Window window = getWindow();
        if (window != null) {
            // For example, widthPixels 1080 at scale 0.85 gives (int) 918.0, a window 918 px wide.
            int width = mWidthScale > 0
                    ? (int) (mDisplayMetrics.widthPixels * mWidthScale)
                    : WindowManager.LayoutParams.WRAP_CONTENT;
            int height = mHeightScale > 0
                    ? (int) (mDisplayMetrics.heightPixels * mHeightScale)
                    : ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setLayout(width, height);
        }
        // The show animation replays on each attach. It needs the view built in onCreate, and
        // playOn resets alpha, scale and translation first.
        if (mShowAnim != null && mContentView != null) {
            mShowAnim.playOn(mContentView, null);
        }
    }

    @Override
    public void dismiss() {
        // With no exit animation, or when the dialog is not showing, the dialog closes at once.
        if (mDismissAnim != null && mContentView != null && isShowing()) {
            // Further dismiss calls while the exit animation runs are ignored, so its end listener
            // closes the dialog only once.
            if (mIsDismissAnimRunning) {
                return;
            }
            mIsDismissAnimRunning = true;
            mDismissAnim.playOn(mContentView, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The flag is cleared before closing, so a later show and dismiss can animate
                    // again.
                    mIsDismissAnimRunning = false;
                    superDismiss();
                }
            });
        } else {
            superDismiss();
        }
    }

    /**
     * Dismisses at once, without the exit animation.
     */
    public void superDismiss() {
        super.dismiss();
    }
}
