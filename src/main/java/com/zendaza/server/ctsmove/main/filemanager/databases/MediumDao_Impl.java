/*
 * Implements MediumDao over the media table. Inserts replace rows by path and deletes match on
 * path alone; each runs in a transaction through an adapter built in the constructor. Each query
 * method only builds its SQL and bindings and hands them to the private query helper. That helper
 * runs the query, maps rows to MediaItem by column name, and closes the cursor and releases the
 * statement in finally.
 */
package com.zendaza.server.ctsmove.main.filemanager.databases;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import models.MediaItem;

/**
 * Room implementation of MediumDao, written in the form Room's annotation processor generates.
 */
public final class MediumDao_Impl implements MediumDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MediaItem> __insertionAdapterOfMediaItem;

  private final EntityDeletionOrUpdateAdapter<MediaItem> __deletionAdapterOfMediaItem;

  public MediumDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMediaItem = new EntityInsertionAdapter<MediaItem>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `media` (`path`,`id`,`filename`,`parent_path`,`last_modified`,`date_taken`,`size`,`type`,`video_duration`,`is_favorite`,`deleted_ts`,`md5`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaItem value) {
        stmt.bindString(1, value.getPath());
        // A missing id is bound as SQL NULL, which the nullable id column accepts.
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getId());
        }
        stmt.bindString(3, value.getName());
        stmt.bindString(4, value.getParentPath());
        stmt.bindLong(5, value.getModified());
        stmt.bindLong(6, value.getTaken());
        stmt.bindLong(7, value.getSize());
        stmt.bindLong(8, value.getType());
        stmt.bindLong(9, value.getVideoDuration());
        // Stored as 1 or 0; query turns any nonzero value back into true.
        stmt.bindLong(10, value.isFavorite() ? 1 : 0);
        stmt.bindLong(11, value.getDeletedTS());
        stmt.bindString(12, value.getMd5());
      }
    };
    this.__deletionAdapterOfMediaItem = new EntityDeletionOrUpdateAdapter<MediaItem>(__db) {
      @Override
      public String createQuery() {
        // Matches on the primary key only, so the other fields of each item are ignored.
        // deleteFromMediaStore depends on this when it builds an item from just a path.
        return "DELETE FROM `media` WHERE `path` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaItem value) {
        stmt.bindString(1, value.getPath());
      }
    };
  }

  @Override
  public void insertAll(final List<MediaItem> media) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes into one transaction, so a failure partway through rolls back every
      // row.
      __insertionAdapterOfMediaItem.insert(media);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final MediaItem... media) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Items with no matching row delete nothing.
      __deletionAdapterOfMediaItem.handleMultiple(media);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<MediaItem> queryByType(final int type) {
    // The type is bound as a parameter; for example, 1 lists images newest first.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM media WHERE type = ? ORDER BY last_modified DESC", 1);
    _statement.bindLong(1, type);
    return query(_statement);
  }

  @Override
  public List<MediaItem> queryOthers() {
    return query(RoomSQLiteQuery.acquire("SELECT * FROM media WHERE type = 32 ORDER BY last_modified DESC", 0));
  }

  @Override
  public List<MediaItem> queryArchives() {
    return query(RoomSQLiteQuery.acquire("SELECT * FROM media WHERE type = 32 AND (filename LIKE '%.zip' OR filename LIKE '%.rar' OR filename LIKE '%.7z' OR filename LIKE '%.tar' OR filename LIKE '%.gz') ORDER BY last_modified DESC", 0));
  }

  @Override
  public List<MediaItem> queryBigFiles() {
    // The threshold comes from BIG_FILE_SIZE, 10,485,760 bytes. MediumDao's annotation writes the
    // same number as a literal, so the two must change together.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM media WHERE size >= ? ORDER BY size DESC", 1);
    _statement.bindLong(1, BIG_FILE_SIZE);
    return query(_statement);
  }

  @Override
  public List<MediaItem> queryDuplicateCandidates() {
    // The subquery keeps sizes that occur more than once. With sizes 500, 500, 700, 0 and 0, only
    // the two 500-byte rows come back; the zero-byte pair is dropped by size > 0. Results are
    // largest first.
    return query(RoomSQLiteQuery.acquire("SELECT * FROM media WHERE size > 0 AND size IN (SELECT size FROM media GROUP BY size HAVING COUNT(*) > 1) ORDER BY size DESC", 0));
  }

  @Override
  public List<MediaItem> queryByParentPath(final String parentPath) {
    // The parent path is matched case-insensitively.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM media WHERE parent_path = ? COLLATE NOCASE", 1);
    _statement.bindString(1, parentPath);
    return query(_statement);
  }

  /**
   * This helper releases the statement, so callers must not use it afterwards.
   */
  private List<MediaItem> query(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Because the queries use SELECT *, columns are looked up by name rather than position; a
      // missing column throws here.
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfParentPath = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_path");
      final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
      final int _cursorIndexOfTaken = CursorUtil.getColumnIndexOrThrow(_cursor, "date_taken");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "video_duration");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
      final int _cursorIndexOfDeletedTS = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_ts");
      final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
      final List<MediaItem> _result = new ArrayList<MediaItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // A NULL id stays null rather than becoming 0.
        final Long _id = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getLong(_cursorIndexOfId);
        // The constructor takes filename before path, which is not the table's column order.
        _result.add(new MediaItem(_id, _cursor.getString(_cursorIndexOfName),
            _cursor.getString(_cursorIndexOfPath), _cursor.getString(_cursorIndexOfParentPath),
            _cursor.getLong(_cursorIndexOfModified), _cursor.getLong(_cursorIndexOfTaken),
            _cursor.getLong(_cursorIndexOfSize), _cursor.getInt(_cursorIndexOfType),
            _cursor.getInt(_cursorIndexOfVideoDuration), _cursor.getInt(_cursorIndexOfIsFavorite) != 0,
            _cursor.getLong(_cursorIndexOfDeletedTS), _cursor.getString(_cursorIndexOfMd5)));
      }
      return _result;
    } finally {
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
