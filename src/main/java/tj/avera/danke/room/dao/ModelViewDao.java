/*
 * Room DAO interface for the ModelView table. It reads all rows in id order, one row by id or one
 * row by model_id, and offers single-row insert, update and delete plus a delete of every row;
 * ModelViewDao_Impl implements it.
 */
package tj.avera.danke.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

import tj.avera.danke.retrofit.models.ModelView;

@Dao
public interface ModelViewDao {

    @Query("SELECT * FROM ModelView ORDER BY id")
    List<ModelView> getAll();

    @Query("SELECT * FROM ModelView WHERE id =:id")
    ModelView getByID(int id);

    @Query("SELECT * FROM ModelView WHERE model_id =:model_id")
    ModelView getByModelID(int model_id);

    @Insert
    void insert(ModelView view);

    @Update
    void update(ModelView view);

    @Delete
    void delete(ModelView view);

    @Query("DELETE FROM ModelView")
    void deleteAll();
}
