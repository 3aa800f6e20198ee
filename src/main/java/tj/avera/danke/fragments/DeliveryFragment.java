/*
 * Shows the delivery order form: order totals taken from the shared application object, an address
 * form prefilled from saved preferences, and a button that submits the order. onViewCreated first
 * resolves the host activity, then fills the totals, binds the text fields, loads saved values and
 * wires two buttons. Submitting checks that street and building are filled, saves the entered
 * values back to preferences, then gives the address and this fragment to a PlaceOrderQuery and
 * executes it. Every view is looked up through the activity's hierarchy, not the fragment's own
 * view, so lookups depend on that hierarchy containing these ids.
 */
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
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import tj.avera.danke.R;
import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.classes.Helpers;
import tj.avera.danke.queries.PlaceOrderQuery;
import tj.avera.danke.yandex.AppStats;

public class DeliveryFragment extends Fragment {

    /**
     * Simple class name, passed to showHideMenuBarIcons to identify this page to the activity.
     */
    final String TAG = this.getClass().getSimpleName();
    final String PAGE = "Доставка";

    AppStats appStats;

    /**
     * Host activity, set either by setArguments or lazily by setMainActivity; every view lookup,
     * toast and preference access goes through it.
     */
    MainActivity mainActivity;


    /**
     * Bound only inside LoadUserPreferences, so placeOrderProcess relies on that method having run
     * before the button is pressed.
     */
    Spinner spinCity;

    EditText txtEmail, txtStreet, txtBuilding, txtApartment, txtNotes;

    public DeliveryFragment() {
        // Required empty public constructor
    }

    /**
     * Overload taking the activity rather than a Bundle, so a caller can inject the activity
     * before the fragment is attached.
     */
    public void setArguments(MainActivity mainActivity){
        this.mainActivity = mainActivity;
    }

    public void setMainActivity(){
        // An injected activity is kept; getActivity is only used as a fallback and returns null
        // before attachment.
        if(mainActivity == null){
            mainActivity = (MainActivity) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_delivery, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setMainActivity();

        // The Application is cast to AppStats, which holds the current order and user used by
        // setTotals and placeOrderProcess; it must be assigned before setTotals runs.
        appStats = ((AppStats) mainActivity.getApplication());

        mainActivity.showHideMenuBarIcons(TAG);

        mainActivity.setTitle(PAGE);

        setTotals();
        // Fields are bound before LoadUserPreferences writes saved values into them, although that
        // method also binds them itself when txtStreet is still null.
        setEditTexts();
        // Getting previous entries from SharedPreferences and set them into txtboxes
        LoadUserPreferences();

        final Button btnFinalizeOrder = (Button) mainActivity.findViewById(R.id.delivery_finalize_order);
        btnFinalizeOrder.setOnClickListener(new Button.OnClickListener(){
            @Override
            public void onClick(View v) {
                placeOrderProcess();
            }
        });

        final LinearLayout deliveryInfoLayout = (LinearLayout) mainActivity.findViewById(R.id.delivery_info_layout);
        final LinearLayout deliveryAddressLayout = (LinearLayout) mainActivity.findViewById(R.id.delivery_address_layout);
        final Button btnShowDeliveryAddress = (Button) mainActivity.findViewById(R.id.btn_show_delivery_address);

        btnShowDeliveryAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Exactly one of the two layouts is shown at a time: a visible info layout is
                // swapped for the address layout, and any other state of the info layout (gone or
                // invisible) brings it back and hides the address.
                if (deliveryInfoLayout.getVisibility() == View.VISIBLE) {
                    deliveryInfoLayout.setVisibility(View.GONE);
                    deliveryAddressLayout.setVisibility(View.VISIBLE);
                } else {
                    deliveryInfoLayout.setVisibility(View.VISIBLE);
                    deliveryAddressLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    public void placeOrderProcess(){

        setMainActivity();

        // checkFields shows its own toast, so this only needs to stop before anything is saved or
        // sent.
        if (!checkFields()) return;

        String city = spinCity.getSelectedItem().toString();
        // Each value is null-guarded and trimmed, so an absent text becomes an empty string rather
        // than null.
        String email = (txtEmail.getText() != null)? txtEmail.getText().toString().trim() : "";
        String street = (txtStreet.getText() != null)? txtStreet.getText().toString().trim() : "";
        String building = (txtBuilding.getText() != null)? txtBuilding.getText().toString().trim() : "";
        String apartment = (txtApartment.getText() != null)? txtApartment.getText().toString().trim() : "";
        // Notes are sent with the order but are not written to preferences, so they start empty on
        // the next visit.
        String notes = (txtNotes.getText() != null)? txtNotes.getText().toString().trim() : "";

        // Save those user's preferences to SharedPreferences
        SaveUserPreferences(email, city, street, building, apartment);

        // Save email address to current user object at AppStats level
        if (appStats.currentUser != null && !email.equals("")) {
            // Only a non-empty email replaces the current user's email; an empty field leaves the
            // stored one untouched.
            appStats.currentUser.setEmail(email);
        }

        // The query is tagged "DELIVERY", given the address and a reference to this fragment, and
        // only then executed.
        PlaceOrderQuery query = new PlaceOrderQuery(mainActivity, "DELIVERY");
        query.setAddress(city, street, building, apartment, notes);
        query.setDeliveryFragment(this);
        query.execute();
    }

    public void placeOrderResults(boolean success, String info){
        // Shows the order-accepted message; the OK button's listener comes from the activity,
        // keyed "ORDER_ACCEPTED".
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        builder.setMessage(getString(R.string.order_accepted))
                .setPositiveButton(getString(R.string.ok), mainActivity.getDialogClickListener(mainActivity, "ORDER_ACCEPTED")).show();
    }

    public void setEditTexts(){
        txtEmail = (EditText) mainActivity.findViewById(R.id.delivery_email);
        txtStreet = (EditText) mainActivity.findViewById(R.id.street);
        txtBuilding = (EditText) mainActivity.findViewById(R.id.building);
        txtApartment = (EditText) mainActivity.findViewById(R.id.apartment);
        txtNotes = (EditText) mainActivity.findViewById(R.id.delivery_notes);

        // Only email, street, building and apartment are collected here; the notes field is bound
        // but gets no key listener.
        List<EditText> list = new ArrayList<EditText>();
        list.add(txtEmail);
        list.add(txtStreet);
        list.add(txtBuilding);
        list.add(txtApartment);

        for (EditText each : list) {
            each.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {


                    // Returning true for an Enter key-down consumes it, so pressing Enter does
                    // nothing in these four fields.
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                            (keyCode == KeyEvent.KEYCODE_ENTER)) {
                        return true;
                    }
                    return false;
                }
            });
        }

    }

