/*
 * Downloads the list of types, replaces the shared type list on the application object, and saves
 * it to the local database. It also relinks the main promos to the cached departments, categories
 * and products. Unlike the promo tasks, it makes no network check, so doInBackground always sends
 * the request. pDialog is never assigned, so onPostExecute only calls the main fragment, which
 * must be set before execute. The linking loop iterates appStats.promoMainList without a null
 * check, so that list must exist whenever any lookup map is loaded.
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
import tj.avera.danke.retrofit.models.Type;
import tj.avera.danke.room.repository.TypeRepository;
import tj.avera.danke.yandex.AppStats;

public class TypesQuery extends AsyncTask<Void, Void, Void> {

    final String TAG = this.getClass().getName();
    boolean success = false;
    MainActivity mainActivity;
    ProgressDialog pDialog;
    MainFragment mainFragment;
    AppStats appStats;

    public TypesQuery(MainActivity mainActivity){
        this.mainActivity = mainActivity;
    }

    public void setMainFragment(MainFragment mainFragment){
        this.mainFragment = mainFragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        success = false;
        // Read on the UI thread so doInBackground can use the shared lists and maps.
        appStats = (AppStats) mainActivity.getApplication();
    }

    @Override
    protected Void doInBackground(Void... params) {
        HttpHandler sh = new HttpHandler();
        // Making a request to url and getting response
        String currentUrl = mainActivity.types_URL;
        // The key is computed from the URL before "?key=" is appended.
        currentUrl += "?key="+ Helpers.generateSecureApiKey(currentUrl);
        String jsonStr = sh.makeServiceCall(currentUrl);

        Log.e(TAG, "Current URL: " + mainActivity.types_URL);

        // The list is only created here, not cleared, so a null response leaves the previous types
        // in place.
        if(appStats.typesList ==  null){
            appStats.typesList = new ArrayList<Type>();
        }

        if (jsonStr != null) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                // Getting JSON Array node
                JSONArray types = jsonObj.getJSONArray("types");
                // Clearing waits until the "types" array has been found. A body without that array
                // keeps the old list, while a failure later in the loop leaves it partly rebuilt.
                appStats.typesList.clear();
                // looping through all types, skipping those without a name
                for (int i = 0; i < types.length(); i++) {
                    JSONObject c = types.getJSONObject(i);

                    // Names that are empty, the literal text "null" or "-" are skipped. A missing
                    // "n" key throws and ends the loop in the catch.
                    if(!c.getString("n").equals("") && !c.getString("n").equals("null") &&
                            !c.getString("n").equals("-")){
                        String id = c.getString("i");
                        String name = c.getString("n");
                        String position = c.getString("p");
                        Type type = new Type(id, name, position);
                        appStats.typesList.add(type);

                        // connecting departments, categories and products to promo mains by ID
                        if(appStats.departmentsByID != null  || appStats.categoriesByID != null
                                || appStats.productsByID != null){
                            for (PromoMain  each  :  appStats.promoMainList) {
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

                        // The whole list gathered so far is inserted after each accepted type.
                        // With three types, insert is called three times, with one, two and three
                        // items.
                        TypeRepository typeRepository = new TypeRepository(mainActivity);
                        typeRepository.insert(appStats.typesList);
                    }
                }
                // Reached only when every element was read without an exception.
                success = true;
            } catch (final JSONException e) {
                // Parse errors reuse the connection message and are posted to the UI thread from
                // this worker thread.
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

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Dismiss the progress dialog
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        // The fragment is called even when the request failed, so it renders with whatever types
        // and promos the application currently holds.
        mainFragment.setDepartmentsAndPromosByTypes();
    }
}
