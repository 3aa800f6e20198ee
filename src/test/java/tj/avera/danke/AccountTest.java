/*
 * Robolectric tests of the customer account screens, driven through taps and typing against
 * StubApi: logging in, registering, editing and saving the profile, logging out and browsing past
 * orders. Each test reaches the login screen from the main menu through loginScreen, and
 * registerScreen goes one step further. alert reads the message of the most recent dialog, so each
 * check follows the action that raised it. The tests rely on customer 900123456 with password
 * parol123 and id 1001, and on that customer's order 5001.
 */
package tj.avera.danke;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.api.StubApi;
import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.classes.Helpers;
import tj.avera.danke.fragments.LoginFragment;
import tj.avera.danke.fragments.MyOrderDetailsFragment;
import tj.avera.danke.fragments.MyOrdersFragment;
import tj.avera.danke.fragments.ProfileFragment;
import tj.avera.danke.fragments.RegisterFragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {

    @Test
    public void seededCustomerLogsInAndSeesTheProfile() {
        // Logging in moves the main content from LoginFragment to ProfileFragment and sets
        // currentUser on the application.
        MainActivity main = loginScreen();
        logIn(main, "900123456", "parol123");
        assertTrue(current(main) instanceof ProfileFragment);
        assertEquals("900123456", text(main, R.id.profile_phone));
        assertEquals("Рахимов", text(main, R.id.profile_last_name));
        assertEquals(1001, appStats.currentUser.getId());
    }

    @Test
    public void loginRefusesEmptyFieldsAndShowsUnknownUserWrongPasswordAndNoAnswer() {
        MainActivity main = loginScreen();
        // Submitting with both fields empty is refused before any request.
        click(main, R.id.login_submit);
        assertEquals("Пожалуйста, заполните все поля!", alert());
        logIn(main, "900499999", "parol123");
        assertTrue(alert().startsWith("Не удалось найти пользователя"));
        logIn(main, "900123456", "parol124");
        assertTrue(alert().startsWith("Не удалось авторизоваться!"));
        // Pointing the login address at an unknown path makes the request fail. The failure shows
        // a toast instead of a dialog and leaves the screen and currentUser unchanged.
        main.customerAPI_login_URL = "https://shop.example/customer-api/nowhere";
        logIn(main, "900123456", "parol123");
        assertEquals("Не удалось установить соединение!\nПожалуйста, проверьте подключение к интернету.", ShadowToast.getTextOfLatestToast());
        assertTrue(current(main) instanceof LoginFragment);
        assertNull(appStats.currentUser);
    }

    @Test
    public void registrationChecksThePhoneAndCreatesTheCustomer() {
        MainActivity main = registerScreen();
        typeAndLeave(main, R.id.register_phone, "900500901");
        assertTrue(alert().startsWith("Данный номер телефона свободен!"));
        type(main, R.id.register_last_name, "Саидов");
        type(main, R.id.register_first_name, "Далер");
        type(main, R.id.register_password, "secret12");
        type(main, R.id.register_password_repeat, "secret12");
        click(main, R.id.register);

        assertTrue(current(main) instanceof ProfileFragment);
        assertEquals("Саидов", text(main, R.id.profile_last_name));
        // The password reaches StubApi as its MD5 hash, not as typed text.
        assertEquals(Helpers.md5("secret12"), StubApi.customer("900500901").get("password_md5"));
        assertEquals("Далер", StubApi.customer("900500901").get("first_name"));
    }

    @Test
    public void registrationRefusesATakenPhoneAMismatchedRepeatAndTheShopsRefusal() throws JSONException {
        MainActivity main = registerScreen();
        typeAndLeave(main, R.id.register_phone, "900123456");
        assertTrue(alert().startsWith("Извините, но данный номер телефона занят"));
        type(main, R.id.register_password, "secret12");
        type(main, R.id.register_password_repeat, "secret12");
        click(main, R.id.register);
        assertTrue(alert().startsWith("Извините, но данный номер телефона занят"));

        // Leaving the field with a new free phone replaces the taken one. The password field still
        // holds secret12 from before.
        typeAndLeave(main, R.id.register_phone, "900500902");
        type(main, R.id.register_password_repeat, "secret13");
        click(main, R.id.register);
        assertTrue(alert().startsWith("Подтверждение пароля не совпадает!"));
        assertTrue(current(main) instanceof RegisterFragment);
        // A mismatched repeat is refused without creating any customer.
        assertNull(StubApi.customer("900500902"));

        // taken by another customer after the check: the shop refuses it
        registeredCustomer("900500902");
        // With the repeat matching again, only the server's refusal can keep the screen on
        // RegisterFragment.
        type(main, R.id.register_password_repeat, "secret12");
        click(main, R.id.register);
        assertTrue(current(main) instanceof RegisterFragment);
        assertNull(appStats.currentUser);
    }

    @Test
    public void profileSavesToTheShopLinksToMyOrdersAndLogsOut() throws JSONException {
        registeredCustomer("900600901");
        MainActivity main = loginScreen();
        // The save-password box is ticked before logging in. After logout the phone is still
        // filled in, while the password field is empty.
        click(main, R.id.login_check_save_password);
        logIn(main, "900600901", "parol123");
        // The contacts and address buttons are pressed before typing into the fields of each
        // section.
        click(main, R.id.profile_contacts_btn);
        type(main, R.id.profile_first_name, "Алишер");
        click(main, R.id.profile_address_btn);
        type(main, R.id.profile_street, "ул. Айни");
        type(main, R.id.profile_building, "48");
        click(main, R.id.profile_save);
        assertEquals("Данные успешно сохранены!", alert());
        assertEquals("Алишер", StubApi.customer("900600901").get("first_name"));
        assertEquals("ул. Айни", StubApi.customer("900600901").get("street"));

        click(main, R.id.profile_my_orders);
        assertTrue(current(main) instanceof MyOrdersFragment);
        // Back returns from the orders list to the profile, where the logout button is.
        back(main);
        click(main, R.id.profile_logout);
        assertTrue(current(main) instanceof LoginFragment);
        assertEquals("900600901", text(main, R.id.login_phone));
        assertEquals("", text(main, R.id.login_password));
    }

    @Test
    public void myOrdersListsTheCustomersOrdersAndOpensOneWithItsLines() {
        MainActivity main = loginScreen();
        logIn(main, "900123456", "parol123");
        click(main, R.id.profile_my_orders);
        ListView orders = main.findViewById(R.id.list_orders);
        // -1 marks the order as not found. Only rows already laid out as children are scanned.
        int position = -1;
        for (int i = 0; i < orders.getChildCount(); i++) {
            if (text(orders.getChildAt(i), R.id.order_list_num).equals("Заказ № 5001")) position = i;
        }
        assertTrue("order 5001 is listed", position >= 0);
        View row = orders.getChildAt(position);
        assertEquals("Доставлен", text(row, R.id.order_list_status));
        assertEquals("Доставка", text(row, R.id.order_list_type));
        assertEquals("112.0 c", text(row, R.id.order_list_total));

        // The click goes through performItemClick with the row's adapter id, as a real tap on a
        // list row does, and settle waits for the details to load.
        orders.performItemClick(row, position, orders.getItemIdAtPosition(position));
        settle();
        assertTrue(current(main) instanceof MyOrderDetailsFragment);
        assertEquals("5001", text(main, R.id.order_details_order_num));
        ListView lines = main.findViewById(R.id.list_order_details);
        // getCount counts adapter rows, not laid-out children, so it checks both lines even if
        // only one is on screen.
        assertEquals(2, lines.getCount());
        assertEquals("Молоко 3,2%", text(lines.getChildAt(0), R.id.order_details_product_name));
        assertEquals("2.0", text(lines.getChildAt(0), R.id.order_details_qty));
        // the second line, as scrolling shows it
        View second = lines.getAdapter().getView(1, null, lines);
        assertEquals("Торт «Наполеон»", text(second, R.id.order_details_product_name));
    }

    /**
     * Launches a returning user's MainActivity and opens the account entry from the main menu. It
     * asserts that the login screen appears before returning.
     */
    private MainActivity loginScreen() {
        MainActivity main = launchMain();
        click(main, R.id.main_menu_btn);
        click(main, R.id.menu_account);
        assertTrue(current(main) instanceof LoginFragment);
        return main;
    }

    private MainActivity registerScreen() {
        MainActivity main = loginScreen();
        click(main, R.id.login_register);
        assertTrue(current(main) instanceof RegisterFragment);
        return main;
    }

    /**
     * setText replaces whatever the fields held, so repeated calls do not append. Only the submit
     * click waits for background work.
     */
    private static void logIn(MainActivity main, String phone, String password) {
        type(main, R.id.login_phone, phone);
        type(main, R.id.login_password, password);
        click(main, R.id.login_submit);
    }

    // types into the field and moves on to the next one
    private static void typeAndLeave(MainActivity main, int id, String text) {
        EditText field = main.findViewById(id);
        field.requestFocus();
        field.setText(text);
        // Moving focus to another field is what makes the phone field lose focus. settle then
        // waits for the work this starts, such as the alert checked next.
        main.findViewById(R.id.register_last_name).requestFocus();
        settle();
    }

    /**
     * Returns the message of the latest AlertDialog, which may be one shown by an earlier step if
     * the last action raised none.
     */
    private static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getMessage().toString();
    }
}
