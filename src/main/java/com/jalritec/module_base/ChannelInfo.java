package com.jalritec.module_base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalritec.module_base.utils.ChannelUtils;
import flavor.BuildFlavor;

/**
 * The install's distribution channel and what the build flavor allows. The channel stored on
 * the first run wins; before that the manifest's "category" meta-data is the channel.
 */
public final class ChannelInfo {

    private ChannelInfo() {
    }

    /**
     * Null when there is no application yet or neither source holds a channel.
     */
    public static String getChannel() {
        Context context = BaseApp.getAppContext();
        if (context == null) {
            return null;
        }
        String channel = ChannelUtils.getChannel(context);
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? null : metaData.getString("category");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isRestricted() {
        return flavor().restricted;
    }

    public static boolean isReviewMode() {
        return flavor().reviewMode;
    }

    public static boolean isAdsDisabled() {
        return flavor().adsDisabled;
    }

    private static BuildFlavor flavor() {
        BaseApp app = BaseApp.getInstance();
        return app == null ? BuildFlavor.CURRENT : app.getFlavor();
    }
}
