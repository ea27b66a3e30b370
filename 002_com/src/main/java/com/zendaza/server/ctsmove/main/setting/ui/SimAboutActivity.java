/*
 * Shows the about screen and wires its rows. initViewModel configures a separate toolbar view
 * model and binds it into the layout, then returns the page view model from BaseActivity.
 * initListeners attaches handlers for sharing, checking for updates and opening the two policy
 * pages, then underlines the policy labels. The policy rows open either fixed documents or
 * PolicyLinks addresses, a choice read once per activity instance.
 */
package com.zendaza.server.ctsmove.main.setting.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import app.permissions.AppUtils;
import app.permissions.NetworkUtils;
import app.permissions.ToastUtil;
import app.permissions.Logger;
import app.policy.PolicyLinks;
import app.update.UpdateManager;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.mvvm.base.BaseActivity;
import com.zendaza.server.ctsmove.main.customer.ui.ToolBarViewModelV1;

import databinding.ActivityAboutBinding;

public class SimAboutActivity extends BaseActivity<ActivityAboutBinding,AboutViewModel> {
    public final String tag = "AboutActivity";
    /**
     * Evaluated when the activity object is created, so a change to this setting only affects a
     * newly created about screen.
     */
    public final boolean useOssUrl = AppUtils.useOssPolicyUrls();

    @Override
    public int getLayoutResId(Bundle savedInstanceState) {
        return R.layout.activity_about;
    }

    @Override
    public int initVariableId() {
        return 8388622;
    }

    @Override
    public AboutViewModel initViewModel() {
        // ViewModelProviders.of(this) scopes the toolbar model to this activity, so later lookups
        // from the same activity return the same instance.
        ToolBarViewModelV1 toolBarViewModelV1=ViewModelProviders.of(this).get(ToolBarViewModelV1.class);
        toolBarViewModelV1.setVisible(true);
        toolBarViewModelV1.setTitle(getResources().getString(R.string.setting_about));
        // The toolbar's finish callback closes this activity, so the toolbar's back action leaves
        // the about screen.
        toolBarViewModelV1.setFinishListener(new ToolBarViewModelV1.FinishListener() {
            @Override
            public void onFinish() {
                finish();
            }
        });
        // Uses binding directly, so the layout binding must already exist when BaseActivity calls
        // initViewModel.
        binding.setViewModel(toolBarViewModelV1);
        // The toolbar model is bound separately above; the page's own view model still comes from
        // the base class.
        return super.initViewModel();
    }

    public final void shareApp() {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));

            Intent chooser = Intent.createChooser(shareIntent, "Share"); // Creates intent container for user to choose how to share
            chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(chooser);
        } catch (Exception e) {
            Logger.log(tag, "share fail");
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        binding.aboutShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp();
            }
        });
        binding.aboutCheckUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This check and the one below are independent, so with no connection two toasts
                // are shown in turn, and the update check below still runs in every case.
                if (!NetworkUtils.isNetworkConnected(SimAboutActivity.this)) {
                    ToastUtil.show(getString(R.string.common_text_no_network));
                }
                if (!NetworkUtils.isNetworkAvailable(SimAboutActivity.this)) {
                    ToastUtil.show(getString(R.string.no_network_update_hint));
                } else {
                    ToastUtil.show(getString(R.string.text_latest_version));
                }
                // A new UpdateManager is made on each tap and asked to check regardless of the
                // network results above.
                UpdateManager updateManager = new UpdateManager(SimAboutActivity.this);
                updateManager.checkUpdate(false);
            }
        });
        binding.aboutServiceAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title = getString(R.string.text_permission_agreement);
                // The flag picks between a fixed document address and the address PolicyLinks
                // supplies at tap time; the page title is the same either way.
                if (useOssUrl) {
                    PolicyLinks.openPolicyPage(SimAboutActivity.this, title, "https://docs.example/service_agreement.html");

                } else {
                    PolicyLinks.openPolicyPage(SimAboutActivity.this, title, PolicyLinks.getServiceAgreementUrl());
                }
            }
        });
        binding.aboutPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title = getString(R.string.text_permission_policy);
                if (useOssUrl) {
                    PolicyLinks.openPolicyPage(SimAboutActivity.this, title, "https://docs.example/privacy_policy.html");

                } else {
                    PolicyLinks.openPolicyPage(SimAboutActivity.this, title, PolicyLinks.getPrivacyPolicyUrl());

                }
            }
        });
        // Runs each time listeners are initialised, after all four row handlers are attached.
        underlineLinks();
    }

    public final void underlineLinks() {
        // Draws both policy labels underlined so they read as links.
        binding.aboutServiceAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        binding.aboutPrivacyPolicy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

}
