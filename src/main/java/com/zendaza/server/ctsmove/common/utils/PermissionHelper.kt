package com.zendaza.server.ctsmove.common.utils

import android.app.Activity
import android.content.Context
import androidx.core.app.ActivityCompat
import com.zendaza.server.ctsmove.main.GlobalApplication

/**
 * Which permissions the app asks for, and whether the system still asks the user for them.
 */
class PermissionHelper {
    companion object {
        private const val PREFS_NAME = "sim_permission_requests"

        /**
         * A verified user is asked only for storage; otherwise phone and location are asked as
         * well.
         */
        @JvmStatic
        fun useBasePermissions(): Boolean = GlobalApplication.isVerified()

        /**
         * Remembers that the permissions were asked, so a later denial without rationale can be
         * told apart from a permission never asked.
         */
        @JvmStatic
        fun markRequested(context: Context, vararg permissions: String) {
            val editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            for (permission in permissions) {
                editor.putBoolean(permission, true)
            }
            editor.apply()
        }

        /**
         * True when one of the permissions is denied for good: it was asked before, is still
         * denied and the system shows no rationale any more, so only the settings page can grant
         * it.
         */
        fun isPermanentlyDenied(permissions: List<String>, activity: Activity): Boolean {
            val asked = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            return permissions.any {
                asked.getBoolean(it, false) &&
                    PermissionChecker.hasDeniedPermission(activity, it) &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(activity, it)
            }
        }
    }
}
