/*
 * Sets up the application inside a host delegate. The constructor fixes the app configuration and
 * publishes the instance and delegate in static fields. initApp then runs lifecycle setup,
 * manifest metadata, module and log setup, and screen metrics in that order. initMetaData fills
 * BuildInfo before initModel hands those values to CommonConfig. Static helpers read version,
 * channel and verification state through the base app context, reinitialize reruns module setup
 * after resetting storage, and exitApp ends the process after a short delay.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import logging.Logger;
import com.zendaza.server.ctsmove.common.utils.DataResetUtils;
import com.zendaza.server.ctsmove.common.utils.SdkInitializer;
import com.zendaza.server.ctsmove.common.utils.StoragePaths;
import com.zendaza.server.ctsmove.common.utils.TimeUtil;
import app.preference.PreferenceDefaults;

import com.jalritec.module_base.utils.ChannelUtils;

import com.zendaza.server.ctsmove.R;
import com.zenralix.mpsp.nano.PreferenceProto;
import com.jalritec.module_base.ChannelInfo;
import com.zendaza.server.ctsmove.main.GlobalApplication;
import com.jalritec.module_base.BaseApp;
import com.jalritec.module_base.BaseAppConfig;

import host.ApplicationHost;

import java.io.File;
import java.io.IOException;

import logging.LogEntry;
import appinfo.BuildInfo;
import app.preference.PreferenceManager2;
import lifecycle.AppLifecycleHelper;

/**
 * app主入口
 * The manifest's application is GlobalApplication; getInstance answers for it.
 */
public class MainApplication extends BaseApp {

    public String tag = "GlobalApplication";

    /**
     * Built once in the constructor and returned by getAppConfig.
     */
    public BaseAppConfig config;

    // todo 静态类，注意WeakReferenceL
    public static MainApplication instance;

    /**
     * Bound to the main looper; exitApp uses it to delay the process exit.
     */
    public Handler mainHandler;

    /**
     * Filled only by initScreenMetrics, so all three stay 0 until initApp has run.
     */
    public static int screenWidth, screenHeight, screenDensity;

    /**
     * Passed to SdkInitializer and CommonConfig in initModel.
     */
    public static ApplicationHost delegate;


    public MainApplication(ApplicationHost delegate) {
        super(delegate);
        this.config = new BaseAppConfig() {
            @Override
            public String getAppId() {
                return "YOUR_APP_ID";
            }

            @Override
            public String getBuildType() {
                return "release";
            }

            @Override
            public String getAppKey() {
                return "YOUR_APP_KEY";
            }

            @Override
            public String getProcessName() {
                return ":app";
            }

            @Override
            public boolean isDebug() {
                return false;
            }

            @Override
            public boolean isLockerEnabled() {
                return true;
            }

            @Override
            public PreferenceProto.PreferenceStorage getPreferenceStorage() {
                // Evaluated on each call: the flag is true only when the clock has passed a fixed
                // epoch-millisecond threshold and the channel is not restricted.
                return PreferenceDefaults.createStorage(System.currentTimeMillis() >= 1659411152241L && !ChannelInfo.isRestricted());
            }

        };
        // The static fields are set before initApp runs, so they hold this instance once
        // construction returns. Building a second instance overwrites both.
        MainApplication.delegate = delegate;
        instance = this;
        // handleMessage only defers to the base class; the handler exists to run posted runnables
        // on the main thread.
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
    }

    /**
     * 获取应用程序中的上下文
     *
     * @return 返回应用程序上下文
     */
    static public Context getContext() {
        // Goes through BaseApp, so static helpers work without holding this instance.
        return BaseApp.getAppContext();
    }



