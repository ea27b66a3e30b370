/*
 * Provides whole-file exclusive or shared locks on one lock file, built on FileChannel locks,
 * which coordinate between processes. Each lock call returns a FileRegionLock that the caller must
 * unlock. Errors in opening or locking are swallowed. In that case the returned lock holds
 * nothing, and unlock does nothing.
 */
package com.zenralix.mpsp.impl;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class FileLocker {
    /**
     * Inner (non-static) class, so it locks through the enclosing FileLocker's channel.
     */
    public class FileRegionLock {
        private FileLock lock;

        private FileRegionLock(boolean shared) {
            try {
                // Blocks until bytes 0 to Integer.MAX_VALUE are locked, which the code treats as
                // the whole file. If locking throws, lock stays null.
                lock = channel.lock(0L, Integer.MAX_VALUE, shared);
            } catch (Throwable ignored) {
            }
        }

        public void unlock() {
            try {
                // When lock is null or already released, the exception is swallowed and nothing
                // happens.
                lock.release();
            } catch (Throwable ignored) {
            }
        }

        /**
         * Releases the lock at garbage collection if the caller never unlocked it.
         */
        @Override
        protected void finalize() {
            unlock();
        }
    }

    private RandomAccessFile file;
    private FileChannel channel;

    public FileLocker(File path) {
        try {
            // Mode "rw" creates the file if it does not exist. If opening fails, channel stays
            // null and later lock attempts fail silently.
            file = new RandomAccessFile(path, "rw");
            channel = file.getChannel();
        } catch (Throwable ignored) {
        }
    }

    public FileRegionLock lockExclusive() {
        return new FileRegionLock(false);
    }

    public FileRegionLock lockShared() {
        return new FileRegionLock(true);
    }
}
