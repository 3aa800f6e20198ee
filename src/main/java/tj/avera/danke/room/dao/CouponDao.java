/*
 * Declares the Room access for Coupon rows: every coupon sorted by department_id then position, a
 * lookup by id, single-row insert, update and delete, and clearing the table, all implemented by
 * CouponDao_Impl.
 */
package tj.avera.danke.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

import tj.avera.danke.retrofit.models.Coupon;

@Dao
public interface CouponDao {

    @Query("SELECT * FROM Coupon ORDER BY department_id, position")
    List<Coupon> getAll();

    @Query("SELECT * FROM Coupon WHERE id =:id")
    Coupon getByID(int id);

    @Insert
    void insert(Coupon coupon);

    @Update
    void update(Coupon coupon);

    @Delete
    void delete(Coupon coupon);

    @Query("DELETE FROM Coupon")
    void deleteAll();
}
