/*
 * Room database implementation for an eleven-table SQLite schema. createOpenHelper wires a
 * RoomOpenHelper delegate that creates, drops and validates those tables and records a schema
 * hash. That helper and the InvalidationTracker from createInvalidationTracker both work over the
 * same table names. clearAllTables empties every table in one transaction and then compacts the
 * file. Each DAO getter builds its implementation once, on first call, passing this database so
 * every DAO shares one open helper and one tracker.
 */
package tj.avera.danke.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

import tj.avera.danke.room.dao.AppliedCouponDao;
import tj.avera.danke.room.dao.AppliedCouponDao_Impl;
import tj.avera.danke.room.dao.CartItemDao;
import tj.avera.danke.room.dao.CartItemDao_Impl;
import tj.avera.danke.room.dao.CategoryDao;
import tj.avera.danke.room.dao.CategoryDao_Impl;
import tj.avera.danke.room.dao.CategoryGroupDao;
import tj.avera.danke.room.dao.CategoryGroupDao_Impl;
import tj.avera.danke.room.dao.CouponDao;
import tj.avera.danke.room.dao.CouponDao_Impl;
import tj.avera.danke.room.dao.DepartmentDao;
import tj.avera.danke.room.dao.DepartmentDao_Impl;
import tj.avera.danke.room.dao.DepartmentFavoriteDao;
import tj.avera.danke.room.dao.DepartmentFavoriteDao_Impl;
import tj.avera.danke.room.dao.ModelViewDao;
import tj.avera.danke.room.dao.ModelViewDao_Impl;
import tj.avera.danke.room.dao.ProductDao;
import tj.avera.danke.room.dao.ProductDao_Impl;
import tj.avera.danke.room.dao.PromoMainDao;
import tj.avera.danke.room.dao.PromoMainDao_Impl;
import tj.avera.danke.room.dao.TypeDao;
import tj.avera.danke.room.dao.TypeDao_Impl;

/**
 * Concrete database: it supplies the abstract hooks and DAO accessors of AppDatabase, and it holds
 * one cached instance per DAO type.
 */
@SuppressWarnings("unchecked")
public class AppDatabase_Impl extends AppDatabase {
  /**
   * The DAO caches are volatile so that a reference published inside the synchronized block in a
   * getter is seen fully built by threads that read it on the unsynchronized fast path; without
   * volatile the double-checked lock could hand out a half-built object.
   */
  private volatile CategoryDao _categoryDao;

  private volatile CategoryGroupDao _categoryGroupDao;

  private volatile CouponDao _couponDao;

  private volatile DepartmentDao _departmentDao;

  private volatile ProductDao _productDao;

  private volatile PromoMainDao _promoMainDao;

  private volatile TypeDao _typeDao;

  private volatile CartItemDao _cartItemDao;

  private volatile AppliedCouponDao _appliedCouponDao;

  private volatile ModelViewDao _modelViewDao;

  private volatile DepartmentFavoriteDao _departmentFavoriteDao;

