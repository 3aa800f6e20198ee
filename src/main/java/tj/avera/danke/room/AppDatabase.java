/*
 * Declares the Room database: eleven entity tables, and one abstract accessor per DAO, which Room
 * implements. Room stores version 37 in the database file. Changing the columns of any listed
 * entity without raising this number makes Room refuse to open a database created by the earlier
 * schema.
 */
package tj.avera.danke.room;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

import tj.avera.danke.retrofit.models.AppliedCoupon;
import tj.avera.danke.retrofit.models.CartItem;
import tj.avera.danke.retrofit.models.Category;
import tj.avera.danke.retrofit.models.CategoryGroup;
import tj.avera.danke.retrofit.models.Coupon;
import tj.avera.danke.retrofit.models.Department;
import tj.avera.danke.retrofit.models.DepartmentFavorite;
import tj.avera.danke.retrofit.models.ModelView;
import tj.avera.danke.retrofit.models.Product;
import tj.avera.danke.retrofit.models.PromoMain;
import tj.avera.danke.retrofit.models.Type;
import tj.avera.danke.room.dao.AppliedCouponDao;
import tj.avera.danke.room.dao.CartItemDao;
import tj.avera.danke.room.dao.CategoryDao;
import tj.avera.danke.room.dao.CategoryGroupDao;
import tj.avera.danke.room.dao.CouponDao;
import tj.avera.danke.room.dao.DepartmentDao;
import tj.avera.danke.room.dao.DepartmentFavoriteDao;
import tj.avera.danke.room.dao.ModelViewDao;
import tj.avera.danke.room.dao.ProductDao;
import tj.avera.danke.room.dao.PromoMainDao;
import tj.avera.danke.room.dao.TypeDao;

@Database(entities = {Category.class, CategoryGroup.class, Coupon.class, Department.class, Product.class,
        PromoMain.class, Type.class, CartItem.class, AppliedCoupon.class, ModelView.class,
        DepartmentFavorite.class}, version = 37)
public abstract class AppDatabase extends RoomDatabase {

    // Each accessor returns the DAO for one entity; callers reach them through
    // DatabaseClient.getInstance(context).getAppDatabase(), which keeps one database object for
    // the process.
    public abstract CategoryDao categoryDao();

    public abstract CategoryGroupDao categoryGroupDao();

    public abstract CouponDao couponDao();

    public abstract DepartmentDao departmentDao();

    public abstract ProductDao productDao();

    public abstract PromoMainDao promoMainDao();

    public abstract TypeDao typeDao();

    public abstract CartItemDao cartItemDao();

    public abstract AppliedCouponDao appliedCouponDao();

    public abstract ModelViewDao modelViewDao();

    public abstract DepartmentFavoriteDao departmentFavoriteDao();
}
