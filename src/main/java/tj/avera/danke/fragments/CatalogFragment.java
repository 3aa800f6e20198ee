/*
 * Lists category names for one department, or for the whole catalogue when no department is given,
 * and opens a ProductFragment for the tapped category. Online it starts a CategoryAndProductsQuery
 * bound to this fragment; offline it fills the list at once from memory. populateCategories
 * prefers the department's own categories over the app-wide list, and openCategory builds the
 * department whose tabs ProductFragment shows.
 */
package tj.avera.danke.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tj.avera.danke.R;
import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.classes.Helpers;
import tj.avera.danke.queries.CategoryAndProductsQuery;
import tj.avera.danke.retrofit.models.Category;
import tj.avera.danke.retrofit.models.Department;
import tj.avera.danke.yandex.AppStats;

public class CatalogFragment extends Fragment {
    final String TAG = getClass().getSimpleName();
    MainActivity mainActivity;
    AppStats appStats;
    Department department;
    List<Category> categoryList;

    ListView categoriesListView;
    TextView txtEmpty;

    public CatalogFragment() {
    }

    /**
     * An overload of setArguments that stores plain fields; department may be null for the whole
     * catalogue.
     */
    public void setArguments(MainActivity mainActivity, Department department) {
        this.mainActivity = mainActivity;
        this.department = department;
    }

    public void setMainActivity() {
        if (mainActivity == null) mainActivity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_catalog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setMainActivity();
        appStats = (AppStats) mainActivity.getApplication();
        mainActivity.showHideMenuBarIcons(TAG);
        String title = "Каталог товаров";
        if (department != null) title = department.getName() + " - " + title;
        mainActivity.setTitle(title);

        categoriesListView = (ListView) view.findViewById(R.id.catalog_categories_list);
        txtEmpty = (TextView) view.findViewById(R.id.catalog_empty);
        categoriesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes categoryList directly because the adapter's names were
                // built from it in the same order.
                openCategory(categoryList.get(position));
            }
        });

        // Offline, whatever is already in memory is shown at once.
        if (Helpers.isNetworkAvailable(mainActivity)) loadCategories();
        else populateCategories();
    }

    public void loadCategories() {
        CategoryAndProductsQuery query = new CategoryAndProductsQuery(mainActivity, department);
        query.setCatalogFragment(this);
        query.execute();
    }

    boolean departmentHasCategories() {
        return department != null && department.getCategoryList() != null && department.getCategoryList().size() > 0;
    }

    public void populateCategories() {
        // Without department categories the app-wide list is used, or an empty list when that is
        // null too.
        if (departmentHasCategories()) categoryList = department.getCategoryList();
        else categoryList = (appStats.categoryList != null) ? appStats.categoryList : new ArrayList<Category>();

        List<String> names = new ArrayList<>();
        for (Category each : categoryList) names.add(each.getName());
        categoriesListView.setAdapter(new ArrayAdapter<>(mainActivity, R.layout.catalog_list_item, R.id.catalog_category_name, names));
        txtEmpty.setVisibility(names.size() == 0 ? View.VISIBLE : View.GONE);
    }

    void openCategory(Category category) {
        // A department with its own categories is passed on unchanged.
        Department tabsDepartment = department;
        if (!departmentHasCategories()) {
            // no categories of its own: a tab per listed category, each with its products from every department
            tabsDepartment = (department != null) ? new Department(department.getId(), department.getName())
                    : new Department(0, "Все товары");
            // The new Department carries only id, name and this list, none of the original's
            // products; with no department at all, id 0 is used.
            tabsDepartment.setCategoryList(categoryList);
        }
        ProductFragment productFragment = new ProductFragment();
        productFragment.setArguments(mainActivity, tabsDepartment, category);
        mainActivity.pushFragment(productFragment);
    }
}
