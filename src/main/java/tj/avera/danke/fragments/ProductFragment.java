/*
 * Shows a department's categories as swipeable tabs, one page per category. setArguments must run
 * before the view is created, because onViewCreated reads department and category, and
 * mainActivity falls back to the host activity when it was not passed in. With no category set,
 * the fragment first runs CategoryAndProductsQuery and builds the tabs later through
 * getDepartmentCategoriesResult. Otherwise it builds them at once. loadTabs fills a MyAdapter with
 * one BaseFragment per category, links the pager to the TabLayout and then selects the tab of the
 * given category.
 */
package tj.avera.danke.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import tj.avera.danke.R;
import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.adapters.MyAdapter;
import tj.avera.danke.queries.CategoryAndProductsQuery;
import tj.avera.danke.retrofit.models.Category;
import tj.avera.danke.retrofit.models.Department;

public class ProductFragment extends Fragment {
    final String TAG = getClass().getSimpleName();
    MainActivity mainActivity;
    TabLayout tabLayout;
    ViewPager viewPager;
    Department department;
    Category category;
    ImageView imgVoiceSearch;
    View currentView;
    EditText txtSearchText;

    SwipeRefreshLayout swipeRefreshLayout;

    public ProductFragment() {
    }

    /**
     * Sets only the department, so mainActivity and category keep their earlier values; a null
     * category makes onViewCreated query the categories first.
     */
    public void setArguments(Department department) {
        this.department = department;
    }

    public void setArguments(MainActivity mainActivity, Department department, Category category) {
        this.mainActivity = mainActivity;
        this.department = department;
        this.category = category;
    }

    /**
     * Keeps a MainActivity passed through setArguments, otherwise casts the host activity, which
     * therefore has to be a MainActivity.
     */
    public void setMainActivity() {
        if(mainActivity == null) this.mainActivity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_product, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored so that getDepartmentCategoriesResult, which takes no view argument, can build
        // the tabs in this layout later.
        currentView = view;
        setMainActivity();
        setTitle();
        mainActivity.showHideMenuBarIcons(TAG);
        if(category == null) getDepartmentCategories(department);
        else loadTabs(view);
    }

    void setTitle(){
        if(department != null) {
            Log.e(TAG, "DEP NAME:" + department.getName() + "|");
            String title = department.getName();
            title += " - Каталог товаров";
            mainActivity.setTitle(title);
        }
    }

    /**
     * The query receives this fragment through setProductFragment; getDepartmentCategoriesResult
     * is the entry point that builds the tabs once the categories are available.
     */
    public void getDepartmentCategories(Department department) {
        CategoryAndProductsQuery q = new CategoryAndProductsQuery(mainActivity, department);
        q.setProductFragment(this);
        q.execute();
    }

    public void getDepartmentCategoriesResult() {
        loadTabs(currentView);
    }

    void loadTabs(View view){
        viewPager = (ViewPager) view.findViewById(R.id.product_fragment_viewpager);
        // The adapter is set on the pager before setupWithViewPager, so the TabLayout creates its
        // tabs from the adapter's pages.
        setupViewPager(viewPager);

        tabLayout = (TabLayout) view.findViewById(R.id.product_fragment_result_tabs);
        tabLayout.setupWithViewPager(viewPager);

        // indexOf compares with Category.equals; a category missing from the list gives -1.
        int index = department.getCategoryList().indexOf(category);
        selectCategoryTab(viewPager, tabLayout, index);
    }
    void selectCategoryTab(ViewPager viewPager, TabLayout tabLayout, int index){
        tabLayout.setScrollPosition(index, 0f, true);
        viewPager.setCurrentItem(index);
    }

    private void setupViewPager(ViewPager viewPager) {
        // Uses the child fragment manager because the pages are nested inside this fragment.
        MyAdapter adapter = new MyAdapter(getChildFragmentManager());
        // A null category list leaves the adapter empty, so the pager gets zero pages.
        if(department.getCategoryList() != null)
            for (Category eachCategory : department.getCategoryList()) {
                BaseFragment baseFragment = new BaseFragment();
                baseFragment.setMainActivity(mainActivity);
                baseFragment.category = eachCategory;
                adapter.setFragments(baseFragment, department, eachCategory);
            }
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two parallel lists, so index i in one matches index i in the
     * other.
     */
    static class Adapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public Adapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Both lists grow together, which keeps getPageTitle(i) paired with getItem(i).
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
