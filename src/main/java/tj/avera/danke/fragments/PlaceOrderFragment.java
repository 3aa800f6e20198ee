package tj.avera.danke.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import tj.avera.danke.R;
import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.classes.Helpers;
import tj.avera.danke.queries.PlaceOrderQuery;
import tj.avera.danke.yandex.AppStats;

/**
 * Checkout step where the user picks delivery or pickup once the phone number passes validation.
 */
public class PlaceOrderFragment extends Fragment {

    final String TAG;
    final String PAGE;
    MainActivity mainActivity;
    AppStats appStats;

    EditText txtFirstName, txtLastName, txtPhone;

    public PlaceOrderFragment() {
        TAG = getClass().getSimpleName();
        PAGE = "Оформление заказа";
    }

    public void setArguments(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void setMainActivity() {
        if (this.mainActivity == null) this.mainActivity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_place_order, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setMainActivity();
        this.appStats = (AppStats) mainActivity.getApplication();

        mainActivity.showHideMenuBarIcons(TAG);
        mainActivity.setTitle(PAGE);

        setTotals();
        txtPhone = (EditText) mainActivity.findViewById(R.id.po_phone);
        // The phone field is read-only here; its text comes only from the saved preference.
        txtPhone.setEnabled(false);
        // Must run after txtPhone is assigned above, since it writes into that field.
        LoadUserPreferences();

        Button btnDelivery = (Button) mainActivity.findViewById(R.id.next_delivery);
        btnDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckPhoneField()) {
                    // Requires appStats.order to be set when pressed. The model gets "DELIVERY"
                    // while the query gets "EXPRESS_DELIVERY".
                    appStats.order.setOrderType("DELIVERY");
                    placeOrderProcess("EXPRESS_DELIVERY");
                }
            }
        });

        Button btnPickup = (Button) mainActivity.findViewById(R.id.next_pickup);
        btnPickup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckPhoneField()) {
                    // Same pattern as delivery: the model gets "PICKUP" and the query gets
                    // "EXPRESS_PICKUP".
                    appStats.order.setOrderType("PICKUP");
                    placeOrderProcess("EXPRESS_PICKUP");
                }
            }
        });
    }

    public void placeOrderProcess(String orderType) {
        PlaceOrderQuery query = new PlaceOrderQuery(mainActivity, orderType);
        query.setPlaceOrderFragment(this);
        query.execute();
    }

    public void placeOrderResults(boolean success, String info) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(mainActivity);
        builder1.setMessage(getString(R.string.order_accepted)).setPositiveButton(getString(R.string.ok), mainActivity.getDialogClickListener(mainActivity, "ORDER_ACCEPTED")).show();
    }

    public void deliveryAndCustomerAddressResult() {
        // Preferences are saved before switching screens, so the delivery screen can read the
        // stored phone and address.
        SaveUserPreferences();
        mainActivity.openDeliveryFragment();
    }

    public void setTotals() {
        TextView txtDeliveryTotal = (TextView) mainActivity.findViewById(R.id.po_delivery_total);
        TextView txtPickupTotal = (TextView) mainActivity.findViewById(R.id.po_pickup_total);
        // Both buttons show the same value, getStringTotal, not the grand total used on the pickup
        // screen.
        if (this.appStats.order != null) {
            txtDeliveryTotal.setText(this.appStats.order.getStringTotal().concat(" c"));
            txtPickupTotal.setText(this.appStats.order.getStringTotal().concat(" c"));
        }
    }

    public void setEditTexts() {
        txtPhone = (EditText) mainActivity.findViewById(R.id.po_phone);

        List<EditText> list = new ArrayList<>();
        list.add(txtPhone);

        for (EditText val : list) {
            // Consumes only the Enter key-down. Enter key-up and every other key still reach the
            // field.
            val.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // If the event is a key-down event on the "enter" button
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                            (keyCode == KeyEvent.KEYCODE_ENTER)) {
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    public boolean CheckFields() {
        boolean valid = false;

        // Names are checked first; the phone is examined only once both names are non-empty, so at
        // most one toast is shown.
        if (txtLastName.getText().toString().equals("") || txtFirstName.getText().toString().equals("")) {
            Toast.makeText(mainActivity, "Пожалуйста, заполните обязательные поля!", Toast.LENGTH_LONG).show();
        } else {
            if (txtPhone.getText().toString().equals("")) {
                Toast.makeText(mainActivity, "Пожалуйста, заполните номер телефона!", Toast.LENGTH_LONG).show();
            } else if (txtPhone.getText().toString().trim().length() < 6) {
                Toast.makeText(mainActivity, "Номер телефона - минимум 6 символов!", Toast.LENGTH_LONG).show();
            } else {
                valid = true;
            }
        }

        return valid;
    }

    public boolean CheckPhoneField() {
        boolean valid = false;

        // The empty check uses the raw text and the length check the trimmed text. "   " passes
        // the first and fails the second (0 < 6). " 12345 " trims to 5 and fails. Any six
        // characters pass, digits or not.
        if (txtPhone.getText().toString().equals("")) {
            Toast.makeText(mainActivity, "Пожалуйста, заполните номер телефона!", Toast.LENGTH_LONG).show();
        } else if (txtPhone.getText().toString().trim().length() < 6) {
            Toast.makeText(mainActivity, "Номер телефона - минимум 6 символов!", Toast.LENGTH_LONG).show();
        } else {
            valid = true;
        }

        return valid;
    }

    public void LoadUserPreferences() {
        String phone = Helpers.LoadSharedStringPreferences(mainActivity, "USER_SETTING", "PHONE");
        // The literal text "null" counts as no saved phone, the same as null or empty.
        if (phone != null && !phone.equals("") && !phone.equals("null")) {
            txtPhone.setText(phone);
        }
    }

    public void SaveUserPreferences() {
        // The phone is always written, even when empty. Address parts are written only when
        // non-empty, so a blank value never overwrites a stored one.
        Helpers.SaveSharedPreferences(mainActivity, "USER_SETTING", "PHONE", txtPhone.getText().toString());
        if (appStats.currentUser != null) {
            if (appStats.currentUser.getCity() != null && !appStats.currentUser.getCity().equals(""))
                Helpers.SaveSharedPreferences(mainActivity, "USER_SETTING", "CITY", appStats.currentUser.getCity());

            if (appStats.currentUser.getStreet() != null && !appStats.currentUser.getStreet().equals(""))
                Helpers.SaveSharedPreferences(mainActivity, "USER_SETTING", "STREET", appStats.currentUser.getStreet());

            if (appStats.currentUser.getBuilding() != null && !appStats.currentUser.getBuilding().equals(""))
                Helpers.SaveSharedPreferences(mainActivity, "USER_SETTING", "BUILDING", appStats.currentUser.getBuilding());

            if (appStats.currentUser.getApartment() != null && !appStats.currentUser.getApartment().equals(""))
                Helpers.SaveSharedPreferences(mainActivity, "USER_SETTING", "APARTMENT", appStats.currentUser.getApartment());
        }
    }
}
