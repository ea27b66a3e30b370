/*
 * Runs the hairstyle editor's background work: decoding hairstyle assets, loading the background
 * photo with a face box scaled to its size, saving watermarked and plain crops, unlocking styles
 * and reporting which styles are locked. Each editing call sets isLoading to true and launches on
 * viewModelScope. It then builds its result object on the IO dispatcher, filling either data or
 * error. Back on the main thread it publishes that object to its own LiveData and clears
 * isLoading. hairRepository is the shared source for the list, unlock and analytics calls.
 */
package com.zendaza.server.ctsmove.main.hair.ui

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF

import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import analytics.Analytics
import analytics.AnalyticsParams as EventParams
import app.core.MainApplication
import model.LoadResult
import imaging.ImageLoader
import com.zendaza.server.ctsmove.main.hair.repository.HairRepository
import model.BaseModel
import com.alibaba.fastjson.util.IOUtils as StreamUtils
import com.zendaza.server.ctsmove.common.utils.LocaleUtils
import com.zendaza.server.ctsmove.common.utils.BitmapUtils
import com.zendaza.server.ctsmove.common.utils.MediaUtil
import com.zendaza.server.ctsmove.common.utils.StoragePaths
import watermark.WatermarkUtils

import com.zendaza.server.ctsmove.R
import com.zendaza.server.ctsmove.common.ktextend.catchException
import com.zendaza.server.ctsmove.common.mvvm.base.BaseViewModel
import com.zendaza.server.ctsmove.main.camera.util.FaceDetectorUtil
import com.zendaza.server.ctsmove.main.hair.model.Hair
import com.zendaza.server.ctsmove.main.hair.widget.HairCropImageView

import com.zenralix.matrix.ContextUtils

import java.io.File
import java.io.InputStream

import kotlin.math.abs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

class HairViewModel(app: Application) : BaseViewModel<BaseModel>(app) {
    @JvmField val hairListLiveData = MutableLiveData<LoadResult<List<Hair>>>()

    /**
     * Shared by every loading call, so when two calls overlap, the first to finish sets it to
     * false while the other is still running.
     */
    @JvmField val isLoading = MutableLiveData<Boolean>()
    @JvmField val saveResultLiveData = MutableLiveData<SaveResult>()
    @JvmField val addHairLiveData = MutableLiveData<AddHairResult>()
    @JvmField val unlockLiveData = MutableLiveData<UnlockResult>()
    @JvmField val backgroundLiveData = MutableLiveData<BackgroundResult>()

    private val hairRepository = HairRepository(app)

    companion object

    /**
     * position and hair are copied from the request, so an observer can tell which list item the
     * bitmap belongs to.
     */
    class AddHairResult : LoadResult<Bitmap>() {
        var position = 0
        @JvmField var hair: Hair? = null
    }

    class SaveResult : LoadResult<String>() {
        @JvmField var path: String? = null
    }

    class UnlockResult : LoadResult<Int>() {
        @JvmField var unlockedHair: Hair? = null
    }

    class BackgroundResult : LoadResult<Bitmap>() {
        @JvmField var rect: RectF? = null
        /**
         * Stays "female" unless loadHairBackground gets a face rect, because sex is only assigned
         * inside that branch.
         */
        @JvmField var sex: String = "female"
    }

