/*
 * Carries out the ProductDao operations on a RoomDatabase by binding Product fields to SQL and
 * mapping cursor rows back into Product objects. The constructor prepares the insert, delete and
 * update adapters plus a shared DELETE statement. Each write runs inside its own transaction,
 * which rolls back unless setTransactionSuccessful is reached. The three read methods run a pooled
 * RoomSQLiteQuery, fill a new Product for each row, and close the cursor and release the query in
 * finally. promo_from and promo_to pass through TimestampConverter as strings, picture_exists is
 * stored as 1 or 0, and pack_qty, price and PriceSavings are primitive doubles bound without a
 * null branch.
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

import tj.avera.danke.retrofit.models.Product;
import tj.avera.danke.room.helpers.TimestampConverter;

@SuppressWarnings("unchecked")
public class ProductDao_Impl implements ProductDao {
  /**
   * Database used by every adapter, query and transaction in this class.
   */
  private final RoomDatabase __db;
  /**
   * Binds the fifteen Product columns for a single INSERT, in the order of its column list.
   */
  private final EntityInsertionAdapter __insertionAdapterOfProduct;
  /**
   * Matches rows on id alone.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfProduct;
  /**
   * Overwrites every column of the row that has the object's id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfProduct;
  /**
   * Compiled DELETE FROM Product statement, used only by deleteAll.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
  public ProductDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProduct = new EntityInsertionAdapter<Product>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends an id of 0 as NULL, so a new Product with id 0 lets SQLite assign the
        // key when id is an integer primary key, while id 15 is inserted as 15. OR ABORT turns a
        // duplicate key or other constraint failure into an error that rolls back insert's
        // transaction.
        return "INSERT OR ABORT INTO `Product`(`id`,`name`,`position`,`pack_qty`,`unit`,`department_id`,`department_address`,`category_id`,`price`,`price_before`,`discount_perc`,`promo_from`,`promo_to`,`picture_exists`,`PriceSavings`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Product value) {
        // Placeholder indices are 1-based and follow the column list: 1 is id, 2 is name, 3 is
        // position, and so on up to 15 for PriceSavings.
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
        // pack_qty is a primitive double, so it is always bound as a number and never as NULL.
        stmt.bindDouble(4, value.getPack_qty());
        if (value.getUnit() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUnit());
        }
        if (value.getDepartment_id() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getDepartment_id());
        }
        if (value.getDepartment_address() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDepartment_address());
        }
        if (value.getCategory_id() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getCategory_id());
        }
        // price has no null branch either, while price_before and discount_perc below are Double
        // and may be NULL.
        stmt.bindDouble(9, value.getPrice());
        if (value.getPrice_before() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getPrice_before());
        }
        if (value.getDiscount_perc() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getDiscount_perc());
        }
        final String _tmp;
        // Dates are stored as the String that TimestampConverter produces, and whenever the
        // converter returns null the column is bound as NULL.
        _tmp = TimestampConverter.dateToTimestamp(value.getPromo_from());
        if (_tmp == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = TimestampConverter.dateToTimestamp(value.getPromo_to());
        if (_tmp_1 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_1);
        }
        final int _tmp_2;
        // picture_exists is a primitive boolean with only two values: true binds 1 and false binds
        // 0.
        _tmp_2 = value.getPicture_exists() ? 1 : 0;
        stmt.bindLong(14, _tmp_2);
        // PriceSavings is read from the public field directly, not through a getter, and is bound
        // as a REAL.
        stmt.bindDouble(15, value.PriceSavings);
      }
    };
    this.__deletionAdapterOfProduct = new EntityDeletionOrUpdateAdapter<Product>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so a Product with an outdated name or price still deletes the row
        // with its id, and an id that is not stored deletes nothing.
        return "DELETE FROM `Product` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Product value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfProduct = new EntityDeletionOrUpdateAdapter<Product>(__db) {
      @Override
      public String createQuery() {
        // Sixteen placeholders: the fifteen columns, then the id that selects the row.
        return "UPDATE OR ABORT `Product` SET `id` = ?,`name` = ?,`position` = ?,`pack_qty` = ?,`unit` = ?,`department_id` = ?,`department_address` = ?,`category_id` = ?,`price` = ?,`price_before` = ?,`discount_perc` = ?,`promo_from` = ?,`promo_to` = ?,`picture_exists` = ?,`PriceSavings` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Product value) {
        // Positions 1 to 15 must stay in step with the insertion adapter and with the column order
        // in the UPDATE text.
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
        stmt.bindDouble(4, value.getPack_qty());
        if (value.getUnit() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUnit());
        }
        if (value.getDepartment_id() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getDepartment_id());
        }
        if (value.getDepartment_address() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDepartment_address());
        }
        if (value.getCategory_id() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getCategory_id());
        }
        stmt.bindDouble(9, value.getPrice());
        if (value.getPrice_before() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getPrice_before());
        }
        if (value.getDiscount_perc() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getDiscount_perc());
        }
        final String _tmp;
        _tmp = TimestampConverter.dateToTimestamp(value.getPromo_from());
        if (_tmp == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = TimestampConverter.dateToTimestamp(value.getPromo_to());
        if (_tmp_1 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_1);
        }
        final int _tmp_2;
        _tmp_2 = value.getPicture_exists() ? 1 : 0;
        stmt.bindLong(14, _tmp_2);
        stmt.bindDouble(15, value.PriceSavings);
        // Position 16 repeats the id, so the row is found by the same id it is set to; a Product
        // whose id is not stored updates no row.
        stmt.bindLong(16, value.getId());
      }
    };
    // Wraps DELETE FROM Product so deleteAll can reuse one compiled statement.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Product";
        return _query;
      }
    };
  }

  @Override
  public void insert(Product product) {
    // The insert commits only if no exception occurs; otherwise endTransaction in finally rolls it
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfProduct.insert(product);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Product product) {
    __db.beginTransaction();
    try {
      // handle reports the number of deleted rows, but that value is dropped here.
      __deletionAdapterOfProduct.handle(product);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Product product) {
    __db.beginTransaction();
    try {
      // Runs the UPDATE inside the transaction; a constraint error escapes before
      // setTransactionSuccessful, so nothing is kept.
      __updateAdapterOfProduct.handle(product);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it is given back even when the delete fails.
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
  public List<Product> getAll() {
    // Products sort by category_id and then by position, and SQLite puts NULL keys first, so
    // products without a category lead the list; categories (3, null, 1) come back as (null, 1,
    // 3).
    final String _sql = "SELECT * FROM Product ORDER BY category_id, position";
    // No bind arguments; the query object comes from a pool and goes back in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indices are found by name once per query; any missing column makes
      // getColumnIndexOrThrow throw IllegalArgumentException before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
      final int _cursorIndexOfPackQty = _cursor.getColumnIndexOrThrow("pack_qty");
      final int _cursorIndexOfUnit = _cursor.getColumnIndexOrThrow("unit");
      final int _cursorIndexOfDepartmentId = _cursor.getColumnIndexOrThrow("department_id");
      final int _cursorIndexOfDepartmentAddress = _cursor.getColumnIndexOrThrow("department_address");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfPriceBefore = _cursor.getColumnIndexOrThrow("price_before");
      final int _cursorIndexOfDiscountPerc = _cursor.getColumnIndexOrThrow("discount_perc");
      final int _cursorIndexOfPromoFrom = _cursor.getColumnIndexOrThrow("promo_from");
      final int _cursorIndexOfPromoTo = _cursor.getColumnIndexOrThrow("promo_to");
      final int _cursorIndexOfPictureExists = _cursor.getColumnIndexOrThrow("picture_exists");
      final int _cursorIndexOfPriceSavings = _cursor.getColumnIndexOrThrow("PriceSavings");
      // Capacity comes from getCount, and no rows gives an empty list.
      final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Product _item;
        _item = new Product();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final Integer _tmpPosition;
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null;
        } else {
          _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        }
        _item.setPosition(_tmpPosition);
        final double _tmpPack_qty;
        // pack_qty is read without an isNull check, because the field is a primitive double.
        _tmpPack_qty = _cursor.getDouble(_cursorIndexOfPackQty);
        _item.setPack_qty(_tmpPack_qty);
        final String _tmpUnit;
        // getString gives null for a NULL unit, so no isNull guard is needed for String fields.
        _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
        _item.setUnit(_tmpUnit);
        final Integer _tmpDepartment_id;
        if (_cursor.isNull(_cursorIndexOfDepartmentId)) {
          _tmpDepartment_id = null;
        } else {
          _tmpDepartment_id = _cursor.getInt(_cursorIndexOfDepartmentId);
        }
        _item.setDepartment_id(_tmpDepartment_id);
        final String _tmpDepartment_address;
        _tmpDepartment_address = _cursor.getString(_cursorIndexOfDepartmentAddress);
        _item.setDepartment_address(_tmpDepartment_address);
        final Integer _tmpCategory_id;
        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
          _tmpCategory_id = null;
        } else {
          _tmpCategory_id = _cursor.getInt(_cursorIndexOfCategoryId);
        }
        _item.setCategory_id(_tmpCategory_id);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final Double _tmpPrice_before;
        if (_cursor.isNull(_cursorIndexOfPriceBefore)) {
          _tmpPrice_before = null;
        } else {
          _tmpPrice_before = _cursor.getDouble(_cursorIndexOfPriceBefore);
        }
        _item.setPrice_before(_tmpPrice_before);
        final Double _tmpDiscount_perc;
        if (_cursor.isNull(_cursorIndexOfDiscountPerc)) {
          _tmpDiscount_perc = null;
        } else {
          _tmpDiscount_perc = _cursor.getDouble(_cursorIndexOfDiscountPerc);
        }
        _item.setDiscount_perc(_tmpDiscount_perc);
        final Date _tmpPromo_from;
        final String _tmp;
        // The raw string, null when the column is NULL, is handed to
        // TimestampConverter.fromTimestamp, which decides the resulting Date.
        _tmp = _cursor.getString(_cursorIndexOfPromoFrom);
        _tmpPromo_from = TimestampConverter.fromTimestamp(_tmp);
        _item.setPromo_from(_tmpPromo_from);
        final Date _tmpPromo_to;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfPromoTo);
        _tmpPromo_to = TimestampConverter.fromTimestamp(_tmp_1);
        _item.setPromo_to(_tmpPromo_to);
        final boolean _tmpPicture_exists;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPictureExists);
        // Any non-zero value reads as true and 0 reads as false; there is no null state for this
        // field.
        _tmpPicture_exists = _tmp_2 != 0;
        _item.setPicture_exists(_tmpPicture_exists);
        // Written to the public field directly, matching how the bind side reads it.
        _item.PriceSavings = _cursor.getDouble(_cursorIndexOfPriceSavings);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Product getByID(int id) {
    // A single ? placeholder is bound at index 1 below; for example getByID(12) selects the row
    // with id = 12.
    final String _sql = "SELECT * FROM Product WHERE id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
      final int _cursorIndexOfPackQty = _cursor.getColumnIndexOrThrow("pack_qty");
      final int _cursorIndexOfUnit = _cursor.getColumnIndexOrThrow("unit");
      final int _cursorIndexOfDepartmentId = _cursor.getColumnIndexOrThrow("department_id");
      final int _cursorIndexOfDepartmentAddress = _cursor.getColumnIndexOrThrow("department_address");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfPriceBefore = _cursor.getColumnIndexOrThrow("price_before");
      final int _cursorIndexOfDiscountPerc = _cursor.getColumnIndexOrThrow("discount_perc");
      final int _cursorIndexOfPromoFrom = _cursor.getColumnIndexOrThrow("promo_from");
      final int _cursorIndexOfPromoTo = _cursor.getColumnIndexOrThrow("promo_to");
      final int _cursorIndexOfPictureExists = _cursor.getColumnIndexOrThrow("picture_exists");
      final int _cursorIndexOfPriceSavings = _cursor.getColumnIndexOrThrow("PriceSavings");
      final Product _result;
      // Only the first row is mapped; if none matches, the method returns null, so callers need a
      // null check.
      if(_cursor.moveToFirst()) {
        _result = new Product();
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
        final double _tmpPack_qty;
        _tmpPack_qty = _cursor.getDouble(_cursorIndexOfPackQty);
        _result.setPack_qty(_tmpPack_qty);
        final String _tmpUnit;
        _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
        _result.setUnit(_tmpUnit);
        final Integer _tmpDepartment_id;
        if (_cursor.isNull(_cursorIndexOfDepartmentId)) {
          _tmpDepartment_id = null;
        } else {
          _tmpDepartment_id = _cursor.getInt(_cursorIndexOfDepartmentId);
        }
        _result.setDepartment_id(_tmpDepartment_id);
        final String _tmpDepartment_address;
        _tmpDepartment_address = _cursor.getString(_cursorIndexOfDepartmentAddress);
        _result.setDepartment_address(_tmpDepartment_address);
        final Integer _tmpCategory_id;
        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
          _tmpCategory_id = null;
        } else {
          _tmpCategory_id = _cursor.getInt(_cursorIndexOfCategoryId);
        }
        _result.setCategory_id(_tmpCategory_id);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _result.setPrice(_tmpPrice);
        final Double _tmpPrice_before;
        if (_cursor.isNull(_cursorIndexOfPriceBefore)) {
          _tmpPrice_before = null;
        } else {
          _tmpPrice_before = _cursor.getDouble(_cursorIndexOfPriceBefore);
        }
        _result.setPrice_before(_tmpPrice_before);
        final Double _tmpDiscount_perc;
        if (_cursor.isNull(_cursorIndexOfDiscountPerc)) {
          _tmpDiscount_perc = null;
        } else {
          _tmpDiscount_perc = _cursor.getDouble(_cursorIndexOfDiscountPerc);
        }
        _result.setDiscount_perc(_tmpDiscount_perc);
        final Date _tmpPromo_from;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfPromoFrom);
        _tmpPromo_from = TimestampConverter.fromTimestamp(_tmp);
        _result.setPromo_from(_tmpPromo_from);
        final Date _tmpPromo_to;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfPromoTo);
        _tmpPromo_to = TimestampConverter.fromTimestamp(_tmp_1);
        _result.setPromo_to(_tmpPromo_to);
        final boolean _tmpPicture_exists;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPictureExists);
        _tmpPicture_exists = _tmp_2 != 0;
        _result.setPicture_exists(_tmpPicture_exists);
        _result.PriceSavings = _cursor.getDouble(_cursorIndexOfPriceSavings);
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
  public List<Product> getByDepartmentID(int department_id) {
    // There is no ORDER BY, so products come back in whatever order SQLite yields, unlike the
    // category and position order of getAll.
    final String _sql = "SELECT * FROM Product WHERE department_id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // department_id is bound as a long; rows whose department_id is NULL never match, since NULL =
    // ? is not true in SQL.
    _statement.bindLong(_argIndex, department_id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
      final int _cursorIndexOfPackQty = _cursor.getColumnIndexOrThrow("pack_qty");
      final int _cursorIndexOfUnit = _cursor.getColumnIndexOrThrow("unit");
      final int _cursorIndexOfDepartmentId = _cursor.getColumnIndexOrThrow("department_id");
      final int _cursorIndexOfDepartmentAddress = _cursor.getColumnIndexOrThrow("department_address");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfPriceBefore = _cursor.getColumnIndexOrThrow("price_before");
      final int _cursorIndexOfDiscountPerc = _cursor.getColumnIndexOrThrow("discount_perc");
      final int _cursorIndexOfPromoFrom = _cursor.getColumnIndexOrThrow("promo_from");
      final int _cursorIndexOfPromoTo = _cursor.getColumnIndexOrThrow("promo_to");
      final int _cursorIndexOfPictureExists = _cursor.getColumnIndexOrThrow("picture_exists");
      final int _cursorIndexOfPriceSavings = _cursor.getColumnIndexOrThrow("PriceSavings");
      // Unlike getByID, no match gives an empty list rather than null.
      final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Product _item;
        _item = new Product();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final Integer _tmpPosition;
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null;
        } else {
          _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        }
        _item.setPosition(_tmpPosition);
        final double _tmpPack_qty;
        _tmpPack_qty = _cursor.getDouble(_cursorIndexOfPackQty);
        _item.setPack_qty(_tmpPack_qty);
        final String _tmpUnit;
        _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
        _item.setUnit(_tmpUnit);
        final Integer _tmpDepartment_id;
        if (_cursor.isNull(_cursorIndexOfDepartmentId)) {
          _tmpDepartment_id = null;
        } else {
          _tmpDepartment_id = _cursor.getInt(_cursorIndexOfDepartmentId);
        }
        _item.setDepartment_id(_tmpDepartment_id);
        final String _tmpDepartment_address;
        _tmpDepartment_address = _cursor.getString(_cursorIndexOfDepartmentAddress);
        _item.setDepartment_address(_tmpDepartment_address);
        final Integer _tmpCategory_id;
        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
          _tmpCategory_id = null;
        } else {
          _tmpCategory_id = _cursor.getInt(_cursorIndexOfCategoryId);
        }
        _item.setCategory_id(_tmpCategory_id);
        final double _tmpPrice;
        _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final Double _tmpPrice_before;
        if (_cursor.isNull(_cursorIndexOfPriceBefore)) {
          _tmpPrice_before = null;
        } else {
          _tmpPrice_before = _cursor.getDouble(_cursorIndexOfPriceBefore);
        }
        _item.setPrice_before(_tmpPrice_before);
        final Double _tmpDiscount_perc;
        if (_cursor.isNull(_cursorIndexOfDiscountPerc)) {
          _tmpDiscount_perc = null;
        } else {
          _tmpDiscount_perc = _cursor.getDouble(_cursorIndexOfDiscountPerc);
        }
        _item.setDiscount_perc(_tmpDiscount_perc);
        final Date _tmpPromo_from;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfPromoFrom);
        _tmpPromo_from = TimestampConverter.fromTimestamp(_tmp);
        _item.setPromo_from(_tmpPromo_from);
        final Date _tmpPromo_to;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfPromoTo);
        _tmpPromo_to = TimestampConverter.fromTimestamp(_tmp_1);
        _item.setPromo_to(_tmpPromo_to);
        final boolean _tmpPicture_exists;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPictureExists);
        _tmpPicture_exists = _tmp_2 != 0;
        _item.setPicture_exists(_tmpPicture_exists);
        _item.PriceSavings = _cursor.getDouble(_cursorIndexOfPriceSavings);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Same cleanup order as the other reads: the cursor first, then the pooled query.
      _cursor.close();
      _statement.release();
    }
  }
}
