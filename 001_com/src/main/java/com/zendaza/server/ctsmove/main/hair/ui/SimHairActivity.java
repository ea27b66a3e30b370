/*
 * Screen that places hair styles over a photo and saves the result. initData wires the click
 * handlers and then chains view-model events: the loaded background picks the sex tab and hair
 * list, a loaded list applies its first style, and each added style is drawn and marked selected.
 * Locked styles go through an unlock dialog and an optional reward ad before unlockHair, and the
 * style is added once it is unlocked. Saving checks the storage permission, may show an ad, then
 * saves with a watermark and opens the save page. Flags, pending fields and a self-reposting
 * handler carry state across ad callbacks and lifecycle events.
 */
package com.zendaza.server.ctsmove.main.hair.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.ObjectsCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import adcore.AdContent;
import adcore.AdCallback;
import adcore.AdLoadListener2;
import adcore.AdLoader;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.flyco.animation.BounceEnter.BounceEnter;
import com.zendaza.server.ctsmove.common.flyco.animation.ZoomExit.ZoomInExit;
import com.zendaza.server.ctsmove.common.mvvm.base.SimBaseActivity;
import com.zendaza.server.ctsmove.common.permission.PermissionDialog;
import com.zendaza.server.ctsmove.common.utils.ActivityNavigator;
import com.zendaza.server.ctsmove.common.utils.PermissionHelper;
import com.zendaza.server.ctsmove.common.utils.ToastUtil;
import com.zendaza.server.ctsmove.common.utils.ClickUtils;
import com.zendaza.server.ctsmove.main.ads.PageAds;
import com.zendaza.server.ctsmove.main.databinding.SimMainHairActivityBinding;
import com.zendaza.server.ctsmove.main.save.SimPhotoSaveActivity;
import com.zenralix.uniads.c_2;
import com.zenralix.uniads.e_2;

import analytics.Analytics;
import analytics.AnalyticsParams;

import dialogs.ConfirmDialog;

import logging.Logger;

import hairmodel.HairResult;
import hairmodel.HairStyle;

import permissionlog.PermissionLogger;

import o5.p_2;

import face.FaceInfoHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("HandlerLeak")
public class SimHairActivity extends SimBaseActivity<SimMainHairActivityBinding, HairViewModel> {

    /**
     * 头发照片路径
     */
    private String hairPhotoPath;

    /**
     * 从哪个页面过来
     */
    private String fromSoucePage;

    private FaceInfoHolder.FaceInfo faceInfo;

    private ConfirmDialog mLeaveDialog;

    private HairAdapter mHairAdapter;

    /**
     * Package-visible so the reward ad listener classes in this package can hide the overlay
     * directly.
     */
    final LoadingOverlay loadingHelper = new LoadingOverlay();

    /**
     * 是否添加过头发
     */
    private boolean isFirstHairAdded;
    /**
     * Request code that onRequestPermissionsResult matches before it resumes saving.
     */
    private static final int REQUEST_ALBUM_PERMISSION = 2;

    private AlertDialog mAlbumPermissionDialog;
    private PermissionDialog mSettingPermissionDialog;

    private static final int SHOW_TOAST_MSG = 1;
    private boolean startShowToast = false;
    private final Handler handler = new ToastHandler(this);

    /**
     * Holds the activity weakly, so a delayed toast message cannot keep a closed activity alive. A
     * message that arrives after the activity has been collected is dropped.
     */
    private static class ToastHandler extends Handler {
        private final WeakReference<SimHairActivity> activityRef;

        public ToastHandler(SimHairActivity activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            SimHairActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.handlerShowToast();
        }
    }

    /**
     * Shows the wait toast and, while startShowToast stays true, posts the same message again 8000
     * ms later. The toast therefore repeats every 8 seconds until hideToast or onDestroy clears
     * the flag and removes queued messages.
     */
    private void handlerShowToast() {
        if (startShowToast) {
            AdToast.show(
                getString(R.string.sim_prepare_effect_for_you),
                getString(R.string.sim_wait_not_exit),
                getApplicationContext()
            );
            handler.sendEmptyMessageDelayed(SHOW_TOAST_MSG, 8_000L);
        }
    }

