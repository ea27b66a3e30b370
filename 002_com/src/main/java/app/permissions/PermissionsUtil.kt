package app.permissions

import android.app.Activity
import app.core.MainApplication
import app.preference.PreferenceManager2 as PreferenceHolder
import com.jalritec.module_base.BaseApp
import com.zendaza.server.ctsmove.common.utils.PermissionHelper
import policyguide.PolicyGuide

object PermissionsUtil {
    private val TAG = "PermissionsUtil"

    /**
     * Defaults to true both when the key is absent and when no default preferences exist.
     */
    @JvmStatic
    fun isVerified(): Boolean {
        return PreferenceHolder.getInstance(BaseApp.getInstance()).getDefaultPreferences()
            ?.getBoolean("key_is_verify",true)
            ?:true
    }

    /**
     * True when a permission of the list was asked for before and the system will not ask again,
     * so only the app settings can grant it.
     */
    fun checkPermissions(permissions: MutableList<String>, activity: Activity): Boolean {
        return PermissionHelper.isPermanentlyDenied(permissions, activity)
    }

    @JvmStatic
    fun checkAgreement(): Boolean {
        return !PolicyGuide.Companion.shouldShow(MainApplication.getInstance())
    }
}
