/*
 * A PromotionListAdapter with no department, so each search result row is drawn in CART_VIEW mode.
 */
package tj.avera.danke.adapters;

import java.util.List;

import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.retrofit.models.Product;

public class SearchProductListAdapter extends PromotionListAdapter {

    public SearchProductListAdapter(MainActivity mainActivity, int resource, List<Product> productList) {
        super(mainActivity, resource, productList, null);
    }
}
