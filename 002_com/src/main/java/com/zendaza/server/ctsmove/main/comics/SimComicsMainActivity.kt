/*
 * Lets the user pick a photo, turn it into a comic image and save it, with a rewarded video ad
 * attached to the first press. Once the page loads, openPhotoWall asks for a picture under request
 * code 1068, and onActivityResult loads the returned path into ivPhoto. The first press of
 * btnAction starts the ad request and runs the comic effect in a coroutine; a successful effect
 * calls showUnlockedState, which sets unlocked. The next press runs saveToLocal, which writes two
 * bitmaps, opens the save screen and finishes. Back presses only open a confirm dialog, whose
 * confirm button finishes the activity after 500 ms.
 */
package com.zendaza.server.ctsmove.main.comics

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View

import analytics.Analytics

import app.core.MainApplication

import com.zendaza.server.ctsmove.R
import com.zendaza.server.ctsmove.common.mvvm.base.BaseActivity
import com.zendaza.server.ctsmove.main.ads.AdsHelper
import com.zendaza.server.ctsmove.main.hair.ui.LoadingHelper
import com.zendaza.server.ctsmove.main.photos.ui.SimPhotoWallActivity
import com.zendaza.server.ctsmove.main.save.SimPhotoSaveActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.zenralix.matrix.SystemInfo
import com.zenralix.uniads.UniAds
import com.zenralix.uniads.UniAdsExtensions

import databinding.MComicsMainActivityBinding

import dialog.ConfirmDialog

import effect.FaceEffects

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import app.permissions.ActivityNavigator
import app.permissions.BitmapUtils
import utils.HandlerUtils
import app.permissions.MediaScanner
import app.permissions.PathConfig

import v7.AdCallback
import v7.AdInterstitial
import v7.AdLoadCallback

open class SimComicsMainActivity : BaseActivity<MComicsMainActivityBinding, ComicsMainViewModel>() {
    companion object {
        @JvmStatic
        fun startActivity(ctx: Context) {
            val intent = Intent(ctx, SimComicsMainActivity::class.java)
            // With CLEAR_TOP, if an instance is already in the task, the activities above it are
            // removed instead of stacking a second copy on top.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            ctx.startActivity(intent)
        }
    }

    /**
     * Built lazily in showRedeemDialog and cleared by its dismiss listener, so the next back press
     * after a dismissal builds a fresh dialog.
     */
    private var redeemDialog: ConfirmDialog? = null

    /**
     * Both paths stay empty until saveToLocal sets them; openSaveScreen then passes them on.
     */
    private var photoPath = ""
    private var photoPathWithoutWatermark = ""

    /**
     * One loading indicator is shared by the effect and save coroutines; each path shows it first
     * and dismisses it on the main thread.
     */
    private val processor = LoadingHelper()

    /**
     * Set only by showUnlockedState, and it picks the branch btnAction takes; it is never set back
     * to false.
     */
    private var unlocked = false
    /**
     * Set inside the invokeIfKsVideo callback and consumed once in onResume.
     */
    private var rewardPending = false

    override fun getMenuResId(): Int {
        return 0
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.m_comics_main_activity
    }

    override fun bindListeners() {
        super.bindListeners()
        Analytics.onEvent("event_comic_face_page_show")
        binding.ivBack.setOnClickListener { onBackPressed() }
        // On the first press the effect starts at once and does not wait for the ad to load, close
        // or reward.
        binding.btnAction.setOnClickListener {
            if (unlocked) {
                saveToLocal()
            } else {
                // 第一次点击先展示视频广告
                playVideoAd()
                doComicsPhotoModeAction()
            }
        }
    }

    private fun finishDelayed(delay: Long) {
        HandlerUtils.getMainHandler().postDelayed({ finish() }, delay)
    }

    /**
     * super is never called, so back never leaves directly; leaving goes through the dialog's
     * confirm button.
     */
    override fun onBackPressed() {
        showRedeemDialog()
    }

