package deviceadmin;

import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Asks the user to make the app a device administrator, through the device admin receiver the
 * app declares in its manifest.
 */
public class DeviceAdminHelper {

    /**
     * Opens the system's "activate device admin" page. Returns true when the request was made or
     * the app is already active; false when the app declares no admin receiver or the page could
     * not be opened.
     */
    public static boolean requestEnable(Context context) {
        ComponentName admin = findAdminReceiver(context);
        if (admin == null) {
            return false;
        }
        DevicePolicyManager manager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (manager != null && manager.isAdminActive(admin)) {
            return true;
        }
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, admin);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static ComponentName findAdminReceiver(Context context) {
        Intent query = new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED);
        query.setPackage(context.getPackageName());
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(query, 0);
        if (receivers == null) {
            return null;
        }
        for (ResolveInfo info : receivers) {
            ActivityInfo receiver = info.activityInfo;
            if (receiver != null && "android.permission.BIND_DEVICE_ADMIN".equals(receiver.permission)) {
                return new ComponentName(receiver.packageName, receiver.name);
            }
        }
        return null;
    }
}
