package com.zendaza.server.ctsmove.common.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import com.jalritec.module_base.BaseApp;

import java.io.File;

/**
 * The app's folders. With storage permission the app keeps its files in a folder of its own on
 * shared storage and saves pictures to Pictures/AiCut; without it everything stays in the app's
 * own storage. refresh() recomputes them, e.g. after the permission is granted.
 */
public final class StoragePaths {
    private static final String FOLDER = "AiCut";

    /** The app's own folder. */
    public static String appDir;
    /** Where finished pictures are saved. */
    public static String saveDir;
    /** Log files, one sub-folder per process. */
    public static String logRootDir;
    /** Scratch files, cleared after a day. */
    public static String shortTermCacheDir;
    /** Downloaded material, cleared after four days. */
    public static String longTermCacheDir;

    static {
        refresh();
    }

    private StoragePaths() {
    }

    public static synchronized void refresh() {
        Context context = BaseApp.getAppContext();
        File root;
        File pictures;
        if (context == null) {
            root = new File(System.getProperty("java.io.tmpdir"), FOLDER);
            pictures = new File(root, "save");
        } else if (hasSharedStorage(context)) {
            root = new File(Environment.getExternalStorageDirectory(), FOLDER);
            pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), FOLDER);
        } else {
            File external = context.getExternalFilesDir(null);
            root = external != null ? external : context.getFilesDir();
            pictures = new File(root, "save");
        }
        appDir = root.getAbsolutePath();
        saveDir = pictures.getAbsolutePath();
        logRootDir = new File(root, "log").getAbsolutePath();
        longTermCacheDir = new File(root, "cache").getAbsolutePath();
        shortTermCacheDir = context == null ? new File(root, "temp").getAbsolutePath()
                : new File(context.getCacheDir(), "temp").getAbsolutePath();
        ensureDirectory(saveDir);
        ensureDirectory(shortTermCacheDir);
        ensureDirectory(longTermCacheDir);
    }

    private static boolean hasSharedStorage(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Creates the folder and its parents when missing; false when it still does not exist.
     */
    public static boolean ensureDirectory(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Deletes the files under dir (and emptied sub-folders) last changed more than maxAgeMillis ago.
     */
    public static void clearExpired(String dir, long maxAgeMillis) {
        if (dir == null) {
            return;
        }
        clearExpired(new File(dir), System.currentTimeMillis() - maxAgeMillis);
    }

    private static void clearExpired(File dir, long oldest) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                clearExpired(file, oldest);
                String[] left = file.list();
                if (left != null && left.length == 0 && file.lastModified() < oldest) {
                    file.delete();
                }
            } else if (file.lastModified() < oldest) {
                file.delete();
            }
        }
    }
}