    private fun showRedeemDialog() {
        // An existing dialog is reused, but the show event below is logged on every call.
        if (redeemDialog == null) {
            redeemDialog = ConfirmDialog(this).apply {
                setTitle(getString(R.string.m_redeem_dialog_title))
                setContent(getString(R.string.m_redeem_dialog_message))
                setConfirmListener {
                    // Dismissing fires the dismiss listener, which nulls redeemDialog before the
                    // delayed finish runs.
                    redeemDialog!!.dismiss()
                    finishDelayed(500)
                    Analytics.onEvent("event_redeem_dialog_confirm_click")
                }
                setCancelListener {
                    redeemDialog!!.dismiss()
                }
                setOnDismissListener {
                    // clean references
                    redeemDialog = null
                }
            }
        }
        redeemDialog?.setWidthRatio(0.8f)?.show()
        Analytics.onEvent("event_redeem_dialog_show")
    }

    @SuppressLint("LogNotTimber")
    private fun doComicsPhotoModeAction() {
        processor.show(this)
        // A non-bitmap drawable skips all processing. An exception is logged, the loading
        // indicator is dismissed and unlocked stays false, so the next press tries processing again.
        GlobalScope.launch {
            val srcDrawable = binding.ivPhoto.drawable
            if (srcDrawable is BitmapDrawable) {
                try {
                    // If getComicEffect() returns null, processBitmap is null, the view is cleared
                    // and the page still becomes unlocked.
                    val processBitmap = FaceEffects.getInstance().getComicEffect()?.process(srcDrawable.bitmap)
                    // View and loading-indicator changes are switched onto the main thread.
                    withContext(Dispatchers.Main) {
                        binding.ivPhoto.setImageBitmap(processBitmap)
                        processor.dismiss()
                        showUnlockedState()
                    }
                } catch (e: Exception) {
                    Log.w("ComicsMainActivity", "doComicsPhotoModeAction: ", e)
                    withContext(Dispatchers.Main) { processor.dismiss() }
                }
            } else {
                withContext(Dispatchers.Main) { processor.dismiss() }
            }
        }
    }

    override fun onPageLoaded() {
        super.onPageLoaded()
        openPhotoWall()
    }

    /**
     * The extra pickerBackground=true is sent to the picker, and the result comes back to
     * onActivityResult under code 1068.
     */
    private fun openPhotoWall() {
        val intent = Intent(this, SimPhotoWallActivity::class.java)
        intent.putExtra("pickerBackground", true)
        startActivityForResult(intent, 1068, null)
    }

    private fun openSaveScreen() {
        val extraBundle = Bundle()
        extraBundle.putSerializable("HAIR_PHOTO_PATH", photoPath)
        extraBundle.putSerializable("HAIR_PHOTO_PATH_WITHOUT_WATERMARK", photoPathWithoutWatermark)
        ActivityNavigator.start(
            SimPhotoSaveActivity::class.java,
            applicationContext,
            extraBundle
        )
        // Finishing here means going back from the save screen does not return to this page.
        finish()
    }

    private fun playVideoAd() {
        if (AdsHelper.isAdEnabled("comic_face_reward")) {
            // A one-element array gives the reward callback and the close callback one shared,
            // changeable flag; it only ever goes from false to true.
            val rewarded = BooleanArray(1)
            val request = com.zenralix.uniads.c.b().d("comic_face_reward")
            if (request != null) {
                // The activity is attached only when the request has none yet.
                if (!request.hasActivity()) {
                    request.attachActivity(this)
                }

                request.putExtension(UniAdsExtensions.c, UniAdsExtensions.d { isRewarded: Boolean, _: Int, _: String?, _: Int, _: String? ->
                    if (isRewarded) {
                        rewarded[0] = true
                    }
                })
                request.setAdSize(SystemInfo.m(this) - SystemInfo.a(this, 32), -1)

                request.setLoadListener(object : AdLoadCallback<AdInterstitial> {
                    override fun onLoadSuccess(adResolver: com.zenralix.uniads.a<AdInterstitial>) {
                        val ads: AdInterstitial? = adResolver.get()
                        ads?.apply {
                            //激励视频关闭监听
                            m(object : AdCallback {
                                override fun onAdClicked(ads: UniAds) {}

                                // onAdPlaySuccess runs only when the reward callback fired
                                // earlier; the ad is recycled either way.
                                override fun onAdClosed(ads: UniAds) {
                                    if (rewarded[0]) {
                                        //观看完整激励视频
                                        onAdPlaySuccess()
                                    }
                                    ads.recycle()
                                }

                                override fun onAdLoaded(ads: UniAds) {}
                            })

                            // The loaded ad is shown only when this check passes; otherwise it is
                            // neither shown nor recycled.
                            if (SystemInfo.r(this@SimComicsMainActivity)) {
                                try {
                                    show(this@SimComicsMainActivity)

                                    // The block can set rewardPending, so onResume then calls
                                    // onAdPlaySuccess when the user comes back.
                                    AdsHelper.instance.invokeIfKsVideo(this) {
                                        rewardPending = true
                                    }
                                } catch (ignored: Throwable) {
                                }
                            }
                        } ?: run {
                            // A load success that yields no ad object counts as a played ad.
                            onAdPlaySuccess()
                        }
                    }

                    // A failed load does nothing, so onAdPlaySuccess is not called on that path.
                    override fun onLoadFailure() {
                    }
                })

                // Loading starts only after the activity, extension, size and listener are set on
                // the request.
                request.load()
            }
        } else {
            onAdPlaySuccess()
        }
    }

