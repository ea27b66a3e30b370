/*
 * Reads the stored ads configuration from the app-private file uniads.bin. It holds an exclusive
 * file lock while reading the whole file and parsing it as an AdsConfiguration. Any failure, such
 * as an unreadable file or a parse error, is printed, and the method returns an empty
 * configuration, so callers never receive null.
 */
package com.zenralix.uniads.internal;

import android.content.Context;

import com.zenralix.uniads.proto.nano.UniAdsProto$AdsConfiguration;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

@Deprecated
class ConfigFileReader {

    static UniAdsProto$AdsConfiguration readConfiguration(Context host) {
        File f = host.getFileStreamPath("uniads.bin");
        UniAdsProto$AdsConfiguration config = null;
        RandomAccessFile raf = null;
        try {
            // Read-write mode lets the channel take an exclusive lock, and it creates the file if
            // it is absent.
            raf = new RandomAccessFile(f, "rw");
            FileChannel ch = raf.getChannel();
            FileLock fl = ch.lock();
            // The whole file is read into one array sized from its length cast to int.
            byte[] queryData = new byte[(int) raf.length()];
            raf.seek(0);
            raf.read(queryData);
            config = UniAdsProto$AdsConfiguration.parseFrom(queryData);
            fl.close();
            ch.close();
            raf.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // On the exception path this closes the file, releasing the lock with it. After a
            // normal read, the second close has no effect.
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception ignored) {
                }
            }
        }
        if (config == null) {
            config = new UniAdsProto$AdsConfiguration();
        }
        return config;
    }
}
