/*
 * Keeps per-category media lists (audio, video, images, documents, other files, archives, big
 * files and duplicate groups) in LiveData, filled from the media database reached through
 * getMediumDao and refreshed by background scans. On creation, and on each refresh or reload, it
 * compares the latest media-store ids against the ids saved in preferences. When they differ, it
 * rescans the known directories, reconciles the database, then reloads every category and rescans
 * the MediaStore audio, video and image tables. Separately, it walks the internal-storage Android
 * folder, but only when more than two hours have passed since the stored timestamp; it counts
 * outstanding subfolder jobs in an AtomicInteger and reloads once the count is back to zero.
 * Duplicates are found by MD5-hashing candidate files and keeping hashes shared by at least two
 * existing files.
 */
package com.zendaza.server.ctsmove.main.filemanager.control

import android.content.Context
import android.preference.PreferenceManager
import android.provider.MediaStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zendaza.server.ctsmove.main.GlobalApplication
import com.zendaza.server.ctsmove.main.filemanager.extensions.*
import com.zendaza.server.ctsmove.main.filemanager.helpers.FileHelper
import com.zendaza.server.ctsmove.main.filemanager.helpers.FileTypes
import com.zendaza.server.ctsmove.main.filemanager.utils.FileHashUtils
import com.zendaza.server.ctsmove.main.filemanager.utils.MediaTaskExecutor
import com.simplemobiletools.commons.extensions.getInternalStoragePath
import com.simplemobiletools.commons.extensions.getLatestMediaByDateId
import com.simplemobiletools.commons.extensions.getLatestMediaId
import com.simplemobiletools.commons.extensions.hasPermission
import logging.Logger
import models.DirectoryItem
import model.DuplicateGroup
import model.FileItem
import models.MediaItem
import task.BackgroundTask as BackgroundTasks
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import java.io.File
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/**
 * The constructor is private, so the only instance comes from the companion's lazy value. Every
 * list is written with postValue from worker threads, and callers observe it through the read-only
 * getters near the end.
 */
class FileDataProvider private constructor() {
    /**
     * Filled in loadSdCardData and written to preferences at the end of updateDirectories. Once a
     * full pass has saved them, the next comparison finds no change until the media store's latest
     * ids move.
     */
    private var lastMediaId: Long = 0
    private var lastMediaDateId: Long = 0
    /**
     * These are backing lists, each replaced wholesale by a new postValue and never edited in
     * place.
     */
    private val videoData = MutableLiveData<List<MediaItem>>()
    private val imageData = MutableLiveData<List<MediaItem>>()
    private val audioData = MutableLiveData<List<MediaItem>>()
    private val otherFiles = MutableLiveData<List<MediaItem>>()
    private val documentData = MutableLiveData<List<MediaItem>>()
    private val bigFileData = MutableLiveData<List<MediaItem>>()
    private val archiveData = MutableLiveData<List<MediaItem>>()
    private val duplicateData = MutableLiveData<List<DuplicateGroup>>()

    /**
     * A pool of five threads wrapped as a dispatcher. Every GlobalScope.launch in this class runs
     * on it, so the recursive Android-folder jobs and the three MediaStore scans all share these
     * five threads.
     */
    private val scope: CoroutineDispatcher = Executors.newFixedThreadPool(5).asCoroutineDispatcher()
    private var context: Context

    private var startTime = 0L
    /**
     * Read and written only inside synchronized(this), so only one loadMediaFiles pass can be past
     * the guard at a time.
     */
    private var scanning = false
    /**
     * Counts insert jobs handed to MediaTaskExecutor in updateDirectories. updateDirectories polls
     * it down to zero before saving ids and reloading.
     */
    private val pendingTasks = AtomicInteger(0) // 待处理任务计数
    /**
     * Shared by every Android-folder scan. It goes up by one per scan root and per subdirectory
     * job, and down by one as each finishes. Zero means no walk is outstanding, and overlapping
     * scans make the waiter hold until all of them finish.
     */
    private val scanCount = AtomicInteger(0)
    private var fileHelper: FileHelper? = null

