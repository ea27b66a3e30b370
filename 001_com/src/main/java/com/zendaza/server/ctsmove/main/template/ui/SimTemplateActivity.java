/*
 * Shows a template preview: it reads the template bean from the intent, fetches its ad-unlock
 * state, asks the view model for the background and draws the resulting MattingResult in the crop
 * view. A tap on the action button or a double-click on a portrait first checks storage
 * permission. It then either plays a rewarded ad or opens the album picker at once, and the picked
 * photo path goes to a single or group matting page before this page finishes. The needShowAds
 * flag decides which path a tap takes; the unlock fetch, click handlers, permission result and
 * onResume all share it. Analytics events are logged on show, click and close.
 */
package com.zendaza.server.ctsmove.main.template.ui;

import analytics.Analytics;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import ads.AdContent;
import ads.AdLoadListener2;
import ads.AdLoader;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.mvvm.base.SimBaseActivity;
import com.zendaza.server.ctsmove.common.permission.PermissionDialog;
import com.zendaza.server.ctsmove.common.permission.SimPermissionsActivity;
import com.zendaza.server.ctsmove.common.utils.ActivityNavigator;
import com.zendaza.server.ctsmove.common.utils.ClickThrottle;
import com.zendaza.server.ctsmove.common.utils.ClickUtils;
import com.zendaza.server.ctsmove.common.utils.PermissionChecker;
import com.zendaza.server.ctsmove.common.utils.PermissionHelper;
import com.zendaza.server.ctsmove.common.utils.PrefsUtil;
import com.zendaza.server.ctsmove.main.GlobalApplication;
import com.zendaza.server.ctsmove.main.ads.AdLoadManager;
import com.zendaza.server.ctsmove.main.ads.PageAds;
import com.zendaza.server.ctsmove.main.databinding.SimMainActivityTemplateBinding;
import com.zendaza.server.ctsmove.main.filemanager.control.FileDataProvider;
import com.zendaza.server.ctsmove.main.hair.ui.LoadingOverlay;
import com.zendaza.server.ctsmove.main.home.ui.SimChooseBottomTabActivity;
import com.zendaza.server.ctsmove.main.matting.model.CutEvent;
import com.zendaza.server.ctsmove.main.matting.model.ImageBean;
import com.zendaza.server.ctsmove.main.matting.model.MattingResult;
import com.zendaza.server.ctsmove.main.matting.ui.SimGroupPhotoMattingActivity;
import com.zendaza.server.ctsmove.main.matting.ui.SimMattingActivity;
import com.zendaza.server.ctsmove.main.matting.widget.CropImageView;
import com.zendaza.server.ctsmove.main.matting.widget.RectView;
import com.zendaza.server.ctsmove.main.photos.ui.SimPhotoWallActivity;
import com.zendaza.server.ctsmove.main.tools.StatisticsReporter;
import com.zenralix.attribute.AttributeHelper;
import com.zenralix.matrix.ContextUtils;
import com.zenralix.uniads.Ad;
import com.zenralix.uniads.AdResult;
import com.zenralix.uniads.AdSdk;
import com.zenralix.uniads.ClassRegistry;

import guide.TemplateDetailGuidePopup;

import logging.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import bean.ImageTemplateBean;

import template.TemplateManager;
import template.TemplateUnlock;

