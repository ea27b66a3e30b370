package com.zendaza.server.ctsmove.main.filemanager.helpers;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import models.MediaItem;

/**
 * Lists the files of one folder for the storage scan, and the folders that hold media according
 * to the MediaStore.
 */
public class FileHelper {
    private final Context context;

    public FileHelper(Context context) {
        this.context = context;
    }

    /**
     * Files directly inside the folder (not its subfolders) as MediaItems.
     *
     * @param imagesOnly          keep only images
     * @param videosOnly          keep only videos
     * @param onlyJpg             of the images keep only JPEGs
     * @param onlyGif             of the images keep only GIFs
     * @param includeOtherFiles   also keep audio, documents and other files
     * @param skipPaths           paths not to list
     * @param includeHidden       also keep files whose name starts with a dot
     * @param lastModifiedPaths   receives path -> last-modified time of each listed file
     * @param pathToLastModifieds receives folder path -> newest last-modified time in it
     */
    public ArrayList<MediaItem> scanFolder(String path, boolean imagesOnly, boolean videosOnly,
            boolean onlyJpg, boolean onlyGif, boolean includeOtherFiles, List<String> skipPaths,
            boolean includeHidden, HashMap<String, Long> lastModifiedPaths,
            HashMap<String, Long> pathToLastModifieds) {
        ArrayList<MediaItem> result = new ArrayList<>();
        File[] files = new File(path).listFiles();
        if (files == null) {
            return result;
        }
        long newest = 0L;
        for (File file : files) {
            if (!file.isFile()) {
                continue;
            }
            String name = file.getName();
            String filePath = file.getAbsolutePath();
            if (name.equals(".nomedia") || (!includeHidden && name.startsWith("."))
                    || (skipPaths != null && skipPaths.contains(filePath))) {
                continue;
            }
            int type = FileTypes.typeOf(filePath);
            if (imagesOnly && type != 1 || videosOnly && type != 2) {
                continue;
            }
            if (type == 1 && (onlyJpg && !FileTypes.isJpg(filePath) || onlyGif && !FileTypes.isGif(filePath))) {
                continue;
            }
            if (type != 1 && type != 2 && !includeOtherFiles) {
                continue;
            }
            long size = file.length();
            if (size == 0L) {
                continue;
            }
            long modified = file.lastModified();
            newest = Math.max(newest, modified);
            if (lastModifiedPaths != null) {
                lastModifiedPaths.put(filePath, modified);
            }
            result.add(new MediaItem(null, name, filePath, path, modified, modified, size, type, 0,
                    false, 0L, ""));
        }
        if (pathToLastModifieds != null) {
            pathToLastModifieds.put(path, newest);
        }
        return result;
    }

    /** Folders that hold at least one file known to the MediaStore. */
    public Set<String> getFolders() {
        Set<String> folders = new LinkedHashSet<>();
        Uri uri = MediaStore.Files.getContentUri("external");
        String[] projection = {MediaStore.Files.FileColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String filePath = cursor.getString(0);
                    if (filePath == null) {
                        continue;
                    }
                    int slash = filePath.lastIndexOf('/');
                    if (slash > 0) {
                        folders.add(filePath.substring(0, slash));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return folders;
    }
}
