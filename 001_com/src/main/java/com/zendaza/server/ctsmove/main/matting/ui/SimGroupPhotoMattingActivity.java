/*
 * Builds a group photo: it cuts a person out of the picked image through MattingV2ViewModel and
 * can place that cutout into a template loaded by TemplateViewModel. The user can then add, copy,
 * replace or delete people and switch backgrounds, and finally save the result. At start the
 * template load and the matting run side by side. If the ACTION_INIT cut result arrives with no
 * template result held, it is stashed in mAiCutResult, and a later templateResult with done set
 * calls initRender. If a template result is already held in templateModel, the matting observer
 * calls initRender itself. GroupPhotoViewModel's person list and the RectView boxes in ivFgImg are
 * kept paired by a shared uid string. Saving runs a permission check, then an optional ad, then
 * saveAdPlaySuccess, and hairImageSaveEvent opens the save screen.
 */
package com.zendaza.server.ctsmove.main.matting.ui;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.util.ObjectsCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;
import analytics.AnalyticsParams;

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
import com.zendaza.server.ctsmove.common.utils.PrefsUtil;
import com.zendaza.server.ctsmove.common.utils.ToastUtil;
import com.zendaza.server.ctsmove.common.utils.ClickUtils;
import com.zendaza.server.ctsmove.main.ads.PageAds;
import com.zendaza.server.ctsmove.main.databinding.SimMainActivityMattingGroupPhotoBinding;
import com.zendaza.server.ctsmove.main.guide.MattingGuideDialog;
import com.zendaza.server.ctsmove.main.hair.ui.LoadingOverlay;
import com.zendaza.server.ctsmove.main.matting.model.CutEvent;
import com.zendaza.server.ctsmove.main.matting.model.ImageBean;
import com.zendaza.server.ctsmove.main.matting.model.GroupPhotoPersonModel;
import com.zendaza.server.ctsmove.main.matting.widget.CropImageView;
import com.zendaza.server.ctsmove.main.matting.widget.RectView;
import com.zendaza.server.ctsmove.main.photos.ui.SimPhotoWallActivity;
import com.zendaza.server.ctsmove.main.save.SimPhotoSaveActivity;
import com.zendaza.server.ctsmove.main.template.ui.ThemeCategoryCache;
import com.zendaza.server.ctsmove.main.template.ui.TemplateViewModel;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenralix.uniads.Ad;
import com.zenralix.uniads.AdResult;
import com.zenralix.uniads.AdSdk;

import dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import bean.CutoutPoints;
import com.zendaza.server.ctsmove.main.template.model.DataBean;
import com.zendaza.server.ctsmove.main.template.model.TemplateCutResult;
import com.zendaza.server.ctsmove.main.template.model.TemplateLayoutBean;

import app.template.cache.SelectedDataBeans;

/**
 * The binding and MattingV2ViewModel come from SimBaseActivity as binding and viewModel; the other
 * two view models are fetched in initData and get this activity and the application context before
 * use.
 */
public class SimGroupPhotoMattingActivity extends SimBaseActivity<SimMainActivityMattingGroupPhotoBinding, MattingV2ViewModel> {
    /**
     * 跳转到相册的request code
     */
    private static final int REQUEST_CODE_PICK_BG = 99;
    /**
     * Built on the first exit attempt and reused for every later one; onDestroy dismisses it if it
     * exists.
     */
    private ConfirmDialog exitConfirmDialog;

    private ImageBean mOriginalImageBean;
    /**
     * Index into the template's cutout items that receives the user's own cut result in
     * initRender; with the default -1 no slot matches, so only the template's own bitmaps are
     * placed.
     */
    private int clickedModelIndex = -1;
    /**
     * Holds an ACTION_INIT cut result that arrived before any template result; the templateResult
     * observer renders it once a result with done set comes in, then clears it.
     */
    private CutEvent mAiCutResult;
    /**
     * Passed unchanged to viewModel.startMatting for every cut; read from the "cut_tyep" extra
     * with 10 as the default.
     */
    private int cutType = 10;
    /**
     * Remembers which album request is pending (ACTION_ADD or ACTION_REPLACE) so onActivityResult
     * can pass it to startMatting; the cut observer branches on the action carried back in the
     * CutEvent.
     */
    private String action = "ACTION_INIT";
    /**
     * The box chosen for replacement by onReplace; it is cleared after an ACTION_REPLACE result is
     * applied, and while it is null a replace result is ignored.
     */
    private RectView mRectView;
    private GroupPhotoViewModel mGroupPhotoViewModel;
    private TemplateViewModel mTemplateViewModel;
    /**
     * When null, the first cut result is added directly without any template layout.
     */
    private DataBean mInitTemplateBean; // 初始化的背景模板
    private MattingGuideDialog mMattingGuideDialog = null;
    /**
     * Shared by viewModel.loadingEvent, the template loadingState and the save flow, so any of
     * them can show or hide the same overlay; onStop and onDestroy hide it.
     */
    private final LoadingOverlay loadingHelper = new LoadingOverlay();


