/*
 * Builds the cart screen's list rows: each row inflates cart_list_item, puts a product_list_item
 * view in front of its own children, and lets the position's ProductItem fill that view in
 * CART_VIEW mode. The row's remove button deletes the ProductItem and removes it from the shared
 * Order by the row's position.
 */
package tj.avera.danke.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;

import tj.avera.danke.R;
import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.models.ProductItem;
import tj.avera.danke.yandex.AppStats;

public class CartProductListAdapter extends ArrayAdapter<ProductItem> {
    final String TAG = getClass().getSimpleName();
    MainActivity mainActivity;
    AppStats appStats;

    public CartProductListAdapter(MainActivity mainActivity, int resource, List<ProductItem> productItemList) {
        super(mainActivity, resource, productItemList);
        this.mainActivity = mainActivity;
        this.appStats = (AppStats) mainActivity.getApplication();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // a fresh row each time: ProductItem keeps the views it fills
        LayoutInflater inflater = LayoutInflater.from(mainActivity);
        LinearLayout row = (LinearLayout) inflater.inflate(R.layout.cart_list_item, parent, false);
        // Index 0 places the product view before the cart layout's own children, such as the
        // remove button.
        row.addView(inflater.inflate(R.layout.product_list_item, row, false), 0);

        final ProductItem productItem = getItem(position);
        productItem.updateViews(row.findViewById(R.id.product_list_view), "CART_VIEW");

        Button btnRemove = (Button) row.findViewById(R.id.cart_item_remove);
        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productItem.delete();
                // position is the index the row was built for; the order is asked to remove the
                // item at that index after the item's own delete.
                appStats.order.removeProductItem(position);
            }
        });
        return row;
    }
}
