/*
 * Downloads one combined catalogue response on a worker thread and rebuilds the shared data held
 * on AppStats from it. That data is the types with their departments, coupons and main promos,
 * then the category groups with their categories and products, plus the id maps used to cross-link
 * them. The request URL is built from saved user settings, the location on AppStats and an
 * optional statistics query string, and it is signed last with a key. Each parsed list is written
 * to its Room repository. After parsing, promos are linked to their department, category and
 * product, and saved favorites are flagged on departments. Callers set the fragment and statistics
 * string before execute; onPostExecute reports failure with a toast and hands off to mainFragment
 * or AppStats.
 */
package tj.avera.danke.queries;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tj.avera.danke.classes.Helpers;
import tj.avera.danke.classes.HttpHandler;
import tj.avera.danke.fragments.MainFragment;
import tj.avera.danke.fragments.ProductFragment;
import tj.avera.danke.fragments.PromotionFragment;
import tj.avera.danke.retrofit.models.Category;
import tj.avera.danke.retrofit.models.CategoryGroup;
import tj.avera.danke.retrofit.models.Coupon;
import tj.avera.danke.retrofit.models.Department;
import tj.avera.danke.retrofit.models.DepartmentFavorite;
import tj.avera.danke.retrofit.models.Product;
import tj.avera.danke.retrofit.models.PromoMain;
import tj.avera.danke.retrofit.models.Type;
import tj.avera.danke.room.repository.CategoryGroupRepository;
import tj.avera.danke.room.repository.CategoryRepository;
import tj.avera.danke.room.repository.CouponRepository;
import tj.avera.danke.room.repository.DepartmentRepository;
import tj.avera.danke.room.repository.ProductRepository;
import tj.avera.danke.room.repository.PromoMainRepository;
import tj.avera.danke.room.repository.TypeRepository;
import tj.avera.danke.yandex.AppStats;

/**
 * As an AsyncTask, an instance runs onPreExecute and onPostExecute on the UI thread with
 * doInBackground between them on a worker thread, and it can be executed only once.
 */
public class AllQuery extends AsyncTask<Void, Void, Void> {
    final String TAG = getClass().getName();

    Context context;
    ProgressDialog pDialog;
    MainFragment mainFragment;
    PromotionFragment promotionFragment;
    ProductFragment productFragment;
    AppStats appStats;
    /**
     * Public so a caller can point the task at another endpoint before execute; the base must
     * carry no query string, since doInBackground appends one starting with '?'.
     */
    public String allAPI_URL = "https://api-host.example/all-api/list-all";
    /**
     * Raw query text appended after '&' as it stands, so it must already be in key=value form;
     * only when it is non-empty is the guid sent too.
     */
    String statisticsURL;
    /**
     * Written on the worker thread and read in onPostExecute; it becomes true only when the
     * response parsed to the end of the try block.
     */
    boolean success = false;

    public AllQuery(AppStats appStats, Context context) {
        this.appStats = appStats;
        this.context = context;
    }

    public void setMainFragment(MainFragment mainFragment){
        this.mainFragment = mainFragment;
    }

