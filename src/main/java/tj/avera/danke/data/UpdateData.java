/*
 * Clears the cached catalogue tables in the local database, then starts a full refresh from the
 * server and sends collected view statistics with the request. start deletes category groups,
 * categories, coupons, departments, products, promo mains and types in that order, each public
 * results method triggering the next delete. It then loads department favorites into appStats.
 * updateAll reads the stored model views, turns them into a query string, passes that to an
 * AllQuery and clears the views. deleteCartItem is a second entry point that clears the cart and
 * joins the same updateAll path.
 */
package tj.avera.danke.data;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tj.avera.danke.fragments.MainFragment;
import tj.avera.danke.queries.AllQuery;
import tj.avera.danke.retrofit.models.DepartmentFavorite;
import tj.avera.danke.retrofit.models.ModelView;
import tj.avera.danke.room.repository.CartItemRepository;
import tj.avera.danke.room.repository.CategoryGroupRepository;
import tj.avera.danke.room.repository.CategoryRepository;
import tj.avera.danke.room.repository.CouponRepository;
import tj.avera.danke.room.repository.DepartmentFavoriteRepository;
import tj.avera.danke.room.repository.DepartmentRepository;
import tj.avera.danke.room.repository.ModelViewRepository;
import tj.avera.danke.room.repository.ProductRepository;
import tj.avera.danke.room.repository.PromoMainRepository;
import tj.avera.danke.room.repository.TypeRepository;
import tj.avera.danke.yandex.AppStats;

public class UpdateData {
    final String TAG = getClass().getSimpleName();
    AppStats appStats;
    ProgressDialog pDialog;
    MainFragment mainFragment;
    Context context;

    /**
     * Reads the shared AppStats from the activity's Application; the cast fails if the application
     * is of another class.
     */
    public UpdateData(Activity context) {
        appStats = (AppStats) context.getApplication();
        this.context = context;
    }

    public UpdateData(AppStats appStats, Activity context) {
        this.appStats = appStats;
        this.context = context;
    }

    /**
     * Must be set before the chain reaches updateAllInitiate, which forwards it to the AllQuery.
     */
    public void setMainFragment(MainFragment fragment) {
        mainFragment = fragment;
    }


    void addProgressDialog() {
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Пожалуйста подождите, идет загрузка...");
        pDialog.setCancelable(false);
        pDialog.show();
    }

    /**
     * Cart items are not part of this delete chain; only deleteCartItem clears them.
     */
    public void start() {
        deleteCategoryGroups();
    }

    void deleteCategoryGroups() {
        CategoryGroupRepository repository = new CategoryGroupRepository(context);
        repository.deleteAll(this);
    }

    public void deleteCategoryGroupsResults() {
        deleteCategory();
    }

    void deleteCategory() {
        CategoryRepository repository = new CategoryRepository(context);
        repository.deleteAll(this);
    }

    public void deleteCategoryResults() {
        deleteCoupons();
    }

    void deleteCoupons() {
        CouponRepository repository = new CouponRepository(context);
        repository.deleteAll(this);
    }

    public void deleteCouponsResults() {
        deleteDepartment();
    }

    void deleteDepartment() {
        DepartmentRepository repository = new DepartmentRepository(context);
        repository.deleteAll(this);
    }

    public void deleteDepartmentResults() {
        deleteProduct();
    }

    void deleteProduct() {
        ProductRepository repository = new ProductRepository(context);
        repository.deleteAll(this);
    }

    public void deleteProductResults() {
        deletePromoMain();
    }

    void deletePromoMain() {
        PromoMainRepository repository = new PromoMainRepository(context);
        repository.deleteAll(this);
    }

    public void deletePromoMainResults() {
        deleteType();
    }

    void deleteType() {
        TypeRepository repository = new TypeRepository(context);
        repository.deleteAll(this);
    }

    public void deleteTypeResults() {
        loadDepartmentFavoriteList();
    }

    void loadDepartmentFavoriteList() {
        DepartmentFavoriteRepository repository = new DepartmentFavoriteRepository(context);
        repository.getAll(this);
    }

