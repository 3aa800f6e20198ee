/*
 * Moves categories between callers and the Room database, running each write and each list query
 * in an AsyncTask so the caller does not wait for them. Rows are keyed by id: inserts skip ids
 * already stored, and delete(int) looks the row up first. Results go to whichever listener is
 * passed (PromotionFragment, LoadData or UpdateData), and its method is called on the main thread
 * after the background work ends. getByID is the one query that runs synchronously on the caller's
 * thread.
 */
package tj.avera.danke.room.repository;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import tj.avera.danke.data.LoadData;
import tj.avera.danke.data.UpdateData;
import tj.avera.danke.fragments.PromotionFragment;
import tj.avera.danke.retrofit.models.Category;
import tj.avera.danke.room.AppDatabase;
import tj.avera.danke.room.DatabaseClient;

public class CategoryRepository {

    private AppDatabase appDatabase;
    private DatabaseClient databaseClient;

    public CategoryRepository(Context context) {
        this.databaseClient =  DatabaseClient.getInstance(context);
        this.appDatabase = databaseClient.getAppDatabase();
    }

    /**
     * Sets every field, including group_id and department_id, before delegating, so the stored row
     * can be found by getByDepartmentID.
     */
    public void insert(int id, int group_id, int department_id, String name, Integer position) {
        Category category = new Category();
        category.setId(id);
        category.setName(name);
        category.setPosition(position);
        category.setGroup_id(group_id);
        category.setDepartment_id(department_id);
        insert(category);
    }

    /**
     * The check and the insert happen together in the background. A category whose id is already
     * stored stays as it was.
     */
    public void insert(final Category category) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                Category search = appDatabase.categoryDao().getByID(category.getId());
                if (search == null)
                    appDatabase.categoryDao().insert(category);
                return null;
            }
        }.execute();
    }

    /**
     * One task handles the whole list. Ids inserted earlier in the loop count as stored, so a
     * repeated id is inserted once.
     */
    public void insert(final List<Category> categoryList) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                for(Category each:categoryList) {
                    Category search = appDatabase.categoryDao().getByID(each.getId());
                    if (search == null)
                        appDatabase.categoryDao().insert(each);
                }
                return null;
            }
        }.execute();
    }

    public void update(Category category) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                appDatabase.categoryDao().update(category);
                return null;
            }
        }.execute();
    }

    /**
     * getByID runs before the task, on the calling thread. Nothing is queued when the id is
     * unknown.
     */
    public void delete(final int id) {
        final Category category = getByID(id);
        if (category != null)
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    appDatabase.categoryDao().delete(category);
                    return null;
                }
            }.execute();
    }

    public void delete(final Category category) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                appDatabase.categoryDao().delete(category);
                return null;
            }
        }.execute();
    }

    /**
     * The two deleteAll overloads clear the same table. They differ only in which listener is told
     * afterwards on the main thread.
     */
    public void deleteAll(PromotionFragment promotionFragment) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                appDatabase.categoryDao().deleteAll();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                promotionFragment.categoryDeleteAllResults();
            }
        }.execute();
    }

    public void deleteAll(UpdateData updateData) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                appDatabase.categoryDao().deleteAll();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                updateData.deleteCategoryResults();
            }
        }.execute();
    }

    /**
     * Synchronous query; delete(int) reads a null result as "not stored".
     */
    public Category getByID(int id){
        return this.appDatabase.categoryDao().getByID(id);
    }

    /**
     * promotionFragment takes precedence when both listeners are given, and loadData is used only
     * when promotionFragment is null. With both null, the loaded list is discarded.
     */
    public void getAll(PromotionFragment promotionFragment, LoadData loadData){
        new AsyncTask<Void, Void, List<Category>>() {
            @Override
            protected List<Category> doInBackground(Void... voids) {
                return appDatabase.categoryDao().getAll();
            }

            @Override
            protected void onPostExecute(List<Category> categoryList) {
                super.onPostExecute(categoryList);
                if (promotionFragment != null)
                    promotionFragment.loadCategoriesResults(categoryList);
                else if (loadData != null)
                    loadData.loadCategoriesResults(categoryList);
            }
        }.execute();
    }

    /**
     * The department filter is applied in the DAO query. promotionFragment must be non-null, since
     * onPostExecute calls it without a check.
     */
    public void getByDepartmentID(int department_id, PromotionFragment promotionFragment){
        new AsyncTask<Void, Void, List<Category>>() {
            @Override
            protected List<Category> doInBackground(Void... voids) {
                return appDatabase.categoryDao().getByDepartmentID(department_id);
            }

            @Override
            protected void onPostExecute(List<Category> categoryList) {
                super.onPostExecute(categoryList);
                promotionFragment.loadCategoriesResults(categoryList);
            }
        }.execute();
    }
}
