/*
 * Holds one shop product: three constructors build it from API strings, and Room persists it,
 * keeping the @Ignore fields only in memory. Each constructor treats an empty string or the
 * literal "null" as absent. Such a value leaves its field at the Java default or at a fallback,
 * such as a pack quantity of 1 and unit "шт". PriceSavings is derived from two prices and rounded
 * to cents. The two constructors that take a Department also build currentUrl, which loadPicture
 * later hands, together with this object, to MainActivity.ImageFromURL.
 */
package tj.avera.danke.retrofit.models;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.arch.persistence.room.TypeConverters;
import android.content.Context;
import android.widget.ImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.classes.Helpers;
import tj.avera.danke.room.helpers.TimestampConverter;

@Entity
public class Product {

    /**
     * This is an instance field, so its initializer runs before any constructor body; that is what
     * lets the two Department constructors append the id to it.
     */
    @Ignore
    public String promotionAPI_picture_URL = "https://shop.example/promotion-api/picture/";

    // Main
    @PrimaryKey(autoGenerate = true)
    private int id;

    /**
     * Set from the title or name string as given; it can be null if the API sent nothing.
     */
    @ColumnInfo(name = "name")
    private String name;

    /**
     * Stays 0 when a constructor receives a blank or "null" price, except in the 12-argument
     * constructor, which falls back to the retail price.
     */
    @ColumnInfo(name = "price")
    private double price;

    /**
     * Never left at 0 by the string constructors, which default it to 1; the 5-argument
     * constructor does not set it.
     */
    @ColumnInfo(name = "pack_qty")
    private double pack_qty;

    @ColumnInfo(name = "unit")
    private String unit;

    // START Sub-Prices
    @Ignore
    private double retailPrice;
    /**
     * Nullable on purpose: null means there is no earlier price, and the 14-argument constructor
     * then computes no savings.
     */
    @ColumnInfo(name = "price_before")
    private Double price_before;

    /**
     * Stored as parsed and not checked against price and price_before.
     */
    @ColumnInfo(name = "discount_perc")
    private Double discount_perc;
    // END Sub-Prices

    // START Dates
    @ColumnInfo(name = "promo_from")
    @TypeConverters(TimestampConverter.class)
    private Date promo_from;

    /**
     * Together with promo_from, drives getOfferPeriod, where either end may be null.
     */
    @ColumnInfo(name = "promo_to")
    @TypeConverters(TimestampConverter.class)
    private Date promo_to;
    /**
     * Holds the "yyyy-MM-dd" pattern that the constructors use to parse the promo dates. It stays
     * null for objects made by the no-argument constructor.
     */
    @Ignore
    public SimpleDateFormat dateFormat;
    // END Dates

    @Ignore
    private String picture;
    /**
     * Thumbnail URL from the 12-argument constructor; the second and third pictures arrive only
     * through their setters.
     */
    @Ignore
    private String thumb;
    @Ignore
    private String pic2;
    @Ignore
    private String thumb2;
    @Ignore
    private String pic3;
    @Ignore
    private String thumb3;

    /**
     * Exact double comparison of price and retailPrice. It is set only in the 12-argument
     * constructor, so a sale price written as a different string but parsing to the same value
     * still counts as a match.
     */
    @Ignore
    public boolean PricesMatch;

    /**
     * Boolean.parseBoolean is true only for "true" in any letter case, so null or any other text
     * stores false.
     */
    @ColumnInfo(name = "picture_exists")
    private boolean picture_exists;

    /**
     * Savings in currency units, rounded to two decimals and never negative.
     */
    public double PriceSavings;

    /**
     * Nullable sort key; null when the API gave no position.
     */
    @ColumnInfo(name = "position")
    private Integer position;

    @Ignore
    private String manufacturer;

    @Ignore
    private String description;

    @Ignore
    private String composition;

    @Ignore
    private String multipleDiscount;

    /**
     * Null unless a storage value was supplied; parsed as a double, so fractional quantities are
     * kept.
     */
    @Ignore
    private Double storageQty;

    @ColumnInfo(name = "department_id")
    private Integer department_id;

    @ColumnInfo(name = "category_id")
    private Integer category_id;

    @ColumnInfo(name = "department_address")
    private String department_address;


    @Ignore
    private Category category;

    @Ignore
    private Department department;

    /**
     * Thumbnail request URL including its key. It is built only by the two Department constructors
     * and is null otherwise, which is the value loadPicture then passes on.
     */
    @Ignore
    String currentUrl;

    /**
     * A flag read and written through its getter and setter; this class only initializes it to
     * false.
     */
    @Ignore
    private boolean picture_loaded = false;

    public String getCurrentUrl(){
        return this.currentUrl;
    }

    public boolean getPicture_loaded(){
        return this.picture_loaded;
    }

    public void setPicture_loaded(boolean loaded){
        this.picture_loaded = loaded;
    }