    public void loadDepartmentFavoriteListResults(List<DepartmentFavorite> favoriteList) {
        // Department favorites are read rather than deleted, and they are stored on appStats
        // before updateAll runs.
        appStats.departmentFavoriteList = favoriteList;
        Log.e(TAG, "Favorite list loaded: " + favoriteList.size());
        updateAll();
    }

    public void deleteCartItem() {
        CartItemRepository repository = new CartItemRepository(context);
        repository.deleteAll(this);
    }

    public void deleteCartItemResults() {
        updateAll();
    }

    public void updateAll() {
        loadModelViews(true);
    }

    /**
     * The flag is handed to the repository alongside this object, and loadModelViewsResults
     * receives a flag of the same meaning that decides whether a server update follows.
     */
    public void loadModelViews(boolean initiateUpdateAll) {
        ModelViewRepository repository = new ModelViewRepository(context);
        repository.getAll(this, initiateUpdateAll);
    }

    // Groups stored views by date and abbreviation into a "dt[]=...&v[]=..." query string
    public void loadModelViewsResults(List<ModelView> results, boolean initiateUpdateAll) {
        // dtList keeps dates in first-seen order, while dtVarMap maps each date to abbreviations
        // and each abbreviation to the ids or values recorded for it.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        List<String> dtList = new ArrayList<>();
        Map<String, Map<String, List<String>>> dtVarMap = new HashMap<>();
        for (ModelView modelView: results) {
            String date = sdf.format(modelView.getView_date());
            if (!dtList.contains(date)) {
                dtList.add(date);
            }
            if (!dtVarMap.containsKey(date)) {
                dtVarMap.put(date, new HashMap<>());
            }
            if (!dtVarMap.get(date).containsKey(modelView.getAbbr())) {
               dtVarMap.get(date).put(modelView.getAbbr(), new ArrayList<>());
            }
            // A view with a model id contributes that id; otherwise its value is used, so both
            // kinds share one list per abbreviation.
            if (modelView.getModel_id() != null) {
                dtVarMap.get(date).get(modelView.getAbbr()).add(String.valueOf(modelView.getModel_id()));
            } else {
                dtVarMap.get(date).get(modelView.getAbbr()).add(String.valueOf(modelView.getValue()));
            }
        }
        int n = 0;
        StringBuilder dtQuery = new StringBuilder(), vQuery = new StringBuilder();
        // Views on date D1 with abbreviation p and model ids 3 and 7, and on D2 with abbreviation
        // c and value 2, yield dt[]=D1&dt[]=D2 and &v[]=p-3,7,_&v[]=c-2,_. Each id gets a trailing
        // comma and each abbreviation group a trailing underscore. Abbreviation order within a
        // date follows HashMap iteration, not insertion. With no views, both strings are empty.
        for (String dt: dtList) {
            dtQuery.append((n > 0)?"&":"").append("dt[]=").append(dt);
            vQuery.append("&v[]=");
            for (Map.Entry<String, List<String>> entry: dtVarMap.get(dt).entrySet()) {
                vQuery.append(entry.getKey()).append("-");
                for (String id: entry.getValue()) {
                    vQuery.append(id).append(",");
                }
                vQuery.append("_");
            }
            n++;
        }
        String dtString = dtQuery.toString(), vString = vQuery.toString();

        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }

        // The views are deleted only after their statistics string has been passed to AllQuery, so
        // recorded views are included before being cleared. When the flag is false, nothing is
        // sent or deleted.
        if (initiateUpdateAll) {
            updateAllInitiate(dtString + vString);
            ModelViewRepository repository = new ModelViewRepository(context);
            repository.deleteAll(this);
        }
    }

    /**
     * Builds an AllQuery from the same appStats and context and attaches the fragment only when
     * one was set.
     */
    void updateAllInitiate(String statistics) {
        AllQuery allQuery = new AllQuery(appStats, context);
        if (mainFragment != null) {
            allQuery.setMainFragment(mainFragment);
        }
        allQuery.setStatisticsURL(statistics);
        allQuery.execute();
    }
}
