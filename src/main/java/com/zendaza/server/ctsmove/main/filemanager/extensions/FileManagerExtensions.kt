package com.zendaza.server.ctsmove.main.filemanager.extensions

import android.content.Context
import android.media.MediaScannerConnection
import android.preference.PreferenceManager
import android.provider.MediaStore
import com.zendaza.server.ctsmove.main.filemanager.databases.CleanDatabase
import com.zendaza.server.ctsmove.main.filemanager.databases.DirectoryDao
import com.zendaza.server.ctsmove.main.filemanager.databases.MediumDao
import models.DirectoryItem
import models.MediaItem
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Scan settings of the file manager, read from the default preferences. scanFlags and the
 * per-folder flags are bit sets (2 = GIFs only, 8 = JPEGs only; path flags 2/0x40 = GIFs only,
 * 4/0x80 = JPEGs only); all are 0 unless set.
 */
class FileManagerSettings(context: Context) {
    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    val scanFlags: Int
        get() = prefs.getInt("fm_scan_flags", 0)
    val hiddenFolders: Set<String>
        get() = prefs.getStringSet("fm_hidden_folders", emptySet()) ?: emptySet()
    val excludeRules: ArrayList<String>
        get() = ArrayList(prefs.getStringSet("fm_exclude_rules", emptySet()) ?: emptySet())
    val defaultDirectory: String
        get() = prefs.getString("fm_default_directory", "") ?: ""

    fun folderFlags(path: String): Int = prefs.getInt("fm_folder_flags_$path", 0)

    fun pathFlags(path: String): Int = prefs.getInt("fm_path_flags_$path", 0)
}

fun getSettings(context: Context) = FileManagerSettings(context)

fun getMediumDao(context: Context): MediumDao = CleanDatabase.getDatabase(context).MediumDao()

fun getDirectoryDao(context: Context): DirectoryDao = CleanDatabase.getDatabase(context).DirectoryDao()

/** Gives the callback the folders stored in the database (runs on the calling thread). */
fun loadDirectories(
    context: Context,
    imagesOnly: Boolean,
    videosOnly: Boolean,
    callback: (ArrayList<DirectoryItem>) -> Unit
) {
    val dirs = try {
        ArrayList(getDirectoryDao(context).getAll())
    } catch (e: Exception) {
        e.printStackTrace()
        ArrayList<DirectoryItem>()
    }
    if (imagesOnly || videosOnly) {
        val mask = (if (imagesOnly) 1 else 0) or (if (videosOnly) 2 else 0)
        callback(ArrayList(dirs.filter { it.types and mask != 0 }))
    } else {
        callback(dirs)
    }
}

/** Stored folders to rescan: those that still exist, hidden state from the settings. */
fun buildDirectories(context: Context, dirs: ArrayList<DirectoryItem>): ArrayList<DirectoryItem> {
    val hidden = getSettings(context).hiddenFolders
    val result = ArrayList<DirectoryItem>()
    for (dir in dirs) {
        if (File(dir.path).isDirectory) {
            dir.isHidden = hidden.contains(dir.path) || File(dir.path).name.startsWith(".")
            result.add(dir)
        } else {
            getDirectoryDao(context).deleteByPath(dir.path)
        }
    }
    return result
}

/**
 * Builds the folder row from a fresh scan of it.
 * @param excludeRules file name endings whose files are not counted
 * @param hiddenFolders folders the user hid
 * @param countSubfolders whether to fill folderCount
 * @param pathAccessFailed receives the path if the folder cannot be listed
 */
fun createDirectory(
    context: Context,
    path: String,
    media: ArrayList<MediaItem>,
    excludeRules: List<String>,
    sortValue: String,
    hiddenFolders: Set<String>,
    countSubfolders: Boolean,
    pathAccessFailed: ArrayList<String>
): DirectoryItem {
    val folder = File(path)
    val counted = media.filter { item -> excludeRules.none { item.name.endsWith(it, true) } }
    var types = 0
    var size = 0L
    var modified = 0L
    var taken = 0L
    for (item in counted) {
        types = types or item.type
        size += item.size
        modified = Math.max(modified, item.modified)
        taken = Math.max(taken, item.taken)
    }
    val children = folder.listFiles()
    if (children == null) {
        pathAccessFailed.add(path)
    }
    val folderCount = if (countSubfolders) children?.count { it.isDirectory } ?: 0 else 0
    val scanTime = folder.lastModified()
    return DirectoryItem(
        path,
        computeDirectoryValue(context, counted, path, size, scanTime),
        folder.name,
        counted.count { it.isImage || it.isVideo },
        modified,
        taken,
        size,
        0,
        types,
        sortValue,
        counted.size,
        folderCount,
        scanTime,
        scanTime,
        hiddenFolders.contains(path) || folder.name.startsWith(".")
    )
}

/** The folder's thumbnail: its newest image or video, else its newest file, else "". */
fun computeDirectoryValue(
    context: Context,
    media: List<MediaItem>,
    path: String,
    size: Long,
    scanTime: Long
): String {
    val visual = media.filter { it.isImage || it.isVideo }
    val candidates = if (visual.isNotEmpty()) visual else media
    return candidates.maxByOrNull { it.modified }?.path ?: ""
}

fun saveDirectory(context: Context, directory: DirectoryItem) {
    getDirectoryDao(context).insert(directory)
}

/** Gives the callback the media stored for the folder (runs on the calling thread). */
fun loadFolderMedia(
    context: Context,
    path: String,
    imagesOnly: Boolean,
    videosOnly: Boolean,
    callback: (ArrayList<MediaItem>) -> Unit
) {
    val media = getMediumDao(context).queryByParentPath(path)
        .filter { (!imagesOnly || it.isImage) && (!videosOnly || it.isVideo) }
    callback(ArrayList(media))
}

/** Asks the media scanner to re-read the folder's files (deleted ones drop out). */
fun Context.rescanFolder(path: String?) {
    if (path.isNullOrEmpty()) {
        return
    }
    val files = File(path).listFiles()?.filter { it.isFile }?.map { it.absolutePath } ?: emptyList()
    val paths = (files + path).toTypedArray()
    MediaScannerConnection.scanFile(applicationContext, paths, null, null)
}

/** Removes the file's rows from the MediaStore and from cleanmaster.db. */
fun Context.deleteFromMediaStore(path: String?) {
    if (path.isNullOrEmpty()) {
        return
    }
    try {
        contentResolver.delete(
            MediaStore.Files.getContentUri("external"),
            "${MediaStore.MediaColumns.DATA} = ?",
            arrayOf(path)
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
    try {
        val dao = getMediumDao(this)
        dao.deleteAll(MediaItem(null, File(path).name, path, File(path).parent ?: "", 0, 0, 0, 0, 0, false, 0, ""))
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/** "yyyy-MM-dd HH:mm" in the device's time zone. */
fun formatTime(time: Long): String =
    SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(time))

/** Tells the media scanner the file changed (a deleted file drops out) and forgets it here. */
fun scanFile(context: Context, path: String) {
    MediaScannerConnection.scanFile(context.applicationContext, arrayOf(path), null, null)
    if (!File(path).exists()) {
        context.deleteFromMediaStore(path)
    }
}
