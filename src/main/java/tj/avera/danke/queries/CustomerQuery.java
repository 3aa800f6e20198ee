/*
 * Runs one customer account request against the backend off the UI thread and reports the outcome
 * to the fragment that started it. The caller picks a constructor, calls the setters that the
 * chosen `type` needs, then calls `execute`. `type` selects both the URL built in `doInBackground`
 * and the callback fired in `onPostExecute`. `onPreExecute` shows a blocking progress dialog. The
 * background step builds a signed GET URL, calls the server and stores `success`, `info`, `id` and
 * a new `Customer` on the shared `AppStats`; the post step dismisses the dialog and calls the
 * fragment back on the UI thread.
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
import tj.avera.danke.fragments.ExpressRegisterFragment;
import tj.avera.danke.fragments.ProfileFragment;
import tj.avera.danke.fragments.RegisterFragment;
import tj.avera.danke.models.Customer;
import tj.avera.danke.yandex.AppStats;

public class CustomerQuery extends AsyncTask<Void, Void, Void> {
    final String TAG = getClass().getName();

    AppStats appStats;
    /**
     * Starts false, so a null response or a parse failure before the `success` key is read leaves
     * it false for the callback.
     */
    boolean success = false;
    /**
     * Written only when the server reports success; otherwise callbacks receive the default 0.
     */
    int id;
    String info;
    ProgressDialog pDialog;

    String email, password, phone, lastName, firstName, type, city, street, building, apartment;

    RegisterFragment registerFragment;
    ExpressRegisterFragment expressRegisterFragment;
    ProfileFragment profileFragment;
    MainActivity mainActivity;

    /**
     * Used for REGISTER and UPDATE. UPDATE also needs `setAddress`, because its URL encodes
     * `city`, `street`, `building` and `apartment`.
     */
    public CustomerQuery(MainActivity mainActivity, String type, String lastName, String firstName,
                         String phone, String email, String password) {
        this.mainActivity = mainActivity;
        this.lastName = lastName;
        this.firstName = firstName;
        this.phone = phone;
        this.email = email;
        this.password = password;
        this.type = type;
    }

    /**
     * Used for the express types. All fields other than `phone` and `type` stay null and are
     * passed as null to the express callbacks.
     */
    public CustomerQuery(MainActivity mainActivity, String type, String phone) {
        this.mainActivity = mainActivity;
        this.phone = phone;
        this.type = type;
    }

    public void setAddress(String city, String street, String building, String apartment) {
        this.city = city;
        this.street = street;
        this.building = building;
        this.apartment = apartment;
    }

    public void setProfileFragment(ProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }

    public void setRegisterFragment(RegisterFragment registerFragment) {
        this.registerFragment = registerFragment;
    }

    public void setExpressRegisterFragment(ExpressRegisterFragment expressRegisterFragment) {
        this.expressRegisterFragment = expressRegisterFragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        success = false;
        // Showing progress dialog
        pDialog = new ProgressDialog(mainActivity);
        pDialog.setMessage("Пожалуйста подождите, идет загрузка...");
        pDialog.setCancelable(false);
        pDialog.show();
        // `AppStats` is the Application object. `doInBackground` reads `currentUser` and `order`
        // from it and replaces `currentUser`.
        appStats = ((AppStats) mainActivity.getApplication());
    }

    @Override
    protected Void doInBackground(Void... params) {
        HttpHandler sh = new HttpHandler();


        // Making a request to url and getting response
        String url;
        // The device info suffix is appended to the create URLs but not to the UPDATE URL.
        String deviceInfo = mainActivity.getDeviceInfoUrl();
        // Any `type` other than the three named cases builds a REGISTER request.
        switch (type) {
            case "UPDATE":
                // The user id from `appStats.currentUser` forms the path segment, so a user must
                // already be set. Each text field passes through `Helpers.convertToUtf8` before it
                // goes into the query.
                url = mainActivity.customerAPI_update_URL+
                        appStats.currentUser.getId()+
                        "?last_name="+ Helpers.convertToUtf8(lastName) +"&first_name="+Helpers.convertToUtf8(firstName)+
                        "&email="+Helpers.convertToUtf8(email)+"&city="+Helpers.convertToUtf8(city)+"&street="+
                        Helpers.convertToUtf8(street)+"&building="+Helpers.convertToUtf8(building)+"&apartment="+Helpers.convertToUtf8(apartment);
                // `password` must be non-null here. An empty string leaves the password parameter
                // out of the request.
                if(!password.equals("")) {
                    url += "&password="+Helpers.md5(password);
                }
                break;
            case "EXPRESS_PICKUP":
                // Both express variants send `type=EXPRESS_REGISTER`. Delivery also sends
                // `order_total` from `appStats.order`, which must exist for that case.
                url = mainActivity.customerAPI_create_URL+"?phone="+ Helpers.convertToUtf8(phone)+"&type=EXPRESS_REGISTER"+deviceInfo;
                break;
            case "EXPRESS_DELIVERY":
                url = mainActivity.customerAPI_create_URL+"?phone="+ Helpers.convertToUtf8(phone)+"&type=EXPRESS_REGISTER"+"&order_total="+appStats.order.getTotal()+deviceInfo;
                break;
            case "REGISTER":
            default:
                url = mainActivity.customerAPI_create_URL+"?email="+ Helpers.convertToUtf8(email)+"&password="+Helpers.md5(password)+
                        "&last_name="+ Helpers.convertToUtf8(lastName)+"&first_name="+Helpers.convertToUtf8(firstName)+
                        "&phone="+Helpers.convertToUtf8(phone)+deviceInfo;
                break;
        }
        // The key is computed over the full URL built so far, so it has to be appended last. A
        // parameter added after this line would not be covered by it.
        url += "&key="+Helpers.generateSecureApiKey(url);
        // A null result is treated below as a lost connection.
        String jsonStr = sh.makeServiceCall(url);
        // Only the path is logged; the query carries personal data and the password hash
        Log.e(TAG, "Current URL: " + url.split("\\?")[0]);

        if (jsonStr != null) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                // Expects `{"result":{"success":…,"info":…,"id":…,"delivery_fee":…}}`, where
                // `delivery_fee` is optional. A missing required key jumps to the catch block with
                // whatever fields were already set.
                JSONObject jsonResult = jsonObj.getJSONObject("result");

                success = jsonResult.getBoolean("success");
                info = jsonResult.getString("info");
                if(success) {
                    id = jsonResult.getInt("id");
                    // On success the current user is replaced by a `Customer` built from the
                    // returned id alone.
                    appStats.currentUser = new Customer(id);
                    if(jsonResult.has("delivery_fee")) {
                        appStats.order.setDeliveryFee(jsonResult.getDouble("delivery_fee"));
                    }
                }
            } catch (final JSONException e) {
                Log.e(TAG, "Json parsing error: " + e.getMessage());
                // A Toast must be shown on the UI thread, so it is posted from this background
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
        // Dismiss the progress dialog
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();

        // Runs on the UI thread. The fragment setter matching `type` must have been called,
        // because the chosen branch calls it without a null check.
        switch (type) {
            case "UPDATE":
                profileFragment.UpdateResult(success);
                break;
            case "EXPRESS_REGISTER":
                expressRegisterFragment.CreateOrGetCustomerResult(success, id, email, lastName, firstName, street, building, apartment);
                break;
            case "EXPRESS_DELIVERY":
                expressRegisterFragment.DeliveryResult(success, id, email, lastName, firstName, street, building, apartment);
                break;
            case "EXPRESS_PICKUP":
                expressRegisterFragment.PickupResult(success, id, email, lastName, firstName, street, building, apartment);
                break;
            case "REGISTER":
            default:
                // REGISTER and any unknown `type` report to `registerFragment` with only `success`
                // and `id`.
                registerFragment.createNewCustomerResult(success, id);
                break;
        }
    }

}
