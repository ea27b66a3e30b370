package com.jalritec.module_base;

import android.app.Application;
import android.content.Context;

import java.util.Map;

import app.preference.PreferenceManager2;
import flavor.BuildFlavor;
import host.ApplicationHost;
import lockscreen.LockScreenModule;

/**
 * Base of the app's Application. It keeps the process-wide instance, seeds the preference store
 * with the defaults of the app's config, then hands over to {@link #initApp()}.
 * An instance built for a Lazarus host gets its context and lifecycle from the host's
 * handle* calls instead of the framework.
 */
public abstract class BaseApp extends Application {
    private static BaseApp instance;

    private final boolean debugBuild;
    private final BuildFlavor flavor;
    private ApplicationHost host;

    public BaseApp(boolean debugBuild, BuildFlavor flavor) {
        this.debugBuild = debugBuild;
        this.flavor = flavor;
    }

    public BaseApp(ApplicationHost host) {
        this(false, BuildFlavor.CURRENT);
        this.host = host;
    }

    public static BaseApp getInstance() {
        return instance;
    }

    /**
     * The application context, or null before the application has been created.
     */
    public static Context getAppContext() {
        return instance == null ? null : instance.getApplicationContext();
    }

    public BuildFlavor getFlavor() {
        return flavor;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initApp();
    }

    /**
     * The preference defaults are written only into an empty store, so values stored earlier
     * survive a restart. The lock-screen module starts with the app's config.
     */
    protected void initApp() {
        PreferenceManager2.getInstance(this).importStorage(getAppConfig().getPreferenceStorage());
        LockScreenModule.start(this, getAppConfig());
    }

    protected abstract BaseAppConfig getAppConfig();

    /**
     * The app's config, for the SDK layers that start with it.
     */
    public final BaseAppConfig appConfig() {
        return getAppConfig();
    }

    /**
     * Host callbacks: the host's base context becomes this application's, and its create step runs
     * this application's onCreate.
     */
    public void handleAttachBaseContext(Context base, String processName) {
        attachBaseContext(base);
    }

    public void handleCreateApplication(String processName) {
        onCreate();
    }

    /**
     * The push and launch events of the host have no handler here.
     */
    public void handleJActivityLaunched(boolean switchToLatest, String name, int themeId, long millisSinceStart) {
    }

    public void handleJPushProcessStarted(boolean isMainProcess, int pid, long millisSinceStart) {
    }

    public void handleJPushRegistered(String regId, long millisSinceStart) {
    }

    public void handleEventOccurred(int eventId, Map<String, String> params, long startFromCreate) {
    }
}
