/*
 * Sends the event "9" report from a background thread until it succeeds and records that success
 * in a shared preference flag, so later runs return early. AliveReportThread checks the flag and
 * calls ReportKeyEventUtils.reportEventData2 synchronously. On a non-null response it sets the
 * flag and cancels the "alarm_report" alarm. If the report fails, the flag stays false and a later
 * run can try again.
 */
package com.jalritec.module_base.utils.receiver

import scheduler.AlarmScheduler
import android.content.Context
import android.util.Log
import com.jalritec.module_base.utils.ReportKeyEventUtils
import app.preference.PreferenceManager2

class AliveReportReceiver {
    private class AliveReportThread(private val context: Context) : Thread("AliveReport") {
        override fun run() {
            try {
                if (hasTriggered(this.context)) {
                    Log.d("LBE-Sec", "AliveReport HAS_TRIGGERED")
                    return
                }
                // Blocks on the network. A null result means failure, so nothing is recorded and
                // the alarm is left scheduled.
                if (ReportKeyEventUtils.reportEventData2("9", this.context) != null) {
                    setTriggered(this.context, true)
                    AlarmScheduler.get(this.context).cancel("alarm_report")
                    Log.i(
                        "LBE-Sec",
                        "AliveReport ReportE.FIRST_ALIVE_10_MINUTE_AFTER_INSTALL success"
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.d("LBE-Sec", "AliveReportReceiver Exception:" + e.message)
            }
        }
    }

    companion object {
        // The flag lives where main.ads.AliveReportReceiver keeps it.
        private fun hasTriggered(context: Context): Boolean =
            PreferenceManager2.getInstance(context).getPreferences("AliveReportPrefs")
                .getBoolean("AliveReportHasTriggered", false)

        private fun setTriggered(context: Context, triggered: Boolean) {
            PreferenceManager2.getInstance(context).getPreferences("AliveReportPrefs").edit()
                .putBoolean("AliveReportHasTriggered", triggered).apply()
        }
    }
}
