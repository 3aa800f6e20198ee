/*
 * Keeps the shopping cart in memory as a list of ProductItem entries and mirrors additions and
 * removals into a local store through CartItemRepository. After each change it refreshes the
 * footer badge and, when the cart screen is showing, that screen's list. Quantity, total and
 * savings are recomputed from the list on every call and rounded to cents. Two URL builders turn
 * the cart into a place-order request for the current user held by the application object. The
 * second constructor builds an order-history record and leaves the activity and the list unset, so
 * the cart methods need the first constructor.
 */
package tj.avera.danke.models;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tj.avera.danke.R;
import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.adapters.CartProductListAdapter;
import tj.avera.danke.classes.Helpers;
import tj.avera.danke.retrofit.models.Product;
import tj.avera.danke.room.repository.CartItemRepository;
import tj.avera.danke.yandex.AppStats;

public class Order {
    final String TAG = this.getClass().getName();

    MainActivity mainActivity;

    AppStats appStats;

    // ORDER ATTRIBUTES
    public int id;
    public String status, order_datetime, grand_total_txt;
    /**
     * Only the exact string DELIVERY adds the delivery fee to totals and URLs; the history
     * constructor stores a label from resources here instead.
     */
    String orderType = "PICKUP";
    double deliveryFee;

    // PRODUCT LIST:
    private List<ProductItem> productItemList;

    // CART LISTVIEW STUFF
    private CartProductListAdapter cartProductListAdapter;
    private ListView cartProductsListView;

    TextView txtCartQty, txtCartTotal, txtCartTotalSavings;

    public Order(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        this.productItemList = new ArrayList<>();
        appStats = (AppStats) mainActivity.getApplication();
    }

    public Order(MainActivity mainActivity, int id, Integer is_delivery, String status, String grand_total, String order_datetime) {
        this.id = id;
        // is_delivery is unboxed by == 1, so it must not be null; 1 selects the delivery label and
        // any other value selects pickup.
        this.orderType = (is_delivery == 1) ? mainActivity.getString(R.string.delivery) : mainActivity.getString(R.string.pickup_short);
        this.status = status;
        this.order_datetime = order_datetime;
        this.grand_total_txt = grand_total;
        appStats = (AppStats) mainActivity.getApplication();
    }

    /**
     * Builds comma-separated lists in matching item order, for example products 5 and 9 give
     * &product=5,9. The counter i leaves out the comma after the last item, and an empty cart
     * yields empty product=, price= and qty= parameters.
     */
    public String getPlaceURL() {
        String currentUrl = mainActivity.orderAPI_place_URL + appStats.currentUser.getId() + "?total=" + this.getStringTotal();
        if (orderType.equals("DELIVERY")) {
            currentUrl += "&delivery=" + this.getStringDeliveryFee();
        }
        String products = "&product=";
        String prices = "&price=";
        String qty = "&qty=";
        int i = 0;
        int productsCounter = this.productItemList.size();
        for (ProductItem each : this.productItemList) {
            i++;
            products += String.valueOf(each.getProduct().getId()) + ((i < productsCounter) ? "," : "");
            prices += String.valueOf(each.getCurrentPrice()) + ((i < productsCounter) ? "," : "");
            qty += String.valueOf(each.getFinalQty()) + ((i < productsCounter) ? "," : "");
        }
        currentUrl += products + prices + qty;
        return currentUrl;
    }

    /**
     * Sends each item as repeated t[], p[] and q[] array parameters (%5B%5D is the URL-encoded
     * []), so no separator tracking is needed. The email is added only when it is non-empty, and
     * src=Android is always appended.
     */
    public String getPlaceURLType2() {
        String currentUrl = mainActivity.orderAPI_place_URL + appStats.currentUser.getId() + "?total=" + this.getStringTotal();
        if (appStats.currentUser.getEmail() != null && !appStats.currentUser.getEmail().equals("")) {
            currentUrl += "&email=" + Helpers.convertToUtf8(appStats.currentUser.getEmail());
        }
        if (orderType.equals("DELIVERY")) {
            currentUrl += "&delivery=" + this.getStringDeliveryFee();
        }
        currentUrl += "&src=Android";
        String products = "";
        String prices = "";
        String qty = "";
        for (ProductItem each : this.productItemList) {
            products += "&t%5B%5D=" + String.valueOf(each.getProduct().getId());
            prices += "&p%5B%5D=" + String.valueOf(each.getCurrentPrice());
            qty += "&q%5B%5D=" + String.valueOf(each.getFinalQty());
        }
        currentUrl += products + prices + qty;
        return currentUrl;
    }

