/*
 * Feeds a ViewPager with fragments and tab titles kept in two parallel lists, where index i of
 * each belongs to the same page; pages appear in the order setFragments was called.
 */
package tj.avera.danke.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import tj.avera.danke.fragments.BaseFragment;
import tj.avera.danke.retrofit.models.Category;
import tj.avera.danke.retrofit.models.Department;

public class MyAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();

    public MyAdapter(FragmentManager manager) {
        super(manager);
    }

    /**
     * Gives the fragment its department and category before adding it, and takes the tab title
     * from the category's name, so category must not be null; fragment and title are appended
     * together to keep both lists the same length.
     */
    public void setFragments(BaseFragment fragment, Department department, Category category) {
        fragment.department = department;
        fragment.category = category;
        mFragmentList.add(fragment);
        mFragmentTitleList.add(category.getName());
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitleList.get(position);
    }
}
