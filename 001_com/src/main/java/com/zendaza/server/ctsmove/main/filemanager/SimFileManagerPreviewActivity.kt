/*
 * Shows the shared file list from FileManagerController as a swipeable pager, lets the user select
 * or unselect the file on the current page, and deletes every selected file after a confirmation
 * dialog. initView reads the launch extras, binds FilePagerAdapter to the ViewPager and observes
 * fileList. Each emission refills the adapter and jumps to the requested page, and a null or empty
 * list closes the screen. Selection is stored on the FileItem objects themselves, so updateSize
 * recounts them after each toggle or page change. After a delete, updateData calls the
 * FileDataProvider load method for the current category and the activity finishes.
 */
package com.zendaza.server.ctsmove.main.filemanager

import analytics.Analytics
import analytics.AnalyticsParams
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.zendaza.server.ctsmove.R
import com.zendaza.server.ctsmove.common.mvvm.base.SimBaseActivity
import com.zendaza.server.ctsmove.main.databinding.SimMainActivityFmPreviewBinding
import com.zendaza.server.ctsmove.main.filemanager.extensions.deleteFromMediaStore
import com.zendaza.server.ctsmove.main.filemanager.extensions.rescanFolder
import com.zendaza.server.ctsmove.main.filemanager.utils.ClickGuard
import com.zendaza.server.ctsmove.main.filemanager.control.FileDataProvider
import com.zendaza.server.ctsmove.main.filemanager.control.FileManagerController
import com.zenralix.matrix.ContextUtils
import com.simplemobiletools.commons.extensions.formatSize
import com.simplemobiletools.commons.extensions.toast
import dialog.BaseDialog
import logging.Logger
import model.FileItem
import com.simplemobiletools.commons.helpers.ensureBackgroundThread
import java.io.File

class SimFileManagerPreviewActivity : SimBaseActivity<SimMainActivityFmPreviewBinding, AdapterViewModel>() {

    /**
     * Analytics source label, read from the "source" extra in initView.
     */
    lateinit var source: String
    /**
     * Media category from the "media_type" extra. It picks the adapter mode, the analytics label
     * and the reload method in updateData.
     */
    lateinit var type: String
    private var id: Int? = null
    /**
     * Index of the page on screen. The page listener sets it, and so does the list observer when
     * the requested position fits the list.
     */
    var selectIndex = 0

    var videoPagerAdapter: FilePagerAdapter? = null

    /**
     * Number of selected items, recomputed by updateSize and shown in the delete dialog title.
     */
    private var mSelectFileCount: Int = 0

