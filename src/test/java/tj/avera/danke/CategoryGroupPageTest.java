/*
 * Follows a tap on a category group to its page, where each category in the group is a tab whose
 * products come from several departments. The test then switches tab and goes back to the main
 * screen, whose title returns.
 */
package tj.avera.danke;

import android.support.design.widget.TabLayout;
import android.view.View;

import org.junit.Test;

import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.fragments.MainFragment;
import tj.avera.danke.fragments.PromotionFragment;

import static org.junit.Assert.*;

public class CategoryGroupPageTest extends AppTestBase {

    @Test
    public void groupPageShowsItsFirstCategoryWithProductsOfEveryDepartment() {
        MainActivity main = launchMain();
        tap(main.findViewById(R.id.category_group_recycler_view), "Продукты");
        assertTrue(current(main) instanceof PromotionFragment);
        assertEquals("Продукты", text(main, R.id.main_title));
        TabLayout tabs = main.findViewById(R.id.promotion_group_tabs);
        assertEquals(3, tabs.getTabCount());
        // The first tab is selected when the page opens, so only its products are listed, and
        // fruit must stay absent until its own tab is chosen.
        assertEquals("Молочные продукты", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        View categories = main.findViewById(R.id.promotion_categories_layout);
        assertNotNull(find(categories, "Молоко 3,2%"));
        assertNotNull(find(categories, "Сметана 20%"));
        assertNotNull(find(categories, "Маркет «Навруз»"));
        assertNull(find(categories, "Яблоки"));

        ((View) find(tabs, "Фрукты и овощи").getParent()).performClick();
        // The click above goes to the parent of the found text view, which is the tab itself;
        // settle then lets the switched products appear.
        settle();
        assertNotNull(find(categories, "Яблоки"));
        assertNotNull(find(categories, "Помидоры"));
        assertNull(find(categories, "Молоко 3,2%"));

        back(main);
        assertTrue(current(main) instanceof MainFragment);
        assertEquals("Danke", text(main, R.id.main_title));
    }
}
