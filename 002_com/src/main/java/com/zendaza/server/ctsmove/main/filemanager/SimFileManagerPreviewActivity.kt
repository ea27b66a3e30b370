/*
 * A full-screen pager previews a list of files of one media type and lets the user toggle
 * selection page by page and delete the selected files. Launcher.start passes the type, position,
 * source and id as extras. initViews reads them, builds the FileAdapter and observes the preview
 * list from FileManagerDataProvider, and each update flows through onData into the adapter and the
 * page labels. Selection lives in each FileItem's isSelected flag, and updateSelectionState
 * recounts it into fileCount, which the delete dialog text uses. Confirming deletion removes the
 * files, notifies folder and file changes, reloads the matching FileDataProvider list and
 * finishes.
 */
package com.zendaza.server.ctsmove.main.filemanager

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import analytics.Analytics
import analytics.EventParams
import com.zendaza.server.ctsmove.R
import com.zendaza.server.ctsmove.common.mvvm.base.BaseActivity
import com.zendaza.server.ctsmove.main.filemanager.control.FileDataProvider
import com.zendaza.server.ctsmove.main.filemanager.control.FileManagerDataProvider
import com.zendaza.server.ctsmove.main.filemanager.extensions.notifyFileDeleted
import com.zendaza.server.ctsmove.main.filemanager.extensions.notifyFolderChanged
import com.zendaza.server.ctsmove.main.filemanager.utils.ClickUtils
import com.zenralix.matrix.SystemInfo
import com.simplemobiletools.commons.extensions.d0
import com.simplemobiletools.commons.extensions.k
import com.simplemobiletools.commons.helpers.c
import databinding.ActivityPreviewBinding
import logging.Logger
import model.FileItem
import java.io.File

class SimFileManagerPreviewActivity : BaseActivity<ActivityPreviewBinding, AdapterViewModel>() {

    lateinit var source : String

    lateinit var type : String

    private var analyticsType = ""

    private var fileId : Int ?= null

    private lateinit var adapter: FileAdapter

    private var progressController: ProgressController? = null

    /**
     * Number of selected items as of the last updateSelectionState call. The delete dialog message
     * shows this value.
     */
    private var fileCount = 0

    /**
     * Pager index that the select button acts on. It is set by onPageSelected and by onData.
     */
    private var currentPosition = 0

    override fun initVariableId(): Int {
        return 0
    }

    override fun initContentView(bundle: Bundle?): Int {
        return R.layout.activity_preview
    }

    override fun initData() {
        super.initData()
        initViews()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initViews() {
        //适配刘海屏
        val rl_back = binding.rlBack
        val layoutParams = rl_back.layoutParams as FrameLayout.LayoutParams
        layoutParams.topMargin = SystemInfo.n(this)
        binding.rlBack.layoutParams = layoutParams

        // Both extras are required: a missing "source" or "media_type" throws here through !!.
        source = intent!!.getStringExtra("source")!!
        type = intent!!.getStringExtra("media_type")!!
        val position = intent.getIntExtra("position", -1)
        fileId =  intent.getIntExtra("id", -1)

        adapter = FileAdapter(type)

        binding.viewPager.adapter = adapter

        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(p0: Int) {
                updatePageInfo(p0)
                currentPosition = p0
            }
        })

        // Maps the internal media type to the value sent as the analytics "type" parameter.
        // Unknown types send an empty string.
        analyticsType = when (type) {
            "media_type_doc"-> {
                "document"
            }
            "media_type_bigfile"-> {
                "big_file"
            }
            "media_type_audio"-> {
                "audio"
            }
            "media_type_image"-> {
                "picture"
            }
            "media_type_video"-> {
                "video"
            }
            else -> {
                ""
            }
        }

        Analytics.logEvent(
            "event_file_preview_click",
            EventParams().put("source", source).put("type", analyticsType).build()
        )

