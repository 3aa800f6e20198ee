/*
 * Implements AppliedCouponDao on top of Room's RoomDatabase. The constructor prepares an insert
 * adapter, a delete adapter, an update adapter and a shared DELETE-all statement, all tied to the
 * same database. Each write method runs its statement inside a transaction that commits only if
 * setTransactionSuccessful is reached. Each read acquires a pooled RoomSQLiteQuery, runs it, maps
 * rows to AppliedCoupon objects by column name, and closes the cursor and releases the query in
 * finally.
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

import tj.avera.danke.retrofit.models.AppliedCoupon;

@SuppressWarnings("unchecked")
public class AppliedCouponDao_Impl implements AppliedCouponDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter __insertionAdapterOfAppliedCoupon;
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfAppliedCoupon;
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfAppliedCoupon;
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
  public AppliedCouponDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppliedCoupon = new EntityInsertionAdapter<AppliedCoupon>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns the next rowid. For example, a
        // new AppliedCoupon with id 0 gets a fresh id, while id 5 is inserted as 5, and OR ABORT
        // fails the insert if id 5 already exists.
        return "INSERT OR ABORT INTO `AppliedCoupon`(`id`,`coupon_id`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppliedCoupon value) {
        stmt.bindLong(1, value.getId());
        // coupon_id is a boxed Integer, so null is written as SQL NULL instead of being unboxed.
        if (value.getCoupon_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getCoupon_id());
        }
      }
    };
    this.__deletionAdapterOfAppliedCoupon = new EntityDeletionOrUpdateAdapter<AppliedCoupon>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `AppliedCoupon` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppliedCoupon value) {
        // Rows are matched by id only; the other fields of the passed object play no part.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfAppliedCoupon = new EntityDeletionOrUpdateAdapter<AppliedCoupon>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice, as the new value and in WHERE, so an update never moves a row to
        // another id; an object whose id has no row changes nothing.
        return "UPDATE OR ABORT `AppliedCoupon` SET `id` = ?,`coupon_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppliedCoupon value) {
        stmt.bindLong(1, value.getId());
        if (value.getCoupon_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getCoupon_id());
        }
        stmt.bindLong(3, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM AppliedCoupon";
        return _query;
      }
    };
  }

  @Override
  public void insert(AppliedCoupon appliedCoupon) {
    // Without setTransactionSuccessful, endTransaction rolls back, so an exception from the
    // adapter leaves the table unchanged and propagates to the caller.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAppliedCoupon.insert(appliedCoupon);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(AppliedCoupon appliedCoupon) {
    __db.beginTransaction();
    try {
      // Deleting an object whose id has no row affects no rows and raises no error.
      __deletionAdapterOfAppliedCoupon.handle(appliedCoupon);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(AppliedCoupon appliedCoupon) {
    __db.beginTransaction();
    try {
      __updateAdapterOfAppliedCoupon.handle(appliedCoupon);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is acquired before the transaction and released in finally so later
    // calls can reuse it.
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
  public List<AppliedCoupon> getAll() {
    final String _sql = "SELECT * FROM AppliedCoupon ORDER BY id";
    // The second argument is the number of placeholders to bind, which is zero here and one in the
    // lookups below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are found by name, so the mapping does not depend on column order; a missing
      // column throws IllegalArgumentException.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCouponId = _cursor.getColumnIndexOrThrow("coupon_id");
      // Presized to the row count; an empty table gives an empty list, not null.
      final List<AppliedCoupon> _result = new ArrayList<AppliedCoupon>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AppliedCoupon _item;
        _item = new AppliedCoupon();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Integer _tmpCoupon_id;
        // isNull is checked first because getInt cannot report NULL, and a row with no coupon
        // would otherwise look like coupon 0.
        if (_cursor.isNull(_cursorIndexOfCouponId)) {
          _tmpCoupon_id = null;
        } else {
          _tmpCoupon_id = _cursor.getInt(_cursorIndexOfCouponId);
        }
        _item.setCoupon_id(_tmpCoupon_id);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AppliedCoupon getByID(int id) {
    final String _sql = "SELECT * FROM AppliedCoupon WHERE id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCouponId = _cursor.getColumnIndexOrThrow("coupon_id");
      final AppliedCoupon _result;
      // Only the first row is read; with no match the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new AppliedCoupon();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final Integer _tmpCoupon_id;
        if (_cursor.isNull(_cursorIndexOfCouponId)) {
          _tmpCoupon_id = null;
        } else {
          _tmpCoupon_id = _cursor.getInt(_cursorIndexOfCouponId);
        }
        _result.setCoupon_id(_tmpCoupon_id);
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
  public AppliedCoupon getByCouponID(int coupon_id) {
    // Filters on coupon_id instead of id. With no ORDER BY, SQLite decides which row comes first
    // when several share a coupon_id.
    final String _sql = "SELECT * FROM AppliedCoupon WHERE coupon_id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, coupon_id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCouponId = _cursor.getColumnIndexOrThrow("coupon_id");
      final AppliedCoupon _result;
      if(_cursor.moveToFirst()) {
        _result = new AppliedCoupon();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final Integer _tmpCoupon_id;
        if (_cursor.isNull(_cursorIndexOfCouponId)) {
          _tmpCoupon_id = null;
        } else {
          _tmpCoupon_id = _cursor.getInt(_cursorIndexOfCouponId);
        }
        _result.setCoupon_id(_tmpCoupon_id);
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
