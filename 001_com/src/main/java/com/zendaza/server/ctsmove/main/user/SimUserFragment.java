/*
 * Builds the "me"/settings page. Each row opens either a policy page, with a locale-dependent URL,
 * or another screen, and the logout and revoke rows show their own dialogs. A stored preference
 * decides whether the recommendation and settings rows are shown; when it is off, recommendations
 * are also turned off in the ad SDK. One standalone ad is loaded per fragment instance, the first
 * time the page becomes visible while resumed, from either the hidden-state or the
 * user-visible-hint callback. Long-pressing the icon or app name opens debug-only tools.
 */
package com.zendaza.server.ctsmove.main.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import analytics.Analytics;

import app.policy.PolicyLinks;
import app.preference.PreferenceManager2;

import com.zenralix.uniads.AdCallback;
import com.zenralix.uniads.AdContent;
import com.zenralix.uniads.AdLoadListener2;
import com.zenralix.uniads.AdLoader;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.mvvm.base.SimBaseFragment;
import com.zendaza.server.ctsmove.common.utils.ActivityNavigator;
import com.zendaza.server.ctsmove.common.utils.AppInfoUtils;
import com.zendaza.server.ctsmove.common.utils.ClickUtils;
import com.zendaza.server.ctsmove.common.utils.LocaleUtils;
import network.NetworkUtils;
import com.zendaza.server.ctsmove.common.utils.ToastUtil;
import com.zendaza.server.ctsmove.main.GlobalApplication;
import com.zendaza.server.ctsmove.main.ads.PageAds;
import com.zendaza.server.ctsmove.main.ads.ui.SimUniAdsActivity;
import com.zendaza.server.ctsmove.main.databinding.SimMoreActivityUserBinding;
import com.zendaza.server.ctsmove.main.feedback.SimFeedbackActivity;
import com.zendaza.server.ctsmove.main.customer.ui.SimCustomerCenterActivity;
import com.zendaza.server.ctsmove.main.setting.ui.SimAboutActivity;
import com.zendaza.server.ctsmove.main.setting.ui.SimAdSetUpActivity;
import com.zendaza.server.ctsmove.main.setting.ui.SimMainAdSetUpActivity;
import com.zendaza.server.ctsmove.main.tools.DebugUtils;
import com.zenralix.attribute.AttributionHelper;
import com.zenralix.matrix.ContextUtils;
import com.zenralix.matrix.MatrixConfig;
import com.zenralix.policy.PolicyManager;
import com.zenralix.uniads.Ad;
import com.zenralix.uniads.AdResult;
import com.zenralix.uniads.AdSdk;
import com.jalritec.module_base.ChannelInfo;

import app.logout.LogoutDialog;
import dialog.RevokeDialog;

import privacy.PrivacyUrls;

public class SimUserFragment extends SimBaseFragment<SimMoreActivityUserBinding, UserViewModel> {

    /**
     * Evaluated once, when the fragment is created, so a locale change takes effect only after the
     * fragment is recreated.
     */
    private final boolean isCN = LocaleUtils.isChina();

    /**
     * 处理广告加载逻辑的标志变量
     */
    private boolean isHandleLoadAd = false;

    @Override
    public int initVariableId() {
        return 15;
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.sim_more_activity_user;
    }

