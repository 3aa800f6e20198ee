/*
 * Wraps the applied-coupon table of the Room database behind fire-and-forget calls. Each write
 * builds or takes an AppliedCoupon and hands it to an AsyncTask whose doInBackground calls the
 * DAO, so callers return before the row changes. Inserts skip any row whose id is already stored,
 * so repeating an insert adds nothing. The two getBy lookups run synchronously on whatever thread
 * calls them. getAll is the only method that reports back, passing the rows to a CouponFragment on
 * the main thread.
 */
package tj.avera.danke.room.repository;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.fragments.CouponFragment;
import tj.avera.danke.retrofit.models.AppliedCoupon;
import tj.avera.danke.room.AppDatabase;
import tj.avera.danke.room.DatabaseClient;

public class AppliedCouponRepository {

    private AppDatabase appDatabase;
    private DatabaseClient databaseClient;

    /**
     * appDatabase is the field every other method uses; databaseClient is kept only as its source.
     */
    public AppliedCouponRepository(Context context) {
        this.databaseClient =  DatabaseClient.getInstance(context);
        this.appDatabase = databaseClient.getAppDatabase();
    }

    /**
     * Builds a row with an explicit id, and that id is what the duplicate check in
     * insert(AppliedCoupon) looks up. For example, insert(5, 12) adds nothing if a row with id 5
     * already exists, whatever that row's coupon_id is.
     */
    public void insert(int id, Integer coupon_id) {
        AppliedCoupon appliedCoupon = new AppliedCoupon();
        appliedCoupon.setId(id);
        appliedCoupon.setCoupon_id(coupon_id);
        insert(appliedCoupon);
    }

    /**
     * Sets only coupon_id. The id stays whatever AppliedCoupon starts with, and that value is what
     * the duplicate check in insert(AppliedCoupon) looks up.
     */
    public void insert(Integer coupon_id) {
        AppliedCoupon appliedCoupon = new AppliedCoupon();
        appliedCoupon.setCoupon_id(coupon_id);
        insert(appliedCoupon);
    }

    /**
     * The existence check and the insert run together in the background, so the insert happens
     * only when getByID finds no row with this id. An existing row is left as it is, not
     * overwritten.
     */
    public void insert(AppliedCoupon appliedCoupon) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                AppliedCoupon search = appDatabase.appliedCouponDao()
                        .getByID(appliedCoupon.getId());
                if (search == null)
                    appDatabase.appliedCouponDao().insert(appliedCoupon);
                return null;
            }
        }.execute();
    }

    /**
     * Applies the same rule to each element inside one background task. Rows inserted earlier in
     * this loop already count as stored, so a repeated id later in the list is skipped.
     */
    public void insert(List<AppliedCoupon> appliedCouponsList) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                for (AppliedCoupon each : appliedCouponsList) {
                    AppliedCoupon search = appDatabase.appliedCouponDao()
                            .getByID(each.getId());
                    if (search == null)
                        appDatabase.appliedCouponDao().insert(each);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Writes in the background and returns at once; no callback tells the caller when the row is
     * saved.
     */
    public void update(AppliedCoupon appliedCoupon) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                appDatabase.appliedCouponDao().update(appliedCoupon);
                return null;
            }
        }.execute();
    }

    /**
     * The lookup by id runs on the calling thread before the task starts, and only the delete
     * itself is deferred. An unknown id starts no task at all.
     */
    public void delete(final int id) {
        final AppliedCoupon appliedCoupon = getByID(id);
        if (appliedCoupon != null)
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    appDatabase.appliedCouponDao().delete(appliedCoupon);
                    return null;
                }
            }.execute();
    }

    public void delete(final AppliedCoupon appliedCoupon) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                appDatabase.appliedCouponDao().delete(appliedCoupon);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }
        }.execute();
    }

    /**
     * Unlike delete(int), the lookup by coupon_id runs inside the background task, so nothing
     * touches the database on the calling thread. If no row has that coupon_id, nothing is
     * deleted.
     */
    public void deleteByCouponID(final int coupon_id) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                AppliedCoupon appliedCoupon = getByCouponID(coupon_id);
                if (appliedCoupon != null)
                    appDatabase.appliedCouponDao().delete(appliedCoupon);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }
        }.execute();
    }

    public void deleteAll(MainActivity mainActivity) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                appDatabase.appliedCouponDao().deleteAll();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }
        }.execute();
    }

    /**
     * Synchronous DAO call that blocks the caller. The insert and delete paths treat a null result
     * as "not stored".
     */
    public AppliedCoupon getByID(int id){
        return this.appDatabase.appliedCouponDao().getByID(id);
    }

    public AppliedCoupon getByCouponID(int coupon_id){
        return this.appDatabase.appliedCouponDao().getByCouponID(coupon_id);
    }

    /**
     * Loads every row in the background, then hands the list to couponFragment in onPostExecute on
     * the main thread.
     */
    public void getAll(CouponFragment couponFragment){
        new AsyncTask<Void, Void, List<AppliedCoupon>>() {
            @Override
            protected List<AppliedCoupon> doInBackground(Void... voids) {
                return appDatabase.appliedCouponDao().getAll();
            }

            @Override
            protected void onPostExecute(List<AppliedCoupon> appliedCouponItems) {
                super.onPostExecute(appliedCouponItems);
                couponFragment.getAppliedCouponResults(appliedCouponItems);
            }
        }.execute();
    }
}
