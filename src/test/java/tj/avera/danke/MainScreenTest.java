/*
 * Checks the main screen. It shows groups, departments per type sorted by distance from the
 * device, promos as a row, a single image or a slider, and a cart badge. Further tests cover the
 * menu's call dialog, department distance in metres, and a department page whose request gets no
 * answer. The location and permission are set on appStats before launch so the sort has a position
 * to use.
 */
package tj.avera.danke;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.fragments.MainFragment;
import tj.avera.danke.retrofit.models.Department;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestBase {

    @Test
    public void mainScreenShowsGroupsDepartmentsByDistancePromosSliderAndCartBadge() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // Placing the device at one market should make it first in the shops list.
        here.setLatitude(38.5790); // at Маркет «Навруз»
        here.setLongitude(68.7740);
        shadowOf((LocationManager) appStats.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // The last known location and the permission are both set before launchMain, since the
        // list is sorted while the screen launches.
        shadowOf(appStats).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = launchMain();

        RecyclerView groups = main.findViewById(R.id.category_group_recycler_view);
        assertEquals(4, groups.getAdapter().getItemCount());
        View shops = typeBlock(main, "Магазины");
        // Nearest first from the set position, with the other two following by distance.
        assertEquals(Arrays.asList("Маркет «Навруз»", "Супермаркет «Бахор»", "ТЦ «Сомон»"), names(
                shops.findViewById(R.id.department_type_recycler_view), R.id.departments_item_name));
        // two shop promos make a row, the restaurants' one promo its own image
        RecyclerView shopPromos = shops.findViewById(R.id.promo_main_type_recycler_view);
        assertEquals(View.VISIBLE, shopPromos.getVisibility());
        assertEquals(2, shopPromos.getAdapter().getItemCount());
        assertEquals(View.GONE, typeBlock(main, "Рестораны").findViewById(R.id.promo_main_type_recycler_view).getVisibility());
        assertNotNull(main.findViewById(R.id.promo_main_single_image));
        ViewGroup slider = main.findViewById(R.id.promo_main_slider);
        assertEquals(View.VISIBLE, slider.getVisibility());
        assertEquals(1 + 3 + 1, slider.getChildCount()); // the opening slide, one per promo, the indicators

        // The badge stays hidden while the cart is empty and shows 1 after one purchase.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.footer_cart_qty).getVisibility());
        tap(main, "Супермаркет «Бахор»");
        click(rowOf(main, "Молоко 3,2%").findViewById(R.id.buy));
        assertEquals(View.VISIBLE, main.findViewById(R.id.footer_cart_qty).getVisibility());
        assertEquals("1", text(main, R.id.footer_cart_qty));
    }

    @Test
    public void callingFromTheMenuDialsTheShopOnlyOnYes() {
        MainActivity main = launchMain();
        // Clears any activities started by the launch, so the later check sees only what the
        // dialog starts.
        shadowOf(main).clearNextStartedActivities();
        click(main, R.id.main_menu_btn);
        click(main, R.id.menu_call);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Позвонить в Danke?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Answering no must start nothing.
        click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertNull(shadowOf(main).getNextStartedActivity());

        click(main, R.id.main_menu_btn);
        click(main, R.id.menu_call);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the shop's phone number as a tel: URI, and ACTION_DIAL opens the
        // dialler without placing the call.
        assertEquals("tel:" + MainActivity.SHOP_PHONE, dial.getDataString());
    }

    @Test
    public void departmentDistanceIsInMetres() {
        Department department = new Department(1, "Бахор");
        // With no coordinates set, calculateDistance leaves the distance null.
        department.calculateDistance(38.0, 68.78); // no coordinates: no distance
        assertNull(department.getDistance());
        department.setLat(38.0);
        department.setLng(68.78);
        department.calculateDistance(39.0, 68.78); // one degree along a meridian
        // One degree of latitude is 6371000 m × π / 180 ≈ 111195 m, checked to within 1 m.
        assertEquals(111195, department.getDistance(), 1);
    }

    @Test
    public void departmentPageWithoutAnswerWarnsAndShowsWhatIsKnown() {
        MainActivity main = launchMain();
        // Points the department request at an address that gives no answer, while the page can
        // still use data loaded at launch.
        main.departmentAPI_category_and_promotions_URL = "https://shop.example/department-api/nowhere/";
        tap(main, "Супермаркет «Бахор»");
        assertEquals("Не удалось установить соединение!\nПожалуйста, проверьте подключение к интернету.",
                ShadowToast.getTextOfLatestToast());
        // Products already known from the launch are still listed after the warning toast.
        assertNotNull(rowOf(main, "Молоко 3,2%"));
        back(main);
        assertTrue(current(main) instanceof MainFragment);
    }

    // the block of a type on the main screen
    private static View typeBlock(MainActivity main, String type) {
        // Scans every child, skipping any without a type-name view; the AssertionError names the
        // missing type so a failure is easy to read.
        ViewGroup types = main.findViewById(R.id.departments_by_types_layout);
        for (int i = 0; i < types.getChildCount(); i++) {
            TextView name = types.getChildAt(i).findViewById(R.id.department_type_name);
            if (name != null && name.getText().toString().equals(type)) return types.getChildAt(i);
        }
        throw new AssertionError("no block for " + type);
    }

    /**
     * Reads only the rows the list has laid out, in display order, so the result matches what is
     * on screen.
     */
    private static List<String> names(RecyclerView list, int nameId) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(nameId)).getText().toString());
        }
        return names;
    }
}
