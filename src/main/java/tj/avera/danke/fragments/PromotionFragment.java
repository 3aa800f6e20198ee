/*
 * Shows product sections for either a department or a category group, and a department set through
 * setArguments wins over a group in onViewCreated. For a department, a bar offers favourite, map
 * and catalogue buttons, and loadDepartment fetches online with CategoryAndProductsQuery or
 * offline reads categories and then products from Room via loadCategoriesResults and
 * loadProductsResults, ending in populateDepartment. For a group, populateGroup builds scrollable
 * tabs from categories in memory and showGroupCategory fills the page for the chosen tab. Both
 * modes add one inflated section per category to categoriesLayout through addCategory, and
 * showEmpty shows the empty text when none was added.
 */
package tj.avera.danke.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import tj.avera.danke.R;
import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.adapters.PromotionsRecyclerViewAdapter;
import tj.avera.danke.classes.Helpers;
import tj.avera.danke.queries.CategoryAndProductsQuery;
import tj.avera.danke.retrofit.models.Category;
import tj.avera.danke.retrofit.models.CategoryGroup;
import tj.avera.danke.retrofit.models.Department;
import tj.avera.danke.retrofit.models.DepartmentFavorite;
import tj.avera.danke.retrofit.models.Product;
import tj.avera.danke.room.repository.CategoryRepository;
import tj.avera.danke.room.repository.DepartmentFavoriteRepository;
import tj.avera.danke.room.repository.DepartmentRepository;
import tj.avera.danke.room.repository.ProductRepository;
import tj.avera.danke.yandex.AppStats;

/**
 * The page of a department (its products by category) or of a category group
 * (a tab per category, each with its products from every department).
 */
public class PromotionFragment extends Fragment {
    final String TAG = getClass().getSimpleName();
    MainActivity mainActivity;
    AppStats appStats;

    Department department;
    CategoryGroup categoryGroup;
    /**
     * The tab to select when group tabs are built; showGroupCategory overwrites it with the shown
     * category, so a rebuild after refresh keeps the same tab.
     */
    Category initialCategory;
    /**
     * Categories read from Room for the department offline; loadProductsResults matches products
     * against them.
     */
    List<Category> categoryList;

    LinearLayout departmentBar;
    Button btnFavorite;
    TabLayout groupTabs;
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayout categoriesLayout;
    TextView txtEmpty;

    public PromotionFragment() {
    }

    public void setArguments(Department department) {
        this.department = department;
    }

    public void setCategoryGroup(CategoryGroup categoryGroup) {
        this.categoryGroup = categoryGroup;
    }

    public void setInitialCategory(Category category) {
        this.initialCategory = category;
    }

    public void setMainActivity() {
        if (mainActivity == null) mainActivity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_promotion, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setMainActivity();
        appStats = (AppStats) mainActivity.getApplication();
        mainActivity.showHideMenuBarIcons(TAG);

        departmentBar = (LinearLayout) view.findViewById(R.id.promotion_department_bar);
        btnFavorite = (Button) view.findViewById(R.id.promotion_favorite);
        groupTabs = (TabLayout) view.findViewById(R.id.promotion_group_tabs);
        categoriesLayout = (LinearLayout) view.findViewById(R.id.promotion_categories_layout);
        txtEmpty = (TextView) view.findViewById(R.id.promotion_empty);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.promotion_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // With neither a department nor a group, nothing is titled or loaded.
        if (department != null) {
            mainActivity.setTitle(department.getName());
            groupTabs.setVisibility(View.GONE);
            setDepartmentBar(view);
            loadDepartment();
        } else if (categoryGroup != null) {
            mainActivity.setTitle(categoryGroup.getName());
            departmentBar.setVisibility(View.GONE);
            populateGroup();
        }
    }

    public void refreshList() {
        if (department != null) {
            // A department refresh is a reload; a group refresh runs only online and empties
            // categories, then products, before querying again, so offline it does nothing.
            loadDepartment();
        } else if (categoryGroup != null && Helpers.isNetworkAvailable(mainActivity)) {
            // the whole catalogue is fetched again: empty the Room tables first
            CategoryRepository categoryRepository = new CategoryRepository(mainActivity);
            categoryRepository.deleteAll(this);
        }
    }

    /**
     * Deletes the stored products, the step after the category delete in a group refresh.
     */
    public void categoryDeleteAllResults() {
        ProductRepository productRepository = new ProductRepository(mainActivity);
        productRepository.deleteAll(this);
    }

