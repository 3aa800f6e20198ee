/*
 * Stores and reads category groups in the Room database through AsyncTask jobs, so each write
 * returns to the caller before the database changes. Rows are identified by id: inserts are
 * skipped when that id already exists, and the id overload of delete looks the row up first. Only
 * deleteAll and getAll report back, to an UpdateData or LoadData object, on the main thread after
 * the background work completes.
 */
package tj.avera.danke.room.repository;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import tj.avera.danke.data.LoadData;
import tj.avera.danke.data.UpdateData;
import tj.avera.danke.retrofit.models.CategoryGroup;
import tj.avera.danke.room.AppDatabase;
import tj.avera.danke.room.DatabaseClient;

public class CategoryGroupRepository {

    private AppDatabase appDatabase;
    private DatabaseClient databaseClient;

    public CategoryGroupRepository(Context context) {
        this.databaseClient =  DatabaseClient.getInstance(context);
        this.appDatabase = databaseClient.getAppDatabase();
    }

    /**
     * Builds a CategoryGroup from its parts and hands it to the single-item insert, so the same
     * skip-if-present rule applies.
     */
    public void insert(int id, String name, Integer position, String bg_color) {
        CategoryGroup categoryGroup = new CategoryGroup();
        categoryGroup.setId(id);
        categoryGroup.setName(name);
        categoryGroup.setPosition(position);
        categoryGroup.setBg_color(bg_color);
        insert(categoryGroup);
    }

    /**
     * An existing row with this id is kept unchanged, so new name, position or bg_color values are
     * not applied here. Changing a stored group goes through update instead.
     */
    public void insert(final CategoryGroup categoryGroup) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                CategoryGroup search = appDatabase.categoryGroupDao()
                        .getByID(categoryGroup.getId());
                if (search == null)
                    appDatabase.categoryGroupDao().insert(categoryGroup);
                return null;
            }
        }.execute();
    }

    /**
     * Each element is checked just before it is inserted, within one background task, so a
     * repeated id in the list is inserted once.
     */
    public void insert(final List<CategoryGroup> categoryGroupList) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                for(CategoryGroup each:categoryGroupList) {
                    CategoryGroup search = appDatabase.categoryGroupDao()
                            .getByID(each.getId());
                    if (search == null)
                        appDatabase.categoryGroupDao().insert(each);
                }
                return null;
            }
        }.execute();
    }

    public void update(CategoryGroup categoryGroup) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                appDatabase.categoryGroupDao().update(categoryGroup);
                return null;
            }
        }.execute();
    }

    /**
     * The lookup runs on the calling thread, not in the task. A missing id starts no task.
     */
    public void delete(final int id) {
        final CategoryGroup categoryGroup = getByID(id);
        if (categoryGroup != null)
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    appDatabase.categoryGroupDao().delete(categoryGroup);
                    return null;
                }
            }.execute();
    }

    public void delete(final CategoryGroup categoryGroup) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                appDatabase.categoryGroupDao().delete(categoryGroup);
                return null;
            }
        }.execute();
    }

    /**
     * updateData.deleteCategoryGroupsResults runs on the main thread only after the table has been
     * emptied, so the caller can start its next step there.
     */
    public void deleteAll(UpdateData updateData) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                appDatabase.categoryGroupDao().deleteAll();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                updateData.deleteCategoryGroupsResults();
            }
        }.execute();
    }

    /**
     * Synchronous query on the caller's thread. The insert and delete paths take a null result to
     * mean the id is not stored.
     */
    public CategoryGroup getByID(int id){
        return this.appDatabase.categoryGroupDao().getByID(id);
    }

    /**
     * The list comes back only through loadData.loadCategoryGroupResults on the main thread, not
     * as a return value.
     */
    public void getAll(LoadData loadData){
        new AsyncTask<Void, Void, List<CategoryGroup>>() {
            @Override
            protected List<CategoryGroup> doInBackground(Void... voids) {
                return appDatabase.categoryGroupDao().getAll();
            }

            @Override
            protected void onPostExecute(List<CategoryGroup> categoryGroupList) {
                super.onPostExecute(categoryGroupList);
                loadData.loadCategoryGroupResults(categoryGroupList);
            }
        }.execute();
    }
}
