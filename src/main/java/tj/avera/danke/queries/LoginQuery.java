/*
 * Checks a phone number and password against the login endpoint and reports the outcome to a login
 * fragment. onPreExecute shows a blocking progress dialog and takes the application object.
 * doInBackground sends the phone and the MD5 of the password, and on success stores a new Customer
 * as the application's currentUser. onPostExecute closes the dialog and passes the parsed fields
 * to loginResult, so setLoginFragment must be called before execute.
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
import tj.avera.danke.fragments.LoginFragment;
import tj.avera.danke.models.Customer;
import tj.avera.danke.yandex.AppStats;

public class LoginQuery extends AsyncTask<Void, Void, Void> {
    final String TAG = getClass().getName();

    AppStats appStats;
    ProgressDialog pDialog;
    MainActivity mainActivity;
    LoginFragment loginFragment;

    String phone, password;
    /**
     * Has three states: null when no usable reply arrived, otherwise the server's success flag.
     */
    Boolean success;
    String errorType, lastName, firstName, email;
    /**
     * Stays 0, and the name and email fields stay null, unless the login succeeded.
     */
    int globalId;

    public LoginQuery(MainActivity mainActivity, String phone, String password) {
        this.mainActivity = mainActivity;
        this.phone = phone;
        this.password = password;
    }

    public void setLoginFragment(LoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        success = null;
        pDialog = new ProgressDialog(mainActivity);
        pDialog.setMessage("Пожалуйста подождите, идет загрузка...");
        // Not cancelable, so the user cannot leave the dialog while the request runs.
        pDialog.setCancelable(false);
        pDialog.show();
        // Read once here; doInBackground stores the logged-in customer on it.
        appStats = ((AppStats) mainActivity.getApplication());
    }

    @Override
    protected Void doInBackground(Void... params) {
        HttpHandler sh = new HttpHandler();

        String url = mainActivity.customerAPI_login_URL + "?phone=" + Helpers.convertToUtf8(phone)
                + "&password=" + Helpers.md5(password);
        // The key is derived from the whole URL built so far, so it must be appended last.
        url += "&key=" + Helpers.generateSecureApiKey(url);
        String jsonStr = sh.makeServiceCall(url);
        // Only the path is logged; the query carries the password hash
        Log.e(TAG, "Current URL: " + url.split("\\?")[0]);

        if (jsonStr != null) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONObject jsonResult = jsonObj.getJSONObject("result");

                boolean loggedIn = jsonResult.getBoolean("success");
                // Read before the success check, so the reply must carry error_type even on a
                // successful login, or parsing fails and success stays null.
                errorType = jsonResult.getString("error_type");
                if (loggedIn) {
                    globalId = jsonResult.getInt("id");
                    lastName = jsonResult.getString("last_name");
                    firstName = jsonResult.getString("first_name");
                    email = jsonResult.getString("email");

                    Customer customer = new Customer(globalId);
                    customer.setEmail(email);
                    customer.setCity(jsonResult.getString("city"));
                    customer.setStreet(jsonResult.getString("street"));
                    customer.setBuilding(jsonResult.getString("building"));
                    customer.setApartment(jsonResult.getString("apartment"));
                    // Replaces any previously stored user; on a failed login the earlier
                    // currentUser is left untouched.
                    appStats.currentUser = customer;
                }
                // Set only after every field above has parsed, so a missing field leaves success
                // null rather than true.
                success = loggedIn;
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

        // Called even after a network or parse failure; the fragment then gets success null and an
        // errorType that may be null.
        loginFragment.loginResult(success, errorType, globalId, lastName, firstName, email);
    }
}
