/*
 * Lets the user turn a recommendation switch on or off, keeping its state in SharedPrefs under the
 * key "is_show_allow_recommend_switch". initListeners reads the saved value (false if never
 * saved), renders it and logs a page-view event. Each tap on the switch row flips the value,
 * redraws the description and icon, saves it and logs a click event with the new state.
 */
package com.zendaza.server.ctsmove.main.setting.ui;

import android.os.Bundle;
import android.view.View;

import app.permissions.SharedPrefs;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.mvvm.base.BaseActivity;
import com.zendaza.server.ctsmove.common.mvvm.base.BaseViewModel;

import databinding.ActivityAdSetUpBinding;

import analytics.Analytics;
import analytics.EventParams;

public class SimAdSetUpActivity extends BaseActivity<ActivityAdSetUpBinding, BaseViewModel> {

    public boolean allowRecommend;

    @Override
    public int getLayoutResId(Bundle savedInstanceState) {
        return R.layout.activity_ad_set_up;
    }

    @Override
    public int initVariableId() {
        return 8388622;
    }

    @Override
    public void initListeners() {
        // Defaults to false, so a first visit shows the switch off.
        allowRecommend=SharedPrefs.getInstance().getBoolean(this,"is_show_allow_recommend_switch",false);
        binding.llCommon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Renders the loaded state and also writes it back, so the key is stored even if the user
        // never taps the switch.
        updateRecommendSwitch(allowRecommend);

        binding.llSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips relative to the field, which updateRecommendSwitch keeps current, so
                // repeated taps alternate on, off, on.
                if(allowRecommend){
                    updateRecommendSwitch(false);
                } else {
                    updateRecommendSwitch(true);
                }
                // updateRecommendSwitch has already stored the new value in the field, so the
                // logged state is the one after the tap: a tap turning it on logs "on".
                Analytics.logEventWithParams("event_ad_config_switch_click",new EventParams().put("state",allowRecommend?"on":"off").build());
            }
        });
        Analytics.logEvent("event_ad_config_page_show");
    }

    /**
     * The parameter shadows the field; the assignment to this.allowRecommend below keeps them in
     * sync, and the click handler relies on that to flip correctly on the next tap.
     */
    public final void updateRecommendSwitch(boolean allowRecommend){
        if(allowRecommend){
            // ad_switch_desc is a format string whose placeholder is filled with the on or off tag
            // text.
            binding.tvDesc.setText(String.format(getString(R.string.ad_switch_desc),getString(R.string.ad_switch_on_tag)));
            binding.ivRecommendSwitch.setImageResource(R.mipmap.on1);
        } else {
            binding.tvDesc.setText(String.format(getString(R.string.ad_switch_desc),getString(R.string.ad_switch_off_tag)));
            binding.ivRecommendSwitch.setImageResource(R.mipmap.off1);
        }
        this.allowRecommend=allowRecommend;
        SharedPrefs.getInstance().putBoolean(this,"is_show_allow_recommend_switch",allowRecommend);
    }
}
