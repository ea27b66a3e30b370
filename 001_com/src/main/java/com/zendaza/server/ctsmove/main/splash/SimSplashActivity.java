/*
 * Splash screen that either shows a splash ad or waits a fixed time, then opens the bottom-tab
 * main screen or, in interstitial mode, just closes. initParam fills isToMain and source from the
 * intent and logs them, and pendingRoute reads isToMain. The ad path runs through the loader
 * listener and the shown ad's callbacks. Each outcome ends in pendingRoute, which posts navigation
 * on a main-thread handler. When no ad is displayed, the splash stays up for up to DELAY_GO_MAIN
 * milliseconds, counted from the start of the load.
 */
package com.zendaza.server.ctsmove.main.splash;

import analytics.Analytics;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenralix.uniads.AdCallback;
import com.zenralix.uniads.AdLoadListener2;
import com.zenralix.uniads.AdLoader;
import com.zenralix.uniads.DisplayAd;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.mvvm.base.SimBaseActivity;
import com.zendaza.server.ctsmove.common.utils.ActivityNavigator;
import com.zendaza.server.ctsmove.common.utils.DensityUtils;
import com.zendaza.server.ctsmove.common.utils.LocaleUtils;
import com.zendaza.server.ctsmove.main.GlobalApplication;
import com.zendaza.server.ctsmove.main.ads.PageAds;
import com.zendaza.server.ctsmove.main.databinding.SimMainActivitySplashBinding;
import com.zendaza.server.ctsmove.main.home.ui.SimChooseBottomTabActivity;
import com.zenralix.matrix.ContextUtils;
import com.zenralix.uniads.Ad;
import com.zenralix.uniads.AdResult;
import com.zenralix.uniads.AdSdk;

import java.util.Locale;

import org.json.JSONObject;

import com.jalritec.module_base.utils.ChannelUtils;

import logging.Logger;

/**
 * Description: Splash 页面分为两种
 * 1. 普通的 launch 启动页
 * 2. 插页模式，通过 extra 指定不进入主页，结束后直接关闭页面
 */

