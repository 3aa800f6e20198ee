package tj.avera.danke.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import tj.avera.danke.R;
import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.queries.PlaceOrderQuery;
import tj.avera.danke.yandex.AppStats;

/**
 * Final checkout step for store pickup: shows the grand total and submits the order with type
 * "PICKUP".
 */
public class PickupFragment extends Fragment {

    final String TAG;
    final String PAGE;
    MainActivity mainActivity;
    AppStats appStats;

    public PickupFragment() {
        TAG = getClass().getSimpleName();
        PAGE = "Самовывоз из магазина";
    }

    public void setArguments(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void setMainActivity() {
        if (this.mainActivity == null) this.mainActivity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pickup, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setMainActivity();
        this.appStats = (AppStats) mainActivity.getApplication();

        mainActivity.showHideMenuBarIcons(TAG);
        mainActivity.setTitle(PAGE);

        setTotal();

        Button btnFinalizeOrder = (Button) mainActivity.findViewById(R.id.pickup_finalize_order);
        btnFinalizeOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlaceOrderQuery query = new PlaceOrderQuery(mainActivity, "PICKUP");
                query.setPickupFragment(PickupFragment.this);
                query.execute();
            }
        });
    }

    /**
     * OK hands control to the activity's dialog listener under the "ORDER_ACCEPTED" key.
     */
    public void placeOrderResults(boolean success, String info) {

        AlertDialog.Builder builder1 = new AlertDialog.Builder(mainActivity);
        builder1.setMessage(getString(R.string.order_accepted)).setPositiveButton(getString(R.string.ok), mainActivity.getDialogClickListener(mainActivity, "ORDER_ACCEPTED")).show();
    }

    public void setTotal() {
        TextView txtGrandTotal = (TextView) mainActivity.findViewById(R.id.pickup_grand_total);
        // Without an order the total view keeps its layout text. Otherwise the suffix is appended
        // as is, e.g. "120" shows as "120 c".
        if (appStats.order != null) {
            txtGrandTotal.setText(appStats.order.getStringGrandTotal().concat(" c"));
        }
    }
}
