/*
 * Implements PromoMainDao over a RoomDatabase, turning PromoMain objects into rows of the
 * PromoMain table and back. Writes use two helpers built once in the constructor: an insertion
 * adapter that binds every field into a parameterised INSERT, and a shared DELETE statement that
 * is acquired and released around each use. Reads run a RoomSQLiteQuery and copy each cursor row,
 * field by field, into a new PromoMain. The cursor is closed and the query released in a finally
 * block. Date columns pass through TimestampConverter in both directions, so they are stored as
 * text.
 */
package tj.avera.danke.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tj.avera.danke.retrofit.models.PromoMain;
import tj.avera.danke.room.helpers.TimestampConverter;

@SuppressWarnings("unchecked")
public class PromoMainDao_Impl implements PromoMainDao {
  private final RoomDatabase __db;
  /**
   * Builds the INSERT for one PromoMain and binds its values; it lives as long as this object, so
   * the statement text is set up once.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPromoMain;
  /**
   * Reusable DELETE statement; every acquire must be matched by a release so later calls can reuse
   * it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
  public PromoMainDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPromoMain = new EntityInsertionAdapter<PromoMain>(__db) {
      @Override
      public String createQuery() {
        // nullif binds an id of 0 as SQL NULL instead of 0; if id is an integer primary key,
        // SQLite then assigns one. OR ABORT makes a constraint clash, such as an id that is
        // already present, fail the statement with an exception.
        return "INSERT OR ABORT INTO `PromoMain`(`id`,`position`,`type_id`,`department_id`,`category_id`,`product_id`,`link`,`show_from`,`show_to`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PromoMain value) {
        // Parameter indexes follow the column list in createQuery, from 1 for id to 9 for show_to.
        // The id is a primitive and is always bound; each Integer field below may be null and is
        // then bound as SQL NULL.
        stmt.bindLong(1, value.getId());
        if (value.getPosition() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getPosition());
        }
        if (value.getType_id() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getType_id());
        }
        if (value.getDepartment_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getDepartment_id());
        }
        if (value.getCategory_id() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getCategory_id());
        }
        if (value.getProduct_id() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getProduct_id());
        }
        if (value.getLink() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLink());
        }
        final String _tmp;
        // Dates are written as UTC text from TimestampConverter; a null Date gives null text and
        // so a NULL column.
        _tmp = TimestampConverter.dateToTimestamp(value.getShow_from());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = TimestampConverter.dateToTimestamp(value.getShow_to());
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_1);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PromoMain";
        return _query;
      }
    };
  }

  @Override
  public void insert(PromoMain promoMain) {
    // If the adapter aborts, setTransactionSuccessful is skipped, so endTransaction rolls the work
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPromoMain.insert(promoMain);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released in the finally block after the
    // transaction ends, so it goes back for reuse even when the delete throws.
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
  public List<PromoMain> getAll() {
    // Rows are grouped by type_id, then ordered by position within each type. For example, (type
    // 2, pos 1), (type 1, pos 3) and (type 1, pos 1) come back as (1,1), (1,3), (2,1). SQLite
    // sorts NULL before any number in ascending order.
    final String _sql = "SELECT * FROM PromoMain ORDER BY type_id, position";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each column index is looked up by name once, before the loop; getColumnIndexOrThrow throws
      // if the table lacks that column rather than reading the wrong one.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
      final int _cursorIndexOfTypeId = _cursor.getColumnIndexOrThrow("type_id");
      final int _cursorIndexOfDepartmentId = _cursor.getColumnIndexOrThrow("department_id");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfProductId = _cursor.getColumnIndexOrThrow("product_id");
      final int _cursorIndexOfLink = _cursor.getColumnIndexOrThrow("link");
      final int _cursorIndexOfShowFrom = _cursor.getColumnIndexOrThrow("show_from");
      final int _cursorIndexOfShowTo = _cursor.getColumnIndexOrThrow("show_to");
      // The list is sized from the row count, so an empty table gives an empty list, never null.
      final List<PromoMain> _result = new ArrayList<PromoMain>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PromoMain _item;
        _item = new PromoMain();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Integer _tmpPosition;
        // isNull is checked first so that a NULL column becomes a null Integer rather than a
        // number read by getInt.
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null;
        } else {
          _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        }
        _item.setPosition(_tmpPosition);
        final Integer _tmpType_id;
        if (_cursor.isNull(_cursorIndexOfTypeId)) {
          _tmpType_id = null;
        } else {
          _tmpType_id = _cursor.getInt(_cursorIndexOfTypeId);
        }
        _item.setType_id(_tmpType_id);
        final Integer _tmpDepartment_id;
        if (_cursor.isNull(_cursorIndexOfDepartmentId)) {
          _tmpDepartment_id = null;
        } else {
          _tmpDepartment_id = _cursor.getInt(_cursorIndexOfDepartmentId);
        }
        _item.setDepartment_id(_tmpDepartment_id);
        final Integer _tmpCategory_id;
        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
          _tmpCategory_id = null;
        } else {
          _tmpCategory_id = _cursor.getInt(_cursorIndexOfCategoryId);
        }
        _item.setCategory_id(_tmpCategory_id);
        final Integer _tmpProduct_id;
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _tmpProduct_id = null;
        } else {
          _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
        }
        _item.setProduct_id(_tmpProduct_id);
        final String _tmpLink;
        // getString already returns null for a NULL column, so link needs no isNull check.
        _tmpLink = _cursor.getString(_cursorIndexOfLink);
        _item.setLink(_tmpLink);
        final Date _tmpShow_from;
        final String _tmp;
        // TimestampConverter turns missing or unparsable text into a null Date.
        _tmp = _cursor.getString(_cursorIndexOfShowFrom);
        _tmpShow_from = TimestampConverter.fromTimestamp(_tmp);
        _item.setShow_from(_tmpShow_from);
        final Date _tmpShow_to;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfShowTo);
        _tmpShow_to = TimestampConverter.fromTimestamp(_tmp_1);
        _item.setShow_to(_tmpShow_to);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both are freed even when mapping throws; release hands the query object back for later
      // acquire calls.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PromoMain getByID(int id) {
    final String _sql = "SELECT * FROM PromoMain WHERE id =?";
    // One bind argument is declared for the single placeholder, and the id is bound as a long at
    // index 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
      final int _cursorIndexOfTypeId = _cursor.getColumnIndexOrThrow("type_id");
      final int _cursorIndexOfDepartmentId = _cursor.getColumnIndexOrThrow("department_id");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfProductId = _cursor.getColumnIndexOrThrow("product_id");
      final int _cursorIndexOfLink = _cursor.getColumnIndexOrThrow("link");
      final int _cursorIndexOfShowFrom = _cursor.getColumnIndexOrThrow("show_from");
      final int _cursorIndexOfShowTo = _cursor.getColumnIndexOrThrow("show_to");
      final PromoMain _result;
      // Only the first matching row is read; if no row has this id, the method returns null and
      // does not throw.
      if(_cursor.moveToFirst()) {
        _result = new PromoMain();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final Integer _tmpPosition;
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null;
        } else {
          _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        }
        _result.setPosition(_tmpPosition);
        final Integer _tmpType_id;
        if (_cursor.isNull(_cursorIndexOfTypeId)) {
          _tmpType_id = null;
        } else {
          _tmpType_id = _cursor.getInt(_cursorIndexOfTypeId);
        }
        _result.setType_id(_tmpType_id);
        final Integer _tmpDepartment_id;
        if (_cursor.isNull(_cursorIndexOfDepartmentId)) {
          _tmpDepartment_id = null;
        } else {
          _tmpDepartment_id = _cursor.getInt(_cursorIndexOfDepartmentId);
        }
        _result.setDepartment_id(_tmpDepartment_id);
        final Integer _tmpCategory_id;
        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
          _tmpCategory_id = null;
        } else {
          _tmpCategory_id = _cursor.getInt(_cursorIndexOfCategoryId);
        }
        _result.setCategory_id(_tmpCategory_id);
        final Integer _tmpProduct_id;
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _tmpProduct_id = null;
        } else {
          _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
        }
        _result.setProduct_id(_tmpProduct_id);
        final String _tmpLink;
        _tmpLink = _cursor.getString(_cursorIndexOfLink);
        _result.setLink(_tmpLink);
        final Date _tmpShow_from;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfShowFrom);
        _tmpShow_from = TimestampConverter.fromTimestamp(_tmp);
        _result.setShow_from(_tmpShow_from);
        final Date _tmpShow_to;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfShowTo);
        _tmpShow_to = TimestampConverter.fromTimestamp(_tmp_1);
        _result.setShow_to(_tmpShow_to);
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
