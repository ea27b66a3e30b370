/*
 * Reads and writes the directories table of the database it is given. The constructor prepares
 * three writes: an insert-or-replace adapter for whole rows, and shared statements that update or
 * delete a row by path. Each write runs in its own transaction. getAll reads every row back into
 * DirectoryItem objects by column position. Every method first asserts that no suspending
 * transaction is active.
 */
package com.zendaza.server.ctsmove.main.filemanager.databases;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import models.DirectoryItem;

/**
 * Room implementation of DirectoryDao, written in the form Room's annotation processor generates.
 */
public final class DirectoryDao_Impl implements DirectoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DirectoryItem> __insertionAdapterOfDirectoryItem;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDirectory;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByPath;

  public DirectoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDirectoryItem = new EntityInsertionAdapter<DirectoryItem>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 10 follow the column list, and bind must keep that order; for example
        // getName goes to filename at position 3.
        return "INSERT OR REPLACE INTO `directories` (`path`,`thumbnail`,`filename`,`media_count`,`last_modified`,`date_taken`,`size`,`location`,`media_types`,`sort_value`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DirectoryItem value) {
        stmt.bindString(1, value.getPath());
        stmt.bindString(2, value.getThumbnail());
        stmt.bindString(3, value.getName());
        stmt.bindLong(4, value.getMediaCount());
        stmt.bindLong(5, value.getModified());
        stmt.bindLong(6, value.getTaken());
        stmt.bindLong(7, value.getSize());
        stmt.bindLong(8, value.getLocation());
        stmt.bindLong(9, value.getTypes());
        stmt.bindString(10, value.getSortValue());
      }
    };
    this.__preparedStmtOfUpdateDirectory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Leaves filename and location unchanged. The path is compared case-insensitively, so
        // /sdcard/DCIM and /sdcard/dcim match the same row.
        return "UPDATE OR REPLACE directories SET thumbnail = ?, media_count = ?, last_modified = ?, date_taken = ?, size = ?, media_types = ?, sort_value = ? WHERE path = ? COLLATE NOCASE";
      }
    };
    this.__preparedStmtOfDeleteByPath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM directories WHERE path = ? COLLATE NOCASE";
      }
    };
  }

  @Override
  public void insert(final DirectoryItem directoryEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDirectoryItem.insert(directoryEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDirectory(final String path, final String thumbnail, final int mediaCnt,
      final long lastModified, final long dateTaken, final long size, final int mediaTypes,
      final String sortValue) {
    __db.assertNotSuspendingTransaction();
    // Values go to placeholders 1 to 7 and the path to 8, in the order of the ? marks in the
    // query. The statement is released in finally, so it can be reused even if the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDirectory.acquire();
    _stmt.bindString(1, thumbnail);
    _stmt.bindLong(2, mediaCnt);
    _stmt.bindLong(3, lastModified);
    _stmt.bindLong(4, dateTaken);
    _stmt.bindLong(5, size);
    _stmt.bindLong(6, mediaTypes);
    _stmt.bindString(7, sortValue);
    _stmt.bindString(8, path);
    __db.beginTransaction();
    try {
      // If no row matches the path, nothing changes and no error is raised.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDirectory.release(_stmt);
    }
  }

  @Override
  public void deleteByPath(final String path) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByPath.acquire();
    // Case-insensitive match, as in updateDirectory.
    _stmt.bindString(1, path);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByPath.release(_stmt);
    }
  }

  @Override
  public List<DirectoryItem> getAll() {
    // Columns are named explicitly so that indexes 0 to 9 in the loop below line up with them.
    // With no ORDER BY, rows come back in whatever order SQLite returns.
    final String _sql = "SELECT path, thumbnail, filename, media_count, last_modified, date_taken, size, location, media_types, sort_value FROM directories";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized to the row count; an empty table gives an empty list.
      final List<DirectoryItem> _result = new ArrayList<DirectoryItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // The last five constructor arguments are not stored in the table and come back as 0, 0,
        // 0L, 0L and false. createDirectory fills those positions with the file count, subfolder
        // count, two scan times and the hidden flag, and buildDirectories sets the hidden flag
        // again.
        _result.add(new DirectoryItem(_cursor.getString(0), _cursor.getString(1),
            _cursor.getString(2), _cursor.getInt(3), _cursor.getLong(4), _cursor.getLong(5),
            _cursor.getLong(6), _cursor.getInt(7), _cursor.getInt(8), _cursor.getString(9),
            0, 0, 0L, 0L, false));
      }
      return _result;
    } finally {
      // The cursor is closed and the query object released even if reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * This DAO needs no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
