/*
 * Reads every image in the device MediaStore and groups the images by parent folder for the photo
 * wall and album screens. getImg runs queryPhotos through a BackgroundTask. queryPhotos rebuilds
 * mGroupMap, adds album summaries to albumBeanList, and returns all photos newest first, which
 * onSuccess appends to currentImgs. getFolderImg then swaps currentImgs to one group from
 * mGroupMap, so it only has data after getImg has delivered.
 */
package com.zendaza.server.ctsmove.main.photos.ui;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.mvvm.base.BaseViewModel;
import com.zendaza.server.ctsmove.main.matting.model.ImageBean;

import task.BackgroundTask;

import logging.Logger;

import albums.PhotoAlbumBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PhotoWallViewModel extends BaseViewModel {

    private String TAG = "PhotoWallViewModel";
    public ObservableArrayList<ImageBean> currentImgs = new ObservableArrayList<>();
    /**
     * Set when getImg has finished; adding no images to currentImgs tells its listeners nothing.
     */
    public ObservableBoolean loaded = new ObservableBoolean();
    /**
     * Maps each folder name to its images, and also holds the all-photos list under albumNameAll.
     */
    public HashMap<String,List<ImageBean>> mGroupMap = new HashMap<>();

    private List<PhotoAlbumBean> albumBeanList = new ArrayList<>();
    private String albumNameAll;
    /**
     * True after getImg delivers, or after getFolderImg finds the requested folder; false when
     * getFolderImg finds no folder of that name.
     */
    private boolean isShowToast;


    public PhotoWallViewModel(@NonNull Application application) {
        super(application);
        albumNameAll = application.getString(R.string.sim_all_photo);
    }

    private List<ImageBean> queryPhotos(){
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = getContext().getContentResolver();
        // The sort has no direction, which SQL takes as ascending, so rows arrive oldest first.
        Cursor mCursor = mContentResolver.query(mImageUri, null,
                null, null, MediaStore.Images.Media.DATE_MODIFIED);
        // The map is cleared before the null-cursor check, so a failed query also leaves no groups
        // from an earlier call.
        mGroupMap.clear();
        if (mCursor == null){
            return new ArrayList<>();
        }
        List<ImageBean> list = new ArrayList<>();
        while(mCursor.moveToNext()){
            //获取图片的路径
            String path = mCursor.getString(mCursor.
                    getColumnIndex(MediaStore.Images.Media.DATA));
            if (path == null){
                Logger.warn(TAG,"path is null.");
                continue;
            }
            File parentFile = new File(path).getParentFile();
            if (parentFile == null){
                Logger.warn(TAG,"parent file is null:"+path);
                continue;
            }
            // Groups are keyed by folder name only, so images in two folders of the same name
            // under different parents share one group.
            String parentName = parentFile.getName();
            ImageBean imageBean = new ImageBean(path);
            list.add(imageBean);
            List<ImageBean> imageBeans = mGroupMap.get(parentName);
            if (imageBeans == null){
                List<ImageBean> imgList = new ArrayList<>();
                imgList.add(imageBean);
                mGroupMap.put(parentName,imgList);
            }else{
                imageBeans.add(imageBean);
            }
        }
        try{
            mCursor.close();
        }catch(Exception e){
            Logger.error(e,TAG+" queryPhotos cursor close exception:");
        }
        //set list reverse
        //set album group
        Collections.reverse(list);
        mGroupMap.put(albumNameAll,list);
        albumBeanList.addAll(subGroupOfImage(mGroupMap));
        return list;
    }



    /**
     * Every folder group is created with one image; the all-photos group is empty when there are
     * no photos, and then there are no albums.
     */
    private List<PhotoAlbumBean> subGroupOfImage(HashMap<String, List<ImageBean>> gruopMap){
        if(gruopMap.get(albumNameAll).isEmpty()){
            return new ArrayList<>();
        }
        List<PhotoAlbumBean> list = new ArrayList<>();
        // HashMap iteration order is unspecified, so folder albums come out in no fixed order;
        // only the all-photos album is pinned to index 0.
        Iterator<Map.Entry<String, List<ImageBean>>> iterator = gruopMap.entrySet().iterator();
        while(iterator.hasNext()){
            PhotoAlbumBean albumBean = new PhotoAlbumBean();
            Map.Entry<String, List<ImageBean>> next = iterator.next();
            String key = next.getKey();
            List<ImageBean> value = next.getValue();
            albumBean.setFolderName(key);
            albumBean.setImageCounts(value.size());
            // The top image is the first in the list: the newest photo for all-photos, and the
            // oldest photo for a folder.
            albumBean.setTopImagePath(value.get(0).getImgPath());
            if (albumBean.getFolderName().equals(albumNameAll)){
                list.add(0,albumBean);
            }else{
                list.add(albumBean);
            }
        }
        return list;
    }

    public List<PhotoAlbumBean> getAlbumBeanList() {
        return albumBeanList;
    }

    /**
     * Replaces currentImgs with the named group's images, or leaves it empty when no group has
     * that name.
     */
    public void getFolderImg(String folderName){
        if (mGroupMap != null){
            isShowToast = false;
            List<ImageBean> list = mGroupMap.get(folderName);
            currentImgs.clear();
            if (list != null){
                isShowToast = true;
                currentImgs.addAll(list);
            }
        }
    }

    /**
     * onSuccess appends the result to currentImgs without clearing it, and then sets loaded.
     */
    public void getImg(){
        new BackgroundTask<List<ImageBean>>() {
            @Override
            protected void onError(Throwable throwable) {
                throwable.printStackTrace();
                Logger.error(throwable,TAG+" getImg exception:");
            }

            @Override
            protected List<ImageBean> doInBackground() {
                return queryPhotos();
            }

            @Override
            protected void onSuccess(List<ImageBean> imageBeans) {
                isShowToast = true;
                if (imageBeans != null){
                    currentImgs.addAll(imageBeans);
                }
                loaded.set(true);
            }
        }.execute();
    }

    public boolean isShowToast() {
        return isShowToast;
    }
}
