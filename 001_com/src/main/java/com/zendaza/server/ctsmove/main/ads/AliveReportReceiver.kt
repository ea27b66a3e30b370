/*
 * Sends a one-time alive report, driven by a repeating alarm. scheduleReport sets a 10-minute
 * alarm whose broadcast carries a package-specific action. onReceive matches that action and
 * starts AliveReportThread, which sends event "9" through ReportKeyEventUtils. Once a send returns
 * non-null, the triggered flag is stored and the alarm is cancelled, so later alarms and schedule
 * calls do nothing. Both the scheduler and the thread read that flag through readTriggered.
 */
package com.zendaza.server.ctsmove.main.ads

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import analytics.Analytics
import app.preference.PreferenceManager2
import com.jalritec.module_base.utils.ReportKeyEventUtils
import scheduler.AlarmScheduler

class AliveReportReceiver : BroadcastReceiver() {
    @SuppressLint("ApplySharedPref", "LogNotTimber")
    override fun onReceive(context: Context, intent: Intent?) {
        // The action string is built from the package name, so only this app's alarm action
        // matches; a null intent is ignored.
        if (intent != null && TextUtils.equals(intent.action, context.packageName + ".ALIVE_REPORT_ALARM_ACTION")) {
            // onReceive runs on the main thread, so the report is sent from a separate thread.
            startReportThread(context)
            Log.d("AppShield", "AliveReportReceiver onReceive:" + intent.action)
        }
    }

    companion object {
        /**
         * 10 * 60 * 1000 = 600,000 ms, used as both the first delay and the repeat period.
         */
        private const val ALARM_INTERVAL = 10 * 60 * 1000L

        /**
         * While the alive report is not yet sent, sets the "alarm_report" alarm to this receiver's
         * action: first 10 minutes after the start (on a first start, after install), then repeating.
         */
        @JvmStatic
        fun scheduleReport(context: Context) {
            if (!readTriggered(context)) {
                AlarmScheduler.get(context).set("alarm_report", context.packageName + ".ALIVE_REPORT_ALARM_ACTION",
                    ALARM_INTERVAL, ALARM_INTERVAL)
            }
        }

        @SuppressLint("LogNotTimber", "ApplySharedPref")
        private fun startReportThread(context: Context) {
            AliveReportThread(context).start()
        }

        private class AliveReportThread(private val context: Context) : Thread("AliveReport") {

            override fun run() {
                try {
                    // Checked again here, so an alarm that fires after a successful report sends
                    // nothing.
                    if (readTriggered(context)) {
                        Log.d("AppShield", "AliveReport HAS_TRIGGERED")
                        return
                    }
                    // A null result counts as failure: the flag stays false and the alarm keeps
                    // repeating every 10 minutes until a send returns non-null.
                    if (ReportKeyEventUtils.reportEventData2("9", context) != null) {
                        writeTriggered(context, true)
                        AlarmScheduler.get(context).cancel("alarm_report")
                        Analytics.event("alarm_report")
                        Log.i("AppShield", "AliveReport ReportE.FIRST_ALIVE_10_MINUTE_AFTER_INSTALL success")
                    }
                } catch (e: Exception) {
                    // Any exception is only logged and the flag is left unchanged, so the next
                    // alarm tries again.
                    e.printStackTrace()
                    Log.d("AppShield", "AliveReportReceiver Exception:" + e.message)
                }
            }
        }

        // Falls back to the old shared preferences once and copies the value over
        private fun readTriggered(context: Context): Boolean {
            val preference = PreferenceManager2.getInstance(context).getPreferences("AliveReportPrefs")
            if (preference.contains("AliveReportHasTriggered")) {
                return preference.getBoolean("AliveReportHasTriggered", false)
            }
            val oldSharedPreferences = context.getSharedPreferences("AliveReportPrefs", Context.MODE_PRIVATE)
            val hasTriggered = oldSharedPreferences.getBoolean("AliveReportHasTriggered", false)
            preference.edit().putBoolean("AliveReportHasTriggered", hasTriggered).apply()
            return hasTriggered
        }

        private fun writeTriggered(context: Context, triggered: Boolean) {
            PreferenceManager2.getInstance(context).getPreferences("AliveReportPrefs")
                .edit()
                .putBoolean("AliveReportHasTriggered", triggered)
                .apply()
        }

    }
}
