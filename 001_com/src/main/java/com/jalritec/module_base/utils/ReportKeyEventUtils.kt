/*
 * Builds a protobuf addiction report for a numeric event code, fills it with attribution data and
 * optional ad counters, and posts it to the server named in manifest meta-data. reportEventData2
 * does the blocking build and post and turns every failure into null. reportKeyEvent wraps it in a
 * background coroutine and skips events that are already in the persisted "had_report" set or
 * still in flight. It adds an event to that set only after the server answers. Both sets are
 * guarded by this object's lock, and pendingReportType can queue an extra report of event "1".
 */
package com.jalritec.module_base.utils

import android.content.Context
import android.text.TextUtils
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import policy.nano.ReportE

object ReportKeyEventUtils {
    val TAG: String = "ReportKeyEventUtils"

    /**
     * The report server's address comes from the manifest meta-data "report_server_url"; without
     * it the report fails (and reportEventData2 gives null).
     */
    private fun reportUrl(ctx: Context): String =
        ctx.packageManager.getApplicationInfo(ctx.packageName, android.content.pm.PackageManager.GET_META_DATA)
            .metaData.getString("report_server_url")!! + "/cm/addiction-report"


    /**
     * Holds the events whose report succeeded and mirrors the "had_report" preference. On each
     * success it is swapped for a fresh copy rather than changed in place, because the set
     * returned by getStringSet must not be modified.
     */
    private var reportedEvents: HashSet<String> = hashSetOf()

    /** Events whose report is still running; guarded by this object like reportedEvents. */
    private val reportingEvents: HashSet<String> = hashSetOf()

