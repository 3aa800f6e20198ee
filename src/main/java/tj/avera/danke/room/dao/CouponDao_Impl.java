/*
 * Stores and reads Coupon rows in the Coupon table through the given RoomDatabase, as the
 * implementation of CouponDao. Writes turn the two Date fields into strings through
 * TimestampConverter.dateToTimestamp, and the Boolean picture into 1, 0 or NULL. Reads reverse
 * both with TimestampConverter.fromTimestamp and a non-zero test. The id column is the insert key
 * and is what update and delete match on. Writes run in their own transaction, and reads borrow a
 * pooled query and always close and release it in finally.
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

import tj.avera.danke.retrofit.models.Coupon;
import tj.avera.danke.room.helpers.TimestampConverter;

@SuppressWarnings("unchecked")
public class CouponDao_Impl implements CouponDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter __insertionAdapterOfCoupon;
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCoupon;
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfCoupon;
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
  public CouponDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds twelve columns in the order named in the SQL. nullif turns an id of 0 into NULL, and
    // OR ABORT makes a conflict throw so insert() rolls back.
    this.__insertionAdapterOfCoupon = new EntityInsertionAdapter<Coupon>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `Coupon`(`id`,`department_id`,`dep_name`,`offer`,`title`,`description`,`position`,`num`,`valid_from`,`valid_to`,`notes`,`picture`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Coupon value) {
        // department_id here is a nullable value, so unlike id it is checked for null and may be
        // stored as SQL NULL.
        stmt.bindLong(1, value.getId());
        if (value.getDepartment_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getDepartment_id());
        }
        if (value.getDep_name() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDep_name());
        }
        // The text fields from dep_name to notes each bind NULL when absent and the string
        // otherwise.
        if (value.getOffer() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOffer());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescription());
        }
        if (value.getPosition() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getPosition());
        }
        if (value.getNum() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getNum());
        }
        // A date is stored as whatever string the converter returns; a null result binds SQL NULL.
        // Reading it back relies on fromTimestamp accepting the same strings.
        final String _tmp;
        _tmp = TimestampConverter.dateToTimestamp(value.getValid_from());
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = TimestampConverter.dateToTimestamp(value.getValid_to());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_1);
        }
        if (value.getNotes() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getNotes());
        }
        // Three-state mapping: true binds 1, false binds 0 and null binds SQL NULL.
        final Integer _tmp_2;
        _tmp_2 = value.getPicture() == null ? null : (value.getPicture() ? 1 : 0);
        if (_tmp_2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_2);
        }
      }
    };
    // Deletes by id only; an unknown id deletes nothing and raises no error.
    this.__deletionAdapterOfCoupon = new EntityDeletionOrUpdateAdapter<Coupon>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Coupon` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Coupon value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Repeats the insert's twelve bindings with the same conversions, then binds id again as
    // parameter 13 for the WHERE. Any new column has to be added to both SQL strings and both bind
    // methods in the same position.
    this.__updateAdapterOfCoupon = new EntityDeletionOrUpdateAdapter<Coupon>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Coupon` SET `id` = ?,`department_id` = ?,`dep_name` = ?,`offer` = ?,`title` = ?,`description` = ?,`position` = ?,`num` = ?,`valid_from` = ?,`valid_to` = ?,`notes` = ?,`picture` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Coupon value) {
        stmt.bindLong(1, value.getId());
        if (value.getDepartment_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getDepartment_id());
        }
        if (value.getDep_name() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDep_name());
        }
        if (value.getOffer() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOffer());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescription());
        }
        if (value.getPosition() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getPosition());
        }
        if (value.getNum() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getNum());
        }
        final String _tmp;
        // Same date conversion as the insert, so an updated row reads back the same way as an
        // inserted one.
        _tmp = TimestampConverter.dateToTimestamp(value.getValid_from());
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = TimestampConverter.dateToTimestamp(value.getValid_to());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_1);
        }
        if (value.getNotes() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getNotes());
        }
        final Integer _tmp_2;
        // Same 1, 0 or NULL mapping as the insert.
        _tmp_2 = value.getPicture() == null ? null : (value.getPicture() ? 1 : 0);
        if (_tmp_2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_2);
        }
        // The WHERE id takes the object's own id, so the row updated is the one whose id matches
        // the object.
        stmt.bindLong(13, value.getId());
      }
    };
    // Table-wide DELETE compiled once and reused through acquire and release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Coupon";
        return _query;
      }
    };
  }

  @Override
  public void insert(Coupon coupon) {
    // Committed only if the adapter returns; on an exception, endTransaction rolls back and the
    // exception propagates.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCoupon.insert(coupon);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Coupon coupon) {
    __db.beginTransaction();
    try {
      // The count of deleted rows is discarded, so the caller cannot tell a hit from a miss.
      __deletionAdapterOfCoupon.handle(coupon);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Coupon coupon) {
    __db.beginTransaction();
    try {
      // The count of updated rows is likewise discarded.
      __updateAdapterOfCoupon.handle(coupon);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired before and released after the transaction, so it goes back to the shared statement
    // even when the delete fails.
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
  public List<Coupon> getAll() {
    // Sorted by department_id, then by position; in SQLite, rows with NULL in either column come
    // before numbered ones at that level.
    final String _sql = "SELECT * FROM Coupon ORDER BY department_id, position";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are resolved once by name; a missing column throws before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDepartmentId = _cursor.getColumnIndexOrThrow("department_id");
      final int _cursorIndexOfDepName = _cursor.getColumnIndexOrThrow("dep_name");
      final int _cursorIndexOfOffer = _cursor.getColumnIndexOrThrow("offer");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
      final int _cursorIndexOfNum = _cursor.getColumnIndexOrThrow("num");
      final int _cursorIndexOfValidFrom = _cursor.getColumnIndexOrThrow("valid_from");
      final int _cursorIndexOfValidTo = _cursor.getColumnIndexOrThrow("valid_to");
      final int _cursorIndexOfNotes = _cursor.getColumnIndexOrThrow("notes");
      final int _cursorIndexOfPicture = _cursor.getColumnIndexOrThrow("picture");
      // Sized from getCount; no rows gives an empty list.
      final List<Coupon> _result = new ArrayList<Coupon>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Coupon _item;
        _item = new Coupon();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Integer _tmpDepartment_id;
        // department_id and position are tested with isNull so that NULL stays null on the Coupon.
        if (_cursor.isNull(_cursorIndexOfDepartmentId)) {
          _tmpDepartment_id = null;
        } else {
          _tmpDepartment_id = _cursor.getInt(_cursorIndexOfDepartmentId);
        }
        _item.setDepartment_id(_tmpDepartment_id);
        final String _tmpDep_name;
        _tmpDep_name = _cursor.getString(_cursorIndexOfDepName);
        _item.setDep_name(_tmpDep_name);
        final String _tmpOffer;
        _tmpOffer = _cursor.getString(_cursorIndexOfOffer);
        _item.setOffer(_tmpOffer);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final Integer _tmpPosition;
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null;
        } else {
          _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        }
        _item.setPosition(_tmpPosition);
        final String _tmpNum;
        _tmpNum = _cursor.getString(_cursorIndexOfNum);
        _item.setNum(_tmpNum);
        // The stored string goes back through fromTimestamp. A NULL column reaches the converter
        // as whatever getString returns, so the converter decides the resulting Date.
        final Date _tmpValid_from;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfValidFrom);
        _tmpValid_from = TimestampConverter.fromTimestamp(_tmp);
        _item.setValid_from(_tmpValid_from);
        final Date _tmpValid_to;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfValidTo);
        _tmpValid_to = TimestampConverter.fromTimestamp(_tmp_1);
        _item.setValid_to(_tmpValid_to);
        final String _tmpNotes;
        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        _item.setNotes(_tmpNotes);
        final Boolean _tmpPicture;
        final Integer _tmp_2;
        // picture reads back as null for NULL, false for 0 and true for any other integer. For
        // example, a stored 2 reads as true and is written back as 1.
        if (_cursor.isNull(_cursorIndexOfPicture)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfPicture);
        }
        _tmpPicture = _tmp_2 == null ? null : _tmp_2 != 0;
        _item.setPicture(_tmpPicture);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs whether the loop finishes or throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Coupon getByID(int id) {
    // Same column mapping as getAll, applied to at most one row.
    final String _sql = "SELECT * FROM Coupon WHERE id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDepartmentId = _cursor.getColumnIndexOrThrow("department_id");
      final int _cursorIndexOfDepName = _cursor.getColumnIndexOrThrow("dep_name");
      final int _cursorIndexOfOffer = _cursor.getColumnIndexOrThrow("offer");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
      final int _cursorIndexOfNum = _cursor.getColumnIndexOrThrow("num");
      final int _cursorIndexOfValidFrom = _cursor.getColumnIndexOrThrow("valid_from");
      final int _cursorIndexOfValidTo = _cursor.getColumnIndexOrThrow("valid_to");
      final int _cursorIndexOfNotes = _cursor.getColumnIndexOrThrow("notes");
      final int _cursorIndexOfPicture = _cursor.getColumnIndexOrThrow("picture");
      final Coupon _result;
      // Only the first matching row is mapped; no match returns null.
      if(_cursor.moveToFirst()) {
        _result = new Coupon();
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
        final String _tmpDep_name;
        _tmpDep_name = _cursor.getString(_cursorIndexOfDepName);
        _result.setDep_name(_tmpDep_name);
        final String _tmpOffer;
        _tmpOffer = _cursor.getString(_cursorIndexOfOffer);
        _result.setOffer(_tmpOffer);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final Integer _tmpPosition;
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null;
        } else {
          _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        }
        _result.setPosition(_tmpPosition);
        final String _tmpNum;
        _tmpNum = _cursor.getString(_cursorIndexOfNum);
        _result.setNum(_tmpNum);
        final Date _tmpValid_from;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfValidFrom);
        _tmpValid_from = TimestampConverter.fromTimestamp(_tmp);
        _result.setValid_from(_tmpValid_from);
        final Date _tmpValid_to;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfValidTo);
        _tmpValid_to = TimestampConverter.fromTimestamp(_tmp_1);
        _result.setValid_to(_tmpValid_to);
        final String _tmpNotes;
        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        _result.setNotes(_tmpNotes);
        final Boolean _tmpPicture;
        final Integer _tmp_2;
        // NULL stays null, 0 becomes false and any other value becomes true, matching getAll.
        if (_cursor.isNull(_cursorIndexOfPicture)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfPicture);
        }
        _tmpPicture = _tmp_2 == null ? null : _tmp_2 != 0;
        _result.setPicture(_tmpPicture);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when the lookup or mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