    private fun saveToLocal() {
        processor.show(this)
        GlobalScope.launch {
            // The name uses whole seconds: currentTimeMillis 12,345,678 gives
            // manga_face_12345.jpg.
            photoPath =
                PathConfig.SAVE_DIR + "${File.separator}manga_face_" + (System.currentTimeMillis() / 1000) + ".jpg"
            // This name is fixed and has no extension, so each save overwrites the same file.
            photoPathWithoutWatermark =
                PathConfig.SAVE_DIR + "${File.separator}" + "no_water_pic"

            // Views are drawn to bitmaps on the main thread, while saveBitmap runs on the
            // coroutine's thread.
            val displayBitmap: Bitmap = withContext(Dispatchers.Main) { BitmapUtils.getViewBitmap(binding.flDisplayView) }
            BitmapUtils.saveBitmap(
                displayBitmap,
                photoPath
            )

            // The first file captures the whole flDisplayView container; this one captures ivPhoto
            // alone.
            BitmapUtils.saveBitmap(
                withContext(Dispatchers.Main) { BitmapUtils.getViewBitmap(binding.ivPhoto) },
                photoPathWithoutWatermark
            )

            // Only the first file is passed to the media scanner.
            MediaScanner.scanFiles(MainApplication.getContext(), arrayOf<String>(photoPath), false)

            withContext(Dispatchers.Main) {
                processor.dismiss()
                openSaveScreen()
            }
        }
    }

    private fun showUnlockedState() {
        unlocked = true

        // Hides the ad icon, shows the watermark and changes the button label, so the next press
        // saves.
        binding.ivAdVideo.visibility = View.GONE
        binding.ivWatermark.visibility = View.VISIBLE
        binding.tvAction.text = resources.getString(R.string.m_comic_main_save_photo)
    }

    @SuppressLint("LogNotTimber")
    private fun onAdPlaySuccess() {
        Log.d("ComicsMainActivity", "adPlaySuccess() called")
    }

    @SuppressLint("LogNotTimber")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d(
            "ComicsMainActivity",
            "onActivityResult() called with: requestCode = $requestCode, resultCode = $resultCode, data = $data"
        )
        if (requestCode == 1068) {
            // No result data finishes at once, while an empty path opens the redeem dialog
            // instead.
            if (data == null) {
                finish()
            } else {
                var path = data.getStringExtra("path")
                if (TextUtils.isEmpty(path)) {
                    onBackPressed()
                } else {
                    Glide.with(this).asBitmap().load(path)
                        .r0(object : RequestListener<Bitmap> {
                            override fun onResourceReady(
                                resource: Bitmap?,
                                model: Any?,
                                target: Target<Bitmap>?,
                                dataSource: DataSource?,
                                isFirstResource: Boolean
                            ): Boolean {
                                // Under Glide's RequestListener contract, returning true keeps the
                                // target from being notified, so the bitmap is set here; a null
                                // resource leaves the view as it was.
                                resource?.also {
                                    binding.ivPhoto.setImageBitmap(resource)
                                }

                                return true
                            }

                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Bitmap>?,
                                isFirstResource: Boolean
                            ): Boolean {
                                // Returning false lets Glide's normal failure handling reach the
                                // ivPhoto target.
                                return false
                            }

                        }).into(binding.ivPhoto)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        redeemDialog = null
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before the call, so each pending reward is handled once.
        if (rewardPending) {
            rewardPending = false
            onAdPlaySuccess()
        }
    }

    override fun onStop() {
        super.onStop()
        // This event is logged every time the activity stops, including when the photo wall or
        // save screen covers it.
        Analytics.onEvent("event_comic_face_page_close")
    }
}
