/*
 * Finds writable storage mount points by reading /proc/mounts through a shell cat and filtering
 * its lines. readMounts stores the text in a static field shared by all instances.
 * getExternalStoragePaths parses only that stored text, so readMounts must run first or the result
 * is null. Each /proc/mounts line is split into device, mount point, filesystem type and options.
 */
package com.zendaza.server.ctsmove.common.utils;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import logging.Logger;

public class MountsParser {

    public static final String[] volumeFsTypes = { "vfat", "fuse", "sdcardfs", "esdfs" };

    public static final String[] excludedPaths = { "/mnt/secure", "/mnt/asec", "/mnt/asec" };

    public static final String[] excludedMountPaths = { "/mnt/sdcard", "/mnt/sdcard/", "/sdcard",
            "/sdcard/", "/storage/sdcard0", "/storage/sdcard0/", "/mnt/shell/emulated",
            "/storage/emulated" };

    public static final String[] volumeNameHints = { "sd", "card", "ext", "storage" };

    /**
     * Shared across instances; it keeps its last successful value, initially null, when a later
     * read fails.
     */
    private static String mountsContent = null;

    public String readMounts() {
        Runtime runtime = Runtime.getRuntime();

        Process process = null;
        BufferedInputStream bis = null;
        BufferedReader reader = null;
        try {
            process = runtime.exec("cat /proc/mounts");
            bis = new BufferedInputStream(process.getInputStream());
            reader = new BufferedReader(new InputStreamReader(bis));
            String line = "";
            StringBuilder valueString = new StringBuilder();

            // Lines are rejoined with "\n" so that getExternalStoragePaths can split them again.
            while ((line = reader.readLine()) != null) {
                valueString.append(line);
                valueString.append("\n");
            }
            mountsContent = valueString.toString();
        } catch (Exception e) {
            // Errors as well as exceptions are logged and swallowed, so a failed read returns
            // whatever was stored before.
            Logger.error(e, "MountsParser catProcMounts exception:" + e.getMessage());
        } catch (Error error) {
            Logger.error(error, "MountsParser catProcMounts error:" + error.getMessage());
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return mountsContent;
    }

    public List<String> getExternalStoragePaths() {
        // Returns null when no content has been stored, and an empty list when no line qualifies.
        if (TextUtils.isEmpty(mountsContent)) {
            return null;
        }
        String[] lines = mountsContent.split("\n");
        if (lines == null) {
            return null;
        }
        List<String> storagePaths = new ArrayList<>();
        for (String line : lines) {
            // cols[1] is the mount point, cols[2] the filesystem type and cols[3] the option
            // string; lines with four or fewer fields are skipped. The remaining conditions run
            // the type and mount point through PathMatcher against the four arrays above.
            String[] cols = line.split("\\s");
            if (cols == null || cols.length <= 3
                    || !PathMatcher.equalsAny(cols[2], volumeFsTypes)
                    || !PathMatcher.containsAny(cols[1], volumeNameHints)
                    || PathMatcher.startsWithAny(cols[1], excludedPaths)
                    || PathMatcher.equalsAny(cols[1], excludedMountPaths)) {
                continue;
            }
            File file = new File(cols[1]);
            if (!file.exists()) {
                continue;
            }
            if (!file.isDirectory()) {
                continue;
            }
            String canWrite = cols[3];
            // Only options that begin with "rw," pass: "rw,nosuid,nodev" is kept, but "ro,nosuid"
            // and a bare "rw" are not.
            if (!canWrite.startsWith("rw,")) {
                continue;
            }
            // Mount points directly under root are dropped: /storage, whose parent is /, is
            // skipped, while /storage/card1, whose parent is /storage, is kept.
            if (File.separator.equals(file.getParent())) {
                continue;
            }
            storagePaths.add(cols[1]);
        }
        return storagePaths;
    }
}
