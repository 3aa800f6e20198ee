/*
 * Filters the already loaded `appStats.productList` by name on a background thread, with no
 * network call. The matches are stored in `appStats.productsByNameSearch` under the search text,
 * and then the fragment's `searchResults` is called. The search text is taken from `AppStats` at
 * construction unless `setSearchProductName` overrides it. `setProductNameSearchFragment` must be
 * called before execute, since `onPostExecute` calls it unconditionally.
 */
package tj.avera.danke.queries;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.fragments.ProductNameSearchFragment;
import tj.avera.danke.retrofit.models.Product;
import tj.avera.danke.yandex.AppStats;

public class ProductsByNameQuery extends AsyncTask<Void, Void, Void> {
    final String TAG = getClass().getName();
    ProgressDialog pDialog;
    MainActivity mainActivity;
    String searchProductName;

    ProductNameSearchFragment productNameSearchFragment;
    AppStats appStats;

    public ProductsByNameQuery(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        appStats = ((AppStats) mainActivity.getApplication());
        searchProductName = appStats.searchProductName;
    }

    public void setProductNameSearchFragment(ProductNameSearchFragment productNameSearchFragment) {
        this.productNameSearchFragment = productNameSearchFragment;
    }

    public void setSearchProductName(String searchProductName) {
        this.searchProductName = searchProductName;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Showing progress dialog
        pDialog = new ProgressDialog(mainActivity);
        pDialog.setMessage("Пожалуйста подождите, идет загрузка...");
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        if (appStats.productsByNameSearch == null) {
            appStats.productsByNameSearch = new HashMap<>();
        }

        // An earlier list for the same term is emptied in place before the new list replaces it.
        // Any holder of the old list therefore sees it become empty.
        if (appStats.productsByNameSearch.get(searchProductName) != null) {
            appStats.productsByNameSearch.get(searchProductName).clear();
        }

        List<Product> productsFound = new ArrayList<>();
        if (appStats.productList != null && appStats.productList.size() > 0) {
            for (Product each : appStats.productList) {
                // The term itself is not lowercased. For the name "Milk", the term "Milk" matches
                // the raw name, "milk" matches the lowercased name, and "MILK" matches neither.
                if (each.getName().contains(searchProductName) || each.getName().toLowerCase().contains(searchProductName)) {
                    productsFound.add(each);
                }
            }
        }
        // When `productList` is null or empty, an empty list is stored, so the term always ends up
        // with an entry.
        appStats.productsByNameSearch.put(searchProductName, productsFound);

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        // Dismiss the progress dialog
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();

        productNameSearchFragment.searchResults();
    }
}
