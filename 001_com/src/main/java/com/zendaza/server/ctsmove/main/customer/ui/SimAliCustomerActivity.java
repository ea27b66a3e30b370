/*
 * Shows a web-based customer-service chat in a WebView. initViewModel builds a toolbar model whose
 * back action finishes the screen. initViewObservable then installs a WebViewClient and registers
 * a callback on CustomerViewModel.mAliToken. If UserManager has user info, it asks the view model
 * to fetch a chat token, and the callback loads the chat URL with that token appended. Without
 * user info, the chat page is loaded with no token. The WebViewClient toggles a progress bar and
 * asks the user before continuing past an SSL error.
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

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.mvvm.base.SimBaseActivity;
import com.zendaza.server.ctsmove.main.account.bean.UserInfo;
import com.zendaza.server.ctsmove.main.databinding.SimMoreActivityAlicustomerBinding;

import user.UserManager;

/**
 * 阿里客服页面
 */

public class SimAliCustomerActivity extends SimBaseActivity<SimMoreActivityAlicustomerBinding, CustomerViewModel> {

    public static final String URL_KEY = "url_key";

    private ToolBarViewModelV1 toolBarViewModel;

    private String mUrl;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.sim_more_activity_alicustomer;
    }

    @Override
    public int initVariableId() {
        // Same variable id that SimCustomerCenterActivity returns.
        return 15;
    }

    @Override
    public CustomerViewModel initViewModel() {

        // The binding must already exist when this runs, because setToolbarViewModel is called on
        // it before super.initViewModel() creates the CustomerViewModel.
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

        //获取从上一个页面传进来的url
        parseIntent();

        binding.fwvWebView.setWebViewClient(new AliWebViewClient());

        ((CustomerViewModel) viewModel).mAliToken.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                // Reads the field itself rather than the callback argument. A null or empty token
                // is ignored, so clearing the field never reloads the page.
                String token = ((CustomerViewModel) viewModel).mAliToken.get();
                if (!TextUtils.isEmpty(token)) {
                    // The token becomes the last query parameter of the chat URL.
                    token = "https://chat-scsp.aliyun.com/index.html?instanceId=YOUR_INSTANCE_ID&terminalType=&preview=1&token=" + token;
                    binding.fwvWebView.loadUrl(token);
                }
            }
        });

        // The callback is registered before the request starts, so a token that arrives later is
        // still picked up. Without user info no token is requested here, and the page opens
        // without a token parameter.
        UserInfo user = UserManager.getInstance().getUserInfo();
        if (user != null) {
            String apiToken = user.getApi_token();
            // getUser() must be non-null whenever user info exists, because its id and nickname
            // are read without a check.
            viewModel.getAliToken(user.getUser().getUser_id(), user.getUser().getNickname(), apiToken);
        } else {
            binding.fwvWebView.loadUrl("https://chat-scsp.aliyun.com/index.html?instanceId=YOUR_INSTANCE_ID&terminalType=&preview=1");
        }

    }

    /**
     * Keeps the url_key extra when it is present; a missing extra leaves mUrl null.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mUrl = intent.getStringExtra(URL_KEY);
        }
    }

    /**
     * An inner class, so its callbacks can reach the activity's binding and use the activity as
     * the dialog context.
     */
    public class AliWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shows the progress bar on each page start, including the token-less fallback page.
            binding.pbProgressBar.setVisibility(View.VISIBLE);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the bar once loading finishes; the null check skips this when the binding
            // holds no progress bar.
            if (binding.pbProgressBar != null)
                binding.pbProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // Leaves the SSL decision to the user: Continue calls proceed, and Cancel or the back
            // key calls cancel. Touching outside does not dismiss the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(SimAliCustomerActivity.this);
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

                    // Only the release of the back key is consumed; it cancels the load and closes
                    // the dialog. The key press and all other keys return false and get the
                    // default handling.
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
