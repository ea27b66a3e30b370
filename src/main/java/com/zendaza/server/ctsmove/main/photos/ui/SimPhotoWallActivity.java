package com.zendaza.server.ctsmove.main.photos.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.Observable;
import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.GridLayoutManager;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.mvvm.base.SimBaseActivity;
import com.zendaza.server.ctsmove.common.utils.ActivityNavigator;
import com.zendaza.server.ctsmove.main.databinding.SimMainActivityPhotoWallBinding;
import com.zendaza.server.ctsmove.main.matting.model.ImageBean;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.Serializable;
import java.util.ArrayList;

import albums.PhotoAlbumBean;

/**
 * The photo picker: a three-column grid of the device's pictures (MediaStore), newest first.
 * With "pickerBackground" a tapped picture goes back to the caller as result code 0 with its
 * "path"; otherwise it opens the preview, which goes on to the cut-out editor. The album button
 * lists the folders (SimPhotoAlbumActivity); the folder picked there comes back to this screen as
 * "albumItem" and the grid shows that folder.
 */
public class SimPhotoWallActivity extends SimBaseActivity<SimMainActivityPhotoWallBinding, PhotoWallViewModel> {
    /**
     * Marks an intent that hands a picked folder to the picker screen below the album list.
     */
    private static final String EXTRA_ALBUM_FORWARDED = "albumForwarded";

    private PhotoWallAdapter wallAdapter;
    private boolean pickerBackground;
    private int cutType = 10;
    private PhotoAlbumBean albumItem;
    /**
     * A folder to show once the pictures have been read.
     */
    private PhotoAlbumBean pendingAlbum;
    /**
     * This page's watchers on the view model, which outlives the page; removed at destroy.
     */
    private ObservableList.OnListChangedCallback<ObservableList<ImageBean>> imagesCallback;
    private Observable.OnPropertyChangedCallback loadedCallback;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.sim_main_activity_photo_wall;
    }

    @Override
    public int initVariableId() {
        return 0;
    }

    @Override
    public void initParam() {
        super.initParam();
        readExtras(getIntent());
        // Opened by the album list with a folder: the picker below the list (the one its caller
        // waits on) shows that folder, so this copy hands the folder down and closes.
        Intent intent = getIntent();
        if (albumItem != null && !intent.getBooleanExtra(EXTRA_ALBUM_FORWARDED, false)) {
            Intent forward = new Intent(this, SimPhotoWallActivity.class);
            forward.putExtras(intent);
            forward.putExtra(EXTRA_ALBUM_FORWARDED, true);
            forward.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(forward);
            finish();
        }
    }

    private void readExtras(Intent intent) {
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras == null) {
            return;
        }
        pickerBackground = extras.getBoolean("pickerBackground", pickerBackground);
        cutType = extras.getInt("cut_tyep", cutType);
        Serializable album = extras.getSerializable("albumItem");
        albumItem = album instanceof PhotoAlbumBean ? (PhotoAlbumBean) album : null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readExtras(intent);
        if (albumItem != null) {
            showFolder(albumItem);
        }
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        if (isFinishing()) {
            return;
        }
        binding.tvTitle.setText(R.string.sim_all_photo);
        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.tvAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlbums();
            }
        });

        wallAdapter = new PhotoWallAdapter(R.layout.sim_item_photo_wall, viewModel.currentImgs);
        binding.rePhotoWall.setLayoutManager(new GridLayoutManager(this, 3));
        binding.rePhotoWall.setAdapter(wallAdapter);
        wallAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                onPhotoClick(position);
            }
        });
        viewModel.currentImgs.addOnListChangedCallback(imagesCallback = new ObservableList.OnListChangedCallback<ObservableList<ImageBean>>() {
            @Override
            public void onChanged(ObservableList<ImageBean> sender) {
                refresh();
            }

            @Override
            public void onItemRangeChanged(ObservableList<ImageBean> sender, int positionStart, int itemCount) {
                refresh();
            }

            @Override
            public void onItemRangeInserted(ObservableList<ImageBean> sender, int positionStart, int itemCount) {
                if (pendingAlbum != null) {
                    showFolder(pendingAlbum);
                    return;
                }
                refresh();
            }

            @Override
            public void onItemRangeMoved(ObservableList<ImageBean> sender, int fromPosition, int toPosition, int itemCount) {
                refresh();
            }

            @Override
            public void onItemRangeRemoved(ObservableList<ImageBean> sender, int positionStart, int itemCount) {
                refresh();
            }
        });
        viewModel.loaded.addOnPropertyChangedCallback(loadedCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                refresh();
            }
        });
        viewModel.getImg();
        if (albumItem != null) {
            showFolder(albumItem);
        }
    }

    @Override
    protected void onDestroy() {
        viewModel.currentImgs.removeOnListChangedCallback(imagesCallback);
        viewModel.loaded.removeOnPropertyChangedCallback(loadedCallback);
        super.onDestroy();
    }

    /**
     * Redraws the grid; once loading has finished an empty list shows the empty note.
     */
    private void refresh() {
        wallAdapter.notifyDataSetChanged();
        boolean empty = viewModel.currentImgs.isEmpty();
        binding.tvEmpty.setVisibility(empty && viewModel.isShowToast() ? View.VISIBLE : View.GONE);
    }

    private void showFolder(PhotoAlbumBean album) {
        binding.tvTitle.setText(album.getFolderName());
        if (viewModel.mGroupMap.isEmpty()) {
            // Still reading the gallery: the folder is shown when the pictures arrive.
            pendingAlbum = album;
            return;
        }
        pendingAlbum = null;
        viewModel.getFolderImg(album.getFolderName());
        refresh();
    }

    private void openAlbums() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("albumList", new ArrayList<>(viewModel.getAlbumBeanList()));
        bundle.putBoolean("pickerBackground", pickerBackground);
        bundle.putInt("cut_tyep", cutType);
        ActivityNavigator.startActivity(SimPhotoAlbumActivity.class, this, bundle);
    }

    private void onPhotoClick(int position) {
        ImageBean imageBean = wallAdapter.getItem(position);
        if (imageBean == null) {
            return;
        }
        if (pickerBackground) {
            // Callers read result code 0 (RESULT_CANCELED) together with the "path" extra.
            Intent data = new Intent();
            data.putExtra("path", imageBean.getImgPath());
            setResult(0, data);
            finish();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("photoList", new ArrayList<>(viewModel.currentImgs));
        bundle.putInt("position", position);
        bundle.putInt("cut_tyep", cutType);
        ActivityNavigator.startActivity(SimPhotoPreviewActivity.class, this, bundle);
    }
}
