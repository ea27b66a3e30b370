/*
 * Loads an ad for a page through one shared AdLoader instance and shows it as soon as it arrives.
 * loadAd stops early for pages that PageAds.isEnabled rejects. Otherwise it gets a loader from
 * AdSdk, binds the activity unless the loader is application-scoped, sets a preferred size and
 * passes results to AdLoadCallback. That callback arranges for the ad to be recycled on dismiss,
 * shows it only to a live activity, and then tells the caller that loading ended.
 */
package com.zendaza.server.ctsmove.main.ads

import android.app.Activity
import com.zenralix.uniads.AdCallback
import com.zenralix.uniads.AdContent
import com.zenralix.uniads.AdLoadListener2
import com.zendaza.server.ctsmove.main.GlobalApplication
import com.zenralix.matrix.ContextUtils
import com.zenralix.uniads.Ad
import com.zenralix.uniads.AdResult
import com.zenralix.uniads.AdSdk

class AdLoader private constructor() {
    companion object {
        val instance: AdLoader = AdLoader()
    }

    fun loadAd(activity: Activity?, page: String?, callback: AdLoadListener2<AdContent?>) {
        if (!PageAds.isEnabled(page)) {
            return
        }
        val adLoader = AdSdk.getInstance().createLoader<AdContent>(page)
        if (adLoader != null) {
            if (!adLoader.isApplicationScope) {
                adLoader.setActivity(activity)
            }
            // Preferred width is the screen width less ContextUtils.dp of 32f, with height 0. It
            // is read from the application context, so a null activity does not matter here.
            val width = ContextUtils.screenWidth(GlobalApplication.getContext()) - ContextUtils.dp(GlobalApplication.getContext(), 32f)
            adLoader.setPreferredSize(width, 0)
            adLoader.setListener(AdLoadCallback(callback, activity))
            adLoader.load()
        }
    }

    private class AdLoadCallback(
        private val callback: AdLoadListener2<AdContent?>?,
        private val activity: Activity?
    ) : AdLoadListener2<AdContent?> {
        // The caller is told the load finished, without an ad
        override fun onLoadFailure() {
            callback?.onLoadSuccess(null)
        }

        override fun onLoadSuccess(reference: AdResult<AdContent?>?) {
            if (reference != null) {
                val activity = this.activity
                val callback = this.callback
                val ads = reference.get()
                if (ads != null) {
                    ads.registerCallback(object : AdCallback {
                        override fun onAdShow(ads: Ad) = Unit

                        override fun onAdInteraction(ads: Ad) = Unit

                        override fun onAdDismiss(ads: Ad) = ads.recycle()
                    })
                    // A finishing or destroyed activity cannot host the ad, so the ad is recycled
                    // at once instead of shown.
                    if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                        ads.show(activity)
                        PageAds.runIfKsVideo(ads) { }
                    } else {
                        ads.recycle()
                    }
                    // The caller gets null rather than the ad, because the ad has already been
                    // shown or recycled here; it only learns that loading ended.
                    callback?.onLoadSuccess(null)
                }
            }
        }
    }
}
