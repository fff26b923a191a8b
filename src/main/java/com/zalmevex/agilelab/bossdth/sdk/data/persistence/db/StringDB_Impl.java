/*
 * Holds key/value text pairs in a single StringEntity table and hands out one shared StringDaoImpl
 * for reading and writing them. createOpenHelper plugs a version 1 RoomOpenHelper delegate into
 * the SQLite factory from the configuration; that delegate creates, drops and validates the
 * schema. On open, the delegate records the database and starts the invalidation tracker, which
 * watches only StringEntity. The hash that createAllTables writes into room_master_table is the
 * same string passed to RoomOpenHelper, so changing one without the other makes the stored schema
 * fail the identity check.
 */
package com.zalmevex.agilelab.bossdth.sdk.data.persistence.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.zalmevex.agilelab.bossdth.sdk.data.persistence.db.dao.StringDao;
import com.zalmevex.agilelab.bossdth.sdk.data.persistence.db.dao.StringDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StringDB_Impl extends StringDB {
  /**
   * Volatile so that the unlocked read in getStringDao sees a fully built DAO published by another
   * thread.
   */
  private volatile StringDao _stringDao;

  @Override
  public StringDao getStringDao() {
    // Fast path without locking once the DAO exists.
    if (_stringDao != null) {
      return _stringDao;
    } else {
      synchronized(this) {
        // Checked again under the lock because another thread may have built the DAO between the
        // first check and taking the lock; this keeps one instance per database.
        if(_stringDao == null) {
          _stringDao = new StringDaoImpl(this);
        }
        return _stringDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // The call blocks on disk work, so it refuses to run on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction so it commits as one unit and observers of StringEntity
      // are notified when it ends.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `StringEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs only after the transaction has ended; the FULL checkpoint moves write-ahead log pages
      // into the main file so that VACUUM can reclaim space, and the returned cursor is closed at
      // once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite does not allow VACUUM inside a transaction, so it is skipped when the caller still
      // holds an outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables or views, so both maps are empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "StringEntity");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration _configuration) {
    final RoomOpenHelper _openCallback = new RoomOpenHelper(_configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase _db) {
        // queryKey is the primary key, which lets the DAO's INSERT OR REPLACE overwrite an
        // existing row with the same key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StringEntity` (`queryKey` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`queryKey`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'faaef520d49925202324d0439af7c5f6')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `StringEntity`");
        // mCallbacks is null when no callbacks were registered.
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(final SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase _db) {
        // Stored before the tracker and callbacks run so that they work against the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase _db) {
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsStringEntity = new HashMap<String, TableInfo.Column>(2);
        // The fourth argument is the column's position in the primary key: 1 puts queryKey in the
        // key, and 0 leaves value out of it; both columns are NOT NULL.
        _columnsStringEntity.put("queryKey", new TableInfo.Column("queryKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStringEntity.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStringEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStringEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStringEntity = new TableInfo("StringEntity", _columnsStringEntity, _foreignKeysStringEntity, _indicesStringEntity);
        final TableInfo _existingStringEntity = TableInfo.read(_db, "StringEntity");
        // Any difference in columns, types, nullability or key from the table on disk fails
        // validation, and the message shows the expected and found layouts side by side.
        if (! _infoStringEntity.equals(_existingStringEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "StringEntity(com.zalmevex.agilelab.bossdth.sdk.data.persistence.db.entity.StringEntity).\n"
                  + " Expected:\n" + _infoStringEntity + "\n"
                  + " Found:\n" + _existingStringEntity);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "faaef520d49925202324d0439af7c5f6", "b46bc3ca7c1345db62694e4993129b64");
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(_configuration.context);
    _sqliteConfigBuilder.name(_configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    return  _configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public List<androidx.room.migration.Migration> getAutoMigrations(Map<Class<? extends androidx.room.migration.AutoMigrationSpec>, androidx.room.migration.AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto-migrations are declared, so the list is empty.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>> set = new HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>>();
    return set;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO to the converters it needs, which getRequiredConverters reports as none.
    _typeConvertersMap.put(StringDao.class, StringDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
