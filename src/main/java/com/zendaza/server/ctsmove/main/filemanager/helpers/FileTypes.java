/*
 * Gives each path a numeric kind by checking its extension against four fixed lower-case sets,
 * images first, then videos, audio and documents, with 32 for anything else. The folder scan
 * filters on typeOf, then uses isJpg and isGif to narrow images further.
 */
package com.zendaza.server.ctsmove.main.filemanager.helpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Sorts a file into the file manager's kinds by its name extension.
 */
public final class FileTypes {
    /**
     * Entries must stay lower-case and dot-free, since extension() lower-cases the path's ending
     * before the lookup.
     */
    private static final Set<String> IMAGES = new HashSet<>(Arrays.asList(
            "jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif", "dng", "svg"));
    private static final Set<String> VIDEOS = new HashSet<>(Arrays.asList(
            "mp4", "mkv", "webm", "avi", "3gp", "mov", "m4v", "3gpp", "flv", "wmv", "ts"));
    private static final Set<String> AUDIO = new HashSet<>(Arrays.asList(
            "mp3", "wav", "wma", "ogg", "m4a", "opus", "flac", "aac", "amr", "mid", "midi"));
    private static final Set<String> DOCUMENTS = new HashSet<>(Arrays.asList(
            "txt", "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "wps", "rtf", "csv", "md",
            "epub", "odt", "ods", "odp"));

    private FileTypes() {
    }

    /** Lower-case extension without the dot, "" when there is none. */
    public static String extension(String path) {
        // A null path yields no extension, so each is* check returns false and typeOf returns 32.
        if (path == null) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        // This one test covers several cases: no dot at all ("/a/readme", dot -1), a dot only in a
        // folder name ("/a.d/file", dot 2 before slash 4), and a name that starts with a dot
        // ("/a/.nomedia", dot right after the slash).
        if (dot <= slash + 1) {
            return "";
        }
        // Locale.ROOT keeps lower-casing the same on every device language, so "PHOTO.JPG" always
        // becomes "jpg".
        return path.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    public static boolean isImage(String path) {
        return IMAGES.contains(extension(path));
    }

    public static boolean isVideo(String path) {
        return VIDEOS.contains(extension(path));
    }

    public static boolean isAudio(String path) {
        return AUDIO.contains(extension(path));
    }

    public static boolean isDocument(String path) {
        return DOCUMENTS.contains(extension(path));
    }

    /**
     * Both spellings count, so "a.JPEG" and "a.jpg" pass.
     */
    public static boolean isJpg(String path) {
        String ext = extension(path);
        return ext.equals("jpg") || ext.equals("jpeg");
    }

    public static boolean isGif(String path) {
        return extension(path).equals("gif");
    }

    /** 1 image, 2 video, 8 audio, 16 document, 32 other. */
    public static int typeOf(String path) {
        // The codes are distinct powers of two: 1, 2, 8, 16 and 32.
        if (isImage(path)) {
            return 1;
        } else if (isVideo(path)) {
            return 2;
        } else if (isAudio(path)) {
            return 8;
        } else if (isDocument(path)) {
            return 16;
        }
        return 32;
    }
}
