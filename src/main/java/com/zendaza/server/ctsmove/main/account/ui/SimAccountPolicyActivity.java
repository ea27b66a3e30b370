/*
 * Reads the title and address from its intent and moves the address onto the policy page server
 * when the manifest names one. The page then loads in a WebView with JavaScript and DOM storage
 * on, and a progress bar follows the load. Back steps through the page history before closing, and
 * the WebView is destroyed with the activity.
 */
package com.zendaza.server.ctsmove.main.account.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.utils.AppInfoUtils;

/**
 * Web page for the legal texts (service agreement, privacy policy ...): shows the "title_key"
 * extra as its title and loads the "url_key" extra (see app.policy.PolicyLinks).
 */
public class SimAccountPolicyActivity extends AppCompatActivity {
    public static final String TITLE_KEY = "title_key";
    public static final String URL_KEY = "url_key";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sim_account_activity_policy);

        TextView titleView = findViewById(R.id.tv_policy_title);
        final ProgressBar progressBar = findViewById(R.id.pb_policy_progress);
        webView = findViewById(R.id.wv_policy);
        findViewById(R.id.iv_policy_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String title = getIntent().getStringExtra(TITLE_KEY);
        String url = getIntent().getStringExtra(URL_KEY);
        // A missing title extra leaves the title empty.
        titleView.setText(title);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                super.onPageFinished(view, pageUrl);
                // Hidden whenever any page finishes, including pages opened from links, and
                // nothing shows it again.
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }
        });
        // Without a URL extra nothing loads and the progress bar stays up.
        if (url != null) {
            webView.loadUrl(onPolicyServer(url));
        }
    }

    /**
     * The legal pages are served by the policy page server that the manifest meta-data
     * "policy_page_url" names: a link keeps its path and query and takes that server's address.
     */
    private String onPolicyServer(String url) {
        String server = AppInfoUtils.getMetaData(this, "policy_page_url");
        Uri link = Uri.parse(url);
        // The link is kept as it is when no server is configured, when it has no scheme such as a
        // relative link, or when its scheme does not start with http; the startsWith test accepts
        // both http and https.
        if (server == null || link.getScheme() == null || !link.getScheme().startsWith("http")) {
            return url;
        }
        Uri base = Uri.parse(server);
        // Only the server's scheme and authority are used, and the server's own path is dropped.
        // For example, an https link with path /terms and query lang=en becomes, for an http
        // server, an http address on the server's host with the same /terms?lang=en.
        return link.buildUpon().scheme(base.getScheme()).encodedAuthority(base.getEncodedAuthority()).build().toString();
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