        // Every preview-list emission re-runs onData with the original launch position, so a
        // refresh jumps back to that page.
        FileManagerDataProvider.getInstance().getPreviewList().observe(this) { onData(position, it) }

        binding.ivBack.setOnClickListener {
            finish()
        }

        binding.btnSelect.setOnClickListener{
            try {
                // Any failure, such as no item at currentPosition, is caught and printed below,
                // and the selection stays unchanged.
                val item = adapter.getFileItem(currentPosition)!!
                val origin = item.isSelected
                // The selected event is logged only when selection is turned on, not when it is
                // turned off.
                if (!origin) {
                    Analytics.logEvent(
                        "event_file_selected_click",
                        EventParams().put("type", analyticsType).build()
                    )
                }
                item.isSelected = !origin
                binding.setIsSelected(!origin)
                updateSelectionState()
            }catch (e: java.lang.Exception){
                e.printStackTrace()
            }
        }

        binding.tvDelete.setOnClickListener {
            // ClickUtils drops rapid repeat taps before anything is counted.
            if (!ClickUtils.getInstance()!!.isFastClick(it)) {
                val fileItemArrayList = adapter.getFileItems()!!
                var selectedCount = 0
                for (item in fileItemArrayList) {
                    if (item.isSelected) {
                        ++selectedCount
                    }
                }
                // With nothing selected the tap has no effect: no analytics are logged and no
                // dialog is shown.
                if (selectedCount == 0){
                    return@setOnClickListener
                }

                val eparams = EventParams().put("type", analyticsType)
                Analytics.logEvent("event_file_delete_click", eparams.build())
                Analytics.logEvent("event_file_delete_dialog_show", eparams.build())
                // The count is formatted into the message and its first occurrence is colored. For
                // example, with fileCount 3, start is the index of the first "3" and the span
                // covers that one character.
                val fileCountStr = fileCount.toString()
                val deleteMessage = getString(2114781336, fileCountStr)
                val start = deleteMessage.indexOf(fileCountStr)
                val tmp = SpannableString(deleteMessage)
                val span = ForegroundColorSpan(Color.parseColor("#FFFF006F"))
                tmp.setSpan(span,start,start+fileCountStr.length,Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                DeleteConfirmDialog.show(
                    this, tmp,
                    getString(R.string.pop_confirm_delete_confirm),
                    {
                        Logger.debug("delete files")
                        Analytics.logEvent("event_file_delete_dialog_confirm", eparams.build())
                        try {
                            // Exceptions from the deletion are printed and swallowed, so the
                            // activity stays open if one is thrown before finish is reached.
                            deleteSelectedFiles()
                        }catch (e: Exception){
                            e.printStackTrace()
                        }
                    },
                    {
                        Analytics.logEvent("event_file_delete_dialog_cancel", eparams.build())
                    }
                )
            }
        }
    }

    /**
     * A null or empty list closes the preview. Otherwise the adapter gets the new items and the
     * pager jumps to position, falling back to page 0 when position is past the end.
     */
    private fun onData(position: Int, items: List<FileItem>?) {
        Log.i(TAG, "preview:$items")
        if (items.isNullOrEmpty()) {
            finish()
            return
        }
        adapter.setFileItems(items)
        if (position < items.size) {
            binding.viewPager.setCurrentItem(position, false)
            currentPosition = position
        } else {
            binding.viewPager.setCurrentItem(0, false)
        }
        updatePageInfo(currentPosition)
    }

    /**
     * Reloads only the FileDataProvider list for the given media type. Unknown types reload
     * nothing.
     */
    private fun refreshDataProvider(type: String) {
        when (type) {
            "media_type_doc" -> {

                FileDataProvider.getInstance().reloadDocuments()
            }
            "media_type_bigfile" ->{

                FileDataProvider.getInstance().reloadBigFiles()
            }
            "media_type_audio" -> {

                FileDataProvider.getInstance().reloadAudios()
            }
            "media_type_image" -> {

                FileDataProvider.getInstance().reloadImages()
            }
            "media_type_video" -> {

                FileDataProvider.getInstance().reloadVideos()
            }
            else -> {}
        }
    }

