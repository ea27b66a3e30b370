/*
 * Hosts a tab bar and a pager of ThemeBackgroundFragment pages, one page per category loaded by
 * the view model. When categories arrive it rebuilds the tabs and the adapter, then re-applies
 * SelectedDataBeans' last bean on the current page. The bottom bar's confirm button commits
 * SelectedDataBeans' current bean through TemplateViewModel, and its back button reverts to the
 * last bean; both then ask MattingV2ViewModel to hide this panel. Its view models are
 * activity-scoped, so the pages get the same TemplateViewModel instance.
 */
package app.background;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProviders;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.mvvm.base.SimBaseFragment;
import com.zendaza.server.ctsmove.main.matting.ui.MattingV2ViewModel;
import com.zendaza.server.ctsmove.main.matting.ui.SwitchBackgroundViewModel;
import com.zendaza.server.ctsmove.main.matting.widget.SwitchBackgroundBottomLayout;
import com.zendaza.server.ctsmove.main.template.model.DataBean;
import com.zendaza.server.ctsmove.main.template.ui.TemplateViewModel;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import app.template.cache.SelectedDataBeans;
import databinding.FragmentSwitchBackgroundBinding;
import databinding.ItemTabBinding;
import nano.PTu$CategoryInfo;
import com.zendaza.server.ctsmove.common.utils.CommonUiObservableList;

public class SwitchBackgroundFragment extends SimBaseFragment<FragmentSwitchBackgroundBinding, SwitchBackgroundViewModel> {

