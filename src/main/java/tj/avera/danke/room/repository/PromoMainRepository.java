/*
 * Runs PromoMain database work off the main thread with AsyncTask and hands results back through
 * callback interfaces. Each method starts a one-shot task against the AppDatabase taken, in the
 * constructor, from the shared DatabaseClient.
 */
package tj.avera.danke.room.repository;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import tj.avera.danke.data.LoadData;
import tj.avera.danke.data.UpdateData;
import tj.avera.danke.retrofit.models.PromoMain;
import tj.avera.danke.room.AppDatabase;
import tj.avera.danke.room.DatabaseClient;

public class PromoMainRepository {

    private DatabaseClient databaseClient;
    private AppDatabase appDatabase;

    public PromoMainRepository(Context context) {
        databaseClient = DatabaseClient.getInstance(context);
        appDatabase = databaseClient.getAppDatabase();
    }

    public void insert(List<PromoMain> promoMainList) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // An item is inserted only if no row with its id exists yet. Existing rows are
                // left unchanged, and an id that appears twice in the list is stored once.
                for (PromoMain each : promoMainList) {
                    PromoMain search = appDatabase.promoMainDao().getByID(each.getId());
                    if (search == null) {
                        appDatabase.promoMainDao().insert(each);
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
                appDatabase.promoMainDao().deleteAll();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // onPostExecute runs on the main thread after the delete finishes, so the callback
                // fires only once the table has been emptied.
                updateData.deletePromoMainResults();
            }
        }.execute();
    }

    public void getAll(final LoadData loadData) {
        new AsyncTask<Void, Void, List<PromoMain>>() {
            @Override
            protected List<PromoMain> doInBackground(Void... voids) {
                return appDatabase.promoMainDao().getAll();
            }

            @Override
            protected void onPostExecute(List<PromoMain> promoMainList) {
                super.onPostExecute(promoMainList);
                // The list, which may be empty, reaches the callback on the main thread.
                loadData.loadPromoMainResults(promoMainList);
            }
        }.execute();
    }

}
