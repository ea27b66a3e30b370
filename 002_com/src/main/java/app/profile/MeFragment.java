/*
 * Builds the profile/settings screen. initViewObservable wires each row of the bound layout to log
 * an analytics event and then open a policy web page, start an activity, show a dialog or show a
 * toast. The two visibility callbacks both call loadAdsIfVisible, which uses the adsRequested flag
 * so the "me_standalone" ad is requested at most once per fragment instance, and only while the
 * fragment is resumed. Long-presses on the app icon and on the title open a debug info dialog or
 * an ad test screen, and both are gated by DebugUtils.isDebugEnabled. initViewModel fills in the
 * version text and icon before delegating to the base class.
 */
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
import com.zendaza.server.ctsmove.common.utils.ActivityNavigator;
import com.zendaza.server.ctsmove.common.utils.LocaleUtils;
import com.zendaza.server.ctsmove.common.utils.AppInfoUtils;
import network.NetworkUtils;
import com.zendaza.server.ctsmove.common.utils.ToastUtil;
import com.zendaza.server.ctsmove.common.utils.ClickUtils;
import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.mvvm.base.SimBaseFragment;
import com.zendaza.server.ctsmove.main.ads.AdsHelper;
import com.zendaza.server.ctsmove.main.ads.ui.SimUniAdsActivity;
import com.zendaza.server.ctsmove.main.feedback.SimFeedbackActivity;
import com.zendaza.server.ctsmove.main.setting.ui.SimAdSetUpActivity;
import com.zendaza.server.ctsmove.main.tools.DebugUtils;
import com.zendaza.server.ctsmove.main.user.UserViewModel;
import com.zenralix.attribute.AttributionHelper;
import com.zenralix.matrix.ContextUtils;
import com.zenralix.matrix.MatrixConfig;
import com.zenralix.policy.PolicyManager;
import com.zenralix.uniads.Ad;
import com.zenralix.uniads.AdResult;
import com.zenralix.uniads.AdSdk;
import com.jalritec.module_base.ChannelInfo;

import databinding.MeFragmentBinding;
import com.zenralix.uniads.AdCallback;
import com.zenralix.uniads.AdContent;
import com.zenralix.uniads.AdLoadListener2;
import com.zenralix.uniads.AdLoader;
import analytics.Analytics;
import app.preference.PreferenceManager2;
import privacy.PrivacyUrls;
import app.policy.PolicyLinks;

public class MeFragment extends SimBaseFragment<MeFragmentBinding, UserViewModel> {

