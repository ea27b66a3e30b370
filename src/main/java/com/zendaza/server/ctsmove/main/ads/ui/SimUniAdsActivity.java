/*
 * Takes a page name from a text field, asks AdSdk for a loader for it, and writes the progress and
 * the outcome into a status text. A delivered ad is put into the container when it is a DisplayAd
 * with a view. Otherwise, if it is an AdContent, it shows itself over this activity. loadingPage
 * carries the requested name from load into the callbacks for their messages.
 */
package com.zendaza.server.ctsmove.main.ads.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.zendaza.server.ctsmove.R;
import com.zenralix.uniads.Ad;
import com.zenralix.uniads.AdContent;
import com.zenralix.uniads.AdLoadListener2;
import com.zenralix.uniads.AdLoader;
import com.zenralix.uniads.AdResult;
import com.zenralix.uniads.AdSdk;
import com.zenralix.uniads.DisplayAd;

/**
 * Debug screen for the ad layer: loads the ad page typed in and tells what came back. A display
 * ad is shown below, a full-screen one is shown over the screen.
 */
public class SimUniAdsActivity extends AppCompatActivity implements AdLoadListener2<Ad> {
    private EditText pageInput;
    private TextView resultText;
    private FrameLayout adContainer;
    /**
     * Name of the latest request. When a second load starts before the first returns, callbacks
     * from either request report this latest name.
     */
    private String loadingPage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sim_activity_uni_ads);
        pageInput = findViewById(R.id.et_ads_page);
        resultText = findViewById(R.id.tv_ads_result);
        adContainer = findViewById(R.id.fl_ads_test_container);
        findViewById(R.id.tv_ads_load).setOnClickListener(v -> load());
    }

    private void load() {
        String page = pageInput.getText().toString().trim();
        // Blank or whitespace-only input is ignored, and the previous status and ad stay.
        if (TextUtils.isEmpty(page)) {
            return;
        }
        // Clears the previous ad view before each attempt, including attempts that find no loader.
        adContainer.removeAllViews();
        AdLoader<Ad> loader = AdSdk.getInstance().createLoader(page);
        if (loader == null) {
            resultText.setText(getString(R.string.sim_ads_test_no_loader, page));
            return;
        }
        // Set only once a loader exists, so the callbacks name a page that was really requested.
        loadingPage = page;
        resultText.setText(getString(R.string.sim_ads_test_loading, page));
        loader.setActivity(this);
        loader.setListener(this);
        loader.load();
    }

    @Override
    public void onLoadSuccess(AdResult<Ad> result) {
        Ad ad = result == null ? null : result.get();
        if (ad == null) {
            // A null result or an empty result is reported like a failure.
            onLoadFailure();
            return;
        }
        // String.valueOf turns a missing provider or type into the text "null" rather than
        // throwing.
        resultText.setText(getString(R.string.sim_ads_test_loaded, loadingPage,
                String.valueOf(ad.getAdsProvider()), String.valueOf(ad.getAdsType())));
        // A DisplayAd with a view is embedded first. Only otherwise is the ad checked for being
        // AdContent, so an ad of both kinds that has a view is never shown full screen.
        if (ad instanceof DisplayAd && ((DisplayAd) ad).getAdsView() != null) {
            adContainer.addView(((DisplayAd) ad).getAdsView());
        } else if (ad instanceof AdContent) {
            ((AdContent) ad).show(this);
        }
    }

    @Override
    public void onLoadFailure() {
        resultText.setText(getString(R.string.sim_ads_test_failed, loadingPage));
    }
}
