/*
 * Loads categories with their products on a worker thread. It does so either for one department,
 * by appending its id to the activity's department URL, or for the whole catalogue when no
 * department is given. onPreExecute must run first: it shows a non-cancelable progress dialog and
 * takes AppStats from the activity's application, which the background step uses to resolve
 * product departments. Parsed lists are stored on the department or on AppStats, then persisted
 * through the category and product repositories. onPostExecute dismisses the dialog and notifies
 * the first fragment that was set, in the order catalog, product, promotion.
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
import tj.avera.danke.fragments.CatalogFragment;
import tj.avera.danke.fragments.ProductFragment;
import tj.avera.danke.fragments.PromotionFragment;
import tj.avera.danke.retrofit.models.Category;
import tj.avera.danke.retrofit.models.Department;
import tj.avera.danke.retrofit.models.Product;
import tj.avera.danke.room.repository.CategoryRepository;
import tj.avera.danke.room.repository.ProductRepository;
import tj.avera.danke.yandex.AppStats;

public class CategoryAndProductsQuery extends AsyncTask<Void, Void, Void> {
    final String TAG = getClass().getName();

    MainActivity mainActivity;
    ProgressDialog pDialog;
    CatalogFragment catalogFragment;
    PromotionFragment promotionFragment;
    ProductFragment productFragment;
    /**
     * Null selects the catalogue-wide request and the per-product department lookup.
     */
    Department department;
    AppStats appStats;
    boolean success = false;

    /**
     * The department may be null; mainActivity is needed for the dialog, the endpoint URLs and the
     * repositories.
     */
    public CategoryAndProductsQuery(MainActivity mainActivity, Department department) {
        this.mainActivity = mainActivity;
        this.department = department;
    }

    public void setCatalogFragment(CatalogFragment catalogFragment) {
        this.catalogFragment = catalogFragment;
    }

    public void setPromotionFragment(PromotionFragment promotionFragment) {
        this.promotionFragment = promotionFragment;
    }

    public void setProductFragment(ProductFragment productFragment) {
        this.productFragment = productFragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        success = false;
        if (mainActivity != null) {
            pDialog = new ProgressDialog(mainActivity);
            pDialog.setMessage("Пожалуйста подождите, идет загрузка...");
            pDialog.setCancelable(false);
            pDialog.show();

            // Taken here, before the background step reads departmentsByID from it.
            appStats = (AppStats) mainActivity.getApplication();
        }
    }

    @Override
    protected Void doInBackground(Void... arg0) {

        HttpHandler sh = new HttpHandler();

        String currentUrl;
        if (department != null) {
            currentUrl = mainActivity.departmentAPI_category_and_promotions_URL + department.getId();
        }else{
            currentUrl = mainActivity.categoryAPI_category_and_promotions_URL;
        }
        // The key is computed over the URL without it and appended as the only query parameter, so
        // both base URLs must have no query string.
        currentUrl += "?key=" + Helpers.generateSecureApiKey(currentUrl);
        Log.e(TAG, "Current URL: " + currentUrl);

        // Making a request to url and getting response
        String jsonStr = sh.makeServiceCall(currentUrl);

        // Results are built in local lists and only handed out after a full parse, so a failed
        // request changes neither the department nor AppStats.
        List<Category> categoryList = new ArrayList<>();
        List<Product> productList = new ArrayList<>();

        if (jsonStr != null) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);

                // Getting a list of categories
                JSONArray categories = jsonObj.getJSONArray("categories");
                for (int i = 0; i < categories.length(); i++) {

                    JSONObject c = categories.getJSONObject(i);

                    // Categories named empty or "-" are skipped together with all their products.
                    if (c.getString("n").equals("") || c.getString("n").equals("-")) continue;

                    String category_id = c.getString("i");
                    String category_name = c.getString("n");
                    String category_position = c.getString("p");
                    String category_group_id = c.getString("g");

                    // Every category carries the requested department, which is null in the
                    // catalogue-wide case, even though its products may each resolve their own.
                    Category category = new Category(category_id, category_group_id, department, category_name, category_position);

                    JSONArray products = c.getJSONArray("pr");
                    for (int j = 0; j < products.length(); j++) {

                        JSONObject p = products.getJSONObject(j);

                        String id = p.getString("i");
                        String name = p.getString("n");
                        String position = p.getString("pos");
                        String pack_qty = p.getString("pq");
                        String unit = p.getString("u");
                        String price = p.getString("p");
                        String price_before = p.getString("pb");
                        String discount_perc = p.getString("dp");
                        String promo_from = p.getString("pf");
                        String promo_to = p.getString("pt");
                        String picture_exists = p.getString("pe");
                        String product_dep_id = p.getString("di");
                        String dep_address = p.getString("da");

                        // without a requested department, each product is linked to its own one
                        Department productDepartment = department;
                        if(productDepartment == null) {
                            if (product_dep_id != null && !product_dep_id.equals("") && !product_dep_id.equals("null")) {
                                Integer dep_id = Integer.parseInt(product_dep_id);
                                // Looks up the id in the AppStats map that AllQuery fills; an id
                                // it doesn't hold, or an empty or "null" one, leaves the product
                                // without a department.
                                productDepartment = appStats.departmentsByID.get(dep_id);
                            }
                        }
                        Product product = new Product(productDepartment, category, id, name, position, pack_qty, unit, price,
                                price_before, discount_perc, promo_from, promo_to, picture_exists,dep_address);

                        // A product is both attached to its category and collected in a flat list
                        // for the department and the repository.
                        category.addProduct(product);

                        productList.add(product);

                    }

                    categoryList.add(category);
                }

                // With a department, its category and product lists are replaced. Without one,
                // only AppStats.categoryList is replaced, and the products reach the catalogue
                // only through their categories and the repository.
                if(department != null) {
                    department.setCategoryList(categoryList);
                    department.setProductsList(productList);
                }else{
                    appStats.categoryList = categoryList;
                }

                CategoryRepository categoryRepository = new CategoryRepository(mainActivity);
                categoryRepository.insert(categoryList);

                ProductRepository repository = new ProductRepository(mainActivity);
                repository.insert(productList);

                success = true;
            }catch (final JSONException e) {
                Log.e(TAG, "Json parsing error: " + e.getMessage());
                // doInBackground runs on a worker thread, so the toast is posted through
                // runOnUiThread; the same message covers a malformed response here and a null one
                // below.
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mainActivity.getApplicationContext(),
                                "Не удалось установить соединение!\n" +
                                        "Пожалуйста, проверьте подключение к интернету.",
                                Toast.LENGTH_LONG)
                                .show();
                    }
                });
            }
        } else {
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mainActivity.getApplicationContext(),
                            "Не удалось установить соединение!\n" +
                                    "Пожалуйста, проверьте подключение к интернету.",
                            Toast.LENGTH_LONG).show();
                }
            });
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Runs on the UI thread after both success and failure; success isn't consulted, since
        // failure was already reported from doInBackground.
        if (pDialog != null && pDialog.isShowing()) pDialog.dismiss();

        // Only the first fragment set is notified: catalog before product before promotion. With
        // none set, nothing is refreshed.
        if(catalogFragment != null) catalogFragment.populateCategories();
        else if(productFragment != null) productFragment.getDepartmentCategoriesResult();
        else if(promotionFragment != null) promotionFragment.updateDepartmentCategoriesAndProductsResult();
    }
}
