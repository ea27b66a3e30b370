/*
 * Shows one template category as a two-column staggered list that fills page by page from
 * ThemeTemplateViewModel. The list is built lazily: onViewCreated marks the view ready,
 * setUserVisibleHint marks it visible, and initUI runs once when both hold. Every templateResult
 * change flows through refreshData, which updates currPage and the shared item list, inserts ad
 * placeholders, logs analytics and then reports to the host's TemplateCallback. The host drives
 * paging through onRefresh and onLoadMore; an optional first load from assets requests page 0 and
 * keeps currPage at the first page until a successful result clears it.
 */
package com.zendaza.server.ctsmove.main.template.ui;

import analytics.Analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.Observable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.mvvm.base.SimBaseFragment;
import com.zendaza.server.ctsmove.common.utils.ActivityNavigator;
import com.zendaza.server.ctsmove.common.widget.PageLoadLayout;
import com.zendaza.server.ctsmove.main.ads.PageAds;
import com.zendaza.server.ctsmove.main.databinding.SimMainFragmentTemplateBinding;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.template.CategoryCache;
import app.template.ThemeAdapter;
import app.template.ThemeFragment;
import com.zendaza.server.ctsmove.main.template.model.DataBean;
import com.zendaza.server.ctsmove.main.template.model.TemplateGetResult;
import com.zendaza.server.ctsmove.main.template.model.TemplateListBean;
import logging.Logger;

public class SimTemplateFragment extends SimBaseFragment<SimMainFragmentTemplateBinding, ThemeTemplateViewModel> {

    /**
     * Number of the first page; onLoadMore also uses it as the step to the next page.
     */
    private static final int FIRST_PAGE = 1;
    private final String TAG = "TemplateFragment";

    private Context mContext;
    private String mCategoryID, mThemeType, mTemplateUrl;
    private ThemeAdapter mTemplateListAdapter;
    /**
     * Chooses the ad slot name, the ad spacing (3 rather than 5) and which analytics event names
     * are logged.
     */
    private boolean isRecommend;

    private boolean isGroupPhoto = false;

    /**
     * Page most recently shown; pinned to FIRST_PAGE while assets mode is on and reset to it by
     * resetInit.
     */
    private int currPage = 1;
    /**
     * Owned here but handed to ThemeAdapter, which reads it directly, so every change must be
     * followed by a matching notify call; holds both templates and ad placeholder beans.
     */
    private List<DataBean> mTemplateInfoList = new ArrayList<>();

    private boolean needGuide = false;
    /**
     * When true the first request asks for page 0 with the flag set; cleared by onRefresh or by a
     * successful result with a positive code.
     */
    private boolean isLoadAssets;

    /**
     * isPrepare and isVisible gate onLazyLoad; isFirstLoad stops initUI from running twice for the
     * same view.
     */
    private boolean isPrepare = false;
    private boolean isVisible = false;
    private boolean isFirstLoad = true;
    private boolean resetPadding = false; // 是否需要在adapter中 重设padding
    /**
     * When false, initUI sets the list's bottom padding to zero.
     */
    private boolean addRecyclerViewPadding = false; // 是否需要增加view的padding
    /**
     * Non-null only when the parent fragment is a ThemeFragment; passed to the adapter as is.
     */
    @Nullable
    private ThemeViewModel mThemeViewModel;
    /**
     * Kept so onDestroyView can unregister it from the view model's observable field.
     */
    private Observable.OnPropertyChangedCallback mTemplateResultCallback;

    public SimTemplateFragment() {
    }

    /**
     * Returns this for chaining; read only when initUI creates the adapter, so later calls do not
     * affect an existing list.
     */
    public SimTemplateFragment setResetPadding(boolean reset) {
        resetPadding = reset;
        return this;
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getContext();
        return R.layout.sim_main_fragment_template;
    }

    @Override
    public int initVariableId() {
        return 15;
    }

