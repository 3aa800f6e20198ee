/*
 * Downloads the promo index from the server in a background task and rebuilds the shared promo
 * list held by the application object. onPreExecute checks the network and shows a blocking
 * progress dialog. doInBackground fetches the JSON, parses it into PromoIndex objects and builds
 * their picture URLs. onPostExecute then closes the dialog and asks the promo fragment to render
 * the list. setPromoFragment must be called before execute, because onPostExecute calls the
 * fragment without a null check.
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
import tj.avera.danke.fragments.PromoFragment;
import tj.avera.danke.models.PromoIndex;
import tj.avera.danke.yandex.AppStats;

public class PromoIndexQuery extends AsyncTask<Void, Void, Void> {

    final String TAG = this.getClass().getName();
    ProgressDialog pDialog = null;
    boolean success = false;
    /**
     * Set in onPreExecute when no network is available. doInBackground then skips the request
     * entirely, so the shared list keeps whatever it held before.
     */
    boolean cancelled = false;
    MainActivity mainActivity;
    PromoFragment promoFragment;
    AppStats appStats;

    public PromoIndexQuery(MainActivity mainActivity){
        this.mainActivity = mainActivity;
    }

    public void setPromoFragment(PromoFragment promoFragment){
        this.promoFragment = promoFragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        success = false;
        // onPreExecute runs on the UI thread before doInBackground, so this flag is settled before
        // the worker reads it.
        if(!Helpers.isNetworkAvailable(mainActivity)){
            cancelled = true;
        }
        // The dialog is shown even when the task is cancelled for lack of network, and it stays up
        // until onPostExecute. setCancelable(false) stops the user from closing it early. The
        // message says "Please wait, loading...".
        pDialog = new ProgressDialog(mainActivity);
        pDialog.setMessage("Пожалуйста подождите, идет загрузка...");
        pDialog.setCancelable(false);
        pDialog.show();
        // The application object holds the lists that this task fills and the fragment later
        // reads.
        appStats = (AppStats) mainActivity.getApplication();
    }

    @Override
    protected Void doInBackground(Void... params) {
        if(!cancelled){
            HttpHandler sh = new HttpHandler();

            String currentUrl = mainActivity.promoIndexAPI_URL;
            // The key is computed from the bare URL: the argument is evaluated before the
            // concatenation is assigned back, so the query string is not part of its input.
            currentUrl += "?key="+ Helpers.generateSecureApiKey(currentUrl);
            Log.e(TAG, mainActivity.promoIndexAPI_URL);
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(currentUrl);
            // Clearing happens before the response is checked. A failed or unparsable request
            // therefore leaves the list empty rather than showing stale promos.
            if(appStats.promoIndexList ==  null){
                appStats.promoIndexList = new ArrayList<PromoIndex>();
            } else {
                appStats.promoIndexList.clear();
            }

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // Getting JSON Array node
                    JSONArray promoIndexList = jsonObj.getJSONArray("promo_index");
                    // looping through all promos, skipping those without a title
                    for (int i = 0; i < promoIndexList.length(); i++) {
                        JSONObject c = promoIndexList.getJSONObject(i);
                        // getString throws JSONException when a key is absent, which ends the
                        // whole loop in the catch below. Entries added before that point stay in
                        // the list.
                        if(!c.getString("title").equals("") && !c.getString("title").equals("-")) {
                            String id = c.getString("id");
                            String departmentID = c.getString("department_id");
                            String title = c.getString("title");
                            String content = c.getString("content");
                            String link = c.getString("link");

                            PromoIndex promoIndex = new PromoIndex(id, departmentID , title, content, link);
                            // For example, an id of "7" gives the picture base URL followed by
                            // "7?type=img2".
                            promoIndex.setApiUrl(mainActivity.promoIndexAPI_Picture_URL + id +  "?type=img2");

                            // The literal text "null" is excluded as well as an empty id. In those
                            // cases the department URL stays unset.
                            if(departmentID != null && !departmentID.equals("") && !departmentID.equals("null")) {
                                promoIndex.setDepartmentApiUrl(mainActivity.departmentAPI_picture_URL + departmentID + "?type=thumb");
                            }

                            appStats.promoIndexList.add(promoIndex);
                        }
                    }
                    // Reached only when every array element was read without an exception.
                    success = true;

                } catch (final JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mainActivity.getApplicationContext(),
                                    "Не удалось установить соединение!\nПожалуйста, проверьте подключение к интернету.",
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                }
            } else {
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mainActivity.getApplicationContext(),
                                "Не удалось установить соединение!\nПожалуйста, проверьте подключение к интернету.",
                                Toast.LENGTH_LONG).show();
                    }
                });
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Dismiss the progress dialog
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        // This runs on the UI thread even after a cancelled or failed fetch, so the fragment
        // renders whatever the shared list now holds.
        promoFragment.populatePromos();
    }


}
