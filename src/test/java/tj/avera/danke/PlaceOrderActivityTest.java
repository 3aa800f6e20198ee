/*
 * Checks that the order screen, opened on its own after products were added from a department's
 * list, shows the cart's unit count and total.
 */
package tj.avera.danke;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.activities.PlaceOrderActivity;

import static org.junit.Assert.*;

public class PlaceOrderActivityTest extends AppTestBase {

    @Test
    public void showsTheCurrentOrdersQuantityAndTotal() {
        MainActivity main = launchMain();
        tap(main, "Супермаркет «Бахор»");
        click(rowOf(main, "Молоко 3,2%").findViewById(R.id.buy));
        // A second tap on the same milk row, through its promo button, counts as one more unit, so
        // with the kefir the count reaches 3.
        click(rowOf(main, "Молоко 3,2%").findViewById(R.id.add_promo_to_cart));
        click(rowOf(main, "Кефир 2,5%").findViewById(R.id.buy));

        // The activity is built fresh instead of reached from the main screen, so its count and
        // total must come from cart state that outlives the MainActivity instance.
        PlaceOrderActivity activity = Robolectric.buildActivity(PlaceOrderActivity.class).setup().get();
        assertEquals("3", ((TextView) activity.findViewById(R.id.qty_s)).getText().toString());
        assertEquals("26.0", ((TextView) activity.findViewById(R.id.total_s)).getText().toString()); // 2 x 8.5 + 9
    }
}
