package app.logout;

import android.content.Context;
import android.content.Intent;

import com.zendaza.server.ctsmove.main.GlobalApplication;

/**
 * Restarts the app after logout: opens the package's launcher screen in a fresh task and ends
 * the current process.
 */
public class AppRestarter {

    public static void restart(String packageName) {
        Context context = GlobalApplication.getContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
