/*
 * Sends the chosen age group and gender to the URL in customerAPI_create_URL in the background,
 * then hands the outcome back to InitialActivity. onPreExecute shows a blocking progress dialog.
 * doInBackground builds and signs the GET URL, calls it, and parses its result object into the
 * success, info, guid and ageGroupID fields. onPostExecute closes the dialog and passes those
 * fields to userInfoQueryResults. AsyncTask runs the three steps in that order, and these fields
 * are the only state carried between them.
 */
package tj.avera.danke.queries;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import tj.avera.danke.activities.InitialActivity;
import tj.avera.danke.classes.Helpers;
import tj.avera.danke.classes.HttpHandler;

public class UserInfoQuery extends AsyncTask<Void, Void, Void> {
    final String TAG = getClass().getName();

    InitialActivity initialActivity;
    ProgressDialog pDialog;
    /**
     * Reset in onPreExecute and forced to false on a parse error, so a missing or malformed
     * response reports false.
     */
    boolean success = false;
    String info;
    /**
     * Boxed so they stay null unless the server reports success.
     */
    Integer guid, ageGroupID;
    String ageGroup, gender;

    public UserInfoQuery(InitialActivity initialActivity, String ageGroup, String gender) {
        this.initialActivity = initialActivity;
        this.ageGroup = ageGroup;
        this.gender = gender;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        success = false;
        pDialog = new ProgressDialog(initialActivity);
        pDialog.setMessage("Пожалуйста подождите, идет загрузка...");
        // Not cancelable, so the user waits until onPostExecute dismisses it.
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        HttpHandler sh = new HttpHandler();

        String url = initialActivity.customerAPI_create_URL + "?age_group=" + Helpers.convertToUtf8(ageGroup)
                + "&gender=" + Helpers.convertToUtf8(gender);
        // The key is computed from the URL as built so far, so it covers both encoded parameters
        // and must be appended after them.
        url += "&key=" + Helpers.generateSecureApiKey(url);
        Log.e(TAG, "Current URL: " + url);
        String jsonStr = sh.makeServiceCall(url);

        if (jsonStr != null) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONObject jsonResult = jsonObj.getJSONObject("result");

                // Each get call throws JSONException when its key is missing, and that exception
                // lands in the catch below.
                success = jsonResult.getBoolean("success");
                info = jsonResult.getString("info");
                if (success) {
                    guid = jsonResult.getInt("guid");
                    ageGroupID = jsonResult.getInt("age_group_id");
                }
            } catch (final JSONException e) {
                Log.e(TAG, "Json parsing error: " + e.getMessage());
                // Needed because success may already be true when a later key such as guid is
                // missing.
                success = false;
                // doInBackground runs off the UI thread, so the toast is posted to the activity's
                // UI thread.
                initialActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(initialActivity.getApplicationContext(),
                                "Не удалось установить соединение!\nПожалуйста, проверьте подключение к интернету.",
                                Toast.LENGTH_LONG)
                                .show();
                    }
                });
            }
        } else {
            // A null body is treated as no connection; success keeps the false set in
            // onPreExecute.
            Log.e(TAG, "Couldn't get json from server.");
            initialActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(initialActivity.getApplicationContext(),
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

        // Called after every run, so the activity must handle success false with null guid and
        // ageGroupID.
        initialActivity.userInfoQueryResults(success, info, guid, ageGroupID);
    }
}
