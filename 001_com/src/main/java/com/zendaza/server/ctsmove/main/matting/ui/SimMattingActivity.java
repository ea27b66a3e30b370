/*
 * Lets the user place a person cut out of a picked photo onto a template or plain background, then
 * edit, resize and save the result. At startup, matting of the incoming image and loading of the
 * template run side by side. An `ACTION_INIT` cut result and a finished template result can arrive
 * in either order: whichever comes first is parked (`mAiCutResult` or `templateModel`) and the
 * later one calls `initRender`. The `action` field carries `ACTION_ADD` or `ACTION_REPLACE`
 * through a photo-wall round trip, and the matting observer branches on the action echoed back in
 * the result. The beauty panel edits the top layer from its unedited bitmap and keeps a
 * `tempMapDatas` snapshot so Back can restore it. Saving first asks for storage permission and may
 * show an ad, then saves through the view model.
 */
package com.zendaza.server.ctsmove.main.matting.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.util.ObjectsCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import analytics.Analytics;
import analytics.AnalyticsParams;

import app.background.SwitchBackgroundFragment;

import com.zenralix.uniads.AdCallback;
import com.zenralix.uniads.AdContent;
import com.zenralix.uniads.AdLoadListener2;
import com.zenralix.uniads.AdLoader;
import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.flyco.animation.BounceEnter.BounceEnter;
import com.zendaza.server.ctsmove.common.flyco.animation.ZoomExit.ZoomInExit;
import com.zendaza.server.ctsmove.common.mvvm.base.SimBaseActivity;
import com.zendaza.server.ctsmove.common.permission.SimOneKeyApplyPermissionActivity;
import com.zendaza.server.ctsmove.common.utils.ActivityNavigator;
import com.zendaza.server.ctsmove.common.utils.ActivityUtil;
import com.zendaza.server.ctsmove.common.utils.BitmapUtils;
import com.zendaza.server.ctsmove.common.utils.ClickUtils;
import com.zendaza.server.ctsmove.common.utils.DataHolder;
import com.zendaza.server.ctsmove.common.utils.EventBusUtil;
import com.zendaza.server.ctsmove.common.utils.PrefsUtil;
import com.zendaza.server.ctsmove.common.utils.ToastUtil;
import com.zendaza.server.ctsmove.main.ads.PageAds;
import com.zendaza.server.ctsmove.main.databinding.SimMainActivityMattingV2Binding;
import com.zendaza.server.ctsmove.main.guide.MattingGuideDialog;
import com.zendaza.server.ctsmove.main.hair.ui.LoadingOverlay;
import com.zendaza.server.ctsmove.main.home.ui.SimChooseBottomTabActivity;
import com.zendaza.server.ctsmove.main.matting.model.CutEvent;
import com.zendaza.server.ctsmove.main.matting.model.ImageBean;
import com.zendaza.server.ctsmove.main.matting.model.ImageEditState;
import com.zendaza.server.ctsmove.main.matting.widget.CropImageView;
import com.zendaza.server.ctsmove.main.matting.widget.RectView;
import com.zendaza.server.ctsmove.main.matting.widget.SwitchBackgroundBottomLayout;
import com.zendaza.server.ctsmove.main.photos.ui.SimPhotoWallActivity;
import com.zendaza.server.ctsmove.main.save.SimPhotoSaveActivity;
import com.zendaza.server.ctsmove.main.template.ui.ThemeCategoryCache;
import com.zendaza.server.ctsmove.main.template.ui.TemplateViewModel;
import com.bumptech.glide.Glide;
import com.zenralix.uniads.AdSdk;
import com.zenralix.uniads.AdResult;
import dialog.ConfirmDialog;

import event.FinishEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import bean.CutoutPoints;
import com.zendaza.server.ctsmove.main.template.model.DataBean;
import com.zendaza.server.ctsmove.main.template.model.TemplateCutResult;
import com.zendaza.server.ctsmove.main.template.model.TemplateLayoutBean;

import task.BackgroundTask;

import app.template.cache.SelectedDataBeans;

/**
 * Depends on the `binding` and `viewModel` fields of the base activity, which `initData` uses
 * throughout.
 */
public class SimMattingActivity extends SimBaseActivity<SimMainActivityMattingV2Binding, MattingV2ViewModel> {
    /**
     * Request code used by `gotoAlbum` and checked again in `onActivityResult`.
     */
    private static final int REQUEST_CODE_PICK_BG = 99;

    /**
     * Read from the launching intent. In `initRender`, the cutout slot whose index equals this
     * value gets the user's own cut result; with -1 no index matches, so every slot gets the
     * template's own bitmap.
     */
    private int clickedModelIndex = -1;//点击的模板index
    /**
     * Read from the launching intent (default 10) and passed unchanged to every
     * `viewModel.startMatting` call.
     */
    private int cutType = 10;//需要抠出的人像部位类型

    /**
     * Snapshot of the per-layer edit states, taken when the beauty panel opens or is confirmed and
     * restored by `RemoveStatus` on Back. `HashMap.clone` is shallow, but the seek-bar listeners
     * put new `ImageEditState` objects rather than changing existing ones, so the snapshot keeps
     * the old states.
     */
    public HashMap<RectView, ImageEditState> tempMapDatas = new HashMap<>();

    /**
     * Set by `gotoAlbum` before the picker opens and read in `onActivityResult`, so the matting
     * started for the picked image reports the same action back to the `mOriginMattingResult`
     * observer.
     */
    private String action = "ACTION_INIT";

    private MattingGuideDialog mMattingGuideDialog = null;
    private final LoadingOverlay loadingHelper = new LoadingOverlay();
    private final MattingLoadingDialog mProgressingHelper = new MattingLoadingDialog();
    private final MattingFailView mFailLayoutHelper = new MattingFailView();