    /**
     * Passes the tag "PRODUCT_ITEM", the target view, currentUrl and id to a new ImageFromURL. It
     * also gives the loader this product before running it, so the loader has the object to work
     * on.
     */
    public void loadPicture(Context mContext, ImageView imageView) {
        /*
           Create object of ImageFromURL class and execute it.
         */

        MainActivity.ImageFromURL run = new MainActivity.ImageFromURL(mContext);
        run.SetVariables("PRODUCT_ITEM", imageView, this.getCurrentUrl(), id);
        run.setProduct(this);
        run.execute();
    }

    public String getDate(Date date){
        // The "MMM dd" pattern with the default locale gives an abbreviated month name plus a
        // two-digit day in the device's language.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd");
        return dateFormat.format(date);
    }

    /**
     * With both dates, returns start + " - " + end; with only a start, returns the start followed
     * by " - " and nothing after it. With only an end, returns "до " + end; with neither, returns
     * an empty string.
     */
    public String getOfferPeriod(){
        String period = "";
        if (promo_from != null) {
            period = getDate(promo_from) + " - ";
            if (promo_to != null)
                period = period + getDate(promo_to);
        } else if (promo_to != null) {
            period = "до " + getDate(promo_to);
        }
        return period;
    }

    public Product() {}

    /**
     * Expects every string argument to be non-null, since equals is called on each one directly.
     * The id, retail_price and any non-blank sale_price, pack_qty or storage must parse as
     * numbers, or the constructor throws NumberFormatException.
     */
    public Product(String id, String title, String sale_price, String retail_price, String manufacturer,
                   String description, String pack_qty, String pack_measure, String multiple_disc,
                   String smatch_photo, String smatch_thumb, String storage) {

        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        this.id = Integer.parseInt(id);
        this.name = title;

        // Retail price is parsed first, because a blank sale price falls back to it.
        this.retailPrice = Double.parseDouble(retail_price);
        if (sale_price.equals("") || sale_price.equals("null"))
            this.price = this.retailPrice;
        else
            this.price = Double.parseDouble(sale_price);

        // Example: retail 12.50 and sale 9.999 give savings 2.501; 250.1 rounds to 250, so
        // PriceSavings is 2.5. A sale price above retail gives negative savings, which are clamped
        // to 0.
        this.PricesMatch = this.price == this.retailPrice;
        double savings = (this.retailPrice - this.price);
        this.PriceSavings = (savings > 0 ? Math.round(savings * 100) / 100d : 0);

        if (!manufacturer.equals("") && !manufacturer.equals("null"))
            this.manufacturer = manufacturer;

        if (!description.equals("") && !description.equals("null"))
            this.description = description;

        if (!multiple_disc.equals("") && !multiple_disc.equals("null"))
            this.multipleDiscount = multiple_disc;

        if (!smatch_photo.equals("") && !smatch_photo.equals("null"))
            this.picture = smatch_photo;

        if (!smatch_thumb.equals("") && !smatch_thumb.equals("null"))
            this.thumb= smatch_thumb;

        // A missing pack quantity becomes 1 and a missing unit becomes "шт", so display code
        // always has a quantity and unit.
        if (!pack_qty.equals("") && !pack_qty.equals("null"))
            this.pack_qty = Double.parseDouble(pack_qty);
        else
            this.pack_qty = 1;

        if (!pack_measure.equals("") && !pack_measure.equals("null"))
            this.unit = pack_measure;
        else
            this.unit = "шт";

        if (!storage.equals("") && !storage.equals("null"))
            this.storageQty = Double.parseDouble(storage);
    }

    /**
     * Builds a list entry that has only an id, name, price and picture flag. The pack quantity and
     * unit are not set here, so they stay at 0 and null.
     */
    public Product(Department department, String id, String name, String price, String picture_exists) {
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The key is computed over the URL that already holds the id and "?type=thumb" and is then
        // appended, so reordering these two lines changes the input to
        // Helpers.generateSecureApiKey.
        currentUrl = promotionAPI_picture_URL + id + "?type=thumb";
        currentUrl += "&key=" + Helpers.generateSecureApiKey(currentUrl);

        this.id = Integer.parseInt(id);
        this.name = name;
        this.department = department;
        // A blank price leaves price at 0 rather than throwing.
        if (price != null && !price.equals("") && !price.equals("null"))
            this.price = Double.parseDouble(price);
        this.picture_exists = Boolean.parseBoolean(picture_exists);
    }

