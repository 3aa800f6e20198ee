/*
 * Shows one order: header fields are copied from the Order, and its line items are loaded by an
 * OrderDetailsQuery that is given this fragment. populateOrderDetails binds the returned items to
 * the list and sets swipe-to-refresh to rerun refreshList. The order must be supplied through
 * setArguments; without one, onViewCreated loads nothing.
 */
package tj.avera.danke.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import tj.avera.danke.R;
import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.adapters.OrderDetailsListAdapter;
import tj.avera.danke.models.Order;
import tj.avera.danke.models.ProductItem;
import tj.avera.danke.queries.OrderDetailsQuery;

public class MyOrderDetailsFragment extends Fragment {
    final String TAG = this.getClass().getSimpleName();

    MainActivity mainActivity;
    ListView orderDetailsListView;
    Order order;
    /**
     * Fixed screen title set in onViewCreated.
     */
    final String PAGE = "Детализация заказа";
    SwipeRefreshLayout swipeRefreshLayout;

    public void setArguments(MainActivity mainActivity, Order order){
        this.mainActivity = mainActivity;
        this.order = order;
    }

    public void setMainActivity(){
        if (mainActivity == null) {
            mainActivity = (MainActivity) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_order_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setMainActivity();
        mainActivity.showHideMenuBarIcons(TAG);

        mainActivity.setTitle(PAGE);

        if (order != null) {
            refreshList();
        }
    }

    /**
     * Header views are found through the activity rather than this fragment's view, so they must
     * be in the activity's current hierarchy or setText throws NullPointerException. Each call
     * starts a new query.
     */
    public void refreshList() {

        TextView txtOrderNum = (TextView)mainActivity.findViewById(R.id.order_details_order_num);
        TextView txtOrderDate = (TextView)mainActivity.findViewById(R.id.order_details_order_date);
        TextView txtOrderStatus = (TextView)mainActivity.findViewById(R.id.order_details_order_status);
        TextView txtOrderTotal = (TextView)mainActivity.findViewById(R.id.order_details_order_total);
        TextView txtOrderType = (TextView)mainActivity.findViewById(R.id.order_details_order_type);

        txtOrderNum.setText(String.valueOf(order.id));
        txtOrderDate.setText(order.order_datetime);
        txtOrderStatus.setText(order.status);
        txtOrderTotal.setText(order.grand_total_txt);
        txtOrderType.setText(order.getOrderType());

        OrderDetailsQuery orderDetailsQuery = new OrderDetailsQuery(mainActivity, order);
        orderDetailsQuery.setMyOrderDetailsFragment(this);
        orderDetailsQuery.execute();
    }

    /**
     * Re-resolves the activity because it may be called back after a refresh. Null or empty items
     * leave the list unbound, and on the first load no refresh listener is set either.
     */
    public void populateOrderDetails(List<ProductItem> listProductItems){
        setMainActivity();
        orderDetailsListView = (ListView)mainActivity.findViewById(R.id.list_order_details);
        if (orderDetailsListView != null && listProductItems != null && listProductItems.size() != 0) {
            OrderDetailsListAdapter mAdapter =
                    new OrderDetailsListAdapter(
                            getContext(),
                            R.layout.fragment_my_order_details,
                            listProductItems
                    );
            orderDetailsListView.setAdapter(mAdapter);

            // Uses getActivity() rather than mainActivity, so this returns null if the fragment is
            // detached when the query finishes.
            swipeRefreshLayout = (SwipeRefreshLayout) getActivity().findViewById(R.id.refresh_order_details_list);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshList();
                    // The spinner is stopped as soon as the query starts, before new data arrives;
                    // the list is replaced when populateOrderDetails runs again.
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }
}
