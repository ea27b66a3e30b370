/*
 * Decides whether a page may show ads, and loads, shows or preloads them through the ad SDK, with
 * a Runnable as the caller's continuation. The two show methods run that continuation directly
 * whenever the page is disabled, no loader exists, the result has no ad or loading fails;
 * otherwise ad callbacks decide when it runs. isAdEnabled reads per-page preferences that
 * resetInterval edits, and loadAdConfig feeds stored configuration bytes to the SDK.
 */
package com.zendaza.server.ctsmove.main.ads

import android.app.Activity
import app.core.MainApplication
import app.preference.PreferenceManager2
import com.zenralix.matrix.ContextUtils
import com.zenralix.uniads.Ad
import com.zenralix.uniads.ClassRegistry
import com.zenralix.uniads.AdContent
import com.zenralix.uniads.AdCallback
import com.zenralix.uniads.AdLoadListener2

object AdsHelper {
    @JvmStatic
    fun loadStandaloneAds(activity: Activity, pageName: String, runnable: Runnable) {
        if (isAdEnabled(pageName)) {
            // Set by the reward callback; the runnable only runs on close once a reward was granted
            val rewarded = booleanArrayOf(false)
            val loader = com.zenralix.uniads.AdSdk.getInstance().createLoader<AdContent>(pageName)
            if (loader != null) {
                if (!loader.isApplicationScope) {
                    loader.setActivity(activity)
                }
                // The reward event writes into the array that StandaloneAdListener reads on
                // dismissal; onReward looks only at isTriggered and ignores the other reward
                // fields.
                loader.putExtra(ClassRegistry.REWARD, ClassRegistry.RewardEvents { isTriggered, rewardType, rewardName, rewardAmount, errorDesc ->
                    onReward(
                        rewarded,
                        isTriggered,
                        rewardType,
                        rewardName,
                        rewardAmount,
                        errorDesc
                    )
                })
                loader.setPreferredSize(
                    ContextUtils.screenWidth(activity) - ContextUtils.dp(activity, 32f),
                    -1
                )
                loader.setListener(object : AdLoadListener2<AdContent> {
                    override fun onLoadSuccess(ads: com.zenralix.uniads.AdResult<AdContent>) {
                        val material = ads.get()
                        if (material != null) {
                            material.registerCallback(
                                StandaloneAdListener(
                                    rewarded,
                                    runnable
                                )
                            )
                            // On an invalid activity the ad is recycled and the runnable is not
                            // run on this path.
                            if (ContextUtils.isActivityValid(activity)) {
                                try {
                                    material.show(activity)
                                    // For KS fullscreen and reward videos the runnable runs right
                                    // after show, without waiting for dismissal; anything thrown
                                    // by show is caught and dropped here.
                                    invokeIfKsVideo(material) { runnable.run() }
                                } catch (e: Throwable) {
                                }
                            } else {
                                material.recycle()
                            }
                        } else {
                            runnable.run()
                        }
                    }

                    override fun onLoadFailure() {
                        runnable.run()
                    }
                })
                loader.load()
            } else {
                runnable.run()
            }
        } else {
            runnable.run()
        }
    }

    private fun onReward(
        rewarded: BooleanArray,
        isTriggered: Boolean,
        rewardType: Int,
        rewardName: String?,
        rewardAmount: Int,
        errorDesc: String?
    ) {
        // Only a triggered event sets the flag and nothing clears it, so one granted reward keeps
        // it true.
        if (isTriggered) {
            rewarded[0] = true
        }
    }

    /**
     * Shows an ad through a loader with no reward extra and no preferred size, and load is called
     * with 0L. CacheAdListener runs the runnable on every dismissal, rewarded or not.
     */
    @JvmStatic
    fun loadStandaloneAdsFromCache(activity: Activity, pageName: String, runnable: Runnable) {
        if (isAdEnabled(pageName)) {
            val loader = com.zenralix.uniads.AdSdk.getInstance().createLoader<AdContent>(pageName)
            if (loader != null) {
                if (!loader.isApplicationScope) {
                    loader.setActivity(activity)
                }
                loader.setListener(object : AdLoadListener2<AdContent> {
                    override fun onLoadSuccess(loadMaterial: com.zenralix.uniads.AdResult<AdContent>?) {
                        var material: AdContent? = null
                        if (loadMaterial != null) {
                            material = loadMaterial.get()
                        }
                        if (material != null) {
                            material.registerCallback(CacheAdListener(runnable))
                            if (ContextUtils.isActivityValid(activity)) {
                                try {
                                    material.show(activity)
                                    invokeIfKsVideo(material) { runnable.run() }
                                } catch (e: Exception) {
                                    material.recycle()
                                    runnable.run()
                                }
                            } else {
                                material.recycle()
                            }
                        } else {
                            runnable?.run()
                        }
                    }

                    override fun onLoadFailure() {
                        runnable?.run()
                    }
                })
                loader.load(0L)
            } else {
                runnable.run()
            }
        } else {
            runnable.run()
        }
    }

