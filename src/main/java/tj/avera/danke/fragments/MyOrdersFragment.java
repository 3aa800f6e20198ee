package tj.avera.danke.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import tj.avera.danke.R;
import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.adapters.OrderListAdapter;
import tj.avera.danke.models.Order;
import tj.avera.danke.queries.OrderQuery;
import tj.avera.danke.yandex.AppStats;

/**
 * Screen listing the user's orders. The list lives on the AppStats application object, so it
 * outlives this fragment and is reused on the next visit.
 */
public class MyOrdersFragment extends Fragment {

    final String TAG;
    final String PAGE;
    MainActivity mainActivity;
    AppStats appStats;
    ListView ordersListView;
    SwipeRefreshLayout swipeRefreshLayout;

    public MyOrdersFragment() {
        TAG = getClass().getSimpleName();
        PAGE = "Мои заказы";
    }

    public void setArguments(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void setMainActivity() {
        // Keeps an activity passed in through setArguments; otherwise falls back to the host,
        // which is non-null only once attached.
        if (this.mainActivity == null) this.mainActivity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_orders, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setMainActivity();
        this.appStats = (AppStats) mainActivity.getApplication();

        mainActivity.showHideMenuBarIcons(TAG);
        mainActivity.setTitle(PAGE);

        // A non-empty cached list is shown as is; only a null or empty list triggers a new query.
        if (this.appStats.myOrdersList != null && this.appStats.myOrdersList.size() > 0) {
            populateOrders();
        } else {
            this.appStats.myOrdersList = new ArrayList<>();
            refreshList();
        }
    }

    public void refreshList() {
        // Empties the shared list in place instead of replacing it, so every holder of this list
        // reference sees the same object.
        this.appStats.myOrdersList.clear();

        OrderQuery orderQuery = new OrderQuery(this.mainActivity);
        orderQuery.setMyOrdersFragment(this);
        orderQuery.execute();
    }

    public void populateOrders() {
        setMainActivity();
        // Views are looked up through the activity, not through this fragment's own view.
        ordersListView = (ListView) this.mainActivity.findViewById(R.id.list_orders);

        // With no list view or an empty list nothing is bound: no adapter, no pull-to-refresh
        // listener and no item click listener.
        if (ordersListView != null && this.appStats.myOrdersList.size() != 0) {
            OrderListAdapter mAdapter = new OrderListAdapter(this.getContext(), R.layout.fragment_my_orders, this.appStats.myOrdersList);
            ordersListView.setAdapter(mAdapter);

            swipeRefreshLayout = (SwipeRefreshLayout) getActivity().findViewById(R.id.refresh_order_list);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshList();
                    // The spinner is stopped as soon as the query is started, not when its results
                    // arrive.
                    swipeRefreshLayout.setRefreshing(false);
                }
            });

            ordersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    view.setSelected(true);
                    Order order = (Order) parent.getItemAtPosition(position);
                    mainActivity.openMyOrderDetailsFragment(order);
                }
            });
        }
    }
}
