/*
 * Carries out the DepartmentDao operations on a RoomDatabase by binding Department fields to SQL
 * statements and mapping cursor rows back into Department objects. The constructor prepares the
 * insert, delete and update adapters and a shared DELETE statement once. Each write method runs
 * one of them inside its own transaction, which commits only when setTransactionSuccessful is
 * reached before endTransaction. The two read methods run a pooled RoomSQLiteQuery, copy each row
 * column by column into a new Department, and close the cursor and release the query in finally.
 * Nullable fields travel as SQL NULL, and the Boolean fields tc, favorite and picture are stored
 * as 1 or 0.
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

import tj.avera.danke.retrofit.models.Department;

@SuppressWarnings("unchecked")
public class DepartmentDao_Impl implements DepartmentDao {
  /**
   * Database that every adapter and query in this class runs against; the write methods also open
   * and close transactions on it.
   */
  private final RoomDatabase __db;
  /**
   * Binds all fifteen Department columns for a single INSERT; it is created once in the
   * constructor and used by every insert call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfDepartment;
  /**
   * Deletes by primary key only, so every field except id is ignored when matching a row.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDepartment;
  /**
   * Rewrites all columns of the row whose id equals the object's id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfDepartment;
  /**
   * DELETE FROM Department statement that deleteAll acquires and must release after each use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
  /**
   * No SQL runs here; each adapter only supplies its query text and binding logic for later
   * writes.
   */
  public DepartmentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDepartment = new EntityInsertionAdapter<Department>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a Department with id 0 lets SQLite choose
        // the key when id is an integer primary key, while an id such as 42 is stored as given. OR
        // ABORT makes a constraint failure, such as an id already in the table, end the statement
        // with an error; insert's transaction is then never marked successful and rolls back.
        return "INSERT OR ABORT INTO `Department`(`id`,`position`,`name`,`parent_id`,`tc`,`favorite`,`type_id`,`offers`,`distance`,`address`,`working_hours`,`working_days`,`lat`,`lng`,`picture`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Department value) {
        // The id is bound straight as a long with no null branch; the nullif in the query handles
        // the value 0.
        stmt.bindLong(1, value.getId());
        // Each nullable field is bound as SQL NULL when absent rather than as 0 or an empty
        // string, so reading it back restores null.
        if (value.getPosition() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getPosition());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getParent_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getParent_id());
        }
        final Integer _tmp;
        // Boolean.TRUE binds 1, Boolean.FALSE binds 0 and a missing value binds NULL, so all three
        // states survive the round trip.
        _tmp = value.getTc() == null ? null : (value.getTc() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        final Integer _tmp_1;
        _tmp_1 = value.getFavorite() == null ? null : (value.getFavorite() ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        if (value.getType_id() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getType_id());
        }
        if (value.getOffers() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getOffers());
        }
        if (value.getDistance() == null) {
          stmt.bindNull(9);
        } else {
          // Doubles are bound as REAL, so distance, lat and lng keep fractional values such as
          // 38.57.
          stmt.bindDouble(9, value.getDistance());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAddress());
        }
        if (value.getWorking_hours() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getWorking_hours());
        }
        if (value.getWorking_days() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getWorking_days());
        }
        if (value.getLat() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getLat());
        }
        if (value.getLng() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindDouble(14, value.getLng());
        }
        final Integer _tmp_2;
        // picture is a Boolean flag and is stored with the same 1, 0 or NULL mapping as tc and
        // favorite.
        _tmp_2 = value.getPicture() == null ? null : (value.getPicture() ? 1 : 0);
        if (_tmp_2 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_2);
        }
      }
    };
    this.__deletionAdapterOfDepartment = new EntityDeletionOrUpdateAdapter<Department>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so the object just needs the right id; if no row has that id, the
        // table is left unchanged.
        return "DELETE FROM `Department` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Department value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfDepartment = new EntityDeletionOrUpdateAdapter<Department>(__db) {
      @Override
      public String createQuery() {
        // The 16 placeholders are the 15 columns followed by the id in WHERE. OR ABORT turns a
        // constraint failure into an error, and update's transaction then rolls back.
        return "UPDATE OR ABORT `Department` SET `id` = ?,`position` = ?,`name` = ?,`parent_id` = ?,`tc` = ?,`favorite` = ?,`type_id` = ?,`offers` = ?,`distance` = ?,`address` = ?,`working_hours` = ?,`working_days` = ?,`lat` = ?,`lng` = ?,`picture` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Department value) {
        // Positions 1 to 15 follow the insertion adapter's order, so both adapters and both column
        // lists must change together.
        stmt.bindLong(1, value.getId());
        if (value.getPosition() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getPosition());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getParent_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getParent_id());
        }
        final Integer _tmp;
        _tmp = value.getTc() == null ? null : (value.getTc() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        final Integer _tmp_1;
        _tmp_1 = value.getFavorite() == null ? null : (value.getFavorite() ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        if (value.getType_id() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getType_id());
        }
        if (value.getOffers() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getOffers());
        }
        if (value.getDistance() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getDistance());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAddress());
        }
        if (value.getWorking_hours() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getWorking_hours());
        }
        if (value.getWorking_days() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getWorking_days());
        }
        if (value.getLat() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getLat());
        }
        if (value.getLng() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindDouble(14, value.getLng());
        }
        final Integer _tmp_2;
        _tmp_2 = value.getPicture() == null ? null : (value.getPicture() ? 1 : 0);
        if (_tmp_2 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_2);
        }
        // The id bound at position 1 is bound again here, so the row is found by its current id
        // and its id does not change; an id that is not in the table updates nothing.
        stmt.bindLong(16, value.getId());
      }
    };
    // Shared statement wrapper, so deleteAll reuses one compiled DELETE instead of compiling it on
    // every call.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Department";
        return _query;
      }
    };
  }

  @Override
  public void insert(Department department) {
    // The transaction commits only if the insert returns without throwing; on a constraint error
    // setTransactionSuccessful is skipped and endTransaction rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDepartment.insert(department);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Department department) {
    __db.beginTransaction();
    try {
      // handle binds the id and runs the DELETE; the count of removed rows it yields is not passed
      // on to the caller.
      __deletionAdapterOfDepartment.handle(department);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Department department) {
    __db.beginTransaction();
    try {
      // Runs the UPDATE for this object's id; as with delete, the number of changed rows is not
      // reported.
      __updateAdapterOfDepartment.handle(department);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it is handed back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row in one statement; the number of deleted rows is ignored.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<Department> getAll() {
    // Rows sort by type_id and then by position, with NULLs first in each key; for example (type
    // 2, pos 1), (type 1, pos 3), (type 1, pos 1) come back as (1,1), (1,3), (2,1).
    final String _sql = "SELECT * FROM Department ORDER BY type_id, position";
    // The query takes zero bind arguments; the pooled query object is released in finally after
    // the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indices are looked up by name once before the loop, so column order in the table
      // does not matter; a missing column makes getColumnIndexOrThrow throw
      // IllegalArgumentException before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
      final int _cursorIndexOfTc = _cursor.getColumnIndexOrThrow("tc");
      final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
      final int _cursorIndexOfTypeId = _cursor.getColumnIndexOrThrow("type_id");
      final int _cursorIndexOfOffers = _cursor.getColumnIndexOrThrow("offers");
      final int _cursorIndexOfDistance = _cursor.getColumnIndexOrThrow("distance");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfWorkingHours = _cursor.getColumnIndexOrThrow("working_hours");
      final int _cursorIndexOfWorkingDays = _cursor.getColumnIndexOrThrow("working_days");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
      final int _cursorIndexOfPicture = _cursor.getColumnIndexOrThrow("picture");
      // getCount only sets the initial capacity; an empty table yields an empty list, never null.
      final List<Department> _result = new ArrayList<Department>(_cursor.getCount());
      // The cursor starts before the first row, so each pass of moveToNext reads exactly one row
      // until it returns false.
      while(_cursor.moveToNext()) {
        final Department _item;
        _item = new Department();
        final int _tmpId;
        // The id is read with getInt and no isNull check, matching the primitive int that setId
        // takes.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Integer _tmpPosition;
        // Integer columns are checked with isNull first, because getInt alone cannot express a
        // missing value; the check keeps null as null instead of 0.
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null;
        } else {
          _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        }
        _item.setPosition(_tmpPosition);
        final String _tmpName;
        // Strings skip the isNull check, because getString gives null for a NULL column and
        // setName accepts it as is.
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final Integer _tmpParent_id;
        if (_cursor.isNull(_cursorIndexOfParentId)) {
          _tmpParent_id = null;
        } else {
          _tmpParent_id = _cursor.getInt(_cursorIndexOfParentId);
        }
        _item.setParent_id(_tmpParent_id);
        final Boolean _tmpTc;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfTc)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfTc);
        }
        // Any non-zero stored value reads as true, so 1 and also a stray 2 give true, 0 gives
        // false and NULL gives null.
        _tmpTc = _tmp == null ? null : _tmp != 0;
        _item.setTc(_tmpTc);
        final Boolean _tmpFavorite;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfFavorite)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfFavorite);
        }
        _tmpFavorite = _tmp_1 == null ? null : _tmp_1 != 0;
        _item.setFavorite(_tmpFavorite);
        final Integer _tmpType_id;
        if (_cursor.isNull(_cursorIndexOfTypeId)) {
          _tmpType_id = null;
        } else {
          _tmpType_id = _cursor.getInt(_cursorIndexOfTypeId);
        }
        _item.setType_id(_tmpType_id);
        final Integer _tmpOffers;
        if (_cursor.isNull(_cursorIndexOfOffers)) {
          _tmpOffers = null;
        } else {
          _tmpOffers = _cursor.getInt(_cursorIndexOfOffers);
        }
        _item.setOffers(_tmpOffers);
        final Double _tmpDistance;
        if (_cursor.isNull(_cursorIndexOfDistance)) {
          _tmpDistance = null;
        } else {
          // REAL columns use the same isNull guard, so a missing distance stays null rather than
          // becoming 0.0.
          _tmpDistance = _cursor.getDouble(_cursorIndexOfDistance);
        }
        _item.setDistance(_tmpDistance);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpWorking_hours;
        _tmpWorking_hours = _cursor.getString(_cursorIndexOfWorkingHours);
        _item.setWorking_hours(_tmpWorking_hours);
        final String _tmpWorking_days;
        _tmpWorking_days = _cursor.getString(_cursorIndexOfWorkingDays);
        _item.setWorking_days(_tmpWorking_days);
        final Double _tmpLat;
        if (_cursor.isNull(_cursorIndexOfLat)) {
          _tmpLat = null;
        } else {
          _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
        }
        _item.setLat(_tmpLat);
        final Double _tmpLng;
        if (_cursor.isNull(_cursorIndexOfLng)) {
          _tmpLng = null;
        } else {
          _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
        }
        _item.setLng(_tmpLng);
        final Boolean _tmpPicture;
        final Integer _tmp_2;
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
      // The cursor is closed before the query is released, and both steps run even when a column
      // lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Department getByID(int id) {
    // The :id parameter from the interface becomes a single ? placeholder, bound at index 1.
    final String _sql = "SELECT * FROM Department WHERE id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // For example getByID(7) runs the SELECT with id = 7.
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
      final int _cursorIndexOfTc = _cursor.getColumnIndexOrThrow("tc");
      final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
      final int _cursorIndexOfTypeId = _cursor.getColumnIndexOrThrow("type_id");
      final int _cursorIndexOfOffers = _cursor.getColumnIndexOrThrow("offers");
      final int _cursorIndexOfDistance = _cursor.getColumnIndexOrThrow("distance");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfWorkingHours = _cursor.getColumnIndexOrThrow("working_hours");
      final int _cursorIndexOfWorkingDays = _cursor.getColumnIndexOrThrow("working_days");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
      final int _cursorIndexOfPicture = _cursor.getColumnIndexOrThrow("picture");
      final Department _result;
      // Only the first row is read and any others are ignored; with no matching row the method
      // returns null, so callers must handle null.
      if(_cursor.moveToFirst()) {
        _result = new Department();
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
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final Integer _tmpParent_id;
        if (_cursor.isNull(_cursorIndexOfParentId)) {
          _tmpParent_id = null;
        } else {
          _tmpParent_id = _cursor.getInt(_cursorIndexOfParentId);
        }
        _result.setParent_id(_tmpParent_id);
        final Boolean _tmpTc;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfTc)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfTc);
        }
        // The stored 1, 0 or NULL becomes true, false or null, as in getAll.
        _tmpTc = _tmp == null ? null : _tmp != 0;
        _result.setTc(_tmpTc);
        final Boolean _tmpFavorite;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfFavorite)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfFavorite);
        }
        _tmpFavorite = _tmp_1 == null ? null : _tmp_1 != 0;
        _result.setFavorite(_tmpFavorite);
        final Integer _tmpType_id;
        if (_cursor.isNull(_cursorIndexOfTypeId)) {
          _tmpType_id = null;
        } else {
          _tmpType_id = _cursor.getInt(_cursorIndexOfTypeId);
        }
        _result.setType_id(_tmpType_id);
        final Integer _tmpOffers;
        if (_cursor.isNull(_cursorIndexOfOffers)) {
          _tmpOffers = null;
        } else {
          _tmpOffers = _cursor.getInt(_cursorIndexOfOffers);
        }
        _result.setOffers(_tmpOffers);
        final Double _tmpDistance;
        if (_cursor.isNull(_cursorIndexOfDistance)) {
          _tmpDistance = null;
        } else {
          _tmpDistance = _cursor.getDouble(_cursorIndexOfDistance);
        }
        _result.setDistance(_tmpDistance);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _result.setAddress(_tmpAddress);
        final String _tmpWorking_hours;
        _tmpWorking_hours = _cursor.getString(_cursorIndexOfWorkingHours);
        _result.setWorking_hours(_tmpWorking_hours);
        final String _tmpWorking_days;
        _tmpWorking_days = _cursor.getString(_cursorIndexOfWorkingDays);
        _result.setWorking_days(_tmpWorking_days);
        final Double _tmpLat;
        if (_cursor.isNull(_cursorIndexOfLat)) {
          _tmpLat = null;
        } else {
          _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
        }
        _result.setLat(_tmpLat);
        final Double _tmpLng;
        if (_cursor.isNull(_cursorIndexOfLng)) {
          _tmpLng = null;
        } else {
          _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
        }
        _result.setLng(_tmpLng);
        final Boolean _tmpPicture;
        final Integer _tmp_2;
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
      // Cleanup matches getAll: the cursor is closed and the pooled query returned whether or not
      // a row was found.
      _cursor.close();
      _statement.release();
    }
  }
}