    public  void setStatisticsURL(String statisticsURL){
        this.statisticsURL = statisticsURL;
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
        // Cleared before the background run so that a failed request is reported by the toast in
        // onPostExecute.
        success = false;
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        HttpHandler sh = new HttpHandler();

        // Making a request to url and getting response
        String currentUrl = allAPI_URL + "?ok=1";
        // Once a response supplies guid, it is saved under GLOBAL_ID below; while the stored value
        // is 0, the request identifies the user by age group and gender instead. Only the age
        // group passes through convertToUtf8, while gender is appended as stored.
        Integer globalID = Helpers.LoadSharedIntPreferences(context, "USER_SETTING", "GLOBAL_ID");
        if (globalID == 0) {
            String age_group = Helpers.LoadSharedStringPreferences(context,"USER_SETTING","AGE_GROUP");
            String gender = Helpers.LoadSharedStringPreferences(context,"USER_SETTING","GENDER");
            currentUrl += "&age_group=" + Helpers.convertToUtf8(age_group) + "&gender=" + gender;
        }
        Double latitude = appStats.getLatitude();
        Double longitude = appStats.getLongitude();

        // Latitude and longitude are appended independently and only when AppStats has a value, so
        // the server may receive one without the other.
        if(latitude != null) currentUrl += "&lat=" + latitude;
        if(longitude != null) currentUrl += "&lng=" + longitude;

        if (statisticsURL != null && !statisticsURL.equals("")) {
            // The guid goes out only together with a non-empty statistics string, even when it is
            // non-zero.
            currentUrl += "&guid=" + globalID;
            currentUrl += "&" + statisticsURL;
        }
        // The key is derived from the exact URL built so far, so it has to be the last parameter;
        // anything appended after this line would not be covered by it. For example, a URL ending
        // in ok=1&lat=38.5 is keyed on that whole string.
        currentUrl += "&key=" + Helpers.generateSecureApiKey(currentUrl);
        Log.e(TAG, "Current URL: " + currentUrl);
        // A null result skips all parsing below and leaves success false.
        String jsonStr = sh.makeServiceCall(currentUrl);

        // All shared collections are replaced before the response is checked. A failed or
        // malformed request therefore leaves AppStats with empty or partly filled lists rather
        // than the previous data.
        appStats.categoryGroupsList = new ArrayList<>();
        appStats.categoryList = new ArrayList<>();
        appStats.categoriesByID = new HashMap<>();
        appStats.productList = new ArrayList<>();
        appStats.productsByID = new HashMap<>();
        appStats.typesList = new ArrayList<>();
        appStats.promoMainList = new ArrayList<>();
        appStats.departmentList = new ArrayList<>();
        appStats.departmentsByID = new HashMap<>();
        appStats.couponList = new ArrayList<>();

        if (jsonStr != null) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                // guid and age_group_id are optional in the response; when present they are saved,
                // so later requests skip the demographic parameters.
                if (jsonObj.has("guid")) {
                    Integer guid = jsonObj.getInt("guid");
                    Helpers.SaveSharedPreferences(context,"USER_SETTING","GLOBAL_ID", guid);
                }
                if (jsonObj.has("age_group_id")) {
                    Integer age_group_id = jsonObj.getInt("age_group_id");
                    Helpers.SaveSharedPreferences(context,"USER_SETTING","AGE_GROUP_ID", age_group_id);
                }

                // Unlike guid, the types array is required: getJSONArray throws JSONException when
                // it is missing. That lands in the catch with success still false and nothing yet
                // persisted.
                JSONArray types = jsonObj.getJSONArray("types");
                for (int p = 0; p < types.length(); p++) {

                    JSONObject t = types.getJSONObject(p);

                    // A type named empty, "null" or "-" is skipped together with all its
                    // departments, coupons and promos.
                    if(t.getString("n").equals("") || t.getString("n").equals("null") || t.getString("n").equals("-")) continue;

                    String id = t.getString("i");
                    String name = t.getString("n");
                    String position = t.getString("p");

                    Type type = new Type(
                            id,
                            name,
                            position
                    );

                    JSONArray departments = t.getJSONArray("dep");
                    for (int k = 0; k < departments.length(); k++) {

                        JSONObject d = departments.getJSONObject(k);

                        // Departments are skipped on an empty or "-" name only; a literal "null"
                        // name is kept, unlike in the type check above.
                        if(d.getString("n").equals("") || d.getString("n").equals("-")) continue;

                        String dep_id = d.getString("i");
                        String dep_parent_id = d.getString("pi");
                        String dep_position = d.getString("p");
                        String dep_name = d.getString("n");
                        String dep_type_id = d.getString("ti");

                        // tc is the one optional department field and defaults to an empty string;
                        // every other getString call throws if its key is missing, which aborts
                        // the whole parse.
                        String tc;
                        if(d.has("tc")) tc = d.getString("tc");
                        else tc = "";

                        String working_days = d.getString("wd");
                        String working_hours = d.getString("wh");
                        String address = d.getString("a");
                        String picture = d.getString("pic");
                        String of = d.getString("of");
                        String dt = d.getString("dt");

                        String lat = d.getString("lat");
                        String lng = d.getString("lng");

                        Department department = new Department(
                                type,
                                dep_id,
                                dep_name,
                                dep_parent_id,
                                tc,
                                dep_position,
                                dep_type_id,
                                of,
                                dt,
                                working_days,
                                working_hours,
                                address,
                                lat,
                                lng,
                                picture
                        );

                        // Coupons are built while the department is still being filled, each
                        // holding a reference to it; entries with an empty or "-" id are skipped.
                        JSONArray coupons = d.getJSONArray("cpn");
                        for (int m = 0; m < coupons.length(); m++) {

                            JSONObject cpn = coupons.getJSONObject(m);

                            if(cpn.getString("i").equals("") || cpn.getString("i").equals("-")) continue;

                            String cpn_id = cpn.getString("i");
                            String cpn_dep_id = cpn.getString("di");
                            String cpn_position = cpn.getString("p");
                            String cpn_num = cpn.getString("n");
                            String cpn_offer = cpn.getString("o");
                            String cpn_title = cpn.getString("t");
                            String cpn_valid_from = cpn.getString("vf");
                            String cpn_valid_to = cpn.getString("vt");
                            String cpn_description = cpn.getString("d");
                            String cpn_notes = cpn.getString("nt");
                            String cpn_picture = cpn.getString("pic");


                            Coupon coupon = new Coupon(
                                    cpn_id,
                                    department,
                                    cpn_dep_id,
                                    cpn_position,
                                    cpn_num,
                                    cpn_offer,
                                    cpn_title,
                                    cpn_valid_from,
                                    cpn_valid_to,
                                    cpn_description,
                                    cpn_notes,
                                    cpn_picture
                            );

                            appStats.couponList.add(coupon);
                        }
                        appStats.departmentList.add(department);
                        // On a duplicate id the map keeps the later department, while the list
                        // holds both.
                        appStats.departmentsByID.put(department.getId(), department);
                    }

                    // resolve children & parents
                    for(Department dep : appStats.departmentList){
                        if(dep.getParent_id() != null){
                            Department parentDept = appStats.departmentsByID.get(dep.getParent_id());
                            // Parents not parsed yet, or absent from the response, are skipped
                            // without error.
                            if (parentDept == null) continue;
                            dep.setParent(parentDept);
                            parentDept.addChild(dep);
                        }
                    }

                    // Promos only record their department, category and product ids here; the
                    // objects are attached after the groups loop, once categories and products
                    // exist.
                    JSONArray promoMains = t.getJSONArray("pm");
                    for (int l = 0; l < promoMains.length(); l++) {

                        JSONObject pm = promoMains.getJSONObject(l);

                        if(pm.getString("i").equals("") || pm.getString("i").equals("-")) continue;

                        String promo_id = pm.getString("i");
                        String promo_type_id = pm.getString("ti");
                        String promo_position = pm.getString("p");
                        String promo_from = pm.getString("f");
                        String promo_to = pm.getString("t");
                        String promo_department_id = pm.getString("di");
                        String promo_category_id = pm.getString("ci");
                        String promo_product_id = pm.getString("pi");
                        String promo_link = pm.getString("pl");

                        PromoMain promoMain = new PromoMain(
                               type,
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
                    }
                    appStats.typesList.add(type);
                }

                // Types, promos, departments and coupons are stored before groups are parsed, so a
                // failure in the groups section leaves these saved while categories and products
                // are not.
                TypeRepository typeRepository = new TypeRepository(context);
                typeRepository.insert(appStats.typesList);

                PromoMainRepository promoMainRepository = new PromoMainRepository(context);
                promoMainRepository.insert(appStats.promoMainList);

                DepartmentRepository departmentRepository = new DepartmentRepository(context);
                departmentRepository.insert(appStats.departmentList);

                CouponRepository couponRepository = new CouponRepository(context);
                couponRepository.insert(appStats.couponList);


                // Groups with an empty or "-" id are skipped; the categories and products inside
                // have no such filter.
                JSONArray groups = jsonObj.getJSONArray("groups");
                for (int i = 0; i < groups.length(); i++) {

                    JSONObject g = groups.getJSONObject(i);
                    if(g.getString("i").equals("") || g.getString("i").equals("-")) continue;

                    String id = g.getString("i");
                    String name = g.getString("n");
                    String position = g.getString("p");
                    String bg_color = g.getString("bg");

                    CategoryGroup categoryGroup = new CategoryGroup(id, name, position, bg_color);


                    JSONArray categories = g.getJSONArray("cat");
                    for (int n = 0; n < categories.length(); n++) {

                        JSONObject c = categories.getJSONObject(n);
                        String category_id = c.getString("i");
                        String category_name = c.getString("n");
                        String category_position = c.getString("p");
                        String category_group_id = c.getString("g");

                        // Categories built here carry no department; products link to departments
                        // one by one below.
                        Category category = new Category(category_id, category_group_id, null, category_name, category_position);

                        JSONArray products = c.getJSONArray("pr");
                        for (int j = 0; j < products.length(); j++) {

                            JSONObject p = products.getJSONObject(j);
                            String product_id = p.getString("i");
                            String product_dep_id = p.getString("di");
                            String product_dep_puid = p.getString("dpi");
                            String product_dep_address = p.getString("da");
                            String product_name = p.getString("n");
                            String product_position = p.getString("pos");
                            String pack_qty = p.getString("pq");
                            String unit = p.getString("u");
                            String price = p.getString("p");
                            String price_before = p.getString("pb");
                            String discount_perc = p.getString("dp");
                            String promo_from =  p.getString("pf");
                            String promo_to = p.getString("pt");
                            String picture_exists = p.getString("pe");

                            // An empty or "null" department id leaves the product without a
                            // department. Otherwise the id is parsed to an Integer for the map
                            // lookup, and an unknown id also yields null.
                            Department department = null;
                            if(product_dep_id != null && !product_dep_id.equals("") && !product_dep_id.equals("null")){
                                Integer dep_id = Integer.parseInt(product_dep_id);
                                department = appStats.departmentsByID.get(dep_id);
                            }

                            Product product = new Product(
                                    department,
                                    category,
                                    product_id,
                                    product_name,
                                    product_position,
                                    pack_qty,
                                    unit,
                                    price,
                                    price_before,
                                    discount_perc,
                                    promo_from,
                                    promo_to,
                                    picture_exists,
                                    product_dep_address
                            );

                            category.addProduct(product);

                            // A product and its category are registered on its department and on
                            // that department's direct parent only. For example, a product from
                            // department 12 whose parent is 3 appears in both 12 and 3, but not in
                            // 3's own parent.
                            if(department != null) {
                                department.addCategory(category);
                                department.addProduct(product);
                                if(department.getParent() != null) {
                                    department.getParent().addCategory(category);
                                    department.getParent().addProduct(product);
                                }
                            }
                            appStats.productList.add(product);
                            appStats.productsByID.put(product.getId(), product);
                        }

                        // The category joins its group only after all its products are attached.
                        categoryGroup.addCategory(category);

                        appStats.categoryList.add(category);
                        appStats.categoriesByID.put(category.getId(), category);
                    }


                    appStats.categoryGroupsList.add(categoryGroup);
                }

                // Groups, categories and products are persisted only once every group has parsed.
                CategoryGroupRepository categoryGroupRepository = new CategoryGroupRepository(context);
                categoryGroupRepository.insert(appStats.categoryGroupsList);


                CategoryRepository categoryRepository = new CategoryRepository(context);
                categoryRepository.insert(appStats.categoryList);

                ProductRepository repository = new ProductRepository(context);
                repository.insert(appStats.productList);

                // Links each promo to the objects parsed above; an id missing from a map sets
                // null.
                for(PromoMain each: appStats.promoMainList){
                    if(each.getDepartment_id() != null){
                        Department department = appStats.departmentsByID.get(each.getDepartment_id());
                        each.setDepartment(department);
                    }
                    if(each.getCategory_id() != null){
                        Category category = appStats.categoriesByID.get(each.getCategory_id());
                        each.setCategory(category);
                    }
                    if(each.getProduct_id() != null){
                        Product product = appStats.productsByID.get(each.getProduct_id());
                        each.setProduct(product);
                    }
                }

                // departmentFavoriteList is read as it stands, so it must be non-null here; a
                // favorite whose department is absent from this response is left unmatched.
                if (appStats.departmentFavoriteList.size() > 0) {
                    for(DepartmentFavorite each : appStats.departmentFavoriteList){
                        Department department = appStats.departmentsByID.get(each.getDepartment_id());
                        if(department != null){
                            department.setFavorite(true);
                            department.setDepartmentFavorite(each);
                        }
                    }
                }

                // Reached only when every section parsed; any JSONException above leaves success
                // false.
                success = true;
            } catch (final JSONException e) {
                Log.e(TAG, "Json parsing error: " + e.getMessage());
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // pDialog is only dismissed if something else set and showed it; this task creates none
        // itself.
        if (pDialog != null && pDialog.isShowing()) pDialog.dismiss();
        if (!success) {
            Toast.makeText(context,
                    "Не удалось установить соединение!\n" +
                            "Пожалуйста, проверьте подключение к интернету.",
                    Toast.LENGTH_LONG).show();
        }

        // The next step runs whether or not the request succeeded, so mainFragment or AppStats
        // receive the emptied lists on failure; mainFragment takes precedence over AppStats.
        if(mainFragment != null) mainFragment.startAdapters();
        else if(appStats != null) appStats.loadDataResults();
    }
}
