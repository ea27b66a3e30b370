/*
 * Runs the bottom-tab main screen. setupFragments builds an optional info tab, the home tab (a
 * PSTabFragment) and a me tab, keeping tabs and fragments as parallel lists so onBottomClick swaps
 * fragments by index. Startup runs a consent and permission chain: onInit shows the policy dialog
 * or requests the first permissions, whose result returns through onActivityResult with code 4097.
 * Later actions call ensurePermissions, which leads to code 4098. While started with the home tab
 * selected, a self-rescheduling task loads an interstitial every 30 to 90 seconds. A loaded ad is
 * shown at once if resumed, or held in pendingAd until onResume.
 */
package com.zendaza.server.ctsmove.main.home.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.core.MainApplication;
import app.permissions.PermissionUtils;
import app.permissions.PermissionsUtil;
import app.permissions.PreferenceUtils;
import app.preference.MatrixHelper;
import app.profile.MeFragment;
import app.template.CategoryCache;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.mvvm.base.BaseActivity;
import com.zendaza.server.ctsmove.common.permission.PermissionDialog;
import com.zendaza.server.ctsmove.common.permission.SimPermissionsActivity;
import com.zendaza.server.ctsmove.main.ads.AdsHelper;
import com.zendaza.server.ctsmove.main.filemanager.control.FileDataProvider;
import com.zendaza.server.ctsmove.main.home.widget.MainChooseBottomTab;
import com.zendaza.server.ctsmove.main.tools.ReportKeyEventUtils;
import com.zenralix.uniads.UniAds;
import com.zenralix.uniads.c;
import com.qq.e.comm.managers.GDTAdSdk;

import config.FeatureConfig;

import info.EventInfoFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import databinding.ActivityChooseBottomBinding;

import adpolicy.AdPolicy;

import consent.ConsentManager;
import consent.PolicyDialog;

import analytics.Analytics;
import analytics.EventParams;

import ads.AdCallback;
import ads.AdInterstitial;
import ads.AdLoadCallback;
import ads.AdRequest;

public class SimChooseBottomTabActivity extends BaseActivity<ActivityChooseBottomBinding, ChooseBottomViewModel> implements AdLoadCallback<AdInterstitial>, AdCallback {
    public final String[] storagePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public final String[] allPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * onInit replaces firstPermissions with storage only or all three permissions.
     * secondPermissions stays storage-only in this class.
     */
    public String[] firstPermissions = storagePermissions;
    public String[] secondPermissions = storagePermissions;
    /**
     * Result of showOpenOrInstallAppDialog. putDialogType maps 1 to Install and 2 to Open, and 0
     * is only logged as no dialog.
     */
    public int appDialogResult = 0;
    /**
     * Runs adRefreshTask on the main thread. Removing callbacks from this handler is how
     * scheduleAd stops the loop.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public PermissionDialog permissionDialog;
    public PolicyDialog policyDialog;
    public PSTabFragment homeFragment;
    public Fragment infoFragment;
    public Fragment meFragment;
    /**
     * Click target replayed by onActivityResult once the second permission request ends with every
     * permission granted.
     */
    public View autoClickView;
    public MainChooseBottomTab selectedTab;
    /**
     * Fragment currently visible. showFragment hides it before showing the target, so it must be
     * set in setupFragments before any tab click.
     */
    public Fragment currentFragment;
    /**
     * Interstitial loaded while the activity was not resumed, held until onResume shows or
     * recycles it.
     */
    public AdInterstitial pendingAd = null;
    /**
     * Set in onResume and cleared in onPause. onLoadSuccess reads it to choose between showing now
     * and holding the ad.
     */
    public boolean resumed = false;

    /**
     * Tab项
     */
    public final List<MainChooseBottomTab> tabs = new LinkedList<>();
    /**
     * Kept in the same order as tabs, so an index found in tabs selects the matching fragment.
     */
    public LinkedList<Fragment> fragments = new LinkedList<>();

