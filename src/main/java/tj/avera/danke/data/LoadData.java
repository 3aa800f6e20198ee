/*
 * Fills the shared AppStats application object from the local database one table at a time, then
 * cross-links the loaded entities. Each load step creates a repository and passes this object to
 * its getAll. Each public results method stores one list on appStats and then calls the next load
 * step. The order is category groups, promo mains, types, departments, coupons, categories,
 * products, then promo linking. Later steps read maps built earlier: coupons and products use
 * departmentsByID, and products use categoriesByID. At the end the progress dialog is closed and
 * either the main fragment or appStats is notified.
 */
package tj.avera.danke.data;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

import tj.avera.danke.fragments.MainFragment;
import tj.avera.danke.retrofit.models.Category;
import tj.avera.danke.retrofit.models.CategoryGroup;
import tj.avera.danke.retrofit.models.Coupon;
import tj.avera.danke.retrofit.models.Department;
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

public class LoadData {
    final String TAG = getClass().getSimpleName();
    AppStats appStats;
    ProgressDialog pDialog;
    MainFragment mainFragment;
    Context context;

    /**
     * Takes the shared state from the activity's Application, which must be an AppStats or the
     * cast throws ClassCastException.
     */
    public LoadData(Activity context) {
        this.context = context;
        appStats = (AppStats) context.getApplication();
    }

    /**
     * Uses the given AppStats instead of reading it from the activity; the activity serves only as
     * the Context for repositories and the dialog.
     */
    public LoadData(AppStats appStats, Activity context) {
        this.appStats = appStats;
        this.context = context;
    }

    /**
     * Shows a modal loading dialog that the back button cannot cancel; the final linking step
     * dismisses it if it is still showing.
     */
    void addProgressDialog() {
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Пожалуйста подождите, идет загрузка...");
        pDialog.setCancelable(false);
        pDialog.show();
    }

    /**
     * Call setMainFragment before this if the fragment should be told when loading ends, because
     * the last step reads mainFragment at that moment.
     */
    public void start() {
        loadCategoryGroups();
    }

    public void setMainFragment(MainFragment fragment) {
        mainFragment = fragment;
    }


    void loadCategoryGroups() {
        CategoryGroupRepository repository = new CategoryGroupRepository(context);
        repository.getAll(this);
    }

    public void loadCategoryGroupResults(List<CategoryGroup> results) {
        Log.e(TAG, "Local DB. Category Groups : " + results.size());
        appStats.categoryGroupsList = results;
        loadPromoMainList();
    }

    void loadPromoMainList() {
        PromoMainRepository repository = new PromoMainRepository(context);
        repository.getAll(this);
    }

    public void loadPromoMainResults(List<PromoMain> results) {
        Log.e(TAG, "Local DB. Promo Mains : " + results.size());
        appStats.promoMainList = results;
        loadTypes();
    }

    void loadTypes() {
        TypeRepository repository = new TypeRepository(context);
        repository.getAll(this);
    }

    public void loadTypesResult(List<Type> results) {
        Log.e(TAG, "Local DB. Types : " + results.size());
        appStats.typesList = results;
        loadDepartments();
    }

    void loadDepartments() {
        DepartmentRepository repository = new DepartmentRepository(context);
        repository.getAll(this);
    }

    public void loadDepartmentsListResult(List<Department> results) {
        Log.e(TAG, "Local DB. Departments: " + results.size());
        appStats.departmentList = results;
        // Rebuilds departmentsByID from scratch on each load, keyed by id, so a duplicate id keeps
        // the later department. Coupons and products read this map, which is why departments load
        // before them.
        appStats.departmentsByID = new HashMap<>();
        for (Department department: results) {
            appStats.departmentsByID.put(department.getId(), department);
        }
        loadCoupons();
    }

    void loadCoupons() {
        CouponRepository repository = new CouponRepository(context);
        repository.getAll(null, this);
    }

