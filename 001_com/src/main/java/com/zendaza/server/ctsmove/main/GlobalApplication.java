/*
 * Sets up the application at start-up. It runs base initialisation, records itself as the static
 * instance and copies manifest meta-data into BuildInfo. It then starts the SDKs, a per-process
 * file log and the shared CommonConfig, links preference changes to the ad config and schedules
 * the alive report. BuildInfo is shared state, so initMetaData must run before initSdks, which
 * passes category and buildDate on. The anonymous appConfig gives BaseApp fixed settings and a
 * fragment router, and reloadConfig repeats the SDK step after resetting data and storage paths.
 */
package com.zendaza.server.ctsmove.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.utils.AppSettings;
import com.zendaza.server.ctsmove.common.utils.DataResetUtils;
import com.zendaza.server.ctsmove.common.utils.ProcessUtils;
import com.zendaza.server.ctsmove.common.utils.SdkInitializer;
import com.zendaza.server.ctsmove.common.utils.StoragePaths;
import com.zendaza.server.ctsmove.main.ads.AliveReportReceiver;
import com.zendaza.server.ctsmove.main.ads.PageAds;
import com.zendaza.server.ctsmove.main.locker.SimS2TopFragment;
import com.zendaza.server.ctsmove.main.locker.SimSLFragment;
import com.zendaza.server.ctsmove.main.locker.SimSLLittleFragment;
import com.zenralix.mpsp.nano.PreferenceProto;
import com.jalritec.module_base.BaseApp;
import com.jalritec.module_base.BaseAppConfig;
import com.jalritec.module_base.ChannelInfo;

import ads.AdsConfig;
import appinfo.BuildInfo;
import com.jalritec.module_base.utils.ChannelUtils;
import app.core.CommonConfig;
import flavor.BuildFlavor;
import lifecycle.AppLifecycleHelper;
import lockscreen.ChannelConfig;
import lockscreen.FragmentRouter;
import notification.NotificationSettings;
import logging.LogEntry;
import logging.Logger;
import app.preference.PreferenceManager2;
import app.preference.PreferenceDefaults;

import java.io.File;
import java.io.IOException;

public class GlobalApplication extends BaseApp {

    private static GlobalApplication instance;

    public static GlobalApplication getInstance() {
        return instance;
    }

