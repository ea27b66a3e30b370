/*
 * Shows a help-center FAQ page in a WebView, with entries that open the feedback screen or the
 * online-service chat. initView picks the FAQ URL from the device language and country, installs
 * CenterWebViewClient to drive the loading view and the SSL prompt, then loads the page.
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

import app.permissions.ActivityNavigator;
import app.permissions.AppUtils;

import com.zendaza.server.ctsmove.common.mvvm.base.BaseActivity;
import com.zendaza.server.ctsmove.main.feedback.SimFeedbackActivity;

import databinding.ActivitySimCustomerCenterBinding;

public class SimCustomerCenterActivity
        extends BaseActivity<ActivitySimCustomerCenterBinding, CustomerViewModel> {

    public String url;
    public String titleText;
    public ToolBarViewModelV1 toolBar;

    @Override
    public CustomerViewModel createViewModel() {
        toolBar = ViewModelProviders.of(this).get(ToolBarViewModelV1.class);
        toolBar.setVisible(true);
        toolBar.setTitle(getResources().getString(2114781637));
        toolBar.setFinishListener(new ToolBarViewModelV1.FinishListener() {
            @Override
            public void onFinish() {
                finish();
            }
        });
        binding.setToolBarViewModel(toolBar);
        return super.createViewModel();
    }

    @Override
    public int getLayoutId(Bundle bundle) {
        return 2114519170;
    }

    @Override
    public int getToolbarGravity() {
        return 8388622;
    }

    /**
     * The url read here is overwritten in initView by the language-based FAQ address.
     */
    public final void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            titleText = intent.getStringExtra("title_key");
            url = intent.getStringExtra("url_key");
        }
    }

    @Override
    public void initView() {
        super.initView();

        readIntent();
        // The loading flag is true only when AppUtils.isOverseas() returns true.
        if (AppUtils.isOverseas()) {
            viewModel.setLoading(true);
        } else {
            viewModel.setLoading(false);
        }

        String base_url = "https://www.faq-host.example/background-eraser-questions?lang=";

        // Replaces any URL taken from the intent; the lang suffix is appended below.
        url = base_url;
        String language = AppUtils.getLanguage();
        String country = AppUtils.getCountry();

        // Checks run in order and the first match wins. Chinese maps to tw for country tw or hk,
        // else to zh, so zh with hk gives lang=tw. Country jp only counts when no earlier language
        // matched, so en with jp gives lang=en while ko with jp gives lang=jp. Unlisted languages
        // are appended as they are, so ko elsewhere gives lang=ko.
        if ("zh".equals(language)) {
            if ("tw".equals(country) || "hk".equals(country)) {
                url += "tw";
            } else {
                url += "zh";
            }
        } else if ("en".equals(language)) {
            url += "en";
        } else if ("de".equals(language)) {
            url += "de";
        } else if ("pt".equals(language)) {
            url += "pt";
        } else if ("ja".equals(language) || "jp".equals(country)) {
            url += "jp";
        } else if ("es".equals(language)) {
            url += "es";
        } else if ("fr".equals(language)) {
            url += "fr";
        } else {
            url += language;
        }


        // Installs the client that toggles loadingView and handles SSL errors before the page is
        // requested.
        binding.webView.setWebViewClient(new CenterWebViewClient());

        binding.webView.loadUrl(url);

        // feedbackView and feedbackEntryView both open the same feedback screen. onlineServiceView
        // opens the chat screen, which decides on its own whether to fetch a token.
        binding.feedbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.start(SimFeedbackActivity.class, SimCustomerCenterActivity.this);
            }
        });

        binding.onlineServiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.start(SimAliCustomerActivity.class, SimCustomerCenterActivity.this);
            }
        });

        binding.feedbackEntryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.start(SimFeedbackActivity.class, SimCustomerCenterActivity.this);
            }
        });
    }

    /**
     * Behaves like the chat screen's client: loadingView is visible from page start to page
     * finish.
     */
    public class CenterWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (null != binding.loadingView) {
                binding.loadingView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            binding.loadingView.setVisibility(View.VISIBLE);
        }

        /**
         * Positive proceeds and negative cancels. Back on key-up also cancels and dismisses,
         * returning true so the key is consumed.
         */
        @Override
        public void onReceivedSslError(WebView view,
                                       final SslErrorHandler handler, SslError error) {
            AlertDialog.Builder builder = new AlertDialog.Builder(SimCustomerCenterActivity.this);
            builder.setMessage(2114781272);
            builder.setPositiveButton(2114781227, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    handler.proceed();
                }
            });
            builder.setNegativeButton(2114781216, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_UP
                            && keyCode == KeyEvent.KEYCODE_BACK) {
                        handler.cancel();
                        dialog.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            final AlertDialog dialog = builder.create();
            // 加载在用户选择继续或取消之前保持挂起
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }
}
