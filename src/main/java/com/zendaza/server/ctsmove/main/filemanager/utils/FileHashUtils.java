/*
 * Hashes a file's whole contents with MD5 as lower-case hex, streaming 8 KB at a time. It returns
 * null for every failure.
 */
package com.zendaza.server.ctsmove.main.filemanager.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Content hashes for the duplicate-file search.
 */
public final class FileHashUtils {
    private FileHashUtils() {
    }

    /** Lower-case hex MD5 of the file's bytes, or null when it cannot be read. */
    public static String md5(File file) {
        // Directories and missing paths return null without opening anything.
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) > 0) {
                digest.update(buf, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // The "& 0xff" makes negative bytes print as two digits, so byte -1 gives "ff".
                // %02x pads small values, so 5 gives "05".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
