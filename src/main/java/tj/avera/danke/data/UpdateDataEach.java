/*
 * Refreshes individual catalogue parts from the server for the main activity. Category groups are
 * fetched asynchronously through Retrofit, stored on appStats on a successful response, then
 * inserted into the local table. The promo, type and department refreshes each create and execute
 * a dedicated query object.
 */
package tj.avera.danke.data;

import android.util.Log;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.queries.DepartmentsQuery;
import tj.avera.danke.queries.PromoMainQuery;
import tj.avera.danke.queries.TypesQuery;
import tj.avera.danke.retrofit.ApiUtil;
import tj.avera.danke.retrofit.models.CategoryGroup;
import tj.avera.danke.room.repository.CategoryGroupRepository;
import tj.avera.danke.yandex.AppStats;

public class UpdateDataEach {
    final String TAG = getClass().getSimpleName();
    AppStats appStats;
    MainActivity mainActivity;

    public UpdateDataEach(MainActivity activity) {
        mainActivity = activity;
        appStats = (AppStats) activity.getApplication();
    }

    public void updateCategoryGroups() {
        ApiUtil.getServiceClass().getAllCategoryGroups().enqueue(new Callback<List<CategoryGroup>>() {
            @Override
            public void onResponse(Call<List<CategoryGroup>> call, Response<List<CategoryGroup>> response) {
                // The server's status message is logged for every response, while a non-success
                // status or a failed call leaves appStats.categoryGroupsList unchanged.
                Log.e(TAG, response.message());
                if(response.isSuccessful()) {
                    appStats.categoryGroupsList = response.body();
                    Log.d(TAG, "API. Category Groups : " + appStats.categoryGroupsList.size());
                    saveCategoryGroups();
                }
            }

            @Override
            public void onFailure(Call<List<CategoryGroup>> call, Throwable t) {
                Log.e(TAG, "error loading from API");
            }
        });
    }

    public void saveCategoryGroups() {
        // Skips the insert when the list is null or empty, so an empty list is never written to
        // the table.
        if (appStats.categoryGroupsList != null && appStats.categoryGroupsList.size() > 0) {
            CategoryGroupRepository repository = new CategoryGroupRepository(mainActivity);
            repository.insert(appStats.categoryGroupsList);
        }
    }

    public void updatePromoMainList() {
        PromoMainQuery promoMainQuery = new PromoMainQuery(mainActivity);
        promoMainQuery.execute();
    }

    public void updateTypes() {
        TypesQuery typesQuery = new TypesQuery(mainActivity);
        typesQuery.execute();
    }

    void updateDepartmentsList() {
        DepartmentsQuery departmentsQuery = new DepartmentsQuery(mainActivity);
        departmentsQuery.execute();
    }
}
