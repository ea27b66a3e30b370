/*
 * Screen with one switch that turns recommended ads on or off. The state is read from preferences
 * when the views are set up, defaulting to on when nothing is stored. Every change goes through
 * setSwitch, which updates the label and icon, tells the ad SDK, stores the field and writes the
 * preference back. Each tap flips the state and logs the new value.
 */
package com.zendaza.server.ctsmove.main.setting.ui;

import analytics.Analytics;
import analytics.AnalyticsParams;

import android.os.Bundle;
import android.view.View;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.mvvm.base.BaseViewModel;
import com.zendaza.server.ctsmove.common.mvvm.base.SimBaseActivity;
import com.zendaza.server.ctsmove.common.utils.PrefsUtil;
import com.zendaza.server.ctsmove.main.databinding.SimMoreActivityAdSetupBinding;
import com.zenralix.uniads.AdSdk;

public class SimAdSetUpActivity extends SimBaseActivity<SimMoreActivityAdSetupBinding, BaseViewModel> {

    /**
     * Mirrors the switch state. After the initial read, only setSwitch changes it.
     */
    private boolean isOpenAdSetting;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.sim_more_activity_ad_setup;
    }

    @Override
    public int initVariableId() {
        return 15;
    }

    @Override
    public void initViewObservable() {
        isOpenAdSetting = PrefsUtil.getBooleanWithDefault(this, "is_show_allow_recommend_switch", true);
        binding.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Applying the stored state here also pushes it to the ad SDK and rewrites the same
        // preference each time the page is set up.
        setSwitch(isOpenAdSetting);
        binding.llAdSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOpenAdSetting) {
                    setSwitch(false);
                } else {
                    setSwitch(true);
                }
                // This runs after setSwitch, so the logged state is the new one. Tapping while the
                // switch is on logs off.
                Analytics.logEventWithParams("event_ad_config_switch_click", new AnalyticsParams().put("state", isOpenAdSetting ? "on" : "off").build());
            }
        });
        Analytics.logEvent("event_ad_config_page_show");
    }

    private void setSwitch(boolean isOpen) {
        if (isOpen) {
            binding.tvSettingSwitch.setText(String.format(getString(R.string.sim_setting_switch_text),
                    getString(R.string.sim_setting_switch_on)));
            binding.ivAdSettingOpen.setImageResource(R.drawable.sim_btn_on);
            // The SDK flag is the inverse of the switch. On means recommendations are not
            // disabled; off disables them.
            AdSdk.getInstance().setRecommendDisabled(false);
        } else {
            binding.tvSettingSwitch.setText(String.format(getString(R.string.sim_setting_switch_text),
                    getString(R.string.sim_setting_switch_off)));
            binding.ivAdSettingOpen.setImageResource(R.drawable.sim_btn_off);
            AdSdk.getInstance().setRecommendDisabled(true);
        }
        // Updated after the views and the SDK, so the click handler's next tap toggles from the
        // value shown on screen.
        isOpenAdSetting = isOpen;
        PrefsUtil.putBoolean(this, "is_show_allow_recommend_switch", isOpen);
    }
}
