/*
 * Shows one category's backgrounds (colors, images, templates and album picks) in a horizontal
 * list and applies the tapped item through the activity-scoped TemplateViewModel. Colors and local
 * album items apply at once. Remote items are kept in pendingBean and pendingPosition; locked ones
 * go through an unlock dialog and a reward ad whose callbacks later call applyPendingBean. An
 * image picked from the album comes back through onActivityResult, is applied, and is stored in
 * the template database so it reappears when the category reloads. currentBean and selectedBean
 * are static, so every page reads and writes the same two values.
 */
package app.background;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.mvvm.base.SimBaseFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zendaza.server.ctsmove.main.ads.AdsHelper;
import com.zendaza.server.ctsmove.main.hair.ui.LoadingOverlay;
import com.zendaza.server.ctsmove.main.matting.ui.ThemeBackgroundViewModel;
import com.zendaza.server.ctsmove.main.photos.ui.SimPhotoWallActivity;
import com.zendaza.server.ctsmove.main.template.db.TemplateDataBase;
import com.zendaza.server.ctsmove.main.template.model.DataBean;
import com.zendaza.server.ctsmove.main.template.model.TemplateBean;
import com.zendaza.server.ctsmove.main.template.ui.TemplateViewModel;
import com.zenralix.matrix.ContextUtils;
import com.zenralix.uniads.ClassRegistry;
import com.zenralix.uniads.AdSdk;
import java.util.ArrayList;
import java.util.List;

import com.zenralix.uniads.AdLoader;
import app.template.cache.TemplateLoader;
import app.core.MainApplication;
import com.zendaza.server.ctsmove.main.template.db.TemplateDao;
import databinding.FragmentThemeBackgroundBinding;
import com.zendaza.server.ctsmove.common.utils.CommonUiObservableList;
import task.BackgroundTask;

public class ThemeBackgroundFragment extends SimBaseFragment<FragmentThemeBackgroundBinding, ThemeBackgroundViewModel> {

    /**
     * Bundle keys written by newInstance and read back in initParam.
     */
    private static final String FRAGMENT_CUR_POS = "FRAGMENT_CUR_POS";
    private static final String FRAGMENT_THEME_ID = "FRAGMENT_THEME_ID";
    private static final String  CURRENT_HADSELECT_TEMP = "current_hadselect_temp";
    public String TAG = "ThemeBackgroundFragment";
    public TemplateListAdapter adapter;
    /**
     * Set in onCreate; setUserVisibleHint ignores calls made before then, because the pager can
     * call it before the fragment is created.
     */
    public boolean created;
    public int position;
    public String themeId;
    public Activity activity;
    @Nullable
    public TemplateViewModel templateViewModel;

    /**
     * Overlay shown while the reward ad loads; it is hidden when the load fails, when the ad
     * shows, when the ad cannot be shown, and in onStop.
     */
    public final LoadingOverlay progressHelper = new LoadingOverlay();
    /**
     * Set by AdDismissCallback; onResume then clears it and unlocks and applies pendingBean one
     * time.
     */
    public boolean waitingForAd = false;
    /**
     * The remote item waiting to be applied; applyPendingBean dereferences it without a null
     * check.
     */
    public DataBean pendingBean;
    public int pendingPosition;
    /**
     * Static: set from the arguments by whichever page ran initParam last, and read by every page
     * when it restores marks.
     */
    public static  DataBean selectedBean;
    /**
     * Static: the bean most recently applied on any page; SwitchBackgroundFragment copies it on
     * confirm.
     */
    public static  DataBean currentBean;
    //保存选中的bean实体对象
    public  DataBean chosenBean;

    /**
     * The arguments go in a Bundle so that the pager can recreate the page with them; the bean is
     * stored with putSerializable and may be null.
     */
    public static ThemeBackgroundFragment newInstance(int position, String id, DataBean item) {
        ThemeBackgroundFragment fragment = new ThemeBackgroundFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(FRAGMENT_CUR_POS, position);
        bundle.putString(FRAGMENT_THEME_ID, id);
        bundle.putSerializable(CURRENT_HADSELECT_TEMP, item);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        return 2114519130;
    }

    @Override
    public int initVariableId() {
        return 8388618;
    }