    init {
        // GlobalApplication.getInstance() must already return the application when the first
        // getInstance() call here runs, because construction reads it.
        context = GlobalApplication.getInstance()
        Logger.d("init data")
        fileHelper = FileHelper(context.applicationContext)
        // Both permission checks must pass. Otherwise nothing is loaded or scanned at startup, and
        // the lists stay empty until a load method or checkLastMediaChanged runs.
        if (context.hasPermission(1) && context.hasPermission(
                2
            )
        ) {
            loadSdCardData()
            // 每隔两个小时重新扫一次
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            // The default -1 makes a never-scanned device always qualify. For example, with now =
            // 10,000,000 ms and a stored value of 2,000,000, the difference is 8,000,000 ms, which
            // exceeds the 7,200,000 ms limit, so a scan starts.
            val lastScanTime = preferences.getLong("last_scan_android_dir", -1)
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastScanTime > 2 * 60 * 60 * 1000) {
                // The timestamp is stored before the scan starts, so any check inside the next two
                // hours skips, even while this scan is still running or after it fails.
                preferences.edit().putLong("last_scan_android_dir", currentTime).apply()
                BackgroundTasks.execute {
                    try {
                        // scanAndroidPath blocks its thread until scanCount drops to zero. Running
                        // it inside BackgroundTasks keeps that wait off the caller's thread.
                        scanAndroidPath(scanCount)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                Logger.d("not scan android dir")
            }
        }
    }

    private fun loadMediaFiles() {
        // Only the flag test-and-set is locked. A second caller returns at once instead of
        // waiting, and the scan itself runs outside the lock.
        synchronized(this) {
            if (scanning) {
                return
            }
            scanning = true
        }
        try {
            // The directories delivered to the callback are turned into DirectoryItem records by
            // buildDirectories and reconciled by updateDirectories. The finally block clears the
            // flag even if loadDirectories throws.
            loadDirectories(
                context,
                false,
                false
            ) { dirs ->
                updateDirectories(buildDirectories(context, dirs))
            }
        } finally {
            synchronized(this) {
                scanning = false
            }
        }
    }

    /**
     * Reconciles stored directories with the disk. Each known directory is rescanned and its
     * record updated when the result differs, its new media are queued for insert and its vanished
     * rows are deleted. Empty directories other than the default one are removed. Folders the
     * helper found that are not in the list are stored as new. The method then waits for every
     * queued insert, saves the media ids and starts all reloads and scans.
     */
    private fun updateDirectories(dirs: ArrayList<DirectoryItem>) {
        val filteredDirs: ArrayList<DirectoryItem> = ArrayList(dirs)
        val pathToLastModifieds: HashMap<String, Long> = HashMap()
        val configs = getSettings(context)
        val excludeFolders = configs.hiddenFolders
        // filteredCopy, lastModifiedPaths and pathToLastModifieds are shared across every
        // scanFolder call in this pass, in both loops.
        val filteredCopy = ArrayList<String>()
        val lastModifiedPaths: HashMap<String, Long> = HashMap()
        val defaultDir = configs.defaultDirectory
        val deleteDirs = ArrayList<String>()
        val pathAccessFailed = ArrayList<String>()
        val excludeRules = configs.excludeRules
        try {
            for (directory in filteredDirs) {
                val dirFlags = configs.folderFlags(directory.path)
                val pathFlags = configs.pathFlags(directory.path)
                // Each flag is true when any one of its four bits is set. For example, pathFlags
                // 0x84 makes isOnlyJpg true through the 0x80 (and 4) test, even when scanFlags and
                // dirFlags are zero.
                val isOnlyJpg =
                    (configs.scanFlags and 8) != 0 || (dirFlags and 8) != 0 || (pathFlags and 4) != 0 || (pathFlags and 0x80) != 0
                val isOnlyGif =
                    (configs.scanFlags and 2) != 0 || (dirFlags and 2) != 0 || (pathFlags and 2) != 0 || (pathFlags and 0x40) != 0
                val newMedia = fileHelper!!.scanFolder(
                    directory.path, false, false, isOnlyJpg, isOnlyGif,
                    true, filteredCopy, false, lastModifiedPaths, pathToLastModifieds
                )
                // An empty scan reuses the stored record itself. The comparison below then finds
                // nothing to update, and the path is queued for deletion unless it is the default
                // directory.
                val tempDir = if (newMedia.isNotEmpty()) {
                    createDirectory(
                        context,
                        directory.path,
                        newMedia,
                        excludeRules,
                        "",
                        excludeFolders,
                        true,
                        pathAccessFailed
                    )
                } else {
                    if (directory.path != defaultDir) {
                        deleteDirs.add(directory.path)
                    }
                    directory
                }
                // Compares a copy of the stored record with the rescanned one. Only on a
                // difference are the fields copied over, the record saved, and media inserted and
                // pruned. Unchanged directories cost just the scan.
                if (directory.copy() != tempDir) {
                    // 更新directory信息
                    directory.mediaCount = tempDir.mediaCount
                    directory.size = tempDir.size
                    directory.fileCount = tempDir.fileCount
                    directory.folderCount = tempDir.folderCount
                    directory.lastScanTime = tempDir.lastScanTime
                    directory.scanTime = tempDir.scanTime
                    directory.modified = tempDir.modified
                    // The thumbnail is derived from the fresh media list together with the size
                    // and scanTime just copied, so those copies must come first.
                    directory.thumbnail = computeDirectoryValue(
                        context,
                        newMedia,
                        directory.path,
                        directory.size,
                        directory.scanTime
                    )
                    // The directory record is saved before its media insert is queued.
                    saveDirectory(context, directory)
                    if (!directory.isHidden) {
                        // 批量保存媒体文件
                        Logger.d("atomicInteger Increment:%s", pendingTasks.incrementAndGet())
                        val executor: Executor? =
                            MediaTaskExecutor.getInstance()
                                ?.executor
                        executor?.execute(Runnable {
                            try {
                                // Insert errors are swallowed, and the decrement after the try
                                // runs on success or failure, so the wait loop always sees this
                                // job finish.
                                insertMedia(newMedia)
                            } catch (ignored: Exception) {
                            }
                            Logger.d("atomicInteger decrement:%s", pendingTasks.decrementAndGet())
                        })
                    }
                    if (!directory.isHidden) {
                        // 数据库中的目录文件和新获取到的目录文件比较，有出入需要删除
                        loadFolderMedia(
                            context,
                            directory.path,
                            false,
                            false
                        ) { allMedia ->
                            val medias: MutableList<MediaItem> = ArrayList()
                            for (file in allMedia) {
                                if (!newMedia.contains(file)) {
                                    if (file is MediaItem && file.path != null) {
                                        medias.add(file)
                                    }
                                }
                            }
                            getMediumDao(context)
                                .deleteAll(*medias.toTypedArray<MediaItem>())
                        }
                    }
                }
            }
            // Directories that came back empty are deleted from the directory table by path and
            // dropped from filteredDirs, so they are not counted as known in the new-folder loop.
            if (deleteDirs.isNotEmpty()) {
                val dirsToRemove: MutableList<DirectoryItem> = ArrayList()
                for (d in filteredDirs) {
                    if (deleteDirs.contains(d.path)) {
                        dirsToRemove.add(d)
                    }
                }
                for (d in dirsToRemove) {
                    getDirectoryDao(context).deleteByPath(d.path)
                }
                filteredDirs.removeAll(dirsToRemove)
            }
        } catch (e: Exception) {
            // An exception here ends the first loop early, but the new-folder pass, the wait and
            // the reloads below still run.
            e.printStackTrace()
        }

        // 找到剩下的路径，说明是新创建的目录或文件
        val remainingFolders = fileHelper!!.folders
        for (directory in filteredDirs) {
            remainingFolders.remove(directory.path)
        }
        for (folder in remainingFolders) {
            // New folders are scanned with no jpg/gif limits, and createDirectory gets an empty
            // exclude-rule list.
            val newMedia = fileHelper!!.scanFolder(
                folder,
                false,
                false,
                false,
                false,
                true,
                filteredCopy,
                false,
                lastModifiedPaths,
                pathToLastModifieds
            )
            Logger.d("newMedia:$newMedia")
            if (!newMedia.isEmpty()) {
                val dir = createDirectory(
                    context,
                    folder,
                    newMedia,
                    ArrayList(),
                    "",
                    excludeFolders,
                    true,
                    pathAccessFailed
                )
                filteredDirs.add(dir)

                Logger.d(
                    "atomicInteger Increment:%s",
                    pendingTasks.incrementAndGet()
                )
                val executor: Executor =
                    MediaTaskExecutor.getInstance()
                        ?.executor!!
                // The directory row is inserted first. Its media are inserted afterwards, except
                // for the folder named "recycle_bin".
                executor.execute(Runnable {
                    try {
                        getDirectoryDao(context).insert(dir)
                        if (folder != "recycle_bin") {
                            getMediumDao(context).insertAll(newMedia)
                        }
                    } catch (ignored: Exception) {
                    }
                    Logger.d("atomicInteger decrement:%s", pendingTasks.decrementAndGet())
                })
            }
        }

        // Polls every 100 ms until every insert queued by both loops has run. This keeps the saved
        // ids and the reloads below from seeing a half-filled database, and it blocks the thread
        // running loadMediaFiles.
        while (pendingTasks.get() != 0) {
            Thread.sleep(100)
        }
        Logger.d(
            "finish gotDirectories:" + (System.currentTimeMillis() - startTime) / 1000 + "s"
        )
        // 保存最新的lastMediaId和lastMediaDateId
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // Saving the ids only after the inserts finish means a pass cut short before this point is
        // retried on the next loadSdCardData.
        preferences.edit().putLong(
            "last_media_id",
            lastMediaId
        ).putLong("last_media_date_id", lastMediaDateId).apply()
        // 重新加载音乐,音频,image;apk;文档; 大文件; 压缩文件;重复文件数据
        reloadAllData()
        // reloadAllData runs as a BackgroundTasks job while these three scans launch on the
        // dispatcher. They run concurrently, and whichever posts last sets the audio, video and
        // image lists.
        scanVideoFiles()
        scanAudioFiles()
        scanImageFiles()
    }

    /**
     * For each hash group, this drops entries whose file is gone, sorts the rest by modified time
     * ascending and sums their sizes. The oldest entry represents the group, and its MD5 is
     * computed again. The lists in the map are changed in place. Groups left with one file, or
     * whose hash throws, are skipped. For example, three files of 100, 200 and 300 bytes with the
     * first deleted give a group of two files and 500 bytes.
     */
    private fun getDuplicates(
        sameMediaGroups: Map<String, ArrayList<MediaItem>>
    ): List<DuplicateGroup> {
        val result = mutableListOf<DuplicateGroup>()
        val deleteDatas = mutableListOf<MediaItem>()
        sameMediaGroups.forEach { (key, values) ->
            val items = mutableListOf<FileItem>()
            // A single removal list is reused across groups and cleared at the start of each one.
            deleteDatas.clear()
            // 过滤已删除的文件
            values.forEach {
                val file = File(it.path)
                if (!file.exists()) {
                    deleteDatas.add(it)
                }
            }
            values.removeAll(deleteDatas)
            if (values.size > 1) {
                if (values.size > 1) {
                    values.sortWith { data1: MediaItem, data2: MediaItem ->
                        data1.modified.compareTo(
                            data2.modified
                        )
                    }
                }
                var size = 0L
                values.forEach {
                    size += it.size
                }
                // After the ascending sort, index 0 holds the earliest-modified file, so its type,
                // name and path describe the whole group.
                val media = values[0]
                values.forEach {
                    val fileData = FileItem(it)
                    fileData.groupKey = key
                    items.add(fileData)
                }
                try {
                    val md5 = FileHashUtils.md5(File(media.path))
                    result.add(
                        DuplicateGroup(
                            media.type,
                            media.name,
                            size,
                            false,
                            media.path,
                            items,
                            md5
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return result
    }

    /**
     * A single background job that rereads every category from the database and posts it, then
     * rebuilds the duplicate groups.
     */
    private fun reloadAllData() {
        Logger.d(
            "reloadAllData"
        )
        BackgroundTasks.execute {
            val dao = getMediumDao(context)
            // 获取音频数据
            audioData.postValue(dao.queryByType(8))
            videoData.postValue(dao.queryByType(2))
            imageData.postValue(dao.queryByType(1))
            otherFiles.postValue(dao.queryOthers())
            documentData.postValue(dao.queryByType(16))
            archiveData.postValue(dao.queryArchives())
            bigFileData.postValue(dao.queryBigFiles())
            val candidates = dao.queryDuplicateCandidates()
            val md5Map = LinkedHashMap<String, ArrayList<MediaItem>>()
            candidates.forEach { media ->
                val md5 = FileHashUtils.md5(File(media.path)) ?: return@forEach
                val list = md5Map.getOrPut(md5) { ArrayList() }
                list.add(media)
            }
            // Only hashes held by two or more files are passed on. For example, if A and B hash to
            // h1 and C hashes to h2, only the h1 group can become a DuplicateGroup.
            duplicateData.postValue(getDuplicates(md5Map.filter { it.value.size > 1 }))
        }
    }

    /**
     * Counts the root job, launches the walk on the dispatcher, then polls every second until the
     * counter returns to zero, and finally reloads all lists. With a null counter it returns at
     * once and never reloads.
     */
    private fun scanAndroidPath(scanDirInteger: AtomicInteger?) {
        val start = System.currentTimeMillis()
        if (scanDirInteger != null) {
            Logger.d(
                "scanAndroidPath atomicInteger Increment:%s",
                scanDirInteger.incrementAndGet()
            )
        }
        GlobalScope.launch(scope) {
            // The root is the internal storage path with "/Android" appended. A missing or
            // non-directory root still gets its count decremented below.
            val name = context.getInternalStoragePath() + "/Android"
            Logger.d("scanAndroidPath:$name")
            val directory = File(name)
            if (directory.exists() && directory.isDirectory) {
                Logger.d("scanAndroidPath:$name")
                scanDirectory(directory, scanDirInteger)
            }
            // The root's count is released only after scanDirectory returns. By then it has
            // already incremented the counter for every child job it launched, so the counter
            // cannot reach zero early.
            if (scanDirInteger != null) {
                Logger.d(
                    "scanAndroidPath atomicInteger decrement:%s",
                    scanDirInteger.decrementAndGet()
                )
            }
        }
        if (scanDirInteger != null) {
            while (scanDirInteger.get() != 0) {
                Thread.sleep(1000)
            }
            Logger.d("finish scanAndroidPath:" + (System.currentTimeMillis() - start) / 1000 + "s")
            reloadAllData()
        }
    }

    /**
     * Reads every row of the MediaStore audio table and keeps rows with a nonzero size as type-8
     * items. The batch is inserted once, and then the audio list is reposted from the database.
     */
    private fun scanAudioFiles() {
        Logger.d(
            "scanAudioFiles()"
        )
        GlobalScope.launch(scope) {
            val contentResolver = context.contentResolver
            val uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            val cursor = contentResolver.query(uri, null, null, null, null)
            val start = System.currentTimeMillis()
            if (cursor != null) {
                val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)
                val mimeTypeColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.MIME_TYPE)
                val dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)
                val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)
                val dateModifiedColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_MODIFIED)
                val displayNameColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)
                val titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)
                val files: MutableList<MediaItem> = ArrayList()
                while (cursor.moveToNext()) {
                    try {
                        val path = cursor.getString(dataColumn)
                        val mimeType = cursor.getString(mimeTypeColumn)
                        val displayName = cursor.getString(displayNameColumn)
                        val title = cursor.getString(titleColumn)
                        val id = cursor.getInt(idColumn)
                        val size = cursor.getLong(sizeColumn)
                        // MediaStore DATE_MODIFIED is in seconds, so it is scaled to milliseconds.
                        // Values at or below the threshold are replaced by the file's own
                        // lastModified, which java.io.File reports as 0 for a missing file.
                        var date = cursor.getLong(dateModifiedColumn) * 1000
                        if (date <= 315504000000L) {
                            try {
                                val file = File(path)
                                date = file.lastModified()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        // A path with no slash makes lastIndexOf return -1 and substring throw,
                        // and a null path throws too. The catch below skips that row and the loop
                        // goes on.
                        val directory = path.substring(0, path.lastIndexOf("/"))
                        if (size == 0L) {
                            // Zero-size rows are logged and left out of the batch.
                            Logger.d("path:$path size == 0")
                        } else {
                            files.add(
                                MediaItem(
                                    null,
                                    title,
                                    path,
                                    directory,
                                    date,
                                    0,
                                    size,
                                    8,
                                    0,
                                    false,
                                    0L,
                                    ""
                                )
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // The cursor is closed only after the loop. Per-row exceptions are caught inside
                // it, so the loop always reaches this point.
                cursor.close()
                insertMedia(files)
                Logger.d("scanAudioFiles finish:" + (System.currentTimeMillis() - start) / 1000 + "s");
                audioData.postValue(getMediumDao(context).queryByType(8))
            }
        }
    }

    /**
     * Lists one folder. Each plain file becomes a MediaItem typed by extension, ".nomedia" files
     * are skipped, and each subfolder is walked in its own dispatcher job counted on
     * scanDirInteger. An unreadable folder, where listFiles returns null, returns without work,
     * and the caller still decrements its own count.
     */
    private fun scanDirectory(
        directory: File,
        scanDirInteger: AtomicInteger?
    ) {
        val files = directory.listFiles() ?: return
        for (file in files) {
            val medias: MutableList<MediaItem> = ArrayList()
            if (file.isFile) {
                val fileName = file.name
                val parentPath = file.parent
                val filePath = file.absolutePath
                val fileDateModified = file.lastModified()
                val fileSize = file.length()
                val type =
                    if (FileTypes.isImage(filePath)) 1 else if (FileTypes.isVideo(
                            filePath
                        )
                    ) 2 else if (FileTypes.isAudio(filePath)) 8 else if (FileTypes.isDocument(
                            filePath
                        )
                    ) 16 else 32
                if (file.name != ".nomedia") {
                    medias.add(
                        MediaItem(
                            null,
                            fileName,
                            filePath,
                            parentPath,
                            fileDateModified,
                            fileDateModified,
                            fileSize,
                            type,
                            0,
                            false,
                            0L,
                            ""
                        )
                    )
                } else {
                    Logger.d("file name:" + file.name)
                }
            } else if (file.isDirectory) {
                // Incremented before the launch, so the waiter in scanAndroidPath cannot see zero
                // between this line and the child's start.
                if (scanDirInteger != null) {
                    Logger.d(
                        "scanDirectory scanDirInteger Increment:%s",
                        scanDirInteger.incrementAndGet()
                    )
                }
                GlobalScope.launch(scope) {
                    scanDirectory(
                        file,
                        scanDirInteger
                    )
                    if (scanDirInteger != null) {
                        Logger.d(
                            "scanDirectory scanDirInteger decrement:%s",
                            scanDirInteger.decrementAndGet()
                        )
                    }
                }
            }
            // Called once per entry with a one-item or empty list. Because insertMedia is
            // synchronized, concurrent folder jobs take turns on the instance lock for each
            // insert.
            insertMedia(medias)
        }
    }

    /**
     * Same flow as scanAudioFiles for the MediaStore images table. It stores type 1, uses the date
     * for both date fields, and skips zero-size rows with continue.
     */
    private fun scanImageFiles() {
        Logger.d("scanImageFiles()")
        GlobalScope.launch(scope) {
            val contentResolver = context.contentResolver
            val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val cursor = contentResolver.query(uri, null, null, null, null)
            val start = System.currentTimeMillis()
            if (cursor != null) {
                val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                val mimeTypeColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE)
                val dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)
                val dateModifiedColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED)
                val displayNameColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)
                val titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE)
                val files: MutableList<MediaItem> = ArrayList()
                while (cursor.moveToNext()) {
                    try {
                        val path = cursor.getString(dataColumn)
                        val mimeType = cursor.getString(mimeTypeColumn)
                        val displayName = cursor.getString(displayNameColumn)
                        val title = cursor.getString(titleColumn)
                        val id = cursor.getInt(idColumn)
                        val size = cursor.getLong(sizeColumn)
                        var date = cursor.getLong(dateModifiedColumn) * 1000
                        if (date <= 315504000000L) {
                            try {
                                val file = File(path)
                                date = file.lastModified()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        val directory = path.substring(0, path.lastIndexOf("/"))
                        if (size == 0L) {
                            Logger.d("path:$path size == 0")
                            continue
                        }
                        val mediaItem = MediaItem(
                            null,
                            title,
                            path,
                            directory,
                            date,
                            date,
                            size,
                            1,
                            0,
                            false,
                            0L,
                            ""
                        )
                        Logger.d("scanFile $mediaItem $mimeType")
                        files.add(
                            mediaItem
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                cursor.close()
                insertMedia(files)
                Logger.d("scanImageFiles finish:" + (System.currentTimeMillis() - start) / 1000 + "s");
                imageData.postValue(getMediumDao(context).queryByType(1))
            }
        }
    }

    /**
     * Same flow as scanImageFiles for the MediaStore video table, storing type 2 and reposting the
     * video list.
     */
    private fun scanVideoFiles() {
        Logger.d("scanVideoFiles()")
        GlobalScope.launch(scope) {
            val contentResolver = context.contentResolver
            val uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            val cursor = contentResolver.query(uri, null, null, null, null)
            val start = System.currentTimeMillis()
            if (cursor != null) {
                val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
                val mimeTypeColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE)
                val dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
                val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)
                val dateModifiedColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED)
                val displayNameColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)
                val titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)
                val files: MutableList<MediaItem> = ArrayList()
                while (cursor.moveToNext()) {
                    try {
                        val path = cursor.getString(dataColumn)
                        val mimeType = cursor.getString(mimeTypeColumn)
                        val displayName = cursor.getString(displayNameColumn)
                        val title = cursor.getString(titleColumn)
                        val id = cursor.getInt(idColumn)
                        val size = cursor.getLong(sizeColumn)
                        var date = cursor.getLong(dateModifiedColumn) * 1000
                        if (date <= 315504000000L) {
                            try {
                                val file = File(path)
                                date = file.lastModified()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        val directory = path.substring(0, path.lastIndexOf("/"))
                        if (size == 0L) {
                            Logger.d("path:$path size == 0")
                            continue
                        }
                        val mediaItem = MediaItem(
                            null,
                            title,
                            path,
                            directory,
                            date,
                            date,
                            size,
                            2,
                            0,
                            false,
                            0L,
                            ""
                        )
                        Logger.d("scanFile $mediaItem $mimeType")
                        files.add(
                            mediaItem
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                cursor.close()
                insertMedia(files)
                Logger.d("scanVideoFiles finish:" + (System.currentTimeMillis() - start) / 1000 + "s");
                videoData.postValue(getMediumDao(context).queryByType(2))
            }
        }
    }


    /**
     * Refreshes the latest media ids, but only when hasPermission(1) passes; otherwise the
     * previous values, zero at first, are kept. It compares them with the saved ids (default -1),
     * and any difference runs the full reload on this background thread.
     */
    private fun loadSdCardData() {
        BackgroundTasks.execute {
            if (context.hasPermission(1)) {
                lastMediaId = context.getLatestMediaId()
                lastMediaDateId = context.getLatestMediaByDateId()
            }
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            val aLastMediaId = preferences.getLong("last_media_id", -1)
            val aLastMediaDateId = preferences.getLong("last_media_date_id", -1)
            Logger.d("lastMediaId:$aLastMediaId lastMediaDateId:$aLastMediaDateId")
            // Either id differing is enough. For example, saved 120/300 against current 121/300
            // triggers a reload because a newer media id exists.
            if (lastMediaId != aLastMediaId || lastMediaDateId != aLastMediaDateId) {
                Logger.d("loadSDcardData")
                try {
                    reloadMedia()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                Logger.d(
                    "not load sdcard data"
                )
            }
        }
    }

    /**
     * Synchronized on the instance, so batches from the dispatcher, MediaTaskExecutor and
     * BackgroundTasks threads never insert at the same time. On any Throwable it waits 100 ms and
     * tries once more, and a second failure is only printed.
     */
    @Synchronized
    fun insertMedia(media: List<MediaItem>) {
        try {
            getMediumDao(context).insertAll(
                media
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            try {
                Thread.sleep(100)
            } catch (e1: InterruptedException) {
                e1.printStackTrace()
            }
            try {
                getMediumDao(context).insertAll(
                    media
                )
            } catch (e1: Throwable) {
                e1.printStackTrace()
            }
        }
    }

    private fun reloadMedia() {
        startTime = System.currentTimeMillis()
        // loadMediaFiles refuses the call while a previous pass is still running.
        loadMediaFiles()
    }

    /**
     * Read-only views of the backing lists. Observers see a value only after a load, scan or
     * reload has posted one.
     */
    val audio: LiveData<List<MediaItem>>
        get() = audioData
    val images: LiveData<List<MediaItem>>
        get() = imageData
    val videos: LiveData<List<MediaItem>>
        get() = videoData
    val documents: LiveData<List<MediaItem>>
        get() = documentData
    val bigFiles: LiveData<List<MediaItem>>
        get() = bigFileData
    val duplicates: LiveData<List<DuplicateGroup>>
        get() = duplicateData

    /** Names other callers use: the image and video lists, and a check for new media. */
    val imageList: LiveData<List<MediaItem>>
        get() = imageData
    val videoList: LiveData<List<MediaItem>>
        get() = videoData

    /**
     * refresh and reload both just run checkLastMediaChanged.
     */
    fun refresh() = checkLastMediaChanged()

    /** Drops the duplicate groups held for the duplicate-file page. */
    fun release() = duplicateData.postValue(emptyList())

    fun reload() = checkLastMediaChanged()

    /**
     * This and the following load methods only reread one category from the database on a
     * background task and post it. None of them scans the disk or MediaStore.
     */
    fun loadAudio() {
        Logger.d("loadAudioFile")
        BackgroundTasks.execute {
            audioData.postValue(getMediumDao(context).queryByType(8))
        }
    }

    fun loadImages() {
        Logger.d("loadPhotoFile")
        BackgroundTasks.execute {
            imageData.postValue(getMediumDao(context).queryByType(1))
        }
    }

    fun loadVideos() {
        BackgroundTasks.execute {
            videoData.postValue(getMediumDao(context).queryByType(2))
        }
    }

    fun loadDocuments() {
        Logger.d("loadDocumentFile")
        BackgroundTasks.execute {
            documentData.postValue(getMediumDao(context).queryByType(16))
        }
    }

    fun loadBigFiles() {
        Logger.d("loadBigDataFile")
        BackgroundTasks.execute {
            bigFileData.postValue(getMediumDao(context).queryBigFiles())
        }
    }

    /**
     * Does the same hashing as reloadAllData, guarded by a try block, and logs elapsed time in
     * milliseconds. A failure anywhere leaves the previous duplicate list in place.
     */
    fun loadDuplicates() {
        Logger.d("loadDuplicateMd5Medias")
        BackgroundTasks.execute {
            try {
                val start = System.currentTimeMillis()
                val candidates = getMediumDao(context).queryDuplicateCandidates()
                val md5Map = LinkedHashMap<String, ArrayList<MediaItem>>()
                candidates.forEach { media ->
                    val md5 = FileHashUtils.md5(File(media.path)) ?: return@forEach
                    val list = md5Map.getOrPut(md5) { ArrayList() }
                    list.add(media)
                }
                Logger.d("loadDuplicateMd5Medias category:" + (System.currentTimeMillis() - start))
                duplicateData.postValue(getDuplicates(md5Map.filter { it.value.size > 1 }))
                Logger.d("loadDuplicateMd5Medias finish:" + (System.currentTimeMillis() - start))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Repeats the startup checks without the permission test. loadSdCardData queues its own job,
     * and the two-hour Android-folder check runs right after, without waiting for it.
     */
    fun checkLastMediaChanged() {
        Logger.d(
            "checkLastMediaChanged"
        )
        BackgroundTasks.execute {
            loadSdCardData()
            // 每隔两个小时重新扫一次
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            val lastScanTime = preferences.getLong("last_scan_android_dir", -1)
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastScanTime > 2 * 60 * 60 * 1000) {
                preferences.edit().putLong("last_scan_android_dir", currentTime).apply()
                BackgroundTasks.execute {
                    try {
                        scanAndroidPath(scanCount)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                Logger.d("not scan android dir")
            }
        }
    }

    companion object {
        /**
         * The first access builds the instance under a lock and runs init, which may start the
         * loads and scans. Later accesses return the same object.
         */
        val instance2 by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            FileDataProvider()
        }

        /** The same instance under the name most callers use. */
        @JvmStatic
        fun getInstance() = instance2
    }

}
