/*
 * Room DAO for Category rows: ordered listing, lookup by id, all categories of one department,
 * insert, update, delete and clear.
 */
package tj.avera.danke.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

import tj.avera.danke.retrofit.models.Category;

@Dao
public interface CategoryDao {

    /**
     * Ascending order in SQLite puts NULL first, so any category with a NULL group_id or position
     * comes before those with values.
     */
    @Query("SELECT * FROM Category ORDER BY group_id, position")
    List<Category> getAll();

    @Query("SELECT * FROM Category WHERE id =:id")
    Category getByID(int id);

    /**
     * Room returns an empty list, not null, when the department has no categories.
     */
    @Query("SELECT * FROM Category WHERE department_id =:department_id")
    List<Category> getByDepartmentID(int department_id);

    @Insert
    void insert(Category category);

    @Update
    void update(Category category);

    @Delete
    void delete(Category category);

    @Query("DELETE FROM Category")
    void deleteAll();
}
