package com.zendaza.server.ctsmove.main.ads

import android.app.Activity
import app.core.MainApplication
import com.zenralix.matrix.SystemInfo
import com.zenralix.uniads.UniAds
import v7.g
import v7.k
import v7.l

class AdLoadHelper {
    companion object {
        /**
         * One eagerly created instance; the helper holds no state of its own.
         */
        private val sharedInstance = AdLoadHelper()

        fun getInstance(): AdLoadHelper {
            return sharedInstance
        }
    }

    fun loadAdDirect(
        activity: Activity?,
        pageId: String?,
        callback: l<g>
    ) {
        // A disabled page or an unelapsed interval skips loading entirely, and the callback is
        // never invoked.
        if (!AdsHelper.isAdEnabled(pageId)) {
            return
        }
        val loader = com.zenralix.uniads.c.b().d(pageId)
        if (loader != null) {
            if (!loader.d()) {
                loader.a(activity)
            }
            // Same width expression as in AdsHelper: SystemInfo.m minus SystemInfo.a for 32.
            loader.b(
                SystemInfo.m(MainApplication.getContext()) - SystemInfo.a(MainApplication.getContext(), 32),
                0
            )
            loader.e(object : l<g> {
                override fun c(loadMaterial: com.zenralix.uniads.a<g>?) {
                    var material: g? = null
                    if (loadMaterial != null) {
                        material = loadMaterial.get()
                    }
                    if (material != null) {
                        (material as UniAds).m(AdLifecycleListener())
                        // The ad is shown only while the activity is alive, but the callback
                        // receives null either way.
                        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                            material.show(activity)
                            AdsHelper.invokeIfKsVideo(material) { }
                        }
                        callback?.c(null)
                    }
                }

                override fun i() {
                    callback?.c(null)
                }
            })
            loader.load()
        }
    }

    private class AdLifecycleListener : k {
        override fun d(ads: UniAds) {
            ads.recycle()
        }

        override fun e(ads: UniAds) {
        }

        override fun j(ads: UniAds) {
        }
    }
}
