/*
 * Finds APK files in shared storage and describes each one for a file list. loadApkFiles first
 * collects installed package names. It then queries the media store for paths ending in .apk and
 * parses each archive with the package manager. The results go to the callback from a background
 * coroutine. parseApkInfo repeats the archive parse as a second check and points the source paths
 * at the file.
 */
package com.zendaza.server.ctsmove.main.filemanager.utils

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import app.core.MainApplication
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import logging.Logger
import model.ApkFile
import java.io.File

object Utils {


    /**
     * sourceDir must be non-null, since the !! throws otherwise; returns null when the archive
     * cannot be parsed or carries no application info.
     */
    fun parseApkInfo(sourceDir: String?): ApplicationInfo? {
        val pm = MainApplication.getInstance().packageManager
        val pkgInfo = pm.getPackageArchiveInfo(sourceDir!!,
            PackageManager.GET_ACTIVITIES)
        var applicationInfo: ApplicationInfo? = null
        if (pkgInfo != null) {
            applicationInfo = pkgInfo.applicationInfo
            applicationInfo?.sourceDir = sourceDir
            applicationInfo?.publicSourceDir = sourceDir
        }
        return applicationInfo
    }

    /**
     * Returns at once; the callback runs later on a GlobalScope coroutine thread rather than the
     * caller's thread, and receives an empty list when nothing is found.
     */
    fun loadApkFiles(callback: Callback<List<ApkFile>>) {
        val pm = MainApplication.getInstance().packageManager
        GlobalScope.launch {
            val apkFiles = arrayListOf<ApkFile>()
            // Flag 0 reads only basic package info; the names are collected so each APK can later
            // be marked as installed.
            val getPackageInfos = pm.getInstalledPackages(0)
            val installedPkNames = arrayListOf<String>()
            getPackageInfos.forEach {
                installedPkNames.add(it.packageName)
            }
            val uri: Uri = MediaStore.Files.getContentUri("external")
            val projection = arrayOf(
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.TITLE,
                MediaStore.Files.FileColumns.MIME_TYPE
            )
            // The query sorts by modification date ascending, and a null cursor or a result with
            // no rows leaves the file list empty.
            val cursor: Cursor? = MainApplication.getInstance().contentResolver.query(
                uri, projection,
                "_data LIKE '%.apk'",
                null, MediaStore.Files.FileColumns.DATE_MODIFIED
            )

            // Newest files first: walk the cursor backwards from the last row
            val files = arrayListOf<String>()
            if (cursor?.moveToLast() == true) {
                do {
                    val path = cursor.getString(0)
                    val name = cursor.getString(1)
                    val mime = cursor.getString(2)
                    files.add(path)
                } while (cursor.moveToPrevious())
            }
            cursor?.close()


            files.forEach {
                val sizeFile = File(it)
                // A file whose parse throws is logged and then treated like one that returned
                // null, so it is skipped.
                val info = try {
                    pm.getPackageArchiveInfo(it,
                        PackageManager.GET_ACTIVITIES)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }

                if (info != null) {
                    val appInfo = info.applicationInfo ?: return@forEach
                    // Setting both paths lets loadIcon and loadLabel read resources from the
                    // archive file itself.
                    appInfo.sourceDir = it
                    appInfo.publicSourceDir = it

                    val appInfo2 = parseApkInfo(it)
                    if (appInfo2 != null) {
                        val icon = appInfo.loadIcon(pm)
                        val label = appInfo.loadLabel(pm).toString()
                        val code = info.versionCode
                        val versionName = info.versionName
                        val apkSize = sizeFile.length()
                        val lastModified = sizeFile.lastModified()
                        val pkName = info.packageName
                        // isInstalled matches by package name only, so a different version of an
                        // installed package still counts as installed.
                        val isInstalled = installedPkNames.contains(info.packageName)
                        apkFiles.add(
                            ApkFile(
                                icon, it, label, code, versionName, apkSize, lastModified,
                                pkName, false, false, isInstalled
                            )
                        )
                    }
                }
            }

            Logger.d("loadApkFiles:" + apkFiles.size)
            callback.onResult(apkFiles)
        }
    }
}
