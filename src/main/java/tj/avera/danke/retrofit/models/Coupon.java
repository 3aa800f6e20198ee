/*
 * Coupon model that Gson fills from the coupon list response and Room stores, saving the validity
 * dates through TimestampConverter. A second constructor builds a coupon from raw strings. It
 * keeps each optional field only when the value is not null, empty or the text "null", and it
 * parses dates in year-month-day form. The getters at the end turn the validity dates into short
 * display strings, using the default locale's month abbreviation.
 */
package tj.avera.danke.retrofit.models;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.arch.persistence.room.TypeConverters;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import tj.avera.danke.room.helpers.TimestampConverter;

/**
 * Class maps the API end-point to project's data class fields
 */
@Entity
public class Coupon {

    /**
     * The JSON id is also the Room key; Room generates one on insert only while it is zero.
     */
    @SerializedName("id")
    @PrimaryKey(autoGenerate = true)
    private int id;

    @SerializedName("department_id")
    @ColumnInfo(name = "department_id")
    private Integer department_id;

    /**
     * Holds the department's name next to department_id; the string constructor sets it from
     * department.getName().
     */
    @SerializedName("dep_name")
    @ColumnInfo(name = "dep_name")
    private String dep_name;

    @SerializedName("position")
    @ColumnInfo(name = "position")
    private Integer position;

    @SerializedName("description")
    @ColumnInfo(name = "description")
    private String description;

    @SerializedName("num")
    @ColumnInfo(name = "num")
    private String num;

    @SerializedName("notes")
    @ColumnInfo(name = "notes")
    private String notes;

    @SerializedName("offer")
    @ColumnInfo(name = "offer")
    private String offer;

    @SerializedName("picture")
    @ColumnInfo(name = "picture")
    private Boolean picture;

    @SerializedName("title")
    @ColumnInfo(name = "title")
    private String title;

    @SerializedName("valid_from")
    @ColumnInfo(name = "valid_from")
    @TypeConverters({TimestampConverter.class})
    private Date valid_from;

    @SerializedName("valid_to")
    @ColumnInfo(name = "valid_to")
    @TypeConverters({TimestampConverter.class})
    private Date valid_to;

    /**
     * In-memory only, not stored by Room; false on every new instance.
     */
    @Ignore
    private boolean picture_loaded = false;

    @Ignore
    Department department;

    /**
     * Set only by the string constructor, so it stays null for coupons built by Room or Gson
     * through the no-arg constructor.
     */
    @Ignore
    SimpleDateFormat dateFormat;

    public Coupon() {

    }

    @Ignore
    public Coupon(String id, Department department, String department_id, String position, String num, String offer, String title,
                  String valid_from, String valid_to, String description, String notes, String picture) {
        this.id = Integer.parseInt(id);
        this.department = department;
        this.dep_name = department.getName();

        dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        if (department_id != null && !department_id.equals("") && !department_id.equals("null")) {
            this.department_id = Integer.parseInt(department_id);
        }
        if (position != null && !position.equals("") && !position.equals("null")) {
            this.position = Integer.parseInt(position);
        }
        if (num != null && !num.equals("") && !num.equals("null")) {
            this.num = num;
        }
        if (offer != null && !offer.equals("") && !offer.equals("null")) {
            this.offer = offer;
        }
        if (title != null && !title.equals("") && !title.equals("null")) {
            this.title = title;
        }
        if (valid_from != null && !valid_from.equals("") && !valid_from.equals("null")) {
            // A value not in year-month-day form throws ParseException, which is swallowed,
            // leaving valid_from null; valid_to below behaves the same way.
            try {
                this.valid_from = dateFormat.parse(valid_from);
            } catch (ParseException ignored) {

            }
        }
        if (valid_to != null && !valid_to.equals("") && !valid_to.equals("null")) {
            try {
                this.valid_to = dateFormat.parse(valid_to);
            } catch (ParseException ignored) {

            }
        }
        if (description != null && !description.equals("") && !description.equals("null")) {
            this.description = description;
        }
        if (notes != null && !notes.equals("") && !notes.equals("null")) {
            this.notes = notes;
        }
        // Boolean.parseBoolean gives true only for "true", in any case, so "1" becomes false,
        // unlike Department's handling of tc.
        if (picture != null && !picture.equals("") && !picture.equals("null")) {
            this.picture = Boolean.parseBoolean(picture);
        }

    }

    public boolean getPicture_loaded() {
        return picture_loaded;
    }

    public void setPicture_loaded(boolean picture_loaded) {
        this.picture_loaded = picture_loaded;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDepartment(Department department) {
        this.department = department;
    }

    public void setDepartment_id(Integer department_id) {
        this.department_id = department_id;
    }

    public void setDep_name(String dep_name) {
        this.dep_name = dep_name;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setOffer(String offer) {
        this.offer = offer;
    }

    public void setPicture(Boolean picture) {
        this.picture = picture;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValid_from(Date valid_from) {
        this.valid_from = valid_from;
    }

    public void setValid_to(Date valid_to) {
        this.valid_to = valid_to;
    }

    public Integer getPosition() {
        return position;
    }

    public Boolean getPicture() {
        return picture;
    }

    public Date getValid_from() {
        return valid_from;
    }

    public Date getValid_to() {
        return valid_to;
    }

    public int getId() {
        return id;
    }

    public Integer getDepartment_id() {
        return department_id;
    }

    public Department getDepartment() {
        return department;
    }

    public String getDescription() {
        return description;
    }

    public String getNotes() {
        return notes;
    }

    public String getNum() {
        return num;
    }

    public String getOffer() {
        return offer;
    }

    public String getTitle() {
        return title;
    }

    public String getDep_name() {
        return dep_name;
    }

    public String getValidToStr() {
        // Returns an empty string when there is no end date; otherwise it returns the fixed prefix
        // followed by the end date from getDate.
        return getValid_to() != null ? "до " + getDate(getValid_to()) : "";
    }

    public String getDate(Date date) {
        // This local formatter shadows the dateFormat field. "MMM dd" gives the locale's
        // abbreviated month and a two-digit day, so day 5 is written as 05; date must be non-null.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd");

        return dateFormat.format(date);
    }

    /**
     * Handles four cases. Both dates give "from - to"; only a start date gives "from - " with
     * nothing after the dash; only an end date gives the prefix and end date, as in getValidToStr;
     * neither gives "".
     */
    public String getPeriod() {
        String period = "";

        if (valid_from != null) {
            period = getDate(valid_from) + " - ";
            if (valid_to != null) {
                period = period + getDate(valid_to);
            }
        } else if (valid_to != null) {
            period = "до " + getDate(valid_to);
        }

        return period;
    }
}
