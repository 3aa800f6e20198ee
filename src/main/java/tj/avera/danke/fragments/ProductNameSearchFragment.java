/*
 * Searches products by name and shows the matches in a list. Results are cached in the application
 * object (AppStats) in a map keyed by search term, and appStats.searchProductName selects which
 * entry is shown. onViewCreated hides both result layouts and starts ProductsByNameQuery with this
 * fragment attached. searchResults then either shows the cached entry or re-queries.
 * populateProducts wires the search box (a voice button, and Enter, which calls
 * mainActivity.searchProductByName). It switches between the found and not-found layouts and binds
 * the list adapter. It also sets a swipe-to-refresh that re-runs the query and an item click that
 * opens the product details.
 */
package tj.avera.danke.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.HashMap;

import tj.avera.danke.R;
import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.adapters.SearchProductListAdapter;
import tj.avera.danke.classes.SpeechRecognitionHelper;
import tj.avera.danke.queries.ProductsByNameQuery;
import tj.avera.danke.retrofit.models.Product;
import tj.avera.danke.yandex.AppStats;

public class ProductNameSearchFragment extends Fragment {
    final String TAG = getClass().getSimpleName();
    final String PAGE = "Поиск товаров";
    /**
     * Static, so the value written by any instance's setArguments is shared by every instance; it
     * stays null until setArguments runs.
     */
    private static String url;
    View currentView;
    EditText txtSearchText;
    public SearchProductListAdapter searchProductListAdapter;
    ImageView imgVoiceSearch;
    MainActivity mainActivity;
    AppStats appStats;

    SwipeRefreshLayout swipeRefreshLayout;
    ListView searchProductsListView;
    LinearLayout foundLayout;
    LinearLayout notFoundLayout;

    public ProductNameSearchFragment() {
    }
    public String getUrl(){
        return url;
    }
    public void setArguments(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        url = "https://store.example/product-api/name/";
    }

    public void setMainActivity() {
        if(mainActivity == null) this.mainActivity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_product_name_search, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setMainActivity();
        currentView = view;
        // The application object must be an AppStats; it holds the result cache and the current
        // search term shared with MainActivity.
        appStats = (AppStats) mainActivity.getApplication();
        mainActivity.showHideMenuBarIcons(TAG);
        mainActivity.setTitle(PAGE);
        foundLayout = (LinearLayout) view.findViewById(R.id.product_search_found_layout);
        notFoundLayout = (LinearLayout) view.findViewById(R.id.product_search_not_found_layout);
        // Both layouts stay hidden until populateProducts decides which one to show; the null
        // checks allow a layout that lacks these views.
        if(foundLayout != null) foundLayout.setVisibility(View.GONE);
        if(notFoundLayout != null) notFoundLayout.setVisibility(View.GONE);
        initiateSearch();
    }

    public void initiateSearch(){
        ProductsByNameQuery q = new ProductsByNameQuery(mainActivity);
        q.setProductNameSearchFragment(this);
        q.execute();
    }

    public void searchResults(){
        // The inner if/else belongs to the outer else. A missing map is created empty and nothing
        // is shown; a cached term is displayed; an uncached term triggers refreshList.
        if(appStats.productsByNameSearch == null) appStats.productsByNameSearch = new HashMap<>();
        else if(appStats.productsByNameSearch.containsKey(appStats.searchProductName))
                populateProducts(appStats.searchProductName);
             else
                 refreshList();
    }

    public void setSearchText() {
        imgVoiceSearch = (ImageView) currentView.findViewById(R.id.img_voice_search);
        imgVoiceSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                SpeechRecognitionHelper.run(mainActivity);
            }
        });
        txtSearchText = (EditText) currentView.findViewById(R.id.search_text);
        txtSearchText.setOnKeyListener(new android.view.View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Defaults to an empty string, so searchProductByName never receives null.
                    String searchProductName = "";
                    if (txtSearchText.getText() != null)
                        searchProductName = txtSearchText.getText().toString().trim();
                    mainActivity.searchProductByName(searchProductName);
                    // Returning true consumes Enter's key-down; every other key returns false so
                    // the EditText handles it normally.
                    return true;
                }
                return false;
            }
        });
        // Fills the box with the default term; setText does not fire the key listener, so no
        // search starts here.
        txtSearchText.setText(appStats.searchProductNameDefault);
    }

    public void refreshList() {
        // Clears the cached list in place, the same list a bound adapter may hold, before
        // re-querying. productsByNameSearch must be non-null here; searchResults and the swipe
        // listener both reach this only after that holds.
        if(appStats.productsByNameSearch.containsKey(appStats.searchProductName))
        appStats.productsByNameSearch.get(appStats.searchProductName).clear();
        ProductsByNameQuery q = new ProductsByNameQuery(mainActivity);
        q.setProductNameSearchFragment(this);
        q.execute();
    }

    public void populateProducts(String searchProductName) {
        setMainActivity();
        setSearchText();
        // Looked up in the activity's view hierarchy rather than in currentView.
        searchProductsListView = (ListView) mainActivity.findViewById(R.id.search_products_list);
        Log.e(TAG, "HERE");
        // Exits before touching the layouts or listeners when either the list view or the cache is
        // missing.
        if(searchProductsListView == null || appStats.productsByNameSearch == null) return;
        // A missing key and an empty list both count as "not found".
        if(appStats.productsByNameSearch.get(searchProductName) == null ||
                appStats.productsByNameSearch.get(searchProductName).size() == 0) {
            foundLayout.setVisibility(View.GONE);
            notFoundLayout.setVisibility(View.VISIBLE);
            return;
        }
        Log.e(TAG, "Found:" + appStats.productsByNameSearch.get(searchProductName).size());
        foundLayout.setVisibility(View.VISIBLE);
        notFoundLayout.setVisibility(View.GONE);
        // The adapter wraps the cached list itself, so refreshList clearing that list also empties
        // what this adapter shows.
        searchProductListAdapter = new SearchProductListAdapter(mainActivity, R.layout.fragment_product_name_search,
                appStats.productsByNameSearch.get(searchProductName));

        searchProductsListView.setAdapter(searchProductListAdapter);

        swipeRefreshLayout = (SwipeRefreshLayout) mainActivity.findViewById(R.id.refresh_search_products_list);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
                // The refresh indicator is cleared as soon as refreshList returns.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        searchProductsListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                view.setSelected(true);
                Product selectedProduct = (Product) adapterView.getItemAtPosition(position);
                mainActivity.insertModelView("PROMOTIONS", selectedProduct.getId());
                // One details fragment is created lazily and then reused; its product field is
                // overwritten on each click before it is pushed.
                if(mainActivity.productDetailsFragment == null) mainActivity.productDetailsFragment = new ProductDetailsFragment();
                mainActivity.productDetailsFragment.product = selectedProduct;
                mainActivity.setCurrentMenuOrTab(MainActivity.MenuType.ProductDetailsFragment);
                mainActivity.pushFragment(mainActivity.productDetailsFragment);
            }
        });
    }
}
