/*
 * Stores and reads CategoryGroup rows through the RoomDatabase passed in, as the implementation of
 * CategoryGroupDao. Here id is both the insert key and the column that update and delete match on;
 * there is no separate uid. The constructor prepares the insert, update and delete adapters and a
 * shared statement that empties the table. Each write runs in its own transaction that commits
 * only if no exception is thrown. The reads borrow a pooled query, map rows by column name into
 * CategoryGroup objects, and always close and release in finally.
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

import tj.avera.danke.retrofit.models.CategoryGroup;

@SuppressWarnings("unchecked")
public class CategoryGroupDao_Impl implements CategoryGroupDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter __insertionAdapterOfCategoryGroup;
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCategoryGroup;
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfCategoryGroup;
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
  public CategoryGroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds id, name, position and bg_color in that order. nullif stores an id of 0 as NULL
    // instead of 0, and OR ABORT turns a conflict into an exception that rolls back insert().
    this.__insertionAdapterOfCategoryGroup = new EntityInsertionAdapter<CategoryGroup>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `CategoryGroup`(`id`,`name`,`position`,`bg_color`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryGroup value) {
        stmt.bindLong(1, value.getId());
        // name, position and bg_color may each be null and then bind as SQL NULL; id is bound with
        // no null check.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getPosition() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getPosition());
        }
        if (value.getBg_color() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBg_color());
        }
      }
    };
    // Removes the row whose id equals the object's id; when there is no such row, nothing happens
    // and nothing is reported.
    this.__deletionAdapterOfCategoryGroup = new EntityDeletionOrUpdateAdapter<CategoryGroup>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `CategoryGroup` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryGroup value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Rewrites all four columns of the row matched by id, so parameter 5 repeats parameter 1.
    // Adding a column means keeping this SQL, this bind and the insert pair in the same order.
    this.__updateAdapterOfCategoryGroup = new EntityDeletionOrUpdateAdapter<CategoryGroup>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `CategoryGroup` SET `id` = ?,`name` = ?,`position` = ?,`bg_color` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryGroup value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getPosition() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getPosition());
        }
        if (value.getBg_color() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBg_color());
        }
        stmt.bindLong(5, value.getId());
      }
    };
    // Table-wide DELETE compiled once and reused through acquire and release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM CategoryGroup";
        return _query;
      }
    };
  }

  @Override
  public void insert(CategoryGroup categoryGroup) {
    // Marked successful only after the adapter returns; an exception leaves it unmarked, so
    // endTransaction rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCategoryGroup.insert(categoryGroup);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(CategoryGroup categoryGroup) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfCategoryGroup.handle(categoryGroup);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(CategoryGroup categoryGroup) {
    __db.beginTransaction();
    try {
      __updateAdapterOfCategoryGroup.handle(categoryGroup);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired outside the transaction and released after it ends, so the shared statement is
    // returned even on failure.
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
  public List<CategoryGroup> getAll() {
    // Sorted by position only; NULL positions come first in SQLite's ordering.
    final String _sql = "SELECT * FROM CategoryGroup ORDER BY position";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
      final int _cursorIndexOfBgColor = _cursor.getColumnIndexOrThrow("bg_color");
      // getCount only presizes the list; an empty table returns an empty list.
      final List<CategoryGroup> _result = new ArrayList<CategoryGroup>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CategoryGroup _item;
        _item = new CategoryGroup();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final Integer _tmpPosition;
        // isNull keeps a NULL position as null rather than turning it into a number.
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null;
        } else {
          _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        }
        _item.setPosition(_tmpPosition);
        final String _tmpBg_color;
        _tmpBg_color = _cursor.getString(_cursorIndexOfBgColor);
        _item.setBg_color(_tmpBg_color);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CategoryGroup getByID(int id) {
    final String _sql = "SELECT * FROM CategoryGroup WHERE id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
      final int _cursorIndexOfBgColor = _cursor.getColumnIndexOrThrow("bg_color");
      final CategoryGroup _result;
      // Maps just the first row; no match returns null.
      if(_cursor.moveToFirst()) {
        _result = new CategoryGroup();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final Integer _tmpPosition;
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null;
        } else {
          _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        }
        _result.setPosition(_tmpPosition);
        final String _tmpBg_color;
        _tmpBg_color = _cursor.getString(_cursorIndexOfBgColor);
        _result.setBg_color(_tmpBg_color);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs whether mapping succeeds or throws.
      _cursor.close();
      _statement.release();
    }
  }
}
