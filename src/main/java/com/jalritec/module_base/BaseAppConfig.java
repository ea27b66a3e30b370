package com.jalritec.module_base;

import com.zenralix.mpsp.nano.PreferenceProto;

import lockscreen.ChannelConfig;
import lockscreen.FragmentRouter;
import notification.NotificationSettings;

/**
 * What an app tells the base module about itself: ids, build type, the preference defaults and
 * the lock-screen pieces. The lock-screen pieces are off unless the app supplies them.
 */
public abstract class BaseAppConfig {

    public abstract String getAppId();

    public abstract String getAppKey();

    public abstract String getBuildType();

    public abstract boolean isDebug();

    /**
     * Suffix of the process the app's screens run in, e.g. ":app".
     */
    public abstract String getProcessName();

    /**
     * The defaults seeded into an empty preference store.
     */
    public abstract PreferenceProto.PreferenceStorage getPreferenceStorage();

    public ChannelConfig getChannelConfig() {
        return null;
    }

    public FragmentRouter getFragmentRouter() {
        return null;
    }

    public NotificationSettings getNotificationSettings() {
        return null;
    }

    public boolean isLockerEnabled() {
        return false;
    }

    public boolean isStatisticsEnabled() {
        return false;
    }
}
