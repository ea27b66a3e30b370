/*
 * Requests a display ad for one fixed page once the view exists, then embeds the ad's fragment or,
 * failing that, its view in the content container and hides the empty view. The load runs only
 * when PageAds enables the page and the SDK returns a loader. The delivered ad outlives the view:
 * onDestroyView drops the view references, so a late callback can tell the view is gone, and the
 * held ad is recycled only in onDestroy or when a newer ad replaces it.
 */
package com.zendaza.server.ctsmove.main.ads.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.ads.PageAds;
import com.zenralix.uniads.AdLoadListener2;
import com.zenralix.uniads.AdLoader;
import com.zenralix.uniads.AdResult;
import com.zenralix.uniads.AdSdk;
import com.zenralix.uniads.DisplayAd;

/**
 * The news ("info") tab of the home page, shown to users who are not verified. Its content is the
 * ad network's content feed of page "info_tab_content", embedded as the feed's fragment or view;
 * while the page is off or nothing is delivered, the tab shows its empty state.
 */
public class SimNewsFragment extends Fragment implements AdLoadListener2<DisplayAd> {
    /**
     * The same key goes to PageAds.isEnabled and to AdSdk.createLoader.
     */
    private static final String PAGE_NAME = "info_tab_content";

    private FrameLayout contentContainer;
    private View emptyView;
    /**
     * Ad now on screen. It is recycled when a different ad replaces it or when the fragment is
     * destroyed.
     */
    private DisplayAd contentAd;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sim_news_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentContainer = view.findViewById(R.id.fl_news_content);
        emptyView = view.findViewById(R.id.tv_news_empty);
        // Loads after the view references are set, because onLoadSuccess writes into them.
        loadContent();
    }

    private void loadContent() {
        // When the page is disabled or no loader exists, nothing loads and the empty view stays
        // visible as inflated.
        if (!PageAds.isEnabled(PAGE_NAME)) {
            return;
        }
        AdLoader<DisplayAd> loader = AdSdk.getInstance().createLoader(PAGE_NAME);
        if (loader == null) {
            return;
        }
        // onViewCreated runs while the fragment is attached, so requireActivity has an activity to
        // return here.
        loader.setActivity(requireActivity());
        loader.setListener(this);
        loader.load();
    }

    @Override
    public void onLoadSuccess(AdResult<DisplayAd> result) {
        // A null result and an empty result are both treated as nothing delivered, so the empty
        // state stays.
        DisplayAd ad = result == null ? null : result.get();
        if (ad == null) {
            return;
        }
        // The view was destroyed (onDestroyView nulls the container) or the fragment detached
        // before the callback arrived. Nothing will hold this ad, so it is recycled at once.
        if (contentContainer == null || !isAdded()) {
            ad.recycle();
            return;
        }
        // The earlier ad is recycled only when it is a different object, so delivering the same ad
        // twice does not free what is being shown.
        if (contentAd != null && contentAd != ad) {
            contentAd.recycle();
        }
        contentAd = ad;
        Fragment feed = ad.getAdsFragment();
        if (feed != null) {
            // Allowing state loss lets the swap commit even after the state is saved. Such a
            // commit may not survive a restore.
            getChildFragmentManager().beginTransaction().replace(R.id.fl_news_content, feed).commitAllowingStateLoss();
        } else if (ad.getAdsView() != null) {
            contentContainer.removeAllViews();
            contentContainer.addView(ad.getAdsView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            // The ad has neither a fragment nor a view, so the empty view stays. contentAd already
            // points at this ad, so onDestroy still recycles it.
            return;
        }
        emptyView.setVisibility(View.GONE);
    }

    /**
     * A failure leaves the empty view as it is.
     */
    @Override
    public void onLoadFailure() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling these lets onLoadSuccess see that a late ad has no view to go into.
        contentContainer = null;
        emptyView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ad is released here rather than in onDestroyView because it belongs to the fragment
        // and not to one view.
        if (contentAd != null) {
            contentAd.recycle();
            contentAd = null;
        }
    }
}
