/*
 * Shows products as list rows, for a department's promotions or, with no department, for search
 * results. Each row reuses the Order's ProductItem when the product is already in the cart, so the
 * row reflects the bought item, and otherwise wraps the product in a new ProductItem that is not
 * added to the Order.
 */
package tj.avera.danke.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import tj.avera.danke.R;
import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.models.ProductItem;
import tj.avera.danke.retrofit.models.Department;
import tj.avera.danke.retrofit.models.Product;
import tj.avera.danke.yandex.AppStats;

public class PromotionListAdapter extends ArrayAdapter<Product> {
    final String TAG = getClass().getSimpleName();
    MainActivity mainActivity;
    AppStats appStats;
    Department department;

    public PromotionListAdapter(MainActivity mainActivity, int resource, List<Product> productList, Department department) {
        super(mainActivity, resource, productList);
        this.mainActivity = mainActivity;
        this.department = department;
        this.appStats = (AppStats) mainActivity.getApplication();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // a fresh row each time: ProductItem keeps the views it fills and shows the qty layout only once bought
        View row = LayoutInflater.from(mainActivity).inflate(R.layout.product_list_item, parent, false);
        // the row's buttons must not take the list's item clicks
        ((ViewGroup) row).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        Product product = getItem(position);
        ProductItem productItem = null;
        // appStats.order may be null, and then every row gets a new ProductItem.
        if (appStats.order != null) productItem = appStats.order.containsProduct(product);
        if (productItem == null) productItem = new ProductItem(mainActivity, product);

        // A null department, as SearchProductListAdapter passes, selects CART_VIEW.
        String viewType = (department != null) ? "DEPARTMENT_PROMOTION_VIEW" : "CART_VIEW";
        productItem.updateViews(row.findViewById(R.id.product_list_view), viewType);
        return row;
    }
}