public class SimTemplateActivity extends SimBaseActivity<SimMainActivityTemplateBinding, TemplateViewModel> {
    /**
     * Request code for the album picker started in gotoAlbum; onActivityResult matches it to start
     * matting with the returned path.
     */
    private static final int REQUEST_CODE_PICK_BG = 99;
    /**
     * Request code for SimPermissionsActivity; its result replays the pending tap once permission
     * is granted.
     */
    private static final int REQUEST_PERMISSION_CODE = 4097;
    private static final String TAG = "TemplateActivity";
    ImageTemplateBean mTemplateBean;
    /**
     * Recycled in onDestroy through recycleAd.
     */
    Ad mUniAds;
    /**
     * Only write external storage is requested; permissions refers to this same array.
     */
    private final String[] PERMISSION_BASE = { Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final String[] permissions = PERMISSION_BASE;
    private final TemplateDetailGuidePopup templateDetailGuidingHelper = new TemplateDetailGuidePopup();
    private PermissionDialog permissionDialog;
    /**
     * Set from EXTRA_IS_GROUP_PHOTO; it picks the group matting page, group guide text, group
     * button label and a plain finish on exit.
     */
    private boolean isGroupPhoto = false;
    /**
     * Set true only when adsUnlock is 1, the page is not a group photo and the app is not
     * verified; a tap then plays the rewarded ad before opening the album.
     */
    boolean needShowAds = false;
    private String mCategoryID;
    private String mThemeType;

    /**
     * Shown while the rewarded ad loads; the load listeners, ad dismiss, onResume, onStop and
     * onDestroy all hide it.
     */
    final LoadingOverlay loadingHelper = new LoadingOverlay();

    /**
     * Wraps the picked path in an ImageBean and passes it, with the double-clicked portrait index
     * and cut type 10, to the single or group matting page. It then finishes, so this page does
     * not stay in the back stack.
     */
    private void startMatting(String path) {
        Bundle bundle = new Bundle();
        ImageBean imageBean = new ImageBean(path);
        bundle.putSerializable("photoPath", imageBean);
        bundle.putInt("CLICKED_MODEL_INDEX", clickedModelIndex);
        bundle.putInt("cut_tyep", 10);
        if (isGroupPhoto) {
            ActivityNavigator.startActivity(SimGroupPhotoMattingActivity.class, this, bundle);
        } else {
            ActivityNavigator.startActivity(SimMattingActivity.class, this, bundle);
        }

        finish();
    }

    /**
     * Opens the photo wall as a background picker with its ad turned off; the chosen path comes
     * back to onActivityResult under REQUEST_CODE_PICK_BG.
     */
    private void gotoAlbum() {
        Intent intent = new Intent(this, SimPhotoWallActivity.class);
        intent.putExtra("pickerBackground", true);
        intent.putExtra("EXTRA_IS_NEED_SHOW_AD", false);
        startActivityForResult(intent, REQUEST_CODE_PICK_BG, null);
    }
    /**
     * Fetches the template's current ads_unlock value and sets the button label, video icon and
     * needShowAds from it. Both success and error then request the background, so the preview
     * still loads when the fetch fails. Only success logs the page-show event.
     */
    private void initAdsUnlock(){
        TemplateUnlock.fetchUnlock(mTemplateBean, new TemplateUnlock.UnlockCallback() {
            @Override
            public void onUnlockFetched(Integer adsUnlock) {
                // A null value keeps the bean's ads_unlock and the default label, but the
                // background is still requested.
                if (adsUnlock != null) {
                    mTemplateBean.ads_unlock = adsUnlock;
                    // A group photo never requires the ad, whatever adsUnlock says.
                    if (isGroupPhoto) {
                        needShowAds = false;
                        binding.tvMake.setText(R.string.sim_make_group_photo);
                        binding.ivVideo.setVisibility(View.GONE);
                    } else {
                        // Example: adsUnlock 1 with an unverified app shows the video-unlock label
                        // and icon; adsUnlock 0, or 1 with a verified app, shows the normal make
                        // label.
                        if (adsUnlock == 1 && !GlobalApplication.isVerified()) {
                            needShowAds = true;
                            binding.tvMake.setText(R.string.sim_see_video_unlock);
                            binding.ivVideo.setVisibility(View.VISIBLE);
                        } else {
                            binding.tvMake.setText(R.string.sim_make_sample);
                            binding.ivVideo.setVisibility(View.GONE);
                        }
                    }

                }

                viewModel.getTemplateBackGround(mTemplateBean, true, true);
                templateShowEvent();
            }
            @Override
            public void onError() {
                viewModel.getTemplateBackGround(mTemplateBean, true, true);
            }
        });
    }
    /**
     * Loads a MattingResult into the crop view. The original bitmap becomes both origin and
     * background, and the mask becomes the foreground placed between the result's top-left and
     * bottom-right points.
     */
    private void changeBackground(MattingResult bitmapString, boolean needCheckName) {
        if (bitmapString == null) {
            return;
        }
        binding.ivFgImg.setOriginBitmap(bitmapString.orgBitmap);
        binding.ivFgImg.setBackgroundBitmap(bitmapString.orgBitmap);
        binding.ivFgImg.setForegroundBitMap(null);
        binding.ivFgImg.setGroundLayout(bitmapString.topLeftPoint, bitmapString.bottomRightPoint);
        binding.ivFgImg.setForegroundBitMap(bitmapString.maskBitmap);
        List<MattingResult.MattingLayer> layers = bitmapString.layers;
        // Each layer becomes a fixed cut, neither movable nor removable, at its own point offset
        // by the shared top-left. Only the first one, index 0, starts selected.
        if (layers != null && !layers.isEmpty()) {
            for (int index = 0; index < bitmapString.layers.size(); index++) {
                MattingResult.MattingLayer layer = bitmapString.layers.get(index);
                CropImageView.AiCutOptions opts = CropImageView.AiCutOptions.builder()
                        .setPoint(layer.point)
                        .setTopLeft(bitmapString.topLeftPoint)
                        .setRemovable(false)
                        .setMovable(false)
                        .setSelected(index == 0)
                        .setIndex(index);
                binding.ivFgImg.addAiCutResult(new CutEvent(layer.bitmap), opts);
            }
        }
        // The action button is disabled in onCreate and enabled only after a result has been drawn
        // here.
        binding.llAction.setEnabled(true);
    }

    /**
     * The first time, this shows the guide popup around the action button and records that in
     * prefs. On later visits it instead requests the standalone template-page ad, with both
     * callbacks empty.
     */
    private void checkShowGuide() {
        boolean hasShowDetailTipDialog = PrefsUtil.getBooleanWithDefault(this, "has_show_temp_guide", false);
        if (!hasShowDetailTipDialog) {
            // A zero width or height means the button is not laid out yet. Returning before the
            // pref is written lets a later result still show the guide.
            if (binding.llAction.getWidth() <= 0 || binding.llAction.getHeight() <= 0) {
                return;
            }
            PrefsUtil.putBoolean(this, "has_show_temp_guide", true);
            // The highlight is the button's on-screen bounds; for example, a button at (40, 1500)
            // sized 300x120 gives Rect(40, 1500, 340, 1620).
            int[] location = new int[2];
            binding.llAction.getLocationOnScreen(location);
            Rect rect = new Rect(location[0], location[1], location[0] + binding.llAction.getWidth(), location[1] + binding.llAction.getHeight());
            int stringResId = R.string.sim_home_guide_item;
            if (isGroupPhoto) {
                stringResId = R.string.sim_group_photo_guide_text;
            }
            templateDetailGuidingHelper.show(this, rect, getString(stringResId), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    templateDetailGuidingHelper.removeGuide();
                }
            });
        } else {
            AdLoadManager.Companion.getInstance()
                    .loadAd(this, "template_page_standalone", new AdLoadListener2<AdContent>() {
                        @Override
                        public void onLoadFailure() {
                        }

                        @Override
                        public void onLoadSuccess(AdResult<AdContent> ad) {

                        }
                    });
        }
    }
    
    /**
     * A group photo page just finishes. Otherwise the home tab activity starts in a new, cleared
     * task, so no earlier page of the app remains, and a slide transition plays.
     */
    private void exitCurrPage() {
        if (isGroupPhoto) {
            finish();
        } else {
            Context applicationContext = getApplicationContext();
            // With no application context, the page is left open.
            if (applicationContext == null) {
                return;
            }
            // back to the home page
            Intent intent = ActivityNavigator.createIntent(SimChooseBottomTabActivity.class, applicationContext);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.sim_translate_left_in, R.anim.sim_translate_right_out);
        }
    }

    /**
     * Hides the crop view and action button until the result observer shows them along with a
     * template result.
     */
    @Override
    public void initData() {
        binding.ivFgImg.setChooseTopRectViewListener(new CropImageView.ChooseTopRectViewListener() {
            @Override
            public void onChoose(RectView topRectView) {

            }
        });
        binding.ivFgImg.setVisibility(View.GONE);
        binding.llAction.setVisibility(View.GONE);
    }

    /**
     * Reads the template bean and group flag, starts the unlock fetch and the category and theme
     * extras, and finishes the page when the bean or its template URL is missing.
     */
    @Override
    public void initParam() {
        super.initParam();
        mTemplateBean = (ImageTemplateBean) getIntent().getSerializableExtra("pickerTemplate");
        isGroupPhoto = getIntent().getBooleanExtra("EXTRA_IS_GROUP_PHOTO", false);
        initAdsUnlock();
        mCategoryID = getIntent().getStringExtra("fragment_category_id");
        mThemeType = getIntent().getStringExtra("fragment_theme_type");
        if(mTemplateBean == null || TextUtils.isEmpty(mTemplateBean.template_url))finish();
    }

    /**
     * Wires the back and save actions, the action button click, and observers for the template
     * result and the loading state.
     */
    @Override
    public void initViewObservable() {
        //返回按键点击事件
        viewModel.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitCurrPage();
            }
        });
        viewModel.setOnSaveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveToLocal();
            }
        });
        binding.tvMake.setText(R.string.sim_make_sample);
        binding.llAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped, so one tap cannot start two ad loads or two
                // pickers.
                if (!ClickThrottle.isClickAllowed()) return;
                Logger.debug(TAG, "CropImageView doubleClick");
                replaceClickEvent("button");
                // Without storage permission, the dialog shows and this tap stops here;
                // onActivityResult replays the ad-or-album choice once permission comes back
                // granted.
                if (PermissionChecker.hasMissingPermission(SimTemplateActivity.this, permissions)) {
                    showDialog(permissions);
                    return;
                }
                // Statistics event "4" is sent only for button taps that pass the permission
                // check; portrait double-clicks do not send it.
                StatisticsReporter.reportEvent(String.valueOf(4), getApplicationContext());
                if (needShowAds) {
                    loadAdJumpNextPage();
                } else {
                    jumpNextPage(false);
                }
            }
        });
        viewModel.mTemplateInfoResult.observe(this, new Observer<MattingResult>() {
            @Override
            public void onChanged(MattingResult result) {
                // A null result means the background could not be produced, so the failure view
                // replaces the preview and the action button.
                if (result == null) {
                    binding.llFail.setVisibility(View.VISIBLE);
                    binding.llAction.setVisibility(View.GONE);
                    binding.ivFgImg.setVisibility(View.GONE);
                } else {
                    binding.llFail.setVisibility(View.GONE);
                    binding.llAction.setVisibility(View.VISIBLE);
                    binding.ivFgImg.setVisibility(View.VISIBLE);
                    changeBackground(result, true);
                    // Posting delays checkShowGuide until the just-shown button has been laid out
                    // and has a size to highlight.
                    binding.llAction.post(new Runnable() {
                        @Override
                        public void run() {
                            checkShowGuide();
                        }
                    });
                }
            }
        });
        viewModel.loadingEvent.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                if (loading) {
                    binding.llLoading.setVisibility(View.VISIBLE);
                } else {
                    binding.llLoading.setVisibility(View.GONE);
                }
            }

        });

    }
    /**
     * Marks the template as applied, saves it through TemplateManager and opens the album.
     * needReload becomes the new needShowAds; every caller passes false, including the
     * double-click path where needShowAds is already false, so later taps skip the ad.
     */
    final void jumpNextPage(boolean needReload) {
        needShowAds = needReload;
        mTemplateBean.applyNow = true;
        TemplateManager.getInstance().markApplied(mTemplateBean);
        TemplateManager.getInstance().save(mTemplateBean);
        gotoAlbum();
    }
    /**
     * Plays a rewarded ad when the template_enable_reward placement is enabled, and otherwise goes
     * straight to the album. The reward verify listener and RewardLoadListener share the
     * one-element rewarded array, so a verify event during playback is seen at dismiss.
     */
    public void loadAdJumpNextPage() {
        if (!PageAds.isEnabled("template_enable_reward")) {
            jumpNextPage(false);
            return;
        }
        final boolean[] rewarded = {false};
        AdLoader<AdContent> loader = AdSdk.getInstance().createLoader("template_enable_reward");
        // With no loader, nothing happens and the overlay is not shown, so the user can tap again.
        if (loader == null) {
            return;
        }
        loadingHelper.show(this);
        // The loader is bound to this activity only if it has no activity yet.
        if (!loader.isActivityBound()) {
            loader.bindActivity(this);
        }
        loader.setRewardListener(ClassRegistry.REWARD_VERIFY_EVENT, new ClassRegistry.RewardEvents() {
            @Override
            public void onRewardVerify(
                    boolean isReward, int rewardAmount, String rewardName, int errorCode, String transId) {
                if (isReward) {
                    rewarded[0] = true;
                }
            }
        });
        // Ad width is the screen width minus 32dp; for example, a 1080px screen where 32dp is 96px
        // gives 984px.
        int size = ContextUtils.getScreenWidth(this) - ContextUtils.dp2px(this, 32);
        loader.setSize(size, -1);
        loader.setLoadListener(new RewardLoadListener(this, rewarded));
        loader.load();
    }


    /**
     * Handles the permission screen and album picker results, the two flows this page starts for a
     * result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If storage permission is still missing, nothing happens. Otherwise attribution init and
        // a config reload run, the tap's original choice of ad or album is replayed, and recent
        // media changes are checked again.
        if (requestCode == REQUEST_PERMISSION_CODE) {
            if (PermissionChecker.hasMissingPermission(this, permissions)) {
                return;
            }
            // Init failures are only printed, so the replayed tap still runs.
            try {
                AttributeHelper.init();
            } catch (Exception e) {
                e.printStackTrace();
            }
            GlobalApplication.getInstance().reloadConfig();
            if (needShowAds) {
                loadAdJumpNextPage();
            } else {
                jumpNextPage(false);
            }
            FileDataProvider.Companion.getInstance().checkLastMediaChanged();
            return;
        }
        if (requestCode == REQUEST_CODE_PICK_BG) {
            // Only result code 0 together with data carries a path on to matting; any other result
            // leaves the page as it is.
            if (resultCode == 0 && data != null) {
                String path = data.getStringExtra("path");
                startMatting(path);
            }
        }
    }

    /**
     * Stays 0 until a portrait is double-clicked; button taps leave it unchanged, and startMatting
     * passes it on.
     */
    private int clickedModelIndex = 0;
    /**
     * Logs the replace-portrait click with the category name, template id, lock state ("lock" when
     * ads_unlock is 1), click source and URL; any exception is only printed.
     */
    private void replaceClickEvent(String type) {
        try {
            JSONObject params = new JSONObject();
            params.put("type", ThemeCategoryCache.getInstance().getCategoryName(mTemplateBean.category_cn));
            params.put("template_id", mTemplateBean.id);
            params.put("state", mTemplateBean.ads_unlock == 1 ? "lock" : "unlock");
            params.put("click_type", type);
            params.put("URL", mTemplateBean.template_url);
            Analytics.logEvent("event_replace_portrait_click", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back takes the same route as the back button instead of the default finish.
     */
    @Override
    public void onBackPressed() {
        exitCurrPage();
    }




    /**
     * The button stays disabled from here until changeBackground enables it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding.llAction.setEnabled(false);
    }

    /**
     * Releases the permission dialog if one exists, hides the overlay, recycles the shown ad and
     * logs the close event.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PermissionDialog dialog = this.permissionDialog;
        if (dialog != null) {
            dialog.release();
            this.permissionDialog = null;
        }
        loadingHelper.hide();
        recycleAd();
        Analytics.logEvent("event_template_page_close");
    }

    boolean isKsAd = false;
    /**
     * When isKsAd is set, it is cleared first so the unlock runs only once. The overlay is hidden,
     * the template is saved as unlocked (0), the ad label and icon are dropped, and the album
     * opens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(isKsAd){
            isKsAd =false;
            loadingHelper.hide();
            needShowAds = false;
            binding.ivVideo.setVisibility(View.GONE);
            binding.tvMake.setText(R.string.sim_make_sample);
            TemplateUnlock.setUnlock(mTemplateBean,0);
            jumpNextPage(false);
        }
    }

    /**
     * Hides the overlay when the page stops, so it is not left up when the page comes back.
     */
    @Override
    protected void onStop() {
        super.onStop();
        loadingHelper.hide();
    }

    /**
     * An exception from recycle is only printed, so onDestroy still finishes.
     */
    private void recycleAd() {
        try {
            if (mUniAds != null) {
                mUniAds.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    @Override
    public int initVariableId() {
        return 4;
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.sim_main_activity_template;
    }

    /**
     * Logs the page-show event after the unlock state is known; the unlocked key holds "lock" when
     * ads_unlock is 1.
     */
    private void templateShowEvent() {
        try {
            JSONObject params = new JSONObject();
            params.put("type", ThemeCategoryCache.getInstance().getCategoryName(mTemplateBean.category_cn));
            params.put("unlocked", mTemplateBean.ads_unlock == 1 ? "lock" : "unlock");
            params.put("template_id", mTemplateBean.id);
            params.put("URL", mTemplateBean.template_url);
            Analytics.logEvent("event_template_page_show", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets up click effects, background resizing and crop callbacks, then lets the base class
     * create the view model that these handlers use later.
     */
    @Override
    public TemplateViewModel initViewModel() {
        ClickUtils.applyClickEffect(binding.llAction, binding.backBtn);
        binding.ivFgImg.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only height changes resize the background view to the show area the view model
                // computes from both views; null params leave it unchanged.
                if (bottom != oldBottom) {
                    ViewGroup.LayoutParams layoutParams = viewModel.getShowAreaLayoutParams(binding.ivBgImg, binding.ivFgImg);
                    if (null != layoutParams) {
                        binding.ivBgImg.setLayoutParams(layoutParams);
                    }
                }
            }
        });
        binding.ivFgImg.setShowWaterMark(false);
        binding.ivFgImg.setListener(new CropImageView.CropListener() {
            @Override
            public void onSelect(RectView rectView) {

            }

            @Override
            public void onCopy(RectView rectView) {
                binding.ivFgImg.copyRectView(rectView);
            }

            @Override
            public void onDelete(RectView rectView) {
                binding.ivFgImg.deleteRectView(rectView);
            }

            // Records which portrait was double-clicked for matting, then follows the same
            // permission and ad check as the action button, without the throttle or the statistics
            // event.
            @Override
            public void onDoubleClick(RectView rectView) {
                clickedModelIndex = rectView.getModelIndex();
                Logger.debug(TAG, "CropImageView doubleClick");
                replaceClickEvent("portrait");
                if (PermissionChecker.hasMissingPermission(SimTemplateActivity.this, permissions)) {
                    showDialog(permissions);
                    return;
                }
                if (needShowAds) {
                    loadAdJumpNextPage();
                } else {
                    jumpNextPage(needShowAds);
                }
            }

            @Override
            public void onCropStart() {
            }

            @Override
            public void onCropEnd() {
            }
        });
        return super.initViewModel();
    }

    /**
     * Creates the permission dialog once and reuses it. On commit it is dismissed and released,
     * and SimPermissionsActivity starts for REQUEST_PERMISSION_CODE, with an extra true argument
     * when a rationale should be shown.
     */
    private void showDialog(String[] permissions) {
        final List<String> list = new ArrayList<>();
        Collections.addAll(list, permissions);
        if (permissionDialog == null) {
            permissionDialog = new PermissionDialog(this);
            permissionDialog.setCanceledOnTouchOutside(false);
            permissionDialog.setListener(new PermissionDialog.PermissionDialogListener() {
                @Override
                public void onCommit() {
                    if (permissionDialog != null) {
                        permissionDialog.dismiss();
                        permissionDialog.release();
                        permissionDialog = null;
                    }
                    if (PermissionHelper.INSTANCE.shouldShowRationale(list, SimTemplateActivity.this)) {
                        SimPermissionsActivity.startActivityForResult(SimTemplateActivity.this, false, REQUEST_PERMISSION_CODE, true, permissions);
                    } else {
                        SimPermissionsActivity.startActivityForResult(SimTemplateActivity.this, false, REQUEST_PERMISSION_CODE, permissions);
                    }
                }
            });
        }

        // When a rationale applies, the commit button gets its own text before the dialog shows.
        if (PermissionHelper.INSTANCE.shouldShowRationale(list, this)) {
            this.permissionDialog.setCommitText(getResources().getString(R.string.sim_permission_dialog_commit));
        }
        this.permissionDialog.show();
    }

    /**
     * Save does nothing until a template result has loaded.
     */
    private void saveToLocal() {
        if (viewModel.mTemplateInfoResult.getValue() == null) {
            return;
        }
        viewModel.saveToLocal(binding.ivFgImg);
    }



}
