/*
 * Decodes a photo into a bitmap and moves a photo file into the save folder, doing the file work
 * inside withContext in viewModelScope. Each public load call sets loading to true, runs its work,
 * then clears loading and sets a result that carries either data or an error. saveNoWater can also
 * be called directly; it returns its result instead of setting LiveData.
 */
package com.zendaza.server.ctsmove.main.save

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import model.BaseModel
import app.permissions.BitmapUtils
import app.permissions.MediaScanner
import app.permissions.PathConfig
import app.core.MainApplication
import com.zendaza.server.ctsmove.R
import com.zendaza.server.ctsmove.common.mvvm.base.BaseViewModel
import com.zenralix.matrix.SystemInfo
import kotlinx.coroutines.launch
import kotlinx.coroutines.v0
import kotlinx.coroutines.withContext
import log.Logger
import java.io.File
import result.DataResult

class PhotoSaveViewModel(app: Application) : BaseViewModel<BaseModel>(app) {
    /**
     * A bitmap result that also carries the final file path; path stays null when the move fails.
     */
    class SaveResult : DataResult<Bitmap>() {
        var path: String? = null
    }

    val loading = MutableLiveData<Boolean>()

    val bitmap = MutableLiveData<DataResult<Bitmap>>()

    val saveResult = MutableLiveData<SaveResult>()

    fun loadBmp(hairPhotoPath: String) {
        loading.value = true
        viewModelScope.launch {
            // Decode failures are caught inside this block, so the lines after it still run and
            // reset loading.
            val result = withContext(v0.b()) {
                val result = DataResult<Bitmap>()
                runCatching {
                    val bmp = BitmapUtils.decodeSampledFile(
                        hairPhotoPath,
                        SystemInfo.m(context),
                        SystemInfo.l(context)
                    )
                    // A null bitmap becomes an error, so observers get an error set rather than an
                    // empty result.
                    if (bmp != null) {
                        result.data = bmp
                    } else {
                        result.error = Exception("src is null.")
                    }
                }.getOrElse {
                    it.printStackTrace()
                    result.error = it
                }
                return@withContext result
            }
            // After withContext returns, the code runs again on viewModelScope's main dispatcher,
            // which setting value directly needs.
            loading.value = false
            bitmap.value = result
        }
    }

    fun loadBmpWithoutWater(hairPhotoPathWithoutWater: String) {
        loading.value = true
        viewModelScope.launch {
            val result = withContext(v0.b()) {
                saveNoWater(hairPhotoPathWithoutWater)
            }
            loading.value = false
            saveResult.value = result
        }
    }

    /**
     * The source file is moved, not copied, so after a successful save it is gone from its old
     * path.
     */
    fun saveNoWater(path: String): SaveResult {
        val result = SaveResult()
        runCatching {
            // Name uses whole seconds, e.g. 5000 ms gives "bkgear5no_water.png"; a name an earlier
            // save already holds moves on to the next free second, so no saved photo is replaced.
            var seconds = System.currentTimeMillis() / 1000
            while (File(PathConfig.saveDir + File.separator + "bkgear" + seconds + "no_water.png").exists()) {
                seconds++
            }
            val newSavePathWithoutWaterSoft =
                PathConfig.saveDir + File.separator + "bkgear" + seconds + "no_water.png"
            val newFile = File(newSavePathWithoutWaterSoft)
            val srcFile = File(path)
            // renameTo returns false rather than throwing when the move fails, for example across
            // file systems, so that case is turned into an error here.
            if (srcFile.renameTo(newFile)) {
                //保存成功
                MediaScanner.scanFiles(MainApplication.getContext(), arrayOf(newSavePathWithoutWaterSoft), false)
                result.data = BitmapUtils.decodeFile(newSavePathWithoutWaterSoft)
                result.path = newSavePathWithoutWaterSoft
            } else {
                Logger.error("save fail rename fail.")
                result.error = Throwable(context.getString(R.string.ic_check_permission))
            }

        }.getOrElse {
            it.printStackTrace()
            Logger.error("save fail:${it.message}")
            result.error = it
        }
        return result
    }


}
