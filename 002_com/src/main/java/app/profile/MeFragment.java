package app.profile;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import app.core.MainApplication;
import app.logout.LogoutDialog;
import app.permissions.ActivityNavigator;
import app.permissions.AppUtils;
import app.permissions.DeviceUtils;
import app.permissions.NetworkUtils;
import app.permissions.ToastUtil;
import app.permissions.ViewUtils;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.mvvm.base.BaseBindingFragment;
import com.zendaza.server.ctsmove.main.ads.AdsHelper;
import com.zendaza.server.ctsmove.main.ads.ui.SimUniAdsActivity;
import com.zendaza.server.ctsmove.main.feedback.SimFeedbackActivity;
import com.zendaza.server.ctsmove.main.setting.ui.SimAdSetUpActivity;
import com.zendaza.server.ctsmove.main.tools.DebugTools;
import com.zendaza.server.ctsmove.main.user.UserViewModel;
import com.zenralix.matrix.SystemInfo;
import com.zenralix.uniads.UniAds;
import com.jalritec.module_base.AppInfo;

import databinding.MeFragmentBinding;
import links.PolicyUrls;
import t7.c;
import v7.g;
import v7.k;
import v7.l;
import v7.m;
import app.policy.PolicyLinks;

public class MeFragment extends BaseBindingFragment<MeFragmentBinding, UserViewModel> {

