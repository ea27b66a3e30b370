/*
 * Shows a modal terms prompt whose text carries two clickable policy links, and stores the accept
 * decision in preferences. The constructor inflates the layout and builds the linked text.
 * onCreateView sets the dialog's size and cancel rules, wires the two buttons and returns the root
 * view. Agree records acceptance through TermsPrefs and dismisses; disagree dismisses and exits
 * the app. TermsPrefs decides from the channel meta-data and the stored flag whether the prompt is
 * still needed. The flag starts as true and is set to false on accept.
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

import com.zendaza.server.ctsmove.R;

import app.core.MainApplication;

import dialog.BaseDialog;

import app.policy.PolicyLinks;

import prefs.PreferenceStore;

import app.permissions.ActivityUtils2;
import app.permissions.AppUtils;
import app.permissions.DeviceUtils;

public class TermsDialog extends BaseDialog<TermsDialog> {

    public View rootView;
    public TextView contentText;
    public TextView agreeButton;
    public TextView disagreeButton;

    public TermsDialog(Context context) {
        super(context);
        initViews();
    }

    /**
     * mContext must be an Activity, because it is cast for setLinkedText and the cast throws
     * otherwise.
     */
    public final void initViews() {
        rootView = View.inflate(mContext, R.layout.dialog_terms, null);
        contentText = rootView.findViewById(R.id.dialog_terms_content);
        agreeButton = rootView.findViewById(R.id.terms_agree_button);
        disagreeButton = rootView.findViewById(R.id.terms_disagree);
        setLinkedText((Activity) mContext, contentText);
    }

    /**
     * The terms string marks its two link titles with '#': the second and fourth pieces after
     * splitting are the titles. With fewer than four pieces the TextView is left untouched.
     */
    public static void setLinkedText(final Activity activity, final TextView textView) {
        String text = activity.getResources().getString(R.string.terms);
        final String[] splitTexts = text.split("#");
        if (splitTexts.length < 4) {
            return;
        }
        // All '#' marks are removed before the offsets are used, so the offsets are measured on
        // the text without them.
        text = text.replace("#", "");
        // Offsets are sums of piece lengths. For example, "Read #《Terms》# and #《Privacy》#." gives
        // pieces of lengths 5, 7, 5 and 9, so pos1=5, pos2=12, pos3=17 and pos4=26, covering
        // "《Terms》" and "《Privacy》".
        int pos1 = splitTexts[0].length();
        int pos2 = pos1 + splitTexts[1].length();
        int pos3 = pos2 + splitTexts[2].length();
        int pos4 = pos3 + splitTexts[3].length();
        int linkColor = activity.getResources().getColor(R.color.color_ffe02020);

        SpannableStringBuilder ssb = new SpannableStringBuilder(text);

        ClickableSpan clickUserSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
               // The page title is the link text without its 《》 brackets. Review mode selects a
               // different URL getter.
               String title = splitTexts[1].replace("《", "").replace("》", "");
                if (AppUtils.isReviewMode()) {
                    PolicyLinks.openPolicyPage(activity, title, PolicyLinks.getTermsUrl());
                } else {
                    PolicyLinks.openPolicyPage(activity, title, PolicyLinks.getServiceAgreementUrl());
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                    ds.setColor(linkColor);
                    ds.setUnderlineText(true);
                    textView.postInvalidate();
            }
        };

        ClickableSpan clickPrivacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Same as the first link, but for the fourth piece and the two privacy URL
                // getters.
                String title = splitTexts[3].replace("《", "").replace("》", "");
                if (AppUtils.isReviewMode()) {
                    PolicyLinks.openPolicyPage(activity, title, PolicyLinks.getPrivacyUrl());
                } else {
                    PolicyLinks.openPolicyPage(activity, title, PolicyLinks.getPrivacyPolicyUrl());
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                    ds.setColor(linkColor);
                    ds.setUnderlineText(true);
                    textView.postInvalidate();
            }
        };

        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from joining a link.
        ssb.setSpan(clickUserSpan, pos1, pos2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(clickPrivacySpan, pos3, pos4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ssb);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public View onCreateView() {
        // The dialog is 85% wide and cannot be cancelled by the back key or an outside tap, so
        // only the two buttons close it.
        setWidthRatio(0.85f);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acceptance is saved before dismissing, so later checks see the flag as false.
                TermsPrefs.markTermsAccepted();
                dismiss();
            }
        });
        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disagreeing records nothing, so the prompt is shown again on the next launch
                // when the policy asks for it.
                dismiss();
                MainApplication.getInstance().exitApp();
            }
        });
        return rootView;
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show so the window already exists when it is adjusted.
        ActivityUtils2.adjustWindow((Activity) mContext, getWindow());
    }

    @Override
    public void onBeforeShow() {
        //不做处理
    }


    /**  ===== 协议相关逻辑 ===== */
    public static class TermsPrefs {

        /**
         * Returns false when there is no "category" meta-data or when an exception is thrown. A
         * channel that contains the first marker follows the flag alone. The two exact channel
         * values need both review mode and the flag. Every other channel returns false.
         */
        public static boolean shouldShowTerms(Context channelHint) {
            try {
                String channel = DeviceUtils.getMetaData(channelHint, "category");
                if (channel == null) {
                    return false;
                }
                boolean needsAgree = PreferenceStore.getInstance().getBoolean("FLAG_SHOW_TERMS_DIALOG", true);
                if (channel.contains("huawei")) {
                    return needsAgree;
                }
                if ("ali".equals(channel) || "yyb".equals(channel)) {
                    return AppUtils.isReviewMode() && needsAgree;
                }
                return false;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return false;
        }

        /**
         * The only writer of the flag here; it never sets it back to true.
         */
        public static void markTermsAccepted() {
            PreferenceStore.getInstance().putBoolean("FLAG_SHOW_TERMS_DIALOG", false);
        }
    }
}
