/*
 * initParam reads both paths. initViewObservable then wires the buttons, subscribes to the view
 * model's two load events and starts loading the watermarked picture for display. The no-watermark
 * button shows only when its path is non-empty. A tap disables it and asks the view model for the
 * copy. The second event then hides the button on success or re-enables it on failure so the user
 * can retry. Share and the preview both skip an empty path.
 */
package com.zendaza.server.ctsmove.main.save;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.mvvm.base.SimBaseActivity;
import com.zendaza.server.ctsmove.common.utils.ShareUtil;
import com.zendaza.server.ctsmove.common.utils.ToastUtil;
import com.zendaza.server.ctsmove.main.databinding.SimMainActivityPhotoSaveBinding;
import com.zendaza.server.ctsmove.main.home.ui.SimChooseBottomTabActivity;

import model.LoadResult;

/**
 * The save page the editors open after saving: shows the saved (watermarked) picture
 * ("HAIR_PHOTO_PATH"), keeps a copy without the watermark in the gallery on request (from
 * "HAIR_PHOTO_PATH_WITHOUT_WATERMARK"), shares the picture and goes back home.
 */
public class SimPhotoSaveActivity extends SimBaseActivity<SimMainActivityPhotoSaveBinding, PhotoSaveViewModel> {
    /**
     * Either path is null when its extra is missing. Each use is guarded by TextUtils.isEmpty,
     * directly or through the visibility of the no-watermark button.
     */
    private String photoPath;
    private String photoPathWithoutWatermark;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.sim_main_activity_photo_save;
    }

    @Override
    public int initVariableId() {
        return 0;
    }

    @Override
    public void initParam() {
        super.initParam();
        Intent intent = getIntent();
        photoPath = intent.getStringExtra("HAIR_PHOTO_PATH");
        photoPathWithoutWatermark = intent.getStringExtra("HAIR_PHOTO_PATH_WITHOUT_WATERMARK");
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        binding.tvSaveNoWater.setVisibility(TextUtils.isEmpty(photoPathWithoutWatermark) ? View.GONE : View.VISIBLE);
        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.tvHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHome();
            }
        });
        binding.tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(photoPath)) {
                    // ShareUtil is handed the watermarked file's path. A tap with an empty path
                    // does nothing.
                    ShareUtil.shareFile(SimPhotoSaveActivity.this, photoPath);
                }
            }
        });
        binding.tvSaveNoWater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The copy is moved into the gallery, so it can be saved once.
                binding.tvSaveNoWater.setEnabled(false);
                viewModel.loadBmpWithoutWater(photoPathWithoutWatermark);
            }
        });

        viewModel.getLoadBmpEvent().observe(this, new Observer<LoadResult<Bitmap>>() {
            @Override
            public void onChanged(@Nullable LoadResult<Bitmap> result) {
                // A null result and a failed one both end in the load-failure toast, and the
                // picture area stays empty.
                if (result != null && result.isSuccess()) {
                    binding.ivPhoto.setImageBitmap(result.data);
                } else {
                    ToastUtil.show(getApplicationContext(), getString(R.string.sim_load_fail));
                }
            }
        });
        // This event carries the view model's SavedPhotoResult rather than a bitmap. Only its
        // success flag is read here.
        viewModel.getLoadNoWaterBmpEvent().observe(this, new Observer<PhotoSaveViewModel.SavedPhotoResult>() {
            @Override
            public void onChanged(@Nullable PhotoSaveViewModel.SavedPhotoResult result) {
                // On success the button is hidden and also stays disabled, since only the failure
                // branch enables it again.
                if (result != null && result.isSuccess()) {
                    binding.tvSaveNoWater.setVisibility(View.GONE);
                    ToastUtil.show(getApplicationContext(), getString(R.string.sim_save_no_water_success));
                } else {
                    binding.tvSaveNoWater.setEnabled(true);
                    ToastUtil.show(getApplicationContext(), getString(R.string.sim_save_no_water_fail));
                }
            }
        });

        // No load starts for an empty path, so the load event never fires and no failure toast
        // appears.
        if (!TextUtils.isEmpty(photoPath)) {
            viewModel.loadBmp(photoPath);
        }
    }

    /**
     * Home becomes the only screen of the task and is asked to show the rating dialog.
     */
    private void goHome() {
        Intent intent = new Intent(this, SimChooseBottomTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("is_show_rating", true);
        startActivity(intent);
        finish();
    }
}