    /** 视图UI */
    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.sim_main_activity_fm_preview
    }

    /** 初始化ViewModel的id */
    override fun initVariableId(): Int {
        return 0
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Holds the StopConfirmDialog built by showDeterrentDialog.
     */
    private var deterrentDialog: BaseDialog? = null

    override fun onResume() {
        super.onResume()

    }

    companion object {
        private val TAG = SimFileManagerPreviewActivity::class.simpleName

        @JvmStatic
        fun launch(ctx: Activity, type: String, requestCode: Int, source: String, id: Int) {

            val intent = Intent(ctx, SimFileManagerPreviewActivity::class.java)
            intent.putExtra("media_type", type)
            intent.putExtra("id", id)
            intent.putExtra("position", requestCode)
            intent.putExtra("source", source)
            ctx.startActivityForResult(intent, 0)

        }

    }

    override fun initViewObservable() {
        super.initViewObservable()
        //注册监听
        initView()
    }

    /**
     * Analytics label mapped from type. Any unknown type gives an empty string.
     */
    var t_media_type = ""

    /**
     * 初始化 控件
     */
    fun initView() {
        // Pushes the content below the status bar. The cast requires clRootView's parent to be a
        // FrameLayout.
        val params = binding.clRootView.layoutParams as FrameLayout.LayoutParams
        params.topMargin = ContextUtils.getStatusBarHeight(this)
        binding.clRootView.layoutParams = params

        // The !! makes the activity throw if either extra is missing. launch always puts both.
        source = intent!!.getStringExtra("source")!!
        type = intent!!.getStringExtra("media_type")!!
        val position = intent.getIntExtra("position", -1)
        id = intent.getIntExtra("id", -1)

        videoPagerAdapter = FilePagerAdapter(type)

        binding.viewPager.adapter = videoPagerAdapter
        // Keeps the title, the selection checkbox, the totals and selectIndex in step with the
        // page the user swipes to.
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectPositionItem(position)
                selectIndex = position
            }
        })

        t_media_type = when (type) {
            "media_type_image" -> "picture"
            "media_type_video" -> "video"
            "media_type_audio" -> "audio"
            "media_type_doc" -> "document"
            "media_type_bigfile" -> "big_file"
            else -> {
                ""
            }
        }

        //  埋点 页面打开
        Analytics.trackEventWithParams(
                "event_file_preview_click",
                AnalyticsParams()
                        .put("source", source)
                        .put("type", t_media_type)
                        .build()
        )

        FileManagerController.instance.fileList.observe(this) { list ->
            Log.i(TAG, "preview:$list")
            if (null == list || list.isEmpty()) {
                finish()
                return@observe
            }
            videoPagerAdapter!!.setVideoList(list)
            // Example: with 5 files and position 2, the pager opens the third page. A position of
            // 7 falls back to the first page.
            if (position < list.size) {
                binding.viewPager.setCurrentItem(position, false)
                selectIndex = position
            } else {
                binding.viewPager.setCurrentItem(0, false)
            }
            // Refreshes the title, the selection state and the totals directly for the newly
            // loaded list.
            selectPositionItem(selectIndex)
        }

        binding.ivBack.setOnClickListener { finish() }

        // Toggles the selection of the item on the current page. The select event is only sent
        // when an item becomes selected. Any exception, such as a missing item, is printed and the
        // tap is ignored.
        binding.llSelectAll.setOnClickListener {
            try {
                val videoItem = videoPagerAdapter!!.getCurrentVideo(selectIndex)
                val select = videoItem!!.isSelected()
                if (!select) {
                    Analytics.trackEventWithParams(
                            "event_file_selected_click",
                            AnalyticsParams()
                                    .put("type", t_media_type)
                                    .build()
                    )
                }
                videoItem.setSelected(!select)
                binding.select = !select
                updateSize()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }


        // ClickGuard drops fast repeated taps on the delete button.
        binding.llDelete.setOnClickListener { vvv ->
            if (ClickGuard.getInstance()!!.isFastClick(vvv)) return@setOnClickListener

            // takeIf returns null when nothing is selected, so the analytics and the dialog are
            // skipped entirely.
            videoPagerAdapter!!.getVideoItems()!!.any { it.isSelected() }.takeIf { it }?.apply {
                // 如果有选中的
                val analytics_params = AnalyticsParams().put("type", t_media_type)
                Analytics.trackEventWithParams("event_file_delete_click", analytics_params.build())
                Analytics.trackEventWithParams("event_file_delete_dialog_show", analytics_params.build())

                val deleteCount = mSelectFileCount.toString()
                val titleContent = getString(R.string.sim_delete_confirm_title, deleteCount)
                // Finds the count inside the formatted title so that only those digits are
                // coloured. Example: count "3" in a title holding "3" colours that one character.
                // indexOf matches the first occurrence.
                val startIndex = titleContent.indexOf(deleteCount)
                val spannableString = SpannableString(titleContent).apply {
                    setSpan(
                            ForegroundColorSpan(Color.parseColor("#FFFF006F")),
                            startIndex, startIndex + deleteCount.length,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }

                // The first lambda runs on confirm and starts deleteFiles. The second, on cancel,
                // only records analytics.
                DeleteConfirmDialog.show(this@SimFileManagerPreviewActivity,
                        spannableString,
                        getString(R.string.sim_delete_content),
                        { _ ->
                            Logger.debug("delete files")
                            Analytics.trackEventWithParams("event_file_delete_dialog_confirm", analytics_params.build())
                            try {
                                deleteFiles()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }, { _ ->
                    Analytics.trackEventWithParams("event_file_delete_dialog_cancel", analytics_params.build())
                })
            }
        }
    }

    /**
     * Loading dialog, created lazily by showProgressInner and dismissed by hideProgress.
     */
    private var mDialog: LoadingDialog? = null

    /**
     * Deletes the files on the calling thread, then cleans up MediaStore in the background, then
     * returns to the UI thread to reload, report and finish.
     */
    private fun deleteFiles() {
        showProgressInner(false)

        var totalSize = 0L
        val deleteData = mutableListOf<FileItem>()
        val updateData = mutableListOf<String>()
        videoPagerAdapter!!.getVideoItems()!!.forEach { v ->
            updateData.add(v.getFileInfo().path)
            if (v.isSelected()) {
                val file = File(v.getFileInfo().path)
                // A selected file that exists but fails to delete is skipped. It is neither
                // counted nor passed on for MediaStore cleanup.
                if (file.exists() && !file.delete()) return@forEach
                // totalSize counts every selected item whose file was deleted or was already
                // missing, so the toast reports that sum.
                totalSize += v.getFileInfo().size
                deleteData.add(v)
            }
        }

        // Rescans each deleted file's parent folder and removes its MediaStore entry off the main
        // thread. The item's path is then blanked.
        ensureBackgroundThread {
            deleteData.forEach { v ->
                val parentPath = v.getFileInfo().parentPath
                applicationContext?.rescanFolder(parentPath)
                applicationContext?.deleteFromMediaStore(v.getFileInfo().path)
                if (v.isSelected()) {
                    v.getFileInfo().path = ""
                }
            }
            // Reloads the category's data so the observed list updates, shows the freed size,
            // closes the loading dialog and leaves the screen.
            runOnUiThread {
                this@SimFileManagerPreviewActivity.updateData(type)

                toast(totalSize.formatSize() + " 空间已经释放")

                hideProgress()

                finish()
            }
        }
    }

    fun hideProgress() {
        mDialog?.dismiss()
    }

    private fun showProgressInner(isClean: Boolean) {
        // The dialog is not shown when ContextUtils.isActivityAlive returns false for this activity. It is created once
        // and reused.
        if (!ContextUtils.isActivityAlive(this)) return
        if (mDialog == null) {
            mDialog = LoadingDialog(this)
        }

        mDialog?.show(isClean)
    }

    /**
     * Title is 1-based. Example: index 0 of 4 items shows "1/4". The position must be a valid
     * index into the adapter's items.
     */
    private fun selectPositionItem(position: Int) {
        binding.tvTitle.text = "${position + 1}/${videoPagerAdapter!!.count}"

        val videos = videoPagerAdapter!!.getVideoItems()!!
        val select: Boolean = videos[position].isSelected()
        binding.select = select
        updateSize()
    }

    /**
     * A null or unrecognised type triggers no reload.
     */
    fun updateData(type: String?) {
        when (type) {
            "media_type_image" -> FileDataProvider.getInstance().loadImages()
            "media_type_video" -> FileDataProvider.getInstance().loadVideos()
            "media_type_audio" -> FileDataProvider.getInstance().loadAudio()
            "media_type_bigfile" -> FileDataProvider.getInstance().loadBigFiles()
            "media_type_doc" -> FileDataProvider.getInstance().loadDocuments()
        }
    }

    /**
     * Recounts the selected items in one pass over all items. After the loop checkedCount and
     * mSelectFileCount are always equal.
     */
    private fun updateSize() {
        var checkedCount = 0
        var checkedSize: Long = 0
        mSelectFileCount = 0
        videoPagerAdapter!!.getVideoItems()!!.forEach { v ->
            if (v.isSelected()) {
                checkedCount++
                checkedSize += v.getFileInfo().size
                mSelectFileCount++
            }
        }

        binding.selectTitle.text = getString(
                R.string.sim_file_count,
                checkedCount
        )

        binding.tvHadChoose.text = getString(
                R.string.sim_file_had_choose,
                checkedSize.formatSize()
        )

        // The bin icon switches to its "on" image whenever at least one item is selected.
        if (checkedCount > 0) {
            binding.ivWechatclean.setImageResource(R.mipmap.sim_ic_wechatclean_rubbish_on)
        } else {
            binding.ivWechatclean.setImageResource(R.mipmap.sim_ic_wechatclean_rubbish)
        }
    }

    /**
     * Stop records analytics, dismisses the dialog and finishes the activity. Continue records
     * analytics and only dismisses.
     */
    fun showDeterrentDialog() {
        deterrentDialog = StopConfirmDialog(this)
        (deterrentDialog as StopConfirmDialog).apply {
            setOnStopClickListener(fun(_: View) {
                Analytics.trackEvent("event_clean_cancel_dialog_confirm_click")
                dismissDialog()
                finish()
            })
            setOnContinueClickListener(fun(_: View) {
                Analytics.trackEvent("event_clean_cancel_dialog_cancel_click")
                dismissDialog()
            })

            // Listeners are attached either way; showing and the show event depend on ContextUtils.isActivityAlive.
            if (ContextUtils.isActivityAlive(this@SimFileManagerPreviewActivity)) {
                showDialog()
                Analytics.trackEvent("event_clean_cancel_dialog_show")
            }
        }
    }

}
