package packagestate;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the install state of other packages.
 */
public final class PackageStateUtils {

    private PackageStateUtils() {
    }

    /**
     * True when the package is installed and in the stopped state (force-stopped, or never
     * started since install); an unknown package counts as not stopped.
     */
    public static boolean isPackageStopped(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return (info.flags & ApplicationInfo.FLAG_STOPPED) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
