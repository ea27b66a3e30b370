package com.zendaza.server.ctsmove.common.utils;

import android.app.Application;

import com.jalritec.module_base.BaseApp;
import com.jalritec.module_base.BaseAppConfig;
import com.zenralix.matrix.MatrixConfig;
import com.zenralix.policy.PolicyManager;
import com.zenralix.uniads.AdSdk;

import analytics.Analytics;

/**
 * Starts the SDK layers at process start: the ad SDK (which keeps to its strict configuration
 * until the privacy policy is accepted) and, when the app's config enables statistics, the
 * analytics queue. The remote policy is fetched only once the policy has been accepted. Each
 * layer starts once per process; calling init again only repeats the policy fetch.
 */
public final class SdkInitializer {
    private static final SdkInitializer INSTANCE = new SdkInitializer();

    private Application application;

    private SdkInitializer() {
    }

    public static SdkInitializer getInstance() {
        return INSTANCE;
    }

    public SdkInitializer with(Application application) {
        this.application = application;
        return this;
    }

    public void init() {
        if (application == null) {
            throw new IllegalStateException("SdkInitializer.with(application) must come first");
        }
        AdSdk.init(application);
        BaseAppConfig config = application instanceof BaseApp ? ((BaseApp) application).appConfig() : null;
        if (config != null && config.isStatisticsEnabled()) {
            Analytics.init(application, config.getAppId());
        }
        if (MatrixConfig.isPolicyAccepted(application)) {
            PolicyManager.get().updateNow(null);
        }
    }
}