    /**
     * Builds logRootDir/<process name>/running_log.txt so each process gets its own file. The
     * directory is ensured first, and a failed file creation is only printed while the path is
     * still returned.
     */
    private String createRunningLogPath() {
        String processName = ProcessUtils.getProcessName();
        String dir = StoragePaths.logRootDir + File.separator + processName;
        StoragePaths.ensureDirectory(dir);
        String path = dir + File.separator + "running_log.txt";
        File fileLog = new File(path);
        if (!fileLog.exists()) {
            try {
                fileLog.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return path;
    }

    /**
     * Looks up this package's info through the app context and falls back to 0 on any failure.
     */
    public static int getVersionCode() {
        try {
            PackageInfo pi = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            return pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Uses the same lookup as getVersionCode but returns null on failure.
     */
    public static String getVersionName() {
        try {
            PackageInfo pi = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            return pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void setupFileLogger(String path) {
        Logger.tag("AiCut").add(new LogEntry(path, true, true));
    }

    /**
     * Copies build_date, category and debug_switch from manifest meta-data into BuildInfo, then
     * reconciles category with the stored channel. Any exception, including one from an absent
     * meta-data bundle, is printed, and fields assigned before it stay set.
     */
    private void initMetaData() {
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            BuildInfo.buildDate = appInfo.metaData.getString("build_date");
            BuildInfo.category = appInfo.metaData.getString("category");
            BuildInfo.debugSwitch = appInfo.metaData.getBoolean("debug_switch");

            String chanel = ChannelUtils.getChannel(getContext());
            Log.e("initMetaData", BuildInfo.buildDate + BuildInfo.category + BuildInfo.debugSwitch + chanel);

            // The first run stores the manifest category as the channel, and later runs let the
            // stored channel win. Example: with manifest category X and nothing stored, X is
            // saved; with Y stored, category becomes Y.
            if (TextUtils.isEmpty(chanel)) {
                ChannelUtils.saveChannel(getContext(), BuildInfo.category);
            } else {
                BuildInfo.category = chanel;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initSdks() {
        SdkInitializer.getInstance().with(this).init();
        // 初始化日志系统
        String rl = createRunningLogPath();
        setupFileLogger(rl);
        Logger.log("logPath:" + rl);
        // initApp reads the metadata before initSdks, so buildDate and the stored channel (in
        // category) are set here.
        Logger.log(GlobalApplication.getVersionName() + " code=" + GlobalApplication.getVersionCode() + BuildInfo.buildDate);

        // The BuildInfo values and StoragePaths.appDir are read at call time, so a run after
        // reloadConfig passes the refreshed directory.
        CommonConfig.getInstance().init(this)
                .configure("367", BuildInfo.category,BuildInfo.buildDate,true)
                .setAppName(getString(R.string.sim_app_name_global_new))
                .setStorageDir(StoragePaths.appDir)
                .setSmallIcon( R.mipmap.sim_ic_logo_small);
    }

    @SuppressLint("NewApi")
    private void initDisplayMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Below API 17 only getMetrics is available; from API 17 on, getRealMetrics reports the
        // full display size, including areas used by system decorations.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            manager.getDefaultDisplay().getMetrics(metrics);
        } else {
            manager.getDefaultDisplay().getRealMetrics(metrics);
        }
    }

    /**
     * An unset key_is_verify counts as verified, because the default is true.
     */
    public static boolean isVerified() {
        return PreferenceManager2.getInstance(getContext()).getDefaultPreferences().getBoolean("key_is_verify", true);
    }
    /**
     * Returns true only for an exact match with A0; a null channel gives false.
     */
    public static boolean isA0Build() {
        return "A0".equals(ChannelInfo.getChannel());
    }
    public static Context getContext() {
        return BaseApp.getAppContext();
    }

    /**
     * instance is set only after super.initApp returns, so getInstance is null during base
     * initialisation. A failure in initSdks is logged, and startup still continues with metrics.
     */
    @Override
    protected void initApp() {
        super.initApp();
        instance = this;
        AppLifecycleHelper.init(this);
        AppSettings.setDebugMode(false);
        initMetaData();
        try {
            initSdks();
        } catch (Exception ex) {
            Logger.e(ex, "GlobalApplication initModel ex");
        }
        // A policy applied to the store (fetched after consent or at a later start) reaches the ad SDK at once.
        PreferenceManager2.getInstance(this).addListener(PageAds.INSTANCE::syncConfig);
        initDisplayMetrics();
        AliveReportReceiver.scheduleReport(this);
    }

    @Override
    @NonNull
    protected BaseAppConfig getAppConfig() {
        // Returns the same object on every call. Field initialisers run after the BaseApp
        // constructor returns, so appConfig is still null inside that constructor.
        return appConfig;
    }

    private BaseAppConfig appConfig = new BaseAppConfig() {
        @Override
        public ChannelConfig getChannelConfig() {
            return null;
        }

        @Override
        public FragmentRouter getFragmentRouter() {
            return new FragmentRouter() {
                @Override
                public FragmentRoute getRoute(boolean hasLock, boolean hasNews, int type) {
                    FragmentRoute route = new FragmentRoute();
                    route.arguments = new Bundle();
                    if (type == 1 && hasNews) {
                        route.fragmentClass = SimS2TopFragment.class;
                        route.tag = "SimS2TopFragment";
                    } else if (hasNews) {
                        route.fragmentClass = SimSLLittleFragment.class;
                        route.tag = "SimSLLittleFragment";
                    } else {
                        route.fragmentClass = SimSLFragment.class;
                        route.tag = "SimSLFragment";
                    }
                    return route;
                }
            };
        }

        @Override
        public PreferenceProto.PreferenceStorage getPreferenceStorage() {
            // The flag is evaluated on each call: it is true once the current epoch-millisecond
            // time reaches the fixed threshold, so the storage defaults switch after that instant.
            return PreferenceDefaults.createStorage(System.currentTimeMillis() >= 1650444505146L);
        }

        @Override
        public String getAppId() {
            return "YOUR_APP_ID";
        }

        @Override
        public NotificationSettings getNotificationSettings() {
            // Builds new notification settings from the app-name string and the news logo each
            // time it is called.
            return AdsConfig.INSTANCE.configure(getString(R.string.sim_app_name), R.mipmap.sim_ic_news_logo);
        }

        @Override
        public String getBuildType() {
            return "release";
        }

        @Override
        public boolean isDebug() {
            return false;
        }

        @Override
        public String getProcessName() {
            return ":app";
        }

        @Override
        public boolean isLockerEnabled() {
            return true;
        }

        @Override
        public String getAppKey() {
            return "YOUR_APP_KEY";
        }

        @Override
        public boolean isStatisticsEnabled() {
            return true;
        }
    };

    public GlobalApplication() {
        super(false, BuildFlavor.CURRENT);
    }

    /**
     * Bound to the main looper, so anything posted here runs on the UI thread; handleMessage adds
     * nothing beyond the default.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public void exitDelayed() {
        // System.exit runs on the main thread about 500 ms later, after any work already queued
        // ahead of it on that looper.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                System.exit(0);
            }
        }, 500);
    }
    public void reloadConfig() {
        // The order matters: data is reset and storage paths are refreshed before initSdks reads
        // logRootDir and appDir again.
        DataResetUtils.reset();
        StoragePaths.refresh();
        initSdks();
    }

}
