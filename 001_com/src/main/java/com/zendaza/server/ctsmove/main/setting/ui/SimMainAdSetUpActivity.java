/*
 * Ad settings menu with a back button and one row that opens the recommended-ads switch page. It
 * logs an analytics event when the page is set up and another when the row is tapped.
 */
package com.zendaza.server.ctsmove.main.setting.ui;

import analytics.Analytics;

import android.os.Bundle;
import android.view.View;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.mvvm.base.BaseViewModel;
import com.zendaza.server.ctsmove.common.mvvm.base.SimBaseActivity;
import com.zendaza.server.ctsmove.common.utils.ActivityNavigator;
import com.zendaza.server.ctsmove.main.databinding.SimMoreActivityMainAdSetupBinding;

public class SimMainAdSetUpActivity extends SimBaseActivity<SimMoreActivityMainAdSetupBinding, BaseViewModel> {


    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.sim_more_activity_main_ad_setup;
    }

    @Override
    public int initVariableId() {
        return 15;
    }

    @Override
    public void initViewObservable() {
        binding.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        binding.llProgrammeSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click event is logged before navigation starts, so it is recorded even if
                // the user never reaches the next page.
                Analytics.logEvent("event_ad_config_click");

                ActivityNavigator.startActivity(SimAdSetUpActivity.class, SimMainAdSetUpActivity.this);
            }
        });
        // Logged once per call of initViewObservable, after both listeners are in place.
        Analytics.logEvent("event_setting_config_page_show");
    }

}
