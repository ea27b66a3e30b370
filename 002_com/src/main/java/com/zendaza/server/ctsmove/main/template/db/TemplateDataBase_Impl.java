/*
 * Implements TemplateDataBase for Room. On a fresh file it creates the templatebean table and its
 * unique index. On an existing file it checks the schema against what TemplateBean expects, and it
 * forwards create, open and destructive-migration events to registered callbacks. createOpenHelper
 * wires these steps into the SQLite open helper with schema version 4 and identity hashes, which
 * let Room detect a file written under another schema. templateDao lazily builds one
 * TemplateDaoImpl and shares it.
 */
package com.zendaza.server.ctsmove.main.template.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;


import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TemplateDataBase_Impl extends TemplateDataBase {
  // Volatile so the lazy creation in templateDao publishes a fully constructed DAO to other
  // threads.
  public volatile TemplateDao _templateDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate version 4 matches the @Database version; RoomOpenHelper compares it and the
    // hashes below with what the file holds to choose between a plain open, a migration or a
    // rebuild.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only id and ads_unlock are NOT NULL, so rows must always supply ads_unlock while every
        // TEXT column may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `templatebean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `templateid` TEXT, `backgroundsource` TEXT, `foregroundsource` TEXT, `cutoutsource` TEXT, `templateinfo` TEXT, `ads_unlock` INTEGER NOT NULL)");
        // The unique index blocks two rows with the same templateid, though SQLite still allows
        // several rows whose templateid is NULL.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_templatebean_templateid` ON `templatebean` (`templateid`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records this schema's identity in Room's master table so later opens can tell whether
        // the file matches.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '013b5c5497b613b2462b9da01baf7159')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Called during a destructive rebuild; after the table is dropped, each registered
        // callback is told through onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `templatebean`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned before the invalidation tracker is initialised, so the tracker
        // works on this open connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration step, so sync triggers are removed before the schema is
        // altered.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Sized for the seven columns the entity declares.
        final HashMap<String, TableInfo.Column> _columnsTemplatebean = new HashMap<String, TableInfo.Column>(7);
        // Arguments are name, type, not-null, primary-key position and default value; id is the
        // only key column (position 1) and the rest use 0.
        _columnsTemplatebean.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplatebean.put("templateid", new TableInfo.Column("templateid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplatebean.put("backgroundsource", new TableInfo.Column("backgroundsource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplatebean.put("foregroundsource", new TableInfo.Column("foregroundsource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplatebean.put("cutoutsource", new TableInfo.Column("cutoutsource", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplatebean.put("templateinfo", new TableInfo.Column("templateinfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplatebean.put("ads_unlock", new TableInfo.Column("ads_unlock", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTemplatebean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTemplatebean = new HashSet<TableInfo.Index>(1);
        // Must describe the same unique ascending index on templateid that createAllTables makes,
        // or validation fails.
        _indicesTemplatebean.add(new TableInfo.Index("index_templatebean_templateid", true, Arrays.asList("templateid"), Arrays.asList("ASC")));
        final TableInfo _infoTemplatebean = new TableInfo("templatebean", _columnsTemplatebean, _foreignKeysTemplatebean, _indicesTemplatebean);
        // Reads the table as it actually exists in the file; equals compares its columns, foreign
        // keys and indices with the expected ones.
        final TableInfo _existingTemplatebean = TableInfo.read(_db, "templatebean");
        if (! _infoTemplatebean.equals(_existingTemplatebean)) {
          // RoomOpenHelper rejects the open with this result, and the message lists the expected
          // and found table descriptions side by side.
          return new RoomOpenHelper.ValidationResult(false, "templatebean(com.zendaza.server.ctsmove.main.template.model.TemplateBean).\n"
                  + " Expected:\n" + _infoTemplatebean + "\n"
                  + " Found:\n" + _existingTemplatebean);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "013b5c5497b613b2462b9da01baf7159", "88151d6aa3153a9eceb56c84714c6a98");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory in the configuration decides which SQLite implementation actually opens the
    // file.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Tracks the single table, with no shadow tables or views, so observers of templatebean are
    // notified after writes to it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "templatebean");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the delete, checkpoint and vacuum below block
    // on disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `templatebean`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint runs, then VACUUM to shrink the file;
      // VACUUM cannot run inside a transaction, hence the check.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO's required converter classes come from TemplateDaoImpl, so Room can check that each
    // one was supplied when the database was built.
    _typeConvertersMap.put(TemplateDao.class, TemplateDaoImpl.getTypeConverterClasses());
    return _typeConvertersMap;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations exist, so schema changes rely on the destructive fallback set in
    // TemplateDataBase.
    return Arrays.asList(new Migration[0]);
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public TemplateDao templateDao() {
    // Double-checked creation under a lock on this instance, so every call returns the same DAO
    // object.
    if (_templateDao != null) {
      return _templateDao;
    } else {
      synchronized(this) {
        if(_templateDao == null) {
          _templateDao = new TemplateDaoImpl(this);
        }
        return _templateDao;
      }
    }
  }
}