    /**
     * Runs on the calling thread and blocks on the HTTP post; the callers shown run it off the
     * main thread. The event must parse as an integer, such as "9". Each optional argument is
     * copied into the request only when it is non-null.
     */
    @JvmStatic
    fun reportEventData2(
        event: String, ctx: Context, extAdShowCnt: Int? = null,
        extAdClickCnt: Int? = null,
        triggerSuccAdShowCntMap: Map<String, Int>? = null,
        extCacheAvilableAdsCntJson: String? = null,
        extAdShowExtJsonString: String? = null
    ): ReportE.AddictionReportResponse? {
        try {
            Log.d(
                TAG, "reportEventData() called with: " +
                        "event = $event, ctx = $ctx, " +
                        "extAdShowCnt = $extAdShowCnt, extAdClickCnt = $extAdClickCnt"
            )
            // A non-numeric name such as "home_key" throws here; the catch below turns that into a
            // null result with no network call.
            val load = ReportE.AddictionReportRequest().apply {
                this.event = event.toInt()
            }
            // Attribution fields are copied only when AttributionHelper returns data. Otherwise
            // the request carries just the event and any ad fields.
            com.zenralix.attribute.AttributionHelper.getAttribution(ctx)?.let { attributionInfo ->
                load.mediaSource = attributionInfo.mediaSource
                load.campaign = attributionInfo.campaign
                load.channel = attributionInfo.channel
                load.adGroup = attributionInfo.adGroup
                load.creative = attributionInfo.creative
                load.clickTime = attributionInfo.clickTime
                load.installTime = attributionInfo.installTime
                val list = ArrayList<ReportE.AddictionReportRequest.ExtraEntry>()
                // load.extras is set only after every key has been read. One failing value drops all
                // extras, not just that entry.
                attributionInfo.extras?.let { extraJsonObject ->
                    try {
                        val keys = extraJsonObject.keys()
                        while (keys.hasNext()) {
                            val entry = ReportE.AddictionReportRequest.ExtraEntry()
                            entry.key = keys.next()
                            entry.value = extraJsonObject.getString(entry.key)
                            list.add(entry)
                        }
                        load.extras = list.toTypedArray()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            extAdShowCnt?.let {
                load.adShowCnt = it
            }
            extAdClickCnt?.let {
                load.adClickCnt = it
            }
            // Each placement id and count pair becomes one entry: {"p1"=3} gives an entry with
            // placementId "p1" and showCnt 3, and an empty map sets an empty array.
            triggerSuccAdShowCntMap?.let { map ->
                val entryList = ArrayList<ReportE.AddictionReportRequest.PlacementIdAdShowCntEntry>()
                for (entry in map.entries) {
                    val plcementIdAdShowCntEntry =
                        ReportE.AddictionReportRequest.PlacementIdAdShowCntEntry()
                    plcementIdAdShowCntEntry.placementId = entry.key
                    plcementIdAdShowCntEntry.showCnt = entry.value
                    entryList.add(plcementIdAdShowCntEntry)
                }
                load.placementAdShowCnts = entryList.toTypedArray()
            }
            extCacheAvilableAdsCntJson?.let {
                load.cacheAvailableAdsCntJson = it
            }
            extAdShowExtJsonString?.let {
                load.adShowExtJson = it
            }
            // A null body gives null. So does any exception, including a missing
            // "report_server_url" value or a failed cast. Callers treat null as failure.
            return com.zenralix.matrix.ProtoHttpClient.post(
                ctx.applicationContext,
                reportUrl(ctx),
                load,
                ReportE.AddictionReportResponse::class.java
            ).body as ReportE.AddictionReportResponse?
        } catch (e: Throwable) {
            e.printStackTrace()
            return null
        }
    }


    /**
     * -1 means nothing is pending. Any other value makes the next reportKeyEvent call that finds
     * attribution data report event "1" first, and that call resets it to -1.
     */
    var pendingReportType = -1

    /**
     * Returns at once, because the report runs in a GlobalScope IO coroutine, and errors are only
     * printed.
     */
    @JvmStatic
    fun reportKeyEvent(
        event: String,
        ctx: Context
    ) {
        try {
            val sharePreferences = ctx.applicationContext.getSharedPreferences(
                "report_key_event_sp",
                Context.MODE_PRIVATE
            )
            synchronized(this) {
                // Loads the persisted set on first use. Since the test is emptiness, the
                // preference is read again on every call until one event has succeeded.
                if (reportedEvents.size == 0) {
                    reportedEvents =
                        sharePreferences.getStringSet(
                            "had_report",
                            HashSet()
                        ) as HashSet<String>
                }
            }
            val attributionInfo = com.zenralix.attribute.AttributionHelper.getAttribution(ctx)
            // Waits until attribution data exists. The nested call then sees -1, skips this block
            // and handles "1" like any other event.
            if (pendingReportType != -1 && attributionInfo != null) {
                // Reset before reporting so the nested call does not report again
                pendingReportType = -1
                Log.i(TAG, "reportKeyEvent 1")
                reportKeyEvent("1", ctx)
            }
            // Checking reportedEvents and claiming the event in reportingEvents under one lock
            // means that two concurrent calls for the same event launch only one coroutine; add
            // returns false while the event is in flight.
            if (synchronized(this) { !reportedEvents.contains(event) && reportingEvents.add(event) }) {
                GlobalScope.launch(Dispatchers.IO) {
                    try {
                        val reportResponse = reportEventData2(event, ctx)
                        Log.i(TAG, "report $event")

                        // A null response leaves the event unrecorded, so a later call for it
                        // tries again.
                        reportResponse?.let {
                            synchronized(this@ReportKeyEventUtils) {
                                val copyHashSet = HashSet(reportedEvents)
                                copyHashSet.add(event)
                                reportedEvents = copyHashSet

                                sharePreferences.edit().putStringSet("had_report", reportedEvents).apply()
                            }
                            Log.i(TAG, "report $event success")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        // The claim is always released, whether the report succeeded or failed, so
                        // a failed event is not blocked forever.
                        synchronized(this@ReportKeyEventUtils) { reportingEvents.remove(event) }
                    }
                }
            } else {
                // Reached both for events already reported and for events whose report is still
                // running.
                Log.i(TAG, "had report $event")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only the fixed names and the three prefixes pass. For example, "ext_splash_home" passes,
     * while "" and "tab1_content" fail. The check does not look at reportedEvents.
     */
    @JvmStatic
    fun isReportableEvent(event: String): Boolean{
        return !TextUtils.isEmpty(event) &&
                (event == "uninstall_clean_native_express" ||
                        event == "wifi_boost_native_express" ||
                        event == "home_key" ||
                        event == "app_locker_unlock_standalone" ||
                        event == "app_locker_native_express" ||
                        event == "auto_opt2_native_express" ||
                        event == "auto_opt_native_express" ||
                        event == "fast_charge_lock_standalone" ||
                        event == "install_clean_native_express" ||
                        event == "tab3_content" ||
                        event == "tab2_content" ||
                        event == "lock_screen_content" ||
                        event == "lock_screen_carousel" ||
                        event == "tab2_top" ||
                        event == "ext_interval" ||
                        event.startsWith("ext_full_screen_video_") ||
                        event.startsWith("ext_splash_") ||
                        event.startsWith("ext_interstitial_"))
    }
}
