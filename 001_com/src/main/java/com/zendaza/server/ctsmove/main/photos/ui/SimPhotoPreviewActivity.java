/*
 * Shows the passed photoList as a horizontal pager, one page at a time, starting at the passed
 * position. It also opens SimMattingActivity with the photo at that position. The matting screen
 * is started from initViewModel, so it launches during this screen's setup rather than on a user
 * action. The snap listener keeps position in step with the page on screen.
 */
package com.zendaza.server.ctsmove.main.photos.ui;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.mvvm.base.SimBaseActivity;
import com.zendaza.server.ctsmove.common.utils.ActivityNavigator;
import com.zendaza.server.ctsmove.main.databinding.SimMainActivityPhotoPreviewBinding;
import com.zendaza.server.ctsmove.main.matting.model.ImageBean;
import com.zendaza.server.ctsmove.main.matting.ui.SimMattingActivity;

import java.util.List;

import ui.adapter.SnapPageScrollListener;

public class SimPhotoPreviewActivity extends SimBaseActivity<SimMainActivityPhotoPreviewBinding,PhotoPreviewViewModel> {

    private int position;
    private List<ImageBean> imageBeanList;
    private PhotoPreviewAdapter previewAdapter;
    private ToolBarViewModel toolBarViewModel;
    private int cutType;


    @Override
    public int initVariableId() {
        return 0;
    }

    @Override
    public int initContentView(Bundle bundle) {
        return R.layout.sim_main_activity_photo_preview;
    }

    @Override
    public void initParam() {
        super.initParam();
        Bundle extras = getIntent().getExtras();
        if (extras != null){
            imageBeanList = (List<ImageBean>)extras.getSerializable("photoList");
            position = extras.getInt("position");
            cutType = extras.getInt("cut_tyep", 10);
        }
        // A missing or empty photoList closes the screen. onMattingClick still checks the list and
        // its bounds again on its own.
        if (imageBeanList == null || imageBeanList.isEmpty()){
            finish();
        }
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.rePhotoPreview.setLayoutManager(linearLayoutManager);
        // PagerSnapHelper settles each fling on a single item, so the horizontal list behaves like
        // a pager.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(binding.rePhotoPreview);
        previewAdapter = new PhotoPreviewAdapter(R.layout.sim_item_preview_img, imageBeanList);
        binding.rePhotoPreview.setAdapter(previewAdapter);
        // Starts on the page given by the position extra, which getInt returns as 0 when the extra
        // is absent.
        binding.rePhotoPreview.scrollToPosition(position);

        binding.rePhotoPreview.addOnScrollListener(new SnapPageScrollListener() {
            @Override
            public void onSnapPositionChanged(int position) {
                // Only a change of snapped page updates the stored position and calls updateTitle.
                if (SimPhotoPreviewActivity.this.position != position){
                    SimPhotoPreviewActivity.this.position = position;
                    updateTitle();
                }

            }
        });
    }

    private void updateTitle() {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }



    @Override
    public PhotoPreviewViewModel initViewModel() {
        onMattingClick();
        return super.initViewModel();
    }

    private void onMattingClick() {
        //跳转抠图页面
        if (imageBeanList != null && position < imageBeanList.size() && position >= 0){
            Bundle bundle = new Bundle();
            bundle.putSerializable("photoPath", imageBeanList.get(position));
            bundle.putInt("cut_tyep",cutType);
            ActivityNavigator.startActivity(SimMattingActivity.class,this,bundle);
        }
    }

}
