/*
 * Covers the favourites list and the map, both reached from the main menu. Departments are marked
 * with the favourite button on their own pages. The favourites screen then lists only the marked
 * ones, refreshes after one is unmarked and keeps them across an offline restart. The map lists
 * departments, loads the map for the tapped one and says it is unavailable offline.
 */
package tj.avera.danke;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.fragments.DepartmentFragment;
import tj.avera.danke.fragments.MapFragment;
import tj.avera.danke.fragments.PromotionFragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class FavoritesMapTest extends AppTestBase {

    @Test
    public void favouritesAreEmptyThenListTheMarkedDepartment() {
        MainActivity main = launchMain();
        openMenu(main, R.id.menu_favorites);
        assertTrue(current(main) instanceof DepartmentFragment);
        // With no favourites, the empty layout shows and the list layout is gone.
        assertEquals(View.VISIBLE, main.findViewById(R.id.department_empty_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.department_active_layout).getVisibility());

        openMenu(main, R.id.menu_main);
        tap(main.findViewById(R.id.departments_by_types_layout), "Пиццерия «Неаполь»");
        click(main, R.id.promotion_favorite);
        openMenu(main, R.id.menu_favorites);
        assertEquals(View.GONE, main.findViewById(R.id.department_empty_layout).getVisibility());
        View list = main.findViewById(R.id.loadmore_recycler_view);
        assertNotNull(find(list, "Пиццерия «Неаполь»"));
        // Only the marked restaurant is listed; the unmarked one is not.
        assertNull(find(list, "Чайхона «Орзу»"));
        tap(list, "Пиццерия «Неаполь»");
        assertTrue(current(main) instanceof PromotionFragment);
        assertEquals("Пиццерия «Неаполь»", text(main, R.id.main_title));
    }

    @Test
    public void backFromAnUnmarkedFavouriteShowsTheCurrentListWithNoDialog() {
        MainActivity main = launchMain();
        markPizzeriaAndSupermarket(main);
        openMenu(main, R.id.menu_favorites);
        tap(main.findViewById(R.id.loadmore_recycler_view), "Пиццерия «Неаполь»");
        // Unmarking the pizzeria on its own page and then going back must show a list without it.
        click(main, R.id.promotion_favorite);
        back(main);
        assertTrue(current(main) instanceof DepartmentFragment);
        // No dialog may be left showing after going back.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        View list = main.findViewById(R.id.loadmore_recycler_view);
        assertNull(find(list, "Пиццерия «Неаполь»"));
        assertNotNull(find(list, "Супермаркет «Бахор»"));
    }

    @Test
    public void aRecycledFavouriteRowForADepartmentWithoutAPictureShowsNone() {
        MainActivity main = launchMain();
        markPizzeriaAndSupermarket(main);
        // Clears the picture flag of department 6 before the favourites list is built.
        appStats.departmentsByID.get(6).setPicture(false);
        openMenu(main, R.id.menu_favorites);
        RecyclerView list = main.findViewById(R.id.loadmore_recycler_view);
        // A holder created and bound by hand stands in for a row that the list reuses.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        // settle lets the picture for position 0 load, so the drawable is set before the holder is
        // rebound.
        settle();
        ImageView picture = row.itemView.findViewById(R.id.department_img);
        assertNotNull(picture.getDrawable());
        // Rebinding the same holder to position 1 must clear the image left over from position 0,
        // not keep it.
        list.getAdapter().bindViewHolder(row, 1);
        assertEquals("Пиццерия «Неаполь»", text(row.itemView, R.id.department_name));
        assertNull(picture.getDrawable());
    }

    @Test
    public void aFavouriteMarkedOnItsPageIsListedAfterAnOfflineStart() {
        MainActivity main = launchMain();
        tap(main.findViewById(R.id.departments_by_types_layout), "Супермаркет «Бахор»");
        click(main, R.id.promotion_favorite);
        // The second launch is offline, so the favourite can only be listed if its mark was stored
        // in Room.
        setOffline();
        main = launchMain();
        openMenu(main, R.id.menu_favorites);
        assertNotNull(find(main.findViewById(R.id.loadmore_recycler_view), "Супермаркет «Бахор»"));
    }

    @Test
    public void mapListsDepartmentsAndLoadsTheTappedOnesMap() {
        MainActivity main = launchMain();
        openMenu(main, R.id.menu_map);
        assertTrue(current(main) instanceof MapFragment);
        assertEquals("Карта", text(main, R.id.main_title));
        assertEquals(View.GONE, main.findViewById(R.id.map_no_connection_layout).getVisibility());
        View list = main.findViewById(R.id.map_departments_recycler_view);
        // The confectionery shown on the trade centre's map does not appear in the map menu's
        // list.
        assertNull(find(list, "Кондитерская «Ширин»"));
        tap(list, "Супермаркет «Бахор»");
        // The URL has the same shape as the trade centre's but uses the supermarket's point.
        assertEquals("https://yandex.ru/map-widget/v1/?ll=68.7862,38.5733&z=17&pt=68.7862,38.5733,pm2rdm",
                shadowOf((WebView) main.findViewById(R.id.map_view)).getLastLoadedUrl());
    }

    @Test
    public void offlineMapSaysItIsUnavailable() {
        MainActivity main = launchMain();
        // Going offline after launch means the map must show the no-connection layout and load no
        // URL.
        setOffline();
        openMenu(main, R.id.menu_map);
        assertEquals(View.VISIBLE, main.findViewById(R.id.map_no_connection_layout).getVisibility());
        assertNull(shadowOf((WebView) main.findViewById(R.id.map_view)).getLastLoadedUrl());
    }

    // marks both departments favourite on their pages, starting from the main screen
    private static void markPizzeriaAndSupermarket(MainActivity main) {
        tap(main.findViewById(R.id.departments_by_types_layout), "Пиццерия «Неаполь»");
        click(main, R.id.promotion_favorite);
        openMenu(main, R.id.menu_main);
        tap(main.findViewById(R.id.departments_by_types_layout), "Супермаркет «Бахор»");
        click(main, R.id.promotion_favorite);
    }

    /**
     * Clicks the menu button before the chosen item, so every navigation goes through the opened
     * menu.
     */
    private static void openMenu(MainActivity main, int item) {
        click(main, R.id.main_menu_btn);
        click(main, item);
    }
}
