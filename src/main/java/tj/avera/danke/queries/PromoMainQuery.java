/*
 * Downloads the main-screen promos and stores them both in the application's shared list and in
 * the local database. It then links each promo to the department, category and product objects
 * already cached on the application. onPreExecute checks the network, doInBackground fetches,
 * parses, persists and links, and onPostExecute calls the main fragment on the UI thread. No
 * progress dialog is created here, so pDialog stays null and the dismiss check is skipped.
 * setMainFragment must be called before execute, because onPostExecute uses the fragment without a
 * null check.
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
import tj.avera.danke.fragments.MainFragment;
import tj.avera.danke.retrofit.models.Category;
import tj.avera.danke.retrofit.models.Department;
import tj.avera.danke.retrofit.models.Product;
import tj.avera.danke.retrofit.models.PromoMain;
import tj.avera.danke.room.repository.PromoMainRepository;
import tj.avera.danke.yandex.AppStats;

public class PromoMainQuery extends AsyncTask<Void, Void, Void> {

    final String TAG = this.getClass().getName();
    ProgressDialog pDialog = null;
    boolean success = false;
    /**
     * Set when no network is available, in which case doInBackground does nothing and the shared
     * list is left as it was.
     */
    boolean cancelled = false;
    MainActivity mainActivity;
    MainFragment mainFragment;
    AppStats appStats;

    public PromoMainQuery(MainActivity mainActivity){
        this.mainActivity = mainActivity;
    }

    public void setMainFragment(MainFragment mainFragment){
        this.mainFragment = mainFragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        success = false;
        if(!Helpers.isNetworkAvailable(mainActivity)){
            cancelled = true;
        }
        // Fetched on the UI thread before doInBackground reads and writes its lists.
        appStats = (AppStats) mainActivity.getApplication();
    }

    @Override
    protected Void doInBackground(Void... params) {
        if(!cancelled){
            HttpHandler sh = new HttpHandler();

            String currentUrl = mainActivity.promoMainAPI_URL;
            // The key is derived from the URL as it stood before "?key=" was appended.
            currentUrl += "?key="+ Helpers.generateSecureApiKey(currentUrl);

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(currentUrl);
            Log.e(TAG, mainActivity.promoMainAPI_URL);
            // The list is emptied before the response is checked. A null or unparsable body
            // therefore leaves it empty.
            if(appStats.promoMainList ==  null){
                appStats.promoMainList = new ArrayList<PromoMain>();
            } else {
                appStats.promoMainList.clear();
            }

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // Getting JSON Array node
                    JSONArray promoMainList = jsonObj.getJSONArray("promo_main");
                    // looping through all promos, skipping those without an id
                    for (int i = 0; i < promoMainList.length(); i++) {
                        JSONObject c = promoMainList.getJSONObject(i);
                        // Entries whose "i" value is empty or "-" are skipped. A missing key makes
                        // getString throw, which ends parsing in the catch with the earlier
                        // entries kept.
                        if(!c.getString("i").equals("") && !c.getString("i").equals("-")) {
                            String promo_id = c.getString("i");
                            String promo_type_id = c.getString("ti");
                            String promo_position = c.getString("p");
                            String promo_from = c.getString("f");
                            String promo_to = c.getString("t");
                            String promo_department_id = c.getString("di");
                            String promo_category_id = c.getString("ci");
                            String promo_product_id = c.getString("pi");
                            String promo_link = c.getString("pl");
                            // The nine strings are passed after a leading null, in the same order
                            // as they were read from keys i, ti, p, f, t, di, ci, pi and pl.
                            PromoMain promoMain = new PromoMain(
                                    null,
                                    promo_id,
                                    promo_type_id,
                                    promo_position,
                                    promo_from,
                                    promo_to,
                                    promo_department_id,
                                    promo_category_id,
                                    promo_product_id,
                                    promo_link
                            );
                            appStats.promoMainList.add(promoMain);
                            // A new repository is built for each accepted entry, and the whole
                            // list gathered so far is passed to insert. After the third accepted
                            // promo, for example, insert receives three items. How rows that are
                            // already stored are handled depends on PromoMainRepository.
                            PromoMainRepository promoMainRepository = new PromoMainRepository(mainActivity);
                            promoMainRepository.insert(appStats.promoMainList);
                        }
                    }

                    // connecting departments, categories and products to promo mains by ID
                    if(appStats.departmentsByID != null  || appStats.categoriesByID != null
                            || appStats.productsByID != null){
                        for (PromoMain  each  :  appStats.promoMainList) {
                            // Whatever the map returns for this id replaces the promo's previous
                            // department. The same applies to the category and product lookups
                            // below.
                            if(appStats.departmentsByID != null && each.getDepartment_id() != null) {
                                Department department = appStats.departmentsByID.get(each.getDepartment_id());
                                each.setDepartment(department);
                            }
                            if(appStats.categoriesByID != null && each.getCategory_id() != null) {
                                Category category = appStats.categoriesByID.get(each.getCategory_id());
                                each.setCategory(category);
                            }
                            if(appStats.productsByID != null && each.getProduct_id() != null) {
                                Product product = appStats.productsByID.get(each.getProduct_id());
                                each.setProduct(product);
                            }
                        }
                    }
                    // Set only after parsing and linking both finish without an exception.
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
        // TypesQuery ends with the same fragment call, so the fragment is refreshed once for each
        // of these tasks that completes.
        mainFragment.setDepartmentsAndPromosByTypes();
    }


}
