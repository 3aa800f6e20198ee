/*
 * Declares Room operations on the DepartmentFavorite table: listing ordered by id, lookup by its
 * own id or by department_id, single-row insert, update and delete, and clearing the table.
 */
package tj.avera.danke.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

import tj.avera.danke.retrofit.models.DepartmentFavorite;

@Dao
public interface DepartmentFavoriteDao {

    @Query("SELECT * FROM DepartmentFavorite ORDER BY id")
    List<DepartmentFavorite> getAll();

    @Query("SELECT * FROM DepartmentFavorite WHERE id =:id")
    DepartmentFavorite getByID(int id);

    /**
     * Returns a single object, so if several rows share a department_id only one comes back, and
     * no match gives null.
     */
    @Query("SELECT * FROM DepartmentFavorite WHERE department_id =:department_id")
    DepartmentFavorite getByDepartmentID(int department_id);

    @Insert
    void insert(DepartmentFavorite departmentFavorite);

    @Update
    void update(DepartmentFavorite departmentFavorite);

    @Delete
    void delete(DepartmentFavorite departmentFavorite);

    @Query("DELETE FROM DepartmentFavorite")
    void deleteAll();
}
