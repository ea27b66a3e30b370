/*
 * Shows a non-cancelable terms dialog whose body text gets two clickable spans, one opening the
 * service terms page and one opening the privacy page, with the URL chosen by locale when the span
 * is clicked. The nested TermsPolicy decides from the app's "category" metadata, the locale and a
 * stored preference flag whether the dialog should appear. Tapping agree clears that flag, so
 * later checks return false. Tapping disagree dismisses the dialog and asks the application to
 * exit without touching the flag.
 */
package com.zendaza.server.ctsmove.main.tools;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.policy.PolicyLinks;
import prefs.PreferenceStore;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.flyco.dialog.widget.base.BaseDialog;
import com.zendaza.server.ctsmove.common.utils.AppInfoUtils;
import com.zendaza.server.ctsmove.common.utils.LocaleUtils;
import com.zendaza.server.ctsmove.common.utils.WindowUtil;
import com.zendaza.server.ctsmove.main.GlobalApplication;

public class TermsDialog extends BaseDialog<TermsDialog> {

    private View rootView;
    private TextView contentText;
    private TextView agreeText;
    private TextView disagreeText;

    public TermsDialog(Context context) {
        super(context);
        init();
    }

    /**
     * Runs from the constructor, so the views exist before onCreateView returns rootView. mContext
     * is cast to Activity here and in show(), so the dialog must be built with an Activity context
     * or a ClassCastException is thrown.
     */
    private void init() {
        rootView = View.inflate(mContext, R.layout.sim_main_dialog_terms, null);
        contentText = rootView.findViewById(R.id.tv_content);
        agreeText = rootView.findViewById(R.id.tv_agree);
        disagreeText = rootView.findViewById(R.id.tv_disagree);

        // 设置隐私条款对应的跳转链接
        setupTermsLinks((Activity) mContext, contentText);
    }

    @Override
    public void setUiBeforShow() {
    }

    @Override
    public View onCreateView() {
        // The dialog takes 85% of the width, and both touch-outside and back-key cancel are turned
        // off, so only the agree and disagree buttons can close it.
        widthScale(0.85f);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        agreeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the stored flag as false before dismissing, so
                // TermsPolicy.shouldShowTermsDialog returns false on every later call.
                TermsPolicy.disableTermsDialog();
                dismiss();
            }
        });
        disagreeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is left unchanged here, so the dialog is shown again on the next check
                // after the app restarts.
                dismiss();
                GlobalApplication.getInstance().exitDelayed();
            }
        });
        return rootView;
    }

    @Override
    public void show() {
        // The window is resized only after super.show(), once the dialog window has been set up
        // and shown.
        super.show();
        WindowUtil.fitWindowWidth((Activity) mContext, getWindow());
    }

    /**
     * 为协议文本中以 # 分隔的服务条款和隐私政策两段设置点击跳转
     * @param activity
     */
    public static void setupTermsLinks(Activity activity, TextView contentText) {
        String policyDialogContent = activity.getResources().getString(R.string.sim_terms_service_and_privacy_content);
        // The resource is expected to wrap both link texts in '#' marks. For example, "Read
        // #《Terms》# and #《Privacy》# now" splits into five parts, and the link texts are part[1]
        // and part[3].
        String[] part = policyDialogContent.split("#");
        // If there are fewer than four parts, the method returns early and leaves whatever text
        // the layout already set. String.split drops trailing empty strings, so text that ends in
        // '#' still gives four parts.
        if (part.length < 4) return;
        // The '#' marks are removed so the offsets, which are summed from part lengths that never
        // include a '#', index the shown text directly. With the example above: start = 5, end1 =
        // 5 + 7 = 12, start2 = 12 + 5 = 17, end2 = 17 + 9 = 26.
        policyDialogContent = policyDialogContent.replace("#", "");
        int start = part[0].length();
        int end1 = start + part[1].length();
        int start2 = end1 + part[2].length();
        int end2 = start2 + part[3].length();
        int textColor = activity.getResources().getColor(R.color.sim_account_dominant_color);
        SpannableStringBuilder policyDialogSSB = new SpannableStringBuilder(policyDialogContent);
        policyDialogSSB.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The page title is the link text with its 《 》 brackets removed. The locale is
                // checked on each click, not when the span is created.
                String title = part[1].replace("《", "").replace("》", "");
                if (LocaleUtils.isChina()) {
                    PolicyLinks.openPolicyPage(activity, title, PolicyLinks.getTermsUrl());
                } else {
                    PolicyLinks.openPolicyPage(activity, title, PolicyLinks.getServiceAgreementUrl());
                }
            }
            @Override
            public void updateDrawState(TextPaint drawstate) {
                // Both spans are drawn in the accent color with an underline, which overrides the
                // default link style.
                drawstate.setColor(textColor);
                drawstate.setUnderlineText(true);
                contentText.postInvalidate();
            }
        }, start, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        policyDialogSSB.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                String title = part[3].replace("《", "").replace("》", "");
                if (LocaleUtils.isChina()) {
                    PolicyLinks.openPolicyPage(activity, title, PolicyLinks.getPrivacyUrl());
                } else {
                    PolicyLinks.openPolicyPage(activity, title, PolicyLinks.getPrivacyPolicyUrl());
                }
            }
            @Override
            public void updateDrawState(TextPaint drawstate) {
                drawstate.setColor(textColor);
                drawstate.setUnderlineText(true);
                contentText.postInvalidate();
            }
        }, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentText.setText(policyDialogSSB);
        // LinkMovementMethod is what routes taps to the ClickableSpans. Without it, the spans are
        // drawn but clicks do nothing.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static class TermsPolicy {
        /**
         * Flag to decide if to pop up terms dialog which has not been ticked.
         */
        public static boolean shouldShowTermsDialog(Context context) {
            // Any exception while reading the metadata or the preference is logged, and the method
            // returns false, so a failure never shows the dialog.
            try {
                String channel = AppInfoUtils.getMetaData(context, "category");
                // A build with no "category" metadata never shows the dialog.
                if(channel == null){
                    return false;
                }
                // The flag defaults to true, so the dialog is due until disableTermsDialog has run
                // once.
                boolean shouldShowTermsDialog = PreferenceStore.getInstance().getBoolean("FLAG_SHOW_TERMS_DIALOG", true);
                // A channel that contains this marker shows the dialog whenever the flag is set,
                // whatever the locale.
                if(channel.contains("huawei") && shouldShowTermsDialog){
                    return true;
                }
                // The two exact channel values show the dialog only under a China locale. Every
                // other channel returns false.
                if("ali".equals(channel) || "yyb".equals(channel)) {
                    return LocaleUtils.isChina() && shouldShowTermsDialog;
                }
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        public static void disableTermsDialog() {
            PreferenceStore.getInstance().putBoolean("FLAG_SHOW_TERMS_DIALOG", false);
        }
    }
}