    public void loadCouponsResults(List<Coupon> results) {
        Log.e(TAG, "Local DB. Coupons : " + results.size());
        appStats.couponList = results;
        // Attaches each coupon's department by department_id: a coupon with department_id 5 gets
        // departmentsByID.get(5), or null when no department 5 was loaded.
        if (appStats.couponList.size() > 0 && appStats.departmentsByID != null) {
            for (Coupon coupon: appStats.couponList) {
                Department department = appStats.departmentsByID.get(coupon.getDepartment_id());
                coupon.setDepartment(department);
            }
        }
        loadCategories();
    }

    void loadCategories() {
        CategoryRepository repository = new CategoryRepository(context);
        repository.getAll(null, this);
    }

    public void loadCategoriesResults(List<Category> results) {
        Log.e(TAG, "Local DB. Categories : " + results.size());
        appStats.categoryList = results;
        // categoriesByID is replaced only when the list is non-empty, so an empty categories table
        // leaves whatever map appStats held before.
        if (results.size() > 0) {
            appStats.categoriesByID = new HashMap<>();
            for (Category category: results) {
                appStats.categoriesByID.put(category.getId(), category);
            }
        }
        loadProducts();
    }

    void loadProducts() {
        ProductRepository repository = new ProductRepository(context);
        repository.getAll(null, this);
    }

    public void loadProductsResults(List<Product> results) {
        Log.e(TAG, "Local DB. Products : " + results.size());
        appStats.productList = results;
        if (appStats.productList.size() > 0) {
            // Indexes each product by id, then links it both ways with its category and its
            // department, so categories and departments accumulate their products across the loop.
            appStats.productsByID = new HashMap<>();
            for (Product product : appStats.productList) {
                appStats.productsByID.put(product.getId(), product);
                Department department = appStats.departmentsByID.get(product.getDepartment_id());
                Category category = appStats.categoriesByID.get(product.getCategory_id());
                if (category != null) {
                    product.setCategory(category);
                    category.addProduct(product);
                }
                if (department != null) {
                    product.setDepartment(department);
                    department.addProduct(product);
                    department.addCategory(category);
                } else {
                    Log.e(TAG, "Product: " + product.getName() + " ID: " + product.getId() + ", DEPT not found");
                }
            }
        }
        setPromoMainProductsCategoriesAndDepartments();
    }

    void setPromoMainProductsCategoriesAndDepartments() {
        // Each flag requires a non-null, non-empty map, so linking for a reference type is skipped
        // rather than nulling promo fields when nothing of that type was loaded.
        boolean hasDepartmentsByID = appStats.departmentsByID != null && appStats.departmentsByID.size() > 0,
                hasCategoriesByID = appStats.categoriesByID != null && appStats.categoriesByID.size() > 0,
                hasProductsByID = appStats.productsByID != null && appStats.productsByID.size() > 0;
        if (hasDepartmentsByID || hasCategoriesByID || hasProductsByID) {
            for (PromoMain promoMain: appStats.promoMainList) {
                // A promo with a null id for a type is left untouched, while a promo whose id is
                // missing from the map gets null from get and has that field set to null.
                if (hasDepartmentsByID && promoMain.getDepartment_id() != null) {
                    Department department = appStats.departmentsByID.get(promoMain.getDepartment_id());
                    promoMain.setDepartment(department);
                }
                if (hasCategoriesByID && promoMain.getCategory_id() != null) {
                    Category category = appStats.categoriesByID.get(promoMain.getCategory_id());
                    promoMain.setCategory(category);
                }
                if (hasProductsByID && promoMain.getProduct_id() != null) {
                    Product product = appStats.productsByID.get(promoMain.getProduct_id());
                    promoMain.setProduct(product);
                }
            }
        }
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        // The completion notice goes to the fragment when one was set, otherwise to appStats; with
        // neither, the chain ends without notice.
        if (mainFragment != null) {
            mainFragment.startAdapters();
        } else if (appStats != null) {
            appStats.loadDataResults();
        }
    }

}
