/*
 * Orders as a logged-in customer. The account tab logs in with a registered phone, after which the
 * cart's order button leads to the place-order form instead of the express one. Delivery takes the
 * street from the customer's saved address, while pickup posts the order with no further step.
 * StubApi records each posted order for the checks.
 */
package tj.avera.danke;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubs.api.StubApi;
import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.fragments.DeliveryFragment;
import tj.avera.danke.fragments.PlaceOrderFragment;

import static org.junit.Assert.*;

public class KnownCustomerOrderTest extends AppTestBase {

    @Test
    public void loggedInCustomerOrdersDeliveryToTheSavedAddress() throws JSONException {
        // registeredCustomer returns the id that the order must carry.
        int id = registeredCustomer("900400901");
        MainActivity main = loggedInWithMilkAndKefirOrdered("900400901");
        assertEquals("900400901", text(main, R.id.po_phone));
        // The phone number comes from the login and is shown but cannot be edited.
        assertFalse(main.findViewById(R.id.po_phone).isEnabled());
        // The subtotal is 8.5 + 9 = 17.5, before any delivery fee.
        assertEquals("17.5 c", text(main, R.id.po_delivery_total));
        click(main, R.id.next_delivery);
        assertTrue(current(main) instanceof DeliveryFragment);
        // The street is filled in from the saved address without any typing.
        assertEquals("пр. Рудаки", text(main, R.id.street));
        assertEquals("10.0 c", text(main, R.id.delivery_fee));
        click(main, R.id.delivery_finalize_order);

        Map<String, Object> order = StubApi.lastOrder();
        assertEquals(id, order.get("customer_id"));
        assertEquals(1, order.get("is_delivery"));
        // The 17.5 subtotal plus the 10.0 fee.
        assertEquals(27.5, order.get("grand_total"));
        assertEquals("пр. Рудаки", order.get("street"));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(0, appStats.order.getProductItemListSize());
    }

    @Test
    public void loggedInCustomerOrdersPickupAtOnce() throws JSONException {
        int id = registeredCustomer("900400902");
        MainActivity main = loggedInWithMilkAndKefirOrdered("900400902");
        // Pickup posts the order immediately and shows the accepted dialog.
        click(main, R.id.next_pickup);

        Map<String, Object> order = StubApi.lastOrder();
        assertEquals(id, order.get("customer_id"));
        assertEquals(0, order.get("is_delivery"));
        // There is no fee, so the total equals the subtotal.
        assertEquals(17.5, order.get("grand_total"));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(main.getString(R.string.order_accepted), message.getText().toString());
    }

    // buys milk (8.5) and kefir (9), logs in through the account tab, and presses the cart's order button
    private MainActivity loggedInWithMilkAndKefirOrdered(String phone) {
        MainActivity main = launchMain();
        click(find(main.findViewById(R.id.departments_by_types_layout), R.id.departments_item_card, "Супермаркет «Бахор»"));
        click(rowOf(main, "Молоко 3,2%").findViewById(R.id.buy));
        click(rowOf(main, "Кефир 2,5%").findViewById(R.id.buy));
        // Logging in happens after buying, so the 17.5 totals show that the cart survives the
        // login.
        click(main, R.id.footer_account);
        ((EditText) main.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) main.findViewById(R.id.login_password)).setText("parol123");
        click(main, R.id.login_submit);
        click(main, R.id.footer_cart);
        click(main, R.id.cart_order);
        assertTrue(current(main) instanceof PlaceOrderFragment);
        return main;
    }
}
