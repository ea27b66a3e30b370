/*
 * Customer-service hub screen. A WebView shows an FAQ page chosen by the device locale, and three
 * tappable rows open the feedback screen or the live-chat screen. initViewObservable reads the
 * intent and sets the view model's consulting flag from LocaleUtils. It then replaces mUrl with
 * the FAQ address plus a language code and loads it. The toolbar and WebViewClient work as in
 * SimAliCustomerActivity: back finishes the screen, the progress bar follows page loading, and SSL
 * errors prompt the user.
 */
package com.zendaza.server.ctsmove.main.customer.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.ViewModelProviders;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.mvvm.base.SimBaseActivity;
import com.zendaza.server.ctsmove.common.utils.ActivityNavigator;
import com.zendaza.server.ctsmove.common.utils.LocaleUtils;
import com.zendaza.server.ctsmove.main.databinding.SimMoreActivityCustomerBinding;
import com.zendaza.server.ctsmove.main.feedback.SimFeedbackActivity;

public class SimCustomerCenterActivity extends SimBaseActivity<SimMoreActivityCustomerBinding, CustomerViewModel> {

    public static final String URL_KEY = "url_key";
    public static final String TITLE_KEY = "title_key";

    private ToolBarViewModelV1 toolBarViewModel;

    private String mUrl;

    private String mTitle;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.sim_more_activity_customer;
    }

    @Override
    public int initVariableId() {
        return 15;
    }

    @Override
    public CustomerViewModel initViewModel() {

        toolBarViewModel = ViewModelProviders.of(this).get(ToolBarViewModelV1.class);
        toolBarViewModel.setCanBack(true);
        toolBarViewModel.setTitle(getResources().getString(R.string.sim_user_menu_service));
        toolBarViewModel.setOnBackClick(new ToolBarViewModelV1.OnBackClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        binding.setToolbarViewModel(toolBarViewModel);

        return super.initViewModel();
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();

        // Any url_key extra read here is overwritten below by the FAQ URL built from the locale.
        parseIntent();

        // Copies the locale check into the view model's observable consulting flag.
        if (LocaleUtils.isConsultingSupported()) {
            viewModel.setIsCanConsulting(true);
        } else {
            viewModel.setIsCanConsulting(false);
        }

        // FAQ page, localized by the device language and country
        mUrl = "https://www.vendor.example/background-eraser-questions?lang=";
        // The lang suffix is picked by the first matching branch, and the codes are compared
        // case-sensitively in lower case. For example, language "zh" with country "hk" gives
        // lang=tw, "zh" with "cn" gives zh, and "de" gives de.
        String language = LocaleUtils.getLanguage();
        String country = LocaleUtils.getCountry();
        if ("zh".equals(language)) {
            if ("tw".equals(country) || "hk".equals(country)) {
                mUrl += "tw";
            } else {
                mUrl += "zh";
            }
        } else if ("en".equals(language)) {
            mUrl += "en";
        } else if ("de".equals(language)) {
            mUrl += "de";
        } else if ("pt".equals(language)) {
            mUrl += "pt";
        } else if ("ja".equals(language) || "jp".equals(country)) {
            mUrl += "jp";
        } else if ("es".equals(language)) {
            mUrl += "es";
        } else if ("fr".equals(language)) {
            mUrl += "fr";
        } else {
            // Any other language is appended unchanged, so "ko" gives lang=ko; a null language
            // appends the text "null".
            mUrl += language;
        }

        // The client is set before loadUrl, so the first page load already drives the progress bar
        // and SSL prompt.
        binding.fwvWebView.setWebViewClient(new CustomerCenterWebViewClient());

        binding.fwvWebView.loadUrl(mUrl);

        // llCustomer and llFeedback both open SimFeedbackActivity, while llConsulting opens
        // SimAliCustomerActivity.
        binding.llCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivity(SimFeedbackActivity.class, SimCustomerCenterActivity.this);
            }
        });

        binding.llConsulting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivity(SimAliCustomerActivity.class, SimCustomerCenterActivity.this);
            }
        });

        binding.llFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivity(SimFeedbackActivity.class, SimCustomerCenterActivity.this);
            }
        });

    }

    /**
     * Missing extras leave mTitle and mUrl null.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mTitle = intent.getStringExtra(TITLE_KEY);
            mUrl = intent.getStringExtra(URL_KEY);
        }
    }

    /**
     * Behaves like SimAliCustomerActivity.AliWebViewClient, but uses this activity's binding and
     * dialog context.
     */
    public class CustomerCenterWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            binding.pbProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (binding.pbProgressBar != null)
                binding.pbProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // The dialog cannot be dismissed by touching outside, so the load stays paused until
            // the user picks Continue (proceed) or Cancel (cancel).
            AlertDialog.Builder builder = new AlertDialog.Builder(SimCustomerCenterActivity.this);
            builder.setMessage(R.string.sim_account_ssl_alert);
            builder.setPositiveButton(R.string.sim_account_continue, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.proceed();
                }
            });
            builder.setNegativeButton(R.string.sim_account_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override

                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    // Releasing the back key cancels the load that hit the SSL error and closes
                    // the dialog. Other key events return false for the default handling.
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        handler.cancel();
                        dialog.dismiss();
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            final AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

        }
    }

}