    /**
     * Tab点击事件
     */
    public ArrayMap<View, String> tabClickEvents = new ArrayMap<>();

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_choose_bottom;
    }

    @Override
    public int getVariableId() {
        return 0;
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Dropping the saved fragment state stops the fragment manager from recreating old
        // fragments. setupFragments can then add fresh instances without duplicates stacking in
        // frameContainer.
        if (savedInstanceState != null) {
            savedInstanceState.putParcelable("android:support:fragments", null);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onInit() {
        super.onInit();

        // 初始权限
        firstPermissions = PermissionsUtil.checkAgreement() ? storagePermissions : allPermissions;
        // checkAgreement picks storage only or all three permissions, then isVerified forces
        // storage only. Example: both false leaves WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE and
        // ACCESS_FINE_LOCATION.
        if (PermissionsUtil.isVerified()) {
            firstPermissions = storagePermissions;
        }

        // When the check returns true, only the policy dialog appears and the method returns
        // before reporting event 2; the permission request then runs from the dialog's confirm.
        // Otherwise the install dialog, the first permission request and the rating dialog are
        // tried in order, each with its own guards.
        if (isPolicyAccepted()) {
            // 弹出隐私政策对话框
            showPolicyDialog();
            return;
        } else {
            showAppInstallDialog();
            requestFirstPermissions();
            showRatingDialog();
        }

        // Reached only on the path that did not show the policy dialog.
        ReportKeyEventUtils.report(String.valueOf(2), this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4097 comes from requestFirstPermissions, and 4098 from the permission dialog behind
        // ensurePermissions.
        if (requestCode == 4097) {

            ConsentManager.setActive(false);

            // The ad policy is reloaded whatever the user chose. The steps below run only if every
            // permission in firstPermissions is now granted; otherwise nothing more happens.
            AdPolicy.getInstance().reload(null);

            // 第一个步骤
            if (!PermissionUtils.lacksPermissions(this, firstPermissions)) {
                showAppInstallDialog();

                initAnalytics();

                FileDataProvider.Companion.getInstance().refresh();
            }

        } else if (requestCode == 4098) {

            ConsentManager.setActive(false);

            // 第二个步骤
            if (!PermissionUtils.lacksPermissions(this, secondPermissions)) {

                initAnalytics();

                // Replays the click that ensurePermissions blocked, so the user's action continues
                // without a second tap.
                if (autoClickView != null) {
                    autoClickView.callOnClick();
                }
                FileDataProvider.Companion.getInstance().refresh();
            }
        }
    }

    /**
     * Returns the MatrixHelper check. When it is true, onInit shows the policy dialog and
     * showAppInstallDialog returns early.
     */
    public final boolean isPolicyAccepted() {
        return MatrixHelper.instance.check(this);
    }

    public void onAdClosed(UniAds ad) {
    }

    /**
     * Listener given to showOpenOrInstallAppDialog. Every button reports the same event:
     * buttonType is Confirm for 1, Cancel for 2, otherwise the raw number, plus any dialogType
     * from putDialogType.
     */
    private void onAppDialogButton(int buttonClicked) {
        // buttonClicked: 1 为确认, 2 为取消
        switch (buttonClicked) {
            case 1: {
                EventParams params = new EventParams().put("buttonType", "Confirm");
                putDialogType(params);
                Analytics.reportWithParams("showOpenOrInstallAppDialog", params.build());
                break;
            }
            case 2: {
                EventParams params = new EventParams().put("buttonType", "Cancel");
                putDialogType(params);
                Analytics.reportWithParams("showOpenOrInstallAppDialog", params.build());
                break;
            }
            default: {
                EventParams params = new EventParams().put("buttonType", String.valueOf(buttonClicked));
                putDialogType(params);
                Analytics.reportWithParams("showOpenOrInstallAppDialog", params.build());
                break;
            }
        }
    }


    /**
     * For appDialogResult values other than 1 or 2, no dialogType key is added.
     */
    public final void putDialogType(EventParams params) {
        if (appDialogResult == 1) {
            params.put("dialogType", "Install");
        } else if (appDialogResult == 2) {
            params.put("dialogType", "Open");
        }
    }

    public void onAdFailed() {
    }

    /**
     * 底部 Tab 点击
     */
    public void onBottomClick(View view) {
        // Reported before the type and selection checks, so a click on a mapped view counts even
        // when its tab is already selected.
        reportTabClick(view);


        if (!(view instanceof MainChooseBottomTab)) return;
        // A repeat click on the selected tab stops here. selectedTab is set by setupFragments,
        // which must have run before any click.
        if (selectedTab == view) return;

        applyTabStyle(view);

        selectedTab.setChecked(false);
        selectedTab = (MainChooseBottomTab) view;
        selectedTab.setChecked(true);

        // 交换 fragment
        int index = tabs.indexOf(view);
        // The index is valid for fragments because both lists share order. Example: with the info
        // tab shown, home gives index 1, and fragments at 1 is homeFragment. Ads are then
        // scheduled only when the home tab is chosen.
        showFragment(index);

        // 广告
        scheduleAd(view.getId() == R.id.main_bottom_tab_home);
    }

    @Override
    public void onLoadSuccess(com.zenralix.uniads.a<AdInterstitial> adNode) {
        // Any held ad is recycled before the new one replaces it, so at most one is held. If
        // resumed, the new ad is shown and the field cleared; otherwise onResume deals with it.
        if (adNode != null && adNode.get() != null) {
            recycleAd(pendingAd);
            pendingAd = adNode.get();
            pendingAd.m(this);
            if (resumed) {
                pendingAd.show(this);
                pendingAd = null;
            }
        }
    }

    public void onAdLoaded(UniAds uniAds) {
    }

    /**
     * Acts on the pendingAd field, recycling it and clearing the reference.
     */
    public void recycleAd(UniAds pendingAd) {
        if (this.pendingAd != null) {
            this.pendingAd.recycle();
            this.pendingAd = null;
        }
    }

    /**
     * Self-rescheduling loop. Each run may start a load and always posts itself again, until
     * scheduleAd removes it.
     */
    public final Runnable adRefreshTask = new Runnable() {
        @Override
        public void run() {
            // A load starts only when no ad is held or the held ad's p() returns true, and only if
            // the stay_home_standalone slot is enabled.
            if (pendingAd == null || pendingAd.p()) {
                if (AdsHelper.isAdEnabled("stay_home_standalone")) {
                    AdRequest req = c.b().d("stay_home_standalone");
                    if (req != null) {
                        // Attaches this activity only when the request has none, so an existing
                        // attachment is kept.
                        if (!req.hasActivity()) {
                            req.attach(SimChooseBottomTabActivity.this);
                        }

                        req.setSize(-1, -1);
                        // Routes the load result to onLoadSuccess above.
                        req.setCallback(SimChooseBottomTabActivity.this);
                        req.load();
                    }
                }
            }

            // Gives 30 to 89 seconds after truncation. Example: Math.random() 0.5 gives 30 + 30 =
            // 60, posted after 60000 ms.
            int interval = (int) (30 * 1.0f + Math.random() * 60);
            // Removing before posting keeps a single copy queued even if the task was scheduled
            // elsewhere meanwhile.
            mainHandler.removeCallbacks(this);
            mainHandler.postDelayed(this, TimeUnit.SECONDS.toMillis(interval));
        }
    };

    public void scheduleAd(boolean start) {
        // Any queued run is dropped first, so false stops the loop and true restarts it with a new
        // 30 to 89 second delay.
        mainHandler.removeCallbacks(adRefreshTask);
        if (start) {
            final int interval = (int) (30 * 1.0f + Math.random() * 60);
            mainHandler.removeCallbacks(adRefreshTask);
            mainHandler.postDelayed(adRefreshTask, TimeUnit.SECONDS.toMillis(interval));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 释放相关资源
        autoClickView = null;

        // Dialogs are dismissed and dropped so they do not outlive the activity.
        if (permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog.release();
            permissionDialog = null;
        }

        if (policyDialog != null) {
            policyDialog.dismiss();
            policyDialog = null;
        }

        tabClickEvents.clear();
        // Also clears the shared CategoryCache, so the next launch rebuilds it.
        CategoryCache.getInstance().clear();
    }

    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        resumed = true;
        super.onResume();
        // If p() returns false, the held ad is shown now; otherwise it is recycled. Either way the
        // field is cleared, so an ad is shown at most once.
        if (pendingAd != null) {
            if (!pendingAd.p()) {
                pendingAd.m(this);
                pendingAd.show(this);
            } else {
                pendingAd.recycle();
            }

            pendingAd = null;
        }
    }

    /**
     * Starts the timer on start only while the home tab is selected.
     */
    @Override
    public void onStart() {
        super.onStart();
        // A null selectedTab counts as the home tab.
        scheduleAd(selectedTab == null || selectedTab.getId() == R.id.main_bottom_tab_home);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the loop so no loads start while the activity is not visible.
        scheduleAd(false);
    }

    @Override
    public void setupFragments() {
        // The default index points at home in both layouts: 1 with the info tab, 0 without.
        int default_tab_index = getDefaultTabIndex();

        //配置 fragment
        homeFragment = new PSTabFragment();
        meFragment = new MeFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The info fragment is added first and hidden, home is shown and me is hidden, matching
        // the order setupTabs uses.
        if (shouldShowInfoTab()) {
            infoFragment = new EventInfoFragment();
            transaction.add(R.id.frameContainer, infoFragment).hide(infoFragment)
                    .add(R.id.frameContainer, homeFragment).show(homeFragment);
        } else {
            transaction.add(R.id.frameContainer, homeFragment).show(homeFragment);
        }
        transaction.add(R.id.frameContainer, meFragment).hide(meFragment).commit();

        // 配置tab
        setupTabs();
        // setupTabs must fill the lists before these lookups. selectedTab and currentFragment come
        // from the same index, so they stay in step.
        selectedTab = tabs.get(default_tab_index);
        selectedTab.setChecked(true);

        //apply selected tab style
        applyTabStyle(selectedTab);

        currentFragment = fragments.get(default_tab_index);
    }

    public final void setupTabs() {
        // Clearing first keeps a repeat call from duplicating entries.
        tabs.clear();
        fragments.clear();
        tabClickEvents.clear();

        if (shouldShowInfoTab()) {
            //info tab 可见
            binding.infoTab.setVisibility(View.VISIBLE);
            tabs.addAll(Arrays.asList(binding.infoTab, binding.homeTab, binding.meTab));
            fragments.addAll(Arrays.asList(infoFragment, homeFragment, meFragment));

        } else {
            //info tab 不可见
            tabs.addAll(Arrays.asList(binding.homeTab, binding.meTab));
            fragments.addAll(Arrays.asList(homeFragment, meFragment));
            binding.infoTab.setVisibility(View.GONE);
        }

        // Only info and me get click events, so reportTabClick reports nothing for home. The info
        // event is registered even when that tab is hidden.
        tabClickEvents.put(binding.infoTab, "event_info_tab_click");
        tabClickEvents.put(binding.meTab, "event_me_click");
    }

    public final int getDefaultTabIndex() {
        return shouldShowInfoTab() ? 1 : 0;
    }

    /**
     * The index comes from tabs. currentFragment is updated right away, although the commit runs
     * asynchronously.
     */
    public final void showFragment(int index) {
        Fragment targetFragment = fragments.get(index);
        getSupportFragmentManager().beginTransaction()
                .hide(currentFragment)
                .show(targetFragment)
                .commit();
        currentFragment = targetFragment;
    }

    /**
     * A view with no mapped event, or an empty one, is not reported.
     */
    public final void reportTabClick(View view) {
        String event = tabClickEvents.get(view);
        if (!TextUtils.isEmpty(event)) {
            Analytics.report(event);
        }
    }

    /**
     * The info tab appears only when MainApplication reports the app as not verified.
     */
    public final boolean shouldShowInfoTab() {
        return !MainApplication.isVerified();
    }

    public final void showPolicyDialog() {
        // 显示弹窗
        if (policyDialog == null) {
            // Built once. ConsentManager is set active only at creation, and onActivityResult sets
            // it inactive when the permission screen returns.
            policyDialog = new PolicyDialog(this);
            policyDialog.setListener(new PolicyDialog.PolicyDialogListener() {
                @Override
                public void onConfirm() {
                    // Confirming reports key event 3 and the confirm event, calls
                    // MatrixHelper.confirm, reloads the ad policy, then goes straight to the first
                    // permission request.
                    ReportKeyEventUtils.report(String.valueOf(3), MainApplication.getContext());
                    Analytics.report("policy_dialog_confirm");
                    com.zenralix.matrix.c.m(SimChooseBottomTabActivity.this, true);
                    MatrixHelper.instance.confirm(getApplicationContext());
                    AdPolicy.getInstance().reload(null);
                    com.zenralix.matrix.c.m(MainApplication.getContext(), true);
                    //申请权限
                    requestFirstPermissions();
                }
            });
            ConsentManager.setActive(true);
        }
        policyDialog.show();
    }

    public final void requestFirstPermissions() {
        // Runs at most once while the stored flag stays set.
        if (PreferenceUtils.getBoolean(this, "first_permission_asked", false)) {
            return;
        }
        // The flag is written before the check, so a dismissed popup is never shown again. Setting
        // it also lets showAppInstallDialog proceed.
        PreferenceUtils.putBoolean(this, "first_permission_asked", true);
        if (PermissionUtils.lacksPermissions(this, firstPermissions)) {
            // The popup's action opens the permission screen with code 4097. It returns null as
            // the lambda's required result.
            ConfirmPopup dialog = new ConfirmPopup(this, null, () -> {
                ReportKeyEventUtils.report(String.valueOf(3), MainApplication.getContext());
                SimPermissionsActivity.startActivityForResult(SimChooseBottomTabActivity.this, false, 4097, firstPermissions);
                return null;
            });
            dialog.showPopup();
        } else {
            //已具备权限
            showAppInstallDialog();
        }
    }

    /**
     * Each guard returns silently: feature disabled, no is_show_rating extra,
     * RatingStarDialog.canShow false, or feedback already recorded.
     */
    public final void showRatingDialog() {
        if (!FeatureConfig.getInstance().isEnabled()) {
            return;
        }
        if (!getIntent().getBooleanExtra("is_show_rating", false)) {
            return;
        }
        if (!RatingStarDialog.canShow(getApplicationContext())) {
            return;
        }
        if ((PreferenceUtils.isFlagSet(getApplicationContext(), "is_rating_star_feedback"))) {
            return;
        }
        // The stored value starts at FIRST's value. A value with no matching ShowCounts yields
        // null, and no dialog is shown. After each show the stored value goes up by one, so the
        // next launch looks up the following count.
        int val = PreferenceUtils.getInt(getApplicationContext(), "rating_star_show_counts", RatingStarDialog.ShowCounts.FIRST.value());
        RatingStarDialog.ShowCounts counts = RatingStarDialog.ShowCounts.valueOf(val);
        int realCounts = val;
        if (counts != null) {
            DialogFragment dialogFragment = RatingStarDialog.newInstance(counts);
            dialogFragment.show(getSupportFragmentManager(), "rating_dialog");
            realCounts++;
            PreferenceUtils.putInt(getApplicationContext(), "rating_star_show_counts", realCounts);
        }

    }


    public final void applyTabStyle(View tab) {
        applyTabIconSize(tab);
    }

    /**
     * Sets the home tab's icon to px_76 when the home tab is chosen and to px_42 for any other
     * tab.
     */
    public final void applyTabIconSize(View tab) {
        if (tab.getId() == R.id.main_bottom_tab_home) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.homeTab.icon.getLayoutParams();
            params.height = getResources().getDimensionPixelSize(R.dimen.px_76);
            params.width = getResources().getDimensionPixelSize(R.dimen.px_76);
        } else {
            int size = getResources().getDimensionPixelSize(R.dimen.px_42);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.homeTab.icon.getLayoutParams();
            params.height = size;
            params.width = size;
        }
    }


    @SuppressLint("LogNotTimber")
    public final void showAppInstallDialog() {
        // Proceeds only when isPolicyAccepted returns false and the first permission request has
        // already been made.
        if (isPolicyAccepted()) {
            return;
        }
        if (!PreferenceUtils.getBoolean(this, "first_permission_asked", false)) {
            return;
        }
        //可以开始弹窗了
        this.appDialogResult = GDTAdSdk.getGDTAdManger().showOpenOrInstallAppDialog(this::onAppDialogButton);
        // The result is kept for putDialogType when a button is later clicked; 0 is only logged.
        if (this.appDialogResult == 0) {
            Log.d("MainActivity", "showOpenOrInstallAppDialog() GDTAppDialogClickListener.NO_DLG");
        }
    }

    /**
     * The dialog is created lazily and released on confirm, so each call after a confirm builds a
     * new one.
     */
    public final void showPermissionDialog(String[] permissions) {
        List<String> permissionList = new ArrayList<>();
        Collections.addAll(permissionList, permissions);
        if (permissionDialog == null) {
            permissionDialog = new PermissionDialog(this);
            permissionDialog.setCanceledOnTouchOutside(false);
            permissionDialog.setListener(new PermissionDialog.PermissionDialogListener() {
                @Override
                public void onConfirm() {
                    // The dialog is released before the permission screen opens, whichever branch
                    // follows.
                    if (permissionDialog != null) {
                        permissionDialog.dismiss();
                        permissionDialog.release();
                        permissionDialog = null;
                    }
                    // When checkPermissions returns true for these permissions, the screen gets
                    // the extra true argument, and the dialog below shows
                    // home_dialog_jump_setting_text.
                    if (PermissionsUtil.instance.checkPermissions(permissionList, SimChooseBottomTabActivity.this)) {
                        SimPermissionsActivity.startActivityForResult(SimChooseBottomTabActivity.this, false, 4098, true, secondPermissions);
                    } else {
                        SimPermissionsActivity.startActivityForResult(SimChooseBottomTabActivity.this, false, 4098, secondPermissions);
                    }
                }
            });
        }
        if (PermissionsUtil.instance.checkPermissions(permissionList, this)) {
            permissionDialog.setMessage(getResources().getString(R.string.home_dialog_jump_setting_text));
        }
        permissionDialog.show();
    }

    public void setAutoClickView(View autoClickView) {
        this.autoClickView = autoClickView;
    }

    /**
     * Returns false and shows the dialog while any second permission is missing. A caller can set
     * autoClickView first so onActivityResult replays its click after a grant.
     */
    public boolean ensurePermissions() {
        if (PermissionUtils.lacksPermissions(this, secondPermissions)) {
            showPermissionDialog(secondPermissions);
            return false;
        }
        return true;
    }

    public final void initAnalytics() {
        // An exception from the attribute call is printed so reinitialize still runs.
        try {
            com.zenralix.attribute.c.a();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MainApplication.getInstance().reinitialize();
    }
}
