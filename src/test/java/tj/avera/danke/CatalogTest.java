/*
 * Checks the catalogue path from a department to its products. The test opens a department, checks
 * its catalogue title and three categories, then taps one category. It expects a tab for each
 * category, with the tapped one selected and showing only that category's products.
 */
package tj.avera.danke;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.fragments.CatalogFragment;
import tj.avera.danke.fragments.ProductFragment;

import static org.junit.Assert.*;

public class CatalogTest extends AppTestBase {

    @Test
    public void catalogueListsCategoriesAndOpensATabPerCategory() {
        MainActivity main = launchMain();
        // The tap is limited to departments_by_types_layout, so a department with the same name
        // shown elsewhere on the screen is not hit.
        tap(main.findViewById(R.id.departments_by_types_layout), "Супермаркет «Бахор»");
        click(main, R.id.promotion_catalog);
        assertTrue(current(main) instanceof CatalogFragment);
        assertEquals("Супермаркет «Бахор» - Каталог товаров", text(main, R.id.main_title));
        ListView list = main.findViewById(R.id.catalog_categories_list);
        assertEquals(3, list.getCount());
        assertNotNull(find(list, "Бакалея"));

        tap(list, "Фрукты и овощи");
        assertTrue(current(main) instanceof ProductFragment);
        TabLayout tabs = main.findViewById(R.id.product_fragment_result_tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Фрукты и овощи", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        ViewPager pager = main.findViewById(R.id.product_fragment_viewpager);
        // Reads the fragment behind the pager's current page, so the check covers only the
        // selected category. Milk from another category must not appear in it.
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        assertNotNull(find(page, "Яблоки"));
        assertNull(find(page, "Молоко 3,2%"));
    }
}
