/*
 * Department model that Room stores, with an in-memory layer of links to child departments, a
 * parent, categories, products, a type and a favorite record. The string constructor converts raw
 * text values, treating null, empty and "null" as missing so that the matching field stays null.
 * The add methods build the child, category and product lists lazily and skip instances already
 * present, and getProductsList(Category) filters products by category id. calculateDistance
 * replaces the stored distance through Helpers when both points are known.
 */
package tj.avera.danke.retrofit.models;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

import tj.avera.danke.classes.Helpers;

@Entity
public class Department {

    @Ignore
    List<Department> children;
    @Ignore
    List<Category> categoryList;
    @Ignore
    List<Product> productsList;
    @Ignore
    String mapUrl;
    @Ignore
    Type type;
    @Ignore
    Department parent;
    @Ignore
    DepartmentFavorite departmentFavorite;
    @Ignore
    private boolean picture_loaded = false;
    /**
     * Also set from the server id; Room generates a key on insert only while it is zero.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    @ColumnInfo(name = "parent_id")
    private Integer parent_id;
    @ColumnInfo(name = "position")
    private Integer position;
    @ColumnInfo(name = "distance")
    private Double distance;
    @ColumnInfo(name = "type_id")
    private Integer type_id;
    @ColumnInfo(name = "name")
    private String name;
    @ColumnInfo(name = "address")
    private String address;
    @ColumnInfo(name = "picture")
    private Boolean picture;
    @ColumnInfo(name = "offers")
    private Integer offers;
    @ColumnInfo(name = "tc")
    private Boolean tc;
    @ColumnInfo(name = "working_days")
    private String working_days;
    @ColumnInfo(name = "working_hours")
    private String working_hours;
    @ColumnInfo(name = "lat")
    private Double lat;
    @ColumnInfo(name = "lng")
    private Double lng;
    /**
     * Persisted favorite flag, separate from the in-memory departmentFavorite record.
     */
    @ColumnInfo(name = "favorite")
    private Boolean favorite;

    public Department() {

    }

    @Ignore
    public Department(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Ignore
    public Department(Type type, String id, String name, String parent_id, String tc, String position, String type_id, String offers, String distance,
                      String working_days, String working_hours, String address, String lat, String lng, String picture) {
        this.type = type;
        this.id = Integer.parseInt(id);
        this.name = name;

        if (parent_id != null && !parent_id.equals("") && !parent_id.equals("null")) {
            this.parent_id = Integer.parseInt(parent_id);
        }
        if (tc != null && !tc.equals("") && !tc.equals("null")) {
            // "1" or "true" give true; any other present value, such as "0" or "yes", gives false.
            this.tc = tc.equals("1") || tc.equals("true");
        }
        if (position != null && !position.equals("") && !position.equals("null")) {
            this.position = Integer.parseInt(position);
        }
        if (type_id != null && !type_id.equals("") && !type_id.equals("null")) {
            this.type_id = Integer.parseInt(type_id);
        }
        if (offers != null && !offers.equals("") && !offers.equals("null")) {
            this.offers = Integer.parseInt(offers);
        }
        if (distance != null && !distance.equals("") && !distance.equals("null")) {
            // A distance parsed here may later be overwritten by calculateDistance.
            this.distance = Double.parseDouble(distance);
        }
        if (working_days != null && !working_days.equals("") && !working_days.equals("null")) {
            this.working_days = working_days;
        }
        if (working_hours != null && !working_hours.equals("") && !working_hours.equals("null")) {
            this.working_hours = working_hours;
        }
        if (address != null && !address.equals("") && !address.equals("null")) {
            this.address = address;
        }
        if (lat != null && !lat.equals("") && !lat.equals("null")) {
            this.lat = Double.parseDouble(lat);
        }
        if (lng != null && !lng.equals("") && !lng.equals("null")) {
            this.lng = Double.parseDouble(lng);
        }
        if (picture != null && !picture.equals("") && !picture.equals("null")) {
            // Only "true", ignoring case, gives true; "1" gives false here, unlike tc.
            this.picture = Boolean.parseBoolean(picture);
        }
    }


    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public Department getParent() {
        return parent;
    }

    public Type getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public Integer getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }

    public Integer getType_id() {
        return type_id;
    }

    public Integer getOffers() {
        return offers;
    }

