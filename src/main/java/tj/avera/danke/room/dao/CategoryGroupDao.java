/*
 * Declares the Room queries and writes for CategoryGroup rows: all rows sorted by position, a
 * lookup by id, single-row insert, update and delete, and clearing the table, which
 * CategoryGroupDao_Impl carries out.
 */
package tj.avera.danke.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

import tj.avera.danke.retrofit.models.CategoryGroup;

@Dao
public interface CategoryGroupDao {

    @Query("SELECT * FROM CategoryGroup ORDER BY position")
    List<CategoryGroup> getAll();

    @Query("SELECT * FROM CategoryGroup WHERE id =:id")
    CategoryGroup getByID(int id);

    @Insert
    void insert(CategoryGroup categoryGroup);

    @Update
    void update(CategoryGroup categoryGroup);

    @Delete
    void delete(CategoryGroup categoryGroup);

    @Query("DELETE FROM CategoryGroup")
    void deleteAll();
}
