/*
 * Places an order, or first registers a customer by phone, depending on the type string given at
 * construction. EXPRESS_DELIVERY only creates or fetches the customer, and EXPRESS_PICKUP does
 * that and then places the order if it worked. DELIVERY, PICKUP or any other value places the
 * order for the stored user. Both steps share the success and info fields and the application's
 * currentUser and order, and onPostExecute sends a successful result to the fragment that matches
 * the type.
 */
package tj.avera.danke.queries;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.classes.Helpers;
import tj.avera.danke.classes.HttpHandler;
import tj.avera.danke.fragments.DeliveryFragment;
import tj.avera.danke.fragments.PickupFragment;
import tj.avera.danke.fragments.PlaceOrderFragment;
import tj.avera.danke.models.Customer;
import tj.avera.danke.yandex.AppStats;

public class PlaceOrderQuery extends AsyncTask<Void, Void, Void> {
    final String TAG = getClass().getName();

    AppStats appStats;
    ProgressDialog pDialog;
    MainActivity mainActivity;
    DeliveryFragment deliveryFragment;
    PickupFragment pickupFragment;
    PlaceOrderFragment placeOrderFragment;

    /**
     * type selects the flow; city, street, building, apartment and notes come from setAddress and
     * are sent only for DELIVERY.
     */
    String type, city, street, building, apartment, notes;
    boolean success = false;
    /**
     * Server message from the last step that parsed, passed on with the result.
     */
    String info;

    public PlaceOrderQuery(MainActivity mainActivity, String type) {
        this.mainActivity = mainActivity;
        this.type = type;
    }

    public void setAddress(String city, String street, String building, String apartment, String notes) {
        this.city = city;
        this.street = street;
        this.building = building;
        this.apartment = apartment;
        this.notes = notes;
    }

    /**
     * Only the fragment matching the type is used: DELIVERY needs this one, PICKUP and unknown
     * types need the pickup fragment, and both express types need the place-order fragment.
     */
    public void setDeliveryFragment(DeliveryFragment deliveryFragment) {
        this.deliveryFragment = deliveryFragment;
    }

    public void setPickupFragment(PickupFragment pickupFragment) {
        this.pickupFragment = pickupFragment;
    }

    public void setPlaceOrderFragment(PlaceOrderFragment placeOrderFragment) {
        this.placeOrderFragment = placeOrderFragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        success = false;
        pDialog = new ProgressDialog(mainActivity);
        pDialog.setMessage("Пожалуйста подождите, идет загрузка...");
        pDialog.setCancelable(false);
        pDialog.show();
        appStats = ((AppStats) mainActivity.getApplication());
    }

    @Override
    protected Void doInBackground(Void... params) {
        // A null type would throw here, since switching on a null String raises
        // NullPointerException.
        switch (type) {
            case "EXPRESS_DELIVERY":
            case "EXPRESS_PICKUP":
                createOrGetCustomer();
                // The pickup order is placed only once the customer step succeeded; for
                // EXPRESS_DELIVERY no order is placed in this task.
                if (success && type.equals("EXPRESS_PICKUP")) {
                    placeOrder();
                }
                break;
            case "DELIVERY":
            case "PICKUP":
            // Unknown types place the order without an address, like PICKUP.
            default:
                placeOrder();
                break;
        }
        return null;
    }

