/*
 * Shows an entry screen for ad settings and logs a page-view event when its listeners are set up.
 * Its back row returns through onBackPressed. Its settings row logs a click event, then opens
 * SimAdSetUpActivity with this activity as the starting context.
 */
package com.zendaza.server.ctsmove.main.setting.ui;

import android.os.Bundle;
import android.view.View;

import app.permissions.ActivityNavigator;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.mvvm.base.BaseActivity;
import com.zendaza.server.ctsmove.common.mvvm.base.BaseViewModel;

import databinding.ActivityMainAdSetUpBinding;

import analytics.Analytics;

public class SimMainAdSetUpActivity extends BaseActivity<ActivityMainAdSetUpBinding, BaseViewModel> {

    @Override
    public int getLayoutResId(Bundle savedInstanceState) {
        return R.layout.activity_main_ad_set_up;
    }

    @Override
    public int initVariableId() {
        return 8388622;
    }

    @Override
    public void initListeners() {
        binding.llCommon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        binding.llSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("event_ad_config_click");
                // The click event is logged before navigation starts, so it is recorded on every
                // tap of the settings row.
                ActivityNavigator.start(SimAdSetUpActivity.class,SimMainAdSetUpActivity.this);
            }
        });
        // Logged once per call to initListeners, after both row handlers are attached.
        Analytics.logEvent("event_setting_config_page_show");
    }
}
