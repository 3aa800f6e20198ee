/*
 * Room entity that stores one record per row: a model name and model id, the abbr text, a
 * free-form value and a view date. The date column is converted by TimestampConverter, and Room
 * generates the id on insert while it is zero. The class has only plain setters and getters, so
 * callers fill every field.
 */
package tj.avera.danke.retrofit.models;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.arch.persistence.room.TypeConverters;

import java.util.Date;

import tj.avera.danke.room.helpers.TimestampConverter;

@Entity
public class ModelView {

    @PrimaryKey(autoGenerate = true)
    private int id;
    @ColumnInfo(name = "model")
    private String model;
    @ColumnInfo(name = "model_id")
    private Integer model_id;
    @ColumnInfo(name = "abbr")
    private String abbr;
    /**
     * Room cannot store a Date directly, so the listed converter maps it to and from a storable
     * column type.
     */
    @ColumnInfo(name = "view_date")
    @TypeConverters({TimestampConverter.class})
    private Date view_date;
    @ColumnInfo(name = "value")
    private String value;

    public void setId(int id) {
        this.id = id;
    }
    public void setModel(String model) {
        this.model = model;
    }
    public void setAbbr(String abbr) {
        this.abbr = abbr;
    }
    public void setModel_id(Integer model_id) {
        this.model_id = model_id;
    }
    public void setView_date(Date view_date) {
        this.view_date = view_date;
    }
    public void setValue(String value) {
        this.value = value;
    }

    public int getId() {
        return id;
    }
    public String getModel() {
        return model;
    }
    public Integer getModel_id() {
        return model_id;
    }
    public String getAbbr() {
        return abbr;
    }
    public Date getView_date() {
        return view_date;
    }
    public String getValue() {
        return value;
    }
}
