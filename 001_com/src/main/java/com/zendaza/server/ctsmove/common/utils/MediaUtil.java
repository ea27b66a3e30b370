/*
 * Removes MediaStore rows for given file paths and can start a media scan that cleans up
 * afterwards. The per-type deletes match the _data column against the paths with an IN clause
 * built by buildInPlaceholders. deleteInBatches sends that clause in chunks of at most 100, first
 * against the external collection and then, if needed, the internal one. scanFiles hands paths to
 * MediaScannerConnection, and with scan set each completed path goes to checkScan, which deletes
 * rows for files that are missing or empty.
 */
package com.zendaza.server.ctsmove.common.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

import logging.Logger;

public class MediaUtil {
    /**
     * extract in placeholders, e.g.: " IN(?,?,?)"
     */
    public static String buildInPlaceholders(String[] object) {
        // Emits one placeholder per element, comma-separated: three paths give " IN(?,?,?)", while
        // null or an empty array gives " IN()".
        StringBuilder sb = new StringBuilder();
        sb.append(" IN(");
        if (object != null) {
            int size = object.length;
            for (int i = 0; i < size; i++) {
                sb.append("?");
                if (i != size - 1) {
                    sb.append(",");
                }
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Returns -1 without deleting when the uri or path is empty or the file still has content;
     * otherwise returns the count reported by the delete calls.
     */
    private static int checkScan(final Context context, final String path, final Uri uri) {
        if (uri == null || TextUtils.isEmpty(uri.toString()) || TextUtils.isEmpty(path)) {
            return -1;
        }
        File file = new File(path);
        if (file.exists()) {
            long fileSize = file.length();
            if (fileSize > 0) {
                return -1;
            }
        }
        String uriStr = uri.toString();
        int deletedRows = -1;
        // The collection is picked by a substring of the scanned uri, so an images uri deletes
        // through the images table and anything unrecognised goes through the generic files table.
        if (uriStr.contains("/images/media")) {
            deletedRows = deleteImageByPath(context, new String[]{path});
        } else if (uriStr.contains("/audio/media")) {
            deletedRows = deleteAudioByPath(context, new String[]{path});
        } else if (uriStr.contains("/video/media")) {
            deletedRows = deleteVideoByPath(context, new String[]{path});
        } else {
            deletedRows = deleteFileByPath(context, new String[]{path});
        }
        Logger.info("MediaUtil checkScan deleted Row:" + deletedRows);
        // If the by-path delete removed nothing or reported -1, the scanned uri itself is deleted
        // as a fallback and that count is returned.
        if (deletedRows < 1) {
            int deleted2 = delete(context, uri, null, null);
            Logger.info("MediaUtil checkScan 2 deleted Row:" + deleted2);
            return deleted2;
        }
        return deletedRows;
    }

    public static int deleteAudioByPath(final Context context, String[] paths) {
        if (paths == null || paths.length < 1) {
            return 0;
        }
        Uri externalUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        int externalDeleted = deleteInBatches(context, externalUri, "_data", paths);
        // Internal storage is tried only when the external delete removed fewer rows than there
        // are paths; the two counts are then summed.
        if (externalDeleted < paths.length) {
            Uri internalUri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
            int internalDeleted = deleteInBatches(context, internalUri, "_data", paths);
            return externalDeleted + internalDeleted;
        }
        return externalDeleted;
    }

    private static int delete(final Context context, final Uri uri, String whereClause, String[] whereArgs) {
        if (context == null || context.getContentResolver() == null) {
            return -1;
        }
        return context.getContentResolver().delete(uri, whereClause, whereArgs);
    }

    /**
     * The caller must pass a non-null array. Fewer than 100 paths go out as one statement; 100 or
     * more are split, so 250 paths give cycle = 3 with chunks of 100, 100 and 50, and the result
     * is the sum of each chunk's count.
     */
    private static int deleteInBatches(final Context context, final Uri contentUri, final String columnName, final String[] paths) {
        // deletes at most 100 paths per statement
        int len = paths.length;
        if (len < 100) {
            return delete(context, contentUri, columnName + buildInPlaceholders(paths), paths);
        } else {
            int deleted = 0;
            String[] tmp = new String[100];
            int cycle = 0;
            // Ceiling division: 200 paths give 2 cycles, 201 give 3.
            if (paths.length % 100 == 0) {
                cycle = paths.length / 100;
            } else {
                cycle = paths.length / 100 + 1;
            }
            int offset = 0;
            for (int i = 0; i < cycle; i++) {
                int copyLen = 100;
                // The last chunk gets its own array sized to the remainder, because the
                // placeholder count comes from tmp.length; reusing the 100-slot array would leave
                // earlier paths in its tail.
                if (i == cycle - 1) {
                    copyLen = paths.length - offset;
                    tmp = new String[copyLen];
                }
                System.arraycopy(paths, offset, tmp, 0, copyLen);
                offset += copyLen;
                int cycleDeleted = delete(context, contentUri, columnName + buildInPlaceholders(tmp), tmp);
                deleted += cycleDeleted;
            }
            return deleted;
        }
    }

    public static int deleteFileByPath(final Context context, String[] paths) {
        if (paths == null || paths.length < 1) {
            return 0;
        }
        Uri externalUri = MediaStore.Files.getContentUri("external");
        int externalDeleted = deleteInBatches(context, externalUri, "_data", paths);
        if (externalDeleted < paths.length) {
            Uri internalUri = MediaStore.Files.getContentUri("internal");
            int internalDeleted = deleteInBatches(context, internalUri, "_data", paths);
            return externalDeleted + internalDeleted;
        }
        return externalDeleted;
    }

    public static int deleteImageByPath(final Context context, String[] paths) {
        if (paths == null || paths.length < 1) {
            return 0;
        }
        Uri externalUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        int externalDeleted = deleteInBatches(context, externalUri, "_data", paths);
        if (externalDeleted < paths.length) {
            Uri internalUri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
            int internalDeleted = deleteInBatches(context, internalUri, "_data", paths);
            return externalDeleted + internalDeleted;
        }
        return externalDeleted;
    }

    public static int deleteVideoByPath(final Context context, String[] paths) {
        if (paths == null || paths.length < 1) {
            return 0;
        }
        Uri externalUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        int externalDeleted = deleteInBatches(context, externalUri, "_data", paths);
        if (externalDeleted < paths.length) {
            Uri internalUri = MediaStore.Video.Media.INTERNAL_CONTENT_URI;
            int internalDeleted = deleteInBatches(context, internalUri, "_data", paths);
            return externalDeleted + internalDeleted;
        }
        return externalDeleted;
    }

    public static void scanFiles(final Context context, String[] paths, final boolean scan) {
        // Does nothing for null or empty paths. The listener fires once per scanned path; the scan
        // flag only decides whether checkScan runs on each result, and the logging happens either
        // way.
        if (paths == null || paths.length == 0) {
            return;
        }
        MediaScannerConnection.scanFile(context, paths,
                null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Logger.info("MediaUtil scanFileSync path:" + path);
                        Logger.info("MediaUtil scanFileSync uri:" + uri);
                        if (scan) {
                            checkScan(context, path, uri);
                        }
                    }
                });
    }
}
