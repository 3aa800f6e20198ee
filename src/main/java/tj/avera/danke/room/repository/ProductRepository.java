/*
 * Keeps promotional Product rows in Room through productDao() and reports results to
 * PromotionFragment, LoadData or UpdateData. Each write and each list query runs in an AsyncTask,
 * and the callbacks come from onPostExecute on the main thread after the DAO call has returned.
 * Inserts skip products whose id is already stored. deleteAll comes in one form per callback type,
 * and products can be read all at once or filtered by department id. getByID queries on the
 * caller's thread, and delete(int) uses it to find the row.
 */
package tj.avera.danke.room.repository;

import android.content.Context;
import android.os.AsyncTask;

import java.util.Date;
import java.util.List;

import tj.avera.danke.data.LoadData;
import tj.avera.danke.data.UpdateData;
import tj.avera.danke.fragments.PromotionFragment;
import tj.avera.danke.retrofit.models.Product;
import tj.avera.danke.room.AppDatabase;
import tj.avera.danke.room.DatabaseClient;

public class ProductRepository {

    private DatabaseClient databaseClient;
    private AppDatabase appDatabase;

    public ProductRepository(Context context) {
        databaseClient = DatabaseClient.getInstance(context);
        appDatabase = databaseClient.getAppDatabase();
    }

    public void insert(String name, Double pack_qty, String unit, Integer position,
                       double price, Double price_before, Double discount_perc, Date promo_from, Date promo_to,
                       boolean picture_exists, String department_address) {
        // Builds a Product from the given fields and passes it to insert(Product). No id is set
        // here, so the duplicate lookup there uses the id that a newly constructed Product holds.
        Product product = new Product();
        product.setName(name);
        product.setPack_qty(pack_qty);
        product.setUnit(unit);
        product.setPosition(position);
        product.setPrice(price);
        product.setPrice_before(price_before);
        product.setDiscount_perc(discount_perc);
        product.setPromo_from(promo_from);
        product.setPromo_to(promo_to);
        product.setPicture_exists(picture_exists);
        product.setDepartment_address(department_address);

        insert(product);
    }

    public void insert(Product product) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // When the id is already present, the stored product keeps its price and promotion
                // dates until update is called.
                Product search = appDatabase.productDao().getByID(product.getId());
                if (search == null) {
                    appDatabase.productDao().insert(product);
                }
                return null;
            }
        }.execute();
    }

    public void insert(List<Product> productList) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Each element is checked and inserted in turn, so when the list repeats an id
                // only the first of them is stored.
                for (Product each : productList) {
                    Product search = appDatabase.productDao().getByID(each.getId());
                    if (search == null) {
                        appDatabase.productDao().insert(each);
                    }
                }
                return null;
            }
        }.execute();
    }

    public void update(Product product) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                appDatabase.productDao().update(product);
                return null;
            }
        }.execute();
    }

    public void delete(int id) {
        // getByID runs synchronously on the caller's thread, and an unknown id schedules no task.
        final Product product = getByID(id);
        if (product != null) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    appDatabase.productDao().delete(product);
                    return null;
                }
            }.execute();
        }
    }

    public void delete(Product product) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                appDatabase.productDao().delete(product);
                return null;
            }
        }.execute();
    }

    public void deleteAll(final PromotionFragment promotionFragment) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                appDatabase.productDao().deleteAll();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // Runs only after the product table has been emptied. promotionFragment is used
                // without a null check, so it must be supplied.
                promotionFragment.productDeleteAllResults();
            }
        }.execute();
    }

    public void deleteAll(final UpdateData updateData) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                appDatabase.productDao().deleteAll();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // Same wipe of the product table, reported through UpdateData instead; updateData
                // must be non-null.
                updateData.deleteProductResults();
            }
        }.execute();
    }

    public Product getByID(int id) {
        // Runs on the calling thread and returns the DAO result directly. delete(int) treats null
        // as no such product.
        return appDatabase.productDao().getByID(id);
    }

    public void getAll(final PromotionFragment promotionFragment, final LoadData loadData) {
        new AsyncTask<Void, Void, List<Product>>() {
            @Override
            protected List<Product> doInBackground(Void... voids) {
                return appDatabase.productDao().getAll();
            }

            @Override
            protected void onPostExecute(List<Product> productList) {
                super.onPostExecute(productList);
                // PromotionFragment takes precedence when both callbacks are set, and with both
                // null the list is dropped. Example: getAll(fragment, loadData) updates only the
                // fragment.
                if (promotionFragment != null) {
                    promotionFragment.loadProductsResults(productList);
                }
                else if (loadData != null) {
                    loadData.loadProductsResults(productList);
                }
            }
        }.execute();
    }

    public void getByDepartmentID(final int department_id, final PromotionFragment promotionFragment) {
        new AsyncTask<Void, Void, List<Product>>() {
            @Override
            protected List<Product> doInBackground(Void... voids) {
                // Only the products the DAO matches to department_id come back. The fragment
                // receives this filtered list through loadProductsResults, the same method getAll
                // uses for the full list.
                return appDatabase.productDao().getByDepartmentID(department_id);
            }

            @Override
            protected void onPostExecute(List<Product> productList) {
                super.onPostExecute(productList);
                // promotionFragment is called without a null check, so it must be supplied.
                promotionFragment.loadProductsResults(productList);
            }
        }.execute();
    }

}
