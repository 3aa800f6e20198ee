/*
 * Stores ModelView records in Room through modelViewDao(), queuing each write and the list read as
 * AsyncTasks. Unlike the other repositories in this package, inserts go straight to the DAO with
 * no lookup first, so a repeated id is handled by the DAO's own insert. Rows can be removed by
 * object, by row id or by model_id. deleteByModelID does its lookup inside the background task,
 * while delete(int) looks up on the caller's thread. getAll returns the list, together with the
 * caller's updateAll flag, to UpdateData on the main thread.
 */
package tj.avera.danke.room.repository;

import android.content.Context;
import android.os.AsyncTask;

import java.util.Date;
import java.util.List;

import tj.avera.danke.data.UpdateData;
import tj.avera.danke.retrofit.models.ModelView;
import tj.avera.danke.room.AppDatabase;
import tj.avera.danke.room.DatabaseClient;

public class ModelViewRepository {

    private DatabaseClient databaseClient;
    private AppDatabase appDatabase;

    public ModelViewRepository(Context context) {
        databaseClient = DatabaseClient.getInstance(context);
        appDatabase = databaseClient.getAppDatabase();
    }

    public void insert(int id, String model, String abbr, Integer model_id, String value, Date view_date) {
        // Builds the record from its fields and stores it through insert(ModelView), with no
        // existence check.
        ModelView modelView = new ModelView();
        modelView.setId(id);
        modelView.setModel(model);
        modelView.setAbbr(abbr);
        modelView.setModel_id(model_id);
        modelView.setValue(value);
        modelView.setView_date(view_date);

        insert(modelView);
    }

    public void insert(ModelView modelView) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // There is no getByID check before the insert, so a clash on id is resolved or
                // raised according to how the DAO's insert is declared.
                appDatabase.modelViewDao().insert(modelView);
                return null;
            }
        }.execute();
    }

    public void insert(List<ModelView> modelViewList) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Elements are inserted in list order within one task. If one insert throws,
                // doInBackground ends and the remaining elements are not inserted.
                for (ModelView each : modelViewList) {
                    appDatabase.modelViewDao().insert(each);
                }
                return null;
            }
        }.execute();
    }

    public void update(ModelView modelView) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                appDatabase.modelViewDao().update(modelView);
                return null;
            }
        }.execute();
    }

    public void delete(int id) {
        // The lookup runs on the caller's thread; a missing id queues nothing.
        final ModelView modelView = getByID(id);
        if (modelView != null) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    appDatabase.modelViewDao().delete(modelView);
                    return null;
                }
            }.execute();
        }
    }

    public void delete(ModelView modelView) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                appDatabase.modelViewDao().delete(modelView);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }
        }.execute();
    }

    public void deleteByModelID(final int model_id) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // This lookup runs inside doInBackground, so unlike delete(int) it stays off the
                // calling thread. Only the one row that getByModelID returns is removed.
                final ModelView modelView = getByModelID(model_id);
                if (modelView != null) {
                    appDatabase.modelViewDao().delete(modelView);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }
        }.execute();
    }

    public void deleteAll(final UpdateData updateData) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                appDatabase.modelViewDao().deleteAll();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }
        }.execute();
    }

    public ModelView getByID(int id) {
        return appDatabase.modelViewDao().getByID(id);
    }

    public ModelView getByModelID(int model_id) {
        // Synchronous lookup by model_id that returns a single row; deleteByModelID treats null as
        // nothing to delete.
        return appDatabase.modelViewDao().getByModelID(model_id);
    }

    public void getAll(final UpdateData updateData, final boolean updateAll) {
        new AsyncTask<Void, Void, List<ModelView>>() {
            @Override
            protected List<ModelView> doInBackground(Void... voids) {
                return appDatabase.modelViewDao().getAll();
            }

            @Override
            protected void onPostExecute(List<ModelView> modelViewList) {
                super.onPostExecute(modelViewList);
                // updateAll is captured when getAll is called and passed back unchanged with the
                // list. updateData is used without a null check.
                updateData.loadModelViewsResults(modelViewList, updateAll);
            }
        }.execute();
    }

}