    /**
     * Built lazily on the first exit request and reused afterwards; `onDestroy` dismisses it if it
     * exists.
     */
    private ConfirmDialog exitConfirmDialog;
    /**
     * Last selected template at startup. When it is non-null, an `ACTION_INIT` cut result must
     * wait for the template instead of being added freely.
     */
    private DataBean mInitTemplateBean;
    /**
     * Holds an `ACTION_INIT` cut result that arrived before the template; the template observer
     * consumes it and clears it once a finished template arrives.
     */
    private CutEvent mAiCutResult;
    /**
     * Layer chosen for replacement by `onReplace`. The `ACTION_REPLACE` branch uses it once and
     * then resets it to null, so a stray replace result with no target is ignored.
     */
    private RectView mRectView;
    private SwitchBackgroundFragment mSwitchBackgroundFragment;
    private TemplateViewModel mTemplateViewModel;
    /**
     * Latest template result. The `ACTION_INIT` branch renders with it, if present, and then
     * clears it.
     */
    private TemplateCutResult templateModel;

    /**
     * `DataHolder` key that `JumpToAdjustDimensionActivity` sets to true before starting the next
     * screen.
     */
    public static String HAS_DUCT_CONSUME = "hasDuctConsume";

    /**
     * Process-wide holder used to hand bitmaps, layout params and flags to
     * `SimAdjustDimensionActivity` without putting them in the intent.
     */
    private DataHolder dataHolder = DataHolder.getInstance();

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.sim_main_activity_matting_v2;
    }

    @Override
    public int initVariableId() {
        return 0;
    }

    // 织梦创作
    private void JumpToAdjustDimensionActivity(){
        // Shows the loading overlay, then does the rendering and the hand-off in a background
        // task. Both `onError` and `onSuccess` hide the overlay again.
        loadingHelper.show(getActivity());
        new BackgroundTask<Void>() {
            @Override
            protected Void doInBackground() {
                List<Bitmap> photos = new ArrayList<>();

                // Two 720-based renders of the canvas: index 0 without the marker and index 1 with
                // the third argument true. The puts below depend on this order.
                photos.add(binding.ivFgImg.createBitmap720(null, null));
                photos.add(binding.ivFgImg.createBitmap720(null, null, true)); // 携带被打号的bitmap

                Intent adjustIntent = new Intent(SimMattingActivity.this, SimAdjustDimensionActivity.class);

                // Copies only the width and height of the canvas's current layout params; the view
                // model then reduces them to the visible show area, and the result is centred.
                FrameLayout.LayoutParams old_params = (FrameLayout.LayoutParams) (new FrameLayout.LayoutParams(binding.ivFgImg.getLayoutParams().width, binding.ivFgImg.getLayoutParams().height));
                FrameLayout.LayoutParams new_params = (FrameLayout.LayoutParams) viewModel.getShowAreaLayoutParams(old_params, binding.ivFgImg);
                new_params.gravity = Gravity.CENTER;
                dataHolder.put(SimAdjustDimensionActivity.BACKGROUND_LAYOUT_KEY, new_params);
                dataHolder.put(SimAdjustDimensionActivity.MARKER_PICTURE_KEY, photos.get(1));
                dataHolder.put(SimAdjustDimensionActivity.BACKGROUND_PICTURE_KEY, photos.get(0));
                // True when the show area has a colour other than 0 or fully transparent white, or
                // when a background bitmap is set. For example, colour 0 with no bitmap gives
                // false.
                boolean hasBackground = (binding.ivFgImg.getActualShowAreaColor() != 0 && binding.ivFgImg.getActualShowAreaColor() != Color.parseColor("#00FFFFFF")) || (binding.ivFgImg.getBackGroundBitmap() != null);
                dataHolder.put(SimAdjustDimensionActivity.HAS_BACKGROUND_KEY, hasBackground);
                // Counts as saved if either the normal save path or the adjust-dimension save path
                // has been set.
                boolean hasSaved = (null != viewModel.mSavePath.getValue() || null != viewModel.mAdjustDimensionSavePath.get());
                dataHolder.put(SimAdjustDimensionActivity.SAVED_PATH_KEY, hasSaved);
                dataHolder.put(SimMattingActivity.HAS_DUCT_CONSUME, true);
                adjustIntent.putExtra("pickerTemplate", SelectedDataBeans.getInstance().getBean());
                ActivityUtil.startWithTransition(SimMattingActivity.this, adjustIntent);
                return null;
            }

            @UiThread
            @Override
            protected void onError(Throwable t) {
                loadingHelper.hide();
            }

            @UiThread
            @Override
            protected void onSuccess(Void result) {
                loadingHelper.hide();
            }
        }.execute();
    }

    /**
     * Puts a clone of the snapshot into the live map rather than the snapshot itself, so later
     * slider edits cannot alter `tempMapDatas`. The border shown again here is the same one the
     * confirm path re-enables.
     */
    private void RemoveStatus() { // 取消美化后，恢复美化前保存的图层状态
        binding.ivFgImg.setShowBorder(true);
        binding.ivFgImg.mMapDatas.clear();
        binding.ivFgImg.mMapDatas.putAll((HashMap<RectView, ImageEditState>) tempMapDatas.clone());
        binding.ivFgImg.invalidate();
    }

    /**
     * With null corner points the cutout is added without a template slot. `autoCut` is true for
     * user cut results and false for template-provided bitmaps.
     */
    private void addAiCutResult(CutEvent cutEvent, CutoutPoints.CutoutPoint topLeft, CutoutPoints.CutoutPoint bottomRight, boolean autoCut) {
        CropImageView.AiCutOptions options = CropImageView.AiCutOptions.builder().autoCut(autoCut).topLeft(topLeft).bottomRight(bottomRight);
        binding.ivFgImg.addAiCutResult(cutEvent, options);
    }

    /**
     * Saving runs only after write-storage permission is granted; on denial nothing happens and no
     * loading is shown.
     */
    private void checkSdcardPermission() {
        SimOneKeyApplyPermissionActivity.checkSinglePermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE
                , getString(R.string.sim_apply_sdcard_permission), getString(R.string.sim_goto_sdcard_permission_setting_alert),
                new SimOneKeyApplyPermissionActivity.PermissionCallback() {

                    @Override
                    public void onGranted() {
                        onSaveImpl();
                    }

                    @Override
                    public void onDenied() {
                    }
                }
        );
    }

    /**
     * Any throwable from dismissing is caught and printed, so cleanup in `onDestroy` continues.
     */
    private void closeMattingDialog() {
        try {
            if (null != mMattingGuideDialog) {
                mMattingGuideDialog.dismiss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The one-element array lets the confirm click record its choice for the dismiss listener.
     * Only a dismissal after Confirm navigates home; cancelling or tapping outside just closes the
     * dialog.
     */
    private void exitMatting() {
        if (null == exitConfirmDialog) {
            final boolean[] confirm = {false};
            exitConfirmDialog = new ConfirmDialog(this);
            exitConfirmDialog.setTitle(R.string.sim_dialog_title_quit);
            exitConfirmDialog.setContent(R.string.sim_dialog_content_quit);
            exitConfirmDialog.setOnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirm[0] = true;
                    exitConfirmDialog.dismiss();
                    Analytics.logEvent("event_redeem_dialog_confirm_click");
                }
            });
            exitConfirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (confirm[0]) {
                        jumpToHomeDelay();
                    }
                }
            });
        }
        exitConfirmDialog
                .showAnim(new BounceEnter())
                .dismissAnim(new ZoomInExit())
                .widthScale(0.8f)
                .show();

        Analytics.logEvent("event_redeem_dialog_show");
    }

    /**
     * `NEW_TASK` with `CLEAR_TASK` clears the whole task, so this activity is finished as the home
     * screen starts. The method returns early if there is no application context.
     */
    private void jumpToHomeDelay() {
        Context applicationContext = getApplicationContext();
        if (applicationContext == null) {
            return;
        }
        Intent intent = ActivityNavigator.createIntent(SimChooseBottomTabActivity.class, applicationContext);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.sim_translate_left_in, R.anim.sim_translate_right_out);
    }

    /**
     * Formats a value centred on 100 as a signed offset. For example, 130 gives "+30", 90 gives
     * "-10" (the minus comes from the number) and 100 gives "0".
     */
    private String getBrightProgressDesc(int progress) {
        if (progress > 100) {
            return "+" + (progress - 100);
        } else if (progress < 100) {
            return "" + (progress - 100);
        } else {
            return "0";
        }

    }

    /**
     * Returns an empty string when no image is known; `startMatting` and the retry button both
     * skip empty paths.
     */
    private String getCurrentCuttingImgPath() {
        return mOriginalImageBean != null ? mOriginalImageBean.getImgPath() : "";
    }

    /**
     * Listeners and observers are all set up before the template load and the first matting start
     * at the end of this method, so their results reach a prepared screen.
     */
    @Override
    public void initData() {
        super.initData();

        // Paired with the unregister in `onDestroy`; a `FinishEvent` posted anywhere then finishes
        // this screen.
        EventBusUtil.register(this);
        ClickUtils.applyDebounce(binding.backBtn, binding.saveBtn, binding.llGroupPhoto, binding.llAdjustdimension, binding.llBeautifyPicture, binding.llManualOptimize, binding.llSwitchBg, binding.llMoreEditor);
        mInitTemplateBean = SelectedDataBeans.getInstance().getLastBean();
        // Scoped to this activity; it is given the activity and the application context before any
        // load is requested.
        mTemplateViewModel = ViewModelProviders.of(this).get(TemplateViewModel.class);
        mTemplateViewModel.setActivity(SimMattingActivity.this);
        mTemplateViewModel.setContext(getApplicationContext());

        //根据传过来的图片进行抠图
        Intent intent = getIntent();
        // The extra keys, including "cut_tyep", must match what the launcher puts in. Missing
        // extras keep the defaults -1 and 10.
        if (intent != null) {
            mOriginalImageBean = (ImageBean) intent.getSerializableExtra("photoPath");
            clickedModelIndex = intent.getIntExtra("CLICKED_MODEL_INDEX", -1);
            cutType = intent.getIntExtra("cut_tyep", 10);
        }

        //换背景
        binding.llSwitchBg.setOnClickListener(new View.OnClickListener() {
            // Hides the top bar while the background fragment is shown; the `hideBackgroudFrament`
            // observer restores both.
            @Override
            public void onClick(View v) {
                Analytics.logEvent("event_background_click");
                binding.topLay.setVisibility(View.GONE);
                getSupportFragmentManager().beginTransaction().show(mSwitchBackgroundFragment).commitAllowingStateLoss();
            }
        });
        //美化图片
        binding.llBeautifyPicture.setOnClickListener(new View.OnClickListener() {
            // Needs a top layer that has an edit state. `tmpSrcBitmap` is set to that layer's
            // original bitmap, so every slider change starts from the unedited image and
            // adjustments do not build on each other.
            @Override
            public void onClick(View v) {
                Analytics.logEvent("event_beautify_click");
                RectView topRectView = binding.ivFgImg.getTopRectView();
                if (topRectView == null) {
                    return;
                }
                ImageEditState state = binding.ivFgImg.mMapDatas.get(topRectView);
                if (state == null) {
                    return;
                }
                tmpSrcBitmap = state.mOrgBitmap;
                showBeautyLayout();
                binding.beautifyPicture.seekBarLight.setProgress(state.lightProgress);
                binding.beautifyPicture.seekBarSaturation.setProgress(state.saturationProgress);
                binding.beautifyPicture.tvSaturationDesc.setText(getBrightProgressDesc(state.saturationProgress));
                binding.beautifyPicture.tvBrightDesc.setText(getProgressDesc(state.lightProgress));
                // Clears the old snapshot before replacing it with a clone of the current states.
                tempMapDatas.clear();
                // The snapshot is taken after the bars are synced, so it includes any state the
                // listeners just rewrote. onBack restores it.
                tempMapDatas = (HashMap<RectView, ImageEditState>) binding.ivFgImg.mMapDatas.clone();
            }
        });
        // Each key press moves a bar by one step.
        binding.beautifyPicture.seekBarLight.setKeyProgressIncrement(1);
        binding.beautifyPicture.seekBarSaturation.setKeyProgressIncrement(1);
        // Switches the panel to the brightness bar. The tab whose text is disabled is the selected
        // one, matching the "choose" icon.
        binding.beautifyPicture.llLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.beautifyPicture.tvSaturation.setEnabled(true);
                binding.beautifyPicture.tvLight.setEnabled(false);
                binding.beautifyPicture.llSeekBarSaturation.setVisibility(View.GONE);
                binding.beautifyPicture.llSeekBarLight.setVisibility(View.VISIBLE);
                binding.beautifyPicture.ivSaturation.setImageResource(R.mipmap.sim_ic_default_saturation);
                binding.beautifyPicture.ivLight.setImageResource(R.mipmap.sim_ic_choose_light);
            }
        });
        // Mirror of the brightness tab: shows the saturation bar and swaps the icons and enabled
        // states.
        binding.beautifyPicture.llSaturation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.beautifyPicture.tvSaturation.setEnabled(false);
                binding.beautifyPicture.tvLight.setEnabled(true);
                binding.beautifyPicture.llSeekBarSaturation.setVisibility(View.VISIBLE);
                binding.beautifyPicture.llSeekBarLight.setVisibility(View.GONE);
                binding.beautifyPicture.ivSaturation.setImageResource(R.mipmap.sim_ic_choose_saturation);
                binding.beautifyPicture.ivLight.setImageResource(R.mipmap.sim_ic_default_light);
            }
        });
        // Starting state of the panel: the brightness tab is shown as selected.
        binding.beautifyPicture.ivSaturation.setImageResource(R.mipmap.sim_ic_default_saturation);
        binding.beautifyPicture.ivLight.setImageResource(R.mipmap.sim_ic_choose_light);
        // Confirm keeps the edits and takes them as the new snapshot; Back restores the earlier
        // snapshot through `RemoveStatus`.
        binding.beautifyPicture.layoutBottomBar.setOnBottomLayoutClickListener(new SwitchBackgroundBottomLayout.BottomLayoutClickListener() {
            @Override
            public void onConfirm() {
                hideBeautyLayout();
                binding.ivFgImg.setShowBorder(true);
                tempMapDatas.clear();
                tempMapDatas = (HashMap<RectView, ImageEditState>) binding.ivFgImg.mMapDatas.clone();
                binding.ivFgImg.invalidate();
            }

            @Override
            public void onBack() {
                hideBeautyLayout();
                RemoveStatus();
            }
        });
        // Ignored until `tmpSrcBitmap` is set by opening the panel or choosing a layer.
        binding.beautifyPicture.seekBarSaturation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (tmpSrcBitmap == null) {
                    return;
                }
                RectView topRectView = binding.ivFgImg.getTopRectView();
                if (topRectView == null) {
                    return;
                }
                // Combines the new saturation with the current brightness bar. For example, 130
                // and 127 give `adjust(src, 130, 127)`. The new state replaces the top layer's
                // entry and keeps its AI cut result.
                int saturationProgress = progress;
                binding.beautifyPicture.tvSaturationDesc.setText(getBrightProgressDesc(saturationProgress));
                int lightProgress = binding.beautifyPicture.seekBarLight.getProgress();
                Bitmap bitmap = BitmapUtils.adjust(tmpSrcBitmap, saturationProgress, lightProgress);
                binding.ivFgImg.mMapDatas.put(topRectView, new ImageEditState(tmpSrcBitmap, bitmap, saturationProgress, lightProgress, binding.ivFgImg.getRectViewAiCutResult(topRectView)));
                binding.ivFgImg.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Same flow as the saturation listener, but the brightness text is updated before the
        // top-layer check, so the label changes even when no layer is on top.
        binding.beautifyPicture.seekBarLight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (tmpSrcBitmap == null) {
                    return;
                }
                int lightProgress = progress;
                binding.beautifyPicture.tvBrightDesc.setText(getProgressDesc(lightProgress));
                int saturationProgress = binding.beautifyPicture.seekBarSaturation.getProgress();
                RectView topRectView = binding.ivFgImg.getTopRectView();
                if (topRectView == null) {
                    return;
                }
                Bitmap bitmap = BitmapUtils.adjust(tmpSrcBitmap, saturationProgress, lightProgress);
                binding.ivFgImg.mMapDatas.put(topRectView, new ImageEditState(tmpSrcBitmap, bitmap, saturationProgress, lightProgress, binding.ivFgImg.getRectViewAiCutResult(topRectView)));
                binding.ivFgImg.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // When another layer comes to the top, the sliders are synced to its saved values. Because
        // `setProgress` fires the listeners, that layer's state is rebuilt from the same numbers.
        binding.ivFgImg.setChooseTopRectViewListener(new CropImageView.ChooseTopRectViewListener() {
            @Override
            public void onChoose(RectView topRectView) {
                if (topRectView == null) {
                    return;
                }
                ImageEditState state = binding.ivFgImg.mMapDatas.get(topRectView);
                if (state == null) {
                    return;
                }
                tmpSrcBitmap = state.mOrgBitmap;
                binding.beautifyPicture.seekBarLight.setProgress(state.lightProgress);
                binding.beautifyPicture.seekBarSaturation.setProgress(state.saturationProgress);
                binding.beautifyPicture.tvSaturationDesc.setText(getBrightProgressDesc(state.saturationProgress));
                binding.beautifyPicture.tvBrightDesc.setText(getProgressDesc(state.lightProgress));
            }
        });
        //织梦创作
        binding.llAdjustdimension.setOnClickListener(new View.OnClickListener() {
            // Opens the size-adjust screen with renders of the current canvas.
            @Override
            public void onClick(View view) {
                Analytics.logEvent("event_size_click");
                JumpToAdjustDimensionActivity();
            }
        });

        // Added once in a hidden state; later it is only shown or hidden, so its state survives
        // between uses.
        mSwitchBackgroundFragment = new SwitchBackgroundFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.layout_fragment_bottom, mSwitchBackgroundFragment).hide(mSwitchBackgroundFragment).commitAllowingStateLoss();

        // Like the other observers, this one is tied to the activity lifecycle; the latest bitmap
        // is delivered when the activity becomes active again.
        viewModel.mOriginBitmap.observe(this, new Observer<Bitmap>() {
            @Override
            public void onChanged(@Nullable Bitmap bitmap) {
                binding.ivFgImg.setOriginBitmap(bitmap);
            }
        });

        // Dispatches on the action that started the matting. `ACTION_INIT` shows the guide and,
        // when a template is expected, renders at once if the template is already here or parks
        // the result otherwise. `ACTION_ADD` adds a free cutout. `ACTION_REPLACE` swaps the cutout
        // of the remembered layer.
        viewModel.mOriginMattingResult.observe(this, new Observer<CutEvent>() {
            @Override
            public void onChanged(@Nullable CutEvent cutEvent) {
                if (null == cutEvent) {
                    return;
                }
                if (ObjectsCompat.equals(cutEvent.getAction(), "ACTION_INIT")) {
                    showMattingGuideDialog();
                    if (mInitTemplateBean == null) {
                        addAiCutResult(cutEvent, null, null, true);
                    } else {
                        if (templateModel == null) {
                            mAiCutResult = cutEvent;
                        } else {
                            initRender(cutEvent, templateModel);
                            templateModel = null;
                        }
                    }
                } else if (ObjectsCompat.equals(cutEvent.getAction(), "ACTION_ADD")) {
                    addAiCutResult(cutEvent, null, null, true);
                } else if (ObjectsCompat.equals(cutEvent.getAction(), "ACTION_REPLACE")) {
                    if (null != mRectView) {
                        binding.ivFgImg.replaceAiCutResult(cutEvent, mRectView);
                        mRectView = null;
                    }
                }
            }
        });

        // Any emitted value hides the fragment; the Boolean itself is not read.
        viewModel.hideBackgroudFrament.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean hide) {
                getSupportFragmentManager().beginTransaction().hide(mSwitchBackgroundFragment).commitAllowingStateLoss();
                binding.topLay.setVisibility(View.VISIBLE);
            }
        });

        // A null result shows a load failure. A result with `done` false is only partly applied
        // (background, size, foreground and the first cutout's position), while a finished one
        // renders together with a parked cut result if there is one.
        mTemplateViewModel.templateResult.observe(this, new Observer<TemplateCutResult>() {
            @Override
            public void onChanged(@Nullable TemplateCutResult model) {
                if (model == null) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.sim_load_fail));
                    return;
                }
                templateModel = model;
                // Updates the current template; only template results that came from a click also
                // become the last template.
                SelectedDataBeans.getInstance().setBean(model.dataBean);
                if (model.clickTemplate) {
                    SelectedDataBeans.getInstance().setLastBean(model.dataBean);
                }
                mTemplateViewModel.markLayoutReady();
                if (model.done) {
                    if (mAiCutResult != null) {
                        initRender(mAiCutResult, model);
                        mAiCutResult = null;
                    }
                } else {
                    binding.ivFgImg.setBackgroundBitmap(model.background);
                    // A missing background layer gives a template size of 0 by 0.
                    binding.ivFgImg.setTemplateSize(model.backgroundLayer == null ? 0 : model.backgroundLayer.width, model.backgroundLayer == null ? 0 : model.backgroundLayer.height);
                    binding.ivFgImg.setForegroundBitMap(model.foreground);

                    if (model.cutoutItems != null && !model.cutoutItems.isEmpty()) {
                        TemplateLayoutBean.Layer first = model.cutoutItems.get(0).layer;
                        // Positions the cut bitmap using the background layer's origin (or 0,0)
                        // and the first cutout layer's origin, with `false` as the third argument.
                        binding.ivFgImg.setCutBitMapLayout(new CutoutPoints.CutoutPoint(model.backgroundLayer == null ? 0 : model.backgroundLayer.x, model.backgroundLayer == null ? 0 : model.backgroundLayer.y), new CutoutPoints.CutoutPoint(first.x, first.y), false);
                    }
                }
            }
        });
        // Empty strings are ignored. A lone "#" clears the show-area background; any other value
        // goes to `Color.parseColor`, which throws on text it cannot parse. The foreground is
        // dropped in both cases.
        mTemplateViewModel.colorLiveData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                binding.ivFgImg.setForegroundBitMap(null);
                if ("#".equals(s)) {
                    binding.ivFgImg.cleanShowAreaBackground();
                } else {
                    binding.ivFgImg.setActualShowAreaColor(Color.parseColor(s));
                }
            }
        });
        // A new background bitmap also drops the template foreground; a null bitmap is ignored.
        mTemplateViewModel.backgroundLiveData.observe(this, new Observer<Bitmap>() {
            @Override
            public void onChanged(@Nullable Bitmap bitmap) {
                if (bitmap == null) {
                    return;
                }
                binding.ivFgImg.setBackgroundBitmap(bitmap);
                binding.ivFgImg.setForegroundBitMap(null);
            }
        });

        // Refuses to add another person once the canvas reports its child limit; otherwise picks a
        // photo with `ACTION_ADD`.
        binding.llGroupPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("event_groupphoto_click");
                if (binding.ivFgImg.isReachMaxChildLimit()) {
                    ToastUtil.show(getApplicationContext(), R.string.sim_matting_copy_limit);
                    return;
                }
                gotoAlbum("ACTION_ADD");
            }
        });

        viewModel.hairImageSaveEvent.observe(this, new Observer<MattingV2ViewModel.HairImageSaveEvent>() {
            @Override
            public void onChanged(MattingV2ViewModel.HairImageSaveEvent event) {
                // On success both saved paths go to the save screen and this activity finishes; on
                // failure only a toast is shown.
                if (event.isSuccess()) {
                    Bundle extras = new Bundle();
                    extras.putSerializable("HAIR_PHOTO_PATH", event.data);
                    extras.putSerializable("HAIR_PHOTO_PATH_WITHOUT_WATERMARK", event.noWaterPicPath);
                    ActivityNavigator.startActivity(SimPhotoSaveActivity.class, getApplicationContext(), extras);
                    finish();
                } else {
                    ToastUtil.show(getActivity(), getString(R.string.sim_save_fail));
                }
            }
        });

        SelectedDataBeans.getInstance().setListener(new SelectedDataBeans.Listener() {
        });

        // Logs the current template's id, category name and URL when one is selected, then goes
        // through the permission check before saving.
        binding.saveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsParams params = new AnalyticsParams();
                DataBean bean = SelectedDataBeans.getInstance().getBean();
                if (null != bean) {
                    params.put("template_id", bean.id)
                            .put("type", ThemeCategoryCache.getInstance().getCategoryName(bean.category_cn))
                            .put("URL", bean.template_url);
                }
                Analytics.logEvent("event_save_photo_click", params.toMap());
                checkSdcardPermission();
            }
        });

        binding.ivFgImg.setListener(new CropImageView.CropListener() {
            @Override
            public void onCopy(RectView rectView) {
                // Copy and delete are handed straight to the canvas. Replace remembers the layer,
                // and the `ACTION_REPLACE` result later swaps its cutout.
                binding.ivFgImg.copyRectView(rectView);
            }

            @Override
            public void onReplace(RectView rectView) {
                mRectView = rectView;
                //重新抠图
                gotoAlbum("ACTION_REPLACE");
            }

            @Override
            public void onAdd() {

            }

            @Override
            public void onDelete(RectView rectView) {
                binding.ivFgImg.deleteRectView(rectView);
            }

            @Override
            public void onSelect(RectView rectView) {

            }

            @Override
            public void onClear() {

            }
        });

        viewModel.mMattingResult.observe(this, new Observer<JSONObject>() {
            @Override
            public void onChanged(JSONObject s) {
                // Used only for analytics; the null that `onDestroy` sets is skipped.
                if (s != null) {
                    Analytics.logEvent("event_server_cutout_result", s);
                }
            }
        });

        viewModel.loadingEvent.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                if (show) {
                    loadingHelper.show(getActivity());
                } else {
                    loadingHelper.hide();
                }
            }
        });

        // 图片抠图中
        viewModel.progressEvent.observe(this, new Observer<Boolean>() {
            // While cutting, the picked image is shown under the progress dialog through Glide;
            // when cutting ends both are removed.
            @Override
            public void onChanged(@Nullable Boolean progressing) {
                if (progressing) {
                    binding.ivFgImgCutting.setVisibility(View.VISIBLE);
                    Glide.with(getActivity()).load(getCurrentCuttingImgPath()).into(binding.ivFgImgCutting);

                    mProgressingHelper.show(getActivity());
                } else {
                    binding.ivFgImgCutting.setVisibility(View.GONE);
                    mProgressingHelper.detach();
                }
            }
        });

        // 抠图失败
        viewModel.failEvent.observe(this, new Observer<MattingV2ViewModel.FailEvent>() {
            // `data` true means failure. An `ACTION_INIT` failure shows a full fail view whose
            // retry reruns the initial matting, and hides Save with `INVISIBLE`, so its space is
            // kept. Other failures only toast. `data` false removes the fail view and shows Save
            // again.
            @Override
            public void onChanged(@Nullable MattingV2ViewModel.FailEvent failEvent) {
                if (failEvent.data) {
                    if (ObjectsCompat.equals(failEvent.message, "ACTION_INIT")) {
                        mFailLayoutHelper.show(binding.failContainer, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String iconPath = getCurrentCuttingImgPath();
                                if (TextUtils.isEmpty(iconPath)) {
                                    return;
                                }

                                startMatting(iconPath, "ACTION_INIT");
                            }
                        });
                        binding.saveBtn.setVisibility(View.INVISIBLE);
                    } else {
                        ToastUtil.show(getApplicationContext(), getString(R.string.sim_mating_photo_fail));
                    }
                } else {
                    binding.saveBtn.setVisibility(View.VISIBLE);
                    mFailLayoutHelper.detach();
                }
            }
        });

        viewModel.mMattingProgress.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer progress) {
                if (progress != null) {
                    mProgressingHelper.setProgress(progress);
                }
            }
        });

        //进入首页
        binding.backBtn.setOnClickListener(new View.OnClickListener() {
            // Same confirm-before-exit path as the system Back key.
            @Override
            public void onClick(View v) {
                exitMatting();
            }
        });

        mTemplateViewModel.loadingState.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean show) {
                if (show) {
                    loadingHelper.show(getActivity());
                } else {
                    loadingHelper.hide();
                }
            }
        });

        // The `toMap()` at the end of the chain is discarded; the map passed to `logEvent` is
        // built on the next line.
        AnalyticsParams params = new AnalyticsParams();
        DataBean bean = SelectedDataBeans.getInstance().getLastBean();
        if (null != bean) {
            params.put("template_id", bean.id)
                    .put("type", ThemeCategoryCache.getInstance().getCategoryName(bean.category_cn))
                    .put("URL", bean.template_url).toMap();
        }
        Analytics.logEvent("event_template_edit_page_show", params.toMap());

        // Uses the last template when there is one, with both flags true; otherwise loads the
        // default background. The result reaches the `templateResult` or background observers
        // above.
        if (bean != null) {
            mTemplateViewModel.loadTemplate(bean, true, true); //载入背景图
        } else {
            mTemplateViewModel.loadDefaultBackground();
        }

        // The initial matting; its result meets the template through the
        // `mAiCutResult`/`templateModel` handoff.
        String iconPath = getCurrentCuttingImgPath();
        if (!TextUtils.isEmpty(iconPath)) {
            startMatting(iconPath, "ACTION_INIT");
        }
    }

    /**
     * Empty paths are ignored. The stored `cutType` and the given action are passed on, and the
     * view model reports the action back with the result.
     */
    private void startMatting(String path, String action) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        viewModel.startMatting(path, cutType, false, action);
    }

    /**
     * Shows the guide only until the preference flag is set. The flag is written right after
     * showing, so the guide appears only once, whether or not the user finishes it.
     */
    private void showMattingGuideDialog() {
        boolean isFirst = PrefsUtil.getBoolean(getApplicationContext(), "is_first_show_matting_guide");
        if (isFirst) {
            return;
        }
        MattingGuideDialog dialog = MattingGuideDialog.newInstance(MattingGuideDialog.GuideType.DOUBLE_FINGER_ENLARGE);
        dialog.setOnDismissListener(new MattingGuideDialog.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mMattingGuideDialog = null;
            }
        });
        mMattingGuideDialog = dialog;
        dialog.show(getSupportFragmentManager());
        PrefsUtil.putBoolean(getApplicationContext(), "is_first_show_matting_guide", true);
    }

    private void showManualGuideDelay(final DataBean bean, long delay) {

    }

    private void showManualGuide(final DataBean bean) {

    }

    /**
     * Routed through the exit confirmation instead of finishing directly.
     */
    @Override
    public void onBackPressed() {
        exitMatting();
    }

    /**
     * Remembers the action for `onActivityResult`. The extras mark the pick as a background pick
     * with no ad.
     */
    private void gotoAlbum(String action) {
        this.action = action;
        Intent intent = new Intent(this, SimPhotoWallActivity.class);
        intent.putExtra("pickerBackground", true);
        intent.putExtra("EXTRA_IS_NEED_SHOW_AD", false);
        startActivityForResult(intent, REQUEST_CODE_PICK_BG, null);
    }

    /**
     * Returns unless both the cut result and the template are present. Each cutout layer becomes a
     * rectangle: x=100, y=50, width=200, height=300 gives corners (100,50) and (300,350). The slot
     * at `clickedModelIndex` gets the user's cut with `autoCut` true; the others get the
     * template's own bitmap with `autoCut` false.
     */
    private void initRender(CutEvent cutEvent, TemplateCutResult model) {
        if (cutEvent == null) {
            return;
        } else if (model == null) {
            return;
        }
        binding.ivFgImg.setOriginBitmap(model.background);
        binding.ivFgImg.setBackgroundBitmap(model.background);
        binding.ivFgImg.setForegroundBitMap(null);
        binding.ivFgImg.setTemplateSize(model.backgroundLayer == null ? 0 : model.backgroundLayer.width, model.backgroundLayer == null ? 0 : model.backgroundLayer.height);
        binding.ivFgImg.setForegroundBitMap(model.foreground);
        if (model.cutoutItems != null && !model.cutoutItems.isEmpty()) {
            for (int i = 0; i < model.cutoutItems.size(); i++) {
                TemplateLayoutBean.Layer layer = model.cutoutItems.get(i).layer;
                CutoutPoints.CutoutPoint topLeft = new CutoutPoints.CutoutPoint(layer.x, layer.y);
                CutoutPoints.CutoutPoint bottomRight = new CutoutPoints.CutoutPoint(layer.x + layer.width, layer.y + layer.height);
                if (i == clickedModelIndex) {
                    addAiCutResult(cutEvent, topLeft, bottomRight, true);
                } else {
                    addAiCutResult(new CutEvent(model.cutoutItems.get(i).bitmap), topLeft, bottomRight, false);
                }
            }
        }
    }

    /**
     * Unedited source bitmap of the current top layer; while it is null both slider listeners do
     * nothing.
     */
    private Bitmap tmpSrcBitmap;

    /**
     * Showing the beauty panel hides the shortcut bar and the top bar; `hideBeautyLayout` reverses
     * all three.
     */
    private void showBeautyLayout() {
        findViewById(R.id.beautify_picture).setVisibility(View.VISIBLE);
        binding.shotcutLayout.setVisibility(View.GONE);
        binding.topLay.setVisibility(View.GONE);
    }

    private void hideBeautyLayout() {
        findViewById(R.id.beautify_picture).setVisibility(View.GONE);
        binding.shotcutLayout.setVisibility(View.VISIBLE);
        binding.topLay.setVisibility(View.VISIBLE);
    }

    /**
     * Only request 99 with result code 0 and non-null data is handled. The returned path replaces
     * the current image bean, so a later retry reuses it, and matting starts with the remembered
     * action.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK_BG && resultCode == 0) {
            if (data != null) {
                String path = data.getStringExtra("path");
                mOriginalImageBean = new ImageBean(path);
                startMatting(path, action);
            }
        }
    }

    private ImageBean mOriginalImageBean;
    /**
     * Returns this activity; inner classes call it in place of `SimMattingActivity.this`.
     */
    private Activity getActivity() {
        return this;
    }

    private void hideLoading() {
        loadingHelper.hide();
    }

    private boolean isKsAd = false;

    /**
     * Saving runs behind an optional ad. It proceeds after the ad is dismissed, when loading
     * fails, when no content comes back, or when the placement is enabled but no loader exists.
     */
    private void onSaveImpl() {
        // Loading stays up until `saveAdPlaySuccess`, `onStop` or `onDestroy` hides it.
        loadingHelper.show(this);

        if (PageAds.isEnabled("watermark_save_standalone")) {
            AdLoader<AdContent> adLoader = AdSdk.getInstance().createLoader("watermark_save_standalone");
            if (null != adLoader) {
                // Only loaders that are not application-scoped are given this activity.
                if (!adLoader.isApplicationScope()) {
                    adLoader.setActivity(this);
                }
                adLoader.setPreferredSize(-1, -1);
                adLoader.setListener(new AdLoadListener2<AdContent>() {
                    @Override
                    public void onLoadSuccess(AdResult<AdContent> ad) {
                        AdContent content = ad.get();
                        if (content != null) {
                            // The callback is registered before the ad is shown, so dismissing the
                            // ad recycles it and then continues the save.
                            content.registerCallback(new AdCallback() {
                                @Override
                                public void onAdInteraction(com.zenralix.uniads.Ad ad) {
                                }

                                @Override
                                public void onAdShow(com.zenralix.uniads.Ad ad) {
                                }

                                @Override
                                public void onAdDismiss(com.zenralix.uniads.Ad ad) {
                                    if (ad != null) {
                                        ad.recycle();
                                    }
                                    saveAdPlaySuccess();
                                }
                            });
                            // When the activity is finishing or destroyed, the method returns
                            // without showing the ad or saving.
                            if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                                return;
                            }
                            try {
                                content.show(getActivity());
                                // For content that `runIfKsVideo` accepts, `isKsAd` is set so that
                                // the next `onResume` runs the save.
                                PageAds.INSTANCE.runIfKsVideo(content, () -> {
                                    isKsAd = true;
                                    return null;
                                });
                            } catch (Throwable e) {
                                // If showing the ad throws, the save goes ahead straight away.
                                saveAdPlaySuccess();
                            }
                        } else {
                            saveAdPlaySuccess();
                        }
                    }

                    @Override
                    public void onLoadFailure() {
                        saveAdPlaySuccess();
                    }
                });
                adLoader.load();
            } else {
                saveAdPlaySuccess();
            }
        } else {
            saveAdPlaySuccess();
        }
    }

    /**
     * Hides the loading overlay and saves the canvas with a watermark; the outcome comes back
     * through `hairImageSaveEvent`.
     */
    private void saveAdPlaySuccess() {
        hideLoading();
        viewModel.saveWithWaterMark(binding.ivFgImg, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Undoes the registrations made in `initData` and closes any overlay or dialog still
        // showing.
        EventBusUtil.unregister(this);
        SelectedDataBeans.getInstance().setListener(null);

        hideLoading();

        closeMattingDialog();
        if (null != exitConfirmDialog) {
            exitConfirmDialog.dismiss();
        }
        // Logs the close event with the current template (not the last one), when a template is
        // set.
        AnalyticsParams params = new AnalyticsParams();
        DataBean bean = SelectedDataBeans.getInstance().getBean();
        if (null != bean) {
            params.put("template_id", bean.id)
                    .put("type", ThemeCategoryCache.getInstance().getCategoryName(bean.category_cn))
                    .put("URL", bean.template_url);
        }
        Analytics.logEvent("event_template_edit_page_close", params.toMap());

        // Resets the result `LiveData`; its observer skips null.
        viewModel.mMattingResult.setValue(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishEvent event) {
        finish();
    }

    @Override
    protected void onStop() {
        // Hides loading whenever the screen stops, including while an ad or the next activity is
        // in front.
        super.onStop();
        hideLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before saving, so a later resume does not save a second time.
        if (isKsAd) {
            isKsAd = false;
            saveAdPlaySuccess();
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    /**
     * Maps a 0–255 style value centred on 127: above it, the offset is scaled by 128; at or below
     * it, by 127; results are cut toward zero. For example, 191 gives "+50", 0 gives "-100", and
     * 128 or 126 give "0".
     */
    private String getProgressDesc(int progress) {
        String desc = "0";
        if (progress > 127) {
            int p = (int) (((progress - 127) * 1.0f / 128) * 100);
            if (p > 0) {
                desc = "+" + p;
            }
        } else {
            int p = (int) (((progress - 127) * 1.0f / 127) * 100);
            if (p != 0) {
                desc = String.valueOf(p);
            }
        }
        return desc;
    }
}
