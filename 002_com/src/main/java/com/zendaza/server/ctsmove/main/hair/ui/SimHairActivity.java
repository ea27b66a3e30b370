/*
 * Runs a screen where the user tries hairstyles on a photo. The photo path, source page and face
 * data come from the launching intent and are passed to the view model, which loads the
 * background, then the hair list for the detected sex; the first style is applied automatically.
 * Tapping a locked style may first require a rewarded ad before the view model unlocks and applies
 * it. Saving checks storage permission, may show an ad, then writes a watermarked image and opens
 * the save page. The pending fields, resumeFromAd, isLoading and the handler carry state between
 * ad callbacks, onResume and the repeating wait tip.
 */
package com.zendaza.server.ctsmove.main.hair.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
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
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zendaza.server.ctsmove.common.utils.ActivityNavigator;
import app.permissions.PermissionsUtil;
import app.core.MainApplication;
import com.zendaza.server.ctsmove.common.utils.ToastUtil;
import com.zendaza.server.ctsmove.common.utils.ClickUtils;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.mvvm.base.SimBaseActivity;
import com.zendaza.server.ctsmove.common.permission.PermissionDialog;
import com.zendaza.server.ctsmove.main.ads.AdsHelper;
import com.zendaza.server.ctsmove.main.camera.util.FaceDetectorUtil;
import com.zendaza.server.ctsmove.main.hair.model.Hair;
import com.zendaza.server.ctsmove.main.save.SimPhotoSaveActivity;
import com.zenralix.matrix.ContextUtils;
import com.zenralix.uniads.Ad;
import com.zenralix.uniads.ClassRegistry;
import dialog.ConfirmDialog;

import com.zendaza.server.ctsmove.common.flyco.animation.BounceEnter.BounceEnter;
import com.zendaza.server.ctsmove.common.flyco.animation.ZoomExit.ZoomInExit;
import logging.Logger;
import com.zendaza.server.ctsmove.main.databinding.SimMainHairActivityBinding;
import analytics.Analytics;
import analytics.AnalyticsParams;
import permissionlog.PermissionLogger;
import kotlin.jvm.functions.Function0;
import model.LoadResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenralix.uniads.AdCallback;
import com.zenralix.uniads.AdContent;
import com.zenralix.uniads.AdLoadListener2;
import com.zenralix.uniads.AdLoader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

/**
 * The handler is a static nested class that reaches the activity only through a weak reference,
 * which is what lets the leak warning be suppressed here.
 */
@SuppressLint("HandlerLeak")
public class SimHairActivity extends SimBaseActivity<SimMainHairActivityBinding, HairViewModel> {
    /**
     * Read from the intent in initParam; an empty value finishes the screen, otherwise it feeds
     * both loadHairBackground and saveWithWaterMark.
     */
    public String photoPath;
    /**
     * Only compared against "SOURCE_PAGE_CAMERA" in initData to decide where the hair view sits.
     */
    public String sourcePage;
    /**
     * Passed with photoPath to loadHairBackground; stays null when the intent carries no such
     * extra.
     */
    public FaceDetectorUtil.FaceInfo faceInfo;
    /**
     * Built in initData; besides listing items it remembers the applied style through setHair,
     * which the save observer reads back with getHair.
     */
    public HairListAdapter adapter;
    /**
     * Shown by both ad flows and by the view model's loading state, and hidden from several paths
     * including onStop, so show and hide calls are not paired one to one.
     */
    public final LoadingOverlay loadingHelper = new LoadingOverlay();
    /**
     * Non-null only from creation until dismissal; the dismiss listener clears it so the next back
     * press builds a fresh dialog with a fresh confirm flag.
     */
    public ConfirmDialog redeemDialog;
    /**
     * Messages posted here drive the repeating wait tip started by saveWithAd.
     */
    public final Handler handler = new SimHairActivity.ActivityHandler(this);
    /**
     * True only between saveWithAd starting an ad load and hideLoading; showWaitingTip checks it,
     * so clearing it ends the tip loop.
     */
    public boolean isLoading = false;
    /**
     * Cached while showing and cleared by its dismiss listener, so repeated save taps reuse one
     * dialog.
     */
    public AlertDialog storageRationaleDialog;

