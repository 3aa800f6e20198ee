/*
 * Goes from a department to a product's details page and checks its name, price, department,
 * category and its list of similar products, then follows one similar product to its own page.
 */
package tj.avera.danke;

import android.widget.ListView;

import org.junit.Test;

import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.fragments.ProductDetailsFragment;

import static org.junit.Assert.*;

public class ProductDetailsTest extends AppTestBase {

    @Test
    public void productPageShowsItsDataAndSimilarItemsOfItsDepartment() {
        MainActivity main = launchMain();
        tap(main.findViewById(R.id.departments_by_types_layout), "Супермаркет «Бахор»");
        tap(main.findViewById(R.id.promotion_categories_layout), "Молоко 3,2%");
        assertTrue(current(main) instanceof ProductDetailsFragment);
        assertEquals("Молоко 3,2%", text(main, R.id.details_product_name));
        // Prices show as the number's default text plus " с.", so a price of 9 reads "9.0 с.".
        assertEquals("8.5 с.", text(main, R.id.details_price));
        assertEquals("Супермаркет «Бахор»", text(main, R.id.details_department_name));
        assertEquals("Молочные продукты", text(main, R.id.details_product_category));
        ListView similar = main.findViewById(R.id.details_similar_items_list_view);
        // A count of 1 with kefir in it shows that the open product itself is left out of its own
        // similar list.
        assertEquals(1, similar.getCount());
        assertNotNull(find(similar, "Кефир 2,5%"));

        tap(similar, "Кефир 2,5%");
        assertEquals("Кефир 2,5%", text(main, R.id.details_product_name));
        assertEquals("9.0 с.", text(main, R.id.details_price));
    }
}
