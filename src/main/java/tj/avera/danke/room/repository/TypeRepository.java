/*
 * Stores product types in the Room database and reads them back, running each DAO call in the
 * doInBackground of its own AsyncTask. insert adds only the types whose id is not yet stored.
 * deleteAll reports completion through UpdateData.deleteTypeResults, and getAll hands its result
 * to LoadData.loadTypesResult, both from onPostExecute on the main thread. The constructor fetches
 * the AppDatabase once from the DatabaseClient, and every call shares it.
 */
package tj.avera.danke.room.repository;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import tj.avera.danke.data.LoadData;
import tj.avera.danke.data.UpdateData;
import tj.avera.danke.retrofit.models.Type;
import tj.avera.danke.room.AppDatabase;
import tj.avera.danke.room.DatabaseClient;

public class TypeRepository {

    private DatabaseClient databaseClient;
    private AppDatabase appDatabase;

    public TypeRepository(Context context) {
        databaseClient = DatabaseClient.getInstance(context);
        appDatabase = databaseClient.getAppDatabase();
    }

    public void insert(List<Type> typeList) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // A type whose id is already stored is left as it is, not overwritten with the
                // incoming copy, so calling insert with the same list twice adds nothing the
                // second time.
                for (Type each : typeList) {
                    Type search = appDatabase.typeDao().getByID(each.getId());
                    if (search == null) {
                        appDatabase.typeDao().insert(each);
                    }
                }
                return null;
            }
        }.execute();
    }

    public void deleteAll(final UpdateData updateData) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                appDatabase.typeDao().deleteAll();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // The callback runs only after deleteAll has finished, so UpdateData can rely on
                // the table being empty when deleteTypeResults is called.
                updateData.deleteTypeResults();
            }
        }.execute();
    }

    public void getAll(final LoadData loadData) {
        new AsyncTask<Void, Void, List<Type>>() {
            @Override
            protected List<Type> doInBackground(Void... voids) {
                return appDatabase.typeDao().getAll();
            }

            @Override
            protected void onPostExecute(List<Type> typeList) {
                super.onPostExecute(typeList);
                // The list from the DAO is passed through unchanged, so an empty table reaches
                // loadTypesResult as whatever getAll returned for no rows.
                loadData.loadTypesResult(typeList);
            }
        }.execute();
    }

}
