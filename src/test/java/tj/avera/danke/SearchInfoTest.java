/*
 * Covers product search by typed and spoken name, and the information pages reached from the menu.
 * Typed search starts in the main screen's box with the IME search action, then goes on from the
 * results screen's own box with an Enter key press, where a found panel and a not-found panel swap
 * visibility. Spoken search registers a fake speech recogniser with the package manager, catches
 * the intent the app starts and answers it with a result list. The info test opens each page from
 * the menu, checks that only its section shows, then switches the delivery terms between two
 * regions.
 */
package tj.avera.danke;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;

import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.fragments.InfoFragment;
import tj.avera.danke.fragments.ProductNameSearchFragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SearchInfoTest extends AppTestBase {

    @Test
    public void typedNameFindsProductsOrSaysNotFound() {
        MainActivity main = launchMain();
        EditText search = main.findViewById(R.id.main_search_text);
        search.setText("Пицца");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertTrue(current(main) instanceof ProductNameSearchFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.product_search_found_layout).getVisibility());
        ListView list = main.findViewById(R.id.search_products_list);
        assertEquals(2, list.getCount());
        assertNotNull(find(list, "Пицца «Маргарита»"));

        EditText box = main.findViewById(R.id.search_text);
        // The results screen's box starts out holding the typed query, and the second search is
        // typed into it.
        assertEquals("Пицца", box.getText().toString());
        box.setText("Велосипед");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        settle();
        // Both panels are checked because an unmatched name must show the not-found panel and also
        // hide the found one.
        assertEquals(View.VISIBLE, main.findViewById(R.id.product_search_not_found_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.product_search_found_layout).getVisibility());
    }

    @Test
    public void spokenNameIsSearched() {
        MainActivity main = launchMain();
        // Registering this entry makes the speech-recognition intent resolve to an activity in the
        // test's package manager; its package and class names only have to be present.
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "com.example.voice";
        recognizer.activityInfo.name = "com.example.voice.Recognizer";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
        click(main, R.id.main_voice_search);
        // The app starts the recogniser for a result, so the test takes that intent and answers it
        // with RESULT_OK and a one-item result list.
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());

        Intent spoken = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Collections.singletonList("Халва")));
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, spoken);
        settle();
        assertTrue(current(main) instanceof ProductNameSearchFragment);
        assertNotNull(find(main.findViewById(R.id.search_products_list), "Халва кунжутная"));
    }

    @Test
    public void infoPagesShowFromTheMenuAndDeliveryTermsSwitch() {
        MainActivity main = launchMain();
        // Each pair is a menu item and the page section it should bring up.
        int[][] pages = {
                {R.id.menu_info_developer, R.id.developer_page}, {R.id.menu_info_about, R.id.about_company_page},
                {R.id.menu_info_contacts, R.id.contacts_page}, {R.id.menu_info_pickup, R.id.pickup_page},
                {R.id.menu_info_payment, R.id.payment_page}, {R.id.menu_info_delivery, R.id.delivery_page}};
        for (int[] page : pages) {
            click(main, R.id.main_menu_btn);
            click(main, page[0]);
            assertTrue(current(main) instanceof InfoFragment);
            // The screen title must repeat the tapped menu item's own text.
            assertEquals(text(main, page[0]), text(main, R.id.main_title));
            for (int[] other : pages) {
                // Comparing the arrays by identity picks out the current pair, so every other
                // section must be GONE.
                assertEquals(other == page ? View.VISIBLE : View.GONE, main.findViewById(other[1]).getVisibility());
            }
        }
        // Delivery is the last pair, so its page is still showing after the loop and its region
        // buttons can be clicked directly.
        click(main, R.id.btn_tajikistan_page);
        assertEquals(main.getString(R.string.tajikistan_delivery_fee_terms), text(main, R.id.delivery_fee_terms));
        assertEquals(main.getString(R.string.tajikistan_delivery_terms_and_conditions), text(main, R.id.delivery_terms_and_conditions));
        click(main, R.id.btn_dushanbe_page);
        assertEquals(main.getString(R.string.dushanbe_delivery_fee_terms), text(main, R.id.delivery_fee_terms));
        assertEquals(main.getString(R.string.dushanbe_delivery_terms_and_conditions), text(main, R.id.delivery_terms_and_conditions));
    }
}
