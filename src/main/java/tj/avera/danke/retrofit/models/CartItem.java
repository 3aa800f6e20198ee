/*
 * Room entity for a cart line that holds a product id and a quantity; Room assigns the row id on
 * insert while it is zero.
 */
package tj.avera.danke.retrofit.models;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity
public class CartItem {

    @PrimaryKey(autoGenerate = true)
    private int id;
    @ColumnInfo(name = "product_id")
    private Integer product_id;
    /**
     * Stored as a Double, so fractional quantities can be kept; it stays null until setQty is
     * called.
     */
    @ColumnInfo(name = "qty")
    private Double qty;

    public void setId(int id) {
        this.id = id;
    }
    public void setProduct_id(Integer product_id) {
        this.product_id = product_id;
    }
    public void setQty(Double qty) {
        this.qty = qty;
    }

    public int getId() {
        return id;
    }
    public Integer getProduct_id() {
        return product_id;
    }
    public Double getQty() {
        return qty;
    }
}