    /**
     * Full constructor for promotion listings. Each optional string may be null, blank or "null",
     * and in those cases the field keeps its default or fallback; only id must always parse as an
     * integer.
     */
    public Product(Department department, Category category, String id, String name,
                   String position, String pack_qty, String unit, String price, String price_before,
                   String discount_perc, String promo_from, String promo_to, String picture_exists,
                   String department_address) {

        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        currentUrl = promotionAPI_picture_URL + id + "?type=thumb";
        currentUrl += "&key=" + Helpers.generateSecureApiKey(currentUrl);

        this.id = Integer.parseInt(id);
        this.name = name;
        this.department = department;

        // The department and category ids are copied into columns because the objects themselves
        // are @Ignore and are not stored.
        if (department != null)
            this.department_id = department.getId();

        this.category = category;

        if (category != null)
            this.category_id = category.getId();

        if (price != null && !price.equals("") && !price.equals("null"))
            this.price = Double.parseDouble(price);

        if (price_before != null && !price_before.equals("") && !price_before.equals("null"))
            this.price_before = Double.parseDouble(price_before);

        // Example: price_before 20 and price 15.555 give 4.445; 444.5 rounds to 445, so
        // PriceSavings is 4.45. A null price_before gives 0 savings.
        double savings = (this.price_before != null ? this.price_before - this.price : 0);
        this.PriceSavings = (savings > 0 ? Math.round(savings * 100) / 100d : 0);

        if (discount_perc != null && !discount_perc.equals("") && !discount_perc.equals("null"))
            this.discount_perc = Double.parseDouble(discount_perc);

        if (position != null && !position.equals("") && !position.equals("null"))
            this.position = Integer.parseInt(position);

        // A date that fails to parse is dropped silently, so promo_from stays null and
        // getOfferPeriod leaves that end out.
        if (promo_from != null && !promo_from.equals("") && !promo_from.equals("null"))
            try {
                this.promo_from = dateFormat.parse(promo_from);
            } catch (ParseException e) {

            }

        if (promo_to != null && !promo_to.equals("") && !promo_to.equals("null"))
            try {
                this.promo_to = dateFormat.parse(promo_to);
            } catch (ParseException e) {

            }

        if (department_address != null && !department_address.equals("") && !department_address.equals("null"))
            this.department_address = department_address;

        this.picture_exists = Boolean.parseBoolean(picture_exists);

        if (pack_qty != null && !pack_qty.equals("") && !pack_qty.equals("null"))
            this.pack_qty = Double.parseDouble(pack_qty);
        else
            this.pack_qty = 1;

        if (unit != null && !unit.equals("") && !unit.equals("null"))
            this.unit = unit;
        else
            this.unit = "шт";
    }

    public void setPic2(String pic2){
        this.pic2 = pic2;
    }

    public void setThumb2(String thumb2){
        this.thumb2 = thumb2;
    }

    public void setPic3(String pic3){
        this.pic3 = pic3;
    }

    public void setThumb3(String thumb3){
        this.thumb3 = thumb3;
    }

    public String getPicture(){ return picture; }

    public String getThumb(){ return thumb; }

    public String getPic2(){ return pic2; }

    public String getThumb2(){ return thumb2; }

    public String getPic3(){ return pic3; }

    public String getThumb3(){ return thumb3; }

    public void setDescription(String description){
        this.description = description;
    }

    public void setComposition(String composition){
        this.composition = composition;
    }

    public double getPack_qty() {
        return pack_qty;
    }

    public int getId() {
        return id;
    }

    public String getName(){
        return name;
    }

    public double getPrice(){ return price; }

    public Double getPrice_before(){ return price_before; }

    public Double getDiscount_perc(){ return discount_perc; }

    public double getRetailPrice() { return retailPrice; }

    public String getUnit() {
        return unit;
    }

    public String getManufacturer() { return manufacturer; }

    public String getDescription() {
        return description;
    }

    public String getComposition() { return composition; }

    public String getMultipleDiscount() { return multipleDiscount; }

    public Double getStorageQty(){ return storageQty; }

    public Integer getDepartment_id() { return department_id; }

    public Integer getCategory_id() { return category_id; }

    public Integer getPosition() { return position; }

    public Date getPromo_from() { return promo_from; }

    public Date getPromo_to() {return promo_to; }

    public Category getCategory() { return this.category; }

    public Department getDepartment() { return this.department; }

    public String getDepartment_address() { return this.department_address; }

    public boolean getPicture_exists(){ return picture_exists; }

    public void setId(int id){
        this.id = id;
    }

    public void setDiscount_perc(Double discount_perc) {
        this.discount_perc = discount_perc;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public void setPack_qty(double pack_qty) {
        this.pack_qty = pack_qty;
    }

    public void setPicture_exists(boolean picture_exists) {
        this.picture_exists = picture_exists;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPrice_before(Double price_before) {
        this.price_before = price_before;
    }

    public void setPromo_from(Date promo_from) {
        this.promo_from = promo_from;
    }

    public void setPromo_to(Date promo_to) {
        this.promo_to = promo_to;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setCategory_id(Integer category_id) {
        this.category_id = category_id;
    }

    public void setDepartment_id(Integer department_id) {
        this.department_id = department_id;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setDepartment(Department department) {
        this.department = department;
    }

    public void setDepartment_address(String department_address) {
        this.department_address = department_address;
    }

}
