/*
 * Lists the albums passed in through the intent and opens the chosen one on the photo wall.
 * initParam copies the albumList extra and the pickerBackground and cut_tyep values into fields.
 * initViewModel sets up the toolbar, and initViewObservable binds the list to a PhotoAlbumAdapter.
 * A click forwards the album and both values to SimPhotoWallActivity and closes this screen.
 */
package com.zendaza.server.ctsmove.main.photos.ui;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.mvvm.base.BaseViewModel;
import com.zendaza.server.ctsmove.common.mvvm.base.SimBaseActivity;
import com.zendaza.server.ctsmove.common.utils.ActivityNavigator;
import com.zendaza.server.ctsmove.main.databinding.SimMainActivityPhotoAlbumBinding;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import albums.PhotoAlbumBean;

public class SimPhotoAlbumActivity extends SimBaseActivity<SimMainActivityPhotoAlbumBinding,BaseViewModel> {

    /**
     * Created in initParam and shared with albumAdapter, so click positions index this same list.
     * initParam must run before initViewObservable, or the adapter is given null.
     */
    private List<PhotoAlbumBean> photoAlbumBeans;
    private PhotoAlbumAdapter albumAdapter;

    private ToolBarViewModel toolBarViewModel;
    private boolean pickerBackground ;
    private int cutType;

    @Override
    public int initVariableId() {
        return 0;
    }

    @Override
    public int initContentView(Bundle bundle) {
        return R.layout.sim_main_activity_photo_album;
    }



    @Override
    public void initParam() {
        super.initParam();
        photoAlbumBeans = new ArrayList<>();
        Bundle extras = getIntent().getExtras();
        if (extras != null){
            List<PhotoAlbumBean> albumList = (List<PhotoAlbumBean>)extras.getSerializable("albumList");
            pickerBackground = extras.getBoolean("pickerBackground", false);
            // Defaults to 10 when the extra is absent. The key is spelled cut_tyep in every put
            // and get across these activities, so it must stay that way.
            cutType = extras.getInt("cut_tyep", 10);
            if (albumList != null){
                photoAlbumBeans.addAll(albumList);
            }
        }

    }

    @Override
    public BaseViewModel initViewModel() {
        // The toolbar has its own model, separate from the BaseViewModel returned below. It is
        // bound to the layout here, and its back action finishes the activity.
        toolBarViewModel = ViewModelProviders.of(this).get(ToolBarViewModel.class);
        toolBarViewModel.setVisible(true);
        toolBarViewModel.setTitle(getResources().getString(R.string.sim_all_photo));
        toolBarViewModel.backListener = new ToolBarViewModel.BackListener() {
            @Override
            public void onBack() {
                finish();
            }
        };
        binding.setToolBarViewModel(toolBarViewModel);

        return super.initViewModel();
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        albumAdapter = new PhotoAlbumAdapter(R.layout.sim_item_photo_album, photoAlbumBeans);
        binding.rePhotoAlbum.setLayoutManager(new LinearLayoutManager(this));
        binding.rePhotoAlbum.setAdapter(albumAdapter);

        albumAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("albumItem",(Serializable) photoAlbumBeans.get(position));
                bundle.putBoolean("pickerBackground", pickerBackground);
                bundle.putInt("cut_tyep", cutType);
                ActivityNavigator.startActivity(SimPhotoWallActivity.class,SimPhotoAlbumActivity.this,bundle);
                // Finishing here drops the album list from the back stack, so going back from the
                // wall does not return to this screen.
                finish();
            }
        });

    }

}
