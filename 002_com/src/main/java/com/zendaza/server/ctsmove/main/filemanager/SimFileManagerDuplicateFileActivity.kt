/*
 * Lists groups of duplicate files in a two-column grid, lets the user select groups, and deletes
 * every checked file except the first of each selected group. Each emission of
 * FileDataProvider.duplicates goes to onDuplicateFilesChanged, which fills the adapter and
 * rebuilds the selection. The selectedGroups and selectedFiles lists are shared state that must
 * match the isSelected and isChecked flags on the model objects, and the click handlers, onResume
 * and deleteFiles all keep them in step. Opening a group's preview records it in pendingGroup, and
 * onResume re-reads that group's file flags when the user comes back. Leaving the screen always
 * goes through a stop dialog and then a standalone ad.
 */
package com.zendaza.server.ctsmove.main.filemanager

import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.zendaza.server.ctsmove.common.utils.ClickUtils
import com.zendaza.server.ctsmove.R
import com.zendaza.server.ctsmove.common.mvvm.base.SimBaseActivity
import com.zendaza.server.ctsmove.main.ads.AdLoadHelper
import com.zendaza.server.ctsmove.main.ads.AdsHelper
import com.zendaza.server.ctsmove.main.filemanager.control.FileDataProvider
import com.zendaza.server.ctsmove.main.filemanager.extensions.scanFile
import com.zendaza.server.ctsmove.main.filemanager.utils.ClickGuard
import com.zendaza.server.ctsmove.main.filemanager.utils.Toaster
import com.drakeet.multitype.MultiTypeAdapter
import com.zenralix.matrix.ContextUtils
import com.simplemobiletools.commons.extensions.formatSize
import com.simplemobiletools.commons.helpers.ensureBackgroundThread
import dialog.BaseDialog
import databinding.ActivityFileManageDuplicateBinding
import model.DuplicateGroup as FileGroup
import model.FileItem
import analytics.Analytics
import analytics.AnalyticsParams as EventParams
import com.zenralix.uniads.AdContent
import com.zenralix.uniads.AdLoadListener2
import binder.FileGroupBinder
import logging.Logger
import java.io.File

open class SimFileManagerDuplicateFileActivity : SimBaseActivity<ActivityFileManageDuplicateBinding, AdapterViewModel>() {
    /**
     * Created in initViewObservable; the other methods dereference it with !!, so they need that
     * setup to have run first.
     */
    var adapter: MultiTypeAdapter? = null// 重复文件适配器

    /**
     * Flipped by the select-all button, and also set by setAllSelected whenever the number of
     * selected groups equals the number of items.
     */
    private var selectMode: Boolean = false//选择模式

    private lateinit var fileDataProvider: FileDataProvider

    /**
     * Its size is the count shown in the delete dialog, and deleteFiles iterates it; selectedFiles
     * is summed for the size label.
     */
    private val selectedGroups = ArrayList<FileGroup>()//多选包含的选项
    private val selectedFiles = ArrayList<FileItem>()//选中文件

    /**
     * The group whose preview was opened. onResume re-syncs it, and a new data list drops it when
     * its key is gone.
     */
    private var pendingGroup: FileGroup? = null

    /**
     * Created lazily on first show and reused after that; onDestroy dismisses it and nulls it.
     */
    var progressDialog: LoadingDialog? = null
    var stopConfirmDialog: BaseDialog? = null

    companion object {}



