/*
 * Orders as a guest: the cart holds milk and kefir, the express form takes a phone number, and
 * delivery or pickup completes the order. StubApi records what the app posts, so the assertions
 * read back the customer created for the phone and the last order. A successful order clears the
 * cart in memory, in Room and on the footer badge. A refused order posts nothing and keeps the
 * cart. Each test uses its own phone number.
 */
package tj.avera.danke;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubs.api.StubApi;
import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.fragments.DeliveryFragment;
import tj.avera.danke.fragments.ExpressRegisterFragment;
import tj.avera.danke.fragments.MainFragment;
import tj.avera.danke.fragments.PickupFragment;
import tj.avera.danke.room.DatabaseClient;

import static org.junit.Assert.*;

public class ExpressOrderTest extends AppTestBase {

    @Test
    public void phoneOrderWithDeliveryIsPlacedAndEmptiesTheCart() {
        MainActivity main = orderMilkAndKefir();
        type(main, R.id.express_register_phone, "900300901");
        click(main, R.id.express_register_delivery_img);
        assertTrue(current(main) instanceof DeliveryFragment);
        // 8.5 for milk plus 9 for kefir gives the 17.5 subtotal, and adding the 10.0 delivery fee
        // gives 27.5.
        assertEquals("17.5 c", text(main, R.id.delivery_total));
        assertEquals("10.0 c", text(main, R.id.delivery_fee));
        assertEquals("27.5 c", text(main, R.id.delivery_grand_total));
        click(main, R.id.btn_show_delivery_address);
        type(main, R.id.street, "ул. Айни");
        type(main, R.id.building, "48");
        type(main, R.id.apartment, "7");
        click(main, R.id.delivery_finalize_order);

        Map<String, Object> order = StubApi.lastOrder();
        // The order must belong to the customer the stub created for this phone number.
        assertEquals(StubApi.customer("900300901").get("id"), order.get("customer_id"));
        assertEquals(1, order.get("is_delivery"));
        assertEquals(27.5, order.get("grand_total"));
        assertEquals("ул. Айни", order.get("street"));
        assertEquals("48", order.get("building"));
        // There are two lines, one for each product bought.
        assertEquals(2, ((List<?>) order.get("lines")).size());

        AlertDialog accepted = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.order_accepted), ((TextView) accepted.findViewById(android.R.id.message)).getText().toString());
        // Confirming the accepted dialog takes the app back to the main screen with the cart
        // emptied.
        click(accepted.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(current(main) instanceof MainFragment);
        assertEquals(0, appStats.order.getProductItemListSize());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.footer_cart_qty).getVisibility());
        assertTrue(DatabaseClient.getInstance(appStats).getAppDatabase().cartItemDao().getAll().isEmpty());
    }

    @Test
    public void deliveryWithNoStreetOrBuildingShowsTheToastAndSendsNothing() {
        MainActivity main = orderMilkAndKefir();
        // Keeps a snapshot of the last recorded order; the assertSame below proves no new order
        // was posted.
        Map<String, Object> before = StubApi.lastOrder();
        type(main, R.id.express_register_phone, "900300903");
        click(main, R.id.express_register_delivery_img);
        click(main, R.id.btn_show_delivery_address);
        // Finalizing with the street and building still empty must be refused.
        click(main, R.id.delivery_finalize_order);
        assertEquals("Пожалуйста, заполните все поля!", ShadowToast.getTextOfLatestToast());
        assertSame(before, StubApi.lastOrder());
        assertTrue(current(main) instanceof DeliveryFragment);
        assertEquals(2, appStats.order.getProductItemListSize());
        assertEquals(2, DatabaseClient.getInstance(appStats).getAppDatabase().cartItemDao().getAll().size());
    }

    @Test
    public void phoneOrderForPickupHasNoDeliveryFee() {
        MainActivity main = orderMilkAndKefir();
        type(main, R.id.express_register_phone, "900300902");
        click(main, R.id.express_register_pickup_img);
        assertTrue(current(main) instanceof PickupFragment);
        // The pickup grand total equals the 17.5 subtotal, with no fee added.
        assertEquals("17.5 c", text(main, R.id.pickup_grand_total));
        click(main, R.id.pickup_finalize_order);

        Map<String, Object> order = StubApi.lastOrder();
        assertEquals(StubApi.customer("900300902").get("id"), order.get("customer_id"));
        assertEquals(0, order.get("is_delivery"));
        assertEquals(17.5, order.get("grand_total"));
    }

    @Test
    public void anEmptyPhoneOrOneUnderSixCharactersIsRefused() {
        MainActivity main = orderMilkAndKefir();
        // The first click has an empty phone and the second has five characters, one short of the
        // six-character minimum; both are refused.
        click(main, R.id.express_register_delivery_img);
        assertEquals("Пожалуйста, заполните номер телефона!", ShadowToast.getTextOfLatestToast());
        type(main, R.id.express_register_phone, "12345");
        click(main, R.id.express_register_pickup_img);
        assertEquals("Номер телефона - минимум 6 символов!", ShadowToast.getTextOfLatestToast());
        assertTrue(current(main) instanceof ExpressRegisterFragment);
        // Neither refusal may log a user in or create a customer at the stub.
        assertNull(appStats.currentUser);
        assertNull(StubApi.customer("12345"));
    }

    // buys milk (8.5) and kefir (9) at the supermarket and presses the cart's order button
    private MainActivity orderMilkAndKefir() {
        MainActivity main = launchMain();
        // Clicking the supermarket's card opens its page, and the two buy clicks put one milk and
        // one kefir in the cart.
        click(find(main.findViewById(R.id.departments_by_types_layout), R.id.departments_item_card, "Супермаркет «Бахор»"));
        click(rowOf(main, "Молоко 3,2%").findViewById(R.id.buy));
        click(rowOf(main, "Кефир 2,5%").findViewById(R.id.buy));
        click(main, R.id.footer_cart);
        click(main, R.id.cart_order);
        assertTrue(current(main) instanceof ExpressRegisterFragment);
        return main;
    }
}
