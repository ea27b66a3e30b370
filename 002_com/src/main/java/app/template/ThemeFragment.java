/*
 * Shows the theme screen: a horizontal row of shortcut items whose clicks open the comic,
 * hairstyle or group-photo flows, and a TabLayout and ViewPager of TemplateFragment pages built
 * once the categories load. ViewModel LiveData drive it: themeResult goes through handleResult to
 * setupTabs, while themes and cropRect both end in showGuideHints, which places first-use guides
 * over views that have been laid out. The hairstyle flow may show a first-use dialog, then a
 * reward ad for unverified users, and reaches startHairCapture on success and on most fallbacks.
 * pendingFaceDetect carries a capture request from an ad callback to the next onResume. resetHint
 * clears the loading overlay, hintPending and queued hint messages together.
 */
package app.template;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.ObjectsCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.zenralix.uniads.AdCallback;
import com.zenralix.uniads.AdContent;
import com.zenralix.uniads.AdLoadListener2;
import com.zenralix.uniads.AdLoader;
import analytics.Analytics;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.mvvm.base.SimBaseFragment;
import com.zendaza.server.ctsmove.common.widget.PageLoadLayout;
import com.zendaza.server.ctsmove.main.ads.AdsHelper;
import com.zendaza.server.ctsmove.main.camera.util.FaceDetectorUtil;
import com.zendaza.server.ctsmove.main.comics.ComicsGuideDialog;
import com.zendaza.server.ctsmove.main.comics.SimComicsMainActivity;
import com.zendaza.server.ctsmove.main.hair.ui.AdToast;
import com.zendaza.server.ctsmove.main.hair.ui.LoadingOverlay;
import com.zendaza.server.ctsmove.main.hair.ui.OneKeyHairDialog;
import com.zendaza.server.ctsmove.main.home.ui.PSTabFragment;
import com.zendaza.server.ctsmove.main.home.ui.SimChooseBottomTabActivity;
import com.zendaza.server.ctsmove.main.matting.ui.SimGroupPhotoTemplateListActivity;
import com.zendaza.server.ctsmove.main.template.model.ThemeGetResult;
import com.zendaza.server.ctsmove.main.template.ui.ThemeViewModel;
import com.google.android.material.tabs.TabLayout;
import com.zenralix.matrix.ContextUtils;
import com.zenralix.uniads.Ad;
import com.zenralix.uniads.ClassRegistry;
import app.core.MainApplication;

import databinding.FragmentThemeBinding;
import databinding.LayoutCustomTabBinding;

import face.FaceCapture;

import guide.GuideManager;

import hair.HairPhotoLauncher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import listener.OnRefreshListener;
import listener.SimpleMultiListener;

import logging.Logger;

import bean.ShortcutBean;

import nano.PTu$CategoryInfo;

import org.json.JSONObject;

import com.zendaza.server.ctsmove.common.utils.ActivityNavigator;
import com.zendaza.server.ctsmove.common.utils.PrefsUtil;
import refresh.RefreshFooter;
import refresh.RefreshHeader;
import refresh.RefreshLayout;

/**
 * The base class supplies binding and viewModel; initViewObservable is where all observers and
 * listeners are wired and the first loads are started.
 */
public class ThemeFragment extends SimBaseFragment<FragmentThemeBinding, ThemeViewModel> {

    private final String tag = "ThemeFragment";
    private Context context;
    /**
     * Null until setupTabs succeeds; the refresh listeners check it, and reportSortClick relies on
     * its exception catch when it is null.
     */
    private ThemePagerAdapter pagerAdapter;
    private TemplateAdapter tabAdapter;
    /**
     * Message what=1 triggers showHint; resetHint removes pending ones.
     */
    private final Handler hintHandler = new HintHandler(this);
    /**
     * Gates showHint: while false, a delivered message shows nothing and queues no follow-up.
     */
    private boolean hintPending = false;
    private final GuideManager guideHelper = new GuideManager();
    /**
     * Covers the screen while the hairstyle reward ad loads; hidden by resetHint and onStop.
     */
    private final LoadingOverlay dismissHelper = new LoadingOverlay();

