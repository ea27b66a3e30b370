package app.permissions

import android.app.Activity
import app.agreement.AgreementHelper
import app.core.MainApplication
import app.permission.PermissionHelper
import app.prefs.PreferenceHolder
import app.request.PermissionRequester
import com.jalritec.module_base.BaseApp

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
     * Asks the requester to verify only when the helper check passes for the given list; otherwise
     * returns false without prompting.
     */
    fun checkPermissions(permissions: MutableList<String>, activity: Activity): Boolean {
        return if (PermissionHelper.check(*permissions.toTypedArray())) {
            PermissionRequester.verify(activity, permissions)
        } else false
    }

    @JvmStatic
    fun checkAgreement(): Boolean {
        return AgreementHelper.isAgreed(MainApplication.getInstance())
    }
}