    private fun updatePageInfo(position: Int) {
        // Shows a one-based index: position 2 of 10 items reads "3/10". It also syncs the select
        // toggle with that item's flag.
        binding.tvPageIndex.setText("${position + 1}/${adapter.getCount()}")
        binding.setIsSelected(adapter.getFileItems()!![position].isSelected)
        updateSelectionState()
    }

    /**
     * Recounts the selection across all items on every call instead of tracking increments. As a
     * result, selectCount and fileCount always end up equal, and fileSize is the sum of the
     * selected file sizes.
     */
    private fun updateSelectionState() {
        val items = adapter.getFileItems()!!
        var fileSize = 0L
        var selectCount = 0
        fileCount = 0
        for (item in items) {
            if (item.isSelected) {
                selectCount ++
                fileSize += item.file.size
                fileCount ++
            }
        }

        binding.tvSelectedCount.text = getString(R.string.selected_count,selectCount)
        binding.tvReleaseSize.text = getString(R.string.release_size,k.c(fileSize))

        // The icon reflects whether anything at all is selected, not the state of the current
        // page.
        if (selectCount > 0){
            binding.ivSelectState.setImageResource(R.drawable.select_file)
        } else {
            binding.ivSelectState.setImageResource(R.drawable.unselect_file)
        }
    }

    /**
     * Deletes each selected file directly in this method, then passes a block to c.a that sends
     * the change notifications and finishes through runOnUiThread.
     */
    private fun deleteSelectedFiles() {
        showProgress(false)
        var fileSize = 0L
        val deleteList = ArrayList<FileItem>()
        val paths = ArrayList<String>()
        val items = adapter.getFileItems()!!
        for (item in items) {
            paths.add(item.file.path)
            if (item.isSelected) {
                val file = File(item.file.path)
                // A file that exists but cannot be deleted is skipped and not counted. A file that
                // is already missing counts as deleted, and its size is still added.
                if (file.exists() && !file.delete()) {
                    continue
                }
                fileSize += item.file.size
                deleteList.add(item)

            }
        }

        c.a {
            for (ite in deleteList) {
                val parentPath = ite.file.getParentPath()
                applicationContext?.let { context -> notifyFolderChanged(context,parentPath) }
                applicationContext?.let {
                        context ->
                    notifyFileDeleted(context, ite.file.path)
                }
                // Items in deleteList were all selected when they were added, so this blanks the
                // path of each deleted item that is still marked selected.
                if (ite.isSelected) {
                    ite.file.path = ""
                }
            }
            // The UI steps run through runOnUiThread: reload the list for this type, show the
            // freed size, dismiss the progress and close the preview.
            runOnUiThread {
                refreshDataProvider(type)
                this.d0(k.c(fileSize) + " \u7a7a\u95f4\u5df2\u7ecf\u91ca\u653e")
                dismissProgress()
                finish()
            }
        }
    }

    private fun showProgress(show: Boolean) {
        // No controller is created or shown when SystemInfo.r(this) is false.
        if (!SystemInfo.r(this)){
            return
        }

        // Created lazily on the first call and reused for later calls.
        if (progressController == null) {
            progressController = ProgressController(this)
        }

        progressController!!.show(show)
    }

    private fun dismissProgress() {
        progressController?.dismiss()
    }

    companion object Launcher {

        private val TAG = SimFileManagerPreviewActivity::class.java.simpleName

        fun start(activity: Activity, type: String, position: Int, source: String, id : Int) {
            val intent = Intent(activity, SimFileManagerPreviewActivity::class.java)
            intent.putExtra("media_type", type)
            intent.putExtra("id", id)
            intent.putExtra("position", position)
            intent.putExtra("source", source)
            // The extra keys here must match those read in initViews. Results come back under
            // request code 0.
            activity.startActivityForResult(intent, 0)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }
}
