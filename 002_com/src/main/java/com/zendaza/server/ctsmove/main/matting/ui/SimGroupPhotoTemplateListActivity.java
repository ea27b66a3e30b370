/*
 * Shows the group-photo template list in a pull-to-refresh container and marks the group-photo
 * feature as used. initData creates a TemplateFragment for group templates and places it into the
 * container. The fragment's LoadListener drives the refresh layout's refresh, load-more and
 * refreshing state. The layout's refresh and load-more gestures call back into the same fragment.
 */
package com.zendaza.server.ctsmove.main.matting.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.zendaza.server.ctsmove.common.utils.PrefsUtil;
import app.template.TemplateFragment;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.mvvm.base.SimBaseActivity;
import com.zendaza.server.ctsmove.common.mvvm.base.BaseViewModel;

import databinding.GroupPhotoBinding;

import refresh.RefreshLayout;

import listener.OnRefreshListener;

public class SimGroupPhotoTemplateListActivity extends SimBaseActivity<GroupPhotoBinding, BaseViewModel>{

    @Override
    public int initContentView(Bundle inState) {
        return R.layout.group_photo;
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    @Override
    public int initVariableId() {
        return 8388622;
    }

    @Override
    public void initParam() {
        super.initParam();
    }

    @Override
    public void initData() {
        super.initData();
        // Stores false under "is_first_use_group_photo" each time this screen's data is set up.
        PrefsUtil.putBoolean(this, "is_first_use_group_photo", false);
        TemplateFragment fragment = TemplateFragment.newInstanceGroup("10001", "detail", false, "", false, true, new TemplateFragment.LoadListener() {
            @Override
            public void onLoaded(boolean enableRefresh, boolean noMoreData) {
                // The fragment decides whether pull-to-refresh stays enabled, and load-more is
                // disabled once it reports no more data.
                binding.refreshLayout.setEnableRefresh(enableRefresh);
                if (noMoreData) {
                    binding.refreshLayout.setEnableLoadMore(false);
                }
            }

            @Override
            public void setRefreshing(boolean refresh) {
                binding.refreshLayout.setRefreshing(refresh);
                // Starting or stopping a refresh turns load-more back on, undoing a previous
                // no-more-data state.
                binding.refreshLayout.setEnableLoadMore(true);
            }

            @Override
            public void onHidden() {
                binding.refreshLayout.setEnableLoadMore(true);
                binding.refreshLayout.finishRefresh();
            }
        });
        fragment.setKeepBottomPadding(true);
        // Commits allowing state loss, so the fragment is attached even if the activity state was
        // already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commitAllowingStateLoss();
        // Marks the fragment as visible right away, since it is not inside a pager that would do
        // so.
        fragment.setUserVisibleHint(true);
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clears the no-more-data state before reloading, so paging can start again after
                // a refresh.
                binding.refreshLayout.resetNoMoreData();
                fragment.refresh();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                fragment.loadMore();
            }
        });
        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