    public void productDeleteAllResults() {
        // Unlike loadDepartment, the query gets no department here, and it is bound to this
        // fragment.
        CategoryAndProductsQuery query = new CategoryAndProductsQuery(mainActivity, null);
        query.setPromotionFragment(this);
        query.execute();
    }

    /* ---------- department ---------- */

    void setDepartmentBar(View view) {
        // The button text shows the current favourite flag before any tap.
        showFavorite();
        btnFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavorite();
            }
        });

        Button btnMap = (Button) view.findViewById(R.id.promotion_map);
        btnMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapFragment mapFragment = new MapFragment();
                mapFragment.setArguments(mainActivity);
                mapFragment.setDepartment(department);
                mainActivity.pushFragment(mapFragment);
            }
        });

        Button btnCatalog = (Button) view.findViewById(R.id.promotion_catalog);
        btnCatalog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.openCatalogFragment(department);
            }
        });
    }

    boolean isFavorite() {
        // A null flag counts as not favourite.
        return department.getFavorite() != null && department.getFavorite();
    }

    void showFavorite() {
        btnFavorite.setText(isFavorite() ? R.string.promotion_favorite_remove : R.string.promotion_favorite_add);
    }

    void toggleFavorite() {
        DepartmentFavoriteRepository repository = new DepartmentFavoriteRepository(mainActivity);
        if (isFavorite()) {
            DepartmentFavorite departmentFavorite = department.getDepartmentFavorite();
            if (departmentFavorite != null) {
                // The stored favourite is deleted and also removed from the shared in-memory list,
                // which must not be null here.
                repository.delete(departmentFavorite);
                appStats.departmentFavoriteList.remove(departmentFavorite);
            }
            // Flag and link are cleared even when no stored favourite object was linked.
            department.setFavorite(false);
            department.setDepartmentFavorite(null);
            Toast.makeText(mainActivity, "Удалено из избранного", Toast.LENGTH_SHORT).show();
        } else {
            // its id is the department's, so that the row can be deleted by it later
            DepartmentFavorite departmentFavorite = new DepartmentFavorite();
            departmentFavorite.setId(department.getId());
            departmentFavorite.setDepartment_id(department.getId());
            repository.insert(departmentFavorite);
            // The object added to the shared list is the same one linked to the department, so a
            // later removal finds it.
            appStats.departmentFavoriteList.add(departmentFavorite);
            department.setFavorite(true);
            department.setDepartmentFavorite(departmentFavorite);
            Toast.makeText(mainActivity, "Добавлено в избранное", Toast.LENGTH_SHORT).show();
        }
        // an offline start takes the mark from the department's row
        new DepartmentRepository(mainActivity).update(department);
        // The label is redrawn only after the flag has been flipped above.
        showFavorite();
    }

    void loadDepartment() {
        // Online the query updates the department's data; offline the Room chain starts with the
        // department's categories.
        if (Helpers.isNetworkAvailable(mainActivity)) {
            CategoryAndProductsQuery query = new CategoryAndProductsQuery(mainActivity, department);
            query.setPromotionFragment(this);
            query.execute();
        } else {
            CategoryRepository categoryRepository = new CategoryRepository(mainActivity);
            categoryRepository.getByDepartmentID(department.getId(), this);
        }
    }

    /**
     * Repaints the current mode: the department's sections when a department is set, otherwise the
     * group tabs.
     */
    public void updateDepartmentCategoriesAndProductsResult() {
        if (department != null) populateDepartment();
        else populateGroup();
    }

    public void loadCategoriesResults(List<Category> categoryList) {
        this.categoryList = categoryList;
        ProductRepository productRepository = new ProductRepository(mainActivity);
        // Products are read for the same department id, so the department must be set here.
        productRepository.getByDepartmentID(department.getId(), this);
    }

    public void loadProductsResults(List<Product> productList) {
        // rows read from Room: link them to the department and their categories
        List<Category> categories = new ArrayList<>();
        // A copy, so categories found only in the app-wide map are added without changing the list
        // read from Room; a null list starts it empty.
        if (categoryList != null) categories.addAll(categoryList);
        for (Product product : productList) {
            product.setDepartment(department);
            Category category = null;
            for (Category each : categories) {
                // A product with a null category id matches no listed category.
                if (product.getCategory_id() != null && each.getId() == product.getCategory_id()) {
                    category = each;
                    break;
                }
            }
            if (category == null && appStats.categoriesByID != null) {
                // Categories found in the app-wide map are appended so later products with the
                // same id match in the loop; listed ids [3] and products with ids 8, 8 look up 8
                // once and end with [3, 8].
                category = appStats.categoriesByID.get(product.getCategory_id());
                if (category != null) categories.add(category);
            }
            // A product whose category is found nowhere keeps whatever category it had.
            if (category != null) product.setCategory(category);
        }
        department.setCategoryList(categories);
        department.setProductsList(productList);
        populateDepartment();
    }

    void populateDepartment() {
        // Old sections are removed first so repeated calls don't stack them.
        categoriesLayout.removeAllViews();
        if (department.getCategoryList() != null && department.getProductsList() != null) {
            for (Category category : department.getCategoryList()) {
                List<Product> products = department.getProductsList(category);
                // Categories with no products in this department get no section.
                if (products.size() > 0) addCategory(category, products, department);
            }
        }
        showEmpty();
    }

    /* ---------- category group ---------- */

    List<Category> getGroupCategories() {
        List<Category> categories = new ArrayList<>();
        if (appStats.categoryList != null) {
            for (Category each : appStats.categoryList) {
                // The app-wide categories are matched to the group by group id, and the group's
                // own list is used only when none match.
                if (each.getGroup_id() == categoryGroup.getId()) categories.add(each);
            }
        }
        if (categories.size() == 0 && categoryGroup.getCategoryList() != null)
            categories.addAll(categoryGroup.getCategoryList());
        return categories;
    }

    void populateGroup() {
        // Listeners are cleared before tabs are removed and added, so the old listener can't fire
        // showGroupCategory during the rebuild.
        groupTabs.clearOnTabSelectedListeners();
        groupTabs.removeAllTabs();
        groupTabs.setTabMode(TabLayout.MODE_SCROLLABLE);

        Category selected = null;
        for (Category each : getGroupCategories()) {
            // Only the first category whose id equals initialCategory's is selected, even if ids
            // repeat; ids [5, 7] with initial 7 select the second tab.
            boolean initial = selected == null && initialCategory != null && each.getId() == initialCategory.getId();
            if (initial) selected = each;
            // Tabs are added with an explicit selected flag, so no tab is selected when no id
            // matched.
            groupTabs.addTab(groupTabs.newTab().setText(each.getName()).setTag(each), initial);
        }
        // No match, e.g. initial id 9 with ids [5, 7], falls back to the first tab; with no tabs,
        // selected stays null and the page shows the empty text.
        if (selected == null && groupTabs.getTabCount() > 0) {
            groupTabs.getTabAt(0).select();
            selected = (Category) groupTabs.getTabAt(0).getTag();
        }
        showGroupCategory(selected);

        // The listener is added after the initial selection, so the first display comes only from
        // the direct call above.
        groupTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showGroupCategory((Category) tab.getTag());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    void showGroupCategory(Category category) {
        categoriesLayout.removeAllViews();
        // A null category, as when the group has no categories, just clears the page.
        if (category != null) {
            initialCategory = category;
            // The category's products from every department are shown with a null adapter
            // department, so group sections always get a single column.
            if (category.getProductList() != null && category.getProductList().size() > 0)
                addCategory(category, category.getProductList(), null);
        }
        showEmpty();
    }

    /* ---------- both ---------- */

    void addCategory(Category category, List<Product> products, Department adapterDepartment) {
        View categoryView = LayoutInflater.from(mainActivity).inflate(R.layout.promotion_category_item, categoriesLayout, false);
        TextView txtName = (TextView) categoryView.findViewById(R.id.promotion_category_name);
        txtName.setText(category.getName());

        RecyclerView recyclerView = (RecyclerView) categoryView.findViewById(R.id.promotion_category_products);
        // Two columns only when tc is true; a null tc or no department gives one.
        boolean tc = adapterDepartment != null && adapterDepartment.getTc() != null && adapterDepartment.getTc();
        if (tc) recyclerView.setLayoutManager(new GridLayoutManager(mainActivity, 2));
        else recyclerView.setLayoutManager(new LinearLayoutManager(mainActivity));
        // Nested scrolling is off so the section scrolls with the enclosing page rather than on
        // its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(new PromotionsRecyclerViewAdapter(mainActivity, products, adapterDepartment));

        categoriesLayout.addView(categoryView);
    }

    void showEmpty() {
        // The text follows the number of sections, so it also shows when every category had no
        // products.
        txtEmpty.setVisibility(categoriesLayout.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
