/*
 * Drives a hairstyle editor screen and reports each outcome through LiveData fields that the UI
 * observes. Five public calls share one pattern: addHair, getHairList, loadHairBackground,
 * saveWithWaterMark and unlockHair. Each sets loadingEvent to true on the main thread and does its
 * work on Dispatchers.IO inside safeRun. It then assigns its result object to its own LiveData and
 * sets loadingEvent back to false. Failures are stored in the result's error field instead of
 * reaching the observer as exceptions. trackPageShow is the exception: it runs in GlobalScope,
 * updates no LiveData, and only logs an analytics event.
 */
package com.zendaza.server.ctsmove.main.hair.ui

import analytics.Analytics
import analytics.AnalyticsParams
import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.util.IOUtils
import com.zendaza.server.ctsmove.R
import com.zendaza.server.ctsmove.common.ktextend.safeRun
import com.zendaza.server.ctsmove.common.mvvm.base.BaseModel
import com.zendaza.server.ctsmove.common.mvvm.base.BaseViewModel
import com.zendaza.server.ctsmove.common.utils.BitmapUtils
import com.zendaza.server.ctsmove.common.utils.LocaleUtils
import com.zendaza.server.ctsmove.common.utils.MediaUtil
import com.zendaza.server.ctsmove.common.utils.StoragePaths
import com.zendaza.server.ctsmove.main.GlobalApplication
import com.zendaza.server.ctsmove.main.hair.widget.HairCropImageView
import com.zenralix.matrix.d_2
import face.BitmapLoader
import face.FaceInfoHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.HairItem
import model.LoadResult
import org.json.JSONArray
import org.json.JSONObject
import repository.HairRepository
import watermark.WatermarkUtils
import java.io.File
import java.io.InputStream

