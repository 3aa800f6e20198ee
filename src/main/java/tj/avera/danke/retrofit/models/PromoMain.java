/*
 * Holds one promotional placement. Room stores its position, type id, linked department, category
 * and product ids, link and display window. The Type and the resolved Department, Category and
 * Product objects are @Ignore and live only in memory; the related objects are attached through
 * setters. The API constructor parses string fields, treating an empty string or "null" as absent
 * so the nullable Integer columns stay null, and parses the show dates as yyyy-MM-dd.
 */
package tj.avera.danke.retrofit.models;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.arch.persistence.room.TypeConverters;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import tj.avera.danke.room.helpers.TimestampConverter;

@Entity
public class PromoMain {

    /**
     * Set only by the API constructor; it has no getter or setter here.
     */
    @Ignore
    Type type;

    /**
     * Created in the API constructor to parse show_from and show_to, or replaced through
     * setDateFormat; it is null after the no-argument constructor.
     */
    @Ignore
    SimpleDateFormat dateFormat;

    @PrimaryKey(autoGenerate = true)
    private int id;

    @ColumnInfo(name = "position")
    private Integer position;

    /**
     * Nullable column; null when the API sent no type id.
     */
    @ColumnInfo(name = "type_id")
    private Integer type_id;

    @ColumnInfo(name = "department_id")
    private Integer department_id;

    @ColumnInfo(name = "category_id")
    private Integer category_id;

    /**
     * Stores only the id; the Product object must be attached with setProduct.
     */
    @ColumnInfo(name = "product_id")
    private Integer product_id;

    /**
     * Start of the display window; either end may be null when absent or unparseable.
     */
    @ColumnInfo(name = "show_from")
    @TypeConverters(TimestampConverter.class)
    private Date show_from;

    @ColumnInfo(name = "show_to")
    @TypeConverters(TimestampConverter.class)
    private Date show_to;

    @ColumnInfo(name = "link")
    private String link;

    @Ignore
    private Department department;

    @Ignore
    private Category category;

    @Ignore
    private Product product;

    /**
     * A flag read and written through its getter and setter; it starts false.
     */
    @Ignore
    private boolean picture_loaded = false;



    /**
     * Room can build rows with this constructor and then fill the fields through the setters.
     */
    public PromoMain() {}

    /**
     * Room ignores this constructor. id must parse as an integer, and position, type_id,
     * department_id, category_id, product_id and link must be non-null because equals is called on
     * them directly; only the two date strings are checked for null.
     */
    @Ignore
    public PromoMain(Type type, String id, String type_id,
                     String position, String show_from, String show_to,
                     String department_id, String category_id,
                     String product_id, String link) {

        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        this.type = type;

        this.id = Integer.parseInt(id);

        if (!position.equals("") && !position.equals("null"))
            this.position = Integer.parseInt(position);

        if (!type_id.equals("") && !type_id.equals("null"))
            this.type_id = Integer.parseInt(type_id);

        if (!department_id.equals("") && !department_id.equals("null"))
            this.department_id = Integer.parseInt(department_id);

        if (!category_id.equals("") && !category_id.equals("null"))
            this.category_id = Integer.parseInt(category_id);

        if (!product_id.equals("") && !product_id.equals("null"))
            this.product_id = Integer.parseInt(product_id);

        if (!link.equals("") && !link.equals("null"))
            this.link = link;

        // On a ParseException the date is left null, so a malformed value reads the same as a
        // missing one.
        if (show_from != null && !show_from.equals("") && !show_from.equals("null"))
            try {
                this.show_from = dateFormat.parse(show_from);
            } catch (ParseException e) {

            }

        if (show_to != null && !show_to.equals("") && !show_to.equals("null"))
            try {
                this.show_to = dateFormat.parse(show_to);
            } catch (ParseException e) {

            }
    }

    public boolean getPicture_loaded(){
        return this.picture_loaded;
    }

    public void setPicture_loaded(boolean loaded){
        this.picture_loaded = loaded;
    }

    public String getLink() { return this.link; }

    public Integer getType_id(){
        return type_id;
    }

    public int getId() {
        return id;
    }

    public Integer getPosition() { return position; }

    public Integer getDepartment_id() { return department_id; }

    public Date getShow_from() { return show_from; }

    public Date getShow_to() {return show_to; }

    public Integer getCategory_id() { return category_id; }

    public Integer getProduct_id() { return product_id; }

    public Department getDepartment() { return this.department; }

    public Category getCategory() { return this.category; }

    public Product getProduct() { return this.product; }


    public void setId(int id){
        this.id = id;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public void setType_id(Integer type_id) {
        this.type_id = type_id;
    }

    public void setDepartment_id(Integer department_id) {
        this.department_id = department_id;
    }

    public void setCategory_id(Integer category_id) {
        this.category_id = category_id;
    }

    public void setProduct_id(Integer product_id) {
        this.product_id = product_id;
    }

    /**
     * Replaces the parser; it has no effect on dates already parsed by the constructor.
     */
    public void setDateFormat(SimpleDateFormat dateFormat) {
        this.dateFormat = dateFormat;
    }

    public void setShow_from(Date show_from) {
        this.show_from = show_from;
    }

    public void setShow_to(Date show_to) {
        this.show_to = show_to;
    }

    public void setDepartment(Department department) {
        this.department = department;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public void setLink(String link){
        this.link = link;
    }
}
