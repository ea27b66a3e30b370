package com.zendaza.server.ctsmove.main.ads

import android.app.Activity
import app.core.MainApplication
import app.prefs.PreferenceHolder
import com.zenralix.matrix.SystemInfo
import com.zenralix.uniads.UniAds
import com.zenralix.uniads.UniAdsExtensions
import v7.g
import v7.k
import v7.l

object AdsHelper {
    @JvmStatic
    fun loadStandaloneAds(activity: Activity, pageName: String, runnable: Runnable) {
        if (isAdEnabled(pageName)) {
            // Set by the reward callback; the runnable only runs on close once a reward was granted
            val rewarded = booleanArrayOf(false)
            val loader = com.zenralix.uniads.c.b().d(pageName)
            if (loader != null) {
                if (!loader.d()) {
                    loader.a(activity)
                }
                // The same rewarded array is captured here and passed to the listener, so both see
                // one flag.
                loader.f(UniAdsExtensions.c, UniAdsExtensions.d { isTriggered, rewardType, rewardName, rewardAmount, errorDesc ->
                    onReward(
                        rewarded,
                        isTriggered,
                        rewardType,
                        rewardName,
                        rewardAmount,
                        errorDesc
                    )
                })
                loader.b(
                    SystemInfo.m(activity) - SystemInfo.a(activity, 32),
                    -1
                )
                loader.e(object : l<g> {
                    override fun c(ads: com.zenralix.uniads.a<g>) {
                        val material = ads.get()
                        if (material != null) {
                            (material as UniAds).m(
                                StandaloneAdListener(
                                    rewarded,
                                    runnable
                                )
                            )
                            if (SystemInfo.r(activity)) {
                                // Exceptions from show are swallowed so an SDK failure does not
                                // reach the caller.
                                try {
                                    material.show(activity)
                                    // For KS full-screen or reward videos, the runnable runs right
                                    // after show as well as from the listener.
                                    invokeIfKsVideo(material) { runnable.run() }
                                } catch (e: Throwable) {
                                }
                            }
                        } else {
                            runnable.run()
                        }
                    }

                    override fun i() {
                        runnable.run()
                    }
                })
                loader.load()
            }
        } else {
            runnable.run()
        }
    }

    /**
     * Only a triggered reward sets the flag. It is never cleared, and type, name, amount and error
     * are ignored.
     */
    private fun onReward(
        rewarded: BooleanArray,
        isTriggered: Boolean,
        rewardType: Int,
        rewardName: String?,
        rewardAmount: Int,
        errorDesc: String?
    ) {
        if (isTriggered) {
            rewarded[0] = true
        }
    }

    @JvmStatic
    fun loadStandaloneAdsFromCache(activity: Activity, pageName: String, runnable: Runnable) {
        if (isAdEnabled(pageName)) {
            val loader = com.zenralix.uniads.c.b().d(pageName)
            if (loader != null) {
                if (!loader.d()) {
                    loader.a(activity)
                }
                loader.e(object : l<g> {
                    override fun c(loadMaterial: com.zenralix.uniads.a<g>?) {
                        var material: g? = null
                        if (loadMaterial != null) {
                            material = loadMaterial.get()
                        }
                        if (material != null) {
                            (material as UniAds).m(CacheAdListener(runnable))
                            if (SystemInfo.r(activity)) {
                                try {
                                    material.show(activity)
                                    invokeIfKsVideo(material) { runnable.run() }
                                } catch (e: Exception) {
                                }
                            }
                        } else {
                            runnable?.run()
                        }
                    }

                    override fun i() {
                        runnable?.run()
                    }
                })
                loader.c(0L)
            } else {
                runnable.run()
            }
        } else {
            runnable.run()
        }
    }

    @JvmStatic
    fun preloadAds(activity: Activity, pageId: String?) {
        if (!isAdEnabled(pageId)) {
            return
        }
        val loader = com.zenralix.uniads.c.b().d(pageId)
        if (loader != null) {
            // The width is set before loading, as in the show paths.
            loader.b(
                SystemInfo.m(activity) - SystemInfo.a(activity, 32),
                -1
            )
            if (!loader.d()) {
                loader.a(activity)
            }
            loader.load()
        }
    }

    @JvmStatic
    fun isAdEnabled(pageId: String?): Boolean {
        val sp = PreferenceHolder.getInstance(MainApplication.getContext()).getPreferences(pageId)
        try {
            val stateEnabled = sp.getBoolean("key_enable", false)
            val adInterval = sp.getInterval("key_interval")
            return stateEnabled && (adInterval == null || adInterval.hasElapsed())
        } catch (e: Exception) {
        }
        return false
    }

    @JvmStatic
    fun resetInterval(pageId: String?) {
        PreferenceHolder.getInstance(MainApplication.getContext()).getPreferences(pageId).edit()
            .markInterval("key_interval")
            .apply()
    }

    /**
     * Null material is a no-op. The action runs only for the KS provider with a fullscreen or
     * reward video type.
     */
    fun invokeIfKsVideo(material: g?, action: (() -> Unit)?) {
        if (material == null) {
            return
        }
        if ((material as UniAds).o() == UniAds.AdsProvider.KS
            && (
                ((material as UniAds).a() == UniAds.AdsType.FULLSCREEN_VIDEO)
                || ((material as UniAds).a() == UniAds.AdsType.REWARD_VIDEO)
            )
        ) {
            action?.invoke()
        }
    }

    private class CacheAdListener(private val runnable: Runnable?) : k {
        /**
         * Recycles the ad, then runs the runnable with no reward check.
         */
        override fun d(ads: UniAds) {
            ads.recycle()
            runnable?.run()
        }

        override fun e(ads: UniAds) {
        }

        override fun j(ads: UniAds) {
        }
    }

    private class StandaloneAdListener(private val rewarded: BooleanArray, runnable: Runnable) :
        k {
        private val runnable: Runnable

        init {
            this.runnable = runnable
        }

        override fun d(ads: UniAds) {
            // The runnable runs only if a reward was triggered; the ad is recycled in both cases.
            if (rewarded[0]) {
                runnable.run()
            }
            ads.recycle()
        }

        override fun e(ads: UniAds) {
        }

        override fun j(ads: UniAds) {
        }
    }

    fun loadAdConfig() {
        val entry = PreferenceHolder.getInstance(MainApplication.getContext()).getPreferences("page_ads_configuration")
        // The matrix check picks the strict or the normal configuration key. Nothing is passed to
        // the SDK when no bytes are stored.
        val adConfig = entry?.getBytes(
            if (com.zenralix.matrix.c.g(MainApplication.getContext()))
                "key_strict_ads_configuration"
            else
                "key_ads_configuration",
            null
        )
        if (adConfig != null) {
            com.zenralix.uniads.c.b()?.f(adConfig)
        }
        // Only an explicit false turns the switch off; a missing entry or key leaves the SDK
        // untouched.
        if (entry?.getBoolean("is_show_allow_recommend_switch", true) == false) {
            com.zenralix.uniads.c.b()?.c(false)
        }
    }
}
