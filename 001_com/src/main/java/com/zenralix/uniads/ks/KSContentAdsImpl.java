/*
 * Base for KS content ads, which are delivered either as a Fragment (express mode) or as a View.
 * onAttach must run before the ad is displayed. It reads the theme and the fragment mode from the
 * loader, and in view mode with useContainer set it builds a FragmentContainer: a LinearLayout
 * that inserts the raw fragment into its host FragmentActivity when attached to a window and
 * removes it when detached. Subclasses create the raw fragment and raw view, which are built
 * lazily once. A lifecycle observer on the raw fragment dispatches the show event and applies the
 * KS theme.
 */
package com.zenralix.uniads.ks;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.kwad.sdk.api.KsAdSDK;
import com.zenralix.uniads.Ad;
import com.zenralix.uniads.ClassRegistry;
import com.zenralix.uniads.R;
import com.zenralix.uniads.internal.AdHost;
import com.zenralix.uniads.internal.AdUtils;
import com.zenralix.uniads.internal.ExpressFragment;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsPage;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsPlacement;

import com.zenralix.uniads.AdLifecycleListener;
import com.zenralix.uniads.DisplayAd;

import adpage.AdCallback;

import java.util.UUID;

public abstract class KSContentAdsImpl extends KSAdsBase implements DisplayAd, AdLifecycleListener {
    protected boolean darkMode;
    protected boolean expressMode;

    /**
     * Only the second constructor can set this. When true, the raw fragment is used directly
     * (express mode) or hosted inside a FragmentContainer (view mode) instead of the raw view.
     */
    protected boolean useContainer = false;
    private Fragment rawFragment;
    private View rawView;
    private ExpressFragment expressFragment;
    private FragmentContainer container;

    public KSContentAdsImpl(AdHost host, UUID uuid, UniAdsProto$AdsPage adsPage, UniAdsProto$AdsPlacement adsPlacement, long millis, Ad.AdRequest adsType) {
        super(host, uuid, adsPage, adsPlacement, millis, adsType);
    }

    /**
     * The ad type is fixed to CONTENT_EXPRESS here, and autoBind decides useContainer.
     */
    public KSContentAdsImpl(AdHost host, UUID uuid, UniAdsProto$AdsPage adsPage, UniAdsProto$AdsPlacement adsPlacement, long millis, boolean autoBind) {
        super(host, uuid, adsPage, adsPlacement, millis, Ad.AdRequest.CONTENT_EXPRESS);
        useContainer = autoBind;
    }

    /**
     * Bridges a plain View to a Fragment. Adding the container to a window triggers a fragment
     * transaction into it, and removing it from the window undoes that transaction.
     */
    protected class FragmentContainer implements View.OnAttachStateChangeListener {
        public LinearLayout container;
        public FragmentManager fragmentManager;
        public boolean attached;

        public FragmentContainer(Context context) {
            container = new LinearLayout(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.setLayoutParams(layoutParams);
            // replace() locates its target by this id in the activity's view hierarchy, so the id
            // must be set before the container is attached.
            container.setId(R.id.ks_container_id);
            container.addOnAttachStateChangeListener(this);
        }

        public void release() {
            container.removeOnAttachStateChangeListener(this);
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            // The attached flag makes repeated attach callbacks run the transaction only once per
            // attach cycle.
            if (!attached) {
                attached = true;
                Activity activity = AdUtils.findActivity(container);
                if (activity != null) {
                    if (activity instanceof FragmentActivity) {
                        fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                        // commitAllowingStateLoss lets the transaction go through even if the
                        // activity has already saved its state, instead of throwing.
                        fragmentManager.beginTransaction().replace(R.id.ks_container_id, getRawFragment()).commitAllowingStateLoss();
                    } else {
                        // For a non-FragmentActivity host, nothing is shown and fragmentManager
                        // stays null, so the later detach does nothing.
                        Log.e("UniAds", "Hosting activity " + activity.getComponentName().getClassName() + " is not FragmentActivity");
                    }
                }
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            if (attached) {
                attached = false;
                // fragmentManager is null when attach found no Activity or no FragmentActivity, so
                // there is nothing to remove in that case.
                if (fragmentManager != null) {
                    fragmentManager.beginTransaction().remove(getRawFragment()).commitAllowingStateLoss();
                    fragmentManager = null;
                }
            }
        }
    }

    @Override
    public final Fragment getAdsFragment() {
        // In express mode with useContainer, the raw fragment is returned itself. Otherwise the
        // raw view is wrapped in an ExpressFragment that is created once and reused. View mode
        // returns null.
        if (expressMode) {
            if (useContainer) {
                return getRawFragment();
            } else {
                if (expressFragment == null) {
                    expressFragment = ExpressFragment.create(getRawView());
                }
                return expressFragment;
            }
        } else {
            return null;
        }
    }

    @Override
    public Ad.AdProvider getAdsProvider() {
        return Ad.AdProvider.KS_CONTENT;
    }

    @Override
    public View getAdsView() {
        // The container exists only if onAttach ran in view mode with useContainer set, so
        // onAttach must precede this call.
        if (expressMode) {
            return null;
        } else {
            return useContainer ? container.container : getRawView();
        }
    }

    protected Fragment getRawFragment() {
        // Creating the fragment and adding the observer happen together exactly once, so the
        // observer is never registered twice.
        if (rawFragment == null) {
            rawFragment = onCreateRawFragment();
            rawFragment.getLifecycle().addObserver(lifecycleObserver);
        }
        return rawFragment;
    }

    protected abstract Fragment onCreateRawFragment();

    protected View getRawView() {
        if (rawView == null) {
            rawView = onCreateRawView();
        }
        return rawView;
    }

    protected abstract View onCreateRawView();

    @Override
    public void onAttach(AdCallback<? extends Ad> loader) {
        // Dark mode is on for any theme other than LIGHT. A missing extension counts as light.
        ClassRegistry.ThemeMode themeMode = (ClassRegistry.ThemeMode) loader.getExtension(ClassRegistry.THEME_MODE);
        darkMode = themeMode != null && themeMode != ClassRegistry.ThemeMode.LIGHT;
        expressMode = loader.isFragmentMode();
        // The container is needed only in view mode. In express mode the raw fragment is handed
        // out directly.
        if (useContainer && !expressMode) {
            container = new FragmentContainer(getContext());
        }
    }

    private final LifecycleObserver lifecycleObserver = new LifecycleObserver() {
        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        void onCreate() {
            // The raw fragment reaching ON_CREATE is what counts as the ad being shown.
            callbackHelper.dispatchShow();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        void onResume() {
            // The fragment may have no view, for example if it creates none, so the resume hook is
            // skipped then.
            View view = rawFragment.getView();
            if (view != null) {
                onFragmentResumed(view);
            }
        }
    };

    protected void onFragmentResumed(View view) {
        applyThemeMode();
    }

    protected void applyThemeMode() {
        // The theme is reapplied on every resume so the SDK setting follows this ad's darkMode: 1
        // for dark, 0 otherwise.
        if (darkMode) {
            KsAdSDK.setThemeMode(1);
        } else {
            KsAdSDK.setThemeMode(0);
        }
    }

    @Override
    protected void onRecycle() {
        super.onRecycle();
        // Either object may never have been created, for example if no fragment was ever
        // requested, so both are null-checked.
        if (rawFragment != null) {
            rawFragment.getLifecycle().removeObserver(lifecycleObserver);
        }
        if (container != null) {
            container.release();
        }
    }
}
