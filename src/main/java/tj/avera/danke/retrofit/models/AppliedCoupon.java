/*
 * Room entity that records a coupon by its id in its own table; Room generates the row key on
 * insert while id is zero.
 */
package tj.avera.danke.retrofit.models;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity
public class AppliedCoupon {

    @PrimaryKey(autoGenerate = true)
    private int id;
    @ColumnInfo(name = "coupon_id")
    private Integer coupon_id;

    public void setId(int id) {
        this.id = id;
    }
    public void setCoupon_id(Integer coupon_id) {
        this.coupon_id = coupon_id;
    }

    public int getId() {
        return id;
    }
    public Integer getCoupon_id() {
        return coupon_id;
    }
}