class HairViewModel(
        app: Application
) : BaseViewModel<BaseModel>(app) {

    /**
     * SEX_MALE and SEX_FEMALE are passed to hairRepo.loadHairs in trackPageShow. SEX_FEMALE is
     * also the value HairBackgroundResult.sex holds.
     */
    companion object {
        const val SEX_MALE = "male"
        const val SEX_FEMALE = "female"
    }

    val mHairList: MutableLiveData<LoadResult<List<HairItem>>> = MutableLiveData()

    /**
     * Goes false only after the matching result LiveData has been assigned, so an observer sees
     * the result before the loading flag clears.
     */
    val loadingEvent: MutableLiveData<Boolean> = MutableLiveData()

    val hairImageSaveEvent: MutableLiveData<HairImageSaveResult> = MutableLiveData()

    val addHairEvent: MutableLiveData<AddHairResult> = MutableLiveData()

    val unlockHairEvent: MutableLiveData<UnlockHairResult> = MutableLiveData()

    val hairBgEvent: MutableLiveData<HairBackgroundResult> = MutableLiveData()

    /**
     * Shared by getHairList, trackPageShow and unlockHair.
     */
    private val hairRepo = HairRepository(app)

    /**
     * Returns null for a null source. Otherwise it turns the watermark drawable into a bitmap and
     * lets WatermarkUtils combine the two. It is called only from saveWithWaterMark, on the IO
     * thread.
     */
    private fun addWatermark(srcBitmap: Bitmap?) : Bitmap? {

        if(srcBitmap == null) {
            return null
        }

        LocaleUtils.ensureLocale()
        val waterMark = ContextCompat.getDrawable(getApplication<Application>(), R.mipmap.sim_ic_watermark)
        val waterMarkBm = BitmapUtils.toBitmap(waterMark)
        val targetBm = WatermarkUtils.addWatermark(srcBitmap, waterMarkBm, context)
        return targetBm
    }

    /**
     * Decodes the asset at hair.hairNamePath into AddHairResult.data. result.hair is set before
     * decoding, so the observer gets the item back even when decoding fails.
     */
    fun addHair(hair: HairItem, position: Int) {
        loadingEvent.value = true

        viewModelScope.launch {
            addHairEvent.value = withContext(Dispatchers.IO) {
                val result = AddHairResult()
                result.hair = hair

                // Declared outside the try so the finally block can close the stream whether
                // decoding succeeded or threw.
                var ins: InputStream? = null
                safeRun {
                    try {
                        ins = context.assets.open(hair.hairNamePath)
                        // BitmapFactory.decodeStream returns null for data it cannot decode
                        // instead of throwing. In that case data can be null while error is also
                        // null.
                        val b: Bitmap? = BitmapFactory.decodeStream(ins)
                        result.data = b
                    } catch (e :Throwable) {
                        e.printStackTrace()
                        result.error = e
                    } finally {
                        IOUtils.close(ins)
                    }
                }

                result
            }

            loadingEvent.value = false
        }
    }

    /**
     * Fills a LoadResult with either the repository list for the given sex or the error that
     * loadHairs threw.
     */
    fun getHairList(sex: String) {
        loadingEvent.value = true
        viewModelScope.launch {
            mHairList.value = withContext(Dispatchers.IO) {
                val holder = LoadResult<List<HairItem>>()

                safeRun(
                    block = {
                        holder.data = hairRepo.loadHairs(sex, context)
                    },

                    onError = {
                        holder.error = it
                    }
                )

                holder
            }

            loadingEvent.value = false
        }
    }

    /**
     * Loads the photo scaled against the values from d_2.n and d_2.m. When faceInfo has a rect, it
     * also stores that rect as fractions of the loaded photo's size.
     */
    fun loadHairBackground(hairPhotoPath: String, faceInfo: FaceInfoHolder.FaceInfo?) {
        loadingEvent.value = true
        viewModelScope.launch {
            hairBgEvent.value = withContext(Dispatchers.IO) {
                val hairBackgroundResult = HairBackgroundResult()

                safeRun(
                    block = {
                        val width = d_2.n(context)
                        val height = d_2.m(context)
                        val photo: Bitmap = BitmapLoader.loadScaled(hairPhotoPath, width, height)
                        hairBackgroundResult.data = photo

                        val mfaceRect = faceInfo?.rect
                        if(mfaceRect != null) {
                            // right and bottom hold the face's width and height fractions, not
                            // edge positions. Example: rect (100, 50, 300, 350) on a 1000×800
                            // photo gives left 0.1, top 0.0625, right 0.2, bottom 0.375.
                            RectF().let { rectF ->
                                rectF.left = Math.abs(mfaceRect.left) * 1f / photo.width
                                rectF.top = Math.abs(mfaceRect.top) * 1f / photo.height
                                rectF.right = Math.abs(mfaceRect.right - mfaceRect.left) * 1f / photo.width
                                rectF.bottom = Math.abs(mfaceRect.bottom - mfaceRect.top) * 1f / photo.height
                                hairBackgroundResult.faceRect = rectF
                            }
                            // This matches the field's default, so sex is SEX_FEMALE whether or
                            // not a face rect was found.
                            hairBackgroundResult.sex = SEX_FEMALE
                        }
                    },

                    onError = {
                        hairBackgroundResult.error = it
                    }
                )
                hairBackgroundResult
            }

            loadingEvent.value = false
        }
    }

    /**
     * Renders the view through createBitmap720 and saves two files: a watermarked JPG and an
     * unwatermarked copy. The watermarked name ends in the current time in seconds, so a value of
     * 1234 gives backgrounderaser_1234.jpg. The unwatermarked copy always goes to the fixed path
     * no_water_pic. Only the watermarked file is passed to MediaUtil.scanFiles. Both paths are
     * returned in the result.
     */
    fun saveWithWaterMark(ivFgImg: HairCropImageView, hairPhotoPath: String) {
        loadingEvent.value = true

        viewModelScope.launch {
            hairImageSaveEvent.value = withContext(Dispatchers.IO) {
                val result = HairImageSaveResult()

                safeRun(
                    block = {
                        val filePreName = StoragePaths.outputDir + File.separator + "backgrounderaser_"
                        val time = System.currentTimeMillis() / 1000
                        val fileName = filePreName + time + ".jpg"
                        val bitmap = ivFgImg.createBitmap720(null, hairPhotoPath)

                        val newWaterBitmap = addWatermark(bitmap)
                        BitmapUtils.saveBitmap(newWaterBitmap, fileName)

                        val fileNameNoWater = StoragePaths.outputDir + File.separator + "no_water_pic"
                        BitmapUtils.saveBitmap(bitmap, fileNameNoWater)

                        //important,update media library
                        MediaUtil.scanFiles(GlobalApplication.getInstance(), arrayOf(fileName), false)
                        result.data = fileName
                        result.noWaterPath = fileNameNoWater
                    },

                    onError = {
                        result.error = it
                    }
                )
                result
            }
            loadingEvent.value = false
        }
    }

    /**
     * Merges the male and female lists and sorts their hairNamePath values into locked and
     * unlocked JSON arrays. It sends them as one analytics event. Because it runs in GlobalScope,
     * it is not cancelled when the ViewModel is cleared.
     */
    fun trackPageShow() {
        GlobalScope.launch {
            val d = withContext(Dispatchers.IO) {
                safeRun {
                    val remoteHairs = ArrayList<HairItem>()

                    // A null list for either sex adds nothing, so the event can still be built
                    // from the other list alone.
                    hairRepo.loadHairs(SEX_MALE, context)?.let {
                        remoteHairs.addAll(it)
                    }

                    hairRepo.loadHairs(SEX_FEMALE, context)?.let {
                        remoteHairs.addAll(it)
                    }

                    val lockedArr = JSONArray()
                    val unlockedArr = JSONArray()
                    for(hair in remoteHairs) {
                        if(hair.isLocked) {
                            lockedArr.put(hair.hairNamePath)
                        } else {
                            unlockedArr.put(hair.hairNamePath)
                        }
                    }


                    val event = AnalyticsParams()
                    event.put("unlocked-need", lockedArr.toString())
                            .put("unlock", unlockedArr.toString())
                            .build()

                    // This build result is the value of the safeRun block, and it becomes d below.
                    event.build()
                }
            }

            // The event is logged only when d is a JSONObject. Any other value, including the
            // outcome of a failed block, sends nothing.
            if(d is JSONObject) {
                Analytics.logEvent("event_change_hairstyle_page_show", d)
            }
        }
    }

    /**
     * @param hair 当前解锁的哪一个发型
     * @param position item在recyclerview中的position
     */
    fun unlockHair(hair: HairItem, position: Int) {
        loadingEvent.value = true

        viewModelScope.launch {
            unlockHairEvent.value = withContext(Dispatchers.IO) {
                val result = UnlockHairResult()

                safeRun(
                        block = {
                            val flag = hairRepo.unlock(hair)

                            if(flag) {
                                // This changes the caller's HairItem in place, so every list that
                                // holds the same instance now sees it as unlocked.
                                hair.isLocked = false
                                // Returns the position given by the caller so the observer knows
                                // which item changed.
                                result.data = position
                                result.hair = hair
                            } else {
                                // A false result from hairRepo.unlock is reported as an error, so
                                // the observer handles a refused unlock the same way as a thrown
                                // one.
                                result.error = Throwable("")
                            }

                        },

                        onError = {
                            result.error = it
                        }
                )

                result
            }

            loadingEvent.value = false
        }
    }

    //---------------------------------------分割线----------------------------------------------------

    class HairBackgroundResult : LoadResult<Bitmap>() {
        /**
         * Null when no face rect was supplied. Otherwise it holds the fractions computed in
         * loadHairBackground.
         */
        var faceRect: RectF? = null
        var sex: String = SEX_FEMALE
    }

    class HairImageSaveResult : LoadResult<String>() {
        /**
         * Path of the unwatermarked copy. data holds the watermarked path.
         */
        var noWaterPath: String? = null
    }

    class AddHairResult : LoadResult<Bitmap>() {
        var hair: HairItem? = null
    }

    class UnlockHairResult : LoadResult<Int>() {
        /**
         * Set only when the unlock succeeds. On any failure it stays null.
         */
        var hair: HairItem? = null
    }

}
