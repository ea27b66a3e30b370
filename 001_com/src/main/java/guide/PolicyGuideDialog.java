/*
 * Modal consent dialog for the terms of service and privacy policy, built on BaseDialog.
 * onCreateView inflates a data-binding layout and wires three controls: agreeing dismisses the
 * dialog and calls the registered PolicyListener, while closing or cancelling dismisses it and
 * exits the whole app through AppManager. The body text carries two clickable, colored spans that
 * open the policy pages through PolicyLinks using the held Activity; dismiss() clears that
 * Activity, so later span clicks do nothing. The wording, and which exit control is visible,
 * depend on GlobalApplication.isVerified().
 */
package guide;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.flyco.dialog.widget.base.BaseDialog;
import com.zendaza.server.ctsmove.common.mvvm.base.AppManager;
import com.zendaza.server.ctsmove.common.utils.LocaleUtils;
import com.zendaza.server.ctsmove.common.utils.ClickUtils;
import com.zendaza.server.ctsmove.common.utils.WindowUtil;
import com.zendaza.server.ctsmove.main.GlobalApplication;
import com.zendaza.server.ctsmove.main.databinding.SimMainDialogPolicyGuideBinding;

import analytics.Analytics;
import app.policy.PolicyLinks;

public class PolicyGuideDialog extends BaseDialog<PolicyGuideDialog> {

    /**
     * Read once at construction; it chooses between fixed page addresses and those returned by
     * PolicyLinks.
     */
    private final boolean isOverseas = LocaleUtils.isOverseas();
    private SimMainDialogPolicyGuideBinding binding;
    private PolicyListener listener;
    private Activity activity;

    public PolicyGuideDialog(Activity context) {
        super(context);
        this.activity = context;
    }

    @Override
    public View onCreateView() {
        // The dialog cannot be dismissed by touching outside or by the back key, so the user must
        // pick one of the three controls.
        widthScale(0.91f);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        binding = DataBindingUtil.
                inflate(getLayoutInflater(), R.layout.sim_main_dialog_policy_guide, null, false);

        binding.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitApp();
            }
        });

        binding.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitApp();
            }
        });

        binding.llAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before onAgree, so the listener runs with the dialog closed and
                // activity already null; with no listener set, the click only dismisses.
                dismiss();
                if (listener != null) {
                    listener.onAgree();
                }
            }
        });

        ClickUtils.applyClickEffect(new View[]{binding.ivClose,
                binding.llAction, binding.tvCancel});

        setupLinkText();
        updateActionButtons();
        return binding.getRoot();
    }

    @Override
    public void setUiBeforShow() {

    }

    @Override
    public void show() {
        super.show();
        WindowUtil.fitWindowWidth((Activity) mContext, getWindow());
        Analytics.onEvent("policy_dialog_show");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Nothing sets activity again, so if a dismissed instance is shown again, its policy links
        // no longer open.
        activity = null;
    }

    private void exitApp() {
        dismiss();
        AppManager.getInstance().exitApp();
    }

    private void updateActionButtons() {
        Resources resources = getContext().getResources();
        ConstraintLayout.LayoutParams newLayoutParams = (ConstraintLayout.LayoutParams) binding.llAction.getLayoutParams();
        // Verified users see the agree wording with a visible cancel text and no close icon;
        // others see the use-now wording with the close icon. In both cases the chosen action
        // label is also formatted into the second paragraph, so the text matches the button.
        if (GlobalApplication.isVerified()) {
            binding.tvContentSecond.setText(resources.getString(R.string.sim_policy_guide_content_second, resources.getString(R.string.sim_terms_agree)));
            binding.tvAction.setText(R.string.sim_terms_agree);
            binding.ivClose.setVisibility(View.GONE);
            binding.tvCancel.setVisibility(View.VISIBLE);
            newLayoutParams.bottomMargin = (int) getContext().getResources().getDimension(R.dimen.sim_dp_12);
        } else {
            binding.tvContentSecond.setText(resources.getString(R.string.sim_policy_guide_content_second, resources.getString(R.string.sim_use_immediately)));
            binding.tvAction.setText(R.string.sim_use_immediately);
            binding.ivClose.setVisibility(View.VISIBLE);
            binding.tvCancel.setVisibility(View.GONE);
            newLayoutParams.bottomMargin = (int) getContext().getResources().getDimension(R.dimen.sim_dp_20);
        }
        // Reassigning the params is what applies the new bottom margin.
        binding.llAction.setLayoutParams(newLayoutParams);
    }

    private void setupLinkText() {
        Resources resources = getContext().getResources();
        String title1 = resources.getString(R.string.sim_terms_of_service_full);
        String title2 = resources.getString(R.string.sim_terms_privacy_policy_full);
        // Both full titles are formatted into the content string, and each span is placed on a
        // title's first occurrence. If the formatted text did not contain a title, indexOf would
        // return -1 and setSpan would throw.
        String content = resources.getString(R.string.sim_policy_guide_content_first, title1, title2);
        SpannableString spannableString = new SpannableString(content);

        int startPos = content.indexOf(title1);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // activity is null after dismiss(), so a click at that point is ignored.
                if (activity == null) {
                    return;
                }

                // The opened page is titled with the short string, while the span covers the full
                // title.
                String title = resources.getString(R.string.sim_terms_of_service);
                if (isOverseas) {
                    PolicyLinks.openPolicyPage(activity, title,
                            "https://docs.example" +
                                    "/static_html/service_agreement.html");
                } else {
                    PolicyLinks.openPolicyPage(activity, title,
                            PolicyLinks.getServiceAgreementUrl());
                }
            }
        }, startPos, startPos + title1.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF1471E4")), startPos, startPos + title1.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        startPos = content.indexOf(title2);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (activity == null) {
                    return;
                }

                String title = resources.getString(R.string.sim_terms_privacy_policy);
                if (isOverseas) {
                    PolicyLinks.openPolicyPage(activity, title,
                            "https://docs.example" +
                                    "/static_html/privacy_policy.html");
                } else {
                    PolicyLinks.openPolicyPage(activity, title,
                            PolicyLinks.getPrivacyPolicyUrl());
                }
            }
        }, startPos, startPos + title2.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF1471E4")), startPos, startPos + title2.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        binding.tvContent.setText(spannableString);
        // Without LinkMovementMethod, the TextView would not pass clicks to the ClickableSpans.
        binding.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setListener(PolicyListener listener) {
        this.listener = listener;
    }

    /**
     * Called only from the action button, after the dialog has been dismissed.
     */
    public interface PolicyListener {
        void onAgree();
    }
}
