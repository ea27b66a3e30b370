package com.zendaza.server.ctsmove.common.utils;

import android.content.Context;

import logging.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.List;

public class CacheUtil {
    /**
     * Returns null if the file is missing, the stored object is null, or reading fails. The cast
     * is unchecked, so a wrong element type shows up only when items are used.
     */
    public static <T> List<T> readList(Context ctx, String cacheFileName) {
        List<T> mList = null;
        ObjectInputStream mObjectInputStream = null;
        File cacheFile = null;
        try {
            cacheFile = new File(ctx.getFilesDir(), cacheFileName);
            if (!cacheFile.exists()) {
                return null;
            }
            mObjectInputStream = new ObjectInputStream(new FileInputStream(cacheFile));
            mList = (List) mObjectInputStream.readObject();
            Logger.info("CacheUtil", "readList: " + (mList == null ? "null" : mList.size()));
        } catch (Exception ex) {
            Logger.logException(ex, "CacheUtil readList ex ");
            // Deleting the unreadable file stops every later call from failing the same way.
            try {
                if (cacheFile != null && cacheFile.exists()) {
                    cacheFile.delete();
                }
            } catch (Exception ex2) {
                Logger.logException(ex, "CacheUtil readList delete ex2 ");
            }
            return null;
        } finally {
            // The stream is closed on every path, including the early error return.
            try {
                if (mObjectInputStream != null) {
                    mObjectInputStream.close();
                }
            } catch (Exception ex) {
            }
        }
        return mList;
    }
}