    /**
     * 版本号
     */
    public static int getVersionCode() {
        // Any failure, including a missing package entry, returns 0.
        try {
            return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 版本名
     */
    public static String getVersionName() {
        // Any failure returns the fixed text unknown_version_name.
        try {
            return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "unknown_version_name";
        }
    }

    /**
     * 是否为A0渠道
     */
    public static boolean isChannelA0() {
        // The constant comes first, so a null channel gives false.
        return "A0".equals(ChannelInfo.getChannel());
    }




    //Preference中获取验证状态
    public static boolean isVerified() {
        // Defaults to true when the key is absent, so users count as verified until false is
        // written.
        return ((SharedPreferences) PreferenceManager2.getInstance(getContext()).getDefaultPreferences()).getBoolean("key_is_verify", true);
    }


    /**
     * 获取application唯一实例
     *
     * @return application实例
     */
    public static GlobalApplication getInstance() {
        return GlobalApplication.getInstance();
    }

    @Override
    public void initApp() {
        super.initApp();
        // Reassigned so the field points at the object whose initApp ran last.
        instance = this;

        AppLifecycleHelper.init(this);
        Logger.setEnabled(false);
        initMetaData();
        // initModel failures are only logged, so screen metrics still initialize afterwards.
        try {
            initModel();
        } catch (Exception e) {
            logging.Logger.error(e, "GlobalApplication initModel ex");
        }
        initScreenMetrics();
    }

    /**
     * 创建日志文件路径
     */
    public final String createLogPath() {
        // Builds logRootDir, then a per-day folder, then running_log.txt inside it. If creation
        // fails the error is only printed and the path is still returned.
        String dayFolder = TimeUtil.getDateString();
        String folder = StoragePaths.logRootDir + File.separator + dayFolder;
        StoragePaths.ensureDirectory(folder);
        String fileName = folder + File.separator + "running_log.txt";
        File f = new File(fileName);
        try {
            // An existing file for the day is kept; only a missing one is created.
            if (!f.exists())
                f.createNewFile();
        } catch (IOException e) {

            e.printStackTrace();
        }
        return fileName;
    }

    public final void initMetaData() {
        ApplicationInfo applicationInfo = null;
        try {
            // Any exception, including a manifest without a meta-data bundle, is printed and
            // leaves the remaining BuildInfo fields unchanged.
            applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            BuildInfo.buildDate = applicationInfo.metaData.getString("build_date");
            BuildInfo.category = applicationInfo.metaData.getString("category");
            BuildInfo.debugSwitch = applicationInfo.metaData.getBoolean("debug_switch");
            String channel = ChannelUtils.getChannel(getContext());
            Log.e("initMetaData", BuildInfo.buildDate + BuildInfo.category + BuildInfo.debugSwitch + channel);
            // With no stored channel, the manifest category is saved as the channel. Otherwise the
            // stored channel replaces the category, so a stored "Y" overrides a manifest "X".
            if (TextUtils.isEmpty(channel)) {
                ChannelUtils.saveChannel(getContext(), BuildInfo.category);
            } else {
                BuildInfo.category = channel;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化模块与日志
     */
    public final void initModel() {

        // The SDK is initialized with the static delegate before the log path is created.
        SdkInitializer.getInstance().with(delegate).init();
        String logPath = createLogPath();
        initLog(logPath);
        logging.Logger.info("logPath:" + logPath);
        // initApp calls initMetaData before initModel, so buildDate and category here hold the
        // manifest values (category replaced by a stored channel).
        logging.Logger.info(getVersionName() + " code=" + getVersionCode() + BuildInfo.buildDate);
        CommonConfig.getInstance().init(delegate).configure("367", BuildInfo.category, BuildInfo.buildDate, true).setAppKey(getString(R.string.oss_key)).setStorageDir(StoragePaths.appDir).setSmallIcon(2114650254);


    }

    /**
     * 初始化屏幕尺寸相关参数
     */
    @SuppressLint("NewApi")
    public final void initScreenMetrics() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // getRealMetrics includes the area used by system bars; the lint suppression covers its
        // API level.
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        screenDensity = displayMetrics.densityDpi;
    }

    /**
     * Session and path state are reset first, so initModel reads StoragePaths after its refresh.
     * Unlike in initApp, exceptions from initModel reach the caller here.
     */
    public void reinitialize() {
        DataResetUtils.reset();
        StoragePaths.refresh();
        initModel();
    }

    /**
     * 退出应用
     */
    public void exitApp() {
        // 利用Handler延迟退出
        mainHandler.postDelayed(new Runnable() {

            // Runs on the main looper 500 ms after exitApp returns, then System.exit(0) ends the
            // whole process.
            @Override
            public void run() {
                // 结束进程
                System.exit(0);
            }
        }, 500);
    }

    public final void initLog(String logPath) {
        // Called from initModel with the day's log file path created just before.
        logging.Logger.tag("AiCut").add(new LogEntry(logPath, true, true));
    }

    @Override
    @NonNull
    public BaseAppConfig getAppConfig() {
        return config;
    }

}
