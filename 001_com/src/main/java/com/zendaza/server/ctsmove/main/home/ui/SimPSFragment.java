/*
 * Hosts two child fragments in one container and switches between them with two bottom tabs. It
 * also shows a blocking progress dialog while the view model's processing flag is set.
 * initViewObservable creates both children, adds them hidden, wires the tab clicks, and then calls
 * initView, which selects the theme tab and subscribes to the flag. Each tab switch shows one
 * child and hides the other, then restyles the tabs and swaps the indicators. The dialog is built
 * on the first flag change, and onDestroyView removes both it and the flag callback.
 */
package com.zendaza.server.ctsmove.main.home.ui;

import analytics.Analytics;

import app.template.ThemeFragment;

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
import androidx.fragment.app.FragmentActivity;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.flyco.animation.BounceEnter.BounceEnter;
import com.zendaza.server.ctsmove.common.flyco.animation.ZoomExit.ZoomInExit;
import com.zendaza.server.ctsmove.common.mvvm.base.SimBaseFragment;
import com.zendaza.server.ctsmove.common.utils.DensityUtils;
import com.zendaza.server.ctsmove.common.widget.HollowLayout;
import com.zendaza.server.ctsmove.main.databinding.SimChooseBottomPsFragmentBinding;
import com.zendaza.server.ctsmove.main.tools.SimToolsFragment;

import dialog.ProcessingDialog;

public class SimPSFragment extends SimBaseFragment<SimChooseBottomPsFragmentBinding, PSTabViewModel> {
    /**
     * Null until the processing callback first runs; reset to null in onDestroyView so a recreated
     * view builds a fresh dialog.
     */
    private ProcessingDialog mProcessingDialog;
    /**
     * Kept in a field so the same instance can be removed from the flag in onDestroyView.
     */
    private Observable.OnPropertyChangedCallback mProcessingCallback;
    /**
     * Both children are null until initViewObservable creates them, so switchBottomFragments must
     * not run before that.
     */
    private SimToolsFragment mainfragment;
    private ThemeFragment themeFragment;

    /**
     * Selected tabs get the selected state and a bold typeface; unselected ones fall back to the
     * default typeface.
     */
    private void changeViewState(TextView v, boolean isSelected) {
        v.setSelected(isSelected);
        v.setTypeface(isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    private SimChooseBottomTabActivity getChooseBottomTabActivity() {
        final FragmentActivity activity = getActivity();
        // Returns null when hosted by any other activity, so a caller has to check the result.
        if (activity instanceof SimChooseBottomTabActivity) {
            return (SimChooseBottomTabActivity) activity;
        }

        return null;
    }

    /**
     * Converts dp values for the current density: a 20dp corner radius, 15dp horizontal insets on
     * both sides and 10dp vertical insets on both sides.
     */
    private void initMakeGuideConfig() {
        final Context context = getContext();
        final HollowLayout.Config config = new HollowLayout.Config();

        config.radius = DensityUtils.dp2px(context, 20.0f);
        config.rect.left = DensityUtils.dp2px(context, 15.0f);
        config.rect.right = config.rect.left;
        config.rect.top = DensityUtils.dp2px(context, 10.0f);
        config.rect.bottom = config.rect.top;
        config.text = getResources().getString(R.string.sim_home_guide_make);
        // The keyed tag under sim_hollow_config and the plain tag set next are separate slots, so
        // both values are kept.
        binding.tabMake.setTag(R.id.sim_hollow_config, config);
        binding.tabMake.setTag(2);
    }

    /**
     * Must run after both children are added, because the first step shows one child and hides the
     * other.
     */
    private void initView() {
        initMakeGuideConfig();
        switchBottomFragments(themeFragment);
        changeViewState(binding.tabHot, true);
        changeViewState(binding.tabMake, false);
        mProcessingCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Built once, and only when the flag first changes; it cannot be cancelled by
                // touch or back, so only the flag turning false closes it.
                if (mProcessingDialog == null) {
                    mProcessingDialog = new ProcessingDialog(getContext());
                    mProcessingDialog.setMessage(getString(R.string.sim_processing));
                    mProcessingDialog.setCanceledOnTouchOutside(false);
                    mProcessingDialog.setCancelable(false);
                    mProcessingDialog.showAnim(new BounceEnter()).dismissAnim(new ZoomInExit()).widthScale(1f);
                }
                // Reads the flag's current value and ignores propertyId, so any notification just
                // brings the dialog in line with the flag.
                if (viewModel.mFlagProcessing.get()) {
                    mProcessingDialog.show();
                } else {
                    mProcessingDialog.dismiss();
                }
            }
        };
        viewModel.mFlagProcessing.addOnPropertyChangedCallback(mProcessingCallback);
        // The callback fires only on later changes, so a flag that is already true when
        // subscribing is applied here by calling it directly; the 0 passed as propertyId is
        // ignored.
        if (viewModel.mFlagProcessing.get()) {
            mProcessingCallback.onPropertyChanged(viewModel.mFlagProcessing, 0);
        }
    }

