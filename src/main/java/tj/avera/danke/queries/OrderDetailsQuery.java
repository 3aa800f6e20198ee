/*
 * Downloads the product lines of one order and hands them to the order-details fragment. The
 * constructor takes the activity and the order whose id forms the request;
 * setMyOrderDetailsFragment must be called before execute. doInBackground parses each element of
 * the reply's products array into a ProductItem in productItems. onPostExecute closes the progress
 * dialog and passes that list on.
 */
package tj.avera.danke.queries;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.classes.Helpers;
import tj.avera.danke.classes.HttpHandler;
import tj.avera.danke.fragments.MyOrderDetailsFragment;
import tj.avera.danke.models.Order;
import tj.avera.danke.models.ProductItem;

public class OrderDetailsQuery extends AsyncTask<Void, Void, Void> {
    final String TAG = getClass().getName();

    ProgressDialog pDialog;
    MainActivity mainActivity;
    MyOrderDetailsFragment myOrderDetailsFragment;
    Order order;
    /**
     * Filled only by doInBackground, and an AsyncTask instance runs once, so the list is never
     * refilled and starts empty for each new query.
     */
    List<ProductItem> productItems = new ArrayList<>();
    boolean success = false;

    public OrderDetailsQuery(MainActivity mainActivity, Order order) {
        this.mainActivity = mainActivity;
        this.order = order;
    }

    public void setMyOrderDetailsFragment(MyOrderDetailsFragment myOrderDetailsFragment) {
        this.myOrderDetailsFragment = myOrderDetailsFragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        success = false;
        pDialog = new ProgressDialog(mainActivity);
        pDialog.setMessage("Пожалуйста подождите, идет загрузка...");
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        HttpHandler sh = new HttpHandler();

        // The order id is appended straight to the details base URL, and the key, computed over
        // that, becomes the query.
        String url = mainActivity.orderAPI_details_URL + order.id;
        url += "?key=" + Helpers.generateSecureApiKey(url);
        Log.e(TAG, "Current URL: " + url);
        String jsonStr = sh.makeServiceCall(url);

        if (jsonStr != null) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONArray products = jsonObj.getJSONArray("products");
                // Items are added in array order; with an empty array the list stays empty and
                // success still becomes true.
                for (int i = 0; i < products.length(); i++) {
                    JSONObject p = products.getJSONObject(i);

                    int num = p.getInt("num");
                    String product_name = p.getString("product_name");
                    String manufacturer = p.getString("manufacturer");
                    String pack_qty = p.getString("pack_qty");
                    String unit = p.getString("unit");
                    // price and qty are parsed as numbers, while pack_qty and total are kept as
                    // the server's strings.
                    double price = p.getDouble("price");
                    double qty = p.getDouble("qty");
                    String total = p.getString("total");

                    productItems.add(new ProductItem(num, product_name, manufacturer, pack_qty, unit, price, qty, total));
                }
                // If any element fails to parse, the items added before it remain in the list and
                // success stays false.
                success = true;
            } catch (final JSONException e) {
                Log.e(TAG, "Json parsing error: " + e.getMessage());
                // The toast must be shown from the UI thread, as doInBackground runs on a worker
                // thread.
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

        // Called on every run: after a failed request the fragment receives an empty list, and
        // after a failure partway it receives the items parsed so far.
        myOrderDetailsFragment.populateOrderDetails(productItems);
    }
}
