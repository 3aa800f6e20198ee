/*
 * Room DAO for CartItem rows, keyed by id and looked up by product_id, with insert, update, single
 * delete and clear-all.
 */
package tj.avera.danke.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

import tj.avera.danke.retrofit.models.CartItem;

@Dao
public interface CartItemDao {

    @Query("SELECT * FROM CartItem ORDER BY id")
    List<CartItem> getAll();

    @Query("SELECT * FROM CartItem WHERE id =:id")
    CartItem getByID(int id);

    /**
     * Returns null when the product has no row; if several rows share the product_id, only the
     * first row read is returned.
     */
    @Query("SELECT * FROM CartItem WHERE product_id =:product_id")
    CartItem getByProductID(int product_id);

    @Insert
    void insert(CartItem cartItem);

    @Update
    void update(CartItem cartItem);

    @Delete
    void delete(CartItem cartItem);

    @Query("DELETE FROM CartItem")
    void deleteAll();
}
