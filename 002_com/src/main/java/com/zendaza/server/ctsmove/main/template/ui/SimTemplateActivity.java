/*
 * Shows one template, passed in the intent as pickerTemplate, on a crop view and leads the user to
 * pick a photo that replaces a portrait in it. Startup queries the template's ad-unlock state,
 * updates the lock UI, then asks the view model to load the template; a non-null result fills the
 * crop view and may show a one-time guide. A tap on the choose button or a double tap on a
 * portrait first checks storage permission, then runs a reward ad when rewardUnlocked is true or
 * opens the photo wall otherwise. The path picked there is handed to a matting page, and this page
 * finishes.
 */
package com.zendaza.server.ctsmove.main.template.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.lifecycle.Observer;

import app.core.MainApplication;
import com.zendaza.server.ctsmove.common.utils.ActivityNavigator;
import com.zendaza.server.ctsmove.common.utils.ClickThrottle;
import com.zendaza.server.ctsmove.common.utils.PermissionChecker;
import app.permissions.PermissionsUtil;
import com.zendaza.server.ctsmove.common.utils.PrefsUtil;
import com.zendaza.server.ctsmove.common.utils.ClickUtils;
import app.template.cache.SelectedDataBeans;
import app.template.cache.TemplateLoader;
import app.template.CategoryCache;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.mvvm.base.SimBaseActivity;
import com.zendaza.server.ctsmove.common.permission.PermissionDialog;
import com.zendaza.server.ctsmove.common.permission.SimPermissionsActivity;
import com.zendaza.server.ctsmove.main.ads.AdLoadHelper;
import com.zendaza.server.ctsmove.main.ads.AdsHelper;
import com.zendaza.server.ctsmove.main.filemanager.control.FileDataProvider;
import com.zendaza.server.ctsmove.main.hair.ui.LoadingOverlay;
import com.zendaza.server.ctsmove.main.home.ui.SimChooseBottomTabActivity;
import com.zendaza.server.ctsmove.main.matting.model.CutEvent;
import com.zendaza.server.ctsmove.main.matting.model.ImageBean;
import com.zendaza.server.ctsmove.main.matting.ui.SimGroupPhotoMattingActivity;
import com.zendaza.server.ctsmove.main.matting.ui.SimMattingActivity;
import com.zendaza.server.ctsmove.main.matting.widget.CropImageView;
import com.zendaza.server.ctsmove.main.photos.ui.SimPhotoWallActivity;
import com.zendaza.server.ctsmove.main.template.model.DataBean;
import com.jalritec.module_base.utils.ReportKeyEventUtils;
import com.zenralix.matrix.ContextUtils;
import com.zenralix.uniads.Ad;
import com.zenralix.uniads.ClassRegistry;
import com.zenralix.uniads.AdResult;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import databinding.TemplateActivityBinding;
import logging.Logger;
import analytics.Analytics;
import guide.TemplateDetailGuidePopup;
import com.zenralix.uniads.AdContent;
import com.zenralix.uniads.AdLoadListener2;
import com.zenralix.uniads.AdLoader;
import com.zendaza.server.ctsmove.main.template.model.TemplateCutResult;
import com.zendaza.server.ctsmove.main.matting.widget.RectView;
import bean.CutoutPoints;

import org.json.JSONObject;

/**
 * Fields such as template, rewardUnlocked, loadingHelper and needRefreshOnResume are public so the
 * three reward-ad classes can read and change them from their callbacks.
 */
public class SimTemplateActivity extends SimBaseActivity<TemplateActivityBinding, TemplateViewModel> {

