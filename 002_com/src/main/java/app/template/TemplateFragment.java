/*
 * Shows one category of templates in a two-column staggered grid. Setup is deferred until the view
 * exists, the fragment is visible and initialisation is still pending. Setup then builds the
 * adapter and requests the first page from the view model. Each change of the view model's
 * templateResult flows through handleResult: it updates the loading or error view, appends the
 * page with ad placeholders mixed in, reports analytics and notifies the LoadListener. The page
 * field and the loadAssets flag are shared by appendPage, loadMore and refresh to decide which
 * page is requested next and whether the list is cleared.
 */
package app.template;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.databinding.Observable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zendaza.server.ctsmove.common.utils.ActivityNavigator;
import com.zendaza.server.ctsmove.common.mvvm.base.SimBaseFragment;
import com.zendaza.server.ctsmove.common.widget.PageLoadLayout;
import com.zendaza.server.ctsmove.main.ads.AdsHelper;
import com.zendaza.server.ctsmove.main.template.model.DataBean;
import com.zendaza.server.ctsmove.main.template.model.TemplateGetResult;
import com.zendaza.server.ctsmove.main.template.model.TemplateListBean;
import com.zendaza.server.ctsmove.main.template.ui.SimTemplateActivity;
import com.zendaza.server.ctsmove.main.template.ui.ThemeTemplateViewModel;
import com.zendaza.server.ctsmove.main.template.ui.ThemeViewModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

import databinding.TemplateBinding;

import org.json.JSONObject;

import analytics.Analytics;

public class TemplateFragment extends SimBaseFragment<TemplateBinding, ThemeTemplateViewModel>
{

    public final String tag = "TemplateFragment";
    public Context context;

    public String categoryId;
    public String themeType;
    public boolean isRecommend;
    public boolean isGroupPhoto = false;
    public boolean loadAssets;
    public String templateUrl;
    /**
     * Page number of the last appended page. clearData resets it to 1, and while loadAssets holds,
     * appendPage also records it as 1.
     */
    public int page = 1;
    public List<DataBean> dataList = new ArrayList<>();
    @Nullable
    public ThemeViewModel themeViewModel;
    public ThemeAdapter adapter;
    /**
     * needInit, viewCreated and visible together gate tryInit. onDestroy resets them so setup can
     * run again.
     */
    public boolean needInit = true;
    public boolean needGuide = false;
    public boolean viewCreated = false;

    public boolean visible = false;
    public boolean gridMode = false;
    public LoadListener listener;
    public boolean keepBottomPadding = false;

    // Ad items are removed when clicked; template items open the template screen.
    public ThemeAdapter.ItemClickListener itemClickListener = new ThemeAdapter.ItemClickListener()
    {
        @Override
        public void onItemClick(int position)
        {
            // The position indexes dataList directly, so the list must stay in step with what the
            // adapter shows. remove(bean) drops the first element equal to the clicked bean.
            DataBean bean = dataList.get(position);
            if (bean.isAd)
            {
                dataList.remove(bean);
                adapter.notifyItemRemoved(position);
            } else
            {
                reportTemplateClick(bean);
                Bundle bundle = new Bundle();
                bundle.putSerializable("pickerTemplate", bean);
                bundle.putString("fragment_category_id", categoryId);
                bundle.putString("fragment_theme_type", themeType);
                bundle.putBoolean("EXTRA_IS_GROUP_PHOTO", isGroupPhoto);
                ActivityNavigator.startActivity(SimTemplateActivity.class, getActivity(), bundle);
            }
        }
    };


