/*
 * Room entity that marks a department as favorite by holding its id; Room generates the row key on
 * insert while it is zero.
 */
package tj.avera.danke.retrofit.models;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity
public class DepartmentFavorite {

    @PrimaryKey(autoGenerate = true)
    private int id;
    @ColumnInfo(name = "department_id")
    private Integer department_id;

    public void setId(int id) {
        this.id = id;
    }
    public void setDepartment_id(Integer department_id) {
        this.department_id = department_id;
    }

    public int getId() {
        return id;
    }
    public Integer getDepartment_id() {
        return department_id;
    }
}
