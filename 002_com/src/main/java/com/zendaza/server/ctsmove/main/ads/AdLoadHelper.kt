/*
 * Loads one ad for a page id and shows it at once, through a single shared instance. Nothing
 * happens when the page's ads are disabled or no loader exists for it. The loader is bound to the
 * activity unless it is application-scoped. Its listener either shows the ad on a live activity or
 * recycles it, while AdLifecycleListener recycles a shown ad when it is dismissed.
 */
package com.zendaza.server.ctsmove.main.ads

import android.app.Activity
import app.core.MainApplication
import com.zenralix.matrix.ContextUtils
import com.zenralix.uniads.Ad
import com.zenralix.uniads.AdContent
import com.zenralix.uniads.AdCallback
import com.zenralix.uniads.AdLoadListener2

class AdLoadHelper {
    companion object {
        private val sharedInstance = AdLoadHelper()

        fun getInstance(): AdLoadHelper {
            return sharedInstance
        }
    }

    fun loadAdDirect(
        activity: Activity?,
        pageId: String?,
        callback: AdLoadListener2<AdContent>
    ) {
        if (!AdsHelper.isAdEnabled(pageId)) {
            return
        }
        val loader = com.zenralix.uniads.AdSdk.getInstance().createLoader<AdContent>(pageId)
        if (loader != null) {
            if (!loader.isApplicationScope) {
                loader.setActivity(activity)
            }
            // Same width expression as in AdsHelper: screen width minus 32 dp.
            loader.setPreferredSize(
                ContextUtils.screenWidth(MainApplication.getContext()) - ContextUtils.dp(MainApplication.getContext(), 32f),
                0
            )
            loader.setListener(object : AdLoadListener2<AdContent> {
                override fun onLoadSuccess(loadMaterial: com.zenralix.uniads.AdResult<AdContent>?) {
                    var material: AdContent? = null
                    if (loadMaterial != null) {
                        material = loadMaterial.get()
                    }
                    // If the result holds no ad, the caller's callback is never invoked.
                    if (material != null) {
                        material.registerCallback(AdLifecycleListener())
                        // A finishing or destroyed activity cannot host the ad, so it is recycled
                        // instead of shown.
                        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                            material.show(activity)
                            AdsHelper.invokeIfKsVideo(material) { }
                        } else {
                            material.recycle()
                        }
                        // The callback gets null here and on failure, so it only signals that
                        // loading ended.
                        callback?.onLoadSuccess(null)
                    }
                }

                override fun onLoadFailure() {
                    callback?.onLoadSuccess(null)
                }
            })
            loader.load()
        }
    }

    private class AdLifecycleListener : AdCallback {
        override fun onAdDismiss(ads: Ad) {
            ads.recycle()
        }

        override fun onAdShow(ads: Ad) {
        }

        override fun onAdInteraction(ads: Ad) {
        }
    }
}