    /**
     * Progress overlay driven by progressEvent and mMattingProgress while a cut is running.
     */
    private final MattingLoadingDialog  mProgressingHelper = new MattingLoadingDialog();
    /**
     * Retry view shown in failContainer only when the initial cut fails.
     */
    private final MattingFailView mFailLayoutHelper = new MattingFailView();
    // 模版抠图结果
    private  TemplateCutResult templateModel;
    @Override
    public int initContentView(Bundle savedInstanceState) {
       return R.layout.sim_main_activity_matting_group_photo;
    }


    @Override
    public int initVariableId() {
        return 0;
    }

    /**
     * Registers all observers and listeners first, and only at the end starts the initial template
     * load, the first cut and the template list load.
     */
    @Override
    public void initData() {
        super.initData();

        // Debounces repeated taps on back and save so one gesture does not open the exit dialog or
        // start saving twice.
        ClickUtils.applyDebounce(binding.backBtn, binding.saveBtn);
        // The template last chosen with clickTemplate set; it decides whether the first cut waits
        // for a template.
        mInitTemplateBean = SelectedDataBeans.getInstance().getLastBean();
        mTemplateViewModel = ViewModelProviders.of(this).get(TemplateViewModel.class);
        mTemplateViewModel.setActivity(this);
        mTemplateViewModel.setContext(getApplicationContext());

        // 模板照数据相关处理
        mGroupPhotoViewModel  = ViewModelProviders.of(this).get(GroupPhotoViewModel.class);
        mGroupPhotoViewModel.setActivity(this);
        mGroupPhotoViewModel.setContext(getApplicationContext());

        Intent intent = getIntent();
        if (intent != null) {
            // The picked photo arrives as a serialized ImageBean under "photoPath"; without it
            // getCurrentCuttingImgPath returns "" and no cut starts.
            mOriginalImageBean = (ImageBean) intent.getSerializableExtra("photoPath");
            clickedModelIndex = intent.getIntExtra("CLICKED_MODEL_INDEX", -1);
            cutType = intent.getIntExtra("cut_tyep", 10);
        }
        viewModel.mOriginBitmap.observe(this, new Observer<Bitmap>() {
            @Override
            public void onChanged(@Nullable Bitmap bitmap) {
                binding.ivFgImg.setOriginBitmap(bitmap);
            }
        });
        viewModel.mOriginMattingResult.observe(this, new Observer<CutEvent>() {
            @Override
            public void onChanged(CutEvent cutEvent) {
                if (cutEvent == null) {
                    return;
                }
                // ACTION_INIT has three cases: with no template the cut is added as-is; with a
                // template still loading the cut is stashed; with a template result held, both are
                // combined in initRender.
                if (ObjectsCompat.equals(cutEvent.getAction(), "ACTION_INIT")) {
                    if (mInitTemplateBean == null) {
                        addAiCutResult(cutEvent, null,null, true);
                    } else {
                        // 当前选择了模版，还要判断模版是否初始化完毕
                          if(templateModel ==null){
                              // 抠图结果来早了，先保存起来
                              mAiCutResult= cutEvent;
                          } else {
                              // 设置背景框和抠图图片的关系 ，如果有多张图，还需要逐一对应
                              initRender(cutEvent, templateModel);
                              // Clearing it means a later ACTION_INIT result, such as a retry, is
                              // stashed in mAiCutResult until the next templateResult arrives.
                              templateModel = null;
                          }

                    }
                } else if (ObjectsCompat.equals(cutEvent.getAction(), "ACTION_ADD")) {
                    // ACTION_ADD places the new person with no target points, so ivFgImg chooses
                    // where the box goes.
                    addAiCutResult(cutEvent,null, null, true);
                } else if (ObjectsCompat.equals(cutEvent.getAction(), "ACTION_REPLACE")) {
                    // The new cut replaces the bitmap of the remembered box, and updatePerson with
                    // the box's uid swaps the matching list entry.
                    if (null != mRectView) {
                        binding.ivFgImg.replaceAiCutResult(cutEvent, mRectView);

                        GroupPhotoPersonModel imageItem = new GroupPhotoPersonModel();
                        imageItem.id = mRectView.getUid();
                        imageItem.img = cutEvent.getCutBitmap();
                        mGroupPhotoViewModel.updatePerson(imageItem);

                        mRectView = null;
                    }
                }
            }
        });
        mTemplateViewModel.templateResult.observe(this,new Observer<TemplateCutResult>() {
            @Override
            public void onChanged(TemplateCutResult mattingResult) {
               // A null result only shows a toast; the previous template, the canvas and
               // SelectedDataBeans stay unchanged.
               if(null ==mattingResult){
                   ToastUtil.show(getApplicationContext(), getString(R.string.sim_load_fail));
               } else { // 收到底板图以后，保留底板图变换结果，等待抠图成功时使用
                   // Stored even when done is false, so a cut result arriving afterwards still
                   // goes through initRender with this result.
                   templateModel =mattingResult;
                   SelectedDataBeans.getInstance().setBean(mattingResult.dataBean);
                   // Only results with clickTemplate set become the last bean, which initData
                   // reads as mInitTemplateBean on a later launch.
                   if (mattingResult.clickTemplate ) {
                       SelectedDataBeans.getInstance().setLastBean(mattingResult.dataBean);
                   }
                   // Triggers doneSignal, which refreshes the background list below.
                   mTemplateViewModel.markLayoutReady();
                   // With done set, the stashed cut is laid out in full; otherwise only a preview
                   // is drawn: the background, the template size, the foreground, and the first
                   // cutout layer positioned against the background layer.
                   if (mattingResult.done) {
                       if(null !=mAiCutResult) { //  抠图已经成功，开始设置模版照
                           initRender(mAiCutResult, mattingResult);
                           mAiCutResult = null;
                       }
                   } else {
                       binding.ivFgImg.setBackgroundBitmap(mattingResult.background);
                       // A missing backgroundLayer gives a 0 by 0 template size instead of a null
                       // dereference.
                       binding.ivFgImg.setTemplateSize(mattingResult.backgroundLayer == null ? 0 : mattingResult.backgroundLayer.width, mattingResult.backgroundLayer == null ? 0 : mattingResult.backgroundLayer.height);
                       binding.ivFgImg.setForegroundBitMap(mattingResult.foreground);
                       if (null != mattingResult.cutoutItems && !mattingResult.cutoutItems.isEmpty()) {
                           TemplateLayoutBean.Layer first = mattingResult.cutoutItems.get(0).layer;
                           // Only the first cutout item is used for the preview position; the
                           // later items are laid out by initRender.
                           binding.ivFgImg.setCutBitMapLayout(new CutoutPoints.CutoutPoint(mattingResult.backgroundLayer == null ? 0 : mattingResult.backgroundLayer.x, mattingResult.backgroundLayer == null ? 0 : mattingResult.backgroundLayer.y), new CutoutPoints.CutoutPoint(first.x, first.y), false);
                       }
                   }
               }

            }
        });
        // 刷新背景列表
        mTemplateViewModel.doneSignal.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // This observer is registered before mBgAdapter is created further down in
                // initData, so a signal that comes early is skipped.
                if(null !=mBgAdapter) {
                    mBgAdapter.notifyDataSetChanged();
                }
            }
        });
        mTemplateViewModel.colorLiveData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String color) {
                // An empty value is ignored. "#" removes the show-area colour, and any other
                // string is parsed, falling back to white. The template foreground is cleared
                // first in both cases.
                if(TextUtils.isEmpty(color)) {
                    return;
                }
                binding.ivFgImg.setForegroundBitMap(null);
                if("#".equals(color)) {
                    binding.ivFgImg.cleanShowAreaBackground();
                } else {
                    binding.ivFgImg.setActualShowAreaColor(safeParseColor(color));
                }
            }
        });
        // 背景图变化
        mTemplateViewModel.backgroundLiveData.observe(this, new Observer<Bitmap>() {
            @Override
            public void onChanged(Bitmap bgbitMap) {
                // A null bitmap is ignored; otherwise the new background replaces the old one and
                // the template foreground is dropped.
                if(null ==bgbitMap) {
                    return;
                }
                binding.ivFgImg.setBackgroundBitmap(bgbitMap);
                binding.ivFgImg.setForegroundBitMap(null);
            }
        });
        viewModel.hairImageSaveEvent.observe(this, new Observer<MattingV2ViewModel.HairImageSaveEvent>() {

            @Override
            public void onChanged(MattingV2ViewModel.HairImageSaveEvent hairImageSaveEvent) {
                // On success both saved paths, with and without watermark, go to the save screen,
                // the event is logged with the current template and this screen finishes; on
                // failure the user stays here.
                if (hairImageSaveEvent.isSuccess()) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("HAIR_PHOTO_PATH", hairImageSaveEvent.data);
                    bundle.putSerializable("HAIR_PHOTO_PATH_WITHOUT_WATERMARK", hairImageSaveEvent.noWaterPicPath);
                    ActivityNavigator.startActivity(SimPhotoSaveActivity.class, getApplicationContext(), bundle);
                    AnalyticsParams paramsBuilder = new AnalyticsParams();
                    // The template fields come from SelectedDataBeans; with no bean the event is
                    // logged without them.
                    DataBean item = SelectedDataBeans.getInstance().getBean();
                    if(item!=null){
                        paramsBuilder.put("group_photo_template_id", item.id)
                                .put("type", ThemeCategoryCache.getInstance().getCategoryName(item.category_cn))
                                .put("URL", item.template_url);
                    }
                    Analytics.logEventWithParams("event_group_photo_save_page_show", paramsBuilder.build());
                    finish();
                } else {
                    ToastUtil.show(getActivity(), getString(R.string.sim_save_fail));
                }
            }
        });
        binding.saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsParams paramsBuilder = new AnalyticsParams();
                DataBean item = SelectedDataBeans.getInstance().getBean();
                if(item!=null){
                    paramsBuilder.put("group_photo_template_id", item.id)
                            .put("type", ThemeCategoryCache.getInstance().getCategoryName(item.category_cn))
                            .put("URL", item.template_url);
                }
                Analytics.logEventWithParams("event_save_photo_click", paramsBuilder.build());
                // Saving continues only through the permission callback; a denial does nothing.
                checkSdcardPermission();
            }
        });
        binding.ivFgImg.setListener(new CropImageView.CropListener() {
            @Override
            public void onCopy(RectView rectView) {
                // A null copy adds nothing. Otherwise the copy gets a fresh UUID that both the box
                // and the new list entry share, so later deletes and replaces can find both.
                RectView copiedView = binding.ivFgImg.copyRectView(rectView);
                if (null == copiedView) {
                    return;
                }
                String uid = UUID.randomUUID().toString();
                copiedView.setUid(uid);
                GroupPhotoPersonModel imageItem = new GroupPhotoPersonModel();
                imageItem.id = uid;
                imageItem.img = binding.ivFgImg.getRectViewRawBitmap(copiedView);
                mGroupPhotoViewModel.addPerson(imageItem);
            }

            @Override
            public void onReplace(RectView rectView) {
                // The box is kept until the replacement cut returns through mOriginMattingResult
                // with ACTION_REPLACE.
                mRectView = rectView;
                gotoAlbum("ACTION_REPLACE");
            }

            @Override
            public void onDelete(RectView rectView) {
                if (null == rectView) {
                    return;
                }
                // Removal uses the box's uid on both sides so the canvas and the person list stay
                // in step.
                binding.ivFgImg.deleteRectView(rectView.getUid());
                GroupPhotoPersonModel imageItem = new GroupPhotoPersonModel();
                imageItem.id = rectView.getUid();
                mGroupPhotoViewModel.removePerson(imageItem);
            }

            @Override
            public void onTouchDown() {
            }

            @Override
            public void onTouchUp() {
            }

            @Override
            public void onSelect(RectView rectView) {

            }


        });

        // 更新前景抠图列表
        mGroupPhotoViewModel.selectedPersons.observe(this, new Observer<List<GroupPhotoPersonModel>>() {
            @Override
            public void onChanged(List<GroupPhotoPersonModel> imageItems) {
                if (null == imageItems) {
                    return;
                }
                // An item of itemType 2 is appended to every emitted list before it reaches the
                // adapter.
                GroupPhotoPersonModel model = new GroupPhotoPersonModel();
                model.itemType = 2;
                imageItems.add(model);
                mModelAdapter.setNewData(imageItems);
            }
        });

        viewModel.mMattingResult.observe(this, new Observer<JSONObject>() {
            @Override
            public void onChanged(JSONObject jsonObject) {
                if (null == jsonObject) {
                    return;
                }
                // The server's cut response JSON is forwarded as event parameters; null is
                // ignored.
                Analytics.logEventWithParams("event_server_cutout_result", jsonObject);
            }
        });
        viewModel.loadingEvent.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isShow) {
                if (isShow) {
                    loadingHelper.show(getActivity());
                } else {
                    loadingHelper.hide();
                }
            }
        });


        viewModel.progressEvent.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isShow) {
                if (isShow) {
                    // While cutting, the source image is loaded with Glide into ivFgImgCutting
                    // under the progress overlay, and it is hidden again when progress ends.
                    binding.ivFgImgCutting.setVisibility(View.VISIBLE);
                    Glide.with(getActivity()).load(getCurrentCuttingImgPath()).into(binding.ivFgImgCutting);
                    mProgressingHelper.show(getActivity());
                } else {
                    binding.ivFgImgCutting.setVisibility(View.GONE);
                    mProgressingHelper.detach();
                }
            }
        });
        viewModel.failEvent.observe(this, new Observer<MattingV2ViewModel.FailEvent>() {
            @Override
            public void onChanged(MattingV2ViewModel.FailEvent event) {
                // event.data true means a failure. An ACTION_INIT failure shows a retry view that
                // restarts the cut on the current path and hides save, while failures of other
                // actions only toast. data false restores save and removes the retry view.
                if (event.data) {
                    if (ObjectsCompat.equals(event.message, "ACTION_INIT")) {
                        mFailLayoutHelper.show(binding.failContainer, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startMatting(getCurrentCuttingImgPath(), "ACTION_INIT");
                               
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
            public void onChanged(Integer integer) {
                if (integer != null) {
                    // A null progress value is skipped.
                    mProgressingHelper.setProgress(integer);
                }
            }
        });
        binding.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitMatting();
            }
        });
        mModelAdapter = new GroupPhotoPersonAdapter(new ArrayList<>(), this);
        mModelAdapter.setListener(new GroupPhotoPersonAdapter.PersonClickListener() {
            @Override
            public void onAddClick() {
                // The limit is checked before opening the album, so no cut is run that the canvas
                // could not hold.
                if (binding.ivFgImg.isReachMaxChildLimit()) {
                    ToastUtil.show(getApplicationContext(), R.string.sim_matting_copy_limit);
                    return;
                }
                gotoAlbum("ACTION_ADD");
            }

            @Override
            public void onPersonClick(GroupPhotoPersonModel model) {
                // Tapping a person removes it from both the list and the canvas by its id.
                mGroupPhotoViewModel.removePerson(model);
                binding.ivFgImg.deleteRectView(model.id);
            }
        });

        mBgAdapter = new BgAdapter(new ArrayList<>(), this);
        mBgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, View view, int position) {
                // A null item is ignored; otherwise prepareTemplate starts loading the template,
                // whose result comes back through templateResult.
                DataBean item = (DataBean) mBgAdapter.getItem(position);
                if (null == item) {
                    return;
                }
                mTemplateViewModel.prepareTemplate(item,true);
                AnalyticsParams paramsBuilder = new AnalyticsParams();
                DataBean item1 = SelectedDataBeans.getInstance().getBean();
                if(item1!=null){
                    paramsBuilder.put("group_photo_template_id", item1.id)
                            .put("type", ThemeCategoryCache.getInstance().getCategoryName(item1.category_cn))
                            .put("URL", item1.template_url)
                            .build();
                }
                Analytics.logEventWithParams("event_group_photo_template_click", paramsBuilder.build());
            }
        });
        // One horizontal RecyclerView serves both tabs; selectedTab swaps its adapter.
        binding.recycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The screen opens on the people tab.
        selectedTab(binding.modelView);
        binding.modelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTab(binding.modelView);
            }
        });
        binding.bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTab(binding.bgView);
            }
        });

        mGroupPhotoViewModel.templates.observe(this, new Observer<List<DataBean>>() {
            @Override
            public void onChanged(List<DataBean> imageItems) {
                mBgAdapter.setNewData(imageItems);
            }
        });
        mTemplateViewModel.loadingState.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isShow) {
                if (isShow) {
                    loadingHelper.show(getActivity());
                } else {
                    loadingHelper.hide();
                }
            }
        });
        // The template load runs only when a last template exists; the booleans are passed through
        // to loadTemplate.
        if (null != mInitTemplateBean) {
            mTemplateViewModel.loadTemplate(mInitTemplateBean,true,true);
        }
        // 启动抠图
        String imgPath = getCurrentCuttingImgPath();

        // An empty path starts no cut and shows no progress or failure view.
        if (!TextUtils.isEmpty(imgPath)) {
            startMatting(imgPath, "ACTION_INIT");
        }

        // Fills the background tab's list through the templates LiveData.
        mGroupPhotoViewModel.loadTemplates();
    }

    /**
     * Adds one person: a new UUID links the list entry and the canvas box. Null points let ivFgImg
     * place the box itself, while isAuto and the points go to the view through AiCutOptions.
     */
    private void addAiCutResult(CutEvent cutEvent, CutoutPoints.CutoutPoint  topLeflPoint, CutoutPoints.CutoutPoint bottomRightPoint,boolean isAuto) {
        GroupPhotoPersonModel imageItem = new GroupPhotoPersonModel();
        imageItem.id = UUID.randomUUID().toString();
        imageItem.img = cutEvent.getCutBitmap();
        mGroupPhotoViewModel.addPerson(imageItem);
        CropImageView.AiCutOptions  options =  CropImageView.AiCutOptions.create().setAutoCut(isAuto).setTopLeft(topLeflPoint)
                .setBottomRight(bottomRightPoint).setId(imageItem.id);
        binding.ivFgImg.addAiCutResult(cutEvent, options);
    }

    /**
     * Returns "" when no image bean is set; startMatting treats that as nothing to do.
     */
    private String getCurrentCuttingImgPath() {
        return mOriginalImageBean != null ? mOriginalImageBean.getImgPath() : "";
    }

    /**
     * The one-element array lets the confirm and dismiss listeners share a flag. finish runs only
     * from the dismiss listener after confirm, so closing the dialog any other way keeps the
     * screen open.
     */
    private void exitMatting() {
        if (null == exitConfirmDialog) {
            final boolean[] isConfirm = new boolean[1];
            isConfirm[0] = false;
            exitConfirmDialog = new ConfirmDialog(this);
            exitConfirmDialog.setTitle(R.string.sim_dialog_title_quit);
            exitConfirmDialog.setContent(R.string.sim_dialog_content_quit);
            exitConfirmDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isConfirm[0] = true;
                    exitConfirmDialog.dismiss();
                    Analytics.logEvent("event_redeem_dialog_confirm_click");
                }
            });
            exitConfirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (isConfirm[0]) {
                        finish();
                    }
                }
            });
        }
        // Animations and the 0.8 width scale are applied again on every show.
        exitConfirmDialog.showAnim(new BounceEnter()).dismissAnim(new ZoomInExit()).widthScale(0.8f).show();
        Analytics.logEvent("event_redeem_dialog_show");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked path is handled only for REQUEST_CODE_PICK_BG with RESULT_CANCELED and a
        // non-null intent. It replaces mOriginalImageBean, so a later init retry uses it, and the
        // stored action is passed along.
        if (requestCode == REQUEST_CODE_PICK_BG && resultCode == RESULT_CANCELED) {
            if (null != data) {
                String path = data.getStringExtra("path");
                mOriginalImageBean = new ImageBean(path);
                startMatting(path, action);
            }
        }
    }

    /**
     * 启动抠图
     */
    private void startMatting(String path, String action) {
        // An empty path is ignored so the view model never gets a blank request.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        viewModel.startMatting(path, cutType, false, action);
    }

    /**
     * 去相册界面
     */
    private void gotoAlbum(String action) {
        // Must be stored before the album opens because the action is only read back in
        // onActivityResult.
        this.action = action;
        Intent intent = new Intent(this, SimPhotoWallActivity.class);
        // These extras ask the photo wall for picker mode with no ad.
        intent.putExtra("pickerBackground", true);
        intent.putExtra("EXTRA_IS_NEED_SHOW_AD", false);
        startActivityForResult(intent, REQUEST_CODE_PICK_BG, null);
    }

    private BgAdapter mBgAdapter;
    private GroupPhotoPersonAdapter mModelAdapter;

    /**
     * The tapped tab gets its adapter, 16 sp text and the theme colour; the other tab gets 14 sp
     * semi-transparent black.
     */
    private void selectedTab(TextView textView) {
        RecyclerView.Adapter adapter ;

        TextView banView = null;

        if (textView == binding.modelView) {
            adapter = mModelAdapter;
            banView = binding.bgView;
        } else {
            adapter = mBgAdapter;
            banView = binding.modelView;
        }
        binding.recycler.setAdapter(adapter);
        banView.setTextSize(14);
        banView.setTextColor(Color.parseColor("#80000000"));
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.sim_app_theme_color));
    }

    /**
     * 设置背景图，前景图，作品布局
     */
    private void initRender(CutEvent cutEvent,TemplateCutResult mattingResult) {
        // Lays out a template with the user's cut. The background becomes both the origin and the
        // background bitmap, the template size and foreground are set, and then each cutout layer
        // becomes a box from (x, y) to (x + width, y + height). For example, a layer at x=100,
        // y=50 with width 200 and height 300 gives (100, 50) and (300, 350). With three layers and
        // clickedModelIndex 1, slot 1 gets the user's cut marked auto, and slots 0 and 2 get the
        // template's own bitmaps marked non-auto.
        if (null == cutEvent || null == mattingResult) {
            return;
        }
        binding.ivFgImg.setOriginBitmap(mattingResult.background);
        binding.ivFgImg.setBackgroundBitmap(mattingResult.background);
        binding.ivFgImg.setForegroundBitMap(null);
        binding.ivFgImg.setTemplateSize(mattingResult.backgroundLayer == null ? 0 : mattingResult.backgroundLayer.width, mattingResult.backgroundLayer == null ? 0 : mattingResult.backgroundLayer.height);
        binding.ivFgImg.setForegroundBitMap(mattingResult.foreground);
        List<TemplateCutResult.CutResultItem> items = mattingResult.cutoutItems;
        // With no cutout layers only the template images are shown and the user's cut is not
        // placed.
        if (null == items || items.isEmpty()) {
            return;
        }

        for (int i=0;i<mattingResult.cutoutItems.size();i++) {
            TemplateLayoutBean.Layer layer = mattingResult.cutoutItems.get(i).layer;
            CutoutPoints.CutoutPoint topLeft = new CutoutPoints.CutoutPoint(layer.x, layer.y);
            CutoutPoints.CutoutPoint bottomRight = new CutoutPoints.CutoutPoint(layer.x + layer.width, layer.y + layer.height);
            if(i==clickedModelIndex){
                addAiCutResult(cutEvent, topLeft, bottomRight,true);
            }else {
                addAiCutResult(new CutEvent(mattingResult.cutoutItems.get(i).bitmap), topLeft, bottomRight,false);
            }

        }
    }

    /**
     * The guide shows only while the preference flag is unset; the flag is written right after
     * showing, so it appears at most once until app data is cleared.
     */
    private void showMattingGuideDialog() {
        if (PrefsUtil.getBoolean(getApplicationContext(), "is_first_show_matting_guide")) {
            return;
        }
        mMattingGuideDialog = MattingGuideDialog.newInstance(MattingGuideDialog.GuideType.DOUBLE_FINGER_ENLARGE);
        mMattingGuideDialog.show(getSupportFragmentManager());
        mMattingGuideDialog.setOnDismissListener(new MattingGuideDialog.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Cleared on dismiss so onDestroy does not dismiss a dialog that is already gone.
                mMattingGuideDialog = null;
            }
        });
        PrefsUtil.putBoolean(getApplicationContext(), "is_first_show_matting_guide", true);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation as the back button.
        exitMatting();
    }

    @Override
    protected void onDestroy() {
        // Dismisses any open dialogs and the overlay, then resets the server-result LiveData to
        // null, which its observer ignores.
        super.onDestroy();
        if(mMattingGuideDialog != null) {
            mMattingGuideDialog.dismiss();
        }
        if (exitConfirmDialog != null) {
            exitConfirmDialog.dismiss();
        }
        hideLoading();
        viewModel.mMattingResult.setValue(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set when the shown ad passed runIfKsVideo; the save is deferred until the page resumes,
        // and the flag is reset first so a later resume does not save again.
        if (isKsAd) {
            isKsAd = false;
            saveAdPlaySuccess();
        }
    }

    /**
     * Gives anonymous inner classes a short way to reach this activity.
     */
    private Activity getActivity() {
        return SimGroupPhotoMattingActivity.this;
    }
    @Override
    public void setContentView(View view) {

        super.setContentView(view);
    }

    private void hideLoading() {
        loadingHelper.hide();
    }
    /**
     * Color.parseColor throws on strings it cannot read, and any exception yields white; for
     * example "red" parses, "#12" falls back to white.
     */
    private  int safeParseColor(String colorStr) {
        int result;
        try {
            result = Color.parseColor(colorStr);
        } catch (Exception e) {
            result = Color.WHITE;
        }
        return result;

    }

    private void checkSdcardPermission() {
        // Checks write access to storage; only onGranted continues to onSaveImpl.
        SimOneKeyApplyPermissionActivity.checkSinglePermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE,
                getString(R.string.sim_apply_sdcard_permission),
                getString(R.string.sim_goto_sdcard_permission_setting_alert),
                new SimOneKeyApplyPermissionActivity.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        onSaveImpl();
                    }

                    @Override
                    public void onDenied() {
                    }
                });
    }
    /**
     * Shows loading, then tries the "watermark_save_standalone" ad. When the placement is
     * disabled, no loader exists, the load fails or no content comes back, it saves at once.
     * Otherwise the save happens on ad dismiss, on a show error, or on the next onResume for ads
     * flagged by runIfKsVideo.
     */
    private void onSaveImpl() {
        loadingHelper.show(this);
        if (PageAds.isEnabled("watermark_save_standalone")) {
            AdLoader<AdContent> loader = AdSdk.getInstance().createLoader("watermark_save_standalone");
            if (loader != null) {
                // Loaders that are not application-scoped need this activity before load.
                if (!loader.isApplicationScope()) {
                    loader.setActivity(this);
                }
                loader.setPreferredSize(-1, -1);
                loader.setListener(new AdLoadListener2<AdContent>() {
                    @Override
                    public void onLoadSuccess(AdResult<AdContent> result) {
                        AdContent content = result.get();
                        if (content != null) {
                            content.registerCallback(new AdCallback() {
                                @Override
                                public void onAdInteraction(Ad ad) {

                                }

                                @Override
                                public void onAdShow(Ad ad) {

                                }

                                @Override
                                public void onAdDismiss(Ad ad) {
                                    // 回收资源
                                    if (ad != null) {
                                        // The ad is recycled before the save starts.
                                        ad.recycle();
                                    }
                                    saveAdPlaySuccess();
                                }
                            });
                            // The ad is shown only while this activity is neither finishing nor
                            // destroyed. An error thrown while showing it saves at once.
                            if (getActivity() != null && !getActivity().isFinishing() &&!getActivity().isDestroyed() ) {
                                try {
                                    content.show(getActivity());
                                    // 快手广告：回到页面时(onResume)再保存
                                    PageAds.INSTANCE.runIfKsVideo(content, () -> {
                                        isKsAd = true;
                                        return null;
                                    });
                                } catch (Throwable e) {
                                    saveAdPlaySuccess();
                                }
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
                loader.load();
            } else {
                saveAdPlaySuccess();
            }
        } else {
            saveAdPlaySuccess();
        }

    }

    private void saveAdPlaySuccess() {
        // Hides loading and saves ivFgImg with a watermark; the outcome returns through
        // hairImageSaveEvent.
        hideLoading();
        viewModel.saveWithWaterMark(binding.ivFgImg, null);
    }

    /**
     * Deferred-save flag read and reset in onResume.
     */
    private boolean isKsAd = false;
    @Override
    protected void onStart(){
        super.onStart();
        // Logged on every start, including returns from the album or an ad.
        Analytics.logEvent("event_group_photo_page_show");
    }
    @Override
    protected void onStop(){
        super.onStop();
        Analytics.logEvent("event_group_photo_page_close");
        // Hiding here keeps the overlay from staying up while another screen, such as the album or
        // an ad, covers this one.
        hideLoading();
    }
}
