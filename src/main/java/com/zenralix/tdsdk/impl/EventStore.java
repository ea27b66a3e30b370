package com.zenralix.tdsdk.impl;

import android.content.Context;
import android.util.SparseArray;

import com.google.protobuf.nano.MessageNano;
import com.zenralix.mpsp.impl.FileLocker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Queue of analytics records shared by all processes: one file per record in the private
 * "td_events" directory, named by its sequence number, so records are read in the order they were
 * added. Writers hold the event lock exclusively; {@link DataSyncer} reads and deletes under the
 * shared lock. A record is written to a temporary file and renamed into place, so a reader never
 * sees half a record.
 */
public class EventStore {
    private final File dir;
    private final FileLocker eventLock;

    public EventStore(Context context) {
        dir = context.getDir("td_events", Context.MODE_PRIVATE);
        eventLock = new FileLocker(new File(dir.getParentFile(), "td_events_lock"));
    }

    public FileLocker getEventLock() {
        return eventLock;
    }

    /**
     * Appends one record after the last queued one.
     */
    public synchronized boolean addRecord(EventRecords.Record record) {
        byte[] data = MessageNano.toByteArray(record);
        FileLocker.FileRegionLock lock = eventLock.lockExclusive();
        try {
            int next = 1;
            SparseArray<File> pending = getPendingFiles();
            if (pending.size() > 0) {
                next = pending.keyAt(pending.size() - 1) + 1;
            }
            File tmp = new File(dir, next + ".tmp");
            FileOutputStream out = new FileOutputStream(tmp);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            return tmp.renameTo(new File(dir, String.valueOf(next)));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            lock.unlock();
        }
    }

    /**
     * The queued record files by sequence number (ascending). Callers hold the event lock.
     */
    public SparseArray<File> getPendingFiles() {
        SparseArray<File> result = new SparseArray<>();
        File[] files = dir.listFiles();
        if (files == null) {
            return result;
        }
        for (File file : files) {
            try {
                result.put(Integer.parseInt(file.getName()), file);
            } catch (NumberFormatException ignored) {
                // temporary or foreign file
            }
        }
        return result;
    }

    public EventRecords.Record readRecord(File file) throws IOException {
        byte[] data = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        try {
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
        } finally {
            in.close();
        }
        return EventRecords.Record.parseFrom(data);
    }
}
