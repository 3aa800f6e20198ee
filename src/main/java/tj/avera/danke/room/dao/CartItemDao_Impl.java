/*
 * Implements CartItemDao on top of Room's RoomDatabase, storing id, product_id and qty for each
 * row. The constructor builds the insert, delete and update adapters and a shared clear-table
 * statement once, and the methods below reuse them. Writes run inside a transaction that commits
 * only after the adapter call returns. Reads map each cursor row to a CartItem by column name,
 * keep NULL as null for product_id and qty, and close the cursor and release the query in finally.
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

import tj.avera.danke.retrofit.models.CartItem;

@SuppressWarnings("unchecked")
public class CartItemDao_Impl implements CartItemDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter __insertionAdapterOfCartItem;
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCartItem;
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfCartItem;
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
  public CartItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCartItem = new EntityInsertionAdapter<CartItem>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 becomes NULL through nullif, so SQLite picks the id; a non-zero id is
        // inserted as given, and OR ABORT fails the insert if that id already exists.
        return "INSERT OR ABORT INTO `CartItem`(`id`,`product_id`,`qty`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CartItem value) {
        stmt.bindLong(1, value.getId());
        // Boxed product_id and qty are written as SQL NULL when null, so no NullPointerException
        // is raised from unboxing.
        if (value.getProduct_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getProduct_id());
        }
        if (value.getQty() == null) {
          stmt.bindNull(3);
        } else {
          // bindDouble stores qty as a floating-point value, so a quantity such as 1.5 is kept as
          // 1.5 and is not cut to 1.
          stmt.bindDouble(3, value.getQty());
        }
      }
    };
    this.__deletionAdapterOfCartItem = new EntityDeletionOrUpdateAdapter<CartItem>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `CartItem` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CartItem value) {
        // Matches the row by id alone; product_id and qty on the passed object are not checked.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfCartItem = new EntityDeletionOrUpdateAdapter<CartItem>(__db) {
      @Override
      public String createQuery() {
        // The id appears both in SET and in WHERE, bound to the same value, so an update only
        // rewrites product_id and qty of the row with that id.
        return "UPDATE OR ABORT `CartItem` SET `id` = ?,`product_id` = ?,`qty` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CartItem value) {
        stmt.bindLong(1, value.getId());
        if (value.getProduct_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getProduct_id());
        }
        if (value.getQty() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.getQty());
        }
        // Fourth placeholder is the WHERE id; an object whose id has no row updates nothing and
        // raises no error.
        stmt.bindLong(4, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM CartItem";
        return _query;
      }
    };
  }

  @Override
  public void insert(CartItem cartItem) {
    // Commits only if the insert returns; a constraint failure rolls back and the exception
    // reaches the caller.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCartItem.insert(cartItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(CartItem cartItem) {
    __db.beginTransaction();
    try {
      // Deleting an item with no matching row affects no rows and raises no error.
      __deletionAdapterOfCartItem.handle(cartItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(CartItem cartItem) {
    __db.beginTransaction();
    try {
      // Same transaction pattern as insert, so a failed UPDATE OR ABORT leaves the table as it
      // was.
      __updateAdapterOfCartItem.handle(cartItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired before the transaction and released in finally, so the prepared statement can be
    // reused even after a failure.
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
  public List<CartItem> getAll() {
    final String _sql = "SELECT * FROM CartItem ORDER BY id";
    // Zero placeholders to bind, unlike the single-argument lookups below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are resolved by column name once, before the loop, and then reused for every row.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfProductId = _cursor.getColumnIndexOrThrow("product_id");
      final int _cursorIndexOfQty = _cursor.getColumnIndexOrThrow("qty");
      // Presized to the row count; an empty cart yields an empty list, never null.
      final List<CartItem> _result = new ArrayList<CartItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CartItem _item;
        _item = new CartItem();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Integer _tmpProduct_id;
        // Checked before getInt because getInt cannot report NULL, so a row without a product
        // would otherwise read as product 0.
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _tmpProduct_id = null;
        } else {
          _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
        }
        _item.setProduct_id(_tmpProduct_id);
        final Double _tmpQty;
        // Same check for qty: getDouble cannot report NULL, and an empty quantity would otherwise
        // read as 0.0.
        if (_cursor.isNull(_cursorIndexOfQty)) {
          _tmpQty = null;
        } else {
          _tmpQty = _cursor.getDouble(_cursorIndexOfQty);
        }
        _item.setQty(_tmpQty);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CartItem getByID(int id) {
    final String _sql = "SELECT * FROM CartItem WHERE id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfProductId = _cursor.getColumnIndexOrThrow("product_id");
      final int _cursorIndexOfQty = _cursor.getColumnIndexOrThrow("qty");
      final CartItem _result;
      // Reads at most one row; with no match the method returns null, so callers must check before
      // use.
      if(_cursor.moveToFirst()) {
        _result = new CartItem();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final Integer _tmpProduct_id;
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _tmpProduct_id = null;
        } else {
          _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
        }
        _result.setProduct_id(_tmpProduct_id);
        final Double _tmpQty;
        if (_cursor.isNull(_cursorIndexOfQty)) {
          _tmpQty = null;
        } else {
          _tmpQty = _cursor.getDouble(_cursorIndexOfQty);
        }
        _result.setQty(_tmpQty);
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
  public CartItem getByProductID(int product_id) {
    // No ORDER BY is given, so if several rows share a product_id, SQLite decides which one is
    // returned.
    final String _sql = "SELECT * FROM CartItem WHERE product_id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, product_id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfProductId = _cursor.getColumnIndexOrThrow("product_id");
      final int _cursorIndexOfQty = _cursor.getColumnIndexOrThrow("qty");
      final CartItem _result;
      if(_cursor.moveToFirst()) {
        _result = new CartItem();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final Integer _tmpProduct_id;
        if (_cursor.isNull(_cursorIndexOfProductId)) {
          _tmpProduct_id = null;
        } else {
          _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
        }
        _result.setProduct_id(_tmpProduct_id);
        final Double _tmpQty;
        if (_cursor.isNull(_cursorIndexOfQty)) {
          _tmpQty = null;
        } else {
          _tmpQty = _cursor.getDouble(_cursorIndexOfQty);
        }
        _result.setQty(_tmpQty);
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
