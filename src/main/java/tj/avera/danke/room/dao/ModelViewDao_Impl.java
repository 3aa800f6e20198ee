/*
 * Implements ModelViewDao on a RoomDatabase, moving ModelView objects to and from the six columns
 * of the ModelView table: id, model, abbr, model_id, value and view_date. The view date is not
 * stored as a Date: TimestampConverter turns it into text on write and turns the text back into a
 * Date on read. Writes use adapters built once in the constructor and run inside a transaction
 * that rolls back if the statement throws. Reads copy cursor rows into new ModelView objects and
 * close the cursor and release the query in finally, even on error.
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
import java.util.Date;
import java.util.List;

import tj.avera.danke.retrofit.models.ModelView;
import tj.avera.danke.room.helpers.TimestampConverter;

@SuppressWarnings("unchecked")
public class ModelViewDao_Impl implements ModelViewDao {
  /**
   * Database shared by every adapter and query here; its transactions wrap each write.
   */
  private final RoomDatabase __db;
  private final EntityInsertionAdapter __insertionAdapterOfModelView;
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfModelView;
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfModelView;
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
  public ModelViewDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insert adapter: nullif(?, 0) turns an id of 0 into NULL, so an object left with id 0 is not
    // stored under 0. OR ABORT makes a constraint clash throw rather than skip the row.
    this.__insertionAdapterOfModelView = new EntityInsertionAdapter<ModelView>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `ModelView`(`id`,`model`,`abbr`,`model_id`,`value`,`view_date`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModelView value) {
        stmt.bindLong(1, value.getId());
        // Each nullable field goes through bindNull when it is null, and the boxed model_id would
        // otherwise be unboxed and throw. Placeholder positions follow the column list: 1 id, 2
        // model, 3 abbr, 4 model_id, 5 value, 6 view_date.
        if (value.getModel() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getModel());
        }
        if (value.getAbbr() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAbbr());
        }
        if (value.getModel_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getModel_id());
        }
        if (value.getValue() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getValue());
        }
        final String _tmp;
        // view_date is converted to text before binding; when TimestampConverter yields null the
        // column gets NULL, otherwise it gets the returned text.
        _tmp = TimestampConverter.dateToTimestamp(value.getView_date());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
      }
    };
    // Delete adapter keys on id only, so the other fields of the passed object are ignored. An id
    // with no row deletes nothing.
    this.__deletionAdapterOfModelView = new EntityDeletionOrUpdateAdapter<ModelView>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ModelView` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModelView value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Update adapter writes all six columns of the row selected by id, using the same null
    // handling and date conversion as the insert adapter.
    this.__updateAdapterOfModelView = new EntityDeletionOrUpdateAdapter<ModelView>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `ModelView` SET `id` = ?,`model` = ?,`abbr` = ?,`model_id` = ?,`value` = ?,`view_date` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModelView value) {
        stmt.bindLong(1, value.getId());
        if (value.getModel() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getModel());
        }
        if (value.getAbbr() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAbbr());
        }
        if (value.getModel_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getModel_id());
        }
        if (value.getValue() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getValue());
        }
        final String _tmp;
        _tmp = TimestampConverter.dateToTimestamp(value.getView_date());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        // Slot 7 feeds the WHERE clause with the same id as slot 1, so the row keeps its key. An
        // id with no row updates nothing and throws nothing.
        stmt.bindLong(7, value.getId());
      }
    };
    // Reusable delete-all statement; each acquire must be paired with a release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ModelView";
        return _query;
      }
    };
  }

  @Override
  public void insert(ModelView view) {
    // The transaction commits only when setTransactionSuccessful is reached. An exception from the
    // adapter skips that call, and endTransaction in finally rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfModelView.insert(view);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ModelView view) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfModelView.handle(view);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(ModelView view) {
    __db.beginTransaction();
    try {
      __updateAdapterOfModelView.handle(view);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired outside the transaction and released after endTransaction in finally, so the shared
    // statement is returned even when the delete fails.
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
  public List<ModelView> getAll() {
    final String _sql = "SELECT * FROM ModelView ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name before any row is read; a missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfModel = _cursor.getColumnIndexOrThrow("model");
      final int _cursorIndexOfAbbr = _cursor.getColumnIndexOrThrow("abbr");
      final int _cursorIndexOfModelId = _cursor.getColumnIndexOrThrow("model_id");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfViewDate = _cursor.getColumnIndexOrThrow("view_date");
      // Pre-sized from the cursor count; with no rows the loop never runs and an empty list is
      // returned.
      final List<ModelView> _result = new ArrayList<ModelView>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ModelView _item;
        _item = new ModelView();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpModel;
        // getString already returns null for SQL NULL, so text columns need no isNull check,
        // unlike model_id below.
        _tmpModel = _cursor.getString(_cursorIndexOfModel);
        _item.setModel(_tmpModel);
        final String _tmpAbbr;
        _tmpAbbr = _cursor.getString(_cursorIndexOfAbbr);
        _item.setAbbr(_tmpAbbr);
        final Integer _tmpModel_id;
        // getInt has no null result, so isNull is tested first, and an absent model_id stays null
        // rather than becoming a number.
        if (_cursor.isNull(_cursorIndexOfModelId)) {
          _tmpModel_id = null;
        } else {
          _tmpModel_id = _cursor.getInt(_cursorIndexOfModelId);
        }
        _item.setModel_id(_tmpModel_id);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        _item.setValue(_tmpValue);
        final Date _tmpView_date;
        final String _tmp;
        // The stored text, which may be null, goes to TimestampConverter.fromTimestamp, and
        // whatever Date that returns is set unchanged.
        _tmp = _cursor.getString(_cursorIndexOfViewDate);
        _tmpView_date = TimestampConverter.fromTimestamp(_tmp);
        _item.setView_date(_tmpView_date);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ModelView getByID(int id) {
    final String _sql = "SELECT * FROM ModelView WHERE id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfModel = _cursor.getColumnIndexOrThrow("model");
      final int _cursorIndexOfAbbr = _cursor.getColumnIndexOrThrow("abbr");
      final int _cursorIndexOfModelId = _cursor.getColumnIndexOrThrow("model_id");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfViewDate = _cursor.getColumnIndexOrThrow("view_date");
      final ModelView _result;
      // Only the first row counts; an id with no row gives null, which callers must handle.
      if(_cursor.moveToFirst()) {
        _result = new ModelView();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpModel;
        _tmpModel = _cursor.getString(_cursorIndexOfModel);
        _result.setModel(_tmpModel);
        final String _tmpAbbr;
        _tmpAbbr = _cursor.getString(_cursorIndexOfAbbr);
        _result.setAbbr(_tmpAbbr);
        final Integer _tmpModel_id;
        if (_cursor.isNull(_cursorIndexOfModelId)) {
          _tmpModel_id = null;
        } else {
          _tmpModel_id = _cursor.getInt(_cursorIndexOfModelId);
        }
        _result.setModel_id(_tmpModel_id);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        _result.setValue(_tmpValue);
        final Date _tmpView_date;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfViewDate);
        _tmpView_date = TimestampConverter.fromTimestamp(_tmp);
        _result.setView_date(_tmpView_date);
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
  public ModelView getByModelID(int model_id) {
    // The query has no ORDER BY, so when several views share a model_id, the one returned is
    // whichever row SQLite yields first.
    final String _sql = "SELECT * FROM ModelView WHERE model_id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, model_id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfModel = _cursor.getColumnIndexOrThrow("model");
      final int _cursorIndexOfAbbr = _cursor.getColumnIndexOrThrow("abbr");
      final int _cursorIndexOfModelId = _cursor.getColumnIndexOrThrow("model_id");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfViewDate = _cursor.getColumnIndexOrThrow("view_date");
      final ModelView _result;
      // Same mapping as getByID: one object from the first row, or null when no row has this
      // model_id.
      if(_cursor.moveToFirst()) {
        _result = new ModelView();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpModel;
        _tmpModel = _cursor.getString(_cursorIndexOfModel);
        _result.setModel(_tmpModel);
        final String _tmpAbbr;
        _tmpAbbr = _cursor.getString(_cursorIndexOfAbbr);
        _result.setAbbr(_tmpAbbr);
        final Integer _tmpModel_id;
        if (_cursor.isNull(_cursorIndexOfModelId)) {
          _tmpModel_id = null;
        } else {
          _tmpModel_id = _cursor.getInt(_cursorIndexOfModelId);
        }
        _result.setModel_id(_tmpModel_id);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        _result.setValue(_tmpValue);
        final Date _tmpView_date;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfViewDate);
        _tmpView_date = TimestampConverter.fromTimestamp(_tmp);
        _result.setView_date(_tmpView_date);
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
