/*
 * Stores and returns the department list through departmentDao(), queuing each write and the list
 * read as AsyncTasks. Callers hear back on the main thread only when they pass a callback:
 * deleteAll reports to UpdateData and getAll to LoadData. Inserts skip departments whose id is
 * already present, so stored departments change only through the update overloads. The list form
 * of update keeps going when a single row fails. getByID runs on the caller's thread, and
 * delete(int) uses it to find the row.
 */
package tj.avera.danke.room.repository;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import tj.avera.danke.data.LoadData;
import tj.avera.danke.data.UpdateData;
import tj.avera.danke.retrofit.models.Department;
import tj.avera.danke.room.AppDatabase;
import tj.avera.danke.room.DatabaseClient;

public class DepartmentRepository {

    private DatabaseClient databaseClient;
    private AppDatabase appDatabase;

    public DepartmentRepository(Context context) {
        databaseClient = DatabaseClient.getInstance(context);
        appDatabase = databaseClient.getAppDatabase();
    }

    public void insert(int id, String name, Integer parent_id, boolean tc, Boolean favorite,
                       Integer position, Integer type_id, Integer offers, Double distance, String working_days,
                       String working_hours, String address, Double lat, Double lng, boolean picture) {
        // Copies the loose field values onto a new Department and defers to insert(Department), so
        // an existing id is not overwritten.
        Department department = new Department();
        department.setId(id);
        department.setName(name);
        department.setParent_id(parent_id);
        department.setTc(tc);
        department.setFavorite(favorite);
        department.setPosition(position);
        department.setType_id(type_id);
        department.setOffers(offers);
        department.setDistance(distance);
        department.setWorking_days(working_days);
        department.setWorking_hours(working_hours);
        department.setAddress(address);
        department.setLat(lat);
        department.setLng(lng);
        department.setPicture(picture);

        insert(department);
    }

    public void insert(Department department) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // When the id already exists, nothing is written and the stored department keeps
                // its values; use update to change it.
                Department search = appDatabase.departmentDao().getByID(department.getId());
                if (search == null) {
                    appDatabase.departmentDao().insert(department);
                }
                return null;
            }
        }.execute();
    }

    public void insert(List<Department> departmentList) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                for (Department each : departmentList) {
                    // Applies the same rule per element. An id repeated within the list is stored
                    // once, from its first occurrence.
                    Department search = appDatabase.departmentDao().getByID(each.getId());
                    if (search == null) {
                        appDatabase.departmentDao().insert(each);
                    }
                }
                return null;
            }
        }.execute();
    }

    public void update(List<Department> departmentList) {
        // The list is copied before the task is queued, so adding or removing elements in the
        // caller's list afterwards does not change which departments are updated. The Department
        // objects themselves are shared, not copied.
        final List<Department> cloneList = new ArrayList<>(departmentList);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                for (Department each : cloneList) {
                    // Each update has its own try, so an exception on one department is swallowed
                    // and the loop goes on to the next. The caller is not told about it.
                    try {
                        appDatabase.departmentDao().update(each);
                    } catch (Exception e) {}
                }
                return null;
            }
        }.execute();
    }

    public void update(Department department) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                appDatabase.departmentDao().update(department);
                return null;
            }
        }.execute();
    }

    public void delete(int id) {
        // getByID runs here on the calling thread, and only a found row is handed to the
        // background delete.
        final Department department = getByID(id);
        if (department != null) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    appDatabase.departmentDao().delete(department);
                    return null;
                }
            }.execute();
        }
    }

    public void delete(Department department) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                appDatabase.departmentDao().delete(department);
                return null;
            }
        }.execute();
    }

    public void deleteAll(final UpdateData updateData) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                appDatabase.departmentDao().deleteAll();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // Called only after the department table has been emptied. updateData is used
                // without a null check, so it must be non-null.
                updateData.deleteDepartmentResults();
            }
        }.execute();
    }

    public Department getByID(int id) {
        return appDatabase.departmentDao().getByID(id);
    }

    public void getAll(final LoadData loadData) {
        new AsyncTask<Void, Void, List<Department>>() {
            @Override
            protected List<Department> doInBackground(Void... voids) {
                return appDatabase.departmentDao().getAll();
            }

            @Override
            protected void onPostExecute(List<Department> departmentList) {
                super.onPostExecute(departmentList);
                // loadData must be non-null. It receives the list exactly as the DAO's getAll
                // returned it, on the main thread.
                loadData.loadDepartmentsListResult(departmentList);
            }
        }.execute();
    }

}