    public int getProductItemListSize() {
        return this.productItemList.size();
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public List<ProductItem> getProductItemList() {
        return this.productItemList;
    }

    public void setCartProductListAdapter(CartProductListAdapter adapter) {
        cartProductListAdapter = adapter;
    }

    public void setCartProductsListView(ListView listView) {
        cartProductsListView = listView;
    }

    /**
     * The badge counts distinct entries, not summed quantity. It is hidden with INVISIBLE, so it
     * keeps its place in the footer layout.
     */
    public void setCartQtyBadge() {
        mainActivity.showHideMenuBarIcons(mainActivity.fragmentName);

        TextView cart = mainActivity.findViewById(R.id.footer_cart_qty);
        if (this.getProductItemListSize() > 0) {
            String qty = "" + this.getProductItemListSize();
            cart.setText(qty);
            cart.setVisibility(View.VISIBLE);
        } else {
            cart.setVisibility(View.INVISIBLE);
        }
    }

    public void setDeliveryFee(double deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    /**
     * Only the in-memory list is cleared here; no repository call is made.
     */
    public void emptyCart() {
        this.productItemList.clear();
        if (mainActivity.currentFragmentName.equals("CartFragment") && mainActivity.cartFragment != null) {
            mainActivity.cartFragment.refreshList();
        }
        this.setCartQtyBadge();
    }

    /**
     * The views are looked up on every call; if any of them is absent from the current layout the
     * labels are skipped, but the badge still updates.
     */
    public void refreshQtyAndTotal() {
        this.setCartQtyBadge();
        txtCartQty = mainActivity.findViewById(R.id.cart_qty);
        txtCartTotal = mainActivity.findViewById(R.id.cart_total);
        txtCartTotalSavings = mainActivity.findViewById(R.id.cart_total_savings);
        if (txtCartQty != null && txtCartTotal != null && txtCartTotalSavings != null) {
            String cartQty = "В корзине " + this.getStringQty() + " товара.";
            String cartTotal = this.getStringTotal() + " c";
            String cartTotalSavings = this.getStringTotalSavings() + " c";

            txtCartQty.setText(cartQty);
            txtCartTotal.setText(cartTotal);
            txtCartTotalSavings.setText(cartTotalSavings);
        }
    }

    public double getQty() {
        double qty = 0;
        for (ProductItem item : this.productItemList) {
            qty += item.getFinalQty();
        }
        return qty;
    }

    public String getStringQty() {
        double qty = this.getQty();
        // A whole quantity prints without decimals (3.0 becomes "3"), while 2.5 stays "2.5".
        return (qty == Math.floor(qty)) ? String.valueOf((long) qty) : String.valueOf(qty);
    }

    public Integer getIntQty() {
        // The cast truncates, so a quantity of 2.9 reports 2.
        return (int) this.getQty();
    }

    public Double getTotal() {
        double total = 0.0;
        for (ProductItem item : this.productItemList) {
            total += item.getTotal();
        }
        // The sum is rounded to cents once, at the end: 12.346 scales to 1234.6, rounds to 1235
        // and gives 12.35.
        return Math.round(total * 100.00) / 100.00;
    }

    public double getGrandTotal() {
        double grand_total;
        // The fee is added before rounding, and only for DELIVERY orders.
        if (orderType.equals("DELIVERY")) {
            grand_total = Math.round((this.getTotal() + deliveryFee) * 100.00) / 100.00;
        } else {
            grand_total = this.getTotal();
        }
        return grand_total;
    }

    public String getStringTotal() {
        return String.valueOf(this.getTotal());
    }

    public double getTotalSavings() {
        double totalSavings = 0.0;
        for (ProductItem item : this.productItemList) {
            totalSavings += item.getTotalSavings();
        }
        return Math.round(totalSavings * 100.00) / 100.00;
    }

    public String getStringTotalSavings() {
        return String.valueOf(this.getTotalSavings());
    }

    public String getStringDeliveryFee() {
        return String.valueOf(deliveryFee);
    }

    public String getStringGrandTotal() {
        return String.valueOf(this.getGrandTotal());
    }

    public String getOrderType() {
        return orderType;
    }

    /**
     * Linear scan by product id that returns the first matching entry, or null when none matches.
     */
    public ProductItem containsProduct(Product product) {
        ProductItem productItem = null;
        for (ProductItem item : this.productItemList) {
            if (item.getProduct().getId() == product.getId()) {
                productItem = item;
                break;
            }
        }
        return productItem;
    }

    /**
     * Returns the stored element that ProductItem.equals matches to the argument, or null.
     */
    public ProductItem containsProductItem(ProductItem productItem) {
        if (this.productItemList != null && this.productItemList.contains(productItem)) {
            return this.productItemList.get(this.productItemList.indexOf(productItem));
        }
        return null;
    }

    /**
     * Entries already present per equals are ignored. A repository row is written only when the
     * item has no cart item attached, while the badge refreshes in every case.
     */
    public void addProductItem(ProductItem productItem) {
        if (!this.productItemList.contains(productItem)) {
            this.productItemList.add(productItem);
            if (productItem.getCartItem() == null) {
                addItemToDB(productItem);
            }
        }
        this.setCartQtyBadge();
    }

    public void removeProductItem(ProductItem productItem) {
        if (this.productItemList.contains(productItem)) {
            this.productItemList.remove(productItem);
            if (mainActivity.currentFragmentName.equals("CartFragment") && mainActivity.cartFragment != null) {
                mainActivity.cartFragment.refreshList();
            }
            removeFromDB(productItem);
        }
        this.setCartQtyBadge();
    }

    /**
     * position must be a valid index, or get throws; removal then goes by object, so the first
     * element equal to it is removed.
     */
    public void removeProductItem(int position) {
        if (this.productItemList.size() > 0 && this.productItemList.get(position) != null) {
            ProductItem productItem = this.productItemList.get(position);
            this.productItemList.remove(productItem);
            if (mainActivity.currentFragmentName.equals("CartFragment") && mainActivity.cartFragment != null) {
                mainActivity.cartFragment.refreshList();
            }
            removeFromDB(productItem);
        }
        this.setCartQtyBadge();
    }

    /**
     * A new repository is built from the activity on each call.
     */
    void addItemToDB(ProductItem productItem) {
        CartItemRepository cartItemRepository = new CartItemRepository(mainActivity);
        cartItemRepository.addProductItem(productItem);
    }

    void removeFromDB(ProductItem productItem) {
        CartItemRepository cartItemRepository = new CartItemRepository(mainActivity);
        cartItemRepository.deleteByProductID(productItem, productItem.getProduct().getId());
    }
}
