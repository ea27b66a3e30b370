/*
 * Implements TemplateDao against the templatebean table of a RoomDatabase using prepared SQLite
 * statements. Writes go through reusable insertion, update and delete statements built in the
 * constructor. Each write runs inside a database transaction that is committed only if the
 * statement finishes without throwing. Reads bind the argument into a pooled query, map each
 * cursor row to a TemplateBean by column name, and close the cursor and release the query in
 * finally blocks. TemplateDataBase_Impl.templateDao creates the instance, and every call shares
 * that database handle.
 */
package com.zendaza.server.ctsmove.main.template.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.zendaza.server.ctsmove.main.template.model.TemplateBean;

public final class TemplateDaoImpl implements TemplateDao {
  /**
   * Database whose connection and transactions every method below uses; each write pairs
   * beginTransaction with endTransaction on it.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT OR REPLACE statement that insert runs for each bean.
   */
  private final EntityInsertionAdapter<TemplateBean> __insertionAdapterOfTemplateBean;

  /**
   * Binds the UPDATE by primary key that updateTemplates runs, and reports how many rows each bean
   * changed.
   */
  private final EntityDeletionOrUpdateAdapter<TemplateBean> __updateAdapterOfTemplateBean;

  /**
   * Delete statement shared across calls: deleteByTemplateId acquires it, binds the id and must
   * release it afterwards so the next call can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByTemplateId;

  public TemplateDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTemplateBean = new EntityInsertionAdapter<TemplateBean>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next autoincrement id: a
        // new bean with id 0 gets a fresh row, while a bean with id 7 overwrites row 7. OR REPLACE
        // also covers the unique templateid index, so inserting a bean whose templateid is already
        // stored deletes the old row and inserts this one, under a new id if the bean's id is 0.
        return "INSERT OR REPLACE INTO `templatebean` (`id`,`templateid`,`backgroundsource`,`foregroundsource`,`cutoutsource`,`templateinfo`,`ads_unlock`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TemplateBean value) {
        // Parameter positions follow the column list above: 1 is id, 2 to 6 are the nullable text
        // columns, and 7 is ads_unlock.
        stmt.bindLong(1, value.id);
        // A null field is bound as SQL NULL; the same pattern repeats for each text column.
        if (value.templateid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.templateid);
        }
        if (value.backgroundsource == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.backgroundsource);
        }
        if (value.foregroundsource == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.foregroundsource);
        }
        if (value.cutoutsource == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.cutoutsource);
        }
        if (value.templateinfo == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.templateinfo);
        }
        // ads_unlock is bound as a long with no null check, matching the NOT NULL INTEGER column.
        stmt.bindLong(7, value.ads_unlock);
      }
    };
    this.__updateAdapterOfTemplateBean = new EntityDeletionOrUpdateAdapter<TemplateBean>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT means a constraint failure aborts the statement with an exception, for example
        // giving templateid a value another row already holds. The transaction in updateTemplates
        // then rolls back every bean of that call.
        return "UPDATE OR ABORT `templatebean` SET `id` = ?,`templateid` = ?,`backgroundsource` = ?,`foregroundsource` = ?,`cutoutsource` = ?,`templateinfo` = ?,`ads_unlock` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TemplateBean value) {
        stmt.bindLong(1, value.id);
        if (value.templateid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.templateid);
        }
        if (value.backgroundsource == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.backgroundsource);
        }
        if (value.foregroundsource == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.foregroundsource);
        }
        if (value.cutoutsource == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.cutoutsource);
        }
        if (value.templateinfo == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.templateinfo);
        }
        stmt.bindLong(7, value.ads_unlock);
        // Parameter 8 fills WHERE id, so the row is chosen by the bean's current id; a bean whose
        // id has no row updates nothing.
        stmt.bindLong(8, value.id);
      }
    };
    this.__preparedStmtOfDeleteByTemplateId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete  from TemplateBean Where templateid = ?";
        return _query;
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from TemplateBean";
        return _query;
      }
    };
  }

  /**
   * Inserts all given beans in one transaction. If any insert throws, setTransactionSuccessful is
   * skipped and endTransaction rolls back the earlier inserts too.
   */
  @Override
  public void insert(TemplateBean... templates) {
    // Room check that this blocking call is not made from inside a suspending transaction; every
    // query and write method here starts with it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTemplateBean.insert(templates);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the total number of rows changed. Example: for three beans where one id has no row,
   * handleMultiple adds 1 + 1 + 0 and the method returns 2.
   */
  @Override
  public int updateTemplates(TemplateBean... templateBeans) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfTemplateBean.handleMultiple(templateBeans);
      __db.setTransactionSuccessful();
      // The finally block still runs, so endTransaction commits before the count reaches the
      // caller.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the row with this template id; the unique index on templateid allows at most one such
   * row.
   */
  @Override
  public void deleteByTemplateId(String templateid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTemplateId.acquire();
    int _argIndex = 1;
    // A null argument binds NULL, and templateid = NULL is never true in SQL, so nothing is
    // deleted. The same holds for the find methods, which then return null.
    if (templateid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, templateid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing after endTransaction hands the shared statement back even when the delete
      // throws.
      __preparedStmtOfDeleteByTemplateId.release(_stmt);
    }
  }


  /**
   * Returns the row whose templateid equals the argument, or null when none matches; the unique
   * index on templateid allows at most one match.
   */
  @Override
  public TemplateBean findByTemplateId(String templateid) {
    final String _sql = "select *  from TemplateBean where templateid = ?";
    // Pooled query object with one bind slot; it is released in finally so the pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (templateid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, templateid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once per query and reused for the row; a missing
      // column throws rather than reading the wrong one.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTemplateid = CursorUtil.getColumnIndexOrThrow(_cursor, "templateid");
      final int _cursorIndexOfBackgroundsource = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundsource");
      final int _cursorIndexOfForegroundsource = CursorUtil.getColumnIndexOrThrow(_cursor, "foregroundsource");
      final int _cursorIndexOfCutoutsource = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutsource");
      final int _cursorIndexOfTemplateinfo = CursorUtil.getColumnIndexOrThrow(_cursor, "templateinfo");
      final int _cursorIndexOfAdsUnlock = CursorUtil.getColumnIndexOrThrow(_cursor, "ads_unlock");
      final TemplateBean _result;
      // Only the first row is read; an empty cursor yields null.
      if(_cursor.moveToFirst()) {
        final String _tmpTemplateid;
        if (_cursor.isNull(_cursorIndexOfTemplateid)) {
          _tmpTemplateid = null;
        } else {
          _tmpTemplateid = _cursor.getString(_cursorIndexOfTemplateid);
        }
        final String _tmpBackgroundsource;
        if (_cursor.isNull(_cursorIndexOfBackgroundsource)) {
          _tmpBackgroundsource = null;
        } else {
          _tmpBackgroundsource = _cursor.getString(_cursorIndexOfBackgroundsource);
        }
        final String _tmpForegroundsource;
        if (_cursor.isNull(_cursorIndexOfForegroundsource)) {
          _tmpForegroundsource = null;
        } else {
          _tmpForegroundsource = _cursor.getString(_cursorIndexOfForegroundsource);
        }
        final String _tmpCutoutsource;
        if (_cursor.isNull(_cursorIndexOfCutoutsource)) {
          _tmpCutoutsource = null;
        } else {
          _tmpCutoutsource = _cursor.getString(_cursorIndexOfCutoutsource);
        }
        final String _tmpTemplateinfo;
        if (_cursor.isNull(_cursorIndexOfTemplateinfo)) {
          _tmpTemplateinfo = null;
        } else {
          _tmpTemplateinfo = _cursor.getString(_cursorIndexOfTemplateinfo);
        }
        // The constructor takes the five text columns; id and ads_unlock are not constructor
        // arguments, so they are assigned on the object afterwards.
        _result = new TemplateBean(_tmpTemplateid,_tmpBackgroundsource,_tmpForegroundsource,_tmpCutoutsource,_tmpTemplateinfo);
        // id is read back with getInt even though insert and update bind it with bindLong.
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.ads_unlock = _cursor.getInt(_cursorIndexOfAdsUnlock);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first row whose backgroundsource matches, or null. backgroundsource has no unique
   * index, so several rows can match. The query has no ORDER BY, so SQLite decides which of them
   * comes first.
   */
  @Override
  public TemplateBean findByBackgroundSource(String backgroundsource) {
    final String _sql = "select *  from TemplateBean where backgroundsource = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (backgroundsource == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, backgroundsource);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTemplateid = CursorUtil.getColumnIndexOrThrow(_cursor, "templateid");
      final int _cursorIndexOfBackgroundsource = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundsource");
      final int _cursorIndexOfForegroundsource = CursorUtil.getColumnIndexOrThrow(_cursor, "foregroundsource");
      final int _cursorIndexOfCutoutsource = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutsource");
      final int _cursorIndexOfTemplateinfo = CursorUtil.getColumnIndexOrThrow(_cursor, "templateinfo");
      final int _cursorIndexOfAdsUnlock = CursorUtil.getColumnIndexOrThrow(_cursor, "ads_unlock");
      final TemplateBean _result;
      if(_cursor.moveToFirst()) {
        final String _tmpTemplateid;
        if (_cursor.isNull(_cursorIndexOfTemplateid)) {
          _tmpTemplateid = null;
        } else {
          _tmpTemplateid = _cursor.getString(_cursorIndexOfTemplateid);
        }
        final String _tmpBackgroundsource;
        if (_cursor.isNull(_cursorIndexOfBackgroundsource)) {
          _tmpBackgroundsource = null;
        } else {
          _tmpBackgroundsource = _cursor.getString(_cursorIndexOfBackgroundsource);
        }
        final String _tmpForegroundsource;
        if (_cursor.isNull(_cursorIndexOfForegroundsource)) {
          _tmpForegroundsource = null;
        } else {
          _tmpForegroundsource = _cursor.getString(_cursorIndexOfForegroundsource);
        }
        final String _tmpCutoutsource;
        if (_cursor.isNull(_cursorIndexOfCutoutsource)) {
          _tmpCutoutsource = null;
        } else {
          _tmpCutoutsource = _cursor.getString(_cursorIndexOfCutoutsource);
        }
        final String _tmpTemplateinfo;
        if (_cursor.isNull(_cursorIndexOfTemplateinfo)) {
          _tmpTemplateinfo = null;
        } else {
          _tmpTemplateinfo = _cursor.getString(_cursorIndexOfTemplateinfo);
        }
        _result = new TemplateBean(_tmpTemplateid,_tmpBackgroundsource,_tmpForegroundsource,_tmpCutoutsource,_tmpTemplateinfo);
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.ads_unlock = _cursor.getInt(_cursorIndexOfAdsUnlock);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists rows that have a background but neither a template id nor a foreground, highest id
   * first. When no row qualifies it returns an empty list, not null.
   */
  @Override
  public List<TemplateBean> findOrphanBackgrounds() {
    final String _sql = "select *  from TemplateBean where backgroundsource  is not null and templateid is null and foregroundsource is null  order by id desc ";
    // Zero bind slots, since this query takes no arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTemplateid = CursorUtil.getColumnIndexOrThrow(_cursor, "templateid");
      final int _cursorIndexOfBackgroundsource = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundsource");
      final int _cursorIndexOfForegroundsource = CursorUtil.getColumnIndexOrThrow(_cursor, "foregroundsource");
      final int _cursorIndexOfCutoutsource = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutsource");
      final int _cursorIndexOfTemplateinfo = CursorUtil.getColumnIndexOrThrow(_cursor, "templateinfo");
      final int _cursorIndexOfAdsUnlock = CursorUtil.getColumnIndexOrThrow(_cursor, "ads_unlock");
      // Capacity is preset to the cursor's row count so the list does not grow while it is filled.
      final List<TemplateBean> _result = new ArrayList<TemplateBean>(_cursor.getCount());
      // The cursor starts before the first row, so the loop visits each row once and does not run
      // for an empty cursor.
      while(_cursor.moveToNext()) {
        final TemplateBean _item;
        final String _tmpTemplateid;
        if (_cursor.isNull(_cursorIndexOfTemplateid)) {
          _tmpTemplateid = null;
        } else {
          _tmpTemplateid = _cursor.getString(_cursorIndexOfTemplateid);
        }
        final String _tmpBackgroundsource;
        if (_cursor.isNull(_cursorIndexOfBackgroundsource)) {
          _tmpBackgroundsource = null;
        } else {
          _tmpBackgroundsource = _cursor.getString(_cursorIndexOfBackgroundsource);
        }
        final String _tmpForegroundsource;
        if (_cursor.isNull(_cursorIndexOfForegroundsource)) {
          _tmpForegroundsource = null;
        } else {
          _tmpForegroundsource = _cursor.getString(_cursorIndexOfForegroundsource);
        }
        final String _tmpCutoutsource;
        if (_cursor.isNull(_cursorIndexOfCutoutsource)) {
          _tmpCutoutsource = null;
        } else {
          _tmpCutoutsource = _cursor.getString(_cursorIndexOfCutoutsource);
        }
        final String _tmpTemplateinfo;
        if (_cursor.isNull(_cursorIndexOfTemplateinfo)) {
          _tmpTemplateinfo = null;
        } else {
          _tmpTemplateinfo = _cursor.getString(_cursorIndexOfTemplateinfo);
        }
        _item = new TemplateBean(_tmpTemplateid,_tmpBackgroundsource,_tmpForegroundsource,_tmpCutoutsource,_tmpTemplateinfo);
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.ads_unlock = _cursor.getInt(_cursorIndexOfAdsUnlock);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed because every column maps to a string or an integer;
   * TemplateDataBase_Impl.getRequiredTypeConverters registers this empty list for TemplateDao.
   */
  public static List<Class<?>> getTypeConverterClasses() {
    return Collections.emptyList();
  }
}
