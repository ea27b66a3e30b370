/*
 * Reacts to a package-specific alarm broadcast by starting a background thread that reports an
 * event until one report succeeds. The once-only flag lives in a preference set read by
 * isTriggered and written by setTriggered. setTriggered runs only after the report returns a
 * non-null result, so failed or empty reports are tried again on the next alarm.
 */
package com.zendaza.server.ctsmove.main.ads

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import androidx.core.content.edit
import app.analytics.Analytics
import app.prefs.PreferenceHolder
import com.zendaza.server.ctsmove.main.tools.ReportKeyEventUtils

open class AliveReportReceiver : BroadcastReceiver() {
    companion object {
        /**
         * Each matching broadcast starts a new thread, so the preference access and the report run
         * off the main thread that delivers onReceive.
         */
        @SuppressLint("LogNotTimber", "ApplySharedPref")
        private fun startReportThread(context: Context) {
            val startReportThread = ReportThread(context)
            startReportThread.start()
        }

        /**
         * Prefers the preference set, and when it lacks the key, copies the value from the private
         * SharedPreferences file of the same name, defaulting to false, so later reads skip that
         * file.
         */
        private fun isTriggered(context: Context): Boolean {
            val entry = PreferenceHolder.getInstance(context).getPreferences("AliveReportPrefs")
            return if (entry.contains("AliveReportHasTriggered")) {
                entry.getBoolean("AliveReportHasTriggered", false)
            } else {
                val prefs = context.getSharedPreferences("AliveReportPrefs", Context.MODE_PRIVATE)
                val triggered = prefs.getBoolean("AliveReportHasTriggered", false)
                entry.edit {
                    putBoolean("AliveReportHasTriggered", triggered)
                }
                triggered
            }
        }

        private fun setTriggered(context: Context, triggered: Boolean) {
            PreferenceHolder.getInstance(context).getPreferences("AliveReportPrefs").edit {
                putBoolean("AliveReportHasTriggered", triggered)
            }
        }

        private class ReportThread(private val context: Context) : Thread("AliveReport") {
            override fun run() {
                try {
                    if (isTriggered(context)) {
                        Log.d("Acme-Log", "AliveReport HAS_TRIGGERED")
                        return
                    }
                    val reportResult =
                        ReportKeyEventUtils.reportEvent("9", context)
                    if (reportResult != null) {
                        setTriggered(context, true)

                        Analytics.logEvent("alarm_report")

                        Log.i(
                            "Acme-Log", "AliveReport ReportE.FIRST_ALIVE_10_MINUTE_AFTER_INSTALL success"
                        )
                    }
                } catch (e: Exception) {
                    // Any exception is printed and logged, leaving the flag unchanged.
                    e.printStackTrace()
                    Log.d("Acme-Log", "AliveReportReceiver Exception:" + e.message)
                }
            }
        }
    }

    @SuppressLint("ApplySharedPref", "LogNotTimber")
    override fun onReceive(context: Context, intent: Intent?) {
        if (intent == null) {
            return
        }
        val packageName = context.packageName
        // Only the action made of this app's package name plus the alarm suffix starts a report;
        // other actions are ignored.
        if (TextUtils.equals(intent.action, "$packageName.ALIVE_REPORT_ALARM_ACTION")) {
            startReportThread(context)
            Log.d("Acme-Log", "AliveReportReceiver onReceive:" + intent.action)
        }
    }
}
