/*
 * Shows the cart held in the application's order object and sends the order button to the order or
 * registration screen. onViewCreated sets the menu bar and title, then refreshList either shows
 * the empty text or builds a CartProductListAdapter over the order's items and hands adapter and
 * list view to the order before asking it to refresh quantity and total.
 */
package tj.avera.danke.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import tj.avera.danke.R;
import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.adapters.CartProductListAdapter;
import tj.avera.danke.classes.Helpers;
import tj.avera.danke.yandex.AppStats;

public class CartFragment extends Fragment {
    final String TAG = getClass().getSimpleName();
    final String PAGE = "Корзина";
    MainActivity mainActivity;
    AppStats appStats;

    public CartFragment() {
    }

    /**
     * An overload of setArguments that keeps the activity in a plain field, which is not restored
     * when the fragment is recreated, hence the fallback in setMainActivity.
     */
    public void setArguments(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void setMainActivity() {
        if (mainActivity == null) mainActivity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cart, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setMainActivity();
        appStats = (AppStats) mainActivity.getApplication();
        mainActivity.showHideMenuBarIcons(TAG);
        mainActivity.setTitle(PAGE);

        Button btnOrder = (Button) view.findViewById(R.id.cart_order);
        btnOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeOrder();
            }
        });

        refreshList();
    }

    public void refreshList() {
        setMainActivity();
        appStats = (AppStats) mainActivity.getApplication();
        // The views are found through the activity, so this can run when called from outside the
        // fragment, but only while the cart layout is on screen.
        ListView cartListView = (ListView) mainActivity.findViewById(R.id.cart_products_list);
        LinearLayout activeLayout = (LinearLayout) mainActivity.findViewById(R.id.cart_active_layout);
        TextView txtEmpty = (TextView) mainActivity.findViewById(R.id.cart_empty);

        // No order yet or an empty one clears the adapter and hides the order controls.
        if (appStats.order == null || appStats.order.getProductItemListSize() == 0) {
            cartListView.setAdapter(null);
            activeLayout.setVisibility(View.GONE);
            txtEmpty.setVisibility(View.VISIBLE);
            return;
        }
        txtEmpty.setVisibility(View.GONE);
        activeLayout.setVisibility(View.VISIBLE);

        CartProductListAdapter adapter = new CartProductListAdapter(mainActivity, R.layout.fragment_cart,
                appStats.order.getProductItemList());
        // Set before refreshQtyAndTotal, so the order already holds this adapter and list view
        // when that runs.
        appStats.order.setCartProductListAdapter(adapter);
        appStats.order.setCartProductsListView(cartListView);
        cartListView.setAdapter(adapter);
        appStats.order.refreshQtyAndTotal();
    }

    void placeOrder() {
        // a customer is known once the phone is saved (ExpressRegister, Login, Register) and the profile is loaded
        String phone = Helpers.LoadSharedStringPreferences(mainActivity, "USER_SETTING", "PHONE");
        // The phone must be non-empty and not the text "null"; an absent key reads as an empty
        // string.
        if (appStats.currentUser != null && phone != null && !phone.equals("") && !phone.equals("null")) {
            mainActivity.openPlaceOrderFragment();
        } else {
            mainActivity.openExpressRegisterFragment();
        }
    }
}
