/*
 * Runs the launch flow: policy check, then an optional splash ad, then the home screen. If the
 * policy guide is due, initData redirects to it. Otherwise it reads the extras, logs the launch,
 * starts the timers and loads the ad. Every ad outcome ends in scheduleMainEntry, which either
 * finishes the activity or posts onSplashDelayElapsed on the main handler. If the delay ends while
 * the activity is paused, pendingMainEntry defers openHome to the next onResume. onDestroy removes
 * any posted callbacks.
 */
package com.zendaza.server.ctsmove.main.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.zendaza.server.ctsmove.R
import com.zendaza.server.ctsmove.common.mvvm.base.SimBaseActivity
import com.zendaza.server.ctsmove.main.ads.AdsHelper
import com.zendaza.server.ctsmove.main.home.ui.SimChooseBottomTabActivity
import com.zenralix.uniads.Ad
import databinding.ActivitySplashBinding
import org.json.JSONObject
import policyguide.PolicyGuide
open class SimSplashNewActivity : SimBaseActivity<ActivitySplashBinding, SplashViewModel>(), com.zenralix.uniads.AdLoadListener2<com.zenralix.uniads.DisplayAd>, com.zenralix.uniads.AdCallback {

    /**
     * Both times are set in initData. splashStartTime sets the minimum display window, and
     * sessionStartTime gives the exit duration logged in onDestroy.
     */
    var splashStartTime: Long = 0
    var sessionStartTime: Long = 0
    /**
     * This is set when the delay ends while the activity is paused, so home is not started from
     * the background.
     */
    var pendingMainEntry: Boolean = false
    var resumed: Boolean = false
    /**
     * When the extra sets this to false, scheduleMainEntry simply finishes the splash instead of
     * opening home.
     */
    var gotoMain: Boolean = true
    var source: String? = "launcher"
    val handler = Handler(Looper.getMainLooper())

    override fun initViewModel(): SplashViewModel = ViewModelProvider(this).get(SplashViewModel::class.java)

    override fun initContentView(savedInstanceState: Bundle?): Int = R.layout.sim_activity_splash

    override fun initVariableId(): Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A launcher MAIN intent reaching a splash that is not the task root means the app already
        // has a task. This duplicate closes and returns early.
        if (!isTaskRoot) {
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && intent.action == Intent.ACTION_MAIN
            ) {
                finish()
                return
            }
        }

        if ((intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        // Whole seconds are logged, so 4500 ms becomes 4. The value is 0 if initData never set the
        // start time, as on the policy redirect.
        val continuedTime = if (sessionStartTime > 0) (System.currentTimeMillis() - sessionStartTime) / 1000 else 0L
        analytics.Analytics.logEvent("event_splash_exit", analytics.AnalyticsParams().put("continued_time", continuedTime).build())
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        if (pendingMainEntry) {
            pendingMainEntry = false
            openHome()
        }
    }

    override fun initData() {
        if (shouldShowPolicyGuide()) {
            startActivity(Intent(this, SimPolicyGuideAgreeActivity::class.java))
            finish()
            return
        }

        intent?.let {
            gotoMain = it.getBooleanExtra(EXTRA_GOTO_MAIN, true)
            source = it.getStringExtra(GOTO_MAIN_SOURCE)
            // A missing or empty source falls back to "launcher".
            if (TextUtils.isEmpty(source)) {
                source = "launcher"
            }
        }
        val jsonObject = JSONObject()
        // JSONObject.put can throw. The event is still logged with whatever fields were added.
        try {
            jsonObject.put("goto_main", gotoMain)
                .put("source", source)
        } catch (e: Exception) {
        }
        analytics.Analytics.logEvent("event_splash", jsonObject)
        splashStartTime = System.currentTimeMillis()
        sessionStartTime = System.currentTimeMillis()
        loadSplashAd()
    }

    override fun onAdDismiss(ads: Ad?) {
        if (ads != null) {
            ads.recycle()
        }
        // false skips the minimum display wait, since the ad has already held the screen.
        scheduleMainEntry(false)
    }

    override fun onLoadSuccess(loaded: com.zenralix.uniads.AdResult<com.zenralix.uniads.DisplayAd>?) {
        // The callback is registered so that dismissal reaches onAdDismiss. A result without a
        // view goes straight to scheduling the main entry.
        loaded?.get()?.registerCallback(this)
        val adView = loaded?.get()?.adsView
        if (adView != null) {
            binding.adContainer.removeAllViews()
            binding.adContainer.addView(adView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        } else {
            scheduleMainEntry(true)
        }
    }

    override fun onLoadFailure() {
        scheduleMainEntry(true)
    }

    override fun onAdShow(ads: Ad?) {
    }

    override fun onAdInteraction(ads: Ad?) {
    }

    fun loadSplashAd() {
        if (AdsHelper.isAdEnabled("splash_express")) {
            val request = com.zenralix.uniads.AdSdk.getInstance()
                .createLoader<com.zenralix.uniads.DisplayAd>("splash_express")
            if (request != null) {
                // Loaders that are not application scoped need the host activity.
                if (!request.isApplicationScope) {
                    request.setActivity(this)
                }
                request.setListener(this)
                request.load(AD_TIMEOUT.toLong())
            } else {
                scheduleMainEntry(true)
            }
        } else {
            scheduleMainEntry(true)
        }
    }

    fun shouldShowPolicyGuide(): Boolean = PolicyGuide.Companion.shouldShow(this)

    fun scheduleMainEntry(isAd: Boolean) {
        if (gotoMain) {
            var delay: Long = 0
            if (isAd) {
                // Keep the splash visible for at least AD_DISPLAY_TIME since it started
                delay = AD_DISPLAY_TIME - Math.abs(System.currentTimeMillis() - splashStartTime)
                if (delay < 0) {
                    delay = 0
                }
            }
            // The post uses the main looper handler, so onDestroy can cancel it.
            handler.postDelayed(::onSplashDelayElapsed, delay)
        } else {
            finish()
        }
    }

    private fun onSplashDelayElapsed() {
        if (resumed) {
            openHome()
        } else {
            pendingMainEntry = true
        }
    }

    fun openHome() {
        logging.Logger.log("toMain")
        val intent = Intent(this, SimChooseBottomTabActivity::class.java)
        // NEW_TASK is set, and then the splash finishes so that it does not stay beneath home.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }

    companion object {
        const val EXTRA_GOTO_MAIN: String = "EXTRA_GOTO_MAIN"
        const val GOTO_MAIN_SOURCE: String = "GOTO_MAIN_SOURCE"
        private const val AD_DISPLAY_TIME = 3L * 1000L
        private const val AD_TIMEOUT = 10 * 1000
    }
}
