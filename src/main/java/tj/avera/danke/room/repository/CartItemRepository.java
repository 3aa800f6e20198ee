/*
 * Keeps the cart table of the Room database at one stored row per product. Inserts skip a CartItem
 * whose product_id is already present, and addProductItem either updates that row's quantity or
 * creates the row. All writes run as AsyncTask background work. Where a caller passes a
 * ProductItem, MainActivity or UpdateData, the matching result method is called on the main thread
 * once the work is done. getByID and getByProductID query synchronously on the caller's thread and
 * are also reused inside the background tasks.
 */
package tj.avera.danke.room.repository;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.data.UpdateData;
import tj.avera.danke.models.ProductItem;
import tj.avera.danke.retrofit.models.CartItem;
import tj.avera.danke.room.AppDatabase;
import tj.avera.danke.room.DatabaseClient;

public class CartItemRepository {

    private AppDatabase appDatabase;
    private DatabaseClient databaseClient;

    public CartItemRepository(Context context) {
        this.databaseClient =  DatabaseClient.getInstance(context);
        this.appDatabase = databaseClient.getAppDatabase();
    }

    /**
     * Builds a row with id, product and quantity. Because duplicates are judged by product_id,
     * this id is ignored when that product already has a row. For example, insert(9, 4, 2.0) does
     * nothing if product 4 is already in the cart under id 3.
     */
    public void insert(int id, Integer product_id, Double qty) {
        CartItem cartItem = new CartItem();
        cartItem.setId(id);
        cartItem.setProduct_id(product_id);
        cartItem.setQty(qty);
        insert(cartItem);
    }

    /**
     * The existence check is keyed on product_id, not id. A second item for the same product is
     * dropped rather than added, and its qty is not merged into the stored row.
     */
    public void insert(final CartItem cartItem) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                CartItem search = appDatabase.cartItemDao().getByProductID(cartItem.getProduct_id());
                if (search == null)
                    appDatabase.cartItemDao().insert(cartItem);
                return null;
            }
        }.execute();
    }

    /**
     * Checks each item inside one background task, so a later item whose product_id was inserted
     * earlier in the same list is skipped too.
     */
    public void insert(final List<CartItem> cartItemsList) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                for(CartItem each:cartItemsList) {
                    CartItem search = appDatabase.cartItemDao().getByProductID(each.getProduct_id());
                    if (search == null)
                        appDatabase.cartItemDao().insert(each);
                }
                return null;
            }
        }.execute();
    }

    public void update(CartItem cartItem) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                appDatabase.cartItemDao().update(cartItem);
                return null;
            }
        }.execute();
    }

    /**
     * getByID runs on the calling thread and only the delete is queued. Nothing happens when the
     * id is not stored.
     */
    public void delete(final int id) {
        final CartItem cartItem = getByID(id);
        if (cartItem != null)
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    appDatabase.cartItemDao().delete(cartItem);
                    return null;
                }
            }.execute();
    }

    /**
     * Deletes the given row without looking it up first. productItem.deleteProductItemResults is
     * then called on the main thread after the delete returns.
     */
    public void delete(final ProductItem productItem, final CartItem cartItem) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                appDatabase.cartItemDao().delete(cartItem);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                productItem.deleteProductItemResults();
            }
        }.execute();
    }

    /**
     * Looks the row up by product_id in the background. The callback fires even when no row
     * existed, so the caller cannot tell a real delete from a no-op.
     */
    public void deleteByProductID(final ProductItem productItem, final int product_id) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                CartItem cartItem = getByProductID(product_id);
                if (cartItem != null)
                    appDatabase.cartItemDao().delete(cartItem);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                productItem.deleteProductItemResults();
            }
        }.execute();
    }

    /**
     * Clears the whole cart, then notifies updateData on the main thread once the table is empty.
     */
    public void deleteAll(UpdateData updateData) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                appDatabase.cartItemDao().deleteAll();
                return null;

            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                updateData.deleteCartItemResults();
            }
        }.execute();
    }

    public CartItem getByID(int id){
        return this.appDatabase.cartItemDao().getByID(id);
    }

    public CartItem getByProductID(int product_id){
        return this.appDatabase.cartItemDao().getByProductID(product_id);
    }

    /**
     * Returns nothing directly; the stored cart reaches mainActivity.loadCartItemsResults after
     * the background query finishes.
     */
    public void getAll(MainActivity mainActivity){
        new AsyncTask<Void, Void, List<CartItem>>() {
            @Override
            protected List<CartItem> doInBackground(Void... voids) {
                return appDatabase.cartItemDao().getAll();
            }

            @Override
            protected void onPostExecute(List<CartItem> cartItems) {
                super.onPostExecute(cartItems);
                mainActivity.loadCartItemsResults(cartItems);
            }
        }.execute();
    }

    /**
     * Upsert keyed by the product's id. An existing row has its qty replaced, not added to: stored
     * qty 2 and productItem qty 3 leaves 3. Otherwise a new row is inserted with the product id
     * and qty.
     */
    public void addProductItem(final ProductItem productItem) {
        new AsyncTask<Void, Void, CartItem>() {
            @Override
            protected CartItem doInBackground(Void... voids) {
                CartItem cartItem = getByProductID(productItem.getProduct().getId());
                if (cartItem != null) {
                    cartItem.setQty(productItem.getQty());
                    appDatabase.cartItemDao().update(cartItem);
                } else {
                    cartItem = new CartItem();
                    cartItem.setProduct_id(productItem.getProduct().getId());
                    cartItem.setQty(productItem.getQty());
                    appDatabase.cartItemDao().insert(cartItem);
                    // Reads the row back after inserting, so the object passed to
                    // addProductItemResults is the one stored in the table rather than the unsaved
                    // instance built above.
                    cartItem = getByProductID(productItem.getProduct().getId());
                }
                return cartItem;
            }

            @Override
            protected void onPostExecute(CartItem cartItem) {
                super.onPostExecute(cartItem);
                productItem.addProductItemResults(cartItem);
            }
        }.execute();
    }
}