   /**
    * Read once when the fragment is constructed, so a locale change afterwards does not switch the
    * policy URLs until a new fragment instance is created.
    */
   public final boolean useOverseasUrl = LocaleUtils.isOverseas();
   /**
    * Set to true before the ad load starts and never reset in this class, so a failed or skipped
    * load is not retried for this instance.
    */
   public boolean adsRequested = false;
   @Override
   public void initViewObservable() {
      super.initViewObservable();
      // The press effect is applied only to the feedback and check-update rows; the other rows get
      // click listeners without it.
      ClickUtils.applyClickEffect(binding.feedbackItem, binding.checkUpdateItem);

      binding.servicePolicyItem.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Analytics.logEvent("event_service_policy_click");
            String titleText = getString(R.string.sim_terms_of_service);
            // Overseas users get a fixed static page, while everyone else gets the URL supplied by
            // PolicyLinks; the title string is the same in both branches.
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
            Analytics.logEvent("event_privacy_policy_click");
            String titleText = getString(R.string.sim_terms_privacy_policy);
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
            // Unlike the service and privacy rows, this row and the two below it log no analytics
            // event before opening the page.
            PolicyLinks.openPolicyPage(getActivity(), titleText, PrivacyUrls.feedbackUrl);
         }
      });
      binding.qualificationItem.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            String titleText = getString(R.string.clmh_zzjj);
            PolicyLinks.openPolicyPage(getActivity(),
                    titleText,
                    PrivacyUrls.qualificationUrl);
         }
      });

      binding.registerAgreementItem.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            String titleText = getString(R.string.clmh_zcxy);
            PolicyLinks.openPolicyPage(getActivity(),
                    titleText,
                    PrivacyUrls.registerAgreementUrl);
         }
      });
      binding.feedbackItem.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Analytics.logEvent("event_setting_feedback_click");
            ActivityNavigator.startActivity(SimFeedbackActivity.class, getActivity());
         }
      });
      binding.logoutItem.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // A new dialog is built on every click, so no dialog state is carried between taps.
            LogoutDialog logoutDialog = new LogoutDialog(getActivity());
            logoutDialog.showDialog();
         }
      });

      // The channel flags are read once here, so the row's visibility and listener are fixed for
      // the life of this view.
      if (ChannelInfo.isReviewMode() || ChannelInfo.isAdsDisabled()) {
         binding.adSettingItem.setVisibility(View.GONE);
      } else {
         binding.adSettingItem.setVisibility(View.VISIBLE);

         // The listener is attached only in this branch, so a hidden row never gets a click
         // handler.
         binding.adSettingItem.setOnClickListener(v -> {
            Analytics.logEvent("event_ad_config_click");
            ActivityNavigator.startActivity(SimAdSetUpActivity.class, getActivity());
         });
      }

      binding.checkUpdateItem.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Analytics.logEvent("event_renew_click");
            // getContext is null once the fragment is detached; returning early avoids a
            // NullPointerException on the calls below.
            if (getContext() == null) {
               return;
            }
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
               ToastUtil.show(getContext().getString(R.string.sim_current_no_net));
               return;
            }
            // No version request is made: whenever a network is available, the user is simply told
            // the app is already the newest version.
            ToastUtil.show(getContext().getString(R.string.sim_newest_version));
         }
      });

      binding.appIcon.setOnLongClickListener(new View.OnLongClickListener() {
         @Override
         public boolean onLongClick(View view) {
            showDebugInfo();
            // Returning true consumes the long press, so no ordinary click is delivered
            // afterwards.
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
      // Called on show/hide transactions; only the transition to shown triggers an ad attempt.
      if (!hidden) {
         loadAdsIfVisible();
      }
   }

   @Override
   public void setUserVisibleHint(boolean isVisibleToUser) {
      // Pager-style hosts report visibility through this hint instead of onHiddenChanged, so both
      // paths converge on the same guarded loader.
      super.setUserVisibleHint(isVisibleToUser);
      if (isVisibleToUser) {
         loadAdsIfVisible();
      }
   }

   public final void loadAdsIfVisible() {
      // A hint that arrives before onResume returns here without setting the flag, so a later
      // visibility change can still load the ad; the flag stops a second request when both
      // callbacks fire.
      if (!isResumed() || adsRequested) {
         return;
      }
      // The flag is set before loading so that a call arriving while the load is in progress also
      // sees it and returns.
      adsRequested = true;
      loadStandaloneAd();
   }

   @Override
   public int initVariableId() {
      return 8388622;
   }

   @Override
   public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      return R.layout.me_fragment;
   }

   @Override
   public UserViewModel initViewModel() {
      // This relies on binding already being inflated when the base class calls initViewModel,
      // because it writes to bound views before delegating.
      binding.versionText.setText(getResources().getString(R.string.sim_version_number, AppInfoUtils.getVersionName(getContext())));
      binding.appIcon.setImageResource(R.mipmap.sim_ic_logo);
      return super.initViewModel();
   }

   public final void loadStandaloneAd() {
      // When the placement is disabled, nothing below runs: no loader is created and the interval
      // is not reset.
      if (!AdsHelper.isAdEnabled("me_standalone")) {
         return;
      }
      AdLoader<AdContent> adRequest = AdSdk.getInstance().createLoader("me_standalone");
      // The interval is reset before the null check, so it happens even when the SDK returns no
      // loader.
      AdsHelper.resetInterval("me_standalone");
      if (adRequest != null) {
         // Only loaders that are not application-scoped are given the activity, and only if the
         // fragment is still attached.
         if (!adRequest.isApplicationScope() && getActivity() != null) {
            adRequest.setActivity(getActivity());
         }
         // The width is the screen width minus 48dp, and the height is -1. For example, if dp2px
         // converts at density 3, 48dp is 144px, so a 1080px screen requests 936px.
         adRequest.setPreferredSize(ContextUtils.getScreenWidth(getContext()) - ContextUtils.dp2px(getContext(), 48), -1);
         adRequest.setListener(new AdLoadListener2<AdContent>() {
            // Failures are ignored; because adsRequested stays true, this instance makes no
            // further attempt.
            public void onLoadFailure() {

            }
            @Override
            public void onLoadSuccess(AdResult<AdContent> adResponse) {
               AdContent ads = adResponse.get();
               if (ads != null) {
                  ads.registerCallback(new AdCallback() {
                     public void onAdDismiss(Ad ad) {
                        // The ad is recycled as soon as it is dismissed, so it cannot be shown
                        // again.
                        ad.recycle();
                     }

                     public void onAdShow(Ad ad) {

                     }

                     public void onAdInteraction(Ad ad) {

                     }
                  });
                  Activity activity = getActivity();
                  // The load can finish after the host activity has gone away, so showing is
                  // skipped for a missing, destroyed or finishing activity.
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
      if (DebugUtils.isDebugEnabled()) {
         Activity activity = getActivity();
         if (activity != null) {
            // The debug ad screen is started only when a host activity exists.
            activity.startActivity(new Intent(activity, SimUniAdsActivity.class));
         }
      }
   }

   public final void showDebugInfo() {
      if (DebugUtils.isDebugEnabled()) {
         // Each diagnostic is appended as a "label:value" line ending in a newline, and the whole
         // buffer becomes the dialog message.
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

         messageBuffer.append("Channel:").append(ChannelInfo.getChannel()).append("\n");

         messageBuffer.append("GoogleADID:").append(ContextUtils.getAndroidId(getContext())).append("\n");
         messageBuffer.append("UserDimen:").append(MatrixConfig.getUserDimen(getContext())).append("\n");
         messageBuffer.append("AndroidID:").append(ContextUtils.getAndroidId(getContext())).append("\n");

         messageBuffer.append("Build.MANUFACTURER:").append(Build.MANUFACTURER).append("\n");
         messageBuffer.append("Build.MODEL:").append(Build.MODEL).append("\n");
         messageBuffer.append("Build.PRODUCT:").append(Build.PRODUCT).append("\n");
         messageBuffer.append("Build.VERSION.RELEASE:").append(Build.VERSION.RELEASE).append("\n");
         messageBuffer.append("Build.VERSION.SDK_INT:").append(Build.VERSION.SDK_INT).append("\n");

         // The policy manager version and the ad SDK policy version share a single line.
         messageBuffer.append("policy version code:").append(PolicyManager.get().getVersion()).append("AdPolicy Version Code").append(AdSdk.getInstance().getPolicyVersion()).append("\n");
         messageBuffer.append("key_is_verify:").append(MainApplication.isVerified()).append("\n");

         // If the key has never been written, this reports true.
         messageBuffer.append("key_pause_lazarus:").append(PreferenceManager2.getInstance(MainApplication.getContext()).getDefaultPreferences().getBoolean("key_pause_lazarus", true)).append("\n");

         AttributionHelper.AttributionInfo attribution = AttributionHelper.getAttribution(getContext());
         // When no attribution is available, the literal text "null" is shown so the line is never
         // missing.
         if (attribution != null) {
            messageBuffer.append("Attribution media source:").append(attribution.mediaSource).append("\n");
         } else {
            messageBuffer.append("Attribution media source:").append("null").append("\n");
         }

         // A plain message dialog is shown with no buttons, so it is closed by back or an outside
         // tap.
         new AlertDialog.Builder(getContext())
                 .setMessage(messageBuffer).show();

         Log.e("image_matting", "android_id =" + ContextUtils.getAndroidId(getContext()));
      }
   }
}