    @Override
    public void initData() {
        // A horizontal list that starts empty and is filled by the view-model callbacks registered
        // in initViewObservable.
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        adapter = new TemplateListAdapter(new ArrayList<>(), activity);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                // The click position indexes the list returned by adapter.getData, so it must match the
                // list last passed to adapter.setNewData.
                List<DataBean> list = (List<DataBean>) adapter.getData();
                DataBean bean = list.get(position);
                adapter.setCurrentBean(bean);
                // An empty thumbnail_url means a color item, which applies at once; items with a
                // color get title_cn cleared, and only the entry at index 0 is flagged isNoColor.
                if (TextUtils.isEmpty(bean.thumbnail_url)) {
                    currentBean = bean;
                    markChosen(list,position);
                    if (!TextUtils.isEmpty(bean.color)) {
                        currentBean.title_cn = null;
                    }
                    bean.isNoColor = (position == 0) ? true : false;
                    applyTemplate(bean);
                } else {
                    // Local album items are already on the device, so they apply without an unlock
                    // check and are tagged with title_cn set to album.
                    if (bean.flagLocal) {
                        currentBean = bean;
                        markChosen(list,position);
                        currentBean.title_cn = "album";
                        applyTemplate(bean);
                    } else {
                        // Remote item: it and its index are kept so that applyPendingBean can mark
                        // and apply it after any unlock step.
                        pendingBean = bean;
                        pendingPosition = position;
                        // The item is locked only when ads_unlock is 1 and the user is not
                        // verified; for example, ads_unlock 0, or a verified user, applies the
                        // item immediately.
                        if (bean.ads_unlock == 1 && !MainApplication.isVerified()) {
                            showUnlockDialog(getActivity());
                        } else {
                            applyPendingBean();
                        }
                    }
                }
            }
        });

        binding.albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SimPhotoWallActivity.class);
                intent.putExtra("pickerBackground", true);
                // The requestCode field routes the picker's result back to onActivityResult.
                startActivityForResult(intent, requestCode, null);
            }
        });

        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * 标记哪个item选中
     */
    public final void markChosen(List<DataBean> list, int position) {
        // Exactly one entry gets hadChoose set to true and becomes chosenBean; an out-of-range
        // position clears every mark and leaves chosenBean unchanged.
        for (int i = 0;i<list.size();i++) {
            if (i ==  position) {
                chosenBean = list.get(i);
                list.get(i).hadChoose = true;
            } else {
                list.get(i).hadChoose = false;
            }
        }
        // Resubmitting the list makes the adapter redraw the updated marks.
        adapter.setNewData(list);
    }

    public final void applyTemplate(DataBean bean) {
        // Does nothing until initParam has found an activity and created the view model.
        if (null != templateViewModel) {
            templateViewModel.prepareTemplate(bean, false);
        }
    }

    //本地选中打开的相册
    public final int requestCode = 0x111;

    @Override
    public void initParam() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            position = bundle.getInt(FRAGMENT_CUR_POS, 0);
            themeId = bundle.getString(FRAGMENT_THEME_ID);
            // This page's argument, which may be null, overwrites the static selectedBean for all
            // pages.
            selectedBean = (DataBean) bundle.getSerializable(CURRENT_HADSELECT_TEMP);
        }
        if (getActivity() != null) {
            templateViewModel = ViewModelProviders.of(getActivity()).get(TemplateViewModel.class);
            templateViewModel.setActivity(getActivity());
            templateViewModel.setContext(getContext());
            // The observer is bound to this fragment's lifecycle; each done signal redraws the
            // list so item states refresh.
            templateViewModel.doneSignal.observe(ThemeBackgroundFragment.this, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public void initViewObservable() {
        // Each source replaces the adapter data; colors also reset the marks so that the first
        // color starts chosen.
        viewModel.colors.addOnListChangedCallback(new CommonUiObservableList() {
            @Override
            public void dataChanged() {
                List<DataBean> beans = viewModel.colors;
                for (int i = 0;i<beans.size();i++) {
                    if (i == 0) {
                        beans.get(i).hadChoose = true;
                    } else {
                        beans.get(i).hadChoose = false;
                    }
                }
                adapter.setNewData(beans);
            }
        });
        viewModel.images.addOnListChangedCallback(new CommonUiObservableList() {
            @Override
            public void dataChanged() {
                adapter.setNewData(viewModel.images);
            }
        });
        viewModel.templates.addOnListChangedCallback(new CommonUiObservableList() {
            @Override
            public void dataChanged() {
                adapter.setNewData(viewModel.templates);
            }
        });
        // The listeners are registered before loading, so the results reach the adapter.
        viewModel.loadBackgrounds(position, themeId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker must return result code 0 and an intent; the path extra becomes a local bean,
        // which is applied first and then saved.
        if (requestCode == this.requestCode && resultCode == 0 && data != null) {
            try {
                String path = data.getStringExtra("path");
                DataBean bean = new DataBean();
                bean.flagLocal = true;
                bean.thumbnail_url = path;
                applyTemplate(bean);
                insertLocalTemplate(path);
            } catch (Exception ee) {
            }
        }
    }

    @SuppressLint("CheckResult")
    public final void insertLocalTemplate(String path) {
        // The database lookup and insert run in a BackgroundTask, and onResult reloads this
        // category only when a row was added, so picking the same image twice adds no second row.
        new BackgroundTask<Boolean>() {

            @Override
            public Boolean doInBackground() {
                TemplateDao templateDao = TemplateDataBase.getDao(getContext());
                TemplateBean tpBean = templateDao.findByBackgroundSource(path);
                if (tpBean == null) {
                    // The new row copies selectedBean's ads_unlock, or 0 when there is no
                    // selectedBean.
                    templateDao.insert(new TemplateBean(null, path,null, null, null,selectedBean != null ? selectedBean.ads_unlock : 0));
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onResult(Boolean result) {
                if (result) {
                    viewModel.loadBackgrounds(position, themeId);
                }
            }
        }.execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // On return from an ad flagged by AdDismissCallback, the flag is cleared first so the
        // unlock runs one time; pendingBean is then marked unlocked, persisted and applied.
        if ( waitingForAd) {
            waitingForAd = false;
            try {
                if(pendingBean!=null) {
                    TemplateLoader.saveAdsUnlock(pendingBean, 0);
                    pendingBean.ads_unlock = 0;
                    applyPendingBean();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The overlay is hidden when the fragment stops, so it does not stay up after the user
        // leaves the screen.
        progressHelper.hide();
    }

    public void showUnlockDialog(final Activity activity) {
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_template_tips, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.ActivityDialogStyle);
        // The dialog is not cancelable, so the user leaves it only through the VIP button, which
        // starts the reward ad, or the close button, which leaves the item locked.
        AlertDialog dialog = builder.setView(v).setCancelable(false).create();
        v.findViewById(R.id.iv_get_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showRewardAd runs before the dialog is dismissed; pendingBean was already set by
                // the click handler.
                showRewardAd();
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The host calls this to re-apply a bean. A null bean is ignored; otherwise the bean becomes
     * the shared currentBean with applyNow set to true.
     */
    public void applyBean(DataBean bean) {
        if (bean == null) {
            return;
        }
        currentBean = bean;
        bean.applyNow = true;
        saveAndApply(bean);
    }

    public void applyPendingBean() {
        // Marks pendingPosition in the current data, then applies pendingBean with applyNow set to
        // false; it needs pendingBean to have been set by a click on a remote item.
        markChosen(adapter.getData(), pendingPosition);
        pendingBean.applyNow = false;
        currentBean = pendingBean;
        saveAndApply(currentBean);
        currentBean.title_cn = pendingBean.title_cn;
    }

    public void showRewardAd() {
        // When this ad placement is disabled, the item is applied without an ad.
        if (AdsHelper.isAdEnabled("template_enable_reward")) {
            AdLoader request = AdSdk.getInstance().createLoader("template_enable_reward");
            // When no loader is returned, no ad is loaded and the item is not applied.
            if (request != null) {
                // A one-element array lets the anonymous reward listener set the flag and the ad
                // callbacks read that same flag later.
                boolean[] rewarded = {false};
                progressHelper.show(getActivity());
                // Loaders that are not application-scoped are given the current activity.
                if(!request.isApplicationScope()) {
                    request.setActivity(getActivity());
                }
                request.putExtra(ClassRegistry.REWARD, new ClassRegistry.RewardEvents() {
                    @Override
                    public void onRewardVerify(boolean verified, int rewardType, String rewardName, int rewardAmount, String errorDesc) {
                        if (verified) {
                            rewarded[0] = true;
                        }
                    }
                });
                // The preferred width is the screen width minus 32 dp, and -1 is passed as the
                // height; for example, 1080 px at 3x density gives 1080 - 96 = 984.
                request.setPreferredSize(ContextUtils.getScreenWidth(getActivity()) - ContextUtils.dpToPx(getActivity(), 32), -1);
                request.setListener(new RewardAdCallback(this, rewarded));
                request.load();

            }
        } else {
            applyPendingBean();
        }
    }

    @SuppressLint("CheckResult")
    public synchronized void saveAndApply(DataBean pendingBean) {
        applyTemplate(pendingBean);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager may call this before onCreate, and such calls only record the hint.
        if (!created) {
            return;
        }
        if (adapter == null || adapter.getData() == null) {
            return;
        }
        List<DataBean> list = adapter.getData();
        for (int i = 0;i<list.size();i++) {
            // When the page is hidden, every mark is cleared. When it is visible, entries that
            // match the static selectedBean are re-marked: color items by color, local items by
            // thumbnail_url, and all others by id. With no selectedBean, nothing is marked.
            if (!isVisibleToUser) {
                list.get(i).hadChoose = false;
            } else {
                if (!TextUtils.isEmpty(list.get(i).color) && selectedBean != null) {
                    if (list.get(i).color.equals(selectedBean.color)) {
                        list.get(i).hadChoose = true;
                    } else {
                        list.get(i).hadChoose = false;
                    }
                } else {
                    if (list.get(i).flagLocal &&selectedBean != null) {
                        if (!TextUtils.isEmpty(list.get(i).thumbnail_url)) {
                            if(list.get(i).thumbnail_url.equals(selectedBean.thumbnail_url)) {
                                list.get(i).hadChoose = true;
                            } else {
                                list.get(i).hadChoose = false;
                            }
                        } else {
                            list.get(i).hadChoose = false;
                        }
                    } else {
                        if (selectedBean != null) {
                            if (list.get(i).id.equals(selectedBean.id)) {
                                list.get(i).hadChoose = true;
                            } else {
                                list.get(i).hadChoose = false;
                            }
                        } else {
                            list.get(i).hadChoose = false;
                        }
                    }
                }

            }
        }
        // Resubmitting the same list redraws the recomputed marks.
        adapter.setNewData(list);
    }


}