    /**
     * Same caching pattern as the rationale dialog; cleared on dismiss.
     */
    public PermissionDialog permissionDialog;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return 2114519133;
    }

    /**
     * Holding the activity weakly means a delayed message cannot keep a destroyed screen alive;
     * any message, whatever its what value, triggers one tip cycle.
     */
    public static class ActivityHandler extends Handler {
        public final WeakReference<SimHairActivity> activityRef;

        public ActivityHandler(SimHairActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            SimHairActivity activity = activityRef.get();
            // If the activity has been collected the message is dropped and the loop simply stops.
            if (activity == null) return;
            activity.showWaitingTip();
        }
    }

    /**
     * Each call shows the toast and schedules message 1 for 8000 ms later, which returns through
     * ActivityHandler to call this again; a load taking 20 s shows the tip at 0, 8 and 16 s, then
     * stops once hideLoading clears isLoading.
     */
    public final void showWaitingTip() {
        if (isLoading) {
            AdToast.show(getString(2114781541), getString(2114781644), getApplicationContext());
            handler.sendEmptyMessageDelayed(1, 8000);
        }
    }

    /**
     * Both steps matter: removing message 1 cancels the queued tip, and clearing the flag stops a
     * tip already being handled from scheduling another.
     */
    public final void hideLoading() {
        loadingHelper.hide();
        isLoading = false;
        handler.removeMessages(1);
    }

    @Override
    public void initParam() {
        // When there is no intent the fields stay null and the screen is not closed; finish only
        // requests closing, so the method still returns normally after it.
        super.initParam();
        Intent intent = getIntent();
        if (intent != null) {
            photoPath = intent.getStringExtra("HAIR_PHOTO_PATH");

            sourcePage = intent.getStringExtra("EXTRA_FROM_SOURCE_PAGE");
            faceInfo = (FaceDetectorUtil.FaceInfo) intent.getSerializableExtra("FACE_INFO");
            if (TextUtils.isEmpty(photoPath)) {
                finish();
            }
        }
    }

    @Override
    public void setContentView(View rootView) {
        super.setContentView(rootView);
    }

    @Override
    public void initData() {
        super.initData();
        ClickUtils.applyDebounce(new View[]{binding.btnBack, binding.btnSave});
        // Female is the default tab; the background observer switches to the male tab when the
        // detected sex is "male".
        highlightTab(binding.tvFemale);
        // The cast holds only while hairView is a child of a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.hairView.getLayoutParams();
        // 判断来源页是否为拍照页
        boolean fromCamera = ObjectsCompat.equals(sourcePage, "SOURCE_PAGE_CAMERA");
        //根据来源页修改图片位置
        if (!fromCamera) {
            params.addRule(RelativeLayout.BELOW, R.id.tool_bar_rl);
            binding.hairView.setLayoutParams(params);
        }


        // Each tab click reloads the list for that sex; the list observer then applies the first
        // item, so switching tabs replaces the current style.
        binding.tvFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightTab(binding.tvFemale);
                viewModel.getHairList("female");
            }
        });
        binding.tvMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightTab(binding.tvMale);
                viewModel.getHairList("male");
            }
        });

        // Saving never starts directly; checkStoragePermission reaches saveWithAd only when write
        // permission is granted.
        binding.btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkStoragePermission();
            }
        });
        // Same path as the system back key: the confirmation dialog decides whether the screen
        // closes.
        binding.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRedeemDialog();
            }
        });
        // Starts empty; items arrive through hairListLiveData.
        adapter = new HairListAdapter(new ArrayList<Hair>(), this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, final int position) {
                // The null check guards against a position with no item.
                final Hair hair = (Hair) adapter.getItem(position);
                if (hair == null) {
                    return;
                }
                // A locked item needs confirmation in the unlock dialog and then the reward flow
                // (verified users skip the lock); an unlocked one is applied directly.
                if (hair.isLocked && !MainApplication.isVerified()) {
                    UnlockHairItemDialog unlockHairItemDialog = new UnlockHairItemDialog();
                    unlockHairItemDialog.setListener(new UnlockHairItemDialog.UnlockHairListener() {
                        @Override
                        public void onConfirm() {
                            selectHairWithReward(hair, position);
                        }
                    });
                    unlockHairItemDialog.showDialog(getSupportFragmentManager());
                } else {
                    // The result comes back through addHairLiveData, which updates the adapter and
                    // draws the style.
                    viewModel.addHair(hair, position);
                }
            }
        });
        // Horizontal strip of style thumbnails.
        binding.rvHair.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.rvHair.setAdapter(adapter);
        // On success the list is replaced and item 0 applied; for five styles it scrolls to 0 and
        // calls addHair(first, 0). Null or empty data clears the strip and applies nothing; a
        // failure only shows a toast.
        viewModel.hairListLiveData.observe(this, new androidx.lifecycle.Observer<LoadResult<List<Hair>>>() {
            @Override
            public void onChanged(LoadResult<List<Hair>> listResource) {
                if (listResource.isSuccess()) {
                    adapter.setNewData(listResource.data);
                    if (listResource.data != null && !listResource.data.isEmpty()) {
                        binding.rvHair.getLayoutManager().scrollToPosition(0);
                        viewModel.addHair(listResource.data.get(0), 0);
                    }
                } else {
                    // 显示错误信息
                    ToastUtil.show(SimHairActivity.this, getString(2114781500));
                }
            }
        });
        // On success the save page receives the watermarked image (data), the image without
        // watermark (path) and the applied style, an event with the template id is logged when a
        // style exists, and this screen finishes.
        viewModel.saveResultLiveData.observe(this, new androidx.lifecycle.Observer<HairViewModel.SaveResult>() {
            @Override
            public void onChanged(HairViewModel.SaveResult saveResult) {
                if (saveResult.isSuccess()) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("HAIR_PHOTO_PATH", saveResult.data);
                    bundle.putSerializable("HAIR_PHOTO_PATH_WITHOUT_WATERMARK", saveResult.path);
                    bundle.putSerializable("HAIR_DATA", adapter.getHair());
                    ActivityNavigator.startActivity(SimPhotoSaveActivity.class, getApplicationContext(), bundle);

                    AnalyticsParams params = new AnalyticsParams();
                    Hair hair = adapter.getHair();
                    if (hair != null) {
                        params.put("hairstyle_template_id",hair.hairNamePath).build();
                    }
                    Analytics.logEvent("event_haristyle_photo_save_page_show", params.build());
                    finish();
                } else {
                    ToastUtil.show(SimHairActivity.this, getString(2114781554));
                }
            }
        });
        // On success the click is tracked, the adapter records the style and rebinds every row so
        // only the new one looks selected, and the hair is drawn on the photo.
        viewModel.addHairLiveData.observe(this, new androidx.lifecycle.Observer<HairViewModel.AddHairResult>() {
            @Override
            public void onChanged(HairViewModel.AddHairResult addHairResult) {
                if (addHairResult.isSuccess()) {
                    trackHairClick(addHairResult.hair);
                    adapter.setHair(addHairResult.hair);
                    adapter.notifyDataSetChanged();
                    binding.hairView.addHair(addHairResult.data);
                } else {
                    // 显示错误信息
                    ToastUtil.show(SimHairActivity.this, getString(2114781277));
                }
            }
        });
        // Here data is the item position: that row is refreshed to drop its lock, then the
        // unlocked style is applied at the same position through addHair.
        viewModel.unlockLiveData.observe(this, new androidx.lifecycle.Observer<HairViewModel.UnlockResult>() {
            @Override
            public void onChanged(HairViewModel.UnlockResult unlockResult) {
                if (unlockResult.isSuccess()) {
                    adapter.notifyItemChanged(unlockResult.data);
                    viewModel.addHair(unlockResult.unlockedHair, unlockResult.data);
                } else {
                    // 显示错误信息
                    ToastUtil.show(SimHairActivity.this, getString(2114781614));
                }
            }
        });
        // Mirrors the view model's loading state on the overlay only; it does not touch isLoading
        // or the wait tip.
        viewModel.isLoading.observe(this, new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoading) {
                if (isLoading) {
                    loadingHelper.show(SimHairActivity.this);
                } else {
                    loadingHelper.hide();
                }
            }
        });
        // A successful result with a bitmap sets the background with the face rect, loads the list
        // for the detected sex and highlights the matching tab; any sex other than "male" selects
        // female. Success without a bitmap does nothing.
        viewModel.backgroundLiveData.observe(this, new androidx.lifecycle.Observer<HairViewModel.BackgroundResult>() {
            @Override
            public void onChanged(HairViewModel.BackgroundResult backgroundResult) {
                if (backgroundResult.isSuccess()) {
                    if (backgroundResult.data != null) {
                        binding.hairView.setBackgroundBitmap(backgroundResult.data,
                                backgroundResult.rect);
                        viewModel.getHairList(backgroundResult.sex);
                        if (backgroundResult.sex.equals("male")) {
                            highlightTab(binding.tvMale);
                        } else {
                            highlightTab(binding.tvFemale);
                        }
                    }
                } else {
                    // 显示错误信息
                    ToastUtil.show(getApplicationContext(), getString(2114781500));
                }
            }
        });
        // Starts the chain: background, then hair list, then first style applied.
        viewModel.loadHairBackground(photoPath, faceInfo);
    }

    /**
     * Returns this, so it is never null; the ad code uses it from inside anonymous classes.
     */
    private SimHairActivity getActivity() {
        return this;
    }

    /**
     * Each call logs a show event, even when it reuses a dialog already built; the screen closes
     * only after the positive button, while the negative button or other dismissals keep it open.
     */
    public final void showRedeemDialog(){
        if (redeemDialog == null) {
            // A one-element array gives the anonymous listeners a shared, mutable flag, since they
            // can capture only effectively final locals.
            final boolean[] isConfirmed = {false};

            redeemDialog = new ConfirmDialog(this);
            redeemDialog.setTitle(getString(2114781280));
            redeemDialog.setContent(getString(2114781499));
            redeemDialog.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isConfirmed[0] = true;
                    redeemDialog.dismiss();
                    Analytics.logEvent("event_redeem_dialog_confirm_click");
                }
            });
            redeemDialog.setNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    redeemDialog.dismiss();
                }
            });
            redeemDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Runs after either button's dismiss, so finishing depends solely on the flag
                    // set by the positive button.
                    redeemDialog = null;
                    if (isConfirmed[0]){
                        finish();
                    }
                }
            });
        }
        redeemDialog
                .showAnim(new BounceEnter())
                .dismissAnim(new ZoomInExit())
                .widthScale(0.8f)
                .show();
        Analytics.logEvent("event_redeem_dialog_show");
    }

    /**
     * The back key never leaves directly; it always goes through the confirmation dialog.
     */
    @Override
    public void onBackPressed() {
        showRedeemDialog();
    }

    /**
     * Any tab other than tvFemale is treated as the male tab, so the opposite one is dimmed; the
     * active tab gets 16 sp and the resource colour, the inactive one 14 sp in translucent black.
     */
    public final void highlightTab(TextView tab) {
        TextView inActiveTab = null;
        if (tab == binding.tvFemale) {
            inActiveTab = binding.tvMale;
        } else {
            inActiveTab = binding.tvFemale;
        }
        inActiveTab.setTextSize(14);
        inActiveTab.setTextColor(Color.parseColor("#80000000"));
        tab.setTextSize(16);
        tab.setTextColor(getResources().getColor(2114256910));
    }

    @Override
    public int initVariableId() {
        return 8388622;
    }

    /**
     * Three outcomes: granted goes straight to saveWithAd; otherwise the result of
     * PermissionsUtil.checkPermissions chooses between the rationale dialog, which can request the
     * permission, and the dialog that sends the user to settings.
     */
    public final void checkStoragePermission() {
        // 检查权限状态
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            saveWithAd();
        } else if (!PermissionsUtil.INSTANCE
                .checkPermissions(
                        Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        this)) {
            showStorageRationale();
        } else {
            // 引导用户去设置中手动打开
            showPermissionDialog(getString(2114781378));
        }
    }

    /**
     * The positive button requests the permission with code 2, the only code
     * onRequestPermissionsResult acts on.
     */
    public final void showStorageRationale() {
        if (storageRationaleDialog == null) {
            storageRationaleDialog = new AlertDialog.Builder(this)
                    .setMessage(getString(2114781289))
                    .setPositiveButton(2114781317, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            ActivityCompat.requestPermissions(SimHairActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    })
                    .setNegativeButton(2114781306, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            // Cleared so a later call builds a new dialog instead of showing a
                            // dismissed one.
                            storageRationaleDialog = null;
                        }
                    }).create();
        }

        storageRationaleDialog.show();

    }

    /**
     * Reached from every branch of the save flow, ad or not; the loading state and tip loop end
     * first, and a finishing screen skips the save, whose result arrives through
     * saveResultLiveData.
     */
    public final void proceedToSave() {
        hideLoading();
        if (isFinishing()) return;
        viewModel.saveWithWaterMark(binding.hairView, photoPath);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Open dialogs are dismissed so none stays attached to the destroyed window.
        if (redeemDialog != null) {
            redeemDialog.dismiss();
        }
        if (storageRationaleDialog != null && storageRationaleDialog.isShowing()) {
            storageRationaleDialog.dismiss();
        }

        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }

        // Stops the wait tip loop in case an ad load was still pending.
        isLoading = false;
        handler.removeMessages(1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Logs the request, then ignores a cancelled request (empty results) or any denial; only
        // when every result is granted does saving continue through saveWithAd.
        if (requestCode == 2) {
            PermissionLogger.logRequest(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // 请求被取消时结果为空
            if (grantResults == null || grantResults.length == 0) {
                return;
            }
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            saveWithAd();
        }

    }

    // 等待重编辑的数据
    public Hair pendingHair;
    /**
     * -1 means no item is waiting; onResume requires a value of at least 0.
     */
    public int pendingPosition = -1;
    /**
     * Set from the invokeIfKsVideo callbacks and consumed once in onResume, which then either
     * finishes an unlock or continues a save.
     */
    public boolean resumeFromAd = false;
    /**
     * Reward flag of the pending item; onResume unlocks it only when the flag is set.
     */
    public boolean[] pendingReward;

    /**
     * The unlock result arrives through unlockLiveData, which refreshes the row and applies the
     * style.
     */
    public final void selectHair(final Hair hair, int position) {
        if (isFinishing()) return;
        viewModel.unlockHair(hair, position);
    }

    /**
     * With the reward switch off the style unlocks at once. With it on, the item is unlocked only
     * when the ad reports a verified reward and then closes; a load failure or a failed show hides
     * the loading and leaves the item locked, and a successful load with no content unlocks
     * without an ad.
     */
    public final void selectHairWithReward(final Hair hair, int position) {
        //拉取是否有广告位开关
        boolean hairstyleTemplateEnableReward = AdsHelper.isAdEnabled("hairstyle_template_enable_reward");
        if (hairstyleTemplateEnableReward) {
            // Shared by the reward callback, the dismiss callback and pendingReward, so any of
            // them sees the verified flag.
            final boolean[] show = {false};
            AdLoader adRequest = com.zenralix.uniads.AdSdk.getInstance().createLoader("hairstyle_template_enable_reward");
            if (adRequest != null) {
                loadingHelper.show(this);
                if (!adRequest.isApplicationScope()) {
                    adRequest.setActivity(this);
                }
                adRequest.putExtra(ClassRegistry.REWARD, new ClassRegistry.RewardEvents() {
                    @Override
                    public void onRewardVerify(boolean verified, int rewardType, String rewardName, int rewardAmount, String errorDesc) {
                        if (verified) {
                            show[0] = true;
                        }
                    }
                });
                // Width is the screen width less ContextUtils.dp(activity, 32); the height
                // argument is -1.
                adRequest.setPreferredSize(ContextUtils.getScreenWidth(getActivity()) - ContextUtils.dp(getActivity(), 32), -1);
                adRequest.setListener(new AdLoadListener2<AdContent>() {
                    @Override
                    public void onLoadSuccess(com.zenralix.uniads.AdResult<AdContent> result) {
                        AdContent adInterstitial = result.get();
                        if (adInterstitial != null) {
                            adInterstitial.registerCallback(new AdCallback() {
                                @Override
                                public void onAdDismiss(Ad uniAds) {
                                    loadingHelper.hide();
                                    if (show[0]) {
                                        selectHair(hair, position);
                                    }
                                    if (uniAds != null) {
                                        uniAds.recycle();
                                    }
                                }

                                @Override
                                public void onAdShow(Ad uniAds) {
                                }

                                @Override
                                public void onAdInteraction(Ad uniAds) {
                                }
                            });
                            // The ad is shown only to a live activity; an error while showing hides
                            // the loading indicator and leaves the item locked.
                            if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                                try {
                                    adInterstitial.show(getActivity());
                                    // When AdsHelper runs this callback, the item, its position
                                    // and the shared reward flag are stored so onResume can finish
                                    // the unlock after returning from the ad.
                                    AdsHelper.INSTANCE.invokeIfKsVideo(adInterstitial, new Function0<Unit>() {
                                        @Override
                                        public Unit invoke() {
                                            resumeFromAd = true;
                                            pendingHair = hair;
                                            pendingPosition = position;
                                            pendingReward = show;
                                            return null;
                                        }
                                    });
                                } catch (Throwable ignored) {
                                    loadingHelper.hide();
                                }
                            }
                        } else {
                            selectHair(hair, position);
                        }
                    }

                    @Override
                    public void onLoadFailure() {
                        loadingHelper.hide();
                    }
                });
                adRequest.load();
            }
        } else {
            selectHair(hair, position);
        }
    }

    /**
     * With the save ad switch off the image is saved at once; otherwise the save still goes ahead
     * after the ad closes, when no content loads, when the load fails or when showing throws.
     */
    public final void saveWithAd() {
        // 1. 检查广告开关
        boolean enabled = AdsHelper.isAdEnabled("watermark_save_standalone");
        if (enabled) {
            AdLoader adRequest = com.zenralix.uniads.AdSdk.getInstance().createLoader("watermark_save_standalone");
            // 2. 判断adRequest合法
            if (adRequest != null) {
                loadingHelper.show(this);
                // Starts the tip loop that hideLoading ends.
                isLoading = true;
                showWaitingTip();
                    if (!adRequest.isApplicationScope()) {
                        adRequest.setActivity(this);
                    }
                    // Unlike the reward loader, no preferred width or height is given.
                    adRequest.setPreferredSize(-1, -1);
                    adRequest.setListener(new AdLoadListener2<AdContent>() {
                        @Override
                        public void onLoadSuccess(com.zenralix.uniads.AdResult<AdContent> result) {
                            AdContent adInterstitial = result.get();
                            if (adInterstitial != null) {
                                adInterstitial.registerCallback(new AdCallback() {
                                    @Override
                                    public void onAdDismiss(Ad uniAds) {
                                        if (uniAds != null) {
                                            uniAds.recycle();
                                        }
                                        proceedToSave();
                                    }

                                    @Override
                                    public void onAdShow(Ad uniAds) {
                                    }

                                    @Override
                                    public void onAdInteraction(Ad uniAds) {
                                    }
                                });

                                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                                    try {
                                        adInterstitial.show(getActivity());
                                        AdsHelper.INSTANCE.invokeIfKsVideo(adInterstitial, new Function0<Unit>() {
                                            @Override
                                            public Unit invoke() {
                                                // Only the flag is set here; with no pending hair,
                                                // onResume treats the return as the save path and
                                                // calls proceedToSave.
                                                resumeFromAd = true;
                                                return null;
                                            }
                                        });
                                    } catch (Throwable ignored) {
                                        proceedToSave();
                                    }
                                }
                            } else {
                                proceedToSave();
                            }
                        }

                        @Override
                        public void onLoadFailure() {
                            hideLoading();
                            // 失败先保存
                            proceedToSave();
                        }
                    });
                    adRequest.load();
            }
        } else {
            proceedToSave();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including returning from an ad or from settings.
        viewModel.trackPageShow();
    }


    @Override
    public void onResume() {
        super.onResume();
        // 检查是否从广告返回
        if (resumeFromAd) {
            resumeFromAd = false;
            // 恢复等待重编辑的数据
            if (pendingHair != null && pendingPosition >= 0) {
                if (pendingReward != null && pendingReward[0]) {
                    selectHair(pendingHair, pendingPosition);
                }
                pendingHair = null;
                pendingPosition = -1;
                pendingReward = null;
            } else {
                // 广告返回后也要继续保存流程
                proceedToSave();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Logged on every stop, including while an ad or settings page covers this screen; the
        // overlay is hidden too.
        Analytics.logEvent("event_change_hairstyle_page_close");
        loadingHelper.hide();
    }

    /**
     * The message and button text are set only when the dialog is created, so a call made while it
     * is open keeps the earlier text.
     */
    public final void showPermissionDialog(String message) {
        if (permissionDialog == null) {
            permissionDialog = new PermissionDialog(this);
            permissionDialog.setListener(new PermissionDialog.PermissionDialogListener() {
                @Override
                public void onConfirm() {
                    if (permissionDialog != null) {
                        permissionDialog.dismiss();
                    }
                    // The settings page opens only after the dialog is dismissed.
                    openAppSettings();
                }
            });
            permissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    permissionDialog = null;
                }
            });

            permissionDialog.setMessage(new SpannableString(message));
            permissionDialog.setButtonText(getResources().getString(2114781529));
        }

        permissionDialog.show();
    }

    /**
     * Opens this app's details page in system settings; if starting it fails, the error is printed
     * rather than crashing the screen.
     */
    public final void openAppSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs the template id and its lock state as it stands when the style is applied.
     */
    public final void trackHairClick(Hair hair) {
        logDebug("trackHairClick:" + hair.hairNamePath);
        AnalyticsParams params = new AnalyticsParams();
        params.put("hairstyle_template_id", hair.hairNamePath)
                .put("state", hair.isLocked ? "lock": "unlock")
                .build();
        Analytics.logEvent("event_hairstyle_template_click", params.build());
    }

    /**
     * All debug output uses the fixed tag "tag".
     */
    public final void logDebug(String text){
        Logger.debug("tag", text);
    }

}
