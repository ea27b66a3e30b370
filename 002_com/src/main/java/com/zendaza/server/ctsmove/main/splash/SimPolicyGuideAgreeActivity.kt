/*
 * Shows the policy consent screen, with two linked texts and deny and agree buttons. Deny logs an
 * event and closes the screen. Agree stores acceptance, reports a key event now or marks it as
 * pending, flushes analytics and loads the ad config. It then moves to SimSplashNewActivity, which
 * asks PolicyGuide whether this screen is needed again.
 */
package com.zendaza.server.ctsmove.main.splash

import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import com.zendaza.server.ctsmove.R
import com.zendaza.server.ctsmove.common.mvvm.base.SimBaseActivity
import com.zendaza.server.ctsmove.main.ads.AdsHelper
import com.jalritec.module_base.utils.ReportKeyEventUtils
import app.core.MainApplication
import databinding.ActivityPolicyGuideBinding
import policyguide.PolicyGuide
open class SimPolicyGuideAgreeActivity : SimBaseActivity<ActivityPolicyGuideBinding, GuideViewModel>() {

    override fun initContentView(bundle: Bundle?): Int = R.layout.sim_activity_policy_guide

    override fun initVariableId(): Int = 8388622

    override fun initData() {
        analytics.Analytics.logEvent("policy_dialog_show")

        binding.agreementText.apply {
            text = AgreementHelper.buildAgreementText(context)
            movementMethod = LinkMovementMethod.getInstance()
            // A transparent highlight stops LinkMovementMethod from painting a colored background
            // on a link while it is pressed.
            highlightColor = resources.getColor(android.R.color.transparent)
        }

        binding.privacyText.apply {
            text = AgreementHelper.buildPrivacyText(context)
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = resources.getColor(android.R.color.transparent)
        }

        binding.denyButton.setOnClickListener { onDenyClick(it) }
        binding.agreeButton.setOnClickListener { onAgreeClick(it) }
    }

    private fun onDenyClick(view: View) {
        analytics.Analytics.logEvent("policy_dialog_deny")
        finish()
    }

    private fun onAgreeClick(view: View) {
        analytics.Analytics.logEvent("policy_dialog_confirm")
        com.zenralix.matrix.MatrixConfig.setPolicyAccepted(applicationContext, true)
        // This runs before goToSplash because the splash screen checks PolicyGuide.shouldShow as
        // it starts.
        PolicyGuide.Companion.markAgreed(applicationContext)
        // If attribution is already known, key event "1" is reported now. Otherwise
        // pendingReportType is set to 1 so other code can report it later.
        if (com.zenralix.attribute.AttributionHelper.getAttribution(applicationContext) != null) {
            ReportKeyEventUtils.reportKeyEvent("1", applicationContext)
        } else {
            ReportKeyEventUtils.pendingReportType = 1
        }

        com.zenralix.policy.PolicyManager.get().updateNow(null)
        com.zenralix.matrix.MatrixConfig.setPolicyAccepted(MainApplication.getContext(), true)
        analytics.Analytics.flush()
        AdsHelper.loadAdConfig()
        goToSplash()
    }

    fun goToSplash() {
        logging.Logger.log("toMain")
        val intent = Intent(this, SimSplashNewActivity::class.java)
        // CLEAR_TOP removes any activities stacked above an existing splash instance. This screen
        // finishes in either case.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }
}
