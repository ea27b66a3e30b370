package com.zendaza.server.ctsmove.main.splash

import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import com.zendaza.server.ctsmove.R
import com.zendaza.server.ctsmove.common.mvvm.base.BaseActivity
import com.zendaza.server.ctsmove.main.ads.AdsHelper
import com.zendaza.server.ctsmove.main.tools.ReportKeyEventUtils
import app.core.MainApplication
import databinding.ActivityPolicyGuideBinding
import app.preference.MatrixHelper

open class SimPolicyGuideAgreeActivity : BaseActivity<ActivityPolicyGuideBinding, GuideViewModel>() {

    override fun getLayoutId(bundle: Bundle?): Int = R.layout.sim_activity_policy_guide

    override fun getVariableId(): Int = 8388622

    override fun initView() {
        t7.c.c("policy_dialog_show")

        binding.agreementText.apply {
            text = AgreementHelper.buildAgreementText(context)
            // LinkMovementMethod is needed for the URLSpan clicks to fire. The transparent
            // highlight stops a tapped link from flashing a background.
            movementMethod = LinkMovementMethod.getInstance()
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
        t7.c.c("policy_dialog_deny")
        // Declining only closes the screen: no consent is stored and the splash is not started.
        finish()
    }

    private fun onAgreeClick(view: View) {
        t7.c.c("policy_dialog_confirm")
        // Every agree step runs before goToSplash, so the splash starts only after all of them.
        com.zenralix.matrix.c.m(applicationContext, true)
        MatrixHelper.setup(applicationContext)
        // Which report call runs depends on whether attribution data is already available.
        if (com.zenralix.attribute.c.b(applicationContext) != null) {
            ReportKeyEventUtils.reportEvent("1", applicationContext)
        } else {
            ReportKeyEventUtils.reportEventWithoutAttribution(1)
        }

        p7.b.a().d(null)
        com.zenralix.matrix.c.m(MainApplication.getContext(), true)
        t7.c.b()
        AdsHelper.loadAdConfig()
        goToSplash()
    }

    fun goToSplash() {
        bb.a.a("toMain")
        val intent = Intent(this, SimSplashNewActivity::class.java)
        // CLEAR_TOP removes any activities above an existing splash in this task.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }
}
