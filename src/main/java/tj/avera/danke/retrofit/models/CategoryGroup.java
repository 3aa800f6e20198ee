/*
 * Model for a group of categories that Gson fills through the @SerializedName keys and Room
 * stores. The server id doubles as the Room primary key, which Room generates only when it is zero
 * on insert. The category list and the picture flag exist only in memory.
 */
package tj.avera.danke.retrofit.models;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Entity
public class CategoryGroup {

    @Ignore
    List<Category> categoryList;
    /**
     * In-memory flag, not stored by Room and false on every new instance.
     */
    @Ignore
    private boolean picture_loaded = false;
    @PrimaryKey(autoGenerate = true)
    @SerializedName("id")
    private int id;
    @ColumnInfo(name = "name")
    @SerializedName("name")
    private String name;
    @ColumnInfo(name = "position")
    @SerializedName("position")
    private Integer position;
    @ColumnInfo(name = "bg_color")
    @SerializedName("bg_color")
    private String bg_color;

    public CategoryGroup() {
    }

    @Ignore
    public CategoryGroup(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Ignore
    public CategoryGroup(int id, String name, Integer position) {
        this.id = id;
        this.name = name;
        this.position = position;
    }

    @Ignore
    public CategoryGroup(String id, String name, String position, String bg_color) {
        this.id = Integer.parseInt(id);
        this.name = name;
        if (position != null && !position.equals("") && !position.equals("null")) {
            this.position = Integer.parseInt(position);
        }
        this.bg_color = bg_color;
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

    public int getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public Integer getPosition() {
        return position;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    public void setCategoryList(List<Category> categoryList) {
        this.categoryList = categoryList;
    }

    public String getBg_color() {
        return bg_color;
    }

    public List<Category> getCategoryList() {
        return categoryList;
    }

    /**
     * Adds only if the category is not already present. Category defines no equals, so contains
     * matches only the same instance, and two equal-looking copies are both kept.
     */
    public void addCategory(Category category) {
        if (categoryList == null) {
            categoryList = new ArrayList<>();
            categoryList.add(category);
        } else if (!categoryList.contains(category)) {
            categoryList.add(category);
        }
    }
}
