/*
 * Asks the server whether a phone number is still free for registration and reports back to the
 * register fragment. The progress dialog blocks the screen from onPreExecute until onPostExecute.
 * onPostExecute passes two flags to phoneCheckResult: whether a parsable reply came back and, if
 * so, the server's phone_free value. setRegisterFragment must be called before execute.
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
import tj.avera.danke.fragments.RegisterFragment;

public class PhoneQuery extends AsyncTask<Void, Void, Void> {
    final String TAG = getClass().getName();

    ProgressDialog pDialog;
    MainActivity mainActivity;
    RegisterFragment registerFragment;

    String phone;
    /**
     * False unless the reply parsed; phoneFree carries a server answer only when this is true.
     */
    boolean connectionEstablished = false;
    /**
     * Left false on any failure, so it reads the same as an occupied number unless
     * connectionEstablished is checked.
     */
    boolean phoneFree = false;

    public PhoneQuery(MainActivity mainActivity, String phone) {
        this.mainActivity = mainActivity;
        this.phone = phone;
    }

    public void setRegisterFragment(RegisterFragment registerFragment) {
        this.registerFragment = registerFragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        connectionEstablished = false;
        pDialog = new ProgressDialog(mainActivity);
        pDialog.setMessage("Пожалуйста подождите, идет загрузка...");
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        HttpHandler sh = new HttpHandler();

        String url = mainActivity.customerAPI_phone_URL + "?phone=" + Helpers.convertToUtf8(phone);
        // The key is computed over the URL with the phone parameter already in place, so it comes
        // last.
        url += "&key=" + Helpers.generateSecureApiKey(url);
        String jsonStr = sh.makeServiceCall(url);
        // Only the path before the question mark is logged, which keeps the phone number out of
        // the log.
        Log.e(TAG, "Current URL: " + url.split("\\?")[0]);

        if (jsonStr != null) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONObject jsonResult = jsonObj.getJSONObject("result");

                phoneFree = jsonResult.getBoolean("phone_free");
                // Set after phone_free is read, so a reply without that field counts as no
                // connection.
                connectionEstablished = true;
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

        // Called after every run, including failures, with connectionEstablished false in that
        // case.
        registerFragment.phoneCheckResult(connectionEstablished, phoneFree);
    }
}