    /**
     * Created in setupTabs and null until categories have loaded while the fragment was attached,
     * which is why callers check it before use.
     */
    public SwitchBackgroundPagerAdapter pagerAdapter;
    public TemplateViewModel templateViewModel;
    public MattingV2ViewModel mattingViewModel;
    /**
     * Filled by syncSelectedBean from ThemeBackgroundFragment.currentBean, and passed to every
     * page the adapter creates as that page's selected bean.
     */
    public DataBean selectedBean;
    //核实当前fragment所处的activity环境context
    public Context context;
    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Cached for the tab listeners, which run later and use it to load colors and drawables.
        context = getContext();
        return 2114519127;
    }

    @Override
    public void initViewObservable() {
        // Activity scope makes these the same view-model instances that the pages and the host
        // activity obtain.
        templateViewModel = ViewModelProviders.of(getActivity()).get(TemplateViewModel.class);
        templateViewModel.setActivity(getActivity());
        templateViewModel.setContext(getContext());

        mattingViewModel = ViewModelProviders.of(getActivity()).get(MattingV2ViewModel.class);
        mattingViewModel.setActivity(getActivity());
        mattingViewModel.setContext(getContext());

        // Registered before loadCategories, so a result delivered during that call still reaches
        // this callback.
        viewModel.categories.addOnListChangedCallback(new CommonUiObservableList() {
            @Override
            public void dataChanged() {
                setupTabs(viewModel.categories);
                if (pagerAdapter == null) {
                    return;
                }
                // instantiateItem returns the page the adapter already holds for the current
                // position, or creates it, so the cast targets the visible page.
                ThemeBackgroundFragment themeBackgroundFragment = (ThemeBackgroundFragment) pagerAdapter.instantiateItem(binding.viewPager, binding.viewPager.getCurrentItem());
                //当前fragment加载成功后，重新调整一次
                themeBackgroundFragment.applyBean(SelectedDataBeans.getInstance().getLastBean());
            }
        });
        viewModel.loadCategories();


        binding.bottomLayout.setOnBottomLayoutClickListener(new SwitchBackgroundBottomLayout.BottomLayoutClickListener() {
            @Override
            public void onConfirm() {
                // Order matters: the chosen bean is prepared before the panel hides, then the
                // pages' current bean is copied into selectedBean for pages created later.
                applyBackground(true);
                mattingViewModel.hideBackgroundFrament();
                // 完成操作,同步记录选中的状态
                syncSelectedBean();
            }

            @Override
            public void onBack() {
                // Back reverts to the last bean and does not sync selectedBean, so the previous
                // selection is kept.
                applyBackground(false);
                mattingViewModel.hideBackgroundFrament();
            }
        });
    }

    /**
     * When apply is true, SelectedDataBeans' current bean is prepared; when it is false, its last
     * bean is. Both calls pass true as the second argument. The current page is then told it is
     * not visible, which clears the hadChoose marks in its list.
     */
    public void applyBackground(boolean apply) {
        //点击完成
        if (apply) {
            templateViewModel.prepareTemplate(SelectedDataBeans.getInstance().getBean(), true);
        } else {//点击返回
            templateViewModel.prepareTemplate(SelectedDataBeans.getInstance().getLastBean(), true);
        }
        if(pagerAdapter != null) {
            ((ThemeBackgroundFragment)pagerAdapter.instantiateItem(binding.viewPager, binding.viewPager.getCurrentItem())).setUserVisibleHint(false);
        }


    }

    @Override
    public int initVariableId() {
        return  8388609;
    }

    @Nullable
    public final FragmentManager getChildManager() {
        // Returns null when the fragment is not added; any throwable from getChildFragmentManager
        // is printed and also turned into null.
        try {
            return isAdded() ? getChildFragmentManager() : null;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    public final void setupTabs(ArrayList<PTu$CategoryInfo> categories) {
        FragmentManager manager = getChildManager();
        // Without a manager the fragment is not attached, so the existing tabs and adapter are
        // left as they are.
        if (manager == null) {
            return;
        }
        // Bind the tabs to the ViewPager
        binding.tabLayout.clearOnTabSelectedListeners();
        // Listeners from an earlier call are cleared first so that repeated category updates do
        // not stack them; setupWithViewPager then builds the tabs from the adapter set below.
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only tabs that have a custom view, set in the loop below, are restyled, and the
                // page switch happens inside that same check.
                View customView = tab.getCustomView();
                if (customView != null) {
                    TextView text = customView.findViewById(R.id.tv_bg_name);
                    text.setTextColor(Color.WHITE);
                    text.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_tabitem_selected));
                    // Passing false switches pages without the scroll animation.
                    binding.viewPager.setCurrentItem(tab.getPosition(), false);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    TextView text = customView.findViewById(R.id.tv_bg_name);
                    text.setTextColor(context.getResources().getColor(R.color.color_e4e1e2));
                    text.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_tabitem_unselect));
                }
            }
        });
        binding.viewPager.setPagingEnabled(false);
        // Set adapter to ViewPager
        pagerAdapter = new SwitchBackgroundPagerAdapter(manager);
        binding.viewPager.setAdapter(pagerAdapter);
        ItemTabBinding tabBinding;
        TabLayout.Tab tab;
        // The tabs come from the adapter, one per category, so tab i matches categories.get(i); a
        // missing tab is skipped.
        for (int i = 0; i < categories.size(); i++) {
            tab = binding.tabLayout.getTabAt(i);
            if (tab != null) {
                tabBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.item_tab, null, false);
                tabBinding.tabName.setText(categories.get(i).name);
                // The tab at index 1 gets the selected look, matching setCurrentItem(1) below; for
                // example, with three categories the second tab starts selected.
                if (i == 1) {
                    tabBinding.tabName.setTextColor(Color.WHITE);
                    tabBinding.tabName.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_tabitem_selected));
                }
                tab.setCustomView(tabBinding.getRoot());
                binding.viewPager.setCurrentItem(1, false);
            }
        }
    }


    /**
     * 同步当前选中的模板状态
     */
    public final void syncSelectedBean() {
        // With no adapter or no pages there is nothing to sync.
        if (pagerAdapter == null || pagerAdapter.getCount() < 1) {
            return;
        }
        ThemeBackgroundFragment fragment;
        DataBean tempBean;
        // Every pass stores the static currentBean, which all ThemeBackgroundFragment pages share,
        // so selectedBean ends up as the bean last clicked or applied on any page.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            fragment = (ThemeBackgroundFragment) pagerAdapter.getItem(i);
            tempBean =
                    ThemeBackgroundFragment.currentBean;
            selectedBean = tempBean;
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Mirrors the fragment's visibility into viewModel.loaded: hidden sets it to false and
        // shown sets it to true.
        if (hidden) {
            viewModel.loaded.set(false);
        } else {
            viewModel.loaded.set(true);
        }
    }

    /**
     * Pages are built on demand, and each one receives its position, its category id as a string
     * and the current selectedBean as arguments.
     */
    public class SwitchBackgroundPagerAdapter extends FragmentStatePagerAdapter {

        public SwitchBackgroundPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The count reads the live category list, so it follows the categories the view model
            // currently holds.
            return viewModel.categories.size();
        }

        @Override
        public Fragment getItem(int position) {
            return ThemeBackgroundFragment.newInstance(position, String.valueOf(viewModel.categories.get(position).id),selectedBean);
        }
    }
}