    /**
     * Returns true only when both street and building have text; email, apartment and notes are
     * optional.
     */
    public boolean checkFields(){

        boolean result = true;

        if (txtStreet.getText().toString().equals("")
            || txtBuilding.getText().toString().equals("")) {

            Toast.makeText(mainActivity, "Пожалуйста, заполните все поля!", Toast.LENGTH_LONG).show();

            result = false;
        }

        return result;
    }

    public void setTotals(){

        TextView txtTotal = (TextView) mainActivity.findViewById(R.id.delivery_total);
        TextView txtDeliveryFee = (TextView) mainActivity.findViewById(R.id.delivery_fee);
        TextView txtGrandTotal = (TextView) mainActivity.findViewById(R.id.delivery_grand_total);

        // Each amount gets " c" appended; when no order exists, the three text views keep whatever
        // the layout gives them.
        if (appStats.order != null) {
            txtTotal.setText(appStats.order.getStringTotal().concat(" c"));
            txtDeliveryFee.setText(appStats.order.getStringDeliveryFee().concat(" c"));
            txtGrandTotal.setText(appStats.order.getStringGrandTotal().concat(" c"));
        }
    }

    public void LoadUserPreferences(){

        // Binds the fields on demand so this method can run even if setEditTexts has not yet been
        // called.
        if(txtStreet == null){
            setEditTexts();
        }

        String email = Helpers.LoadSharedStringPreferences(mainActivity, "USER_SETTING", "EMAIL");
        String city = Helpers.LoadSharedStringPreferences(mainActivity, "USER_SETTING", "CITY");
        String street = Helpers.LoadSharedStringPreferences(mainActivity, "USER_SETTING", "STREET");
        String building = Helpers.LoadSharedStringPreferences(mainActivity, "USER_SETTING", "BUILDING");
        String apartment = Helpers.LoadSharedStringPreferences(mainActivity, "USER_SETTING", "APARTMENT");

        spinCity = (Spinner) mainActivity.findViewById(R.id.city_spinner);

        // A saved city selects that entry after loading the CITY_LIST adapter; null, an empty
        // string or the literal text "null" only loads the list.
        if(city != null && !city.equals("") && !city.equals("null")){
            Helpers.setSpinnerAdapterAndValue(mainActivity, "CITY_LIST", spinCity, city);
        }else{
            Helpers.setSpinnerAdapter(mainActivity, "CITY_LIST", spinCity);
        }

        // The same three cases count as nothing saved, so each text field keeps its current
        // content instead of showing "null".
        if(email != null && !email.equals("") && !email.equals("null")){
            txtEmail.setText(email);
        }

        if(street != null && !street.equals("") && !street.equals("null")){
            txtStreet.setText(street);
        }

        if(building != null && !building.equals("") && !building.equals("null")){
            txtBuilding.setText(building);
        }

        if(apartment != null && !apartment.equals("") && !apartment.equals("null")){
            txtApartment.setText(apartment);
        }

    }

    /**
     * Writes all five values under USER_SETTING; an empty value overwrites an earlier one, e.g. a
     * blank email stores "" and LoadUserPreferences then skips it.
     */
    public void SaveUserPreferences(String email, String city, String street, String building, String apartment){

        Helpers.SaveSharedPreferences(mainActivity, "USER_SETTING", "EMAIL", email);
        Helpers.SaveSharedPreferences(mainActivity, "USER_SETTING", "CITY", city);
        Helpers.SaveSharedPreferences(mainActivity, "USER_SETTING", "STREET", street);
        Helpers.SaveSharedPreferences(mainActivity, "USER_SETTING", "BUILDING", building);
        Helpers.SaveSharedPreferences(mainActivity, "USER_SETTING", "APARTMENT", apartment);

    }

}
