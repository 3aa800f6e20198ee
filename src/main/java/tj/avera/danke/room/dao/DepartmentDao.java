/*
 * Declares the Room data access operations on the Department table: an ordered listing, lookup by
 * id, single-row insert, update and delete, and clearing the whole table.
 */
package tj.avera.danke.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

import tj.avera.danke.retrofit.models.Department;

@Dao
public interface DepartmentDao {

    /**
     * Rows come sorted by type_id, then by position within each type, and SQLite puts NULL keys
     * first.
     */
    @Query("SELECT * FROM Department ORDER BY type_id, position")
    List<Department> getAll();

    @Query("SELECT * FROM Department WHERE id =:id")
    Department getByID(int id);

    @Insert
    void insert(Department department);

    @Update
    void update(Department department);

    @Delete
    void delete(Department department);

    @Query("DELETE FROM Department")
    void deleteAll();
}
