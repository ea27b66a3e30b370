package policyguide

import android.content.Context
import app.preference.PreferenceManager2

/**
 * The privacy-policy consent. The policy guide shows until the user agrees; the agreement is kept
 * in the app's default preferences.
 */
class PolicyGuide {
    companion object {
        private const val KEY_POLICY_AGREED = "key_policy_agreed"

        fun shouldShow(context: Context): Boolean {
            return !PreferenceManager2.getInstance(context).defaultPreferences
                .getBoolean(KEY_POLICY_AGREED, false)
        }

        fun markAgreed(context: Context) {
            PreferenceManager2.getInstance(context).defaultPreferences.edit()
                .putBoolean(KEY_POLICY_AGREED, true).apply()
        }
    }
}
