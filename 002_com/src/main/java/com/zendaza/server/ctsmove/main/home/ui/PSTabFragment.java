/*
 * Hosts two child fragments, a MainFragment and a ThemeFragment, stacked in home_container and
 * switched by a pair of text tabs with indicators. initViewObservable adds both children hidden,
 * wires the tab clicks, then calls bindViewModel, which shows the home child, marks its tab and
 * ties a processing dialog to viewModel.loading. The feature tab also carries a
 * HollowLayout.Config tag, and its on-screen bounds can be read through getTabBounds.
 * onDestroyView removes the loading callback and tears down the dialog.
 */
package com.zendaza.server.ctsmove.main.home.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.Observable;
import androidx.fragment.app.Fragment;

import com.zendaza.server.ctsmove.common.utils.DensityUtils;
import app.template.ThemeFragment;

import analytics.Analytics;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.flyco.animation.BounceEnter.BounceEnter;
import com.zendaza.server.ctsmove.common.flyco.animation.ZoomExit.ZoomInExit;
import com.zendaza.server.ctsmove.common.mvvm.base.SimBaseFragment;
import com.zendaza.server.ctsmove.common.widget.HollowLayout;
import com.zendaza.server.ctsmove.main.tools.MainFragment;

import dialog.ProcessingDialog;

import databinding.FragmentPsTabBinding;

public class PSTabFragment extends SimBaseFragment<FragmentPsTabBinding, PSTabViewModel> {

    /**
     * Both children share home_container; showFragment compares against these two fields to pick
     * the one to hide.
     */
    public MainFragment featureFragment;
    public ThemeFragment homeFragment;
    /**
     * Built lazily on the first change of viewModel.loading and discarded in onDestroyView.
     */
    public ProcessingDialog progressDialog;
    /**
     * Held so onDestroyView can unregister exactly the callback that bindViewModel registered.
     */
    private Observable.OnPropertyChangedCallback loadingCallback;

    @Override
    public int initVariableId() {
        return 0;
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return R.layout.fragment_ps_tab;
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();

        featureFragment = new MainFragment();
        homeFragment = new ThemeFragment();

        // Both children are added and hidden in one transaction. bindViewModel shows the home
        // child afterwards, so the screen opens on the home tab.
        getChildFragmentManager().beginTransaction().add(R.id.home_container, featureFragment).add(R.id.home_container, homeFragment).hide(homeFragment).hide(featureFragment).commit();

        //设置 tab 监听器
        binding.homeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two handlers mirror each other: report the tab's event, swap the visible
                // child, bold the chosen label and move the indicator.
                Analytics.report("event_home_click");
                showFragment(homeFragment);
                setTabSelected(binding.homeTab, true);
                setTabSelected(binding.featureTab, false);
                binding.featureIndicator.setVisibility(View.INVISIBLE);
                binding.homeIndicator.setVisibility(View.VISIBLE);
            }
        });
        binding.featureTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.report("event_feature_click");
                showFragment(featureFragment);
                setTabSelected(binding.homeTab, false);
                setTabSelected(binding.featureTab, true);
                binding.featureIndicator.setVisibility(View.VISIBLE);
                binding.homeIndicator.setVisibility(View.INVISIBLE);
            }
        });

        // Must run after both children exist, because it calls showFragment(homeFragment).
        bindViewModel();
        Analytics.report("event_home_show");
    }

    /**
     * Builds the guide cut-out for the feature tab: a 20dp corner radius, a 15dp inset on left and
     * right and 10dp on top and bottom, plus the guide text. The config is stored under the
     * sim_hollow_config tag key, and the plain tag is set to 2.
     */
    public final void setupHollowGuide() {
        Context context = getContext();
        HollowLayout.Config config = new HollowLayout.Config();
        config.radius = DensityUtils.dp2px(context, 20f);
        config.rect.left = DensityUtils.dp2px(context, 15f);
        config.rect.right = config.rect.left;
        config.rect.top = DensityUtils.dp2px(context, 10f);
        config.rect.bottom = config.rect.top;
        config.text = getResources().getString(R.string.sim_home_guide_make);
        binding.featureTab.setTag(R.id.sim_hollow_config, config);
        binding.featureTab.setTag(2);
    }

    public final void bindViewModel() {
        setupHollowGuide();
        showFragment(homeFragment);
        setTabSelected(binding.homeTab, true);
        setTabSelected(binding.featureTab, false);
        loadingCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                // The dialog is built only on the first loading change, not in bindViewModel. It
                // cannot be cancelled by touch or back, so only a later false value of loading
                // closes it.
                if (progressDialog == null) {
                    progressDialog = new ProcessingDialog(getContext());
                    progressDialog.setMessage(getString(R.string.sim_processing));
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setCancelable(false);
                    progressDialog.showAnim(new BounceEnter()).dismissAnim(new ZoomInExit()).widthScale(1.0f);
                }
                // The current value is read rather than trusting the change event, so true shows
                // the dialog and false dismisses it.
                if (viewModel.loading.get()) {
                    progressDialog.show();
                } else {
                    progressDialog.dismiss();
                }
            }
        };
        viewModel.loading.addOnPropertyChangedCallback(loadingCallback);
    }

    /**
     * Selection state drives the tab's selected drawable or colour, and bold type marks the active
     * label.
     */
    public final void setTabSelected(TextView view, boolean selected) {
        view.setSelected(selected);
        Typeface tf = selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
        view.setTypeface(tf);
    }

    public final void showFragment(Fragment fragment) {
        // Any fragment other than homeFragment makes homeFragment the one hidden. Any exception
        // from building or committing the transaction is printed and the switch is skipped.
        Fragment hideFragment = fragment == homeFragment ? featureFragment : homeFragment;
        try {
            getChildFragmentManager().beginTransaction().show(fragment).hide(hideFragment).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses screen coordinates and measured sizes, so before the tab is laid out the rectangle has
     * zero width and height.
     */
    public Rect getTabBounds() {
        int[] temp = new int[2];
        binding.featureTab.getLocationOnScreen(temp);
        return new Rect(temp[0], temp[1], temp[0] + binding.featureTab.getMeasuredWidth(), temp[1] + binding.featureTab.getMeasuredHeight());
    }

    @Override
    public void onDestroyView() {
        // The callback is removed here so later changes to loading no longer build or show a
        // dialog for a destroyed view.
        if (loadingCallback != null) {
            viewModel.loading.removeOnPropertyChangedCallback(loadingCallback);
            loadingCallback = null;
        }
        if (progressDialog != null) {
            progressDialog.superDismiss();
            progressDialog = null;
        }
        super.onDestroyView();
    }
}
