// Stand-in for the lock-screen and outside-popup module that the app's BaseAppConfig feeds
// (isLockerEnabled, getFragmentRouter, getNotificationSettings, getChannelConfig). The module can't
// be had. This one is started by BaseApp with the app's config; on the system broadcasts of the
// popup trigger types (com.global.ads AdsConstants.TriggerType) it asks getNotificationSettings for
// the popup, on screen-on it asks getFragmentRouter for the lock-screen page, and it shows the
// fragment in LockScreenHostActivity. The given config has no ChannelConfig, so the module keeps
// its defaults (no news on the lock screen, the default style) and the hybrid popups are not joined.
package lockscreen;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

import com.global.ads.internal.AdsConstants;
import com.jalritec.module_base.BaseAppConfig;

import notification.NotificationSettings;

public final class LockScreenModule extends BroadcastReceiver {
    static final String EXTRA_FRAGMENT_ID = "lockscreen.fragment_id";
    static final String EXTRA_TAG = "lockscreen.tag";
    /** The module's defaults for the lock-screen style and for news, kept as the app gives no channel config. */
    private static final int DEFAULT_STYLE = 0;
    private static final boolean DEFAULT_NEWS = false;

    /** Fragments waiting for their host, by the id their host's intent carries. */
    static final SparseArray<Fragment> waiting = new SparseArray<>();
    private static int lastId;

    private final BaseAppConfig config;

    private LockScreenModule(BaseAppConfig config) {
        this.config = config;
    }

    public static void start(Context context, BaseAppConfig config) {
        LockScreenModule module = new LockScreenModule(config);
        IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        IntentFilter packages = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packages.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packages.addDataScheme("package");
        ContextCompat.registerReceiver(context, module, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(context, module, packages, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            FragmentRouter router = config.getFragmentRouter();
            if (config.isLockerEnabled() && router != null) {
                KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                FragmentRouter.FragmentRoute route = router.getRoute(keyguard.isKeyguardLocked(), DEFAULT_NEWS, DEFAULT_STYLE);
                Fragment page = new FragmentFactory().instantiate(context.getClassLoader(), route.fragmentClass.getName());
                page.setArguments(route.arguments);
                show(context, page, route.tag);
            }
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (info != null && info.isConnected()) {
                popup(context, "wifi_boost_native_express", AdsConstants.TriggerType.WIFI, intent);
            }
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            popup(context, "install_clean_native_express", AdsConstants.TriggerType.APP_INSTALL, intent);
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            popup(context, "uninstall_clean_native_express", AdsConstants.TriggerType.APP_UNINSTALL, intent);
        } else if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
            popup(context, "fast_charge_lock_standalone", AdsConstants.TriggerType.POWER, intent);
        }
    }

    /**
     * The trigger's extras hold the package name of a package broadcast (its data URI) under
     * Intent.EXTRA_PACKAGE_NAME; the ad goes into a plain view. A config without notification
     * settings (BaseAppConfig's default) shows no popups.
     */
    private void popup(Context context, String adsPage, int type, Intent intent) {
        NotificationSettings settings = config.getNotificationSettings();
        if (settings == null) {
            return;
        }
        Bundle extras = new Bundle();
        if (intent.getData() != null) {
            extras.putString(Intent.EXTRA_PACKAGE_NAME, intent.getData().getSchemeSpecificPart());
        }
        Fragment fragment = settings.createFragment(context, adsPage, type, extras, new FrameLayout(context));
        if (fragment != null) {
            show(context, fragment, adsPage);
        }
    }

    private static void show(Context context, Fragment fragment, String tag) {
        int id = ++lastId;
        waiting.put(id, fragment);
        context.startActivity(new Intent(context, LockScreenHostActivity.class)
                .putExtra(EXTRA_FRAGMENT_ID, id)
                .putExtra(EXTRA_TAG, tag)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
