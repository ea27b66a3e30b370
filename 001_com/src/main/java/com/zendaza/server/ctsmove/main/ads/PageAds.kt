/*
 * Gates, preloads and shows per-page ads, and runs a follow-up action around them. Each page has
 * its own preference set, and its key_enable flag and key_interval metadata decide through
 * isEnabled whether any ad is loaded. showRewardAd, showAd, preload and AdLoader all check it
 * first. The two show methods create an AdSdk loader, bind the activity unless the loader is
 * application-scoped, and run the given Runnable in place of the ad when the page is disabled, no
 * loader exists, loading fails or no ad comes back. syncConfig pushes stored configuration bytes
 * and the recommend switch into AdSdk.
 */
package com.zendaza.server.ctsmove.main.ads

import android.app.Activity
import app.preference.PreferenceManager2
import com.zenralix.uniads.AdCallback
import com.zenralix.uniads.AdContent
import com.zenralix.uniads.AdLoadListener2
import com.zendaza.server.ctsmove.main.GlobalApplication
import com.zenralix.matrix.ContextUtils
import com.zenralix.matrix.MatrixConfig
import com.zenralix.uniads.Ad
import com.zenralix.uniads.AdResult
import com.zenralix.uniads.AdSdk
import com.zenralix.uniads.ClassRegistry

object PageAds {
    @JvmStatic
    fun showRewardAd(activity: Activity, pageName: String, runnable: Runnable) {
        if (!isEnabled(pageName)) {
            runnable.run()
            return
        }
        // A one-element array lets the reward lambda set a flag that the dismiss callback reads
        // later; it starts false.
        val rewarded = BooleanArray(1)
        val ads = AdSdk.getInstance().createLoader<AdContent>(pageName)
        if (ads != null) {
            if (!ads.isApplicationScope) ads.setActivity(activity)
            // Reward events go through markRewarded, which only records whether the reward was
            // verified.
            ads.putExtra(ClassRegistry.REWARD, ClassRegistry.RewardEvents { verified: Boolean, rewardType: Int, rewardName: String, rewardAmount: Int, errorDesc: String ->
                markRewarded(rewarded, verified, rewardType, rewardName, rewardAmount, errorDesc)
            })
            val width = ContextUtils.screenWidth(activity) - ContextUtils.dp(activity, 32f)
            ads.setPreferredSize(width, -1)
            ads.setListener(object : AdLoadListener2<AdContent?> {
                override fun onLoadFailure() {
                    runnable.run()
                }

                override fun onLoadSuccess(reference: AdResult<AdContent?>) {
                    val ads = reference.get()
                    if (ads != null) {
                        ads.registerCallback(object : AdCallback {
                            override fun onAdShow(ads: Ad) = Unit
                            override fun onAdInteraction(ads: Ad) = Unit
                            override fun onAdDismiss(ads: Ad) {
                                // On dismiss the action runs only if a verified reward arrived, so
                                // closing the ad without one skips it.
                                if (rewarded[0]) {
                                    runnable.run()
                                }
                                ads.recycle()
                            }
                        })
                        if (ContextUtils.isActivityValid(activity)) {
                            try {
                                ads.show(activity)
                                // For KS full-screen or reward videos the action also runs right
                                // after show, in addition to any run on dismiss.
                                runIfKsVideo(ads) { runnable.run() }
                            } catch (ignored: Throwable) {
                            }
                        } else {
                            ads.recycle()
                        }
                    } else {
                        runnable.run()
                    }
                }
            })
            ads.load()
        } else {
            runnable.run()
        }
    }

    private fun markRewarded(rewarded: BooleanArray, verified: Boolean, rewardType: Int, rewardName: String, rewardAmount: Int, errorDesc: String) {
        // An unverified event leaves the flag as it is; the other reward fields are not used.
        if (verified) rewarded[0] = true
    }

