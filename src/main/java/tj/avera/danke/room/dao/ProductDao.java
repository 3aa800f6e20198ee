/*
 * Room DAO interface for the Product table. It reads every product, one product by id or all
 * products of a department, and offers single-row insert, update and delete plus a delete of every
 * row.
 */
package tj.avera.danke.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

import tj.avera.danke.retrofit.models.Product;

@Dao
public interface ProductDao {

    /**
     * Sorted by category_id, then by position within each category.
     */
    @Query("SELECT * FROM Product ORDER BY category_id, position")
    List<Product> getAll();

    @Query("SELECT * FROM Product WHERE id =:id")
    Product getByID(int id);

    @Query("SELECT * FROM Product WHERE department_id =:department_id")
    List<Product> getByDepartmentID(int department_id);

    @Insert
    void insert(Product product);

    @Update
    void update(Product product);

    @Delete
    void delete(Product product);

    @Query("DELETE FROM Product")
    void deleteAll();
}
