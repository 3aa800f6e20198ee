/*
 * Loads the current user's order list into the application-wide myOrdersList and tells the orders
 * fragment to redraw. onPreExecute shows the progress dialog and takes the application object, and
 * doInBackground builds the request from currentUser's id and rebuilds the shared list.
 * onPostExecute closes the dialog and calls populateOrders with no arguments, so the result
 * travels only through the shared list. setMyOrdersFragment must be called before execute, and a
 * user must already be stored in currentUser.
 */
package tj.avera.danke.queries;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.classes.Helpers;
import tj.avera.danke.classes.HttpHandler;
import tj.avera.danke.fragments.MyOrdersFragment;
import tj.avera.danke.models.Order;
import tj.avera.danke.yandex.AppStats;

public class OrderQuery extends AsyncTask<Void, Void, Void> {
    final String TAG = getClass().getName();

    AppStats appStats;
    ProgressDialog pDialog;
    MainActivity mainActivity;
    MyOrdersFragment myOrdersFragment;
    boolean success = false;

    public OrderQuery(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void setMyOrdersFragment(MyOrdersFragment myOrdersFragment) {
        this.myOrdersFragment = myOrdersFragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        success = false;
        pDialog = new ProgressDialog(mainActivity);
        pDialog.setMessage("Пожалуйста подождите, идет загрузка...");
        pDialog.setCancelable(false);
        pDialog.show();
        // Held so doInBackground can reach currentUser and myOrdersList.
        appStats = ((AppStats) mainActivity.getApplication());
    }

    @Override
    protected Void doInBackground(Void... params) {
        HttpHandler sh = new HttpHandler();

        // Requires currentUser to be set, since its id is read here.
        String url = mainActivity.orderAPI_list_URL + appStats.currentUser.getId();
        url += "?key=" + Helpers.generateSecureApiKey(url);
        Log.e(TAG, "Current URL: " + url);
        String jsonStr = sh.makeServiceCall(url);

        // Created on first use so the list can be cleared and filled below.
        if (appStats.myOrdersList == null) {
            appStats.myOrdersList = new ArrayList<>();
        }

        if (jsonStr != null) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONArray orders = jsonObj.getJSONArray("orders");
                // Cleared only once the reply has parsed and held an orders array, so after a
                // network failure the previously loaded orders stay in place.
                appStats.myOrdersList.clear();
                for (int i = 0; i < orders.length(); i++) {
                    JSONObject o = orders.getJSONObject(i);

                    int id = o.getInt("id");
                    // is_delivery arrives as a number and is kept as an Integer for the Order
                    // constructor.
                    Integer is_delivery = o.getInt("is_delivery");
                    String status = o.getString("status");
                    String grand_total = o.getString("grand_total");
                    String order_datetime = o.getString("order_datetime");

                    appStats.myOrdersList.add(new Order(mainActivity, id, is_delivery, status, grand_total, order_datetime));
                }
                // If an element fails to parse, the list holds only the orders before it and
                // success stays false.
                success = true;
            } catch (final JSONException e) {
                Log.e(TAG, "Json parsing error: " + e.getMessage());
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mainActivity.getApplicationContext(),
                                "Не удалось установить соединение!\nПожалуйста, проверьте подключение к интернету.",
                                Toast.LENGTH_LONG)
                                .show();
                    }
                });
            }
        } else {
            Log.e(TAG, "Couldn't get json from server.");
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mainActivity.getApplicationContext(),
                            "Не удалось установить соединение!\nПожалуйста, проверьте подключение к интернету.",
                            Toast.LENGTH_LONG)
                            .show();
                }
            });
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();

        // Runs after failures too; the fragment then works from whatever the shared list holds,
        // whether earlier orders or an empty list.
        myOrdersFragment.populateOrders();
    }
}