    @JvmStatic
    fun showAd(activity: Activity, pageName: String, runnable: Runnable) {
        // As in showRewardAd, a missing loader runs the action at once.
        if (isEnabled(pageName)) {
            val ads = AdSdk.getInstance().createLoader<AdContent>(pageName)
            if (ads != null) {
                if (!ads.isApplicationScope) ads.setActivity(activity)
                ads.setListener(object : AdLoadListener2<AdContent?> {
                    override fun onLoadFailure() {
                        runnable?.run()
                    }

                    override fun onLoadSuccess(reference: AdResult<AdContent?>?) {
                        val ads = reference?.get()
                        if (ads != null) {
                            ads.registerCallback(object : AdCallback {
                                override fun onAdShow(ads: Ad) = Unit
                                override fun onAdInteraction(ads: Ad) = Unit
                                // Unlike showRewardAd, the action always runs on dismiss, after
                                // the ad is recycled.
                                override fun onAdDismiss(ads: Ad) {
                                    ads.recycle()
                                    runnable?.run()
                                }
                            })
                            if (ContextUtils.isActivityValid(activity)) {
                                try {
                                    ads.show(activity)
                                    runIfKsVideo(ads) { runnable.run() }
                                } catch (ignored: Exception) {
                                    ads.recycle()
                                    runnable.run()
                                }
                            } else {
                                ads.recycle()
                            }
                        } else {
                            runnable?.run()
                        }
                    }
                })
                ads.load(0)
            } else {
                runnable.run()
            }
        } else {
            runnable.run()
        }
    }

    @JvmStatic
    fun isEnabled(page: String?): Boolean {
        // Each page name selects its own preference set from PreferenceManager2.
        val preferences = PreferenceManager2.getInstance(GlobalApplication.getContext()).getPreferences(page)

        return try {
            val enabled = preferences.getBoolean("key_enable", false)
            val interval = preferences.getMetadata("key_interval")
            // A page is on only when key_enable is true and key_interval is absent or reports
            // isEnabled. For example, key_enable true with no key_interval gives true, and
            // key_enable false gives false whatever the interval says.
            enabled && (interval == null || interval.isEnabled)
        } catch (ignored: Exception) {
            // Any exception while reading counts as disabled.
            false
        }
    }

    @JvmStatic
    fun preload(activity: Activity, page: String?) {
        if (isEnabled(page)) {
            // Starts a load with no listener or show step, sized and bound like showRewardAd.
            val ads = AdSdk.getInstance().createLoader<AdContent>(page)
            if (ads != null) {
                val width = ContextUtils.screenWidth(activity) - ContextUtils.dp(activity, 32f)
                ads.setPreferredSize(width, -1)
                if (!ads.isApplicationScope) ads.setActivity(activity)
                ads.load()
            }
        }
    }

    @JvmStatic
    fun resetInterval(page: String?) {
        // Stamps the start of key_interval, so isEnabled stays false until the interval has
        // passed again.
        val preferences = PreferenceManager2.getInstance(GlobalApplication.getContext()).getPreferences(page)
        try {
            // Removes the key_interval entry from this page's preferences; isEnabled treats a null
            // key_interval as no limit.
            preferences.edit().removeEntry("key_interval").apply()
        } finally {
        }
    }

    // KS full-screen and reward videos run the action right after being shown
    fun runIfKsVideo(ad: AdContent?, action: (() -> Unit)?) {
        if (ad == null) {
            return
        }
        // Any other provider or ad type, or a null action, does nothing.
        if (ad.adsProvider == Ad.AdProvider.KS
            && (ad.adsType == Ad.AdRequest.FULLSCREEN_VIDEO
                    || ad.adsType == Ad.AdRequest.REWARD_VIDEO)
        ) {
            action?.invoke()
        }
    }

    fun syncConfig() {
        val preferences = PreferenceManager2.getInstance(GlobalApplication.getContext()).getPreferences("page_ads_configuration")
        try {
            val config = preferences?.getBytes(
                if (MatrixConfig.isStrictMode(GlobalApplication.getContext())) "key_strict_ads_configuration"
                else "key_ads_configuration", null
            )
            // Missing bytes leave the SDK's current configuration unchanged.
            if (config != null) {
                AdSdk.getInstance().applyConfig(config)
            }
            val showAllowRecommendSwitch = preferences?.getBoolean("is_show_allow_recommend_switch", true)
            // The switch defaults to true; only an explicit false turns recommending off, and
            // nothing here turns it back on.
            if (showAllowRecommendSwitch != null && !showAllowRecommendSwitch) {
                AdSdk.getInstance().setAllowRecommend(false)
            }
        } finally {
        }
    }
}
