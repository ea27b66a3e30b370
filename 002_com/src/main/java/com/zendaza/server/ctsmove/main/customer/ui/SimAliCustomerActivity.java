/*
 * Shows the online customer-service chat page in a WebView, loading a token-bearing chat URL for a
 * logged-in user and an anonymous URL otherwise. initView registers a callback on the view model's
 * token field and then starts fetchToken, so the token page loads only after CustomerViewModel
 * publishes a non-empty token. AliWebViewClient toggles the loading view around each page load and
 * asks the user what to do on SSL errors.
 */
package com.zendaza.server.ctsmove.main.customer.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.Observable;
import androidx.lifecycle.ViewModelProviders;

import com.zendaza.server.ctsmove.common.mvvm.base.BaseActivity;
import com.zendaza.server.ctsmove.main.account.bean.UserInfo;

import config.FeatureConfig;

import databinding.ActivitySimAliCustomerBinding;

public class SimAliCustomerActivity
        extends BaseActivity<ActivitySimAliCustomerBinding, CustomerViewModel> {

    public String url;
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
        return 2114519169;
    }

    @Override
    public int getToolbarGravity() {
        return 8388622;
    }

    /**
     * Stores the url_key extra, which stays null when the intent lacks it. initView loads its own
     * fixed URLs through local variables rather than this field.
     */
    public final void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url_key");
        }
    }

    @Override
    public void initView() {
        super.initView();

        readIntent();

        binding.webView.setWebViewClient(new AliWebViewClient());

        //若已登录则先获取token再加载带token的客服页面，否则直接加载匿名客服页面
        viewModel.token.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Runs on every set of token. Empty or null values are ignored, so a failed fetch
                // loads no page.
                String token = viewModel.token.get();
                if (!TextUtils.isEmpty(token)) {
                    String url = "https://chat-scsp.aliyun.com/index.html?instanceId=INSTANCE_ID&terminalType=&preview=1&token=" + token;
                    binding.webView.loadUrl(url);
                }
            }
        });

        // A null UserInfo means no login: the anonymous URL loads at once and no token request is
        // made.
        UserInfo userInfo = FeatureConfig.getInstance().getUserInfo();
        if (userInfo != null) {
            String api_token = userInfo.getApi_token();
            // The result arrives through the token callback registered above, not as a return
            // value.
            viewModel.fetchToken(userInfo.getUser().getUser_id(), userInfo.getUser().getNickname(), api_token);
        } else {
            String url = "https://chat-scsp.aliyun.com/index.html?instanceId=INSTANCE_ID&terminalType=&preview=1";
            binding.webView.loadUrl(url);
        }
    }

    /**
     * Shows loadingView while a page loads and hides it when the page finishes, for every
     * navigation in this WebView.
     */
    public class AliWebViewClient extends WebViewClient {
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
         * Leaves the decision to the user: the positive button proceeds with the load and the
         * negative button cancels it.
         */
        @Override
        public void onReceivedSslError(WebView view,
                                       final SslErrorHandler handler, SslError error) {
            AlertDialog.Builder builder = new AlertDialog.Builder(SimAliCustomerActivity.this);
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
                    // Back on key-up cancels the load and closes the dialog, returning true so the
                    // key is consumed; other keys fall through to default handling.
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