   public final boolean useOverseasUrl = AppUtils.isOverseas();
   public boolean adsRequested = false;
   @Override
   public void setupListeners() {
      super.setupListeners();
      ViewUtils.applyPressEffect(binding.feedbackItem, binding.checkUpdateItem);

      binding.servicePolicyItem.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            c.c("event_service_policy_click");
            String titleText = getString(R.string.term_service);
            if (useOverseasUrl) {
               PolicyLinks.openPolicyPage(getActivity(), titleText, "https://policy-host.example/static_html/service_agreement.html");
            } else {
               PolicyLinks.openPolicyPage(getActivity(), titleText, PolicyLinks.getServiceAgreementUrl());
            }
         }
      });

      binding.privacyPolicyItem.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            c.c("event_privacy_policy_click");
            String titleText = getString(R.string.privacy_policy);
            if (useOverseasUrl) {
               PolicyLinks.openPolicyPage(getActivity(), titleText, "https://policy-host.example/static_html/privacy_policy.html");
            } else {
               PolicyLinks.openPolicyPage(getActivity(), titleText, PolicyLinks.getPrivacyPolicyUrl());
            }
         }
      });

      binding.onlineFeedbackItem.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            String titleText = getString(R.string.fz_yjfk_l);
            PolicyLinks.openPolicyPage(getActivity(), titleText, PolicyUrls.feedbackUrl);
         }
      });
      binding.qualificationItem.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            String titleText = getString(R.string.clmh_zzjj);
            PolicyLinks.openPolicyPage(getActivity(),
                    titleText,
                    PolicyUrls.qualificationUrl);
         }
      });

      binding.registerAgreementItem.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            String titleText = getString(R.string.clmh_zcxy);
            PolicyLinks.openPolicyPage(getActivity(),
                    titleText,
                    PolicyUrls.registerAgreementUrl);
         }
      });
      binding.feedbackItem.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            c.c("event_setting_feedback_click");
            ActivityNavigator.start(SimFeedbackActivity.class, getActivity());
         }
      });
      binding.logoutItem.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            LogoutDialog logoutDialog = new LogoutDialog(getActivity());
            logoutDialog.showDialog();
         }
      });

      if (AppInfo.isReviewMode() || AppInfo.isAdsDisabled()) {
         binding.adSettingItem.setVisibility(View.GONE);
      } else {
         binding.adSettingItem.setVisibility(View.VISIBLE);

         binding.adSettingItem.setOnClickListener(v -> {
            c.c("event_ad_config_click");
            ActivityNavigator.start(SimAdSetUpActivity.class, getActivity());
         });
      }

      binding.checkUpdateItem.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            c.c("event_renew_click");
            if (getContext() == null) {
               return;
            }
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
               ToastUtil.show(getContext().getString(R.string.network_error));
               return;
            }
            ToastUtil.show(getContext().getString(R.string.this_version_latest));
         }
      });

      binding.appIcon.setOnLongClickListener(new View.OnLongClickListener() {
         @Override
         public boolean onLongClick(View view) {
            showDebugInfo();
            return true;
         }
      });

      binding.titleView.setOnLongClickListener(new View.OnLongClickListener() {
         @Override
         public boolean onLongClick(View view) {
            openAdsActivity();
            return true;
         }
      });
   }


   @Override
   public void onHiddenChanged(boolean hidden) {
      super.onHiddenChanged(hidden);
      if (!hidden) {
         loadAdsIfVisible();
      }
   }

   @Override
   public void setUserVisibleHint(boolean isVisibleToUser) {
      super.setUserVisibleHint(isVisibleToUser);
      if (isVisibleToUser) {
         loadAdsIfVisible();
      }
   }

   public final void loadAdsIfVisible() {
      if (!isResumed() || adsRequested) {
         return;
      }
      adsRequested = true;
      loadStandaloneAd();
   }

   @Override
   public int getBindingVariable() {
      return 8388622;
   }

   @Override
   public int getLayoutId(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      return R.layout.me_fragment;
   }

   @Override
   public UserViewModel initViewModel() {
      binding.versionText.setText(getResources().getString(R.string.about_version, DeviceUtils.getVersionName(getContext())));
      binding.appIcon.setImageResource(R.mipmap.ic_launcher);
      return super.initViewModel();
   }

   public final void loadStandaloneAd() {
      if (!AdsHelper.isAdEnabled("me_standalone")) {
         return;
      }
      m adRequest = com.zenralix.uniads.c.b().d("me_standalone");
      AdsHelper.resetInterval("me_standalone");
      if (adRequest != null) {
         if (!adRequest.d() && getActivity() != null) {
            adRequest.a(getActivity());
         }
         adRequest.b(SystemInfo.m(getContext()) - SystemInfo.a(getContext(), 48), -1);
         adRequest.e(new l<g>() {
            public void i() {

            }
            @Override
            public void c(com.zenralix.uniads.a<g> adResponse) {
               g ads = adResponse.get();
               if (ads != null) {
                  ads.m(new k() {
                     public void d(UniAds ad) {
                        ad.recycle();
                     }

                     public void e(UniAds ad) {

                     }

                     public void j(UniAds ad) {

                     }
                  });
                  Activity activity = getActivity();
                  if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                     return;
                  }
                  ads.show(getActivity());
               }
            }
         });
         adRequest.load();
      }
   }

   public final void openAdsActivity() {
      if (com.zendaza.server.ctsmove.main.tools.DebugTools.isEnabled()) {
         Activity activity = getActivity();
         if (activity != null) {
            activity.startActivity(new Intent(activity, SimUniAdsActivity.class));
         }
      }
   }

   public final void showDebugInfo() {
      if (DebugTools.isEnabled()) {
         StringBuffer messageBuffer = new StringBuffer();
         DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
         String versionName = MainApplication.getVersionName();
         int versionCode = MainApplication.getVersionCode();

         messageBuffer.append("ScreenWidth:").append(displayMetrics.widthPixels).append("\n");
         messageBuffer.append("ScreenHeight:").append(displayMetrics.heightPixels).append("\n");
         messageBuffer.append("ScreenDensity:").append(displayMetrics.density).append("\n");
         messageBuffer.append("DensityDPI:").append(displayMetrics.densityDpi).append("\n");

         messageBuffer.append("VersionName:").append(versionName).append("\n");
         messageBuffer.append("VersionCode:").append(versionCode).append("\n");

         messageBuffer.append("Channel:").append(AppInfo.getChannel()).append("\n");

         messageBuffer.append("GoogleADID:").append(SystemInfo.e(getContext())).append("\n");
         messageBuffer.append("UserDimen:").append(com.zenralix.matrix.c.d(getContext())).append("\n");
         messageBuffer.append("AndroidID:").append(SystemInfo.e(getContext())).append("\n");

         messageBuffer.append("Build.MANUFACTURER:").append(Build.MANUFACTURER).append("\n");
         messageBuffer.append("Build.MODEL:").append(Build.MODEL).append("\n");
         messageBuffer.append("Build.PRODUCT:").append(Build.PRODUCT).append("\n");
         messageBuffer.append("Build.VERSION.RELEASE:").append(Build.VERSION.RELEASE).append("\n");
         messageBuffer.append("Build.VERSION.SDK_INT:").append(Build.VERSION.SDK_INT).append("\n");

         messageBuffer.append("policy version code:").append(p7.b.a().b()).append("AdPolicy Version Code").append(com.zenralix.uniads.c.b().e()).append("\n");
         messageBuffer.append("key_is_verify:").append(MainApplication.isVerified()).append("\n");

         messageBuffer.append("key_pause_lazarus:").append(((SharedPreferences) n7.a.a(MainApplication.getContext()).d()).getBoolean("key_pause_lazarus", true)).append("\n");

         com.zenralix.attribute.c.a attribution = com.zenralix.attribute.c.b(getContext());
         if (attribution != null) {
            messageBuffer.append("Attribution media source:").append(attribution.a).append("\n");
         } else {
            messageBuffer.append("Attribution media source:").append("null").append("\n");
         }

         new AlertDialog.Builder(getContext())
                 .setMessage(messageBuffer).show();

         Log.e("image_matting", "android_id =" + SystemInfo.e(getContext()));
      }
   }
}
