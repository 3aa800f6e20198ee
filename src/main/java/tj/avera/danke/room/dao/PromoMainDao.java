/*
 * Room data-access contract for the PromoMain table: read all rows sorted by type_id then
 * position, read one by id, insert one row, and delete every row.
 */
package tj.avera.danke.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

import tj.avera.danke.retrofit.models.PromoMain;

@Dao
public interface PromoMainDao {

    @Query("SELECT * FROM PromoMain ORDER BY type_id, position")
    List<PromoMain> getAll();

    @Query("SELECT * FROM PromoMain WHERE id =:id")
    PromoMain getByID(int id);

    @Insert
    void insert(PromoMain promoMain);

    @Query("DELETE FROM PromoMain")
    void deleteAll();
}