    /**
     * The argument keys must match those read in initParam, including the spelling of
     * "fragment_them_load_assets". The listener is set on the instance and is not stored in the
     * arguments bundle.
     */
    public static TemplateFragment newInstance(String categoryId, String themeType,
                                               boolean needLoadLocal, String templateUrl,
                                               boolean recommend, LoadListener listener)
    {
        TemplateFragment fragment = new TemplateFragment();
        fragment.setListener(listener);
        Bundle bundle = new Bundle();
        bundle.putString("fragment_category_id", categoryId);
        bundle.putString("fragment_theme_type", themeType);
        bundle.putBoolean("fragment_theme_recommend", recommend);
        bundle.putBoolean("fragment_them_load_assets", needLoadLocal);
        bundle.putString("fragment_theme_template_url", templateUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static TemplateFragment newInstanceGroup(String categoryId, String themeType,
                                                    boolean needLoadLocal, String templateUrl,
                                                    boolean recommend, boolean isGroup,
                                                    LoadListener listener)
    {
        TemplateFragment fragment = new TemplateFragment();
        fragment.setListener(listener);
        Bundle bundle = new Bundle();
        bundle.putString("fragment_category_id", categoryId);
        bundle.putString("fragment_theme_type", themeType);
        bundle.putBoolean("fragment_theme_recommend", recommend);
        bundle.putBoolean("fragment_them_load_assets", needLoadLocal);
        bundle.putString("fragment_theme_template_url", templateUrl);
        bundle.putBoolean("EXTRA_IS_GROUP_PHOTO", isGroup);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static TemplateFragment newInstanceRecommend(String categoryId, String themeType,
                                                        boolean recommend, boolean needLoadLocal,
                                                        String templateUrl, LoadListener listener, boolean needGuide)
    {
        TemplateFragment fragment = new TemplateFragment();
        fragment.setListener(listener);
        Bundle bundle = new Bundle();
        bundle.putString("fragment_category_id", categoryId);
        bundle.putString("fragment_theme_type", themeType);
        bundle.putBoolean("fragment_theme_recommend", recommend);
        bundle.putBoolean("fragment_them_load_assets", needLoadLocal);
        bundle.putBoolean("fragment_theme_need_guide", needGuide);
        bundle.putString("fragment_theme_template_url", templateUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    // Inserts an ad placeholder at regular intervals in the list.
    public final void appendAdItem(List<DataBean> beanList)
    {
        // Nothing is inserted for an empty list or when AdsHelper reports the ad type as disabled.
        if (beanList.isEmpty() || !AdsHelper.isAdEnabled(getAdType()))
        {
            return;
        }
        Log.d("Template", "appendAdItem " + getAdType() + " size:" + beanList.size());
        int space = 5;
        int j = 0;
        if (isRecommend)
        {
            space = 3;
        }
        // Runs over the whole list each time a page is appended. The list grows inside the loop,
        // and the bound is re-read on every pass. With space 5 it matches i=5, then skips ahead to
        // 11, 17, 23 and 29 as j climbs 1, 2, 3, 4 and back to 0. Each insert therefore lands six
        // slots after the previous one. With space 3 the inserts fall at 3, 7, 11 and 15. A slot
        // that already holds an ad gets no second ad.
        for (int i = space; i < beanList.size(); i++)
        {
            if (i % space == j)
            {
                j++;
                j = j % space;
                if (!beanList.get(i).isAd)
                {
                    Log.d("Template", "add i " + i);
                    beanList.add(i, createAdItem());
                }
                // Added to the loop's own i++, this moves past the inserted ad and the following
                // items before matching resumes.
                i += space;
            }
        }
    }

    public final DataBean createAdItem()
    {
        DataBean nativeAd = new DataBean();
        nativeAd.isAd = true;
        // pkgName carries the ad type key, recommend or home, on the placeholder.
        nativeAd.pkgName = getAdType();
        return nativeAd;
    }

    /**
     * Reads gridMode, needGuide, keepBottomPadding and themeViewModel, so those must be set before this
     * runs.
     */
    public final void setupRecycler()
    {
        adapter = new ThemeAdapter(context, dataList, gridMode);
        adapter.setThemeViewModel(themeViewModel);
        adapter.setShowHollow(needGuide);
        adapter.setClickListener(itemClickListener);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state)
            {
                // Any IndexOutOfBoundsException thrown while laying out children is printed and
                // swallowed, so the layout pass ends without crashing.
                try
                {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e)
                {
                    e.printStackTrace();
                }
            }
        };
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        if (!keepBottomPadding)
        {
            // Bottom padding is zeroed unless keepBottomPadding was set before this runs.
            binding.recyclerView.setPadding(binding.recyclerView.getPaddingLeft(), binding.recyclerView.getPaddingTop(), binding.recyclerView.getPaddingRight(), 0);
        }
        binding.recyclerView.setLayoutManager(staggeredGridLayoutManager);
        binding.recyclerView.setAdapter(adapter);
        binding.pageLoadLayout.setOnPageLoadLayoutListener(new PageLoadLayout.OnPageLoadLayoutListener()
        {
            @Override
            public void onReload()
            {
                // clearData resets page to 1, so a reload always requests page 1 with the flag
                // true.
                clearData();
                viewModel.loadTemplates(categoryId, page, true);
            }
        });
        // When loadAssets holds, the first request uses page 0 with the flag true. Otherwise it
        // uses the current page, normally 1, with the flag false.
        viewModel.loadTemplates(categoryId, loadAssets ? 0 : page, loadAssets);
        reportLoad();
    }

    public final void handleLoadResult(TemplateGetResult bean)
    {
        // Maps a result to listener calls, and does nothing when there is no listener. An unknown
        // result means still loading: setRefreshing(true). A successful empty page sends
        // onLoaded(true, true). Page 1 with data also calls setRefreshing(true) before
        // onLoaded(true, false). A failure with code 1 only calls setRefreshing(false); any other
        // failure sends onLoaded(false, false).
        if (bean.result != TemplateGetResult.Result.unknown && listener != null)
        {
            if (bean.result == TemplateGetResult.Result.success)
            {
                int pageNo = bean.page.current_page;
                List<DataBean> data = bean.page.data;
                if (data == null || data.size() <= 0)
                {

                    listener.onLoaded(true, true);
                } else
                {
                    if (pageNo == 1)
                    {
                        listener.setRefreshing(true);
                        listener.onLoaded(true, false);

                    } else
                    {
                        listener.onLoaded(true, false);
                    }
                }
            } else
            {
                if (bean.code == 1)
                {
                    listener.setRefreshing(false);
                } else
                {
                    listener.onLoaded(false, false);
                }
            }
        } else
        {
            if (listener != null)
            {
                listener.setRefreshing(true);
            }
        }
    }

    public final void tryInit()
    {
        // Called from both initViewObservable and setUserVisibleHint, so whichever of the two
        // comes last triggers setup. Clearing needInit makes it run once until onDestroy.
        if (viewCreated && visible && needInit)
        {
            setupRecycler();
            needInit = false;
        }
    }

    public void loadMore()
    {
        if (adapter != null)
        {
            // Removes any end-of-list footer left by an earlier empty page before asking for more.
            adapter.setFooterView(null);
            adapter.notifyDataSetChanged();
        }

        // While local assets are still the source and page is 1, the next request is page 1 again.
        // Otherwise it is page + 1, e.g. page 3 requests page 4.
        int page_number = !loadAssets || this.page != 1 ? this.page + 1 : 1;
        viewModel.loadTemplates(categoryId, page_number, false);
    }

    public void refresh()
    {
        if (adapter != null)
        {
            adapter.setFooterView(null);
            adapter.notifyDataSetChanged();
        }
        if (loadAssets)
        {
            // After a refresh, appendPage records the real page number and isFirstPageLoadFor
            // clears the list on page 1.
            loadAssets = false;
        }
        viewModel.loadTemplates(categoryId, 1, false);
    }

    @Override public void initParam()
    {
        Bundle arguments = getArguments();
        if (null != arguments)
        {
            categoryId = arguments.getString("fragment_category_id");
            themeType = arguments.getString("fragment_theme_type");
            isRecommend = arguments.getBoolean("fragment_theme_recommend");
            needGuide = arguments.getBoolean("fragment_theme_need_guide");
            loadAssets = arguments.getBoolean("fragment_them_load_assets");
            templateUrl = arguments.getString("fragment_theme_template_url");
            isGroupPhoto = arguments.getBoolean("EXTRA_IS_GROUP_PHOTO", false);
        }
        // Starts from an empty list with page 1, whatever arguments were given.
        clearData();
    }

    @Override public void initViewObservable()
    {

        Fragment parentFragment = getParentFragment();
        // themeViewModel is only obtained when the parent is a ThemeFragment. Otherwise it stays
        // null and is passed to the adapter as null.
        if (parentFragment instanceof ThemeFragment)
        {
            ThemeFragment themeFragment = (ThemeFragment)parentFragment;
            themeViewModel = ViewModelProviders.of(themeFragment).get(ThemeViewModel.class);
            themeViewModel.setActivity(getActivity());
            themeViewModel.setContext(getContext());
        }
        viewModel.templateResult.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback()
        {
            @Override public void onPropertyChanged(Observable sender, int propertyId)
            {
                // Every change of templateResult is routed here, including intermediate unknown
                // states.
                handleResult(viewModel.templateResult.get());
            }
        });
        tryInit();
    }

    public final void handleResult(TemplateGetResult bean)
    {
        // Results that arrive before setupRecycler has created the adapter are dropped entirely,
        // including the listener notification.
        if (adapter == null)
        {
            return;
        }
        Gson gson = new Gson();
        Logger.d(tag, "refreshData: " + gson.toJson(bean));
        switch (bean.result)
        {
            case unknown:
                // The loading and error views are only shown over an empty list, so content
                // already on screen stays visible.
                if (adapter.getItemCount() == 0)
                {
                    binding.pageLoadLayout.showLoading();
                }
                break;
            case notNet:
            case errOther:
            case errRequest:
            case errNet:
            case errData:
                if (adapter.getItemCount() == 0)
                {
                    binding.pageLoadLayout.showError();
                }
                reportLoadResult("failed", bean.result.toString());
                break;
            case success:
                binding.pageLoadLayout.showContent();
                TemplateListBean.DataBeanPage page = bean.page;
                appendPage(page);
                // Only results with a positive code are reported. A success whose page has no data
                // is reported as failed, with a fixed reason text.
                if (bean.code > 0)
                {
                    int index = (page == null || page.data == null || page.data.size() == 0) ? 1 : 0;
                    reportLoadResult(index == 0 ? "success" : "failed", index == 0 ? "success" : "列表数据返回长度为0");
                }
                break;
            default:
                break;
        }

        handleLoadResult(bean);
        // loadAssets is cleared only after appendPage has run. The asset page is therefore still
        // recorded as page 1, and later loads use real page numbers.
        if (bean.result == TemplateGetResult.Result.success && bean.code > 0)
        {
            loadAssets = false;
        }
    }

    public final void appendPage(TemplateListBean.DataBeanPage pageInfo)
    {
        if (pageInfo == null)
        {
            return;
        }
        // Asset results always count as page 1, whatever current_page says.
        page = loadAssets ? 1 : pageInfo.current_page;
        List<DataBean> dataBeans = pageInfo.data;
        if (dataBeans == null || dataBeans.size() <= 0)
        {
            // An empty page marks the end of the list: an inflated footer is shown and dataList is
            // left unchanged.
            adapter.setFooterView(LayoutInflater.from(getActivity()).inflate(2114519083, null));
            try
            {
                adapter.notifyDataSetChanged();
            } catch (Exception e)
            {
                Logger.e(e, "TemplateFragment notifyItemRangeInserted exception");
                adapter.notifyDataSetChanged();
            }
            return;
        }
        // A network page 1 replaces the current contents, including any earlier asset results.
        // Later pages append.
        if (isFirstPageLoadFor(page))
        {
            clearData();
        }
        int start = dataList.size();
        dataList.addAll(dataBeans);
        appendAdItem(dataList);
        // The inserted range counts the new beans plus any ads appendAdItem added to the list.
        adapter.notifyItemRangeInserted(start, dataList.size() - start);
    }

    public final void clearData()
    {
        page = 1;
        int count = dataList.size();
        dataList.clear();
        // The adapter is only notified when it exists and there was something to remove.
        if (adapter != null && count > 0)
        {
            adapter.notifyDataSetChanged();
        }
    }

    public final void reportTemplateClick(DataBean templateBean)
    {
        try
        {
            JSONObject params = new JSONObject();
            params.put("type", CategoryCache.getInstance().getCategoryName(templateBean.category_cn));
            params.put("template_id", templateBean.id);
            // An ads_unlock value of 1 is reported as "lock"; any other value is reported as
            // "unlock".
            params.put("state", templateBean.ads_unlock == 1 ? "lock" : "unlock");
            params.put("URL", templateBean.template_url);
            Analytics.track("event_template_click", params);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public final void reportLoad()
    {
        try
        {
            JSONObject params = new JSONObject();
            // Integer.parseInt throws for a null or non-numeric categoryId. The catch below then
            // skips the event.
            params.put("type", CategoryCache.getInstance().getCategoryName(Integer.parseInt(categoryId)));
            params.put("template_id", categoryId);
            params.put("URL", templateUrl);
            String eventName = isRecommend ? "event_recommend_template_load" : "event_template_load";
            if (isRecommend)
            {
                params.put("URL", templateUrl);
            }
            Analytics.track(eventName, params);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public final void reportLoadResult(String result, String reason)
    {
        try
        {
            JSONObject params = new JSONObject();
            params.put("type", CategoryCache.getInstance().getCategoryName(Integer.parseInt(categoryId)));
            params.put("template_id", categoryId);
            params.put("result", result);
            params.put("reason", reason);
            // Unlike reportLoad, the URL is only sent for recommend lists.
            if (isRecommend)
            {
                params.put("URL", templateUrl);
            }
            String eventName = isRecommend ? "event_recommend_template_load_result" : "event_template_load_result";
            Analytics.track(eventName, params);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override @LayoutRes public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Cached here because setupRecycler passes this context to the adapter.
        context = getContext();
        return 2114519128;
    }

    @Override public int initVariableId()
    {
        return 8388622;
    }

    @Override public void onDestroy()
    {
        super.onDestroy();
        // Resetting these makes tryInit run setupRecycler again when the fragment's view comes
        // back.
        viewCreated = false;
        visible = false;
        needInit = true;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        // Set before calling super, so any tryInit reached from within super's view setup already
        // sees the view as created.
        viewCreated = true;
        super.onViewCreated(view, savedInstanceState);
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        visible = isVisibleToUser;
        // Becoming visible may complete the setup conditions. Becoming hidden only informs the
        // listener.
        if (isVisibleToUser)
        {
            tryInit();
        } else
        {
            if (listener != null)
            {
                listener.onHidden();
            }
        }
    }

    public final String getAdType()
    {
        // The same key selects whether ads are enabled and tags each ad placeholder.
        return isRecommend ? "recommend_template_native_express" : "home_template_native_express";
    }

    public TemplateFragment setKeepBottomPadding(boolean keepBottomPadding)
    {
        this.keepBottomPadding = keepBottomPadding;
        return this;
    }

    public TemplateFragment setGridMode(boolean gridMode)
    {
        this.gridMode = gridMode;
        return this;
    }

    public void setListener(LoadListener listener)
    {
        this.listener = listener;
    }

    // The first page clears the list, except when it comes from local assets.
    public final boolean isFirstPageLoadFor(int page)
    {
        if (loadAssets && page == 1)
        {
            return false;
        }
        return page == 1;
    }

    public interface LoadListener
    {
        /**
         * finish is true only for a successful page that came back empty.
         */
        void onLoaded(boolean success, boolean finish);

        void setRefreshing(boolean refreshing);

        void onHidden();
    }
}
