package notification;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Builds the fragment shown outside the app when a trigger fires (wifi, app install/uninstall,
 * power). Null means nothing is shown for that trigger.
 */
public interface NotificationSettings {

    Fragment createFragment(Context context, String adsPage, int type, Bundle triggerExtras, View adsView);
}
