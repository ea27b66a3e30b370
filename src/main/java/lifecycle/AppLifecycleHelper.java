/*
 * Registers one set of activity lifecycle callbacks on the Application. They add each created
 * activity to AppManager and remove it when it is destroyed; the other callbacks do nothing.
 */
package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zendaza.server.ctsmove.common.mvvm.base.AppManager;

/**
 * Keeps AppManager's list of open activities in step with the activity lifecycle.
 */
public final class AppLifecycleHelper {
    private static boolean registered;

    private AppLifecycleHelper() {
    }

    /**
     * Registers once per process; later calls do nothing.
     */
    public static synchronized void init(Application application) {
        // The synchronized method and this flag together mean that racing calls still register
        // only one set. A second set would call addActivity and removeActivity twice for each
        // activity.
        if (registered) {
            return;
        }
        registered = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                AppManager.getInstance().addActivity(activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // An activity created before init ran was never added, but it still reaches this
                // call when it is destroyed.
                AppManager.getInstance().removeActivity(activity);
            }
        });
    }
}