    // the customer by the saved phone, as CustomerQuery's express forms; the delivery fee goes to the order
    void createOrGetCustomer() {
        HttpHandler sh = new HttpHandler();

        // Read from the USER_SETTING preferences under the PHONE key.
        String phone = Helpers.LoadSharedStringPreferences(mainActivity, "USER_SETTING", "PHONE");
        String url = mainActivity.customerAPI_create_URL + "?phone=" + Helpers.convertToUtf8(phone) + "&type=EXPRESS_REGISTER";
        if (type.equals("EXPRESS_DELIVERY")) {
            // Only express delivery sends the cart total, and only then may the reply carry a
            // delivery_fee.
            url += "&order_total=" + appStats.order.getTotal();
        }
        url += mainActivity.getDeviceInfoUrl();
        // Appended after the device info so the key is computed over every parameter before it.
        url += "&key=" + Helpers.generateSecureApiKey(url);
        String jsonStr = sh.makeServiceCall(url);
        // Only the path is logged; the query carries personal data
        Log.e(TAG, "Current URL: " + url.split("\\?")[0]);

        // Reset so that only a successful, fully parsed reply leaves it true.
        success = false;
        if (jsonStr != null) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONObject jsonResult = jsonObj.getJSONObject("result");

                // Read before the success flag, so the reply must contain info either way.
                info = jsonResult.getString("info");
                if (jsonResult.getBoolean("success")) {
                    Customer customer = new Customer(jsonResult.getInt("id"));
                    customer.setEmail(jsonResult.getString("email"));
                    customer.setCity(jsonResult.getString("city"));
                    customer.setStreet(jsonResult.getString("street"));
                    customer.setBuilding(jsonResult.getString("building"));
                    customer.setApartment(jsonResult.getString("apartment"));
                    // Replaces any stored user; a reply marked unsuccessful leaves currentUser as
                    // it was.
                    appStats.currentUser = customer;
                    if (jsonResult.has("delivery_fee")) {
                        // The fee is optional in the reply; without it the order keeps its
                        // existing fee.
                        appStats.order.setDeliveryFee(jsonResult.getDouble("delivery_fee"));
                    }
                    success = true;
                } else {
                    showToast("Не удалось оформить заказ!\nПожалуйста попробуйте заново");
                }
            } catch (final JSONException e) {
                Log.e(TAG, "Json parsing error: " + e.getMessage());
                showToast("Не удалось установить соединение!\nПожалуйста, проверьте подключение к интернету.");
            }
        } else {
            Log.e(TAG, "Couldn't get json from server.");
            showToast("Не удалось установить соединение!\nПожалуйста, проверьте подключение к интернету.");
        }
    }

    // AppStats.order for AppStats.currentUser, with the address for a delivery
    void placeOrder() {
        HttpHandler sh = new HttpHandler();

        String url = appStats.order.getPlaceURLType2();
        // Only DELIVERY adds the address, and each part passes through convertToUtf8 first.
        if (type.equals("DELIVERY")) {
            url += "&city=" + Helpers.convertToUtf8(city) + "&street=" + Helpers.convertToUtf8(street)
                    + "&building=" + Helpers.convertToUtf8(building) + "&apartment=" + Helpers.convertToUtf8(apartment)
                    + "&notes=" + Helpers.convertToUtf8(notes);
        }
        url += "&key=" + Helpers.generateSecureApiKey(url);
        String jsonStr = sh.makeServiceCall(url);
        Log.e(TAG, "Current URL: " + url.split("\\?")[0]);

        success = false;
        if (jsonStr != null) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONObject jsonResult = jsonObj.getJSONObject("result");

                // Overwritten with the server's flag, so a reply that parses but reports failure
                // still leaves success false.
                success = jsonResult.getBoolean("success");
                info = jsonResult.getString("info");
                if (!success) {
                    showToast("Не удалось оформить заказ!\nПожалуйста попробуйте заново");
                }
            } catch (final JSONException e) {
                Log.e(TAG, "Json parsing error: " + e.getMessage());
                showToast("Не удалось установить соединение!\nПожалуйста, проверьте подключение к интернету.");
            }
        } else {
            Log.e(TAG, "Couldn't get json from server.");
            showToast("Не удалось установить соединение!\nПожалуйста, проверьте подключение к интернету.");
        }
    }

    /**
     * Posts the toast to the UI thread, since both request steps run inside doInBackground on a
     * worker thread.
     */
    void showToast(final String text) {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mainActivity.getApplicationContext(), text, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();

        // without a placed order the screen stays as it is, with the cart kept
        if (!success) return;

        // Each branch runs only with success true, so placeOrderResults always receives true.
        switch (type) {
            case "EXPRESS_DELIVERY":
                // Only the customer step has run for this type, so this call passes neither the
                // success flag nor info.
                placeOrderFragment.deliveryAndCustomerAddressResult();
                break;
            case "EXPRESS_PICKUP":
                placeOrderFragment.placeOrderResults(success, info);
                break;
            case "DELIVERY":
                deliveryFragment.placeOrderResults(success, info);
                break;
            case "PICKUP":
            // Unknown types are reported to the pickup fragment, matching how doInBackground
            // treated them.
            default:
                pickupFragment.placeOrderResults(success, info);
                break;
        }
    }
}
