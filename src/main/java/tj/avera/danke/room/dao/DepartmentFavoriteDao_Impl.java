/*
 * Implements DepartmentFavoriteDao on a RoomDatabase, mapping DepartmentFavorite objects to rows
 * of the DepartmentFavorite table with the columns id and department_id. The constructor builds
 * one statement adapter for each kind of write, plus a shared delete-all statement. insert, update
 * and delete each run their adapter inside a transaction that is marked successful only if the
 * statement returns without throwing, so a failure rolls back. The three readers run a query, copy
 * cursor rows into new DepartmentFavorite objects, and close the cursor and release the query in
 * finally even when reading fails.
 */
package tj.avera.danke.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import tj.avera.danke.retrofit.models.DepartmentFavorite;

@SuppressWarnings("unchecked")
public class DepartmentFavoriteDao_Impl implements DepartmentFavoriteDao {
  /**
   * Database that every adapter and query here is bound to; it supplies the transactions and the
   * query method used below.
   */
  private final RoomDatabase __db;
  private final EntityInsertionAdapter __insertionAdapterOfDepartmentFavorite;
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDepartmentFavorite;
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfDepartmentFavorite;
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
  public DepartmentFavoriteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insert adapter: because of nullif(?, 0), an object whose id is 0 is written with a NULL id,
    // while any other id is written as given. OR ABORT makes a constraint clash, such as an id
    // that already exists, throw, and insert then turns that into a rollback.
    this.__insertionAdapterOfDepartmentFavorite = new EntityInsertionAdapter<DepartmentFavorite>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `DepartmentFavorite`(`id`,`department_id`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DepartmentFavorite value) {
        stmt.bindLong(1, value.getId());
        // department_id is a nullable Integer, so null has to be bound as SQL NULL; passing it to
        // bindLong would unbox it and throw NullPointerException.
        if (value.getDepartment_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getDepartment_id());
        }
      }
    };
    // Delete adapter matches on id alone; if no row has the object's id, nothing is removed and no
    // error is raised.
    this.__deletionAdapterOfDepartmentFavorite = new EntityDeletionOrUpdateAdapter<DepartmentFavorite>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `DepartmentFavorite` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DepartmentFavorite value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Update adapter rewrites both columns of the row whose id equals the object's id.
    this.__updateAdapterOfDepartmentFavorite = new EntityDeletionOrUpdateAdapter<DepartmentFavorite>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `DepartmentFavorite` SET `id` = ?,`department_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DepartmentFavorite value) {
        stmt.bindLong(1, value.getId());
        if (value.getDepartment_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getDepartment_id());
        }
        // Slot 3 feeds the WHERE clause with the same value as slot 1, so the key itself never
        // changes. An object whose id matches no row updates nothing.
        stmt.bindLong(3, value.getId());
      }
    };
    // Delete-all statement held by SharedSQLiteStatement so repeated deleteAll calls can reuse it;
    // it must be handed back with release after each use.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DepartmentFavorite";
        return _query;
      }
    };
  }

  @Override
  public void insert(DepartmentFavorite departmentFavorite) {
    // If the adapter throws, setTransactionSuccessful is skipped, and endTransaction in finally
    // rolls the insert back before the exception propagates.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDepartmentFavorite.insert(departmentFavorite);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(DepartmentFavorite departmentFavorite) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfDepartmentFavorite.handle(departmentFavorite);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(DepartmentFavorite departmentFavorite) {
    __db.beginTransaction();
    try {
      __updateAdapterOfDepartmentFavorite.handle(departmentFavorite);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released only after endTransaction in
    // finally, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<DepartmentFavorite> getAll() {
    final String _sql = "SELECT * FROM DepartmentFavorite ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException if the result lacks a named column,
      // for example when the table schema no longer has it.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDepartmentId = _cursor.getColumnIndexOrThrow("department_id");
      // Capacity comes from the row count; an empty table gives an empty list, never null.
      final List<DepartmentFavorite> _result = new ArrayList<DepartmentFavorite>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DepartmentFavorite _item;
        _item = new DepartmentFavorite();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Integer _tmpDepartment_id;
        // Cursor.getInt has no way to return SQL NULL, so isNull is checked first, and an absent
        // department id stays null instead of becoming a number.
        if (_cursor.isNull(_cursorIndexOfDepartmentId)) {
          _tmpDepartment_id = null;
        } else {
          _tmpDepartment_id = _cursor.getInt(_cursorIndexOfDepartmentId);
        }
        _item.setDepartment_id(_tmpDepartment_id);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DepartmentFavorite getByID(int id) {
    final String _sql = "SELECT * FROM DepartmentFavorite WHERE id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDepartmentId = _cursor.getColumnIndexOrThrow("department_id");
      final DepartmentFavorite _result;
      // Only the first matching row is read; with no match the method returns null, which callers
      // must check.
      if(_cursor.moveToFirst()) {
        _result = new DepartmentFavorite();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final Integer _tmpDepartment_id;
        if (_cursor.isNull(_cursorIndexOfDepartmentId)) {
          _tmpDepartment_id = null;
        } else {
          _tmpDepartment_id = _cursor.getInt(_cursorIndexOfDepartmentId);
        }
        _result.setDepartment_id(_tmpDepartment_id);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DepartmentFavorite getByDepartmentID(int department_id) {
    // The query has no ORDER BY. If several favorites share a department_id, SQLite decides which
    // row moveToFirst reaches, and only that one is returned.
    final String _sql = "SELECT * FROM DepartmentFavorite WHERE department_id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, department_id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDepartmentId = _cursor.getColumnIndexOrThrow("department_id");
      final DepartmentFavorite _result;
      if(_cursor.moveToFirst()) {
        _result = new DepartmentFavorite();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final Integer _tmpDepartment_id;
        if (_cursor.isNull(_cursorIndexOfDepartmentId)) {
          _tmpDepartment_id = null;
        } else {
          _tmpDepartment_id = _cursor.getInt(_cursorIndexOfDepartmentId);
        }
        _result.setDepartment_id(_tmpDepartment_id);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
