/*
 * Turns the agreement and privacy HTML string resources into styled text whose links open inside
 * the app instead of a browser. Each build method fills a template with two other strings, parses
 * it with HtmlCompat and hands it to setAllLinksClickable. That method swaps every URLSpan through
 * setLinkClickable for one in the theme color with no underline, which opens SimNewsWebActivity.
 * Clicks only register when the TextView uses a LinkMovementMethod.
 */
package com.zendaza.server.ctsmove.main.splash

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.zendaza.server.ctsmove.R
import com.zendaza.server.ctsmove.main.outside.SimNewsWebActivity
import com.jalritec.module_base.BaseApp
import app.core.MainApplication

object AgreementHelper {

    fun buildAgreementText(context: Context): CharSequence {
        val servicePolicyContent = context.getString(R.string.sim_home_app_name)
        val privacyPolicyContent = context.getString(R.string.sim_agreement_advice)
        val agreementHtml = context.resources.getString(R.string.sim_agreement, servicePolicyContent, privacyPolicyContent)
        // fromHtml returns an immutable Spanned, so it is copied into a SpannableStringBuilder so
        // that setLinkClickable can remove and re-add spans.
        val spannable = SpannableStringBuilder(HtmlCompat.fromHtml(agreementHtml, HtmlCompat.FROM_HTML_MODE_COMPACT))
        setAllLinksClickable(spannable)
        return spannable
    }

    fun buildPrivacyText(context: Context): CharSequence {
        val servicePolicyContent = context.getString(R.string.sim_home_app_name)
        val privacyPolicyContent = context.getString(R.string.sim_agreement_advice)
        val privacyHtml = context.resources.getString(R.string.sim_privacy, servicePolicyContent, privacyPolicyContent)
        val spannable = SpannableStringBuilder(HtmlCompat.fromHtml(privacyHtml, HtmlCompat.FROM_HTML_MODE_COMPACT))
        setAllLinksClickable(spannable)
        return spannable
    }

    fun setAllLinksClickable(spannable: SpannableStringBuilder) {
        // The returned array is separate from the text, so replacing spans inside the loop does
        // not disturb the iteration.
        val spans = spannable.getSpans(0, spannable.length, URLSpan::class.java)
        for (span in spans) {
            setLinkClickable(spannable, span, R.color.sim_app_theme_color, false)
        }
    }

    fun setLinkClickable(
        spannable: SpannableStringBuilder,
        urlSpan: URLSpan,
        @ColorRes clickableColor: Int,
        underlineText: Boolean
    ) {
        // The range and flags are read before removeSpan, which clears them. The replacement span
        // is set on the same range with the same flags.
        val start = spannable.getSpanStart(urlSpan)
        val end = spannable.getSpanEnd(urlSpan)
        val flags = spannable.getSpanFlags(urlSpan)
        spannable.removeSpan(urlSpan)
        val url = urlSpan.url
        val span = object : URLSpan(url) {
            override fun onClick(widget: View) {
                // The title defaults to the app name. For a TextView it is the link's own text, so
                // "Read Privacy Policy" with a link over characters 5..19 gives "Privacy Policy".
                // This relies on the view still showing this exact text.
                var title = BaseApp.getInstance().getString(R.string.app_name)
                if (widget is TextView) {
                    title = widget.text.subSequence(start, end).toString()
                }
                SimNewsWebActivity.start(widget.context, title, url)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // super sets the default link color and underline first, and these two lines then
                // override both.
                ds.color = ContextCompat.getColor(MainApplication.getInstance(), clickableColor)
                ds.isUnderlineText = underlineText
            }
        }
        spannable.setSpan(span, start, end, flags)
    }
}
