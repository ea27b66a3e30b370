/*
 * Picks the dialog fragment to show for a trigger type. AdsConfig.configure returns this class as
 * its NotificationSettings. Every branch passes the caller's adsView into the new fragment. The
 * Wi-Fi, install and uninstall branches also pass the package name read from triggerExtras.
 */
package ads

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.global.ads.internal.AdsConstants
import com.global.ads.outside.OutsideDialogFragment
import com.global.ads.outside.OutsideWifiDialogFragment
import com.global.ads.outside.power.OutsidePowerDialogFragment

import notification.NotificationSettings

class AdsFragmentFactory( ) : NotificationSettings {
    override fun createFragment(context: Context, adsPage: String, type: Int,triggerExtras:Bundle,adsView: View): Fragment? {
        // Starts as null, so a type that matches no branch returns null rather than a fragment.
        var fragment: Fragment? = null
        if (type == AdsConstants.TriggerType.WIFI) {
            // Bundle.getString returns null when the extras lack the package-name key, and that
            // null is passed on as it is.
            fragment = OutsideWifiDialogFragment.newInstance(
                triggerExtras.getString("android.intent.extra.PACKAGE_NAME"),
                adsView
            )
        } else if (type == AdsConstants.TriggerType.APP_INSTALL) {
            // Install and uninstall both build OutsideDialogFragment and differ only in the
            // leading argument: 4 for install, 2 for uninstall.
            fragment = OutsideDialogFragment.newInstance(
                4,
                triggerExtras.getString("android.intent.extra.PACKAGE_NAME"),
                adsView
            )
        } else if (type == AdsConstants.TriggerType.APP_UNINSTALL) {
            fragment = OutsideDialogFragment.newInstance(
                2,
                triggerExtras.getString("android.intent.extra.PACKAGE_NAME"),
                adsView
            )
        }else if (type == AdsConstants.TriggerType.POWER) {
            // The power dialog takes no package name, so triggerExtras is not read on this path.
            fragment = OutsidePowerDialogFragment.newInstance(adsView)
        }
        return fragment
    }
}
