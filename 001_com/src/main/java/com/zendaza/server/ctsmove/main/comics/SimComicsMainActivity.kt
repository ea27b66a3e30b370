/*
 * Runs a one-photo comic conversion screen. On start it opens the photo picker, and Glide loads
 * the picked path into the display view. The first tap on the action button requests a rewarded ad
 * and, at the same time, converts the shown bitmap with ComicsProcessor's converter on a
 * background coroutine. A successful conversion switches the screen to save mode. In save mode the
 * same button renders two views to files, scans the watermarked one into the media store and
 * passes both paths to the save screen. Back presses go through a confirm dialog that finishes the
 * activity after a delay.
 */
package com.zendaza.server.ctsmove.main.comics

import com.zenralix.uniads.AdCallback
import com.zenralix.uniads.AdContent
import com.zenralix.uniads.AdLoadListener2
import com.zenralix.uniads.AdLoader
import analytics.Analytics
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import cartoon.ComicsProcessor
import com.zendaza.server.ctsmove.R
import com.zendaza.server.ctsmove.common.mvvm.base.SimBaseActivity
import com.zendaza.server.ctsmove.common.utils.ActivityNavigator
import com.zendaza.server.ctsmove.common.utils.BitmapUtils
import com.zendaza.server.ctsmove.common.utils.MainHandler
import com.zendaza.server.ctsmove.common.utils.MediaUtil
import com.zendaza.server.ctsmove.common.utils.StoragePaths
import com.zendaza.server.ctsmove.main.GlobalApplication
import com.zendaza.server.ctsmove.main.ads.PageAds
import com.zendaza.server.ctsmove.main.databinding.SimLayoutComicsMainBinding
import com.zendaza.server.ctsmove.main.hair.ui.LoadingOverlay
import com.zendaza.server.ctsmove.main.photos.ui.SimPhotoWallActivity
import com.zendaza.server.ctsmove.main.save.SimPhotoSaveActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.zenralix.matrix.ContextUtils
import com.zenralix.uniads.Ad
import com.zenralix.uniads.AdResult
import com.zenralix.uniads.AdSdk
import com.zenralix.uniads.ClassRegistry
import com.simplemobiletools.commons.extensions.beGone
import com.simplemobiletools.commons.extensions.beVisible
import dialog.ConfirmDialog
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SimComicsMainActivity : SimBaseActivity<SimLayoutComicsMainBinding, ComicsMainViewModel>() {

    /**
     * Cached leave dialog. The dismiss listener sets it back to null, so the next back press
     * builds a new one.
     */
    private var mLeaveDialog: ConfirmDialog? = null
    /**
     * Chooses what the action button does. It becomes true only in switchSavePhotoMode, and
     * nothing in this class sets it back to false.
     */
    private var mIsSavePhotoMode = false
    /**
     * Written by saveToLocal and read by jumpResultAct, so it stays empty until a save has run.
     */
    private var mSavePhotoPath: String = ""
    private var mNoWaterPath: String = ""

    /**
     * Set when PageAds.runIfKsVideo matches the shown ad. onResume reads it and calls
     * adPlaySuccess once.
     */
    var isKsAd = false

    /**
     * loading 辅助
     */
    val loadingHelper = LoadingOverlay()

    companion object{
        // Matched in onActivityResult to recognise the picker's answer.
        private const val REQUEST_CODE_PICK = 1068
        private const val TAG  = "ComicsMainActivity"



        @JvmStatic
        fun start(ctx: Context) {
            val intent = Intent(ctx, SimComicsMainActivity::class.java)
            // CLEAR_TOP means an existing instance in the task is brought forward and the
            // activities above it are closed, so no second copy is stacked.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            ctx.startActivity(intent)
        }

        @JvmStatic
        fun launch(context: Context){
            start(context)
        }

    }



    override fun initContentView(savedInstanceState: Bundle?): Int = R.layout.sim_layout_comics_main

    override fun initVariableId(): Int {
        return 0
    }

    override fun initData() {
        super.initData()
        // The picker opens as soon as data is initialised, so every visit starts with choosing a
        // photo.
        gotoAlbum()
    }

    override fun initViewObservable() {
        super.initViewObservable()
        Analytics.onEvent("event_comic_face_page_show")
        binding.ivBack.setOnClickListener { onBackPressed() }
        binding.llActionBut.setOnClickListener {
            // The same button converts first and saves afterwards, depending on mIsSavePhotoMode.
            if (mIsSavePhotoMode) {
                saveToLocal()
            } else {
                // Loading the ad is asynchronous, so conversion starts at once and does not wait
                // for the ad or its reward.
                playVideoAd()
                doComicsPhotoModeAction()
            }
        }

    }

    @SuppressLint("LogNotTimber")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        Log.d(TAG, "onActivityResult() called with: requestCode = $requestCode, resultCode = $resultCode, data = $data")
        when (requestCode) {
            REQUEST_CODE_PICK -> {
                if (data == null) {
                    // 相册未选取图片的时候会是空
                    finish()
                    return
                }
                val selectedImagePath = data.getStringExtra("path")
                // 有时候资源选择页面回调时没有传回新选择结果
                if (TextUtils.isEmpty(selectedImagePath)) {
                    // Shows the leave dialog instead of closing, because onBackPressed is
                    // overridden.
                    onBackPressed()
                    return
                }
                // The listener sets the bitmap itself and returns true, which tells Glide the
                // resource is handled and its own target update is skipped. Returning false on
                // failure lets Glide handle the target as usual.
                Glide.with(this)
                    .asBitmap()
                    .load(selectedImagePath)
                    .addListener(object :RequestListener<Bitmap>{
                        override fun onResourceReady(
                            resource: Bitmap,
                            model: Any,
                            target: Target<Bitmap>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            if (null != resource) {
                                binding.ivDisplayView.setImageBitmap(resource)
                            }
                            return true
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Bitmap>,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }

                    }).into(binding.ivDisplayView)


            }

        }

    }

    /**
     * 广告播放回调
     */
    @SuppressLint("LogNotTimber")
    fun adPlaySuccess() {
        Log.d(TAG, "adPlaySuccess() called")
    }

    @SuppressLint("LogNotTimber")
    private fun doComicsPhotoModeAction() {
        // The overlay is shown before the coroutine starts. Every branch below hides it again.
        loadingHelper.show(this)
        GlobalScope.launch {
            val drawable: Drawable? = binding.ivDisplayView.drawable
            // Only a BitmapDrawable is converted. Any other drawable, or none, just hides the
            // loading overlay and leaves the screen in convert mode.
            if (drawable is BitmapDrawable) {
                try {
                    val source = drawable.bitmap
                    val comicsFactory = ComicsProcessor.getInstance().getConverter()
                    val newBitmap: Bitmap? = comicsFactory?.convert(source)

                    // The view update, hiding the overlay and the mode switch all run together on
                    // the main thread after conversion.
                    withContext(Dispatchers.Main){
                        binding.ivDisplayView.setImageBitmap(newBitmap)
                        loadingHelper.hide()
                        switchSavePhotoMode()
                    }
                } catch (e: Exception) {
                    Log.w(TAG, "doComicsPhotoModeAction: ", e)
                    runOnUiThread { loadingHelper.hide() }
                }
            } else {
                runOnUiThread { loadingHelper.hide() }
            }
        }
    }

    private fun gotoAlbum() {
        val intent = Intent(this, SimPhotoWallActivity::class.java)
        intent.putExtra("pickerBackground", true)
        startActivityForResult(intent, REQUEST_CODE_PICK)
    }

    override fun onBackPressed() {
        showLeaveDialog()
    }

    private fun showLeaveDialog() {

        // An existing dialog is reused instead of being built again while it is still referenced.
        if (mLeaveDialog == null) {
            mLeaveDialog = ConfirmDialog(this)
            mLeaveDialog?.apply {
                setTitle(getString(R.string.sim_alert))
                setContent(getString(R.string.sim_are_you_sure_to_leave))
                setOnConfirmClick {
                    // The dialog is dismissed first, and finish runs 500 ms later through the main
                    // handler.
                    mLeaveDialog!!.dismiss()
                    jumpToHomeDelay(500)
                    Analytics.onEvent("event_redeem_dialog_confirm_click")
                }
                setOnCancelClick {
                    mLeaveDialog!!.dismiss()
                }
                // Confirm, cancel and any other dismissal all run this listener, so the field
                // never points to a closed dialog.
                setOnDismissListener {
                    mLeaveDialog = null
                }
            }
        }
        // widthScale returns the dialog for chaining, which is why show is reached through a safe
        // call.
        mLeaveDialog?.widthScale(0.8F)?.show()

        Analytics.onEvent("event_redeem_dialog_show")
    }

    private fun jumpToHomeDelay(delay: Long) {
        MainHandler.getInstance().postDelayed(
            {
                finish()
            },
            delay
        )
    }

    internal fun switchSavePhotoMode() {
        // From here on the action button saves instead of converting.
        mIsSavePhotoMode = true
        binding.ivAdVideo.beGone()
        binding.ivWatermark.beVisible()

        binding.tvActionBut.setText(resources.getString(R.string.sim_save_photo))
    }

    private fun playVideoAd(){
        // When the placement is disabled, the reward path is treated as already done.
        if (PageAds.isEnabled("comic_face_reward")) {
            // A one-element array lets the reward lambda record the result, which onAdDismiss
            // reads later.
            val rewardedRef = booleanArrayOf(false)
            val loader: AdLoader<AdContent>? = AdSdk.getInstance().createLoader("comic_face_reward")
            if (loader != null) {
                // Only loaders that are not application-scoped are given this activity.
                if (!loader.isApplicationScope) {
                    loader.setActivity(this)
                }
                loader.putExtra(ClassRegistry.REWARD,
                    ClassRegistry.RewardEvents { rewarded, _, _, _, _ ->
                        if (rewarded) {
                            rewardedRef[0] = true
                        }
                    })
                // Preferred width is the screen width minus 32 dp. For example, 1080 px at density
                // 3 gives 1080 − 96 = 984. The height is passed as −1.
                loader.setPreferredSize(
                    ContextUtils.getScreenWidth(this) -
                            ContextUtils.dpToPx(this, 32), -1
                )
                loader.setListener(object : AdLoadListener2<AdContent> {
                    override fun onLoadSuccess(ads: AdResult<AdContent>) {
                        val ad = ads.get()

                        // If the result holds no ad, it counts as success right away.
                        if (ad != null) {
                            ad.registerCallback(object : AdCallback {
                                override fun onAdDismiss(ads: Ad) {
                                    if (rewardedRef[0]) {
                                        adPlaySuccess()
                                    }
                                    ads.recycle()
                                }

                                override fun onAdShow(ads: Ad) {

                                }

                                override fun onAdInteraction(ads: Ad) {

                                }
                            })

                            // The ad is shown only while the activity is alive. Any throwable from
                            // showing it is swallowed, so the screen keeps working.
                            if (ContextUtils.isActivityAlive(this@SimComicsMainActivity)) {
                                try {
                                    ad.show(this@SimComicsMainActivity)
                                    PageAds.runIfKsVideo(ad) {
                                        isKsAd = true
                                    }
                                } catch (_: Throwable) {
                                }
                            }
                        } else {

                            adPlaySuccess()
                        }
                    }

                    // A failed load does nothing, so adPlaySuccess is not called.
                    override fun onLoadFailure() {

                    }
                })
                loader.load()
            }
        } else {
            adPlaySuccess()
        }
    }
    private fun saveToLocal(){
        loadingHelper.show(this)
        GlobalScope.launch {
            // The name uses whole seconds. For example, 1700000000123 ms gives
            // manga_face_1700000000.jpg, so two saves within the same second share one path.
            mSavePhotoPath =
                StoragePaths.saveDir + File.separator + "manga_face_" + System.currentTimeMillis() / 1000 + ".jpg"
            // A fixed name with no extension, so each save replaces the previous unwatermarked
            // image.
            mNoWaterPath = StoragePaths.saveDir + File.separator + "no_water_pic";
            // Views are rendered on the main thread, and the files are written on the coroutine's
            // own dispatcher.
            var bitmap = withContext(Dispatchers.Main) { BitmapUtils.getViewBitmap(binding.flDisplayView) }
            BitmapUtils.saveBitmap(bitmap, mSavePhotoPath)

            var bitmapNoWater = withContext(Dispatchers.Main) { BitmapUtils.getViewBitmap(binding.ivDisplayView) }
            BitmapUtils.saveBitmap(bitmapNoWater, mNoWaterPath)


            // Only the watermarked file is scanned into the media store.
            MediaUtil.scanFiles(
                GlobalApplication.getInstance(), arrayOf(mSavePhotoPath),
                false
            )
            // The result screen opens only after both files are written and the scan call has
            // returned.
            withContext(Dispatchers.Main) {
                loadingHelper.hide()
                jumpResultAct()
            }
        }

    }
    internal fun jumpResultAct() {
        // These keys carry the two saved paths to SimPhotoSaveActivity. This screen then finishes,
        // so back does not return to it.
        val bundle = Bundle()
        bundle.putSerializable("HAIR_PHOTO_PATH", mSavePhotoPath)
        bundle.putSerializable("HAIR_PHOTO_PATH_WITHOUT_WATERMARK", mNoWaterPath)
        ActivityNavigator.startActivity(SimPhotoSaveActivity::class.java,applicationContext, bundle)
        finish()
    }


    override fun onDestroy() {
        super.onDestroy()
        mLeaveDialog = null
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before the callback, so each flagged ad triggers adPlaySuccess only
        // once.
        if (isKsAd) {
            isKsAd = false
            adPlaySuccess()
        }

    }

    override fun onStop() {
        super.onStop()
        // Fires on every stop, including when the picker, an ad or the save screen covers this
        // one.
        Analytics.onEvent("event_comic_face_page_close")
    }
}