    private void switchBottomFragments(Fragment showObj) {
        // Whichever child is not being shown gets hidden: showing mainfragment hides
        // themeFragment, and showing themeFragment hides mainfragment.
        SimBaseFragment hideobj = themeFragment;
        if(showObj==themeFragment)
            hideobj = mainfragment;
        try {
            getChildFragmentManager().beginTransaction().show(showObj).hide(hideobj).commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.sim_choose_bottom_ps_fragment;
    }

    @Override
    public int initVariableId() {
        return 0;
    }

    /**
     * Returns tabMake's bounds in screen pixels, sized by its measured width and height. Example:
     * a tab at (100, 1800) measuring 200×120 gives Rect(100, 1800, 300, 1920). Before measurement
     * the rect has zero size.
     */
    public Rect getCutTextLocation() {
        int[] location = new int[2];
        binding.tabMake.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + binding.tabMake.getMeasuredWidth(), location[1] + binding.tabMake.getMeasuredHeight());
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        mainfragment = new SimToolsFragment();
        themeFragment = new ThemeFragment();
        // Both children go into the same container and start hidden, so the later
        // switchBottomFragments call decides which one is visible. The fragment manager runs
        // queued transactions in order, so this add finishes before that show/hide.
        getChildFragmentManager().beginTransaction()
                .add(R.id.fl_content_layout, mainfragment)
                .add(R.id.fl_content_layout, themeFragment)
                .hide(themeFragment)
                .hide(mainfragment)
                .commit();
        // The hot tab shows themeFragment; the make tab below does the reverse for mainfragment.
        // Each click logs its own analytics event.
        binding.tabHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("event_home_click");
                switchBottomFragments(themeFragment);
                changeViewState(binding.tabHot, true);
                changeViewState(binding.tabMake, false);
                binding.tabMakeIndicator.setVisibility(View.INVISIBLE);
                binding.tabHotIndicator.setVisibility(View.VISIBLE);
            }
        });
        binding.tabMake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("event_feature_click");
                switchBottomFragments(mainfragment);
                changeViewState(binding.tabHot, false);
                changeViewState(binding.tabMake, true);
                binding.tabMakeIndicator.setVisibility(View.VISIBLE);
                binding.tabHotIndicator.setVisibility(View.INVISIBLE);
            }
        });


        // Runs after the children exist and the listeners are wired, so the default tab state is
        // applied last.
        initView();
        Analytics.logEvent("event_home_show");
    }

    @Override
    public void onDestroyView() {
        // The callback is removed before super.onDestroyView so that a later flag change cannot
        // touch this fragment's dialog after the view is gone.
        if (mProcessingCallback != null) {
            viewModel.mFlagProcessing.removeOnPropertyChangedCallback(mProcessingCallback);
            mProcessingCallback = null;
        }
        if (mProcessingDialog != null) {
            mProcessingDialog.superDismiss();
            mProcessingDialog = null;
        }
        super.onDestroyView();
    }
}
