/*
 * Runs the main screen, where bottom tabs switch between fragments that share one container by
 * hiding and showing them. On data init it either shows the policy guide, or shows the
 * open-or-install dialog, starts the first-run permission flow and may show a rating dialog.
 * Permission screens report back through onActivityResult, which refreshes app data once
 * permissions are granted. While the PS tab is visible and the activity is started, a
 * self-rescheduling runnable loads a "stay_home_standalone" ad. A loaded ad is shown at once if
 * the activity is resumed, otherwise it is held until the next onResume.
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zenralix.uniads.AdCallback;
import com.zenralix.uniads.AdContent;
import com.zenralix.uniads.AdLoadListener2;
import com.zenralix.uniads.AdLoader;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.mvvm.base.SimBaseActivity;
import com.zendaza.server.ctsmove.common.permission.SimPermissionsActivity;
import com.zendaza.server.ctsmove.common.permission.PermissionDialog;
import com.zendaza.server.ctsmove.common.utils.PermissionChecker;
import com.zendaza.server.ctsmove.common.utils.PermissionHelper;
import com.zendaza.server.ctsmove.common.utils.PrefsUtil;
import com.zendaza.server.ctsmove.main.GlobalApplication;
import com.zendaza.server.ctsmove.main.ads.PageAds;
import com.zendaza.server.ctsmove.main.ads.ui.SimNewsFragment;
import com.zendaza.server.ctsmove.main.databinding.SimMainChooseBottomTabActivityBinding;
import com.zendaza.server.ctsmove.main.filemanager.control.FileDataProvider;
import com.zendaza.server.ctsmove.main.home.widget.MainChooseBottomTab;
import com.zendaza.server.ctsmove.main.template.ui.ThemeCategoryCache;
import com.jalritec.module_base.utils.ReportKeyEventUtils;
import com.zendaza.server.ctsmove.main.user.SimUserFragment;
import com.zenralix.attribute.AttributionHelper;
import com.zenralix.matrix.MatrixConfig;
import com.zenralix.policy.PolicyManager;
import com.zenralix.uniads.Ad;
import com.zenralix.uniads.AdResult;
import com.zenralix.uniads.AdSdk;
import com.qq.e.comm.managers.GDTAdSdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import guide.GuideStubs;
import guide.PolicyGuideDialog;

import deviceadmin.DeviceAdminHelper;

import flavor.BuildFlavor;

import policyguide.PolicyGuide;

import rating.RatingConfig;

import analytics.Analytics;
import analytics.AnalyticsParams;

public class SimChooseBottomTabActivity extends SimBaseActivity<SimMainChooseBottomTabActivityBinding, ChooseBottomViewModel>
        implements AdCallback, AdLoadListener2<AdContent> {

    /**
     * Request codes let onActivityResult tell the first-run permission request apart from the
     * storage request started by showDialog.
     */
    private static final int REQUEST_PERMISSION_CODE = 4097;
    private static final int REQUEST_STORAGE_PERMISSION_CODE = 4098;
    /**
     * View whose click is replayed after storage permission is granted, so the action that needed
     * storage carries on.
     */
    private View mAutoClickView;
    private SimPSFragment mPSFragment;
    private Fragment mUserFragment;
    private Fragment mVideoFragment;
    private Fragment mCurrShowFragment;
    private MainChooseBottomTab mLastShowView;
    private final String[] PERMISSION_BASE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final String[] PERMISSION_MORE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION};
    private PermissionDialog permissionDialog;
    private String[] permissions = PERMISSION_BASE;
    private String[] storagePermissions = PERMISSION_BASE;
    private PolicyGuideDialog policyGuideDialog;
    /**
     * Value returned when the open-or-install dialog was requested; buildPublicParameter reads it
     * to tag analytics (1 is Install, 2 is Open, 0 means no dialog).
     */
    private int mOpenOrInstallAppResult = 0;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Loaded stay ad waiting for the activity to be resumed; it is set to null once shown or
     * recycled, so at most one is held.
     */
    private AdContent userStayAds = null;
    private boolean isResume = false;

    private boolean hasShowEnableDeviceP = false;

    /**
     * mBottomViews and mFragments are parallel lists: the tab at index i selects the fragment at
     * index i.
     */
    private final List<MainChooseBottomTab> mBottomViews = new LinkedList<>();
    private LinkedList<Fragment> mFragments = new LinkedList<>();

    /**
     * Only the video and me tabs have click events; the PS tab maps to nothing, so sendSimpleEvent
     * sends nothing for it.
     */
    private ArrayMap<View, String> mViewClickEventMap = new ArrayMap<>();

    /**
     * Any pending run is cancelled first, so calling this with false stops the ad timer. With true
     * the first run comes after a random 30 to 89 seconds; for example, random 0.5 gives 60 s, or
     * 60000 ms.
     */
    public void scheduleUserStayAds(boolean visible) {
        mHandler.removeCallbacks(userStayAdsAction);
        if (visible) {
            int initialDelay = (int) (Math.random() * 60.0 + 30.0);
            mHandler.removeCallbacks(userStayAdsAction);
            mHandler.postDelayed(userStayAdsAction, TimeUnit.SECONDS.toMillis(initialDelay));
        }
    }

    private final Runnable userStayAdsAction = new Runnable() {
        @Override
        public void run() {
            // Loads only when no unexpired ad is held and the placement is enabled; otherwise this
            // run just reschedules.
            if ((userStayAds == null || userStayAds.isExpired()) && PageAds.isEnabled("stay_home_standalone")) {
                AdLoader<AdContent> adLoader = AdSdk.getInstance().createLoader("stay_home_standalone");
                if (adLoader != null) {
                    // Only a loader that is not application-scoped is bound to this activity.
                    if(!adLoader.isApplicationScope()) {
                        adLoader.setActivity(SimChooseBottomTabActivity.this);
                    }
                    adLoader.setPreferredSize(-1, -1);
                    // Results arrive in onLoadSuccess or onLoadFailure below.
                    adLoader.setListener(SimChooseBottomTabActivity.this);
                    adLoader.load();
                }
            }

            // Always reschedules itself with a fresh random 30 to 89 second delay; removing first
            // keeps only one pending run.
            int newDelay = (int) (Math.random() * 60.0 + 30.0);
            mHandler.removeCallbacks(this);
            mHandler.postDelayed(this, TimeUnit.SECONDS.toMillis(newDelay));
        }
    };

    /**
     * First-run permission flow, gated by the "first_permission_asked" preference. After the first
     * call it only asks for device admin.
     */
    private void checkAllPermission() {
        boolean isAsked = PrefsUtil.getBooleanWithDefault(this, "first_permission_asked", false);
        if (isAsked) {
            enableDeviceAdmin();
            return;
        }

        // The flag is stored before the popup is shown, so the popup appears only once even if the
        // user leaves it without answering.
        PrefsUtil.putBoolean(this, "first_permission_asked", true);

        if (PermissionChecker.hasDeniedPermission(this, permissions)) {
                // Confirming reports key event 3 and opens the permission screen; its result comes
                // back under REQUEST_PERMISSION_CODE.
                new ConfirmPopup(this, null, () -> {
                    ReportKeyEventUtils.reportKeyEvent(String.valueOf(3), GlobalApplication.getContext());
                    SimPermissionsActivity.startActivityForResult(SimChooseBottomTabActivity.this, false, REQUEST_PERMISSION_CODE, permissions);
                    return null;
                }).showPopup();
        } else {
            // 已授权的情况
            showOpenOrInstallAppDialog();
        }
    }

    /**
     * After the helper returns true, this activity instance makes no further requests.
     */
    private void enableDeviceAdmin() {
        if (!hasShowEnableDeviceP) {
            hasShowEnableDeviceP = DeviceAdminHelper.requestEnable(getApplicationContext());
        }
    }

    /**
     * Rebuilds the tab and fragment lists from scratch. It reads the fragment fields, so the
     * fragments must already be created, as initViewObservable does before calling it.
     */
    private void initBottomViewsInner() {
        mBottomViews.clear();
        mFragments.clear();
        mViewClickEventMap.clear();
        if (showVideo()) {
            binding.tabVideo.setVisibility(View.VISIBLE);
            mBottomViews.addAll(Arrays.asList(binding.tabVideo, binding.tabPs, binding.tabMe));
            mFragments.addAll(Arrays.asList(mVideoFragment, mPSFragment, mUserFragment));
        } else {
            mBottomViews.addAll(Arrays.asList(binding.tabPs, binding.tabMe));
            mFragments.addAll(Arrays.asList(mPSFragment, mUserFragment));
            binding.tabVideo.setVisibility(View.GONE);
        }
        mViewClickEventMap.put(binding.tabVideo, "event_info_tab_click");
        mViewClickEventMap.put(binding.tabMe, "event_me_click");
    }

    /**
     * Picks the PS tab in both layouts: index 1 in [video, PS, me] and index 0 in [PS, me].
     */
    private int getFirstShowFragmentIndex() {
        if (showVideo()) {
            return 1;
        }
        return 0;
    }

    /**
     * The video tab exists only while the app is not verified.
     */
    private boolean showVideo() {
        return !GlobalApplication.isVerified();
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.sim_main_choose_bottom_tab_activity;
    }

    @Override
    public int initVariableId() {
        return 0;
    }

    @Override
    public void initData() {
        super.initData();
        // Chooses the storage-only set or the larger set with phone state and fine location.
        permissions = PermissionHelper.useBasePermissions() ? PERMISSION_BASE : PERMISSION_MORE;
        // While the policy guide is pending, the rest is skipped; the guide's onAgree later starts
        // checkAllPermission instead.
        if (isShowPolicyGuide()) {
            showPolicyGuideDialog();
            return;
        }

        showOpenOrInstallAppDialog();
        checkAllPermission();
        showRatingDialog();
        ReportKeyEventUtils.reportKeyEvent(String.valueOf(2), SimChooseBottomTabActivity.this);
    }

    @Override
    public void initViewObservable() {
        // All fragments go into the same container with only the PS fragment shown, which matches
        // the index from getFirstShowFragmentIndex.
        int index = getFirstShowFragmentIndex();
        mPSFragment = new SimPSFragment();
        mUserFragment = new SimUserFragment();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (showVideo()) {
            mVideoFragment = new SimNewsFragment();
            transaction.add(R.id.fl_ads_container, mVideoFragment).hide(mVideoFragment)
                    .add(R.id.fl_ads_container, mPSFragment).show(mPSFragment);
        } else {
            transaction.add(R.id.fl_ads_container, mPSFragment).show(mPSFragment);
        }

        // The user fragment is added hidden in both layouts, and one commit applies the whole
        // transaction.
        transaction.add(R.id.fl_ads_container, mUserFragment).hide(mUserFragment).commit();

        initBottomViewsInner();
        mLastShowView = mBottomViews.get(index);
        mLastShowView.setChecked(true);
        changeBottomBgVisibility(mLastShowView);
        // changeFragment hides mCurrShowFragment, so it must point at the fragment actually shown.
        mCurrShowFragment = mFragments.get(index);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // Policy refresh and the device admin request happen whether or not the user granted
            // the permissions.
            GuideStubs.setEnabled(false);
            PolicyManager.get().updateNow(null);
            enableDeviceAdmin();

            // If any permission is still denied, data is not reset.
            if (PermissionChecker.hasDeniedPermission(this, permissions)) {
                return;
            }

            showOpenOrInstallAppDialog();
            resetAppDataState();
            FileDataProvider.Companion.getInstance().checkLastMediaChanged();
        } else if (requestCode == REQUEST_STORAGE_PERMISSION_CODE) {
            GuideStubs.setEnabled(false);
            if (PermissionChecker.hasDeniedPermission(this, storagePermissions)) {
                return;
            }

            resetAppDataState();

            // Replays the click that was blocked by checkBasePermissionsState.
            if (mAutoClickView != null) {
                mAutoClickView.callOnClick();
            }

            FileDataProvider.Companion.getInstance().checkLastMediaChanged();
        }
    }

    private void resetAppDataState() {
       // A failed attribution reset is only printed, so reloadConfig still runs.
       try {
           AttributionHelper.reset();
       } catch (Exception e) {
           e.printStackTrace();
       }
       GlobalApplication.getInstance().reloadConfig();
    }

    @SuppressLint("LogNotTimber")
    private void showOpenOrInstallAppDialog() {
        if (isShowPolicyGuide()) {
            return;
        }

        boolean isAsked = PrefsUtil.getBooleanWithDefault(this, "first_permission_asked", false);
        if (!isAsked) {
            return;
        }

        mOpenOrInstallAppResult = GDTAdSdk.getGDTAdManger().showOpenOrInstallAppDialog(result -> {
            // Callback result 1 is logged as Confirm and 2 as Cancel; any other value is logged as
            // its number, for example "3".
            if (result == 1) {
                AnalyticsParams params = new AnalyticsParams().put("buttonType", "Confirm");
                buildPublicParameter(params);
                Analytics.sendEventWithParams("showOpenOrInstallAppDialog", params.build());
            } else if (result == 2) {
                AnalyticsParams params = new AnalyticsParams().put("buttonType", "Cancel");
                buildPublicParameter(params);
                Analytics.sendEventWithParams("showOpenOrInstallAppDialog", params.build());
            } else {
                AnalyticsParams params = new AnalyticsParams().put("buttonType", String.valueOf(result));
                buildPublicParameter(params);
                Analytics.sendEventWithParams("showOpenOrInstallAppDialog", params.build());
            }
        });
        if (mOpenOrInstallAppResult == 0) {
            Log.d("MainActivity", "showOpenOrInstallAppDialog() GDTAppDialogClickListener.NO_DLG");
        }
    }

    /**
     * Adds dialogType only for results 1 and 2; other results send the event without it.
     */
    private void buildPublicParameter(AnalyticsParams params) {
        if (mOpenOrInstallAppResult == 1) {
            params.put("dialogType", "Install");
        } else if (mOpenOrInstallAppResult == 2) {
            params.put("dialogType", "Open");
        }
    }

    private boolean isShowPolicyGuide() {
        return PolicyGuide.Companion.shouldShow(this);
    }

    @Override
    public void onAdDismiss(Ad ad) {
        // Releases any ad still held when an ad is dismissed.
        if (userStayAds != null) {
            userStayAds.recycle();
            userStayAds = null;
        }
    }

    @Override
    public void onAdShow(Ad ad) {

    }

    @Override
    public void onAdInteraction(Ad ad) {

    }

    @Override
    public void onLoadSuccess(AdResult<AdContent> result) {
        // A null result or empty content leaves the held ad unchanged.
        if (result == null || result.get() == null) {
            return;
        }

        // The previously held ad is recycled before it is replaced, so only one is kept.
        if (userStayAds != null) {
            userStayAds.recycle();
        }
        userStayAds = result.get();
        userStayAds.registerCallback(this);

        // When not resumed, the ad waits for onResume, which shows it or recycles it if expired.
        if (isResume) {
            userStayAds.show(this);
            userStayAds = null;
        }
    }

    @Override
    public void onLoadFailure() {
    }

    /**
     * Shows only when rating is enabled, the launch intent asks for it, this is the first show for
     * the version, and no feedback has been given yet.
     */
    private void showRatingDialog() {
        if (!RatingConfig.getInstance().isEnabled()) {
            return;
        }

        if (!getIntent().getBooleanExtra("is_show_rating", false)) {
            return;
        }

        if (!RatingStarDialog.isFirstShowNewVersion(getApplicationContext())) {
            return;
        }

        if (PrefsUtil.getBoolean(getApplicationContext(), "is_rating_star_feedback")) {
            return;
        }

        // The stored count picks the dialog type and is then incremented, so each launch moves to
        // the next type until valueOf returns null and no dialog is shown.
        int counts = PrefsUtil.getInt(getApplicationContext(), "rating_star_show_counts", RatingStarDialog.RatingType.FIRST.value());

        RatingStarDialog.RatingType ratingDialogType = RatingStarDialog.RatingType.valueOf(counts);
        if (ratingDialogType != null) {
            RatingStarDialog newInstance = RatingStarDialog.newInstance(ratingDialogType);
            newInstance.show(getSupportFragmentManager(), "rating_dialog");
            PrefsUtil.putInt(getApplicationContext(), "rating_star_show_counts", ++counts);
        }
    }

    private void showPolicyGuideDialog() {
        // The dialog and its listener are built once and reused on later calls; guide stubs are
        // enabled when it is created.
        if (policyGuideDialog == null) {
            policyGuideDialog = new PolicyGuideDialog(this);
            policyGuideDialog.setListener(new PolicyGuideDialog.PolicyListener() {
                @Override
                public void onAgree() {
                    ReportKeyEventUtils.reportKeyEvent(String.valueOf(3), GlobalApplication.getContext());
                    Analytics.sendEvent("policy_dialog_confirm");
                    // Acceptance is stored for both the activity context and the application
                    // context.
                    MatrixConfig.setPolicyAccepted(SimChooseBottomTabActivity.this, true);
                    PolicyGuide.Companion.markAgreed(getApplicationContext());
                    PolicyManager.get().updateNow(null);
                    MatrixConfig.setPolicyAccepted(GlobalApplication.getContext(), true);
                    // Runs after the agreement is recorded; since the first-run flag is still
                    // unset, this is where the permission popup first appears.
                    checkAllPermission();
                    if (!BuildFlavor.skipSdkInit) {
                        GlobalApplication.getInstance().initSdks();
                    }
                }
            });
            GuideStubs.setEnabled(true);
        }
        policyGuideDialog.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resumes the ad timer when no tab has been chosen yet or the PS tab is selected; onStop
        // cancels it.
        scheduleUserStayAds(mLastShowView == null || mLastShowView.getId() == R.id.tab_ps);
    }

    @Override
    protected void onStop() {
        super.onStop();
        scheduleUserStayAds(false);
    }

    @Override
    protected void onResume() {
        // Set before super.onResume so an ad loaded from here on is shown at once.
        isResume = true;
        super.onResume();
        if (userStayAds != null) {
            // A held ad is shown if still valid, otherwise recycled; the reference is cleared
            // either way.
            if (!userStayAds.isExpired()) {
                userStayAds.registerCallback(this);
                userStayAds.show(this);
            } else {
                userStayAds.recycle();
            }
            userStayAds = null;
        }
    }

    @Override
    protected void onPause() {
        isResume = false;
        super.onPause();
    }

    /**
     * The click event is sent before the type check, so any mapped view is logged. Clicking the
     * current tab does nothing more.
     */
    public void onBottomClick(View view) {
        sendSimpleEvent(view);
        if (!(view instanceof MainChooseBottomTab)) return;
        if (mLastShowView == view) return;
        changeBottomBgVisibility(view);
        mLastShowView.setChecked(false);
        mLastShowView = (MainChooseBottomTab) view;
        mLastShowView.setChecked(true);
        // The view must be in mBottomViews so that indexOf matches the fragment list.
        changeFragment(mBottomViews.indexOf(view));
        // Stay ads run only while the PS tab is selected.
        scheduleUserStayAds(view.getId() == R.id.tab_ps);
    }
    private void sendSimpleEvent(View view) {
        String eventId = mViewClickEventMap.get(view);
        if (!TextUtils.isEmpty(eventId)) {
            Analytics.sendEvent(eventId);
        }
    }
    private void changeBottomBgVisibility(View view) {
        tabSelectChanged(view);
    }

    /**
     * Only the PS tab icon is resized: 68 dp when the PS tab is selected, 24 dp when another tab
     * is.
     */
    private void tabSelectChanged(View view) {
        if (view.getId() == R.id.tab_ps) {
            // 选中 PS 标签时放大其图标
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.tabPs.iconView.getLayoutParams();
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.sim_dp_68);
            layoutParams.width = getResources().getDimensionPixelSize(R.dimen.sim_dp_68);
        } else {
            int size = getResources().getDimensionPixelSize(R.dimen.sim_dp_24);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.tabPs.iconView.getLayoutParams();
            layoutParams.height = size;
            layoutParams.width = size;
        }
    }

    /**
     * Switches by hiding and showing, so fragments keep their state and are never re-created.
     */
    private void changeFragment(int index) {
        Fragment newFragment = mFragments.get(index);
        getSupportFragmentManager().beginTransaction().hide(mCurrShowFragment).show(newFragment).commit();
        mCurrShowFragment = newFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Drops the saved fragment state so the framework does not restore old fragments next to
        // those added again in initViewObservable.
        if (savedInstanceState != null) {
            savedInstanceState.putParcelable("android:support:fragments", null);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAutoClickView = null;
        // Dialogs are dismissed and released so they do not outlive the activity.
        if (permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog.release();
            permissionDialog = null;
        }

        if (policyGuideDialog != null) {
            policyGuideDialog.dismiss();
            policyGuideDialog = null;
        }
        mViewClickEventMap.clear();

        // Also clears the shared theme category cache when this screen is destroyed.
        ThemeCategoryCache.getInstance().clear();
    }

    public void setAutoClickView(final View view) {
        mAutoClickView = view;
    }

    /**
     * Returns false and shows the storage permission dialog when storage is denied; the grant
     * result arrives under REQUEST_STORAGE_PERMISSION_CODE.
     */
    public boolean checkBasePermissionsState() {
        if (PermissionChecker.hasDeniedPermission(this, storagePermissions)) {
            showDialog(storagePermissions);
            return false;
        }
        return true;
    }

    private void showDialog(final String[] permissions) {
        final List<String> permissionList = new ArrayList<>();
        Collections.addAll(permissionList, permissions);
        // 初始化弹框
        if (permissionDialog == null) {
            permissionDialog = new PermissionDialog(this);
            permissionDialog.setCanceledOnTouchOutside(false);
            permissionDialog.setListener(new PermissionDialog.PermissionDialogListener() {
                @Override
                public void onConfirm() {
                    //释放
                    if (permissionDialog != null) {
                        permissionDialog.dismiss();
                        permissionDialog.release();
                        permissionDialog = null;
                    }
                    // A permanently denied permission launches the permission screen with the
                    // extra true flag; otherwise it launches the normal request.
                    if (PermissionHelper.Companion.isPermanentlyDenied(permissionList, SimChooseBottomTabActivity.this)) {
                        SimPermissionsActivity.startActivityForResult(SimChooseBottomTabActivity.this, false, REQUEST_STORAGE_PERMISSION_CODE, true, storagePermissions);
                    } else {
                        SimPermissionsActivity.startActivityForResult(SimChooseBottomTabActivity.this, false, REQUEST_STORAGE_PERMISSION_CODE, storagePermissions);
                    }
                }
            });
        }
        // When a permission is permanently denied, the dialog's button text is replaced before it
        // is shown.
        boolean noPermission = PermissionHelper.Companion.isPermanentlyDenied(permissionList, SimChooseBottomTabActivity.this);
        if (noPermission) {
            permissionDialog.setButtonText(getResources().getString(R.string.sim_permission_dialog_commit));
        }
        permissionDialog.show();
    }
}