    public final String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public PermissionDialog permissionDialog;
    public DataBean template;
    public String logTag = "TemplateActivity";
    /**
     * This is the list checked before each photo pick and again on return from the permission page
     * with request 4097.
     */
    public String[] requestPermissions = storagePermissions;
    /**
     * True means locked: a reward ad must play before picking a photo. It is set only when
     * lockState is 1 for an unverified user, and cleared after a reward, for group photos and by
     * proceedToPhotoWall.
     */
    public boolean rewardUnlocked = false;
    /**
     * Model index of the last double-tapped portrait, sent to the matting page as
     * CLICKED_MODEL_INDEX. It keeps its previous value when the choose button is used instead.
     */
    public int clickedModelIndex = 0;
    /**
     * Read from EXTRA_IS_GROUP_PHOTO. It selects group-photo matting, skips the lock and makes
     * goBack only finish.
     */
    public boolean isGroupPhoto = false;
    /*引导弹窗*/
    public final TemplateDetailGuidePopup guideHelper = new TemplateDetailGuidePopup();
    /*加载*/
    public final LoadingOverlay loadingHelper = new LoadingOverlay();
    /*激励广告实例，用于 onDestroy 时回收*/
    public Ad uniAds;
    /**
     * 从广告页返回时需刷新
     */
    public boolean needRefreshOnResume = false;
    public String categoryId;
    public String themeType;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.template_activity;
    }

    @Override
    public int initVariableId() {
        return 8388622;
    }

    public int getContentGravity() {
        return Gravity.START;
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    @Override
    public void initParam() {
        super.initParam();
        template = (DataBean) getIntent().getSerializableExtra("pickerTemplate");
        isGroupPhoto = getIntent().getBooleanExtra("EXTRA_IS_GROUP_PHOTO", false);
        // Starts the asynchronous unlock query. The view model loads the template only from its
        // callbacks, on success or on error.
        fetchUnlockState();
        categoryId = getIntent().getStringExtra("fragment_category_id");
        themeType = getIntent().getStringExtra("fragment_theme_type");
        if (template == null || TextUtils.isEmpty(template.template_url)) {
            finish();
        }
    }

    /**
     * 先查询模板是否锁定，再加载模板
     */
    public final void fetchUnlockState() {
        TemplateLoader.queryAdsUnlock(template, new TemplateLoader.TemplateLoadCallback() {
            @Override
            public void onSuccess(Integer lockState) {
                // A null lockState leaves ads_unlock and the lock UI untouched, but the template
                // still loads and the page-show event is still sent.
                if (lockState != null) {
                    template.ads_unlock = lockState;
                    if (isGroupPhoto) {
                        /*多人合影始终不遮罩*/
                        rewardUnlocked = false;
                        binding.chooseText.setText(2114781502);
                        binding.lockView.setVisibility(View.GONE);
                    } else {
                        // A reward is needed only when lockState is 1 and the app is not verified.
                        // For example, lockState 1 with isVerified() true takes the unlocked
                        // branch, and rewardUnlocked keeps its current value.
                        boolean templateAdRewardNeeded =
                                lockState == 1 && !MainApplication.isVerified();
                        if (templateAdRewardNeeded) {
                            /*需要奖励解锁*/
                            rewardUnlocked = true;
                            binding.chooseText.setText(R.string.template_ad_playback_tips);
                            binding.lockView.setVisibility(View.VISIBLE);
                        } else {
                            /*直接解锁*/
                            binding.chooseText.setText(R.string.collage_choose_photo);
                            binding.lockView.setVisibility(View.GONE);
                        }
                    }
                }

                viewModel.loadTemplate(template, true, true);

                /*打点*/
                trackPageShow();
            }

            @Override
            public void onError() {
                // On error no lock state is applied, the lock UI is left as it is and no page-show
                // event is sent, but the template still loads.
                viewModel.loadTemplate(template, true, true);
            }
        });
    }

    /**
     * 页面打点
     */
    public final void trackPageShow() {
        try {
            JSONObject eventInfo = new JSONObject();
            eventInfo.put("type", CategoryCache.getInstance().getCategoryName(template.category_cn));
            // An ads_unlock of 1 is reported as lock and any other value as unlock. Any exception
            // while building or sending the event is printed and the event is dropped.
            eventInfo.put("unlocked", template.ads_unlock == 1 ? "lock" : "unlock");
            eventInfo.put("template_id", template.id);
            eventInfo.put("URL", template.template_url);
            Analytics.trackEvent("event_template_page_show", eventInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        // The top-rect listener does nothing. The crop view and choose button stay hidden until
        // templateResult delivers a non-null result.
        binding.cropImageView.setChooseTopRectViewListener(new CropImageView.ChooseTopRectViewListener() {
            @Override
            public void onChoose(RectView modelItem) {

            }
        });
        binding.cropImageView.setVisibility(View.GONE);
        binding.chooseButton.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4097 is the request code given to SimPermissionsActivity in requestStoragePermission. If
        // any requested permission is still denied, the method returns and the pick does not
        // continue.
        if (requestCode == 4097) {
            if (PermissionChecker.hasDeniedPermission(this, requestPermissions)) {
                return;
            }
            try {
                // Errors from the attribution reset are printed so they do not stop the config
                // reload or the next step.
                com.zenralix.attribute.AttributionHelper.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
            MainApplication.getInstance().reloadConfig();
            // With permission granted, the flow resumes where the tap left off: the reward ad when
            // locked, the photo wall otherwise. The file data provider is reloaded after either
            // path starts.
            if (rewardUnlocked) {
                showRewardAd();
            } else {
                proceedToPhotoWall(false);
            }
            FileDataProvider.Companion.getInstance().reload();
        } else if (requestCode == 99 && resultCode == Activity.RESULT_CANCELED) {
            /*从相册选图返回*/
            if (data != null) {
                // Request 99 is the photo wall opened by openPhotoWallActivity. This branch acts
                // only on RESULT_CANCELED with non-null data, and takes the picked file from the
                // path extra.
                String path = data.getStringExtra("path");
                openMattingPage(path);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The choose button stays disabled until applyCutResult has filled the crop view.
        binding.chooseButton.setEnabled(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing and clearing the dialog here means any later requestStoragePermission call
        // would build a new one.
        if (permissionDialog != null) {
            permissionDialog.release();
            permissionDialog = null;
        }
        loadingHelper.hide();
        // Recycles the ad that RewardAdCallback.onAdShow stored, if there is one.
        releaseAds();

        /*打点*/
        Analytics.trackSimpleEvent("event_template_page_close");
    }

    /**
     * 奖励到账后从广告页返回：清除解锁状态并进入相册
     */
    @Override
    public void onResume() {
        super.onResume();
        // RewardGrantCallback sets this flag. It is reset first so that the unlock and photo-wall
        // steps run once per grant, even if onResume fires again.
        if (needRefreshOnResume) {
            needRefreshOnResume = false;
            loadingHelper.hide();
            rewardUnlocked = false;
            binding.lockView.setVisibility(View.GONE);
            binding.chooseText.setText(R.string.collage_choose_photo);
            /*清除解锁状态*/
            TemplateLoader.saveAdsUnlock(template, 0);
            proceedToPhotoWall(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the loader whenever the page leaves the screen, for example when an ad page or the
        // photo wall covers it.
        loadingHelper.hide();
    }

    @Override
    public void onBackPressed() {
        // Back is routed to goBack instead of the default handling.
        goBack();
    }

    @Override
    public void initViewObservable() {
        viewModel.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // The view model's confirm action saves the crop through saveCropResult, which does
        // nothing until a template result exists.
        viewModel.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCropResult();
            }
        });

        // The text starts as the unlocked hint. fetchUnlockState may replace it once the lock
        // state is known.
        binding.chooseText.setText(R.string.collage_choose_photo);
        /*直接进入*/
        binding.chooseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throttled taps are dropped before any tracking, permission check or ad request.
                if (!ClickThrottle.isClickAllowed()) {
                    return;
                }

                Logger.debug(logTag, "CropImageView doubleClick");
                trackPortraitClick("button");

                // Missing storage permission opens the permission dialog. The pick resumes in
                // onActivityResult with request 4097 rather than here.
                if (PermissionChecker.hasDeniedPermission(SimTemplateActivity.this, requestPermissions)) {
                    requestStoragePermission(requestPermissions);
                    return;
                }
                ReportKeyEventUtils.reportKeyEvent(String.valueOf(4), getApplicationContext());
                if (rewardUnlocked) {
                    showRewardAd();
                } else {
                    proceedToPhotoWall(false);
                }
            }
        });

        viewModel.templateResult.observe(this, new Observer<TemplateCutResult>() {
            @Override
            public void onChanged(TemplateCutResult templateCutResult) {
                // A null result shows the empty view and hides the crop area and the button, so no
                // pick can start from this state.
                if (templateCutResult == null) {
                    binding.emptyView.setVisibility(View.VISIBLE);
                    binding.chooseButton.setVisibility(View.GONE);
                    binding.cropImageView.setVisibility(View.GONE);
                } else {
                    binding.emptyView.setVisibility(View.GONE);
                    binding.chooseButton.setVisibility(View.VISIBLE);
                    binding.cropImageView.setVisibility(View.VISIBLE);
                    // Fills the crop view first. showGuide is then posted so it runs after the
                    // now-visible button has been laid out and has a size.
                    applyCutResult(templateCutResult, true);
                    /*创建引导*/
                    binding.chooseButton.post(() -> showGuide());
                }
            }
        });

        // 监听 loading 状态
        viewModel.loadingState.observe(this, isLoading -> {
            if (isLoading) {
                binding.loadingView.setVisibility(View.VISIBLE);
            } else {
                binding.loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads a template result into the crop view. The background is used as both origin and
     * backdrop, and the template size comes from backgroundLayer, or 0 by 0 when it is missing.
     * The foreground is set next, then one fixed portrait box per cutout item.
     */
    public final void applyCutResult(TemplateCutResult bitmaps, boolean showBackground) {
        if (bitmaps == null) {
            return;
        }


        binding.cropImageView.setOriginBitmap(bitmaps.background);
        binding.cropImageView.setBackgroundBitmap(bitmaps.background);
        binding.cropImageView.setForegroundBitMap(null);

        /*底层模版*/
        binding.cropImageView.setTemplateSize(bitmaps.backgroundLayer == null ? 0 : bitmaps.backgroundLayer.width,
                bitmaps.backgroundLayer == null ? 0 : bitmaps.backgroundLayer.height);
        binding.cropImageView.setForegroundBitMap(bitmaps.foreground);

        List<TemplateCutResult.CutResultItem> items = bitmaps.cutoutItems;
        if (items != null && !items.isEmpty()) {
            for (int i = 0; i < bitmaps.cutoutItems.size(); i++) {
                TemplateCutResult.CutResultItem item = bitmaps.cutoutItems.get(i);
                // Each item's box runs from its layer's (x, y) to (x + width, y + height). For
                // example, a layer at 40,60 sized 200 by 300 spans 40,60 to 240,360. Boxes cannot
                // be moved or removed, only index 0 starts selected, and each index matches its
                // list position.
                CropImageView.AiCutOptions options = CropImageView.AiCutOptions.create()
                        .topLeft(new CutoutPoints.CutoutPoint(item.layer.x, item.layer.y))
                        .bottomRight(new CutoutPoints.CutoutPoint(item.layer.x + item.layer.width, item.layer.y + item.layer.height))
                        .setMovable(false)
                        .setRemovable(false)
                        .setSelected(i == 0)
                        .setIndex(i);
                binding.cropImageView.addAiCutResult(new CutEvent(item.bitmap), options);
            }
        }
        // Enabling the button only here means a pick cannot start before a result has been drawn.
        // A null result returns earlier and leaves it disabled.
        binding.chooseButton.setEnabled(true);
    }

    @Override
    public TemplateViewModel initViewModel() {
        ClickUtils.applyClickEffect(binding.chooseButton, binding.backButton);
        // 监听 cropImageView 布局变化
        binding.cropImageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only a change in the bottom edge refits the container. When fitImageToCrop
                // returns null, the container keeps its current layout.
                if (bottom != oldBottom) {
                    android.view.ViewGroup.LayoutParams params = viewModel.fitImageToCrop(binding.cropContainer, binding.cropImageView);
                    if (params != null) {
                        binding.cropContainer.setLayoutParams(params);
                    }
                }
            }
        });
        binding.cropImageView.setShowWaterMark(false);
        binding.cropImageView.setListener(new CropImageView.CropListener() {
            @Override
            public void onTouchDown() {}

            @Override
            public void onTouchUp() {
            }

            @Override
            public void onDelete(RectView cropModelItem) {
               binding.cropImageView.deleteRectView(cropModelItem);
            }

            @Override
            public void onSelect(RectView cropModelItem) {
            }

            @Override
            public void onDoubleClick(RectView cropModelItem) {
                // The tapped box's model index is kept so openMattingPage can tell the matting
                // page which portrait to replace.
                clickedModelIndex = cropModelItem.getModelIndex();
                Logger.debug(logTag, "CropImageView doubleClick");
                trackPortraitClick("portrait");

                if (PermissionChecker.hasDeniedPermission(SimTemplateActivity.this, requestPermissions)) {
                    requestStoragePermission(requestPermissions);
                    return;
                }
                if (rewardUnlocked) {
                    showRewardAd();
                } else {
                    // rewardUnlocked is false on this branch, so this call matches the choose
                    // button's proceedToPhotoWall(false).
                    proceedToPhotoWall(rewardUnlocked);
                }
            }

            public void onFlipClick(RectView cropModelItem) {
                binding.cropImageView.flipModel(cropModelItem);
            }
        });
        return super.initViewModel();
    }

    public final void saveCropResult() {
        // Nothing is saved until the view model holds a template result.
        if (viewModel.templateResult.getValue() == null) {
            return;
        }

        viewModel.saveCroppedImage(binding.cropImageView);
    }

    public void showRewardAd() {
        // With the template_enable_reward switch off, the reward step is skipped and the photo
        // wall opens directly.
        if (!AdsHelper.isAdEnabled("template_enable_reward")) {
            proceedToPhotoWall(false);
            return;
        }

        // The one-element array lets the reward-verify callback and the load listener share one
        // mutable flag. RewardAdCallback reads it when the ad is dismissed.
        boolean[] rewardFlags = new boolean[]{false};
        AdLoader request = com.zenralix.uniads.AdSdk.getInstance().createLoader("template_enable_reward");
        // When createLoader returns null the tap has no visible effect: no loader shows, no ad
        // plays and the photo wall does not open.
        if (request != null) {
            /* 开始等待 广告可以播放回调 */
            loadingHelper.show(this);
            // Only loaders that are not application-scoped are given this activity.
            if (!request.isApplicationScope()) {
                request.setActivity(this);
            }
            request.putExtra(ClassRegistry.REWARD, new ClassRegistry.RewardEvents() {
                @Override
                public void onRewardVerify(boolean verified, int rewardType, String rewardName, int rewardAmount, String errorDesc) {
                    if (verified) {
                        // Only a verified reward sets the flag, and nothing clears it within this
                        // request, so a later unverified callback cannot undo it.
                        rewardFlags[0] = true;
                    }
                }
            });
            // The preferred width is the screen width less 32 dp as converted by ContextUtils.dp;
            // the height is passed as -1.
            request.setPreferredSize(ContextUtils.getScreenWidth(this) - ContextUtils.dp(this, 32), -1);
            request.setListener(new RewardAdLoadListener(this, rewardFlags));
            request.load();
        }
    }

    public final void openPhotoWallActivity() {
        // Opened with request code 99 so onActivityResult can route the picked path to
        // openMattingPage. The photo wall is told not to show an ad.
        Intent intent = new Intent(SimTemplateActivity.this, SimPhotoWallActivity.class);
        intent.putExtra("pickerBackground", true);
        intent.putExtra("EXTRA_IS_NEED_SHOW_AD", false);
        startActivityForResult(intent, 99, null);
    }

    /**
     * Stores the given lock flag, marks the template applyNow and makes it both the current and
     * the last selection before opening the photo wall. Every caller in this code passes false.
     */
    public final void proceedToPhotoWall(boolean rewardUnlocked) {
        this.rewardUnlocked = rewardUnlocked;
        template.applyNow = true;
        SelectedDataBeans.getInstance().setCurrentBean(template);
        SelectedDataBeans.getInstance().setLastBean(template);
        openPhotoWallActivity();
    }

    public final void trackPortraitClick(String type) {
        try {
            JSONObject eventInfo = new JSONObject();
            eventInfo.put("type", CategoryCache.getInstance().getCategoryName(template.category_cn));
            eventInfo.put("template_id", template.id);
            // Uses the same lock reading as trackPageShow, where ads_unlock 1 means lock. The type
            // tells whether the tap came from the button or a portrait.
            eventInfo.put("state", template.ads_unlock == 1 ? "lock" : "unlock");
            eventInfo.put("click_type", type);
            eventInfo.put("URL", template.template_url);
            Analytics.trackEvent("event_replace_portrait_click", eventInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One dialog is built lazily and reused while it exists. Its confirm action dismisses and
     * releases it, then opens SimPermissionsActivity with request 4097. It uses the overload with
     * an extra true argument when checkPermissions returns true.
     */
    public final void requestStoragePermission(String[] permissions) {
        List<String> permissionList = new ArrayList<>();
        Collections.addAll(permissionList, permissions);
        if (permissionDialog == null) {
            permissionDialog = new PermissionDialog(this);
            permissionDialog.setCanceledOnTouchOutside(false);
            permissionDialog.setListener(new PermissionDialog.PermissionDialogListener() {
                @Override
                public void onConfirm() {
                    if (permissionDialog != null) {
                        permissionDialog.dismiss();
                        permissionDialog.release();
                        permissionDialog = null;
                    }
                    if (PermissionsUtil.INSTANCE.checkPermissions(permissionList, SimTemplateActivity.this)) {
                        SimPermissionsActivity.startActivityForResult(SimTemplateActivity.this, false,
                                4097, true, permissions);
                    } else {
                        SimPermissionsActivity.startActivityForResult(SimTemplateActivity.this, false,
                                4097, permissions);
                    }
                }
            });
        }

        if (PermissionsUtil.INSTANCE.checkPermissions(permissionList, this)) {
            // The storage message is set only when checkPermissions returns true; otherwise the
            // dialog keeps whatever message it already has.
            permissionDialog.setMessage(this.getResources().getString(R.string.tip_content_update_illustration_storge_permisson));
        }

        permissionDialog.show();
    }

    public final void openMattingPage(String path) {
        Bundle bundle = new Bundle();
        // The matting page receives the picked path wrapped in an ImageBean, the double-tapped
        // model index and a cut type of 10.
        bundle.putSerializable("photoPath", new ImageBean(path));
        bundle.putInt("CLICKED_MODEL_INDEX", clickedModelIndex);
        bundle.putInt("cut_tyep", 10);
        if (isGroupPhoto) {
            ActivityNavigator.startActivity(
                    com.zendaza.server.ctsmove.main.matting.ui.SimGroupPhotoMattingActivity.class,
                    this,
                    bundle);
        } else {
            ActivityNavigator.startActivity(
                    com.zendaza.server.ctsmove.main.matting.ui.SimMattingActivity.class,
                    this,
                    bundle);
        }
        // This page finishes after starting matting, so it is no longer on the back stack beneath
        // the matting page.
        finish();
    }

    public final void showGuide() {
        // After the guide has been shown once, each later call only loads the standalone page ad,
        // and both load callbacks ignore the result.
        if (PrefsUtil.getBooleanWithDefault(this, "has_show_temp_guide", false)) {
            /*已展示过引导则加载广告*/
            AdLoadHelper.Companion.getInstance()
                    .loadAdDirect(this, "template_page_standalone", new AdLoadListener2<AdContent>() {
                        @Override
                        public void onLoadSuccess(AdResult<AdContent> result) {
                        }

                        public void onLoadFailure() {
                        }
                    });
            return;
        }

        int itemWidth = binding.chooseButton.getWidth();
        int itemHeight = binding.chooseButton.getHeight();
        // A button with no size yet skips the guide without setting the flag, so the guide can
        // appear on a later call.
        if (itemWidth <= 0 || itemHeight <= 0) {
            return;
        }
        // The flag is saved before the popup shows, so the guide appears at most once even if this
        // page is left early.
        PrefsUtil.putBoolean(this, "has_show_temp_guide", true);
        int[] location = new int[2];
        binding.chooseButton.getLocationOnScreen(location);
        Rect current = new Rect();
        // The guide targets the button's on-screen rectangle. For example, a 300 by 120 button at
        // 60,1500 gives 60,1500 to 360,1620.
        current.set(location[0], location[1], location[0] + binding.chooseButton.getWidth(), location[1] + binding.chooseButton.getHeight());
        int guideRes = isGroupPhoto ?
                R.string.collage_choose_photo_guide :
                R.string.choose_photo_guide;
        guideHelper.show(this, current, getString(guideRes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideHelper.removeGuide();
            }
        });
    }

    public final void goBack() {
        Intent intent;
        // Group photos only finish this page. Single templates restart the home tab page in a new
        // task, clearing this page and everything under it, with a fade transition.
        if (isGroupPhoto) {
            finish();
        } else {
            Context context = getApplicationContext();
            if (null == context) {
                return;
            }
            intent = ActivityNavigator.createIntent(SimChooseBottomTabActivity.class, context);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    public final void releaseAds() {
        try {
            if (uniAds != null) {
                // Recycle errors are printed and swallowed so the rest of onDestroy still runs.
                uniAds.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*供激励广告回调访问页面视图*/
    public TemplateActivityBinding getBinding() {
        return binding;
    }
}
