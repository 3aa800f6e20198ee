/*
 * Collects a phone number, checks it, and starts a CustomerQuery whose type says whether the user
 * tapped delivery or pickup. The result callbacks DeliveryResult, PickupResult and
 * CreateOrGetCustomerResult act only on success: they save or clear customer fields in the
 * USER_SETTING preferences, and the delivery and pickup ones set the order type on the shared
 * order before the activity opens the next screen. The phone field is prefilled from the last
 * saved phone when the view is created.
 */
package tj.avera.danke.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import tj.avera.danke.R;
import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.classes.Helpers;
import tj.avera.danke.queries.CustomerQuery;
import tj.avera.danke.yandex.AppStats;

public class ExpressRegisterFragment extends Fragment {

    final String TAG = this.getClass().getSimpleName();
    final String PAGE = "Экспресс-Регистрация";

    AppStats appStats;

    MainActivity mainActivity;

    /**
     * Bound in onViewCreated; all validation, queries and preference writes read its text.
     */
    EditText txtPhone;

    public ExpressRegisterFragment() {
        // Required empty public constructor
    }

    public void setArguments(MainActivity mainActivity){
        this.mainActivity = mainActivity;
    }

    public void setMainActivity(){
        if(mainActivity == null){
            mainActivity = (MainActivity) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_express_register, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setMainActivity();

        appStats = ((AppStats) mainActivity.getApplication());

        mainActivity.showHideMenuBarIcons(TAG);

        mainActivity.setTitle(PAGE);

        txtPhone = (EditText) mainActivity.findViewById(R.id.express_register_phone);

        txtPhone.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {


                // An Enter key-down is consumed, so pressing Enter in the phone field does
                // nothing.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    return true;
                }
                return false;
            }
        });

        ImageView imgDelivery = (ImageView) mainActivity.findViewById(R.id.express_register_delivery_img);
        imgDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only a phone that passes CheckFields starts a query; the string tells the query
                // which flow the user chose.
                if(CheckFields()) {
                    createOrGetCustomer("EXPRESS_DELIVERY");
                }
            }
        });

        ImageView imgPickup = (ImageView) mainActivity.findViewById(R.id.express_register_pickup_img);
        imgPickup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(CheckFields()) {
                    // Same check as the delivery image, but the query is created with the pickup
                    // type.
                    createOrGetCustomer("EXPRESS_PICKUP");
                }
            }
        });

        // Getting previous entries from SharedPreferences and set them into txtboxes
        LoadUserPreferences();
    }

    public void createOrGetCustomer(String type){
        // The phone is trimmed before being sent, matching the trimmed length check in
        // CheckFields.
        String phone = (txtPhone.getText() != null)? txtPhone.getText().toString().trim() : "";

        CustomerQuery cQuery = new CustomerQuery(mainActivity, type, phone);
        cQuery.setExpressRegisterFragment(this);
        cQuery.execute();
    }

    public void CreateOrGetCustomerResult(boolean success, int id, String email,
                                          String lastName, String firstName, String street,
                                          String building, String apartment){


        // On success every returned customer field and the current phone are stored before the
        // place-order screen opens; on failure nothing happens.
        if(success){
            SaveUserPreferences(id, email, lastName, firstName, street, building, apartment);
            mainActivity.openPlaceOrderFragment();
        }
    }

    public void DeliveryResult(boolean success, int id, String email,
                                          String lastName, String firstName, String street,
                                          String building, String apartment){

        if(success){
            // check for phone # and reset all fields except phone and customer_id
            String phone = (txtPhone.getText() != null)? txtPhone.getText().toString().trim() : "";
            // A different phone, or none stored yet (null never equals the entered text), clears
            // the six saved customer fields so the delivery form does not show another customer's
            // address.
            String prevPhone = Helpers.LoadSharedStringPreferences(mainActivity, "USER_SETTING", "PHONE");

            if(!phone.equals(prevPhone)){
                Helpers.SaveSharedPreferences(mainActivity, "USER_SETTING", "EMAIL", "");
                Helpers.SaveSharedPreferences(mainActivity, "USER_SETTING", "LAST_NAME", "");
                Helpers.SaveSharedPreferences(mainActivity, "USER_SETTING", "FIRST_NAME", "");
                Helpers.SaveSharedPreferences(mainActivity, "USER_SETTING", "STREET", "");
                Helpers.SaveSharedPreferences(mainActivity, "USER_SETTING", "BUILDING", "");
                Helpers.SaveSharedPreferences(mainActivity, "USER_SETTING", "APARTMENT", "");
            }

            // Requires appStats.order to exist; the type is set before the delivery screen opens.
            appStats.order.setOrderType("DELIVERY");
            mainActivity.openDeliveryFragment();
        }
    }

    public void PickupResult(boolean success, int id, String email,
                           String lastName, String firstName, String street,
                           String building, String apartment){

        if(success) {
            // Unlike DeliveryResult, the pickup path stores all returned customer fields and the
            // phone before switching the order type to pickup.
            SaveUserPreferences(id, email, lastName, firstName, street, building, apartment);
            appStats.order.setOrderType("PICKUP");
            mainActivity.openPickupFragment();
        }
    }

    public boolean CheckFields(){
        boolean result = false;

        // The empty check uses the raw text, the length check the trimmed text: "  12 " and "   "
        // both pass the first test, have trimmed lengths 2 and 0, and fail the second.
        if (txtPhone.getText().toString().equals("")) {

            Toast.makeText(mainActivity, "Пожалуйста, заполните номер телефона!", Toast.LENGTH_LONG).show();

        }else if (txtPhone.getText().toString().trim().length() < 6){

            Toast.makeText(mainActivity, "Номер телефона - минимум 6 символов!", Toast.LENGTH_LONG).show();

        }else{
            result = true;
        }


        return result;
    }

    // Shared preferences
    public void LoadUserPreferences(){

        // Only a real stored value is shown; null, an empty string and the literal text "null"
        // leave the field as it is.
        String phone = Helpers.LoadSharedStringPreferences(mainActivity, "USER_SETTING", "PHONE");

        if(phone != null && !phone.equals("") && !phone.equals("null")){
            txtPhone.setText(phone);
        }

    }

    public void SaveUserPreferences(int globalId) {

        // Stores the untrimmed field text, while createOrGetCustomer sends the trimmed phone.
        Helpers.SaveSharedPreferences(mainActivity, "USER_SETTING", "PHONE", txtPhone.getText().toString());
        Helpers.SaveSharedPreferences(mainActivity, "USER_SETTING", "GLOBAL_ID", globalId);
    }

    public void SaveUserPreferences(int globalId, String email,
                         String lastName, String firstName, String street,
                         String building, String apartment){

        // Writes all eight keys, overwriting whatever a previous customer left in USER_SETTING.
        Helpers.SaveSharedPreferences(mainActivity, "USER_SETTING", "PHONE", txtPhone.getText().toString());
        Helpers.SaveSharedPreferences(mainActivity, "USER_SETTING", "GLOBAL_ID", globalId);
        Helpers.SaveSharedPreferences(mainActivity, "USER_SETTING", "EMAIL", email);
        Helpers.SaveSharedPreferences(mainActivity, "USER_SETTING", "LAST_NAME", lastName);
        Helpers.SaveSharedPreferences(mainActivity, "USER_SETTING", "FIRST_NAME", firstName);
        Helpers.SaveSharedPreferences(mainActivity, "USER_SETTING", "STREET", street);
        Helpers.SaveSharedPreferences(mainActivity, "USER_SETTING", "BUILDING", building);
        Helpers.SaveSharedPreferences(mainActivity, "USER_SETTING", "APARTMENT", apartment);
    }
}
