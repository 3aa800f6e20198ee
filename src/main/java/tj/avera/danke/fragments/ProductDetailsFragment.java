package tj.avera.danke.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import tj.avera.danke.R;
import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.adapters.PromotionListAdapter;
import tj.avera.danke.classes.NonScrollListView;
import tj.avera.danke.models.ProductItem;
import tj.avera.danke.retrofit.models.Product;
import tj.avera.danke.yandex.AppStats;

/**
 * Shows one product plus the other products of its department that share its category.
 */
public class ProductDetailsFragment extends Fragment {

    /**
     * Static, so it is shared by all instances; every setArguments call writes the same value.
     */
    private static String url;
    final String TAG;
    MainActivity mainActivity;
    AppStats appStats;
    Product product;

    public ProductDetailsFragment() {
        TAG = this.getClass().getSimpleName();
    }

    public void setArguments(MainActivity mainActivity, Product product) {
        this.mainActivity = mainActivity;
        this.product = product;
        url = "https://shop.example/product-api/";
    }

    /**
     * Called before attach, getActivity is null; onViewCreated then tries again.
     */
    public void setArguments(Product product) {
        this.product = product;
        url = "https://shop.example/product-api/";
        setMainActivity();
    }

    public void setMainActivity() {
        if (this.mainActivity == null) this.mainActivity = (MainActivity) getActivity();
    }

    public String getUrl() {
        return url;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setMainActivity();
        this.appStats = (AppStats) mainActivity.getApplication();

        mainActivity.showHideMenuBarIcons(TAG);

        if (this.product != null) {
            if (product.getDepartment() != null) {
                String title = this.product.getDepartment().getName();
                title += " - Каталог товаров";
                mainActivity.setTitle(title);
            }
            displayProduct(view);
        }
    }

    /**
     * Returns null when the product has no category. Returns an empty list when the department or
     * its product list is missing. The product itself is excluded by id.
     */
    public List<Product> getSimilarItems() {
        List<Product> result;
        if (product.getCategory_id() == null) {
            result = null;
        } else {
            result = new ArrayList<>();
            if (product.getDepartment() != null && product.getDepartment().getProductsList() != null) {
                for (Product product_item : this.product.getDepartment().getProductsList()) {
                    // equals is called on this product's category id, which is known to be
                    // non-null here, so items with a null category simply fail to match.
                    if (product_item.getId() != this.product.getId() && this.product.getCategory_id().equals(product_item.getCategory_id())) {
                        result.add(product_item);
                    }
                }
            }
        }
        return result;
    }

    public void displayProduct(View view) {
        ProductItem productItem = null;
        if (this.appStats.order != null) {
            // An item already in the order is reused for display; otherwise a fresh item is built
            // from the product.
            productItem = this.appStats.order.containsProduct(this.product);
        }
        if (productItem == null) {
            productItem = new ProductItem(this.mainActivity, this.product);
        }
        productItem.updateViews(view, "PRODUCT_DETAILS_VIEW");


        List<Product> productList = getSimilarItems();
        if (productList != null && productList.size() > 0) {
            NonScrollListView promotionListView = (NonScrollListView) view.findViewById(R.id.details_similar_items_list_view);

            PromotionListAdapter promotionListAdapter = new PromotionListAdapter(this.mainActivity, R.layout.fragment_promotion_tab, productList, null);
            promotionListView.setAdapter(promotionListAdapter);
            // The height is set from the rows so every similar item is laid out at once.
            setListViewHeightBasedOnChildren(promotionListView, promotionListAdapter);

            promotionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    view.setSelected(true);
                    Product product = (Product) parent.getItemAtPosition(position);
                    // The view is recorded under "PROMOTIONS" before the new details screen is
                    // pushed.
                    mainActivity.insertModelView("PROMOTIONS", product.getId());

                    ProductDetailsFragment productDetailsFragment = new ProductDetailsFragment();
                    productDetailsFragment.setArguments(mainActivity, product);
                    mainActivity.pushFragment(productDetailsFragment);
                }
            });
        }
    }

    public static void setListViewHeightBasedOnChildren(ListView listView, PromotionListAdapter listAdapter) {
        // A null adapter leaves the list height unchanged.
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        ViewGroup vg = listView;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, vg);
            // measure(0, 0) passes UNSPECIFIED in both directions, so each row reports its natural
            // height regardless of list width.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams par = listView.getLayoutParams();
        // Dividers only go between rows. Example: 3 rows of 100px with a 2px divider give 300 + 2
        // * 2 = 304. displayProduct calls this only with at least one row.
        par.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(par);
        listView.requestLayout();
    }
}