    @Override
    public int initVariableId() {
        return 8388622;
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        return R.layout.fragment_theme;
    }

    @Override
    public void initParam() {

    }

    // 选中的标签标题通过 Typeface 加粗
    private void boldTabTitle(View customTab) {
        ((TextView) customTab.findViewById(R.id.tv_template_tab_title)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * Like boldTabTitle, expects a view inflated from layout_custom_tab, since findViewById would
     * otherwise return null.
     */
    private void unboldTabTitle(View customTab) {
        ((TextView) customTab.findViewById(R.id.tv_template_tab_title)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    /**
     * Observers are registered before loadCategories and loadLocalThemes so the results reach
     * them, and tabAdapter is created before the themes observer and click listener use it.
     */
    @Override
    public void initViewObservable() {
        // 点击重试按钮
        binding.pslCategories.setOnPageLoadLayoutListener(new PageLoadLayout.OnPageLoadLayoutListener() {
            @Override
            public void onReload() {
                // Only resets the visible state; handleResult switches it again as the new result
                // arrives.
                binding.pslCategories.showContent();
                viewModel.loadCategories();
            }
        });

        viewModel.themeResult.observe(this, this::handleResult);

        // Starts with no data; the themes observer fills it.
        tabAdapter = new TemplateAdapter(null, requireContext());
        binding.rvTabs.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.rvTabs.setAdapter(tabAdapter);

        viewModel.themes.observe(this, new Observer<List<ShortcutBean>>() {
            @Override
            public void onChanged(List<ShortcutBean> tabs) {
                // 数据加载完成后再显示引导
                tabAdapter.setNewData(tabs);
                // Guides need laid-out item views, so they run after the RecyclerView has
                // processed the new data; called directly, findViewByPosition could still return
                // null.
                binding.rvTabs.post(new Runnable() {
                    @Override
                    public void run() {
                        showGuideHints();
                    }
                });
            }
        });

        viewModel.cropRect.observe(this, new Observer<Rect>() {
            @Override
            public void onChanged(Rect rect) {
                // The crop rect feeds showGuideOverlay, so a new value re-runs every guide check.
                showGuideHints();
            }
        });

        tabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, View view, int position) {
                // Items that are not ShortcutBean, or have an empty or unknown type, do nothing.
                Object item = adapter.getItem(position);
                if (!(item instanceof ShortcutBean)) {
                    return;
                }
                ShortcutBean category = (ShortcutBean) item;

                if (TextUtils.isEmpty(category.type)) {
                    return;
                }
                // These three type strings are the same ones scrollAndShowGuide looks up with
                // findTabIndex.
                switch (category.type) {
                    case "cartoon":
                        onComicClick(category);
                        break;
                    case "hair":
                        onHairClick(category);
                        break;
                    case "group_photo":
                        onGroupPhotoClick(category);
                        break;
                    default:
                        break;
                }
            }
        });

        viewModel.loadCategories();
        viewModel.loadLocalThemes();
    }

    /**
     * The first-use flag is cleared before the dialog shows, so closing the dialog without tapping
     * still counts as used; later clicks open the comics screen directly.
     */
    private void onComicClick(ShortcutBean category) {
        Analytics.trackEvent("event_comic_face_click");
        if (!ContextUtils.isActivityAlive(getActivity())) {
            return;
        }
        // The default of true makes the very first click take the dialog branch.
        if (PrefsUtil.getBooleanWithDefault(getActivity(), "is_first_use_cartoon", true)) {
            PrefsUtil.putBoolean(getActivity(), "is_first_use_cartoon", false);
            ComicsGuideDialog dialog = new ComicsGuideDialog(getActivity());
            dialog.bindClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ContextUtils.isActivityAlive(getActivity())) {
                        return;
                    }
                    dialog.dismissDialog();
                    // The runnable re-checks the activity because it runs after the ad flow, when
                    // the screen may be gone.
                    AdsHelper.loadStandaloneAds(getActivity(), "comic_face_reward", new Runnable() {
                        @Override
                        public void run() {
                            if (!ContextUtils.isActivityAlive(getActivity())) {
                                return;
                            }
                            SimComicsMainActivity.start(getActivity());
                        }
                    });
                }
            });
            dialog.showDialog();
        } else {
            SimComicsMainActivity.start(getActivity());
        }
    }

    /**
     * is_first_use_hair is cleared only in startHairCapture, so the dialog keeps appearing on each
     * click until a capture actually starts.
     */
    private void onHairClick(ShortcutBean category) {
        Analytics.trackEvent("event_hairstyle_click");
        if (PrefsUtil.getBooleanWithDefault(getActivity(), "is_first_use_hair", true)) {
            // 显示引导图
            boolean isShowed = PrefsUtil.getBooleanWithDefault(getActivity(), "is_dialog_hair_guide_showed", false);
            if (!isShowed) {
                PrefsUtil.putBoolean(getActivity(), "is_dialog_hair_guide_showed", true);
            }
            OneKeyHairDialog dialog = new OneKeyHairDialog();
            dialog.setListener(new OneKeyHairDialog.OneKeyHairListener() {
                @Override
                public void onConfirm() {
                    // Unverified users go through a reward ad first; verified users go straight to
                    // capture.
                    if (!MainApplication.isVerified()) {
                        showHairReward();
                    } else {
                        // 执行抽脸
                        startHairCapture();
                    }
                }

                @Override
                public void onCancel() {
                    // Puts the tab guide back after the dialog is cancelled.
                    showGuideAtTab();
                }

                @Override
                public void onDismiss() {
                    // Pairs with the false call after showDialog, so the bottom bar state is
                    // restored whenever the dialog closes.
                    setBottomBarVisible(true);
                }
            });
            dialog.showDialog(getChildFragmentManager(), !isShowed);
            setBottomBarVisible(false);
        } else {
            startHairCapture();
        }
    }

    private void onGroupPhotoClick(ShortcutBean category) {
        Analytics.trackEvent("event_group_photo_click");
        ActivityNavigator.startActivity(SimGroupPhotoTemplateListActivity.class, getActivity(), new Bundle());
    }

    /**
     * Every path where no ad can be shown (ad disabled, no loader, no ad content) falls through to
     * startHairCapture, so the user still reaches capture. A load failure or an unverified reward
     * only calls resetHint, which hides the overlay without starting capture.
     */
    private void showHairReward() {
        if (AdsHelper.isAdEnabled("hairstyle_reward")) {
            // A one-element array because the anonymous callback can only capture effectively
            // final locals but must record the verification result for onAdDismiss.
            boolean[] rewardVerified = new boolean[]{false};
            AdLoader adRequest = com.zenralix.uniads.AdSdk
                    .getInstance()
                    .createLoader("hairstyle_reward");
            if (adRequest != null) {
                // Stays up until resetHint runs from the failure, unverified or dismiss callbacks,
                // or until onStop.
                dismissHelper.show(getActivity());
                if (!adRequest.isApplicationScope()) {
                    adRequest.setActivity(getActivity());
                }
                adRequest.putExtra(ClassRegistry.REWARD, new ClassRegistry.RewardEvents() {
                    @Override
                    public void onRewardVerify(boolean verified, int rewardType, String rewardName, int rewardAmount, String errorDesc) {
                        if (verified) {
                            rewardVerified[0] = true;
                        } else {
                            resetHint();
                        }
                    }
                });
                // Width is the screen width less 32dp; -1 leaves the height open.
                adRequest.setPreferredSize(ContextUtils.getScreenWidth(getActivity()) - ContextUtils.dp(getActivity(), 32), -1);
                adRequest.setListener(new AdLoadListener2<AdContent>() {

                    @Override
                    public void onLoadFailure() {
                        resetHint();
                    }

                    @Override
                    public void onLoadSuccess(com.zenralix.uniads.AdResult<AdContent> adResult) {
                        AdContent ad = adResult.get();
                        if (ad != null) {
                            ad.registerCallback(new AdCallback() {

                                @Override
                                public void onAdInteraction(Ad uniAds) {

                                }

                                @Override
                                public void onAdShow(Ad uniAds) {

                                }
                                @Override
                                public void onAdDismiss(Ad uniAds) {
                                    resetHint();
                                    // Capture starts only if onRewardVerify reported success
                                    // earlier, and after resetHint has hidden the overlay.
                                    if (rewardVerified[0]) {
                                        startHairCapture();
                                    }
                                    if (uniAds != null) {
                                        uniAds.recycle();
                                    }
                                }
                            });
                            // Showing needs a live activity; exceptions from show are swallowed
                            // and the overlay stays until onStop or another reset.
                            if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                                try {
                                    ad.show(getActivity());
                                    // When AdsHelper runs this lambda, capture is deferred to
                                    // onResume, which reads and clears pendingFaceDetect.
                                    AdsHelper.INSTANCE.invokeIfKsVideo(ad, new Function0<Unit>() {
                                        @Override
                                        public Unit invoke() {
                                            pendingFaceDetect = true;
                                            return null;
                                        }
                                    });
                                }catch (Throwable e){

                                }
                            }
                        } else {
                            startHairCapture();
                        }
                    }
                });
                adRequest.load();
            }else{
                startHairCapture();
            }
        } else {
            startHairCapture();
        }
    }

    /**
     * Guides are shown only while the activity is alive and this fragment is visible; each guide
     * below checks its own conditions independently.
     */
    public void showGuideHints() {
        if (!ContextUtils.isActivityAlive(getActivity())) {
            return;
        }
        if (!isVisible()) {
            return;
        }

        scrollAndShowGuide("hair");
        scrollAndShowGuide("group_photo");
        scrollAndShowGuide("cartoon");

        // 裁剪区域
        showGuideOverlay();
        // 更多
        showGuideAtTab();
    }

    /**
     * Needs the parent PSTabFragment's tab bounds; without them no guide is shown.
     */
    private void showGuideAtTab() {
        Rect tabRect = getParentBounds();
        if (tabRect == null) {
            return;
        }
        guideHelper.tryShowCutGuide(getActivity(), tabRect);
    }

    /**
     * Only the three known type strings proceed. The can-show check runs before scrolling, so a
     * guide that would not be shown causes no scroll.
     */
    private void scrollAndShowGuide(String tagName) {
        // Any failure, including a non-ShortcutBean cast in findTabIndex, only skips this one
        // guide.
        try {
            int index = findTabIndex(tagName);
            if (index < 0) {
                return;
            }

            if (ObjectsCompat.equals(tagName, "cartoon")) {
                if (!guideHelper.canShowCartoonGuide(getActivity())) {
                    return;
                }
            } else if (ObjectsCompat.equals(tagName, "hair")) {
                if (!guideHelper.canShowHairGuide(getActivity())) {
                    return;
                }
            } else if (ObjectsCompat.equals(tagName, "group_photo")) {
                if (!guideHelper.canShowGroupPhotoGuide(getActivity())) {
                    return;
                }
            } else {
                return;
            }

            binding.rvTabs.scrollToPosition(index);
            // scrollToPosition takes effect on the next layout, so child positions are read in a
            // posted runnable afterwards. Every step returns quietly when the view is gone, the
            // position is not laid out, or the title is not laid out.
            binding.rvTabs.post(new Runnable() {
                @Override
                public void run() {
                    if (!ContextUtils.isActivityAlive(getActivity())) {
                        return;
                    }
                    int itemCounts = tabAdapter.getItemCount();
                    // The adapter data may have changed between posting and running, so the index
                    // is re-validated.
                    if (index >= itemCounts) {
                        return;
                    }
                    View tab = binding.rvTabs.getLayoutManager().findViewByPosition(index);
                    if (tab == null) {
                        return;
                    }
                    // Shortcut items use tv_category_name, a different id from the tab title in
                    // layout_custom_tab.
                    View title = tab.findViewById(R.id.tv_category_name);
                    if (title.getWidth() <= 0 || title.getHeight() <= 0) {
                        return;
                    }
                    int[] xy = new int[2];
                    title.getLocationOnScreen(xy);
                    // Screen coordinates plus size; a title at (40, 600) sized 120x50 gives
                    // Rect(40, 600, 160, 650).
                    Rect rect = new Rect(xy[0], xy[1], xy[0] + title.getWidth(), xy[1] + title.getHeight());
                    if (!isRectVisible(rect)) {
                        return;
                    }
                    if (ObjectsCompat.equals(tagName, "cartoon")) {
                        guideHelper.tryShowCartoonGuide(getActivity(), rect);
                    } else if (ObjectsCompat.equals(tagName, "hair")) {
                        guideHelper.tryShowHairGuide(getActivity(), rect);
                    } else if (ObjectsCompat.equals(tagName, "group_photo")) {
                        guideHelper.tryShowGroupPhotoGuide(getActivity(), rect);
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The rect must lie fully inside the screen; one starting at left=-10 or running past the
     * bottom edge fails and its guide is skipped.
     */
    private boolean isRectVisible(Rect rect) {
        // 判断矩形是否完全在屏幕范围内
        return rect.left>=0&&rect.right<=ContextUtils.getScreenWidth(getActivity())&&rect.top>=0&&rect.bottom<=ContextUtils.getScreenHeight(getActivity());
    }

    /**
     * Needs both the crop rect from the ViewModel and the parent tab bounds; if either is null,
     * nothing is shown.
     */
    private void showGuideOverlay() {
        Rect faceRect = viewModel.cropRect.getValue();
        Rect parentRect = getParentBounds();
        if (faceRect != null && parentRect != null) {
            guideHelper.showNewUserGuide(getActivity(), faceRect, parentRect);
        }
    }

    /**
     * Returns the first item whose type equals tag, or -1 when the list is empty or nothing
     * matches; a non-ShortcutBean item makes the cast throw.
     */
    private int findTabIndex(String tag) {
        int count = tabAdapter.getItemCount();
        if (count <= 0) {
            return -1;
        }
        for (int i = 0; i < count; i++) {
            ShortcutBean category = (ShortcutBean) tabAdapter.getItem(i);
            if (tag.equals(category.type)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns null instead of propagating any failure from the child FragmentManager.
     */
    @Nullable
    private Fragment findChildFragment(String tag) {
        try {
            return getChildFragmentManager().findFragmentByTag(tag);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds the same tag format FragmentPagerAdapter uses with the default item id (the
     * position); for view id V and position 2 it gives "android:switcher:V:2".
     */
    private String tabFragmentTag(int viewId, long position) {
        return "android:switcher:" + viewId + ":" + position;
    }

    /**
     * Pages the FragmentManager already holds under the pager tags are reused, so after recreation
     * the restored fragments are kept rather than duplicated. Only newly created pages get the
     * LoadListener below.
     */
    private List<Fragment> createTabFragments(List<PTu$CategoryInfo> categories) {
        List<Fragment> fragments = new ArrayList<>();
        // 只有第一次进推荐页面才展示 ps 引导
        boolean isFirst = PrefsUtil.getBooleanWithDefault(getContext(), "is_in_ps_fragment", true);
        if (isFirst) {
            // 第一次展示 ps 教程
            PrefsUtil.putBoolean(getContext(), "is_in_ps_fragment", false);
        }
        for (int i = 0; i < categories.size(); i++) {
            Fragment fragment = findChildFragment(tabFragmentTag(R.id.vpTabs,i));
            if (fragment != null) {
                fragments.add(fragment);
            } else {
                fragments.add(TemplateFragment.newInstanceRecommend(String.valueOf(categories.get(i).id), categories.get(i).type,
                        false, (isFirst && i == 0), "",
                        new TemplateFragment.LoadListener() {
                            @Override
                            public void onLoaded(boolean hasMore, boolean removeLoadMore) {
                                // The refresh layout follows the current page: refresh is enabled
                                // when the page reports hasMore, and load-more is turned off when
                                // asked.
                                binding.srlRefresh.setEnableRefresh(hasMore);
                                if (removeLoadMore) {
                                    binding.srlRefresh.setEnableLoadMore(false);
                                }
                            }

                            @Override
                            public void setRefreshing(boolean start) {
                                binding.srlRefresh.setRefreshing(start);
                                // Starting or stopping a refresh always re-enables load-more.
                                binding.srlRefresh.setEnableLoadMore(true);
                            }

                            @Override
                            public void onHidden() {
                                binding.srlRefresh.setEnableLoadMore(true);
                                binding.srlRefresh.finishRefresh();
                            }
                        }, i == 0));
            }
        }
        return fragments;
    }

    /**
     * Order matters: the adapter is set before setupWithViewPager so tabs are created from it, and
     * custom views are applied afterwards to those created tabs. An empty or null list shows the
     * error state instead.
     */
    private void setupTabs(List<PTu$CategoryInfo> categories) {
        if (categories == null || categories.size() == 0) {
            binding.pslCategories.showError();
            return;
        }

        List<Fragment> fragments = createTabFragments(categories);
        // 设置 ViewPager
        pagerAdapter = new ThemePagerAdapter(getChildFragmentManager(), categories, fragments);
        // A limit equal to the page count keeps every page alive off screen.
        binding.vpTabs.setOffscreenPageLimit(categories.size());
        binding.vpTabs.setAdapter(pagerAdapter);
        // 绑定 TabLayout 和 ViewPager
        binding.tlTabs.setupWithViewPager(binding.vpTabs);

        binding.tlTabs.post(new Runnable() {
            @Override
            public void run() {
                // The runnable runs later, so the fragment may have detached by then.
                Context context = getContext();
                if (context == null) {
                    return;
                }
                int height = getResources().getDimensionPixelSize(R.dimen.theme_tab_height);
                binding.vpTabs.setAdjustHeight(height);
                Logger.debug(tag, "setAdjustHeight:" + height);
            }
        });

        binding.tlTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    // TabLayout updates the selection before dispatching, so reportSortClick reads
                    // the newly selected tab.
                    reportSortClick();
                    boldTabTitle(customView);
                    binding.vpTabs.setCurrentItem(tab.getPosition(), false);
                }
                // Runs on every selection, including tabs without a custom view.
                showSortAd();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    unboldTabTitle(customView);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // 设置自定义 Tab
        int tabPadding0 = getResources().getDimensionPixelSize(R.dimen.theme_tab_padding_0);
        int tabPadding1 = getResources().getDimensionPixelSize(R.dimen.theme_tab_padding_1);
        int itemCount = categories.size();
        for (int i = 0; i < itemCount; i++) {
            TabLayout.Tab tabAt = binding.tlTabs.getTabAt(i);
            if (tabAt != null) {
                LayoutCustomTabBinding customTabBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.layout_custom_tab, null, false);
                customTabBinding.tvTemplateTabTitle.setText(categories.get(i).name);
                // The outer edges use padding_0 and inner edges padding_1; with 3 tabs, tab 0 gets
                // (p0, p1), tab 1 (p1, p1) and tab 2 (p1, p0).
                customTabBinding.getRoot().setPadding(i == 0 ? tabPadding0 : tabPadding1, 0, i == itemCount - 1 ? tabPadding0 : tabPadding1, 0);
                tabAt.setCustomView(customTabBinding.getRoot());
                // 默认选中第一个
                if (i == 0) {
                    // Tab 0 is bolded directly because its custom view is attached after the tab
                    // was created.
                    boldTabTitle(customTabBinding.getRoot());
                }
            }
        }
        // 选择第一项
        TabLayout.Tab tab = binding.tlTabs.getTabAt(0);
        if (tab != null) {
            tab.select();
        }

        bindRefreshLayout();
    }

    /**
     * unknown shows loading, every error status shows the error state, and success shows content
     * before setupTabs, which can still switch to the error state when the list is empty.
     */
    private void handleResult(@NonNull ThemeGetResult result) {
        switch (result.status) {
            case unknown:
                binding.pslCategories.showLoading();
                break;
            case errData:
            case errOther:
            case errRequest:
            case notNet:
            case errNet:
                binding.pslCategories.showError();
                break;
            case success:
                binding.pslCategories.showContent();
                setupTabs(result.categories);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the overlay and queued hint messages so nothing fires against a destroyed view.
        resetHint();
    }

    /**
     * Skips guides on the first resume, since the data observers trigger them once content loads;
     * later resumes, such as returning from another screen, re-run them.
     */
    private boolean firstResume = true;

    @Override
    public void onResume() {
        super.onResume();
        if (!firstResume) {
            // 从子页面返回后会走这个逻辑
            showGuideHints();
        }
        firstResume = false;
        // Consumes a capture request deferred from the reward ad flow; it is cleared first so it
        // runs only once.
        if (pendingFaceDetect) {
            pendingFaceDetect = false;
            resetHint();
            startHairCapture();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The overlay is hidden when leaving the screen, even if the ad flow is still pending.
        dismissHelper.hide();
    }

    /**
     * Does nothing without a live activity. Clearing is_first_use_hair here means later hair
     * clicks skip the dialog. The callback picks the launcher by whether the default version was
     * used.
     */
    private void startHairCapture() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // 移除提示
        resetHint();
        // 记录
        PrefsUtil.putBoolean(activity, "is_first_use_hair", false);
        // 执行抽脸
        FaceCapture.start(activity, new FaceCapture.Callback() {
            @Override
            public void onFaceDetected(String photoPath, FaceDetectorUtil.FaceInfo faceInfo, boolean isUsedDefaultVersion) {
                // 启动换发
                if (isUsedDefaultVersion) {
                    HairPhotoLauncher.launchSimHair(photoPath, faceInfo);
                } else {
                    HairPhotoLauncher.launchSimHairFromCamera(photoPath, faceInfo);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Set from the reward ad callback and read in onResume.
     */
    private boolean pendingFaceDetect = false;

    /**
     * Static, with a weak reference, so queued messages do not keep the fragment alive; once it is
     * collected, messages are dropped.
     */
    private static class HintHandler extends Handler {
        private final WeakReference<ThemeFragment> fragmentRef;

        public HintHandler(ThemeFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            ThemeFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            fragment.showHint();
        }
    }


    // region for TabLayout

    private class ThemePagerAdapter extends FragmentPagerAdapter {
        /**
         * Parallel to fragments by position; createTabFragments builds exactly one fragment per
         * category, so both lists have the same size.
         */
        private List<PTu$CategoryInfo> tabs;
        private List<Fragment> fragments;

        @SuppressLint("WrongConstant")
        public ThemePagerAdapter(FragmentManager fm, List<PTu$CategoryInfo> tabs, List<Fragment> fragments) {
            // With this behavior, pages receive setUserVisibleHint calls as they change between
            // current and off screen.
            super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
            this.tabs = tabs;
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            // The count comes from tabs, and getItem indexes fragments at the same position.
            return tabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public PTu$CategoryInfo getTabInfo(int position) {
            return tabs.get(position);
        }
    }

    /**
     * Any failure, including a null pagerAdapter or a JSON error, is caught and only printed.
     */
    private void reportSortClick() {
        try {
            int position = binding.tlTabs.getSelectedTabPosition();
            JSONObject item = new JSONObject();
            item.put("type", pagerAdapter.getTabInfo(position).type);
            Analytics.trackEventWithParams("event_sort_click", item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // endregion


    private void showSortAd() {
        if (TextUtils.isEmpty("sort_standalone")) {
            return;
        }
        // Nothing loads unless AdsHelper reports this placement enabled.
        if (!AdsHelper.isAdEnabled("sort_standalone")) {
            return;
        }
        AdLoader adRequest = com.zenralix.uniads.AdSdk
                .getInstance()
                .createLoader("sort_standalone");
        // Runs on every attempt, before the loader null check.
        AdsHelper.resetInterval("sort_standalone");
        if (null != adRequest) {
            // Width is the screen width less 48dp; -1 leaves the height open.
            adRequest.setPreferredSize(ContextUtils.getScreenWidth(getActivity()) - ContextUtils.dp(getActivity(), 48), -1);
            if (!adRequest.isApplicationScope()) {
                adRequest.setActivity(getActivity());
            }
            adRequest.setListener(new AdLoadListener2<AdContent>() {

                @Override
                public void onLoadFailure() {

                }

                @Override
                public void onLoadSuccess(com.zenralix.uniads.AdResult<AdContent> adResult) {
                    // A null result, a null ad or a gone activity skips showing.
                    if (adResult == null || !ContextUtils.isActivityAlive(getActivity())) {
                        return;
                    }
                    AdContent ad = adResult.get();
                    if (ad == null) {
                        return;
                    }
                    ad.registerCallback(new AdCallback() {
                        @Override
                        public void onAdDismiss(Ad uniAds) {
                            // Recycled on dismiss, as in the hairstyle ad flow.
                            if (uniAds != null) {
                                uniAds.recycle();
                            }
                        }

                        @Override
                        public void onAdInteraction(Ad uniAds) {

                        }

                        @Override
                        public void onAdShow(Ad uniAds) {

                        }

                    });
                    ad.show(getActivity());
                }
            });
            adRequest.load();
        }
    }

    /**
     * Each callback acts on the page at the ViewPager's current item and casts it to
     * TemplateFragment, so every page must be one.
     */
    private void bindRefreshLayout() {
        if (!ContextUtils.isActivityAlive(getActivity())) {
            return;
        }
        // smartRefreshLayout
        binding.srlRefresh.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Logger.debug(tag, "smartRefreshLayout onLoadMore");
                if (pagerAdapter != null) {
                    ((TemplateFragment) pagerAdapter.getItem(binding.vpTabs.getCurrentItem())).loadMore();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Logger.debug(tag, "smartRefreshLayout onRefresh");
                // Clears the no-more-data state before the page reloads, so load-more can run
                // again.
                binding.srlRefresh.resetNoMoreData();
                if (pagerAdapter != null) {
                    ((TemplateFragment) pagerAdapter.getItem(binding.vpTabs.getCurrentItem())).refresh();
                }
            }
        });
        binding.srlRefresh.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                super.onHeaderMoving(header, isDragging, percent, offset, headerHeight, extendHeight);

                // The sticky layout follows the pull-down header offset.
                binding.stickyLayout.setStickyOffset(offset);
                if (pagerAdapter != null) {
                    TemplateFragment fragment = (TemplateFragment) pagerAdapter.getItem(binding.vpTabs.getCurrentItem());
                }
            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {
                super.onFooterMoving(footer, isDragging, percent, offset, footerHeight, extendHeight);
                if (pagerAdapter != null) {
                    TemplateFragment fragment = (TemplateFragment) pagerAdapter.getItem(binding.vpTabs.getCurrentItem());
                }
            }
        });
    }

    /**
     * 设置底部导航栏是否可见
     */
    private void setBottomBarVisible(boolean visible) {
        // Only a SimChooseBottomTabActivity host is told; any other host is ignored.
        if (!ContextUtils.isActivityAlive(getActivity())) {
            return;
        }
        if (!(getActivity() instanceof SimChooseBottomTabActivity)) {
            return;
        }
        ((SimChooseBottomTabActivity) getActivity()).scheduleUserStayAds(visible);
    }

    /**
     * Returns null unless the parent is a PSTabFragment, and callers skip their guide in that
     * case.
     */
    private Rect getParentBounds() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof PSTabFragment) {
            return ((PSTabFragment) parentFragment).getTabBounds();
        }
        return null;
    }

    /**
     * While hintPending stays true, each run shows the toast and queues the next one 8 * 1000 =
     * 8000 ms later, repeating until resetHint clears the flag and the queue.
     */
    private void showHint() {
        if (hintPending) {
            AdToast.show(getString(R.string.sim_get_template_fail), getString(R.string.sim_use_template_notice), getContext());
            hintHandler.sendEmptyMessageDelayed(1, 8 * 1000);
        }
    }

    /**
     * All three steps go together: hide the overlay, stop the hint loop and drop any queued
     * message.
     */
    private void resetHint() {
        dismissHelper.hide();
        hintPending = false;
        hintHandler.removeMessages(1);
    }
}