    @Override
    public UserViewModel initViewModel() {
        // This writes to binding before delegating to the base class, so it relies on binding
        // already being inflated when initViewModel is called.
        binding.tvVersion.setText(getResources().getString(R.string.sim_version_number, AppInfoUtils.getVersionName(getContext())));
        binding.ivAppIcon.setImageResource(R.mipmap.sim_ic_logo);
        return super.initViewModel();
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        ClickUtils.applyClickEffect(new View[]{binding.llUserFeedback, binding.llCheckUpdate});


        binding.llServe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("event_service_policy_click");
                String title = getString(R.string.sim_terms_of_service);
                // Under a China locale, both policy rows open fixed pages. Otherwise they use the
                // URLs supplied by PolicyLinks.
                if(isCN){
                    PolicyLinks.openPolicyPage(getActivity(), title, "https://policy.example/static_html/app/service_agreement.html");
                }else {
                    PolicyLinks.openPolicyPage(getActivity(), title, PolicyLinks.getServiceAgreementUrl());
                }
            }
        });

        binding.llPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("event_privacy_policy_click");
                String title = getString(R.string.sim_terms_privacy_policy);
                if(isCN){
                    PolicyLinks.openPolicyPage(getActivity(), title, "https://policy.example/static_html/app/privacy_policy.html");
                }else {
                    PolicyLinks.openPolicyPage(getActivity(), title, PolicyLinks.getPrivacyPolicyUrl());
                }
            }
        });

        binding.llPersonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = getString(R.string.person_info_text);
                PolicyLinks.openPolicyPage(getActivity(), title, PrivacyUrls.personInfoUrl);
            }
        });

        binding.llAppPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = getString(R.string.app_permission_text);
                PolicyLinks.openPolicyPage(getActivity(), title, PrivacyUrls.appPermissionUrl);
            }
        });


        binding.llThirdService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = getString(R.string.third_service_list);
                PolicyLinks.openPolicyPage(getActivity(), title, PrivacyUrls.thirdServiceUrl);
            }
        });

        /**
         * 用户反馈
         */
        binding.llUserFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.logEvent("event_setting_feedback_click");
                ActivityNavigator.startActivity(SimFeedbackActivity.class, getActivity());
            }
        });

        // Customer service, About and the settings page (rows of the layout).
        binding.llCustomerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivity(SimCustomerCenterActivity.class, getActivity());
            }
        });
        binding.llAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivity(SimAboutActivity.class, getActivity());
            }
        });
        binding.llSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivity(SimMainAdSetUpActivity.class, getActivity());
            }
        });

        //退出登录
        binding.llLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final LogoutDialog dialog = new LogoutDialog(getActivity());
                dialog.showDialog();
            }
        });
        binding.llRevokeprivaty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final RevokeDialog dialog = new RevokeDialog(getActivity());
                dialog.showDialog();
            }
        });
        // The preference defaults to true, so both rows stay visible until it is explicitly stored
        // as false.
        if (isShowRecommend()) {
            binding.llUseSetting.setVisibility(View.VISIBLE);
            binding.llSetting.setVisibility(View.VISIBLE);
            binding.llUseSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.logEvent("event_ad_config_click");
                    ActivityNavigator.startActivity(SimAdSetUpActivity.class, getActivity());
                }
            });
        } else {
            binding.llUseSetting.setVisibility(View.GONE);
            binding.llSetting.setVisibility(View.GONE);
            // Hiding the rows also turns recommendations off in the ad SDK, so the user has no
            // switch left and the SDK still does not recommend.
            AdSdk.getInstance().setAllowRecommend(false);
        }

        //检查更新
        binding.llCheckUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("event_renew_click");
                // The fragment can be detached by the time of the click, and getContext() then
                // returns null, so the method returns before building a toast.
                if (getContext() == null) {
                    return;
                }
                // No version query is made here. Only network availability decides which of the
                // two messages is shown.
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    ToastUtil.show(getContext().getString(R.string.sim_current_no_net));
                } else {
                    ToastUtil.show(getContext().getString(R.string.sim_newest_version));
                }
            }
        });

        // Both long-press handlers return true to consume the event. The debug tools they open do
        // nothing unless DebugUtils reports debug enabled.
        binding.ivAppIcon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                printBasicDeviceInfo();
                return true;
            }
        });

        binding.tvAppName.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                openAdTest();
                return true;
            }
        });
    }

    private boolean isShowRecommend() {
        // The value is read from the default preferences on every call, with true as the default.
        return PreferenceManager2.getInstance(GlobalApplication.getContext()).getDefaultPreferences().getBoolean("is_show_allow_recommend_switch", true);
    }


    private void loadAd() {
        // If the ad slot is disabled, nothing is loaded, and the interval for the slot is not
        // reset either.
        if (!PageAds.isEnabled("me_standalone")) return;
        AdLoader<AdContent> adLoader = AdSdk.getInstance().createLoader("me_standalone");
        PageAds.resetInterval("me_standalone");
        if (adLoader != null) {
            // Application-scoped loaders are not bound to the activity. Others get the current
            // activity when one is attached.
            if(!adLoader.isApplicationScope() && getActivity() != null){
                adLoader.setActivity(getActivity());
            }
            // The preferred width is the screen width minus 48dp. For example, on a 1080px screen
            // at density 3, 48dp is 144px, giving 936px.
            final int desireWidth = ContextUtils.getScreenWidth(getContext()) - ContextUtils.dp2px(getContext(), 48);
            final int desireHeight = -1;
            adLoader.setPreferredSize(desireWidth, desireHeight);
            adLoader.setListener(new AdLoadListener2<AdContent>() {
                @Override
                public void onLoadSuccess(final AdResult<AdContent> result) {
                    // A successful result can still carry no content, and in that case nothing is
                    // shown.
                    AdContent adContent = result.get();
                    if (adContent != null) {
                        adContent.registerCallback(new AdCallback() {
                            @Override
                            public void onAdDismiss(Ad ad) {
                                // The ad is recycled when it is dismissed.
                                ad.recycle();
                            }

                            @Override
                            public void onAdShow(Ad ad) {
                            }

                            @Override
                            public void onAdInteraction(Ad ad) {

                            }
                        });
                        Activity activity = getActivity();
                        // The ad is shown only if the activity is still alive, because the load
                        // callback can arrive after the activity has started finishing.
                        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                            adContent.show(getActivity());
                        }
                    }
                }

                @Override
                public void onLoadFailure() {

                }
            });
            adLoader.load();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Covers pages switched with fragment show/hide transactions. setUserVisibleHint below
            // covers pager-driven visibility.
            checkAndLoadAd();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            checkAndLoadAd();
        }
    }

    /**
     * 页面 resume 之后只加载一次广告
     */
    private void checkAndLoadAd() {
        // 已经resume了
        if (isResumed() && !isHandleLoadAd) {
            // The flag is set before loadAd runs, so even a load that is gated off or fails counts
            // as the one attempt. A visibility event that comes before the fragment is resumed
            // does not set the flag, so a later visible-and-resumed event can still load.
            isHandleLoadAd = true;
            loadAd();
        }
    }

    /**
     * 打印设备基本信息
     */
    private void printBasicDeviceInfo() {
        if (!DebugUtils.isDebugEnabled()) {
            return;
        }
        // Builds one "label:value" line per item, ending each with "\n", and shows the result in a
        // plain AlertDialog.
        StringBuffer sb = new StringBuffer();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        sb.append("ScreenWidth:");
        sb.append(dm.widthPixels);
        sb.append("\n");
        sb.append("ScreenHeight:");
        sb.append(dm.heightPixels);
        sb.append("\n");
        sb.append("ScreenDensity:");
        sb.append(dm.density);
        sb.append("\n");
        sb.append("DensityDPI:");
        sb.append(dm.densityDpi);
        sb.append("\n");
        sb.append("VersionName:");
        sb.append(AppInfoUtils.getVersionName(getContext()));
        sb.append("\n");
        sb.append("VersionCode:");
        sb.append(GlobalApplication.getVersionCode());
        sb.append("\n");
        sb.append("Channel:");
        sb.append(ChannelInfo.getChannel());
        sb.append("\n");

        sb.append("GoogleADID:");
        sb.append(ContextUtils.getAndroidId(getContext()));
        sb.append("\n");

        sb.append("UserDimen:");
        sb.append(MatrixConfig.getUserDimen(getContext()));
        sb.append("\n");

        sb.append("AndroidID:");
        sb.append(ContextUtils.getAndroidId(getContext()));
        sb.append("\n");

        sb.append("Build.MANUFACTURER:");
        sb.append(Build.MANUFACTURER);
        sb.append("\n");
        sb.append("Build.MODEL:");
        sb.append(Build.MODEL);
        sb.append("\n");
        sb.append("Build.PRODUCT:");
        sb.append(Build.PRODUCT);
        sb.append("\n");
        sb.append("Build.VERSION.RELEASE:");
        sb.append(Build.VERSION.RELEASE);
        sb.append("\n");
        sb.append("Build.VERSION.SDK_INT:");
        sb.append(Build.VERSION.SDK_INT);
        sb.append("\n");
        sb.append("policy version code:");
        sb.append(PolicyManager.get().getVersion());
        sb.append("AdPolicy Version Code");
        sb.append(AdSdk.getInstance().getPolicyVersion());
        sb.append("\n");
        sb.append("key_is_verify:");
        sb.append(GlobalApplication.isVerified());
        sb.append("\n");
        sb.append("key_pause_lazarus:");
        sb.append(PreferenceManager2.getInstance(GlobalApplication.getContext()).getDefaultPreferences().getBoolean("key_pause_lazarus", true));
        sb.append("\n");
        AttributionHelper.AttributionInfo attributionInfo = AttributionHelper.getAttribution(getContext());
        // When no attribution info is available, the literal text "null" is shown instead of
        // skipping the line.
        if (attributionInfo != null) {
            sb.append("Attribution media source:");
            sb.append(attributionInfo.mediaSource);
            sb.append("\n");
        } else {
            sb.append("Attribution media source:");
            sb.append("null");
            sb.append("\n");
        }
        new AlertDialog.Builder(getContext())
                .setMessage(sb)
                .show();
        Log.e("image_matting", "android_id =" + ContextUtils.getAndroidId(getContext()));
    }

    private void openAdTest() {
        // Starts the ad test screen only in debug mode and only while the fragment is attached to
        // an activity.
        if (!DebugUtils.isDebugEnabled()) {
            return;
        }
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, SimUniAdsActivity.class);
            activity.startActivity(intent);
        }
    }
}