    /**
     * Decodes the bitmap whose asset path is hair.hairNamePath; on failure the result keeps its
     * position and hair but carries the error instead of data.
     */
    fun addHair(hair: Hair, position: Int) {
        isLoading.value = true
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                AddHairResult().apply {
                    this.position = position
                    this.hair = hair
                    catchException({
                        var inputStream: InputStream? = null
                        try {
                            inputStream = getContext().assets.open(hair.hairNamePath)
                            val bitmap = BitmapFactory.decodeStream(inputStream)
                            data = bitmap
                        } catch (e: Throwable) {
                            e.printStackTrace()
                            error = e
                        } finally {
                            // Runs on success and failure alike, including when open threw and
                            // inputStream is still null.
                            StreamUtils.close(inputStream)
                        }
                    })
                }
            }
            addHairLiveData.value = result
            isLoading.value = false
        }
    }

    /**
     * A null bitmap returns null instead of being watermarked.
     */
    fun addWatermark(bitmap: Bitmap?): Bitmap? {
        if (bitmap == null) {
            return null
        }
        LocaleUtils.init()
        return WatermarkUtils.addWatermark(
            bitmap,
            BitmapUtils.drawableToBitmap(
                ContextCompat.getDrawable(
                    getApplication<Application>(), R.mipmap.sim_ic_watermark
                )
            ), getContext()
        )
    }

    /**
     * Loads the styles for one sex; an exception from the repository becomes the result's error
     * and leaves data unset.
     */
    fun getHairList(sex: String) {
        isLoading.value = true
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                LoadResult<List<Hair>>().apply {
                    catchException({
                        data = hairRepository.getHairs(sex, getContext())
                    }, {
                        this.error = it
                    })
                }
            }
            hairListLiveData.value = result
            isLoading.value = false
        }
    }

    /**
     * The photo is decoded with sampling bounded by the screen size, so the face rect is scaled
     * against the decoded bitmap, not the original file.
     */
    fun loadHairBackground(hairPhotoPath: String, faceInfo: FaceDetectorUtil.FaceInfo?) {
        isLoading.value = true
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                BackgroundResult().apply {
                    // Aliased so the assignments inside the nested lambdas plainly target this
                    // BackgroundResult.
                    val result = this
                    catchException({
                        val bitmap = ImageLoader.decodeSampledBitmap(
                            hairPhotoPath,
                            ContextUtils.getScreenWidth(getContext()),
                            ContextUtils.getScreenHeight(getContext())
                        )
                        result.data = bitmap
                        val faceRect = faceInfo?.rect
                        if (faceRect != null) {
                            result.rect = RectF().apply {
                                // left and top are the absolute face origin divided by the bitmap
                                // size, while right and bottom hold the face width and height as
                                // fractions, not edges; for example, face left 100 and right 300
                                // on a 1000-pixel-wide bitmap give left 0.1 and right 0.2.
                                left = (abs(faceRect.left) * 1.0f / bitmap.width)
                                top = (abs(faceRect.top) * 1.0f / bitmap.height)
                                right = (abs(faceRect.right - faceRect.left) * 1.0f / bitmap.width)
                                bottom = (abs(faceRect.bottom - faceRect.top) * 1.0f / bitmap.height)
                            }
                            // Sex stays at its default when no face rect is given; here it is set
                            // only alongside the rect, from the detected face.
                            result.sex = if (faceInfo?.sex == FaceDetectorUtil.FaceInfo.MALE) "male" else "female"
                        }
                    }, {
                        result.error = it
                    })
                }
            }
            backgroundLiveData.value = result
            isLoading.value = false
        }
    }

    /**
     * Crops the editor view, then saves two files: a watermarked JPEG, which is also passed to the
     * media scan, and an unwatermarked copy.
     */
    fun saveWithWaterMark(ivFgImg: HairCropImageView, hairPhotoPath: String) {
        isLoading.value = true
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                SaveResult().apply {
                    catchException({
                        val fileNamePath =
                            StoragePaths.saveDir + File.separator + "backgrounderaser_" + System.currentTimeMillis() / 1000 + ".jpg"
                        val cropBitmap = ivFgImg.createBitmap720(null, hairPhotoPath)
                        BitmapUtils.saveBitmap(addWatermark(cropBitmap), fileNamePath)

                        // 不带水印的图片路径
                        val noMarkedFileNamePath =
                            StoragePaths.saveDir + File.separator + "no_water_pic"
                        BitmapUtils.saveBitmap(cropBitmap, noMarkedFileNamePath)

                        // Only the watermarked file is handed to the media scan.
                        MediaUtil.scanFiles(
                            MainApplication.getInstance(),
                            arrayOf(fileNamePath),
                            false
                        )
                        // Data carries the watermarked path and path the unwatermarked one;
                        // observers must read both from the same result.
                        data = fileNamePath
                        path = noMarkedFileNamePath
                    }, {
                        this.error = it
                    })
                }
            }
            saveResultLiveData.value = result
            isLoading.value = false
        }
    }

    /**
     * Asks the repository to unlock the hair; on success the result carries the list position and
     * the same Hair instance.
     */
    fun unlockHair(hair: Hair, position: Int) {
        isLoading.value = true
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                UnlockResult().apply {
                    catchException({
                        val unlockResult = hairRepository.unlock(hair)
                        if (unlockResult) {
                            // Mutates the caller's Hair, so any list holding this object sees it
                            // as unlocked without a reload.
                            hair.isLocked = false
                            data = position
                            unlockedHair = hair
                        } else {
                            // A refused unlock is reported as an error, so observers never see
                            // data for it.
                            error = Throwable("")
                        }
                    }, {
                        this.error = it
                    })
                }
            }
            unlockLiveData.value = result
            isLoading.value = false
        }
    }

    fun trackPageShow() {
        // Runs on GlobalScope, so the work is not cancelled when this ViewModel is cleared.
        GlobalScope.launch {
            val result = withContext(Dispatchers.IO) {
                catchException({
                    val totalHairs = ArrayList<Hair>()
                    val maleHairs = hairRepository.getHairs("male", getContext())
                    val femaleHairs = hairRepository.getHairs("female", getContext())
                    // A null list from either query is skipped and the other is still counted.
                    maleHairs?.let { totalHairs.addAll(it) }
                    femaleHairs?.let { totalHairs.addAll(it) }

                    val notUnlockedArray = JSONArray()
                    val unlockedArray = JSONArray()
                    for (hair in totalHairs) {
                        // Locked styles go to the "unlocked-need" array and unlocked ones to
                        // "unlock", each identified by its asset path.
                        if (hair.isLocked) {
                            notUnlockedArray.put(hair.hairNamePath)
                        } else {
                            unlockedArray.put(hair.hairNamePath)
                        }
                    }
                    val eventParams = EventParams()
                    eventParams.put("unlocked-need", notUnlockedArray.toString())
                        .put("unlock", unlockedArray.toString()).build()
                    // This last expression is the block's value, which becomes result below.
                    eventParams.build()
                })
            }
            // The event is sent only when the block produced a JSONObject, so any other outcome
            // sends nothing.
            if (result is JSONObject) {
                Analytics.trackEvent("event_change_hairstyle_page_show", result)
            }
        }
    }
}
