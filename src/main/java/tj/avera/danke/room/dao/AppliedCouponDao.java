/*
 * Room DAO for AppliedCoupon rows: list all by id, look up one row by id or by coupon_id, insert,
 * update, delete one, or clear the table.
 */
package tj.avera.danke.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

import tj.avera.danke.retrofit.models.AppliedCoupon;

@Dao
public interface AppliedCouponDao {

    @Query("SELECT * FROM AppliedCoupon ORDER BY id")
    List<AppliedCoupon> getAll();

    @Query("SELECT * FROM AppliedCoupon WHERE id =:id")
    AppliedCoupon getByID(int id);

    /**
     * Returns null when no row matches; if several rows share the coupon_id, only the first row
     * read is returned.
     */
    @Query("SELECT * FROM AppliedCoupon WHERE coupon_id =:coupon_id")
    AppliedCoupon getByCouponID(int coupon_id);

    @Insert
    void insert(AppliedCoupon appliedCoupon);

    @Update
    void update(AppliedCoupon appliedCoupon);

    @Delete
    void delete(AppliedCoupon appliedCoupon);

    @Query("DELETE FROM AppliedCoupon")
    void deleteAll();
}
