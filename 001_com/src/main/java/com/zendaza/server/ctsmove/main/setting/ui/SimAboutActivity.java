/*
 * About screen that binds to AboutViewModel and wires click handlers for sharing, checking for
 * updates and opening the two policy pages. initViewModel puts a configured toolbar view model on
 * the binding before returning the base class's view model. initViewObservable attaches every
 * listener and then underlines the policy links. A locale flag, read once per instance, decides
 * which address each policy link opens.
 */
package com.zendaza.server.ctsmove.main.setting.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.mvvm.base.SimBaseActivity;
import com.zendaza.server.ctsmove.common.utils.AppSettings;
import com.zendaza.server.ctsmove.common.utils.LocaleUtils;
import network.NetworkUtils;
import com.zendaza.server.ctsmove.common.utils.ToastUtil;
import com.zendaza.server.ctsmove.main.customer.ui.ToolBarViewModelV1;
import com.zendaza.server.ctsmove.main.databinding.SimMoreActivityAboutBinding;

import app.update.UpgradeManager;

import app.policy.PolicyLinks;

public class SimAboutActivity extends SimBaseActivity<SimMoreActivityAboutBinding, AboutViewModel> {
    private final String TAG = "AboutActivity";
    /**
     * Evaluated once when the activity object is created, so a later locale change does not switch
     * the policy addresses until a new instance exists.
     */
    private final boolean isCN = LocaleUtils.isChinese();


    /**
     * Underlines both policy text views so they read as links. It runs at the end of
     * initViewObservable, after the listeners are attached.
     */
    private void initUI() {
        binding.tvTermsService.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        binding.tvTermsPolicy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Opens the system chooser with a plain-text share message. Any exception while starting it is
     * logged and swallowed, so a failed start does not crash the screen.
     */
    private void shareApp() {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.sim_about_share_content));
            Intent shareIntent = Intent.createChooser(intent, "Share");
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(shareIntent);
        } catch (Exception e) {
            AppSettings.log(TAG, "share fail");
        }
    }


    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.sim_more_activity_about;
    }

    @Override
    public int initVariableId() {
        return 15;
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        binding.llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();
            }
        });

        binding.llVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toasts only report the network state. The update check below runs whatever
                // the result of these checks is.
                if (!NetworkUtils.isNetworkAvailable(SimAboutActivity.this)) {
                    ToastUtil.show(getString(R.string.sim_current_no_net));
                }
                if (!NetworkUtils.isWifiConnected(SimAboutActivity.this)) {
                    ToastUtil.show(getString(R.string.sim_current_network_no_wifi));
                } else {
                    ToastUtil.show(getString(R.string.sim_server_update_checking));
                }
                UpgradeManager upgradeManager = new UpgradeManager(SimAboutActivity.this);
                upgradeManager.checkVersion(false);
            }
        });

        binding.tvTermsService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = getString(R.string.sim_terms_of_service);
                // Chinese locales open a fixed page address, while other locales take the address
                // from PolicyLinks.
                if (isCN) {
                    PolicyLinks.openPolicyPage(SimAboutActivity.this, title, "https://docs.example/static_html/terms/service_agreement.html");
                } else {
                    PolicyLinks.openPolicyPage(SimAboutActivity.this, title, PolicyLinks.getServiceAgreementUrl());
                }
            }
        });

        binding.tvTermsPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = getString(R.string.sim_terms_privacy_policy);
                // Same locale split as the terms link, but for the privacy-policy page.
                if (isCN) {
                    PolicyLinks.openPolicyPage(SimAboutActivity.this, title, "https://docs.example/static_html/terms/privacy_policy.html");
                } else {
                    PolicyLinks.openPolicyPage(SimAboutActivity.this, title, PolicyLinks.getPrivacyPolicyUrl());
                }
            }
        });

        initUI();
    }

    @Override
    public AboutViewModel initViewModel() {
        // The toolbar view model comes from this activity's provider. It is given a title, a back
        // arrow and a back handler that finishes this screen.
        ToolBarViewModelV1 toolBarViewModel = ViewModelProviders.of(this).get(ToolBarViewModelV1.class);
        toolBarViewModel.setCanBack(true);
        toolBarViewModel.setTitle(getResources().getString(R.string.sim_about_title));
        toolBarViewModel.setOnBackClick(new ToolBarViewModelV1.OnBackClickListener() {
            @Override
            public void onClick() {
                SimAboutActivity.this.finish();
            }
        });
        // This dereferences binding, so the binding must already exist whenever initViewModel is
        // called.
        binding.setToolbarViewModel(toolBarViewModel);
        return super.initViewModel();
    }
}