    public Double getDistance() {
        return distance;
    }

    public String getWorking_days() {
        return working_days;
    }

    public Boolean getPicture() {
        return picture;
    }

    public String getAddress() {
        return address;
    }

    public String getWorking_hours() {
        return working_hours;
    }

    public Boolean getFavorite() {
        return favorite;
    }

    public List<Product> getProductsList() {
        return productsList;
    }

    public void calculateDistance(Double currentLatitude, Double currentLongitude) {
        // All four coordinates must be present; otherwise distance keeps its previous value, which
        // may be null or the parsed one.
        if (this.lat != null && this.lng != null && currentLatitude != null && currentLongitude != null) {
            // Delegates to Helpers.calculateDistance with the unit flag 'M', and the result
            // replaces distance.
            this.distance = Helpers.calculateDistance(
                    this.lat, this.lng,
                    currentLatitude, currentLongitude, 'M');
        }
    }

    public List<Product> getProductsList(Category category) {
        // With no category, returns the stored list itself, which may be null, so changes to it
        // change this department's products.
        if (category == null) {
            return this.productsList;
        } else {
            List<Product> productsList = new ArrayList<>();
            // Once a category is given, the method returns a new empty list rather than null.
            if (this.productsList == null) return productsList;

            for (Product product: this.productsList) {
                // Integer.equals is false for a null category id, so such products never match.
                if (Integer.valueOf(category.getId()).equals(product.getCategory_id()))
                    productsList.add(product);
            }

            return productsList;
        }
    }

    public List<Category> getCategoryList() {
        return categoryList;
    }

    public Integer getParent_id() {
        return parent_id;
    }

    public List<Department> getChildren() {
        return children;
    }

    public String getMapUrl() {
        return mapUrl;
    }

    public DepartmentFavorite getDepartmentFavorite() {
        return departmentFavorite;
    }

    public boolean getPicture_loaded() {
        return picture_loaded;
    }

    public Boolean getTc() {
        return tc;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public void setPicture_loaded(boolean picture_loaded) {
        this.picture_loaded = picture_loaded;
    }

    public boolean hasChildren() {
        // False for both a null list and an empty one.
        return children != null && children.size() > 0;
    }

    public void setDepartmentFavorite(DepartmentFavorite departmentFavorite) {
        this.departmentFavorite = departmentFavorite;
    }

    public void setParent(Department parent) {
        this.parent = parent;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType_id(Integer type_id) {
        this.type_id = type_id;
    }

    public void setOffers(Integer offers) {
        this.offers = offers;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public void setWorking_days(String working_days) {
        this.working_days = working_days;
    }

    public void setPicture(Boolean picture) {
        this.picture = picture;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setWorking_hours(String working_hours) {
        this.working_hours = working_hours;
    }

    public void setCategoryList(List<Category> categoryList) {
        this.categoryList = categoryList;
    }

    public void setProductsList(List<Product> productsList) {
        this.productsList = productsList;
    }

    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }

    public void setParent_id(Integer parent_id) {
        this.parent_id = parent_id;
    }

    public void setMapUrl(String mapUrl) {
        this.mapUrl = mapUrl;
    }

    public void setTc(Boolean tc) {
        this.tc = tc;
    }

    public void setChildren(List<Department> children) {
        this.children = children;
    }

    public void addChild(Department child) {
        // Creates the list on first use; the child's parent link is not set here, since setParent
        // is separate.
        if (children == null) {
            children = new ArrayList<>();
        }
        // contains relies on equals, and Department defines none, so only the same instance is
        // skipped as a duplicate.
        if (!children.contains(child)) {
            children.add(child);
        }
    }

    public void addCategory(Category category) {
        // Follows the same lazy, duplicate-skipping pattern as addChild; the first category is
        // added right after the list is created, and addProduct below works the same way.
        if (categoryList == null) {
            categoryList = new ArrayList<>();
            categoryList.add(category);
        } else if (!categoryList.contains(category)) {
            categoryList.add(category);
        }
    }

    public void addProduct(Product product) {
        if (productsList == null) {
            productsList = new ArrayList<>();
            productsList.add(product);
        } else if (!productsList.contains(product)) {
            productsList.add(product);
        }
    }

    public String getTypeName() {
        // Returns an empty string when no type is attached.
        return type != null ? type.getName() : "";
    }
}
