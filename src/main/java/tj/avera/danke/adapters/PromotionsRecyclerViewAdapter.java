/*
 * Shows products in a RecyclerView, either a department's promoted products or products with no
 * department. The row layout is chosen from the department's tc flag. Each bind looks the product
 * up in the current order held by the application object: a product already in the order reuses
 * its ProductItem, and any other product is wrapped in a new one. ProductItem.updateViews then
 * fills the row. Tapping a row records a PROMOTIONS view for the product and pushes a
 * ProductDetailsFragment for it.
 */
package tj.avera.danke.adapters;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import tj.avera.danke.R;
import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.fragments.ProductDetailsFragment;
import tj.avera.danke.models.ProductItem;
import tj.avera.danke.retrofit.models.Department;
import tj.avera.danke.retrofit.models.Product;
import tj.avera.danke.yandex.AppStats;

public class PromotionsRecyclerViewAdapter extends RecyclerView.Adapter<PromotionsRecyclerViewAdapter.ViewHolder> {
    final String TAG = getClass().getSimpleName();
    MainActivity mainActivity;
    Department department;
    AppStats appStats;
    List<Product> productList;

    public PromotionsRecyclerViewAdapter(MainActivity mainActivity, List<Product> productList, Department department) {
        this.mainActivity = mainActivity;
        this.productList = productList;
        this.department = department;
        this.appStats = (AppStats) mainActivity.getApplication();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v;
        ViewHolder vh;
        // tc is true only when there is a department whose getTc is non-null and true. A null
        // Boolean falls back to the list layout instead of being unboxed.
        boolean tc = department != null && department.getTc() != null && department.getTc();

        if (tc) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_grid_item, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_item, parent, false);
        }
        // The holder gets the same flag so it looks up the root id that exists in the layout just
        // inflated: product_grid_view for the grid layout and product_list_view for the list
        // layout.
        vh = new ViewHolder(v, tc);
        return vh;
    }
    
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Product product = productList.get(position);

        final String viewType;
        ProductItem productItem;

        // containsProduct returns null when the product is not in the order, and that case leads
        // to a new ProductItem, the same as when there is no order.
        if (appStats.order != null) {
            productItem = appStats.order.containsProduct(product);
            if (productItem == null) {
                productItem = new ProductItem(mainActivity, product);
            }
        } else {
            productItem = new ProductItem(mainActivity, product);
        }

        if (department != null) {
            viewType = "DEPARTMENT_PROMOTION_VIEW";
        } else {
            viewType = "CART_VIEW";
        }

        // The view type string tells updateViews which screen it is filling:
        // DEPARTMENT_PROMOTION_VIEW when a department is set, CART_VIEW otherwise.
        productItem.updateViews(holder.view, viewType);
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setSelected(true);
                Log.e(TAG, "CLICKED: " + product.getName());
                // The view is recorded under the PROMOTIONS source with the product ID before the
                // detail fragment is built and pushed.
                mainActivity.insertModelView("PROMOTIONS", product.getId());
                ProductDetailsFragment productDetailsFragment = new ProductDetailsFragment();
                productDetailsFragment.setArguments(mainActivity, product);
                mainActivity.pushFragment(productDetailsFragment);
            }
        });
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout view;

        public ViewHolder(View v, boolean tc) {
            super(v);
            if (tc) {
                view = (LinearLayout) v.findViewById(R.id.product_grid_view);
            } else {
                view = (LinearLayout) v.findViewById(R.id.product_list_view);
            }
        }
    }
}
