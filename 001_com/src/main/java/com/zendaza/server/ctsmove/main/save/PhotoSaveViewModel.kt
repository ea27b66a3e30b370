/*
 * Loads photos for a save screen off the main thread and hands results to the UI through LiveData.
 * loadBmp decodes a photo scaled to the screen. loadBmpWithoutWater goes through parseBitmap,
 * which moves a file into the save directory, has the media scanner index it, and decodes it. Both
 * methods raise loadingEvent, do the file work on Dispatchers.IO, then clear it and publish a
 * result whose error field replaces thrown exceptions.
 */
package com.zendaza.server.ctsmove.main.save

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zendaza.server.ctsmove.R
import model.BaseModel
import com.zendaza.server.ctsmove.common.mvvm.base.BaseViewModel
import com.zendaza.server.ctsmove.common.utils.BitmapUtils
import com.zendaza.server.ctsmove.common.utils.MediaUtil
import com.zendaza.server.ctsmove.common.utils.StoragePaths
import com.zendaza.server.ctsmove.main.GlobalApplication
import com.zenralix.matrix.ContextUtils
import logging.Logger
import model.LoadResult
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PhotoSaveViewModel(app: Application) : BaseViewModel<BaseModel>(app) {
    /**
     * Carries the new location of the moved file, and stays null when saving fails.
     */
    class SavedPhotoResult : LoadResult<Bitmap>() {
        var filePath: String? = null
    }

    val loadingEvent = MutableLiveData<Boolean>()

    val loadBmpEvent = MutableLiveData<LoadResult<Bitmap>>()

    val loadNoWaterBmpEvent = MutableLiveData<SavedPhotoResult>()

    /**
     * Blocks on file I/O, so it must run off the main thread, as loadBmpWithoutWater does; it
     * fills either data with filePath, or error.
     */
    fun parseBitmap(srcPath: String): SavedPhotoResult {
        val result = SavedPhotoResult()

        try {
            // The name uses whole seconds; for example, 1234567 ms gives "bkgear1234no_water.png".
            // A name an earlier save already holds moves on to the next free second, so no saved
            // photo is replaced.
            var seconds = System.currentTimeMillis() / 1000
            while (File(StoragePaths.saveDir + File.separator + "bkgear${seconds}no_water.png").exists()) {
                seconds++
            }
            val finalPath = StoragePaths.saveDir + File.separator + "bkgear${seconds}no_water.png"
            val originFile = File(finalPath)
            val file = File(srcPath)
            // This moves the source rather than copying it, so after success srcPath no longer
            // exists; a false return becomes an error instead of an exception.
            if (file.renameTo(originFile)) {
                // Lets the gallery see the new file.
                MediaUtil.scanFiles(GlobalApplication.getInstance(), arrayOf(finalPath), false)
                val bitmap = BitmapUtils.decodeFile(finalPath)
                result.data = bitmap
                result.filePath = finalPath
            } else {
                Logger.error("save fail rename fail.")
                result.error = Throwable(context.getString(R.string.sim_save_no_water_fail))
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            Logger.error("save fail:${e.message}")
            result.error = e
        }
        return result
    }

    fun loadBmp(hairPhotoPath: String) {
        // setting value needs the main thread, so callers must be on it.
        loadingEvent.value = true
        viewModelScope.launch {
            val data = withContext(Dispatchers.IO) {
                val result = LoadResult<Bitmap>()
                try {
                    // Bounding the decode to screen size limits memory; a null decode is reported
                    // as an error.
                    val bitmap = BitmapUtils.decodeScaledFile(hairPhotoPath, ContextUtils.getScreenWidth(context), ContextUtils.getScreenHeight(context))
                    if (bitmap == null) {
                        result.error = Exception("src is null.")
                    } else {
                        result.data = bitmap
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    result.error = e
                }

                result
            }

            // withContext returns to viewModelScope's main dispatcher, so the flag is cleared
            // before observers get the result.
            loadingEvent.value = false
            loadBmpEvent.value = data
        }
    }

    fun loadBmpWithoutWater(hairPhotoPathWithoutWater: String) {
        loadingEvent.value = true
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                parseBitmap(hairPhotoPathWithoutWater)
            }

            loadingEvent.value = false
            loadNoWaterBmpEvent.value = result
        }
    }
}
