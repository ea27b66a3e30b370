/*
 * Holds app-wide settings in one lazily created instance, with chained setters that return the
 * same object. init must run before configure, because configure reads the static context that
 * init stores. configure builds a device id, package id and signature into report data for
 * Reporter. It also builds a user-agent string for Logger. Channel, app key and context are
 * static, so every holder of the instance sees the same values.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.zendaza.server.ctsmove.common.utils.AppInfoUtils;
import com.zendaza.server.ctsmove.common.utils.DeviceUtil;
import com.zendaza.server.ctsmove.main.GlobalApplication;
import com.zenralix.matrix.MatrixUtils;

import logging.Logger;
import product.ProductNames;
import report.Reporter;

public class CommonConfig {
    private int platform;
    protected static Context context;
    private static String channel;
    private static String appKey;
    private String appName;
    private String storageDir;
    private int smallIcon;

    /**
     * The nested holder class is initialised only on the first getInstance call, and the JVM's
     * class initialisation makes that creation happen once across threads.
     */
    private static class InstanceHolder {
        public static final CommonConfig INSTANCE = new CommonConfig();
    }

    public static CommonConfig getInstance() {
        return CommonConfig.InstanceHolder.INSTANCE;
    }

    public static Context getContext() {
        return context;
    }

    public CommonConfig init(Application application) {
        // Writes the static field, so getContext and every later configure call use this
        // application context.
        this.context = application.getApplicationContext();
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public String getAppKey() {
        return appKey;
    }

    public int getPlatform() {
        return platform;
    }

    /**
     * @Description 打点器
     */
    public CommonConfig configure(String productId, String productName, String channel,
                                   boolean onlyAbiDevice) {
        // Stays empty when MatrixUtils reports device ids as restricted, and that empty id is what
        // goes into the report data.
        String deviceId = "";
        // The restriction check uses GlobalApplication's context rather than the context stored by
        // init.
        if (!MatrixUtils.isDeviceIdRestricted(GlobalApplication.getContext())) {
            if (onlyAbiDevice) {
                deviceId = DeviceUtil.getDeviceIdWithAbi(context);
            } else {
                deviceId = DeviceUtil.getDeviceId2(context);
            }
        }
        String packageId = AppInfoUtils.getPackageId(context);
        String signature = AppInfoUtils.getSignature(context);
        // The channel given here is used only for the report data; getChannel still returns
        // whatever setChannel stored.
        Reporter.ReportData data = new Reporter.ReportData(deviceId, productId, productName,
                packageId, channel,signature);
        Reporter.init(data);

        //记录日志
        StringBuilder ua = new StringBuilder();
        ua.append("AndroidCommLib");
        ua.append(" ");
        ua.append("1.0.0");
        ua.append(" (");
        ua.append(ProductNames.getName(productId));
        ua.append(" ");
        ua.append("1.2.7");
        ua.append("; Android ");
        ua.append(Build.VERSION.RELEASE);
        ua.append("; ");
        ua.append(Build.BRAND);
        ua.append("/");
        ua.append(Build.MODEL);
        ua.append(")");
        Logger.setUserAgent(ua.toString());
        return this;
    }

    public CommonConfig setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public CommonConfig setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public CommonConfig setPlatform(int platform) {
        this.platform = platform;
        return this;
    }

    public String getAppName() {
        return appName;
    }

    public String getStorageDir() {
        return storageDir;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public CommonConfig setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public CommonConfig setStorageDir(String storageDir) {
        this.storageDir = storageDir;
        return this;
    }

    public CommonConfig setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }
}
