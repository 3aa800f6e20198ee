/*
 * Checks how launching the main screen fills the catalogue. Online, it downloads groups, types,
 * departments, products and promos into both Room and the in-memory lists on appStats. Offline, it
 * rebuilds the same lists from Room, and a failed connection ends in a toast. Every test starts
 * with launchMain, and memory() reduces the five lists to one comparable map of sizes.
 */
package tj.avera.danke;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;
import java.util.LinkedHashMap;

import tj.avera.danke.retrofit.models.Department;
import tj.avera.danke.room.AppDatabase;
import tj.avera.danke.room.DatabaseClient;

import static org.junit.Assert.*;

public class CatalogueLoadTest extends AppTestBase {

    @Test
    public void onlineLoadReplacesRoomAndFillsMemory() {
        AppDatabase db = DatabaseClient.getInstance(appStats).getAppDatabase();
        // This department id is not in the catalogue, so its absence after the online load shows
        // the load replaces the Room table rather than merging into it.
        db.departmentDao().insert(new Department(99, "Закрытый магазин"));

        launchMain();
        // The expected string depends on the LinkedHashMap keeping memory()'s insertion order.
        assertEquals("{groups=4, types=3, departments=8, products=17, promos=3}", memory().toString());
        // a shop whose parent is listed under a later type
        assertSame(appStats.departmentsByID.get(6), appStats.departmentsByID.get(8).getParent());
        assertEquals(4, db.categoryGroupDao().getAll().size());
        assertEquals(3, db.typeDao().getAll().size());
        assertEquals(8, db.departmentDao().getAll().size());
        assertNull(db.departmentDao().getByID(99));
        assertEquals(17, db.productDao().getAll().size());
        assertEquals(3, db.promoMainDao().getAll().size());
    }

    @Test
    public void offlineLoadFillsMemoryFromRoom() {
        launchMain();
        Map<String, Integer> online = memory();
        // The lists are emptied so that only the offline launch can refill them; otherwise
        // matching sizes could be left over from the first launch.
        appStats.categoryGroupsList = new ArrayList<>();
        appStats.typesList = new ArrayList<>();
        appStats.departmentList = new ArrayList<>();
        appStats.productList = new ArrayList<>();
        appStats.promoMainList = new ArrayList<>();

        setOffline();
        launchMain();
        assertEquals(online, memory());
        assertEquals("Супермаркет «Бахор»", appStats.departmentsByID.get(1).getName());
        assertEquals(1, appStats.productsByID.get(101).getDepartment().getId());
    }

    @Test
    public void aFailedLoadShowsTheConnectionError() {
        // These JVM-wide HTTPS proxy settings point at localhost port 1, where nothing is expected
        // to listen, so the launch's HTTPS requests fail to connect. The finally block clears them
        // so later tests in the same JVM connect normally.
        System.setProperty("https.proxyHost", "localhost");
        System.setProperty("https.proxyPort", "1");
        try {
            launchMain();
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
        assertEquals("Не удалось установить соединение!\nПожалуйста, проверьте подключение к интернету.",
                ShadowToast.getTextOfLatestToast());
    }

    /**
     * Records the sizes of the five catalogue lists in a fixed order, so two snapshots are equal
     * only when every list has the same size.
     */
    private Map<String, Integer> memory() {
        Map<String, Integer> sizes = new LinkedHashMap<>();
        sizes.put("groups", appStats.categoryGroupsList.size());
        sizes.put("types", appStats.typesList.size());
        sizes.put("departments", appStats.departmentList.size());
        sizes.put("products", appStats.productList.size());
        sizes.put("promos", appStats.promoMainList.size());
        return sizes;
    }
}