    /**
     * Clears the overlay, the repeat flag and any queued toast message together, so no toast fires
     * after the wait ends.
     */
    private void hideToast() {
        loadingHelper.hide();
        startShowToast = false;
        handler.removeMessages(SHOW_TOAST_MSG);
    }

    private void log(String s) {
        Logger.debug("tag", s);
    }

    @Override
    public void initParam() {
        super.initParam();
        Intent intent = getIntent();
        if (intent != null) {
            hairPhotoPath = intent.getStringExtra("HAIR_PHOTO_PATH");
            fromSoucePage = intent.getStringExtra("EXTRA_FROM_SOURCE_PAGE");
            faceInfo = (FaceInfoHolder.FaceInfo) intent.getSerializableExtra("FACE_INFO");
            // Without a photo path there is nothing to put hair on, so the screen is closed.
            if (TextUtils.isEmpty(hairPhotoPath)) {
                // 退出
                finish();
            }
        }
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.sim_main_hair_activity;
    }

    @Override
    public int initVariableId() {
        return 15;
    }

    @Override
    public void initData() {
        super.initData();

        ClickUtils.debounce(new View[]{binding.backBtn, binding.saveBtn});

        selectedTab(binding.femaleView);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.hairCropImageView.getLayoutParams();

        // ObjectsCompat.equals accepts a null source page, and null counts as not the camera. In
        // that case the image is placed below top_lay; only the camera source keeps the layout's
        // own position.
        if (!ObjectsCompat.equals(fromSoucePage, "SOURCE_PAGE_CAMERA")) {
            layoutParams.addRule(RelativeLayout.BELOW, R.id.top_lay);
            binding.hairCropImageView.setLayoutParams(layoutParams);
        }
        binding.femaleView.setOnClickListener(view -> {
            selectedTab(binding.femaleView);
            viewModel.getHairList("female");
        });
        binding.maleView.setOnClickListener(view -> {
            selectedTab(binding.maleView);
            viewModel.getHairList("male");
        });
        binding.saveBtn.setOnClickListener(view -> {
            checkSdcardPermission();
        });
        binding.backBtn.setOnClickListener(view -> {
            showLeaveDialog();
        });
        // Starts empty; the mHairList observer fills it.
        mHairAdapter = new HairAdapter(new ArrayList<>(), this);

        mHairAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            final HairStyle item = mHairAdapter.getItem(i);
            if (item == null) {
                return;
            }
            // A locked style opens the unlock dialog, whose play button goes through playHairAd.
            // An unlocked style goes straight to addHair, which reports back through addHairEvent.
            if (item.isLocked) {
                UnlockHairItemDialog unlockHairItemDialog = new UnlockHairItemDialog();
                unlockHairItemDialog.setCallback(new UnlockHairItemDialog.UnlockHairItemDialogCallback() {
                    @Override
                    public void onPlay() {
                        playHairAd(item, i);
                    }
                });

                unlockHairItemDialog.show(getSupportFragmentManager());
            } else {
                viewModel.addHair(item, i);
            }
        });

        binding.hairRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.hairRecycler.setAdapter(mHairAdapter);

        viewModel.mHairList.observe(this, new Observer<HairResult<List<HairStyle>>>() {
            @Override
            public void onChanged(HairResult<List<HairStyle>> listHairResult) {

                if (listHairResult.isSuccess()) {
                    mHairAdapter.setNewData(listHairResult.data);
                    // Every successful list load, including each tab switch, scrolls back to the
                    // start and applies the first style. An empty or null list adds nothing.
                    if (listHairResult.data != null && !listHairResult.data.isEmpty()) {
                        binding.hairRecycler.getLayoutManager().scrollToPosition(0);
                        viewModel.addHair(listHairResult.data.get(0), 0);
                    }
                } else {
                    ToastUtil.show(getActivity(), getString(R.string.sim_load_fail));
                }
            }
        });

        viewModel.hairImageSaveEvent.observe(this, new Observer<HairViewModel.HairImageSaveResult>() {
            @Override
            public void onChanged(HairViewModel.HairImageSaveResult imageSaveResult) {

                if (imageSaveResult.isSuccess()) {
                    Bundle data = new Bundle();
                    data.putSerializable("HAIR_PHOTO_PATH", imageSaveResult.photoPath);
                    data.putSerializable("HAIR_PHOTO_PATH_WITHOUT_WATERMARK", imageSaveResult.noWaterPath);
                    // 将头发的数据发过去
                    data.putSerializable("HAIR_DATA", mHairAdapter.getSelected());
                    ActivityNavigator.start(SimPhotoSaveActivity.class, getApplicationContext(), data);

                    AnalyticsParams builder = new AnalyticsParams();
                    // The selection can be null, so the template id is added to the event only
                    // when a style is selected.
                    HairStyle selected = mHairAdapter.getSelected();
                    if (selected != null) {
                        builder.put("hairstyle_template_id", selected.hairNamePath)
                            .build();
                    }
                    Analytics.trackWithParams("event_haristyle_photo_save_page_show", builder.build());
                    // The save page takes over, so this screen closes after starting it.
                    finish();
                } else {
                    ToastUtil.show(getActivity(), getString(R.string.sim_save_fail));
                }
            }
        });
        viewModel.addHairEvent.observe(this, new Observer<HairViewModel.AddHairResult>() {
            @Override
            public void onChanged(HairViewModel.AddHairResult addHairResult) {
                // Selection and drawing happen only here, after the view model has produced the
                // image, so the highlight changes only when a hair was actually added.
                if (addHairResult.isSuccess()) {
                    trackHairClick(addHairResult.hair);

                    mHairAdapter.setSelectedHair(addHairResult.hair);
                    mHairAdapter.notifyDataSetChanged();
                    binding.hairCropImageView.addHair(addHairResult.image);
                } else {
                    ToastUtil.show(getActivity(), getString(R.string.sim_add_fail));
                }
            }
        });

        viewModel.unlockHairEvent.observe(this, new Observer<HairViewModel.UnlockHairResult>() {
            @Override
            public void onChanged(HairViewModel.UnlockHairResult unlockHairResult) {
                // After unlocking, the row is redrawn and the style is added, which ends in the
                // addHairEvent observer.
                if (unlockHairResult.isSuccess()) {
                    mHairAdapter.notifyItemChanged(unlockHairResult.position);
                    viewModel.addHair(unlockHairResult.hair, unlockHairResult.position);
                } else {
                    ToastUtil.show(getActivity(), getString(R.string.sim_unlock_fail));
                }
            }
        });


        viewModel.loadingEvent.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    loadingHelper.show(getActivity());
                } else {
                    loadingHelper.hide();
                }
            }
        });
        viewModel.hairBgEvent.observe(this, new Observer<HairViewModel.HairBackgroundResult>() {
            @Override
            public void onChanged(HairViewModel.HairBackgroundResult hairBackgroundResult) {
                if (hairBackgroundResult.isSuccess()) {
                    if (hairBackgroundResult.bitmap != null) {
                        binding.hairCropImageView.setBackgroundBitmap(hairBackgroundResult.bitmap, hairBackgroundResult.faceRect);
                        viewModel.getHairList(hairBackgroundResult.sex);
                        // 根据照片的性别，选中对应头发列表
                        if (hairBackgroundResult.sex.equals("male")) {
                            selectedTab(binding.maleView);
                        } else {
                            selectedTab(binding.femaleView);
                        }
                    }
                } else {
                    ToastUtil.show(getApplicationContext(), getString(R.string.sim_load_fail));
                }
            }
        });

        // Starts the chain: background first, then the hair list, then the first style.
        viewModel.loadHairBackground(hairPhotoPath, faceInfo);
    }

    /**
     * When the reward placement is disabled, the style unlocks at once. Otherwise the overlay
     * stays up while the ad loads, and RewardAdLoadListener and its callbacks read the shared
     * rewarded flag to decide whether to apply the style. If no loader is returned, nothing
     * happens and the style stays locked.
     */
    private void playHairAd(final HairStyle item, final int position) {
        if (!PageAds.isEnabled("hairstyle_template_enable_reward")) {
            adPlaySuccess(item, position);
            return;
        }
        // An array rather than a boolean, so the anonymous reward listener and the listener
        // classes all write and read the same value.
        final boolean[] rewarded = {false};
        AdLoader<AdContent> builder = e_2.b().e("hairstyle_template_enable_reward");
        if (null != builder) {
            loadingHelper.show(getActivity());
            if (!builder.isBound()) {
                builder.bind(getActivity());
            }
            // 监听激励视频完成的回调
            builder.setRewardListener(c_2.c, new c_2.e_2() {
                @Override
                public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {
                    // Only a positive verification sets the flag, and nothing here resets it, so
                    // one verified reward counts for the whole attempt.
                    if (b) {
                        rewarded[0] = true;
                    }
                }
            });
            int width = com.zenralix.matrix.d_2.n(getActivity()) - com.zenralix.matrix.d_2.a(getActivity(), 32);
            builder.setSize(width, -1);
            builder.setListener(new RewardAdLoadListener(this, rewarded, item, position));
            builder.load();
        }
    }

    /**
     * Skipped once the activity is finishing. Otherwise unlockHair reports through
     * unlockHairEvent, whose observer adds the style.
     */
    final void adPlaySuccess(final HairStyle item, int position) {
        if (isFinishing()) return;
        viewModel.unlockHair(item, position);
    }


    /**
     * 第一步点击保存头发,判断是否拥有读写权限
     */
    private void checkSdcardPermission() {
        if (ContextCompat.checkSelfPermission(
            this, Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED) {
            // Already have permission, do the thing
            onSaveImpl();
        } else {
            // Without the permission, a false rationale result leads to the in-app explanation
            // dialog and the system request, while a true one leads to the dialog that opens app
            // settings.
            boolean shouldShowRequestPermissionRationale = PermissionHelper.rationale.shouldShow(
                Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                SimHairActivity.this
            );
            if (!shouldShowRequestPermissionRationale) {
                showAlbumPermissionDialog();
            } else {
                showSettingPermissionDialog(getString(R.string.sim_goto_album_permission_setting_alert));
            }
        }
    }

    /**
     * A disabled placement, a load failure, missing ad content and a show that throws all fall
     * through to saveAdPlaySuccess. When the ad does show, saving waits until it is dismissed. If
     * no loader is returned, nothing is saved.
     */
    private void onSaveImpl() {
        if (PageAds.isEnabled("watermark_save_standalone")) {
            AdLoader<AdContent> builder = e_2.b().e("watermark_save_standalone");
            if (null != builder) {
                loadingHelper.show(this);
                if (!builder.isBound()) {
                    builder.bind(this);
                }
                builder.setSize(-1, -1);
                builder.setListener(new AdLoadListener2<AdContent>() {
                    @Override
                    public void onLoadFailure() {
                        hideToast();
                        saveAdPlaySuccess();
                    }

                    @Override
                    public void onLoadSuccess(com.zenralix.uniads.b_2<AdContent> adResult) {
                        AdContent ad = adResult.get();
                        if (ad != null) {
                            ad.registerCallback(new AdCallback() {
                                @Override
                                public void onAdShow(com.zenralix.uniads.a_2 ad) {

                                }

                                @Override
                                public void onAdInteraction(com.zenralix.uniads.a_2 ad) {

                                }

                                @Override
                                public void onAdDismiss(final com.zenralix.uniads.a_2 ad) {
                                    if (ad != null) ad.recycle();
                                    saveAdPlaySuccess();
                                }

                            });

                            if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                                // Records whether ad.show returned, so an exception thrown later
                                // by runIfKsVideo does not start a second save alongside the one
                                // from onAdDismiss.
                                boolean shown = false;
                                try {
                                    ad.show(getActivity());
                                    shown = true;
                                    PageAds.INSTANCE.runIfKsVideo(ad, new v5.a_2<p_2>() {
                                        @Override
                                        public p_2 invoke() {
                                            // Tells onResume to continue the pending work when the
                                            // user comes back from this ad.
                                            isKsAd = true;
                                            return null;
                                        }
                                    });
                                } catch (Throwable ignore) {
                                    if (!shown) {
                                        saveAdPlaySuccess();
                                    }
                                }
                            }
                        } else {
                            saveAdPlaySuccess();
                        }
                    }

                });
                builder.load();
            }
        } else {
            saveAdPlaySuccess();
        }
    }

    /**
     * 广告播放完，开始保存图片
     */
    private void saveAdPlaySuccess() {
        // hideToast runs before the finishing check, so the overlay and the toast loop are cleared
        // even when no save follows.
        hideToast();
        if (isFinishing()) return;
        viewModel.saveWithWaterMark(binding.hairCropImageView, hairPhotoPath);
    }

    /**
     * Example: selectedTab(maleView) makes femaleView the other tab, which shrinks it to size 14
     * in #80000000, and enlarges maleView to size 16 in the theme color.
     */
    private void selectedTab(TextView textView) {
        TextView tab = (textView == binding.femaleView ? binding.maleView : binding.femaleView);

        tab.setTextSize(14);
        tab.setTextColor(Color.parseColor("#80000000"));
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.sim_app_theme_color));
    }


    /**
     * 显示android 相册权限申请弹窗
     */
    private void showAlbumPermissionDialog() {
        // Built once and reused while it exists. Dismissing it clears the field, so the next call
        // builds a fresh dialog.
        if (mAlbumPermissionDialog == null) {
            mAlbumPermissionDialog = new AlertDialog.Builder(this)
                .setMessage(getString(R.string.sim_apply_sdcard_permission))
                .setPositiveButton(R.string.sim_confirm, (dialog, which) -> {
                    dialog.dismiss();
                    // The answer comes back to onRequestPermissionsResult under
                    // REQUEST_ALBUM_PERMISSION.
                    ActivityCompat.requestPermissions(
                        getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_ALBUM_PERMISSION
                    );
                })
                .setNegativeButton(R.string.sim_cancel, (dialog, i) -> dialog.dismiss())
                .setOnDismissListener(dialog -> mAlbumPermissionDialog = null)
                .create();
        }
        mAlbumPermissionDialog.show();
    }

    private void showLeaveDialog() {
        if (mLeaveDialog == null) {
            // confirmed is read in the dismiss listener, so the activity finishes only after a
            // positive click and only once the dialog has closed. The negative button and other
            // dismissals keep the screen open.
            boolean[] confirmed = {false};
            mLeaveDialog = new ConfirmDialog(this);
            mLeaveDialog.setTitle(getString(R.string.sim_alert));
            mLeaveDialog.setContent(getString(R.string.sim_leave_hair_msg));
            mLeaveDialog.setPositiveListener(v -> {
                confirmed[0] = true;
                mLeaveDialog.dismiss();
                Analytics.track("event_redeem_dialog_confirm_click");
            });
            mLeaveDialog.setNegativeListener(v -> mLeaveDialog.dismiss());
            mLeaveDialog.setOnDismissListener(dialog -> {
                mLeaveDialog = null;
                if (confirmed[0]) {
                    finish();
                }
            });
        }
        // The show and its analytics event happen on every call, whether the dialog was just built
        // or already existed.
        mLeaveDialog.showAnim(new BounceEnter())
            .dismissAnim(new ZoomInExit())
            .widthScale(0.8f)
            .show();
        Analytics.track("event_redeem_dialog_show");
    }

    private void showSettingPermissionDialog(String content) {
        // Same build-once pattern as the album dialog. The message and confirm text are set only
        // when the dialog is built, so a later call with different content keeps the old text
        // while this instance lives.
        if (mSettingPermissionDialog == null) {
            mSettingPermissionDialog = new PermissionDialog(this);
            mSettingPermissionDialog.setOnSettingClickListener(new PermissionDialog.PermissionDialogListener() {
                @Override
                public void onGoSettings() {
                    if (mSettingPermissionDialog != null) {
                        mSettingPermissionDialog.dismiss();
                    }
                    // 去设置
                    startAppSettings();
                }
            });
            mSettingPermissionDialog.setOnDismissListener(dialog -> mSettingPermissionDialog = null);
            mSettingPermissionDialog.setMessage(new SpannableString(content));
            mSettingPermissionDialog.setConfirmText(getResources().getString(R.string.sim_permission_dialog_commit));
        }
        mSettingPermissionDialog.show();
    }

    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        // Opens this app's details page in system settings. If starting it fails, the error is
        // only printed and the user stays on this screen.
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录点击到某个头发上打点
     */
    private void trackHairClick(HairStyle hair) {
        log("trackHairClick:" + hair.hairNamePath);

        AnalyticsParams paramsBuilder = new AnalyticsParams();
        // state comes from the style's isLocked value at the moment it is added.
        paramsBuilder.put("hairstyle_template_id", hair.hairNamePath)
            .put("state", hair.isLocked ? "lock" : "unlock")
            .build();
        Analytics.trackWithParams("event_hairstyle_template_click", paramsBuilder.build());
    }

    @Override
    public void onBackPressed() {
        // Back press uses the same confirmation as the back button instead of closing directly.
        showLeaveDialog();
    }

    /**
     * Returns the activity itself for lambdas and anonymous classes, where this would mean the
     * inner object.
     */
    final SimHairActivity getActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Open dialogs are dismissed and the toast loop is stopped, so nothing stays attached to
        // the destroyed window or is posted afterwards.
        if (mLeaveDialog != null) {
            mLeaveDialog.dismiss();
        }
        if (null != mAlbumPermissionDialog && mAlbumPermissionDialog.isShowing()) {
            mAlbumPermissionDialog.dismiss();
        }
        if (null != mSettingPermissionDialog && mSettingPermissionDialog.isShowing()) {
            mSettingPermissionDialog.dismiss();
        }

        startShowToast = false;
        handler.removeMessages(SHOW_TOAST_MSG);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_ALBUM_PERMISSION) {
            PermissionLogger.logRequest(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // An empty result means the request was cancelled, and any denied entry also stops
            // here. Saving resumes only when every entry is granted: for example, {GRANTED} saves
            // while {GRANTED, DENIED} does nothing.
            if (grantResults == null || grantResults.length == 0) {
                return;
            }
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            onSaveImpl();
        }
    }

    /**
     * Set by the save ad's runIfKsVideo callback and consumed once by the next onResume.
     */
    boolean isKsAd = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (!isKsAd) {
            return;
        }
        isKsAd = false;
        // A stored style with a non-negative position means an unlock is pending; it runs, and the
        // pair is reset to null and -1. Otherwise the pending work is the save.
        if (mdata != null && mposition >= 0) {
            adPlaySuccess(mdata, mposition);
            mdata = null;
            mposition = -1;
        } else {
            saveAdPlaySuccess();
        }
    }

    /**
     * Pending unlock target read by onResume; a position of -1 means none is pending.
     */
    HairStyle mdata;
    int mposition = -1;

    @Override
    protected void onStart() {
        super.onStart();
        viewModel.trackPageShow();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Analytics.track("event_change_hairstyle_page_close");
        // Hiding the overlay here keeps it from being left up after the screen stops.
        loadingHelper.hide();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }
}
