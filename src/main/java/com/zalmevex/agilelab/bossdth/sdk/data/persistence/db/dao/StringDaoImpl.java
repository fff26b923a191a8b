/*
 * Reads and writes StringEntity rows by key through the RoomDatabase it is built with. saveString
 * upserts one entity inside a transaction through a reusable insertion adapter. findString runs a
 * single-parameter select and maps the first matching row to a StringEntity, or returns null.
 */
package com.zalmevex.agilelab.bossdth.sdk.data.persistence.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.zalmevex.agilelab.bossdth.sdk.data.persistence.db.entity.StringEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class StringDaoImpl implements StringDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<StringEntity> __insertionAdapterOfStringEntity;

  public StringDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Binds queryKey to parameter 1 and value to parameter 2 of the statement below.
    this.__insertionAdapterOfStringEntity = new EntityInsertionAdapter<StringEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a save an upsert: saving key "a" with "x" and then "a" with "y" leaves
        // a single row holding "y".
        return "INSERT OR REPLACE INTO `StringEntity` (`queryKey`,`value`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, StringEntity value) {
        // A null is bound as NULL, and the table's NOT NULL columns then reject the row, so the
        // insert fails.
        if (value.getQueryKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getQueryKey());
        }
        if (value.getValue() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getValue());
        }
      }
    };
    new EntityDeletionOrUpdateAdapter<StringEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `StringEntity` WHERE `queryKey` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, StringEntity value) {
        if (value.getQueryKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getQueryKey());
        }
      }
    };
  }

  /**
   * Read by StringDB_Impl.getRequiredTypeConverters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void saveString(StringEntity stringEntity) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__insertionAdapterOfStringEntity.insert(stringEntity);
      this.__db.setTransactionSuccessful();
    } finally {
      // If insert threw before setTransactionSuccessful, ending the transaction rolls the write
      // back.
      this.__db.endTransaction();
    }
  }

  @Override
  public StringEntity findString(String key) {
    final String _sql = "SELECT * FROM StringEntity WHERE queryKey = ?";
    // The statement comes from a shared pool and must be released, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // SQL's `= NULL` matches no row, so a null key always ends with a null result.
    if (key == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, key);
    }
    this.__db.assertNotSuspendingTransaction();
    // The cursor is read directly, without being copied and without a cancellation signal.
    Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      final int _cursorIndexOfQueryKey = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "queryKey");
      final int _cursorIndexOfValue = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final StringEntity _result;
      // queryKey is the primary key, so at most one row matches; when there is none the method
      // returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpQueryKey;
        if (_cursor.isNull(_cursorIndexOfQueryKey)) {
          _tmpQueryKey = null;
        } else {
          _tmpQueryKey = _cursor.getString(_cursorIndexOfQueryKey);
        }
        final String _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getString(_cursorIndexOfValue);
        }
        _result = new StringEntity(_tmpQueryKey,_tmpValue);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool.
      _cursor.close();
      _statement.release();
    }
  }
}