    /**
     * Starts a load sized like loadStandaloneAds but sets no listener, so nothing is shown and no
     * continuation runs.
     */
    @JvmStatic
    fun preloadAds(activity: Activity, pageId: String?) {
        if (!isAdEnabled(pageId)) {
            return
        }
        val loader = com.zenralix.uniads.AdSdk.getInstance().createLoader<AdContent>(pageId)
        if (loader != null) {
            loader.setPreferredSize(
                ContextUtils.screenWidth(activity) - ContextUtils.dp(activity, 32f),
                -1
            )
            if (!loader.isApplicationScope) {
                loader.setActivity(activity)
            }
            loader.load()
        }
    }

    /**
     * A page is enabled only when key_enable is true and key_interval is absent or reports
     * isEnabled. For example, key_enable true with no interval gives true, key_enable true with a
     * disabled interval gives false, and a missing key_enable gives false; any exception also
     * yields false.
     */
    @JvmStatic
    fun isAdEnabled(pageId: String?): Boolean {
        val sp = PreferenceManager2.getInstance(MainApplication.getContext()).getPreferences(pageId)
        try {
            val stateEnabled = sp.getBoolean("key_enable", false)
            val adInterval = sp.getMetadata("key_interval")
            return stateEnabled && (adInterval == null || adInterval.isEnabled)
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * Removing key_interval makes isAdEnabled depend on key_enable alone for that page until the
     * entry is written again.
     */
    @JvmStatic
    fun resetInterval(pageId: String?) {
        PreferenceManager2.getInstance(MainApplication.getContext()).getPreferences(pageId).edit()
            .removeEntry("key_interval")
            .apply()
    }

    /**
     * Runs action only for KS ads of the fullscreen or reward video type; a null material or
     * action does nothing.
     */
    fun invokeIfKsVideo(material: AdContent?, action: (() -> Unit)?) {
        if (material == null) {
            return
        }
        if (material.adsProvider == Ad.AdProvider.KS
            && (
                (material.adsType == Ad.AdRequest.FULLSCREEN_VIDEO)
                || (material.adsType == Ad.AdRequest.REWARD_VIDEO)
            )
        ) {
            action?.invoke()
        }
    }

    /**
     * Recycles the ad and then continues on every dismissal; show and interaction events are
     * ignored.
     */
    private class CacheAdListener(private val runnable: Runnable?) : AdCallback {
        override fun onAdDismiss(ads: Ad) {
            ads.recycle()
            runnable?.run()
        }

        override fun onAdShow(ads: Ad) {
        }

        override fun onAdInteraction(ads: Ad) {
        }
    }

    /**
     * Reads the shared reward flag at dismissal and runs the runnable only if a reward was
     * triggered, then recycles the ad.
     */
    private class StandaloneAdListener(private val rewarded: BooleanArray, runnable: Runnable) :
        AdCallback {
        private val runnable: Runnable

        init {
            this.runnable = runnable
        }

        override fun onAdDismiss(ads: Ad) {
            if (rewarded[0]) {
                runnable.run()
            }
            ads.recycle()
        }

        override fun onAdShow(ads: Ad) {
        }

        override fun onAdInteraction(ads: Ad) {
        }
    }

    /**
     * Strict mode selects which stored configuration key is read, and missing bytes leave the SDK
     * configuration unchanged.
     */
    fun loadAdConfig() {
        val entry = PreferenceManager2.getInstance(MainApplication.getContext()).getPreferences("page_ads_configuration")
        val adConfig = entry?.getBytes(
            if (com.zenralix.matrix.MatrixConfig.isStrictMode(MainApplication.getContext()))
                "key_strict_ads_configuration"
            else
                "key_ads_configuration",
            null
        )
        if (adConfig != null) {
            com.zenralix.uniads.AdSdk.getInstance().applyConfig(adConfig)
        }
        // Recommendations are only ever switched off here: a stored false disables them, while
        // true or a missing flag leaves the SDK setting as it is.
        if (entry?.getBoolean("is_show_allow_recommend_switch", true) == false) {
            com.zenralix.uniads.AdSdk.getInstance().setAllowRecommend(false)
        }
    }
}