public class SimSplashActivity extends SimBaseActivity<SimMainActivitySplashBinding, SplashViewModel>
        implements AdLoadListener2<DisplayAd>, AdCallback {
    /**
     * Intent extra that, when false, makes the screen close instead of opening the main screen. A
     * missing extra counts as true.
     */
    public static final String EXTRA_GOTO_MAIN = "EXTRA_GOTO_MAIN";
    private final static String TAG = "SplashActivity";

    private static final String EXTRA_GOTO_MAIN_SOURCE = "GOTO_MAIN_SOURCE";

    /**
     * Bound to the main looper so the delayed routing runs on the UI thread, where it can start
     * activities and finish this one.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Time the ad load began. Only pendingRoute reads it, and only when byAdover is true; it stays
     * zero when the placement is disabled.
     */
    private long mStartDisplayTime = 0L;

    /**
     * Minimum time, in milliseconds, that the splash stays up before routing when no ad is
     * displayed.
     */
    private final static int DELAY_GO_MAIN = 3000;

    private final String HUAWEI_CHANNEL_NAME = "huawei";

    private boolean isToMain = true;
    private String source = "launcher";

    private void initActivityState() {
        loadAd();
        showHuaweiLogo();
        initView();
    }

    private void initView() {
        if (("en").equals(LocaleUtils.getLanguage())) {
            binding.tvAppName.setText(R.string.sim_app_name_global_new);
        }
    }

    /**
     * Opens the splash in interstitial mode from an application-level context. Such a start needs
     * FLAG_ACTIVITY_NEW_TASK when the context is not an activity.
     */
    public static void launchAsInterstitial(String source) {
        Intent intent = new Intent(GlobalApplication.getContext(), SimSplashActivity.class);
        intent.putExtra(EXTRA_GOTO_MAIN, false);
        intent.putExtra(EXTRA_GOTO_MAIN_SOURCE, source);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        GlobalApplication.getContext().startActivity(intent);
    }

    private void loadAd() {
        // With the placement disabled, no ad is requested and routing waits the full 3000 ms.
        // Passing false skips the elapsed-time calculation.
        if (!PageAds.isEnabled("splash_express")) {
            Log.d(TAG, " no need loadAd  ");
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pendingRoute(false);
                }
            }, DELAY_GO_MAIN);
            return;
        }
        mStartDisplayTime = System.currentTimeMillis();
        AdLoader<DisplayAd> loader = AdSdk.getInstance().createLoader("splash_express");
        if (loader != null) {
            loader.setListener(this);
            loader.setActivity(this);
            loader.load(5000L);
        } else {
            Log.d(TAG, "  loadAd  null loader ");
            // With no loader, routing goes through the elapsed-time path. Because the start time
            // was just set, this still waits almost the full 3000 ms.
            pendingRoute(true);
        }
    }

    /**
     * In main mode, byAdover true waits only what remains of DELAY_GO_MAIN since the load began. A
     * failure 1200 ms in waits 1800 ms, and one 4000 ms in goes negative and is clamped to 0.
     * false routes with no delay, and interstitial mode finishes at once.
     */
    private void pendingRoute(boolean byAdover) {
        if (isToMain) {
            long delayMs = 0L;
            if (byAdover) {
                // abs stops a clock set backwards from producing a negative duration.
                long duration = Math.abs(System.currentTimeMillis() - mStartDisplayTime);
                delayMs = DELAY_GO_MAIN - duration;
                if (delayMs < 0L) {
                    delayMs = 0L;
                }
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skips navigation if the activity was destroyed while the runnable waited, so
                    // a closed splash does not reopen the main screen.
                    if (ContextUtils.isActivityAlive(SimSplashActivity.this)) {
                        ActivityNavigator.startActivity(SimChooseBottomTabActivity.class, getApplicationContext());
                        finish();
                    }
                }
            }, delayMs);
        } else {
            finish();
        }
    }

    /**
     * Shows the store logo only when the build channel equals the channel constant. Chinese
     * locales get the CN image at the layout's size. Other locales get the EN image with 80 dp
     * side margins and a 50 dp height, converted to pixels.
     */
    private void showHuaweiLogo() {
        String channel = ChannelUtils.getChannel(getApplicationContext());
        Logger.log("查看渠道", channel);
        if (!TextUtils.isEmpty(channel) && channel.equals(HUAWEI_CHANNEL_NAME)) {
            binding.ivHuaweiLogo.setVisibility(View.VISIBLE);
            if (Locale.getDefault().getLanguage().equalsIgnoreCase("zh")) {
                binding.ivHuaweiLogo.setImageResource(R.mipmap.sim_huawei_app_store_logo_cn);
            } else {
                // The cast assumes the logo's parent is a RelativeLayout.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) binding.ivHuaweiLogo.getLayoutParams();
                lp.leftMargin = DensityUtils.dp2px(getApplicationContext(), 80);
                lp.rightMargin = DensityUtils.dp2px(getApplicationContext(), 80);
                lp.height = DensityUtils.dp2px(getApplicationContext(), 50);
                binding.ivHuaweiLogo.setLayoutParams(lp);
                binding.ivHuaweiLogo.setImageResource(R.mipmap.sim_huawei_app_store_logo_en);
            }
        }
    }

    @Override
    public void initData() {
        initActivityState();
    }

    @Override
    public int initVariableId() {
        return 15;
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.sim_main_activity_splash;
    }

    @Override
    public void initParam() {
        // Defaults apply when the extras are absent: goto main is true and source is launcher.
        if (this.getIntent() != null) {
            isToMain = getIntent().getBooleanExtra(EXTRA_GOTO_MAIN, true);
            source = getIntent().getStringExtra(EXTRA_GOTO_MAIN_SOURCE);
            if (TextUtils.isEmpty(source)) {
                source = "launcher";
            }
        }
        JSONObject props = new JSONObject();
        // A failed put only prints the trace. The event is still logged with whatever fields were
        // added.
        try {
            props.put("goto_main", isToMain).put("source", source);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Analytics.logEventWithParams("event_splash", props);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadFailure() {
        pendingRoute(true);
    }

    @Override
    public void onLoadSuccess(AdResult<DisplayAd> result) {
        // A present ad gets this activity as its callback, and its view fills the container;
        // routing then waits for onAdDismiss. An empty result routes like a load failure.
        if (result.get() != null) {
            DisplayAd ads = result.get();
            ads.registerCallback(this);
            binding.splashContainer.addView(ads.getAdsView());
        } else {
            pendingRoute(true);
        }

    }

    @Override
    public void onAdShow(Ad ad) {
    }

    @Override
    public void onAdInteraction(Ad ad) {
    }

    @Override
    public void onAdDismiss(Ad ad) {
        // Routes with no extra delay once the ad closes, then recycles the ad. A null ad is routed
        // but not recycled.
        pendingRoute(false);
        if (ad != null) {
            ad.recycle();
        }
    }
}