    override fun initVariableId(): Int = 0

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_file_manage_duplicate
    }

    private fun onEditClick(v: View) {
        showStopDialog()
    }

    private fun hidePrompt(sp: SharedPreferences, v: View) {
        // initViewObservable reads the same key, so once the prompt is closed it stays hidden on
        // later visits.
        sp.edit().putBoolean("is_prompt_dupliate_file", true).apply()
        binding!!.layoutPrompt.visibility = View.GONE
    }

    private fun toggleSelectMode(v: View) {
        if (!selectMode) {
            Analytics.logEventWith(
                "event_file_selected_click",
                EventParams().put("source", "feature").put("type", "duplicate_file").build()
            )
        }
        setSelectMode(!selectMode)
    }

    private fun onDuplicateFilesChanged(duplicateFiles: List<FileGroup>?) {
        Logger.debug("duplicateFileData observe()")
        // When the activity is not alive, this also falls to the else branch and finish() is
        // called.
        if (duplicateFiles != null && duplicateFiles.isNotEmpty() && ContextUtils.isActivityAlive(this)) {
            // 保存当前选中项
            val selectedList = ArrayList<FileGroup>()
            selectedList.addAll(selectedGroups)
            // 选中项文件路径
            val selectedFilePaths = HashSet<String?>()
            selectedFiles.forEach { item ->
                if (item.isChecked) {
                    selectedFilePaths.add(item.fileInfo.path)
                }
            }
            selectedGroups.clear()
            selectedFiles.clear()
            // 新数据中是否仍包含待返回的分组
            var containPending = false
            duplicateFiles!!.forEach { resultItem ->
                // 之前选中的分组保持选中状态
                var isRead = false
                selectedList.forEach { selected ->
                    if (selected.key == resultItem.key) {
                        isRead = true
                    }
                }
                resultItem.isSelected = isRead
                // 把文件路径对应的文件file赋选中值
                if (resultItem.isSelected) {
                    resultItem.files.forEach { file ->
                        if (selectedFilePaths.contains(file.fileInfo.path)) {
                            file.isChecked = true
                            selectedFiles.add(file)
                        }
                    }
                }
                // pendingGroup survives only if its key is still present, so that onResume has no
                // stale group to re-sync.
                if (pendingGroup != null && pendingGroup!!.key == resultItem.key) {
                    containPending = true
                }
            }
            if (!containPending) {
                pendingGroup = null
            }
            // The new list replaces the items entirely, and the header count becomes its number of
            // groups.
            adapter!!.items = duplicateFiles
            binding!!.tvFileCount.text = getString(R.string.file_duplicate_find_count, duplicateFiles.size)
            adapter!!.notifyDataSetChanged()
            updateDeleteView()
        } else {
            // Reached when the list is null or empty and ContextUtils.isActivityAlive returns true.
            finish()
        }

    }

    private fun onDeleteClick(v: View) {
        // Repeated taps in quick succession are dropped before anything is logged or shown.
        if (ClickGuard.getInstance()!!.isFastClick(v)) {
            return
        }
        val events = EventParams().put("type", "duplicate_file")
        Analytics.logEventWith("event_file_delete_click", events.build())
        Analytics.logEventWith("event_file_delete_dialog_show", events.build())
        // The message counts groups, not files. The digits are found inside the formatted text so
        // that only they are coloured; for example, 3 groups colours the single character "3".
        val size = selectedGroups.size.toString()
        val fullStr = getString(R.string.dialog_delete_msg, size)
        val startIndex = fullStr.indexOf(size)
        val spanStr = SpannableString(fullStr)
        spanStr.setSpan(
            ForegroundColorSpan(Color.parseColor("#FFFF006F")),
            startIndex,
            startIndex + size.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        // Confirm leads to deletion; cancel only logs an event.
        DeleteConfirmDialog.show(
            this,
            spanStr,
            getString(R.string.button_delete),
            { v -> onDeleteConfirmed(events, v) },
            { v -> onDeleteCancelled(events, v) }
        )
    }

    // 删除
    private fun onDeleteConfirmed(eventPar: EventParams, view: View?) {
        Analytics.logEventWith("event_file_delete_dialog_confirm", eventPar.build())
        Logger.debug("delete files")
        // Any exception thrown while starting the deletion is printed and ignored, so the screen
        // stays as it is.
        try {
            deleteFiles()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun onDeleteCancelled(eventPar: EventParams, view: View?) {
        Analytics.logEventWith("event_file_delete_dialog_cancel", eventPar.build())
    }

    private fun updateDeleteView() {
        Logger.debug("checkDeleteView")
        // Delete is enabled only while at least one group is selected.
        binding!!.btnDelete.isEnabled = selectedGroups.size != 0
        if (selectedGroups.size == 0) {
            binding!!.tvSelectedSize.text = "0KB"
            binding!!.tvSelectedSize.setTextColor(Color.parseColor("#ffffff"))
        } else {
            // The shown size is the sum of the selectedFiles sizes. For example, two checked files
            // of 1 MB each show as 2 MB. A selected group with no checked files adds nothing.
            var selectedSize = 0L
            selectedFiles.forEach { item ->
                selectedSize += item.fileInfo.size
            }
            binding!!.tvSelectedSize.text = selectedSize.formatSize()
            binding!!.tvSelectedSize.setTextColor(Color.parseColor("#FFFFFB00"))
        }
    }

    fun setSelectMode(selectionMode: Boolean) {
        this.selectMode = selectionMode
        binding?.setSelectMode(selectionMode)

        // The cast holds because FileGroup is the only type registered with the adapter.
        val duplicateFiles = adapter!!.items as List<FileGroup>
        duplicateFiles.forEach { group ->
            group.isSelected = selectionMode
        }

        // Select-all adds every group and checks all files except index 0. A group of 3 files gets
        // files 1 and 2 checked, and file 0 is kept.
        if (selectionMode) {
            selectedGroups.clear()
            selectedFiles.clear()
            selectedGroups.addAll(duplicateFiles)
            duplicateFiles.forEach { group ->
                group.files.forEachIndexed { i, item ->
                    item.isChecked = i > 0// 第一条文件不选
                    if (i > 0) {
                        selectedFiles.add(item)
                    }
                }
            }
        } else {
            // The flags are cleared before the lists are emptied, because the lists are the only
            // record of which objects were checked.
            selectedFiles.forEach { item -> item.isChecked = false }
            selectedGroups.forEach { group -> group.isSelected = false }
            selectedGroups.clear()
            selectedFiles.clear()

        }

        updateDeleteView()
        adapter!!.notifyDataSetChanged()
    }

    fun deleteFiles() {
        // The dialog is shown on the calling thread and hidden in the runOnUiThread block once the
        // background loop ends.
        showProgressDialog(false)
        ensureBackgroundThread {
            // This total only grows for files that existed and were deleted, so it can be smaller
            // than the selected size.
            var deleteSize = 0L
            // 遍历选中的重复文件组，删除每组中除第一个以外的文件
            try {
                // Works from selectedGroups. Every checked file after the first in a selected
                // group is deleted.
                selectedGroups.forEach { group ->
                    group.files.forEachIndexed { i, item ->// 保留第一个文件
                        if (i > 0 && item.isChecked) {
                            // Counted only when the file was actually deleted.
                            val file = File(item.fileInfo.path)
                            if (file.exists() && file.delete()) {
                                deleteSize += item.fileInfo.size
                            }
                            // 刷新mediaStore
                            applicationContext?.let { scanFile(it, item.fileInfo.path!!) }
                        }
                    }
                }
            } catch (e: Exception) {
                // The catch wraps both loops, so one failure skips the remaining files, but the
                // release and the UI update below still run.
                e.printStackTrace()
            }
            fileDataProvider.release()
            // Only the selection lists are cleared here, and the toast reports the freed bytes,
            // formatted, from deleteSize.
            runOnUiThread {
                hideProgressDialog()
                selectedGroups.clear()
                selectedFiles.clear()
                updateDeleteView()
                Toaster.show(this, "${deleteSize.formatSize()} 空间已经释放")
            }
        }
    }

    private fun hideProgressDialog() {
        progressDialog?.dismiss()
    }

    fun showStopDialog() {
        // A new dialog is built on each call, and the field keeps the latest one so that onDestroy
        // can dismiss it.
        val dialog = StopConfirmDialog(this@SimFileManagerDuplicateFileActivity)
        stopConfirmDialog = dialog
        dialog.setOnStopClickListener { v -> onStopConfirmed(dialog, v) }
        dialog.setOnContinueClickListener { v -> onStopCancelled(dialog, v) }
        // The dialog is shown and logged only when ContextUtils.isActivityAlive returns true. Otherwise back and
        // the back icon do nothing.
        if (ContextUtils.isActivityAlive(this@SimFileManagerDuplicateFileActivity)) {
            dialog.showDialog()
            Analytics.logEvent("event_clean_cancel_dialog_show")
        }
    }

    // 退出页面
    private fun onStopConfirmed(dialog: StopConfirmDialog, view: View) {
        val params = EventParams().put("source", "feature").put("type","duplicate_file")
        Analytics.logEvent("event_clean_cancel_dialog_confirm_click");
        Analytics.logEventWith("event_file_page_close", params.build());
        dialog.dismissDialog()
        // The page closes only after the ad step's callback runs, and only if the activity is
        // still alive.
        finishWithAd()
    }

    fun finishWithAd() {
        // Uses the same placement key that initViewObservable preloads when its direct load
        // succeeds.
        AdsHelper.loadStandaloneAdsFromCache(this, "file_videomanage_standalone") {
            finishIfStorageGranted()
        }
    }

    private fun finishIfStorageGranted() {
        // Finishes only when the activity is alive; a callback that arrives after destruction does
        // nothing.
        if (ContextUtils.isActivityAlive(this)) {
            finish()
        }
    }

    // 取消
    private fun onStopCancelled(dialog: StopConfirmDialog, view: View) {
        Analytics.logEvent("event_clean_cancel_dialog_cancel_click")
        dialog.dismissDialog()
    }

    fun showProgressDialog(isDeleteAll: Boolean) {
        // When the activity is not alive, no dialog is created or shown.
        if (!ContextUtils.isActivityAlive(this)) {
            return
        }
        if (progressDialog == null) {
            progressDialog = LoadingDialog(this)
        }
        progressDialog!!.show(isDeleteAll)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the provider here as well, because leaving during a load still has to release
        // it.
        stopConfirmDialog?.dismiss()
        fileDataProvider.release()
        progressDialog?.dismiss()
        progressDialog = null
    }


    override fun onResume() {
        super.onResume()
        try {
            // The group and its files are removed first, then only the files still checked are
            // added back. The group stays selected exactly when one or more of its files remain
            // checked. For example, if only B of A, B and C is checked, selectedFiles gets B and
            // the group is re-added.
            if (pendingGroup != null) {
                selectedGroups.remove(pendingGroup!!)
                var isRead = false
                Logger.debug("duplicateFileData remove")
                pendingGroup?.files?.forEach { file ->
                    selectedFiles.remove(file)
                    if (file.isChecked) {
                        isRead = true
                        selectedFiles.add(file)
                    }
                }
                pendingGroup?.isSelected = isRead
                if (pendingGroup?.isSelected == true) {
                    selectedGroups.add(pendingGroup!!)
                }
            }
            // Cleared on every resume, so the same group is not re-synced twice.
            pendingGroup = null
            adapter?.notifyDataSetChanged()
            updateDeleteView()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Back never closes the page directly; it opens the stop dialog, the same as the back icon.
     */
    override fun onBackPressed() {
        showStopDialog()
    }

    override fun initViewObservable() {
        ClickUtils.applyClickEffect(binding!!.btnDelete, binding!!.btnAction)

        // 状态栏高度适配
        val params = binding!!.titleBar.layoutParams as FrameLayout.LayoutParams
        // Pushes the title bar below the status bar by setting its top margin to the bar's height.
        params.topMargin = ContextUtils.getStatusBarHeight(this@SimFileManagerDuplicateFileActivity)
        binding!!.titleBar.layoutParams = params
        // header
        binding!!.tvTitle.text = "重复文件"
        binding!!.btnDelete.isEnabled = false
        val sp = PreferenceManager.getDefaultSharedPreferences(this)
        // The prompt shows until its close icon is tapped once, which stores the flag.
        if (!sp.getBoolean("is_prompt_dupliate_file", false)) {
            binding!!.layoutPrompt.visibility = View.VISIBLE
        } else {
            binding!!.layoutPrompt.visibility = View.GONE
        }
        binding!!.ivClosePrompt.setOnClickListener { v -> hidePrompt(sp, v) }
        binding!!.ivBack.setOnClickListener { v -> onEditClick(v) }
        binding!!.btnSelectAll.setOnClickListener { v -> toggleSelectMode(v) }
        // A successful direct load triggers a preload under the same key, which finishWithAd later
        // reads from cache.
        AdLoadHelper.getInstance().loadAdDirect(this, "file_videomanage_standalone", object : AdLoadListener2<AdContent> {
            override fun onLoadSuccess(load: com.zenralix.uniads.AdResult<AdContent>?) {
                if (ContextUtils.isActivityAlive(this@SimFileManagerDuplicateFileActivity)) {
                    AdsHelper.preloadAds(
                        this@SimFileManagerDuplicateFileActivity,
                        "file_videomanage_standalone"
                    )
                }
            }

            override fun onLoadFailure() {
            }

        })



        val itemListener: ItemListener<FileGroup> = object : ItemListener<FileGroup>() {

            // isRead holds the state before the click. Deselecting unchecks and removes all of the
            // group's files. Selecting checks files after index 0 and removes index 0 from
            // selectedFiles without unchecking it. The flag itself flips last, at the end of the
            // method.
            override fun onCheckClick(group: FileGroup?) {
                val isRead = group!!.isSelected
                if (isRead) {
                    selectedGroups.remove(group)
                    group.files.forEach { item -> item.isChecked = false }
                    selectedFiles.removeAll(group.files)
                } else {
                    Analytics.logEventWith(
                        "event_file_selected_click",
                        EventParams().put("source", "feature").put("type", "duplicate_file").build()
                    )
                    selectedGroups.add(group)
                    group.files.forEachIndexed { i, item ->
                        if (i > 0) { // 首个文件不选
                            item.isChecked = true
                            selectedFiles.add(item)
                        } else {
                            selectedFiles.remove(item)
                        }
                    }
                }
                // 所有分组都选中时视为全选
                setAllSelected(adapter!!.items.size == selectedGroups.size)
                updateDeleteView()

                // The binding has to be pushed here, because setAllSelected changes only the
                // field.
                binding!!.setSelectMode(selectMode)
                group.isSelected = !group.isSelected
                adapter!!.notifyDataSetChanged()
            }

            // The preview gets the group's key and its current selected state. onResume then
            // re-syncs this group from its file flags.
            override fun onItemClick(item: FileGroup?, position: Int) {
                pendingGroup = item
                SimFileManagerDuplicatePreActivity.start(
                    this@SimFileManagerDuplicateFileActivity, item!!.key, item.isSelected
                )
            }
        }

        // The adapter must exist before the observer is attached, because onDuplicateFilesChanged
        // uses it with !!.
        adapter = MultiTypeAdapter()
        adapter!!.register(FileGroup::class, FileGroupBinder(itemListener))
        // 两列网格
        val layoutManager = GridLayoutManager(this, 2)
        binding!!.recyclerView.layoutManager = layoutManager
        binding!!.recyclerView.adapter = adapter
        binding!!.setSelectMode(selectMode)
        fileDataProvider = FileDataProvider.getInstance()
        // Observing before loading makes sure every emission from the load reaches
        // onDuplicateFilesChanged while this activity is observing.
        fileDataProvider.duplicates.observe(this) { list -> onDuplicateFilesChanged(list) }
        fileDataProvider.loadDuplicates()


        binding!!.btnDelete.setOnClickListener { v -> onDeleteClick(v) }
        Analytics.logEventWith(
            "event_file_page_show",
            EventParams().put("source", "feature").put("type","duplicate_file").build()
        );
    }

    /**
     * Changes only the field. Group flags, the lists and the binding are left for the caller to
     * update.
     */
    fun setAllSelected(b: Boolean) {
        this@SimFileManagerDuplicateFileActivity.selectMode = b
    }
}
