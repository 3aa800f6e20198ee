/*
 * Room data-access contract for the Type table: list rows ordered by position, fetch one by id,
 * insert one row, and delete every row.
 */
package tj.avera.danke.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

import tj.avera.danke.retrofit.models.Type;

@Dao
public interface TypeDao {

    @Query("SELECT * FROM Type ORDER BY position")
    List<Type> getAll();

    @Query("SELECT * FROM Type WHERE id =:id")
    Type getByID(int id);

    @Insert
    void insert(Type type);

    @Query("DELETE FROM Type")
    void deleteAll();
}
