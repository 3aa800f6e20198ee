/*
 * Keeps the favorite departments in Room through departmentFavoriteDao(), with inserts keyed on
 * the department id. Writes and the list read are queued as AsyncTasks. getAll hands its list to
 * UpdateData on the main thread, while getByID and the single-argument getByDepartmentID query on
 * the caller's thread. An insert checks for an existing row with the same department id rather
 * than the same row id, so a department is added only if no row already refers to it. delete(int)
 * finds the row synchronously and only then queues the delete.
 */
package tj.avera.danke.room.repository;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.data.UpdateData;
import tj.avera.danke.fragments.PromotionFragment;
import tj.avera.danke.retrofit.models.DepartmentFavorite;
import tj.avera.danke.room.AppDatabase;
import tj.avera.danke.room.DatabaseClient;

public class DepartmentFavoriteRepository {

    private DatabaseClient databaseClient;
    private AppDatabase appDatabase;

    public DepartmentFavoriteRepository(Context context) {
        databaseClient = DatabaseClient.getInstance(context);
        appDatabase = databaseClient.getAppDatabase();
    }

    public void insert(Integer department_id) {
        DepartmentFavorite departmentFavorite = new DepartmentFavorite();
        // Only the department id is set, and that is the sole value insert(DepartmentFavorite)
        // checks against.
        departmentFavorite.setDepartment_id(department_id);

        insert(departmentFavorite);
    }

    public void insert(int id, Integer department_id) {
        DepartmentFavorite departmentFavorite = new DepartmentFavorite();
        departmentFavorite.setId(id);
        // The id given here is stored only if no row already holds this department; it plays no
        // part in the duplicate check.
        departmentFavorite.setDepartment_id(department_id);

        insert(departmentFavorite);
    }

    public void insert(DepartmentFavorite departmentFavorite) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Duplicates are found by department id, not by row id. Example: insert(5, 7) is
                // skipped when a row with id 3 already has department 7, and that row keeps id 3.
                DepartmentFavorite search = appDatabase.departmentFavoriteDao().getByDepartmentID(departmentFavorite.getDepartment_id());
                if (search == null) {
                    appDatabase.departmentFavoriteDao().insert(departmentFavorite);
                }
                return null;
            }
        }.execute();
    }

    public void insert(List<DepartmentFavorite> departmentFavoriteList) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Each element is checked after the previous one has been written, so a list that
                // names department 7 twice stores it once.
                for (DepartmentFavorite each : departmentFavoriteList) {
                    DepartmentFavorite search = appDatabase.departmentFavoriteDao().getByDepartmentID(each.getDepartment_id());
                    if (search == null) {
                        appDatabase.departmentFavoriteDao().insert(each);
                    }
                }
                return null;
            }
        }.execute();
    }

    public void update(DepartmentFavorite departmentFavorite) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                appDatabase.departmentFavoriteDao().update(departmentFavorite);
                return null;
            }
        }.execute();
    }

    public void delete(int id) {
        // getByID runs on the calling thread; an unknown id queues no task.
        final DepartmentFavorite departmentFavorite = getByID(id);
        if (departmentFavorite != null) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    appDatabase.departmentFavoriteDao().delete(departmentFavorite);
                    return null;
                }
            }.execute();
        }
    }

    public void delete(DepartmentFavorite departmentFavorite) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                appDatabase.departmentFavoriteDao().delete(departmentFavorite);
                return null;
            }
        }.execute();
    }

    public void deleteAll(MainActivity mainActivity) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Clears every favorite. No callback is made when it finishes, so this method
                // gives the caller no signal that the table is empty.
                appDatabase.departmentFavoriteDao().deleteAll();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }
        }.execute();
    }

    public DepartmentFavorite getByID(int id) {
        // Synchronous lookup by row id. delete(int) treats a null result as no such row.
        return appDatabase.departmentFavoriteDao().getByID(id);
    }

    public DepartmentFavorite getByDepartmentID(Integer department_id) {
        // Synchronous lookup by department id, the same key the inserts use to find duplicates.
        return appDatabase.departmentFavoriteDao().getByDepartmentID(department_id);
    }

    public void getByDepartmentID(final Integer department_id, final PromotionFragment promotionFragment) {
        new AsyncTask<Void, Void, DepartmentFavorite>() {
            @Override
            protected DepartmentFavorite doInBackground(Void... voids) {
                return appDatabase.departmentFavoriteDao().getByDepartmentID(department_id);
            }

            @Override
            protected void onPostExecute(DepartmentFavorite departmentFavorite) {
                super.onPostExecute(departmentFavorite);
            }
        }.execute();
    }

    public void getAll(final UpdateData updateData) {
        new AsyncTask<Void, Void, List<DepartmentFavorite>>() {
            @Override
            protected List<DepartmentFavorite> doInBackground(Void... voids) {
                return appDatabase.departmentFavoriteDao().getAll();
            }

            @Override
            protected void onPostExecute(List<DepartmentFavorite> list) {
                super.onPostExecute(list);
                // A null updateData is allowed: the query still runs, but the list is dropped.
                if (updateData != null) {
                    updateData.loadDepartmentFavoriteListResults(list);
                }
            }
        }.execute();
    }

}
