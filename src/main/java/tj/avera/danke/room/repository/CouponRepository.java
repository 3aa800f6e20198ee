/*
 * Stores, changes, removes and reads Coupon rows in the Room database through couponDao(), keeping
 * the database work off the calling thread. Each write and the list read is wrapped in an
 * AsyncTask that calls the DAO in doInBackground. Where a caller passes a CouponFragment, LoadData
 * or UpdateData, the result or completion is reported on the main thread from onPostExecute.
 * Inserts skip coupons whose id is already stored, so an existing row changes only through update.
 * getByID is the one query that runs on the caller's thread, and delete(int) depends on it.
 */
package tj.avera.danke.room.repository;

import android.content.Context;
import android.os.AsyncTask;

import java.util.Date;
import java.util.List;

import tj.avera.danke.data.LoadData;
import tj.avera.danke.data.UpdateData;
import tj.avera.danke.fragments.CouponFragment;
import tj.avera.danke.retrofit.models.Coupon;
import tj.avera.danke.room.AppDatabase;
import tj.avera.danke.room.DatabaseClient;

public class CouponRepository {

    private DatabaseClient databaseClient;
    private AppDatabase appDatabase;

    public CouponRepository(Context context) {
        // Every DAO call below goes through the AppDatabase that DatabaseClient.getInstance hands
        // back for this context.
        databaseClient = DatabaseClient.getInstance(context);
        appDatabase = databaseClient.getAppDatabase();
    }

    public void insert(int id, Integer department_id, String dep_name, String offer, String title,
                       String description, Integer position, String num, Date valid_from, Date valid_to,
                       String notes, Boolean picture) {
        // Copies the separate field values onto a new Coupon and passes it to insert(Coupon), so
        // the same skip-if-present rule applies. Boxed parameters reach the setters unchanged,
        // nulls included.
        Coupon coupon = new Coupon();
        coupon.setId(id);
        coupon.setDepartment_id(department_id);
        coupon.setDep_name(dep_name);
        coupon.setOffer(offer);
        coupon.setTitle(title);
        coupon.setDescription(description);
        coupon.setPosition(position);
        coupon.setNum(num);
        coupon.setValid_from(valid_from);
        coupon.setValid_to(valid_to);
        coupon.setNotes(notes);
        coupon.setPicture(picture);

        insert(coupon);
    }

    public void insert(Coupon coupon) {
        // execute() queues the task on AsyncTask's default serial executor and returns at once, so
        // the row is not yet written when insert returns. Nothing reports when the insert
        // finishes.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Looks up by id and inserts only when nothing is found, so a stored coupon is
                // left as it was even if the new object differs. Example: inserting id 12 twice
                // keeps the first row.
                Coupon search = appDatabase.couponDao().getByID(coupon.getId());
                if (search == null) {
                    appDatabase.couponDao().insert(coupon);
                }
                return null;
            }
        }.execute();
    }

    public void insert(List<Coupon> couponList) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Each coupon is checked and written in turn within one task. If the list repeats
                // an id, the first one is already stored when the later one is looked up, so the
                // later one is skipped.
                for (Coupon each : couponList) {
                    Coupon search = appDatabase.couponDao().getByID(each.getId());
                    if (search == null) {
                        appDatabase.couponDao().insert(each);
                    }
                }
                return null;
            }
        }.execute();
    }

    public void update(Coupon coupon) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                appDatabase.couponDao().update(coupon);
                return null;
            }
        }.execute();
    }

    public void delete(int id) {
        // getByID runs on the calling thread, so the lookup happens before the task is queued.
        // When no coupon has this id, nothing is scheduled.
        final Coupon coupon = getByID(id);
        if (coupon != null) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    appDatabase.couponDao().delete(coupon);
                    return null;
                }
            }.execute();
        }
    }

    public void delete(Coupon coupon) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                appDatabase.couponDao().delete(coupon);
                return null;
            }
        }.execute();
    }

    public void deleteAll(final CouponFragment couponFragment) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Clears the whole coupon table. The fragment is called back only after
                // doInBackground has returned, so the rows are already gone when it refreshes.
                appDatabase.couponDao().deleteAll();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                couponFragment.deleteCouponsResults();
            }
        }.execute();
    }

    public void deleteAll(final UpdateData updateData) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                appDatabase.couponDao().deleteAll();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // Works like the fragment variant but reports to UpdateData. onPostExecute calls
                // updateData without a null check, so it must be supplied.
                updateData.deleteCouponsResults();
            }
        }.execute();
    }

    public Coupon getByID(int id) {
        // Runs synchronously and returns the DAO result directly; the null check in delete(int)
        // treats null as no such coupon.
        return appDatabase.couponDao().getByID(id);
    }

    public void getAll(final CouponFragment couponFragment, final LoadData loadData) {
        new AsyncTask<Void, Void, List<Coupon>>() {
            @Override
            protected List<Coupon> doInBackground(Void... voids) {
                return appDatabase.couponDao().getAll();
            }

            @Override
            protected void onPostExecute(List<Coupon> couponList) {
                super.onPostExecute(couponList);
                // The fragment takes precedence: when both callbacks are given, only
                // couponFragment receives the list, and when both are null the list is discarded.
                // Example: getAll(null, loadData) delivers to loadData.
                if (couponFragment != null) {
                    couponFragment.loadCouponsResults(couponList);
                }
                else if (loadData != null) {
                    loadData.loadCouponsResults(couponList);
                }
            }
        }.execute();
    }

}