    @Override
    public void initData() {
        // Keys must match the ones written by newInstance; without arguments every field keeps its
        // default and mCategoryID stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCategoryID = bundle.getString("fragment_category_id");
            mThemeType = bundle.getString("fragment_theme_type");
            isRecommend = bundle.getBoolean("fragment_theme_recommend");
            needGuide = bundle.getBoolean("fragment_theme_need_guide");
            isLoadAssets = bundle.getBoolean("fragment_them_load_assets");
            mTemplateUrl = bundle.getString("fragment_theme_template_url");
            isGroupPhoto = bundle.getBoolean("EXTRA_IS_GROUP_PHOTO", false);
        }
        // Starts from an empty list at the first page before any load.
        resetInit();
    }

    @Override
    public void initViewObservable() {
        Fragment fragment = getParentFragment();
        if (fragment instanceof ThemeFragment) {
            // Scoped to the parent fragment, so sibling template fragments under the same
            // ThemeFragment share one instance.
            mThemeViewModel = ViewModelProviders.of(fragment).get(ThemeViewModel.class);
            mThemeViewModel.setActivity(getActivity());
            mThemeViewModel.setContext(getContext());
        }

        // Fires on each change of templateResult; refreshData drops results until initUI has
        // created the adapter.
        mTemplateResultCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                refreshData(viewModel.templateResult.get());
            }
        };
        viewModel.templateResult.addOnPropertyChangedCallback(mTemplateResultCallback);

        // Covers a visibility hint that arrived before the view existed: that earlier onLazyLoad
        // found isPrepare false and did nothing.
        onLazyLoad();
    }

    /**
     * The UI is built once per view, only after the view exists and the page is visible.
     * onDestroyView and onDestroy reset the flags, so a recreated view or fragment builds it again.
     */
    private void onLazyLoad() {
        if (isPrepare && isVisible) {
            if (isFirstLoad) {
                initUI();
                isFirstLoad = false;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // May run before the view is created; then only the flag is stored and initialization
        // waits for initViewObservable.
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            onLazyLoad();
        } else {
            if (callback != null) {
                callback.onHidden();//可见变化的view 变为不可见时callback 通知
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering stops results from reaching refreshData after the view is gone; clearing
        // the field makes a second call a no-op.
        if (mTemplateResultCallback != null) {
            viewModel.templateResult.removeOnPropertyChangedCallback(mTemplateResultCallback);
            mTemplateResultCallback = null;
        }
        isPrepare = false;
        isFirstLoad = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isPrepare = false;
        isVisible = false;
        isFirstLoad = true;
    }

    private void initUI() {
        mTemplateListAdapter = new ThemeAdapter(mContext, mTemplateInfoList, resetPadding);
        mTemplateListAdapter.setThemeViewModel(mThemeViewModel);
        mTemplateListAdapter.setShowHollow(needGuide);
        mTemplateListAdapter.setClickListener(mOnListClickListener);
        // Two columns; an IndexOutOfBoundsException thrown while laying out children is printed
        // instead of propagating.
        StaggeredGridLayoutManager slmLayout = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        };
        // With GAP_HANDLING_NONE the manager does not move items between spans to close gaps after
        // changes.
        slmLayout.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        if (!addRecyclerViewPadding) {
            binding.recyclerViewTemplate.setPadding(binding.recyclerViewTemplate.getPaddingLeft(),
                    binding.recyclerViewTemplate.getPaddingTop(),
                    binding.recyclerViewTemplate.getPaddingRight(), 0);
        }
        binding.recyclerViewTemplate.setLayoutManager(slmLayout);
        binding.recyclerViewTemplate.setAdapter(mTemplateListAdapter);

        binding.fragmentPageLayout.setOnPageLoadLayoutListener(new PageLoadLayout.OnPageLoadLayoutListener() {
            @Override
            public void onReload() {
                resetInit();
                viewModel.loadTemplates(mCategoryID, currPage, true);
            }
        });

        // In assets mode the first request is page 0 with the flag true; otherwise it is page 1
        // (currPage after resetInit) with false.
        viewModel.loadTemplates(mCategoryID, isLoadAssets ? 0 : currPage, isLoadAssets);
        // Logged once per built list, right after the first request is sent.
        templateLoadEvent(); //初始化item data操作
    }

    public void onRefresh() {
        // Removes the no-more-data footer that refreshPageUI sets for an empty page, so new items
        // can show below the list.
        if (null != mTemplateListAdapter) {
            mTemplateListAdapter.setFooterView(null);
            mTemplateListAdapter.notifyDataSetChanged();
        }
        // Leaving assets mode lets the page-1 result pass resetDateEnable and replace the list
        // rather than append to it.
        if (isLoadAssets) {
            isLoadAssets = false;
        }
        viewModel.loadTemplates(mCategoryID, FIRST_PAGE, false);
    }

    public void onLoadMore() {
        if (null != mTemplateListAdapter) {
            mTemplateListAdapter.setFooterView(null);
            mTemplateListAdapter.notifyDataSetChanged();
        }
        // Example: in assets mode with currPage 1 the next request is page 1, the first network
        // page after the assets; otherwise currPage 3 requests page 4.
        int next = isLoadAssets && currPage == FIRST_PAGE ? FIRST_PAGE : currPage + FIRST_PAGE;
        viewModel.loadTemplates(mCategoryID, next, false);
    }

    private void refreshData(TemplateGetResult mTemplateGetResult) {
        if (mTemplateListAdapter == null) {
            return;
        }
        // The whole result is serialized to JSON for the debug log on every call.
        Logger.d("TemplateFragment", "refreshData: " + new Gson().toJson(mTemplateGetResult));
        switch (mTemplateGetResult.result) {
            case success:
                binding.fragmentPageLayout.showContent();
                TemplateListBean.DataBeanPage page = mTemplateGetResult.page;
                refreshPageUI(page);

                // Load-result analytics are sent only for a positive code; an empty or missing
                // page counts as failed.
                if (mTemplateGetResult.code > 0) {
                    String result = "failed";
                    boolean isEmpty = page == null || page.data == null || page.data.size() == 0;
                    if (!isEmpty) {
                        result = "success";
                    }
                    String reason = isEmpty ? "列表数据返回长度为0" : "success";
                    templateLoadResultEvent(result, reason);
                }
                break;
            case unknown:
                // An unknown result shows the loading view only when nothing is listed yet, so
                // existing items stay visible.
                if (mTemplateListAdapter.getItemCount() == 0) {
                    binding.fragmentPageLayout.showLoading();
                }
                break;
            case notNet:
            case errNet:
            case errRequest:
            case errData:
            case errOther:
                // Errors show the error view only over an empty list; the enum name becomes the
                // analytics reason.
                if (mTemplateListAdapter.getItemCount() == 0) {
                    binding.fragmentPageLayout.showError();
                }
                String msg = mTemplateGetResult.result.toString();
                templateLoadResultEvent("failed", msg);
                break;
            default:
                break;
        }

        // The host is told only after the list and page state are updated.
        onCallback(mTemplateGetResult);

        // A success with a code of 0 or less keeps assets mode, so the next page still pins
        // currPage to FIRST_PAGE and does not clear the list.
        if (mTemplateGetResult.result == TemplateGetResult.Result.success && mTemplateGetResult.code > 0) {
            isLoadAssets = false;
        }
    }

    /**
     * Null or empty data means no further pages: a no-more-data footer is set instead of adding
     * items.
     */
    private void refreshPageUI(TemplateListBean.DataBeanPage page) {
        if (page == null) {
            return;
        }
        // In assets mode the server's page number is ignored.
        currPage = isLoadAssets ? FIRST_PAGE : page.current_page;
        List<DataBean> list = page.data;
        if (list != null && list.size() > 0) {
            // A first-page result outside assets mode replaces everything; other pages append.
            if (resetDateEnable(currPage)) {
                resetInit();
            }
            // start is the size before appending, and the insertion notify runs from start to the
            // new end, so ads placed in the appended part are covered.
            int start = mTemplateInfoList.size();
            mTemplateInfoList.addAll(list);
            appendAdItem(mTemplateInfoList);
            mTemplateListAdapter.notifyItemRangeInserted(start, mTemplateInfoList.size() - start);
        } else {
            mTemplateListAdapter.setFooterView(LayoutInflater.from(getActivity()).inflate(R.layout.sim_layout_no_more_data, null));
            try {
                mTemplateListAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                Logger.e(e, "TemplateFragment notifyItemRangeInserted exception");
                mTemplateListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Placeholder entry carrying only the ad flag and the slot name.
     */
    private DataBean createAdBean() {
        DataBean bean = new DataBean();
        bean.isAd = true;
        bean.pkgName = getAdPkgName();
        return bean;
    }

    /**
     * The slot name is also the key PageAds checks before any ad is inserted.
     */
    private String getAdPkgName() {
        return isRecommend ? "recommend_template_native_express" : "home_template_native_express";
    }

    /**
     * Inserts an ad after every interval templates, rescanning the whole list each call; slots
     * that already hold an ad are left alone, so earlier pages keep their ads and only the
     * appended part gains new ones. No ad is placed at the very end, because the index must stay
     * below the size.
     */
    private void appendAdItem(List<DataBean> list) {
        if (list.isEmpty()) {
            return;
        }
        if (!PageAds.isEnabled(getAdPkgName())) {
            return;
        }
        Log.d("Template", "appendAdItem " + getAdPkgName() + " size:" + list.size());
        int interval = isRecommend ? 3 : 5;
        // Trace with interval 5: i=5 (j=0) inserts at 5, then i moves to 11 (j=1), 17, 23 and so
        // on, leaving 5 templates after each ad. With 10 templates only index 5 gets an ad, and
        // the loop ends at i=11 because the size is then 11. Interval 3 gives ads at 3, 7, 11.
        for (int i = interval, j = 0; i < list.size(); i++) {
            if (i % interval == j) {
                j = (j + 1) % interval;
                if (!list.get(i).isAd) {
                    Log.d("Template", "add i " + i);
                    list.add(i, createAdBean());
                }
                i += interval;
            }
        }
    }

    /**
     * An unknown result reports a successful refresh; page 1 with data ends both refresh and
     * loading; a later page with data ends loading; an empty page signals no more data; a failure
     * reports a failed refresh for code 1 and a failed load otherwise.
     */
    private void onCallback(TemplateGetResult mTemplateGetResult) {
        if (mTemplateGetResult.result == TemplateGetResult.Result.unknown || callback == null) {
            if (callback != null) {
                callback.onRefreshResult(true);
            }
            return;
        }
        if (mTemplateGetResult.result == TemplateGetResult.Result.success) {
            TemplateListBean.DataBeanPage page = mTemplateGetResult.page;
            int pageNo = page.current_page;
            List<DataBean> list = page.data;
            if (list != null && list.size() > 0) {
                if (pageNo == FIRST_PAGE) {
                    callback.onRefreshResult(true);
                    callback.onLoadResult(true, false);
                } else {
                    callback.onLoadResult(true, false);
                }
            } else {
                callback.onLoadResult(true, true);
            }
        } else {
            if (mTemplateGetResult.code == 1) {
                callback.onRefreshResult(false);
            } else {
                callback.onLoadResult(false, false);
            }
        }
    }

    /**
     * True only for page 1 outside assets mode, so the assets result is added to the list instead
     * of replacing it.
     */
    private boolean resetDateEnable(int pageNo) {
        if (isLoadAssets && pageNo == 1) {
            return false;
        }
        return pageNo == FIRST_PAGE;
    }

    /**
     * The adapter is notified only if it exists and something was actually removed.
     */
    private void resetInit() {
        currPage = FIRST_PAGE;
        int size = mTemplateInfoList.size();
        mTemplateInfoList.clear();
        if (mTemplateListAdapter != null && size > 0) {
            mTemplateListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * position indexes mTemplateInfoList directly. Tapping an ad placeholder removes it; tapping a
     * template logs a click and opens SimTemplateActivity with the template and this fragment's
     * category, type and group-photo flag.
     */
    private ThemeAdapter.ItemClickListener mOnListClickListener = new ThemeAdapter.ItemClickListener() {
        @Override
        public void onItemClick(int position) {
            DataBean info = mTemplateInfoList.get(position);
            if (info.isAd) {
                mTemplateInfoList.remove(info);
                mTemplateListAdapter.notifyItemRemoved(position);
                return;
            }

            templateClickEvent(info);
            Bundle bundle = new Bundle();
            bundle.putSerializable("pickerTemplate", info);
            bundle.putString("fragment_category_id", mCategoryID);
            bundle.putString("fragment_theme_type", mThemeType);
            bundle.putBoolean("EXTRA_IS_GROUP_PHOTO", isGroupPhoto);
            ActivityNavigator.startActivity(SimTemplateActivity.class, getActivity(), bundle);
        }
    };

    /**
     * Set only in code and not stored in the arguments, so a fragment recreated by the system has
     * none; every use checks for null.
     */
    private SimTemplateFragment.TemplateCallback callback;

    public void setTemplateCallback(SimTemplateFragment.TemplateCallback callback) {
        this.callback = callback;
    }


    /**
     * Read once in initUI, so it must be called before the list is built.
     */
    public SimTemplateFragment setAddRecyclerViewPadding(boolean addRecyclerViewPadding) {
        this.addRecyclerViewPadding = addRecyclerViewPadding;
        return this;
    }

    /**
     * 模板数据回调
     */
    public interface TemplateCallback {
        void onRefreshResult(boolean success);

        void onLoadResult(boolean success, boolean noMoreData);

        void onHidden();
    }


    /**
     * Delegates with needGuide false.
     */
    public static SimTemplateFragment newInstance(String categoryId, String themeType, boolean isRecommend, boolean isLoadAssets, String templateUrl,
                                                  SimTemplateFragment.TemplateCallback callback) {
        return newInstance(categoryId, themeType, isRecommend, isLoadAssets, templateUrl, callback, false);
    }

    /**
     * Writes the argument keys that initData reads; the callback is attached directly because the
     * Bundle does not carry it.
     */
    public static SimTemplateFragment newInstance(String categoryId, String themeType, boolean isRecommend,
                                                  boolean isLoadAssets, String templateUrl,
                                                  SimTemplateFragment.TemplateCallback callback, boolean needGuide) {
        SimTemplateFragment fragment = new SimTemplateFragment();
        fragment.setTemplateCallback(callback);
        Bundle bundle = new Bundle();
        bundle.putString("fragment_category_id", categoryId);
        bundle.putString("fragment_theme_type", themeType);
        bundle.putBoolean("fragment_theme_recommend", isRecommend);
        bundle.putBoolean("fragment_them_load_assets", isLoadAssets);
        bundle.putBoolean("fragment_theme_need_guide", needGuide);
        bundle.putString("fragment_theme_template_url", templateUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same parameter types as the first overload, but isLoadAssets comes before templateUrl and
     * isRecommend after it; no guide key is written, so initData reads false.
     */
    public static SimTemplateFragment newInstance(String categoryId, String themeType, boolean isLoadAssets, String templateUrl,
                                                  boolean isRecommend, SimTemplateFragment.TemplateCallback callback) {
        SimTemplateFragment fragment = new SimTemplateFragment();
        fragment.setTemplateCallback(callback);
        Bundle bundle = new Bundle();
        bundle.putString("fragment_category_id", categoryId);
        bundle.putString("fragment_theme_type", themeType);
        bundle.putBoolean("fragment_theme_recommend", isRecommend);
        bundle.putBoolean("fragment_them_load_assets", isLoadAssets);
        bundle.putString("fragment_theme_template_url", templateUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Adds the group-photo flag, which onItemClick forwards to SimTemplateActivity.
     */
    public static SimTemplateFragment newInstance(String categoryId, String themeType, boolean isLoadAssets, String templateUrl,
                                                  boolean isRecommend, boolean isGroupPhoto, SimTemplateFragment.TemplateCallback callback) {
        SimTemplateFragment fragment = new SimTemplateFragment();
        fragment.setTemplateCallback(callback);
        Bundle bundle = new Bundle();
        bundle.putString("fragment_category_id", categoryId);
        bundle.putString("fragment_theme_type", themeType);
        bundle.putBoolean("fragment_theme_recommend", isRecommend);
        bundle.putBoolean("fragment_them_load_assets", isLoadAssets);
        bundle.putString("fragment_theme_template_url", templateUrl);
        bundle.putBoolean("EXTRA_IS_GROUP_PHOTO", isGroupPhoto);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void templateClickEvent(DataBean imageTemplateBean) {
        // Any failure while building the event is printed and the event is skipped.
        try {
            JSONObject object = new JSONObject();
            String themeName = CategoryCache.getInstance().getCategoryName(imageTemplateBean.category_cn);

            object.put("type", themeName);
            object.put("template_id", imageTemplateBean.id);
            // ads_unlock 1 is logged as lock, any other value as unlock.
            object.put("state", (imageTemplateBean.ads_unlock == 1) ? "lock" : "unlock");
            object.put("URL", imageTemplateBean.template_url);
            Analytics.logEvent("event_template_click", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void templateLoadEvent() {
        try {
            JSONObject object = new JSONObject();
            // mCategoryID must parse as an int; otherwise the exception is caught below and no
            // event is logged.
            object.put("type", CategoryCache.getInstance().getCategoryName(Integer.parseInt(mCategoryID)));
            object.put("template_id", mCategoryID);
            object.put("URL", mTemplateUrl);
            if (isRecommend) {
                object.put("URL", mTemplateUrl);
            }
            Analytics.logEvent(isRecommend ? "event_recommend_template_load" : "event_template_load", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void templateLoadResultEvent(String result, String reason) {
        try {
            JSONObject object = new JSONObject();
            object.put("type", CategoryCache.getInstance().getCategoryName(Integer.parseInt(mCategoryID)));
            object.put("template_id", mCategoryID);
            object.put("result", result);
            object.put("reason", reason);
            // The URL is attached only for recommended lists.
            if (isRecommend) {
                object.put("URL", mTemplateUrl);
            }
            Analytics.logEvent(isRecommend ? "event_recommend_template_load_result" : "event_template_load_result", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Set before the base call, so the view counts as ready during any setup that call
        // triggers.
        isPrepare = true;
        super.onViewCreated(view, savedInstanceState);
    }
}
