/*
 * Room entity for a named type with an optional position, plus a constructor that builds one from
 * text values.
 */
package tj.avera.danke.retrofit.models;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

@Entity
public class Type {

    /**
     * With autoGenerate, an id of 0 lets SQLite assign a new id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    @ColumnInfo(name = "name")
    private String name;
    @ColumnInfo(name = "position")
    private Integer position;

    public Type() {
    }

    /**
     * Room ignores this constructor and uses the empty one. id must parse as an integer or
     * NumberFormatException is thrown. position stays null when it is null, empty or the text
     * "null".
     */
    @Ignore
    public Type(String id, String name, String position) {
        this.id = Integer.parseInt(id);
        this.name = name;
        if (position != null && !position.equals("") && !position.equals("null")) {
            this.position = Integer.parseInt(position);
        }
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getPosition() {
        return position;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }
}
