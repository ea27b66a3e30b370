/*
 * Lets callers bind to a service through one shared tracker that refuses to bind when the intent
 * names a component whose package is reported as stopped, logging a warning and returning false
 * instead. Any other intent goes straight to Context.bindService. The overload without a caller
 * name uses the context's class name, and unbinding is passed straight through.
 */
package app.connection;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

import java.util.Collections;
import java.util.List;

import packagestate.PackageStateUtils;

public class ServiceConnectionTracker {

    /**
     * Volatile so that the unlocked first check in getInstance never sees a partly built instance.
     */
    private static volatile ServiceConnectionTracker instance = null;
    private static final Object lock=new Object();

    // All four lists share the same empty list
    private final List<String> callerClassList = Collections.EMPTY_LIST;
    private final List<String> callerPackageList;
    private final List<String> serviceClassList;
    private final List<String> servicePackageList;

    private ServiceConnectionTracker() {
        this.callerPackageList = this.callerClassList;
        this.serviceClassList = this.callerPackageList;
        this.servicePackageList = this.serviceClassList;
    }

    public static ServiceConnectionTracker getInstance() {
        if (instance == null) {
            synchronized (lock) {
                // Checked again under the lock so that two threads racing past the first check
                // still create only one tracker.
                if (instance == null) {
                    instance = new ServiceConnectionTracker();
                }
            }
        }
        return instance;
    }

    public final boolean bindServiceTracked(Context context,String callerName,Intent serviceIntent, ServiceConnection service, int connection) {
        ComponentName componentName = serviceIntent.getComponent();
        // An implicit intent has no component, so it skips the stopped-package check and is bound
        // as usual.
        if (componentName == null ? false : PackageStateUtils.isPackageStopped(context, componentName.getPackageName())) {
            Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
            return false;
        }
        // The boolean from Context.bindService is returned unchanged, so false can mean either a
        // stopped package or a failed bind.
        return context.bindService(serviceIntent, service, connection);
    }

    public boolean bindService(Context context, Intent serviceIntent, ServiceConnection service, int connection) {
        return bindServiceTracked(context, context.getClass().getName(), serviceIntent, service, connection);
    }

    @SuppressLint("UntrackedBindService")
    public void unbindService(Context context, ServiceConnection serviceConnection) {
        context.unbindService(serviceConnection);
    }

}