  /**
   * Called by the base class when the database is built. It wraps the schema delegate in a
   * RoomOpenHelper callback, puts that callback into a SQLite configuration and lets the
   * configured factory produce the helper; no database file is opened until the helper is first
   * asked for a database.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 37 is the schema version handed to RoomOpenHelper.Delegate, and RoomOpenHelper chooses
    // between create, migrate and validate by comparing it with the stored version. The first hash
    // string after the delegate must equal the one inserted into room_master_table in
    // createAllTables, because RoomOpenHelper compares the stored hash on open and rejects a
    // mismatch.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(37) {
      // Runs only on a fresh or wiped database; IF NOT EXISTS keeps it from failing if a table
      // already exists.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Category keys rows on uid, not on id, so several rows may share the same id value; id,
        // group_id and department_id are NOT NULL, so any insert must supply them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Category` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `name` TEXT, `position` INTEGER, `group_id` INTEGER NOT NULL, `department_id` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CategoryGroup` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `position` INTEGER, `bg_color` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Coupon` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `department_id` INTEGER, `dep_name` TEXT, `offer` TEXT, `title` TEXT, `description` TEXT, `position` INTEGER, `num` TEXT, `valid_from` TEXT, `valid_to` TEXT, `notes` TEXT, `picture` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Department` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `position` INTEGER, `name` TEXT, `parent_id` INTEGER, `tc` INTEGER, `favorite` INTEGER, `type_id` INTEGER, `offers` INTEGER, `distance` REAL, `address` TEXT, `working_hours` TEXT, `working_days` TEXT, `lat` REAL, `lng` REAL, `picture` INTEGER)");
        // pack_qty, price, picture_exists and PriceSavings are NOT NULL here and in
        // validateMigration; an insert that leaves any of them null fails with a constraint error.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Product` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `position` INTEGER, `pack_qty` REAL NOT NULL, `unit` TEXT, `department_id` INTEGER, `department_address` TEXT, `category_id` INTEGER, `price` REAL NOT NULL, `price_before` REAL, `discount_perc` REAL, `promo_from` TEXT, `promo_to` TEXT, `picture_exists` INTEGER NOT NULL, `PriceSavings` REAL NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PromoMain` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `position` INTEGER, `type_id` INTEGER, `department_id` INTEGER, `category_id` INTEGER, `product_id` INTEGER, `link` TEXT, `show_from` TEXT, `show_to` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Type` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `position` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CartItem` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `product_id` INTEGER, `qty` REAL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AppliedCoupon` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `coupon_id` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ModelView` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `model` TEXT, `abbr` TEXT, `model_id` INTEGER, `value` TEXT, `view_date` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DepartmentFavorite` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `department_id` INTEGER)");
        // room_master_table holds the schema hash that RoomOpenHelper checks on every open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with a fixed id keeps exactly one row, so running createAllTables
        // again after a wipe overwrites the hash instead of adding a second row. The hash here
        // must stay equal to the first string passed to RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"4da889eed4f881da27a980c91ffac172\")");
      }

      // Drops the eleven entity tables but not room_master_table; when createAllTables runs
      // afterwards, its INSERT OR REPLACE overwrites the hash row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Category`");
        _db.execSQL("DROP TABLE IF EXISTS `CategoryGroup`");
        _db.execSQL("DROP TABLE IF EXISTS `Coupon`");
        _db.execSQL("DROP TABLE IF EXISTS `Department`");
        _db.execSQL("DROP TABLE IF EXISTS `Product`");
        _db.execSQL("DROP TABLE IF EXISTS `PromoMain`");
        _db.execSQL("DROP TABLE IF EXISTS `Type`");
        _db.execSQL("DROP TABLE IF EXISTS `CartItem`");
        _db.execSQL("DROP TABLE IF EXISTS `AppliedCoupon`");
        _db.execSQL("DROP TABLE IF EXISTS `ModelView`");
        _db.execSQL("DROP TABLE IF EXISTS `DepartmentFavorite`");
      }

      // Forwards creation to every callback registered on the database. mCallbacks is null when
      // none were registered, hence the guard.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Order matters: mDatabase is stored first so the base class has a live handle, then the
      // invalidation tracker is set up on that handle, and only then are user callbacks told, so a
      // callback that queries or observes tables finds both ready.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // After a migration, checks each of the eleven tables against the schema this code expects.
      // For each table it builds a TableInfo from the expected columns (with no foreign keys and
      // no indices), reads the real table and throws IllegalStateException on the first mismatch,
      // listing both sides. A missing table, a renamed column or a changed NOT NULL flag all stop
      // the open.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The map's initial capacity equals the table's column count; keys are column names, so
        // column order does not affect the comparison.
        final HashMap<String, TableInfo.Column> _columnsCategory = new HashMap<String, TableInfo.Column>(6);
        // The Column arguments are name, type affinity, NOT NULL flag and position in the primary
        // key (0 means not part of the key). Here uid is key column 1, matching its PRIMARY KEY in
        // createAllTables.
        _columnsCategory.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsCategory.put("id", new TableInfo.Column("id", "INTEGER", true, 0));
        _columnsCategory.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsCategory.put("position", new TableInfo.Column("position", "INTEGER", false, 0));
        _columnsCategory.put("group_id", new TableInfo.Column("group_id", "INTEGER", true, 0));
        _columnsCategory.put("department_id", new TableInfo.Column("department_id", "INTEGER", true, 0));
        // Empty sets declare that Category is expected to have no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategory = new TableInfo("Category", _columnsCategory, _foreignKeysCategory, _indicesCategory);
        // Reads the table's actual column, key and index layout from the open database so it can
        // be compared with the expected TableInfo.
        final TableInfo _existingCategory = TableInfo.read(_db, "Category");
        // Equality covers column names, affinities, NOT NULL flags and key positions together; for
        // example, dropping NOT NULL from group_id in a migration would fail here.
        if (! _infoCategory.equals(_existingCategory)) {
          // The message prints the expected and found layouts so a failing migration shows which
          // column differs.
          throw new IllegalStateException("Migration didn't properly handle Category(tj.avera.danke.retrofit.models.Category).\n"
                  + " Expected:\n" + _infoCategory + "\n"
                  + " Found:\n" + _existingCategory);
        }
        // CategoryGroup is keyed on id; its other three columns may hold null.
        final HashMap<String, TableInfo.Column> _columnsCategoryGroup = new HashMap<String, TableInfo.Column>(4);
        _columnsCategoryGroup.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCategoryGroup.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsCategoryGroup.put("position", new TableInfo.Column("position", "INTEGER", false, 0));
        _columnsCategoryGroup.put("bg_color", new TableInfo.Column("bg_color", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategoryGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategoryGroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategoryGroup = new TableInfo("CategoryGroup", _columnsCategoryGroup, _foreignKeysCategoryGroup, _indicesCategoryGroup);
        final TableInfo _existingCategoryGroup = TableInfo.read(_db, "CategoryGroup");
        if (! _infoCategoryGroup.equals(_existingCategoryGroup)) {
          throw new IllegalStateException("Migration didn't properly handle CategoryGroup(tj.avera.danke.retrofit.models.CategoryGroup).\n"
                  + " Expected:\n" + _infoCategoryGroup + "\n"
                  + " Found:\n" + _existingCategoryGroup);
        }
        // Coupon has twelve columns, and all but id may hold null; department_id is a plain
        // INTEGER column with no declared foreign key.
        final HashMap<String, TableInfo.Column> _columnsCoupon = new HashMap<String, TableInfo.Column>(12);
        _columnsCoupon.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCoupon.put("department_id", new TableInfo.Column("department_id", "INTEGER", false, 0));
        _columnsCoupon.put("dep_name", new TableInfo.Column("dep_name", "TEXT", false, 0));
        _columnsCoupon.put("offer", new TableInfo.Column("offer", "TEXT", false, 0));
        _columnsCoupon.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsCoupon.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsCoupon.put("position", new TableInfo.Column("position", "INTEGER", false, 0));
        _columnsCoupon.put("num", new TableInfo.Column("num", "TEXT", false, 0));
        _columnsCoupon.put("valid_from", new TableInfo.Column("valid_from", "TEXT", false, 0));
        _columnsCoupon.put("valid_to", new TableInfo.Column("valid_to", "TEXT", false, 0));
        _columnsCoupon.put("notes", new TableInfo.Column("notes", "TEXT", false, 0));
        _columnsCoupon.put("picture", new TableInfo.Column("picture", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCoupon = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCoupon = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCoupon = new TableInfo("Coupon", _columnsCoupon, _foreignKeysCoupon, _indicesCoupon);
        final TableInfo _existingCoupon = TableInfo.read(_db, "Coupon");
        if (! _infoCoupon.equals(_existingCoupon)) {
          throw new IllegalStateException("Migration didn't properly handle Coupon(tj.avera.danke.retrofit.models.Coupon).\n"
                  + " Expected:\n" + _infoCoupon + "\n"
                  + " Found:\n" + _existingCoupon);
        }
        // Department has fifteen columns: distance, lat and lng have REAL affinity, and every
        // column except id is nullable.
        final HashMap<String, TableInfo.Column> _columnsDepartment = new HashMap<String, TableInfo.Column>(15);
        _columnsDepartment.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsDepartment.put("position", new TableInfo.Column("position", "INTEGER", false, 0));
        _columnsDepartment.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsDepartment.put("parent_id", new TableInfo.Column("parent_id", "INTEGER", false, 0));
        _columnsDepartment.put("tc", new TableInfo.Column("tc", "INTEGER", false, 0));
        _columnsDepartment.put("favorite", new TableInfo.Column("favorite", "INTEGER", false, 0));
        _columnsDepartment.put("type_id", new TableInfo.Column("type_id", "INTEGER", false, 0));
        _columnsDepartment.put("offers", new TableInfo.Column("offers", "INTEGER", false, 0));
        _columnsDepartment.put("distance", new TableInfo.Column("distance", "REAL", false, 0));
        _columnsDepartment.put("address", new TableInfo.Column("address", "TEXT", false, 0));
        _columnsDepartment.put("working_hours", new TableInfo.Column("working_hours", "TEXT", false, 0));
        _columnsDepartment.put("working_days", new TableInfo.Column("working_days", "TEXT", false, 0));
        _columnsDepartment.put("lat", new TableInfo.Column("lat", "REAL", false, 0));
        _columnsDepartment.put("lng", new TableInfo.Column("lng", "REAL", false, 0));
        _columnsDepartment.put("picture", new TableInfo.Column("picture", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDepartment = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDepartment = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDepartment = new TableInfo("Department", _columnsDepartment, _foreignKeysDepartment, _indicesDepartment);
        final TableInfo _existingDepartment = TableInfo.read(_db, "Department");
        if (! _infoDepartment.equals(_existingDepartment)) {
          throw new IllegalStateException("Migration didn't properly handle Department(tj.avera.danke.retrofit.models.Department).\n"
                  + " Expected:\n" + _infoDepartment + "\n"
                  + " Found:\n" + _existingDepartment);
        }
        // Product expects fifteen columns; the four with true as the third argument mirror the NOT
        // NULL columns in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsProduct = new HashMap<String, TableInfo.Column>(15);
        _columnsProduct.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsProduct.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsProduct.put("position", new TableInfo.Column("position", "INTEGER", false, 0));
        _columnsProduct.put("pack_qty", new TableInfo.Column("pack_qty", "REAL", true, 0));
        _columnsProduct.put("unit", new TableInfo.Column("unit", "TEXT", false, 0));
        _columnsProduct.put("department_id", new TableInfo.Column("department_id", "INTEGER", false, 0));
        _columnsProduct.put("department_address", new TableInfo.Column("department_address", "TEXT", false, 0));
        _columnsProduct.put("category_id", new TableInfo.Column("category_id", "INTEGER", false, 0));
        _columnsProduct.put("price", new TableInfo.Column("price", "REAL", true, 0));
        _columnsProduct.put("price_before", new TableInfo.Column("price_before", "REAL", false, 0));
        _columnsProduct.put("discount_perc", new TableInfo.Column("discount_perc", "REAL", false, 0));
        _columnsProduct.put("promo_from", new TableInfo.Column("promo_from", "TEXT", false, 0));
        _columnsProduct.put("promo_to", new TableInfo.Column("promo_to", "TEXT", false, 0));
        _columnsProduct.put("picture_exists", new TableInfo.Column("picture_exists", "INTEGER", true, 0));
        // Column names are compared exactly, so this mixed-case name must match the table as
        // created.
        _columnsProduct.put("PriceSavings", new TableInfo.Column("PriceSavings", "REAL", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProduct = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProduct = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProduct = new TableInfo("Product", _columnsProduct, _foreignKeysProduct, _indicesProduct);
        final TableInfo _existingProduct = TableInfo.read(_db, "Product");
        if (! _infoProduct.equals(_existingProduct)) {
          throw new IllegalStateException("Migration didn't properly handle Product(tj.avera.danke.retrofit.models.Product).\n"
                  + " Expected:\n" + _infoProduct + "\n"
                  + " Found:\n" + _existingProduct);
        }
        // PromoMain stores its show_from and show_to values as TEXT columns, which may hold null.
        final HashMap<String, TableInfo.Column> _columnsPromoMain = new HashMap<String, TableInfo.Column>(9);
        _columnsPromoMain.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsPromoMain.put("position", new TableInfo.Column("position", "INTEGER", false, 0));
        _columnsPromoMain.put("type_id", new TableInfo.Column("type_id", "INTEGER", false, 0));
        _columnsPromoMain.put("department_id", new TableInfo.Column("department_id", "INTEGER", false, 0));
        _columnsPromoMain.put("category_id", new TableInfo.Column("category_id", "INTEGER", false, 0));
        _columnsPromoMain.put("product_id", new TableInfo.Column("product_id", "INTEGER", false, 0));
        _columnsPromoMain.put("link", new TableInfo.Column("link", "TEXT", false, 0));
        _columnsPromoMain.put("show_from", new TableInfo.Column("show_from", "TEXT", false, 0));
        _columnsPromoMain.put("show_to", new TableInfo.Column("show_to", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPromoMain = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPromoMain = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPromoMain = new TableInfo("PromoMain", _columnsPromoMain, _foreignKeysPromoMain, _indicesPromoMain);
        final TableInfo _existingPromoMain = TableInfo.read(_db, "PromoMain");
        if (! _infoPromoMain.equals(_existingPromoMain)) {
          throw new IllegalStateException("Migration didn't properly handle PromoMain(tj.avera.danke.retrofit.models.PromoMain).\n"
                  + " Expected:\n" + _infoPromoMain + "\n"
                  + " Found:\n" + _existingPromoMain);
        }
        // Type has three columns and is keyed on id.
        final HashMap<String, TableInfo.Column> _columnsType = new HashMap<String, TableInfo.Column>(3);
        _columnsType.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsType.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsType.put("position", new TableInfo.Column("position", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysType = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesType = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoType = new TableInfo("Type", _columnsType, _foreignKeysType, _indicesType);
        final TableInfo _existingType = TableInfo.read(_db, "Type");
        if (! _infoType.equals(_existingType)) {
          throw new IllegalStateException("Migration didn't properly handle Type(tj.avera.danke.retrofit.models.Type).\n"
                  + " Expected:\n" + _infoType + "\n"
                  + " Found:\n" + _existingType);
        }
        // CartItem stores qty as REAL, so quantities need not be whole numbers; product_id is
        // nullable.
        final HashMap<String, TableInfo.Column> _columnsCartItem = new HashMap<String, TableInfo.Column>(3);
        _columnsCartItem.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCartItem.put("product_id", new TableInfo.Column("product_id", "INTEGER", false, 0));
        _columnsCartItem.put("qty", new TableInfo.Column("qty", "REAL", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCartItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCartItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCartItem = new TableInfo("CartItem", _columnsCartItem, _foreignKeysCartItem, _indicesCartItem);
        final TableInfo _existingCartItem = TableInfo.read(_db, "CartItem");
        if (! _infoCartItem.equals(_existingCartItem)) {
          throw new IllegalStateException("Migration didn't properly handle CartItem(tj.avera.danke.retrofit.models.CartItem).\n"
                  + " Expected:\n" + _infoCartItem + "\n"
                  + " Found:\n" + _existingCartItem);
        }
        // AppliedCoupon has only a key and a nullable coupon_id.
        final HashMap<String, TableInfo.Column> _columnsAppliedCoupon = new HashMap<String, TableInfo.Column>(2);
        _columnsAppliedCoupon.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAppliedCoupon.put("coupon_id", new TableInfo.Column("coupon_id", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppliedCoupon = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppliedCoupon = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppliedCoupon = new TableInfo("AppliedCoupon", _columnsAppliedCoupon, _foreignKeysAppliedCoupon, _indicesAppliedCoupon);
        final TableInfo _existingAppliedCoupon = TableInfo.read(_db, "AppliedCoupon");
        if (! _infoAppliedCoupon.equals(_existingAppliedCoupon)) {
          throw new IllegalStateException("Migration didn't properly handle AppliedCoupon(tj.avera.danke.retrofit.models.AppliedCoupon).\n"
                  + " Expected:\n" + _infoAppliedCoupon + "\n"
                  + " Found:\n" + _existingAppliedCoupon);
        }
        // ModelView has six columns; view_date is TEXT, and only id is NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsModelView = new HashMap<String, TableInfo.Column>(6);
        _columnsModelView.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsModelView.put("model", new TableInfo.Column("model", "TEXT", false, 0));
        _columnsModelView.put("abbr", new TableInfo.Column("abbr", "TEXT", false, 0));
        _columnsModelView.put("model_id", new TableInfo.Column("model_id", "INTEGER", false, 0));
        _columnsModelView.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        _columnsModelView.put("view_date", new TableInfo.Column("view_date", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysModelView = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesModelView = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoModelView = new TableInfo("ModelView", _columnsModelView, _foreignKeysModelView, _indicesModelView);
        final TableInfo _existingModelView = TableInfo.read(_db, "ModelView");
        if (! _infoModelView.equals(_existingModelView)) {
          throw new IllegalStateException("Migration didn't properly handle ModelView(tj.avera.danke.retrofit.models.ModelView).\n"
                  + " Expected:\n" + _infoModelView + "\n"
                  + " Found:\n" + _existingModelView);
        }
        // DepartmentFavorite is the last table checked; if every table has passed, the method
        // returns normally and the open continues.
        final HashMap<String, TableInfo.Column> _columnsDepartmentFavorite = new HashMap<String, TableInfo.Column>(2);
        _columnsDepartmentFavorite.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsDepartmentFavorite.put("department_id", new TableInfo.Column("department_id", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDepartmentFavorite = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDepartmentFavorite = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDepartmentFavorite = new TableInfo("DepartmentFavorite", _columnsDepartmentFavorite, _foreignKeysDepartmentFavorite, _indicesDepartmentFavorite);
        final TableInfo _existingDepartmentFavorite = TableInfo.read(_db, "DepartmentFavorite");
        if (! _infoDepartmentFavorite.equals(_existingDepartmentFavorite)) {
          throw new IllegalStateException("Migration didn't properly handle DepartmentFavorite(tj.avera.danke.retrofit.models.DepartmentFavorite).\n"
                  + " Expected:\n" + _infoDepartmentFavorite + "\n"
                  + " Found:\n" + _existingDepartmentFavorite);
        }
      }
    }, "4da889eed4f881da27a980c91ffac172", "257a725ae8b38ad0048c6d47802ea601");
    // A null configuration.name asks the platform helper for an in-memory database instead of a
    // file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the database builder, so the kind of helper object is decided by the
    // caller's configuration, not here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The tracker watches exactly the tables listed here, so observers are told about writes only
    // to these names; a table added to createAllTables but not to this list would never trigger
    // invalidation.
    return new InvalidationTracker(this, "Category","CategoryGroup","Coupon","Department","Product","PromoMain","Type","CartItem","AppliedCoupon","ModelView","DepartmentFavorite");
  }

  /**
   * Empties all eleven tables without dropping them; room_master_table is not touched, so the
   * schema hash survives.
   */
  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    // Opens or reuses the writable database; this may run creation or migration first.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The base class's beginTransaction is used so the invalidation tracker runs alongside the
      // deletes; all eleven deletes succeed or fail together.
      super.beginTransaction();
      // No foreign keys are declared, so the delete order does not matter. DELETE does not reset
      // AUTOINCREMENT counters, so new rows continue above the highest id ever used: after
      // clearing a table whose top id was 50, the next insert gets 51.
      _db.execSQL("DELETE FROM `Category`");
      _db.execSQL("DELETE FROM `CategoryGroup`");
      _db.execSQL("DELETE FROM `Coupon`");
      _db.execSQL("DELETE FROM `Department`");
      _db.execSQL("DELETE FROM `Product`");
      _db.execSQL("DELETE FROM `PromoMain`");
      _db.execSQL("DELETE FROM `Type`");
      _db.execSQL("DELETE FROM `CartItem`");
      _db.execSQL("DELETE FROM `AppliedCoupon`");
      _db.execSQL("DELETE FROM `ModelView`");
      _db.execSQL("DELETE FROM `DepartmentFavorite`");
      // Without this call, endTransaction in the finally block rolls back every delete.
      super.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure, so a thrown delete still releases the transaction.
      super.endTransaction();
      // A FULL checkpoint copies any write-ahead log content into the main database file before
      // compaction; the returned cursor is not needed and is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped if an outer transaction is
      // still open, for example when this method was called from inside another transaction.
      if (!_db.inTransaction()) {
        // Rebuilds the file to give back the space freed by the deletes.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Lazy getter with double-checked locking: the fast path returns the cached DAO without locking;
   * otherwise it locks on this database, checks again, because another thread may have built the
   * DAO while this one waited, and builds CategoryDao_Impl at most once. Each DAO getter below
   * follows the same pattern with its own field.
   */
  @Override
  public CategoryDao categoryDao() {
    if (_categoryDao != null) {
      return _categoryDao;
    } else {
      // All getters lock on the same monitor, so building one DAO briefly blocks first-time
      // building of the others.
      synchronized(this) {
        // The second null check prevents two threads that both missed the fast path from each
        // building an instance.
        if(_categoryDao == null) {
          _categoryDao = new CategoryDao_Impl(this);
        }
        return _categoryDao;
      }
    }
  }

  /**
   * Returns the single CategoryGroupDao instance, built on first call.
   */
  @Override
  public CategoryGroupDao categoryGroupDao() {
    if (_categoryGroupDao != null) {
      return _categoryGroupDao;
    } else {
      synchronized(this) {
        if(_categoryGroupDao == null) {
          _categoryGroupDao = new CategoryGroupDao_Impl(this);
        }
        return _categoryGroupDao;
      }
    }
  }

  /**
   * Returns the single CouponDao instance, built on first call.
   */
  @Override
  public CouponDao couponDao() {
    if (_couponDao != null) {
      return _couponDao;
    } else {
      synchronized(this) {
        if(_couponDao == null) {
          _couponDao = new CouponDao_Impl(this);
        }
        return _couponDao;
      }
    }
  }

  /**
   * Returns the single DepartmentDao instance, built on first call.
   */
  @Override
  public DepartmentDao departmentDao() {
    if (_departmentDao != null) {
      return _departmentDao;
    } else {
      synchronized(this) {
        if(_departmentDao == null) {
          _departmentDao = new DepartmentDao_Impl(this);
        }
        return _departmentDao;
      }
    }
  }

  /**
   * Returns the single ProductDao instance, built on first call.
   */
  @Override
  public ProductDao productDao() {
    if (_productDao != null) {
      return _productDao;
    } else {
      synchronized(this) {
        if(_productDao == null) {
          _productDao = new ProductDao_Impl(this);
        }
        return _productDao;
      }
    }
  }

  /**
   * Returns the single PromoMainDao instance, built on first call.
   */
  @Override
  public PromoMainDao promoMainDao() {
    if (_promoMainDao != null) {
      return _promoMainDao;
    } else {
      synchronized(this) {
        if(_promoMainDao == null) {
          _promoMainDao = new PromoMainDao_Impl(this);
        }
        return _promoMainDao;
      }
    }
  }

  /**
   * Returns the single TypeDao instance, built on first call.
   */
  @Override
  public TypeDao typeDao() {
    if (_typeDao != null) {
      return _typeDao;
    } else {
      synchronized(this) {
        if(_typeDao == null) {
          _typeDao = new TypeDao_Impl(this);
        }
        return _typeDao;
      }
    }
  }

  /**
   * Returns the single CartItemDao instance, built on first call.
   */
  @Override
  public CartItemDao cartItemDao() {
    if (_cartItemDao != null) {
      return _cartItemDao;
    } else {
      synchronized(this) {
        if(_cartItemDao == null) {
          _cartItemDao = new CartItemDao_Impl(this);
        }
        return _cartItemDao;
      }
    }
  }

  /**
   * Returns the single AppliedCouponDao instance, built on first call.
   */
  @Override
  public AppliedCouponDao appliedCouponDao() {
    if (_appliedCouponDao != null) {
      return _appliedCouponDao;
    } else {
      synchronized(this) {
        if(_appliedCouponDao == null) {
          _appliedCouponDao = new AppliedCouponDao_Impl(this);
        }
        return _appliedCouponDao;
      }
    }
  }

  /**
   * Returns the single ModelViewDao instance, built on first call.
   */
  @Override
  public ModelViewDao modelViewDao() {
    if (_modelViewDao != null) {
      return _modelViewDao;
    } else {
      synchronized(this) {
        if(_modelViewDao == null) {
          _modelViewDao = new ModelViewDao_Impl(this);
        }
        return _modelViewDao;
      }
    }
  }

  /**
   * Returns the single DepartmentFavoriteDao instance, built on first call; like the others, it
   * receives this database, so its queries go through the shared helper and tracker.
   */
  @Override
  public DepartmentFavoriteDao departmentFavoriteDao() {
    if (_departmentFavoriteDao != null) {
      return _departmentFavoriteDao;
    } else {
      synchronized(this) {
        if(_departmentFavoriteDao == null) {
          _departmentFavoriteDao = new DepartmentFavoriteDao_Impl(this);
        }
        return _departmentFavoriteDao;
      }
    }
  }
}
