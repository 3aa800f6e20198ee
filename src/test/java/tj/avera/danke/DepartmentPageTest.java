/*
 * Drives a department's page. The trade centre shows its categories in a product grid, toggles its
 * favourite mark in Room and in appStats together, and opens a map that lists it with a shop. A
 * second test opens the supermarket's page offline. Both tests start from the main screen.
 */
package tj.avera.danke;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;

import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.fragments.MapFragment;
import tj.avera.danke.fragments.PromotionFragment;
import tj.avera.danke.room.DatabaseClient;
import tj.avera.danke.room.dao.DepartmentFavoriteDao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class DepartmentPageTest extends AppTestBase {

    @Test
    public void tradeCentrePageShowsGridTogglesFavouriteAndOpensItsMap() {
        MainActivity main = launchMain();
        tap(main.findViewById(R.id.departments_by_types_layout), "ТЦ «Сомон»");
        assertTrue(current(main) instanceof PromotionFragment);
        assertEquals("ТЦ «Сомон»", text(main, R.id.main_title));
        View categories = main.findViewById(R.id.promotion_categories_layout);
        assertNotNull(find(categories, "Торты и пирожные"));
        assertNotNull(find(categories, "Пахлава"));
        RecyclerView products = main.findViewById(R.id.promotion_category_products);
        assertTrue(products.getLayoutManager() instanceof GridLayoutManager);

        // Each click must flip the button text, the Room row and the in-memory list together;
        // department id 2 is the trade centre tapped above.
        DepartmentFavoriteDao favorites = DatabaseClient.getInstance(appStats).getAppDatabase().departmentFavoriteDao();
        click(main, R.id.promotion_favorite);
        assertEquals("Убрать из избранного", text(main, R.id.promotion_favorite));
        assertNotNull(favorites.getByDepartmentID(2));
        // It is the only favourite, so index 0 holds the trade centre.
        assertEquals(Integer.valueOf(2), appStats.departmentFavoriteList.get(0).getDepartment_id());
        click(main, R.id.promotion_favorite);
        assertEquals("В избранное", text(main, R.id.promotion_favorite));
        assertNull(favorites.getByDepartmentID(2));
        assertTrue(appStats.departmentFavoriteList.isEmpty());

        click(main, R.id.promotion_map);
        assertTrue(current(main) instanceof MapFragment);
        View list = main.findViewById(R.id.map_departments_recycler_view);
        assertNotNull(find(list, "ТЦ «Сомон»"));
        assertNotNull(find(list, "Кондитерская «Ширин»"));
        // The expected URL centres on and pins the same point, giving longitude before latitude.
        assertEquals("https://yandex.ru/map-widget/v1/?ll=68.7938,38.5652&z=17&pt=68.7938,38.5652,pm2rdm",
                shadowOf((WebView) main.findViewById(R.id.map_view)).getLastLoadedUrl());
        // Back from the map returns to the department's page, not the main screen.
        back(main);
        assertTrue(current(main) instanceof PromotionFragment);
        assertEquals("ТЦ «Сомон»", text(main, R.id.main_title));
    }

    @Test
    public void offlineDepartmentPageIsReadFromRoom() {
        MainActivity main = launchMain();
        // Going offline after the online launch leaves Room filled by that launch, so the page has
        // to be built from it.
        setOffline();
        tap(main.findViewById(R.id.departments_by_types_layout), "Супермаркет «Бахор»");
        View categories = main.findViewById(R.id.promotion_categories_layout);
        assertNotNull(find(categories, "Молочные продукты"));
        assertNotNull(find(categories, "Молоко 3,2%"));
        assertNotNull(find(categories, "Рис «Лазер»"));
        RecyclerView products = main.findViewById(R.id.promotion_category_products);
        // Unlike the trade centre, the supermarket lists its products in a non-grid layout.
        assertFalse(products.getLayoutManager() instanceof GridLayoutManager);
    }
}
