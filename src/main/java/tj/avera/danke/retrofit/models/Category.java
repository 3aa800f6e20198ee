/*
 * Model for a product category that Room stores, with the server's category id kept apart from the
 * generated row key. The string constructors turn raw text into typed fields, treating null, empty
 * and the text "null" as missing for optional numbers. The department, group and product list are
 * held only in memory and are filled through setters or addProduct.
 */
package tj.avera.danke.retrofit.models;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

@Entity
public class Category {

    /**
     * Not persisted; stays null until setProductList or the first addProduct call.
     */
    @Ignore
    public List<Product> productList;
    /**
     * Local row key that Room generates; it is unrelated to id, which carries the server's
     * category id.
     */
    @PrimaryKey(autoGenerate = true)
    private int uid;
    @ColumnInfo(name = "id")
    private int id;
    @ColumnInfo(name = "name")
    private String name;
    @ColumnInfo(name = "position")
    private Integer position;
    @ColumnInfo(name = "department_id")
    private int department_id;
    @ColumnInfo(name = "group_id")
    private int group_id;
    @Ignore
    private Department department;
    @Ignore
    private CategoryGroup group;

    public Category() {
    }

    @Ignore
    public Category(Department department, String id, String name, String position) {
        this.department = department;
        if (this.department != null)
            this.department_id = department.getId();

        this.id = Integer.parseInt(id);
        this.name = name;
        if (position != null && !position.equals("") && !position.equals("null")) {
            this.position = Integer.parseInt(position);
        }
    }

    @Ignore
    public Category(String id, String group_id, Department department, String name, String position) {
        if (department != null)
            this.department_id = department.getId();

        this.id = Integer.parseInt(id);
        this.group_id = Integer.parseInt(group_id);
        this.name = name;
        if (position != null && !position.equals("") && !position.equals("null")) {
            this.position = Integer.parseInt(position);
        }
    }

    @Ignore
    public Category(String id, String name, String position) {
        this.id = Integer.parseInt(id);
        this.name = name;
        if (position != null && !position.equals("") && !position.equals("null")) {
            this.position = Integer.parseInt(position);
        }
    }

    @Ignore
    public Category(String department_id, String id, String name, String position) {
        if (department_id != null && !department_id.equals("") && !department_id.equals("null")) {
            this.department_id = Integer.parseInt(department_id);
        }
        this.id = Integer.parseInt(id);
        this.name = name;
        if (position != null && !position.equals("") && !position.equals("null")) {
            this.position = Integer.parseInt(position);
        }
    }

    @Ignore
    public Category(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getUid() {
        return uid;
    }

    public Department getDepartment() {
        return department;
    }

    public int getGroup_id() {
        return group_id;
    }

    public CategoryGroup getGroup() {
        return group;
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

    public int getDepartment_id() {
        return department_id;
    }

    public List<Product> getProductList() {
        return productList;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public void setGroup(CategoryGroup group) {
        this.group = group;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setDepartment(Department department) {
        this.department = department;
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

    public void setDepartment_id(int department_id) {
        this.department_id = department_id;
    }

    public void setProductList(List<Product> productList) {
        this.productList = productList;
    }

    /**
     * Creates the list on first use and adds without a duplicate check, so the same product can
     * appear twice.
     */
    public void addProduct(Product product) {
        if (productList == null) {
            productList = new ArrayList<>();
        }
        productList.add(product);
    }
}
