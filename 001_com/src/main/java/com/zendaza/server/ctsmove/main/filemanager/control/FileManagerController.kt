/*
 * A process-wide holder of the current file list as LiveData, created lazily under a lock the
 * first time instance is read.
 */
package com.zendaza.server.ctsmove.main.filemanager.control

import androidx.lifecycle.MutableLiveData
import model.FileItem
import kotlin.LazyThreadSafetyMode

class FileManagerController private constructor() {

    val fileList = MutableLiveData<List<FileItem>>()

    companion object {

        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { FileManagerController() }
        val instance by instanceLazy
    }
}
