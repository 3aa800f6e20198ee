/*
 * Shows and edits the signed-in customer's profile: contact details, address and an optional new
 * password. onViewCreated finds the host activity, binds the form fields, fills them from the
 * "USER_SETTING" preferences and wires three header buttons that open one panel at a time, plus
 * save, logout and orders buttons. Saving runs checkPasswordField, then SaveProfileInfo sends a
 * CustomerQuery "UPDATE" with this fragment registered, and the query reports back through
 * UpdateResult. Only after a successful update does SaveUserPreferences copy the form into
 * preferences. Every view is looked up through the activity's findViewById, not the fragment's own
 * root view.
 */
package tj.avera.danke.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tj.avera.danke.R;
import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.classes.Helpers;
import tj.avera.danke.queries.CustomerQuery;

public class ProfileFragment extends Fragment {

    /**
     * Passed to showHideMenuBarIcons so the activity can tell which page is showing.
     */
    final String TAG = getClass().getSimpleName();
    final String PAGE = "Личный кабинет";
    MainActivity mainActivity;
    SwipeRefreshLayout swipeRefreshLayout;
    ListView ordersListView;
    /**
     * Bound by setEditTexts; LoadUserPreferences treats a null txtPhone as "not bound yet".
     */
    EditText txtPhone,
            txtPassword,
            txtPasswordRepeat,
            txtLastName,
            txtFirstName,
            txtEmail,
            txtStreet,
            txtBuilding,
            txtApartment;
    Spinner spinCity;

    public ProfileFragment() {
        // Required empty public constructor
    }

    /**
     * An overload taking the activity, not the Fragment Bundle version; it lets the creator supply
     * the activity before the fragment is attached.
     */
    public void setArguments(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * Keeps an activity supplied through setArguments and falls back to getActivity only when none
     * was given; the host must be a MainActivity for the cast to work.
     */
    public void setMainActivity() {
        if(mainActivity == null) {
            mainActivity = ((MainActivity) getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The activity must be resolved first, because every later step uses it to find views and
        // show messages.
        setMainActivity();
        mainActivity.showHideMenuBarIcons(TAG);
        mainActivity.setTitle(PAGE);
        // Fields are bound before LoadUserPreferences so it can write the stored values into them.
        setEditTexts();
        LoadUserPreferences();
        final TextView btnAccount = (TextView) mainActivity.findViewById(R.id.profile_account_btn);
        final TextView btnContacts = (TextView) mainActivity.findViewById(R.id.profile_contacts_btn);
        final TextView btnAddress = (TextView) mainActivity.findViewById(R.id.profile_address_btn);
        final LinearLayout accountLayout = (LinearLayout) mainActivity.findViewById(R.id.profile_account_layout);
        final LinearLayout addressLayout = (LinearLayout) mainActivity.findViewById(R.id.profile_address_layout);
        final LinearLayout contactsLayout = (LinearLayout) mainActivity.findViewById(R.id.profile_contacts_layout);
        // Each header click toggles its own panel and highlights it in yellow only while it is
        // open. For example, with the account panel closed, a click shows it, colours its button
        // yellow, whitens the other two and hides the contacts and address panels; a second click
        // hides it again and whitens its button.
        btnAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visibility is read before the toggle, so layoutVis means "was open" and picks
                // the colour for the new state.
                boolean layoutVis = (accountLayout.getVisibility() == View.VISIBLE);
                accountLayout.setVisibility(layoutVis ? View.GONE : View.VISIBLE);
                btnAddress.setBackgroundColor(getContext().getResources().getColor(R.color.colorWhite));
                btnContacts.setBackgroundColor(getContext().getResources().getColor(R.color.colorWhite));
                btnAccount.setBackgroundColor(layoutVis ?
                        getContext().getResources().getColor(R.color.colorWhite) :
                        getContext().getResources().getColor(R.color.colorYellow));
                // Checked after the toggle, so the other panels are hidden only when this one has
                // just opened.
                if(accountLayout.getVisibility() == View.VISIBLE) {
                    contactsLayout.setVisibility(View.GONE);
                    addressLayout.setVisibility(View.GONE);
                }
            }
        });
        btnContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean layoutVis = (contactsLayout.getVisibility() == View.VISIBLE);
                btnAccount.setBackgroundColor(getContext().getResources().getColor(R.color.colorWhite));
                btnAddress.setBackgroundColor(getContext().getResources().getColor(R.color.colorWhite));
                btnContacts.setBackgroundColor(layoutVis ?
                        getContext().getResources().getColor(R.color.colorWhite) :
                        getContext().getResources().getColor(R.color.colorYellow));
                contactsLayout.setVisibility(layoutVis ? View.GONE : View.VISIBLE);
                if(contactsLayout.getVisibility() == View.VISIBLE) {
                    accountLayout.setVisibility(View.GONE);
                    addressLayout.setVisibility(View.GONE);
                }
            }
        });
        btnAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean layoutVis = (addressLayout.getVisibility() == View.VISIBLE);
                btnAccount.setBackgroundColor(getContext().getResources().getColor(R.color.colorWhite));
                btnContacts.setBackgroundColor(getContext().getResources().getColor(R.color.colorWhite));
                btnAddress.setBackgroundColor(layoutVis ?
                        getContext().getResources().getColor(R.color.colorWhite) :
                        getContext().getResources().getColor(R.color.colorYellow));
                addressLayout.setVisibility(layoutVis ? View.GONE : View.VISIBLE);
                if(addressLayout.getVisibility() == View.VISIBLE) {
                    contactsLayout.setVisibility(View.GONE);
                    accountLayout.setVisibility(View.GONE);
                }
            }
        });
        Button btnSave = (Button) mainActivity.findViewById(R.id.profile_save);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A mismatch stops the save. Two blank password fields count as a match, so the
                // profile can be saved without changing the password.
                if(checkPasswordField()) {
                    SaveProfileInfo();
                }
            }
        });
        Button btnLogout = (Button) mainActivity.findViewById(R.id.profile_logout);
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout clears only the stored password and its save flag; the other profile
                // keys, such as PHONE, stay in preferences.
                Helpers.RemoveSharedPreferences(mainActivity, "USER_SETTING", "PASSWORD");
                Helpers.RemoveSharedPreferences(mainActivity, "USER_SETTING", "SAVE_PASSWORD");
                mainActivity.openLoginFragment(false);
            }
        });
        TextView btnMyOrders = (TextView) mainActivity.findViewById(R.id.profile_my_orders);
        btnMyOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.openMyOrdersFragment();
            }
        });
    }

    /**
     * Both entries are trimmed before comparing, so "abc " and "abc" match. On a mismatch the
     * alert is shown and false is returned.
     */
    public boolean checkPasswordField() {
        String password = (txtPassword.getText() != null) ? txtPassword.getText().toString().trim() : "";
        String password_repeat = (txtPasswordRepeat.getText() != null) ? txtPasswordRepeat.getText().toString().trim() : "";
        if(!password.equals(password_repeat)) {
            Helpers.ShowAlertMessage(mainActivity, "Подтверждение пароля не совпадает!\nПожалуйста попробуйте заново");
        }
        return password.equals(password_repeat);
    }

    /**
     * Each field is trimmed and a null Editable becomes "". The phone field is disabled, so it
     * sends the phone shown from preferences. The spinner must have a selected item for the city
     * to be read.
     */
    public void SaveProfileInfo() {
        String lastName = (txtLastName.getText() != null) ? txtLastName.getText().toString().trim() : "";
        String firstName = (txtFirstName.getText() != null) ? txtFirstName.getText().toString().trim() : "";
        String phone = (txtPhone.getText() != null) ? txtPhone.getText().toString().trim() : "";
        String email = (txtEmail.getText() != null) ? txtEmail.getText().toString().trim() : "";
        String password = (txtPassword.getText() != null) ? txtPassword.getText().toString().trim() : "";
        String city = spinCity.getSelectedItem().toString();
        String street = (txtStreet.getText() != null) ? txtStreet.getText().toString().trim() : "";
        String building = (txtBuilding.getText() != null) ? txtBuilding.getText().toString().trim() : "";
        String apartment = (txtApartment.getText() != null) ? txtApartment.getText().toString().trim() : "";

        CustomerQuery customerQuery = new CustomerQuery(mainActivity, "UPDATE", lastName, firstName, phone, email, password);
        customerQuery.setAddress(city, street, building, apartment);
        // The query keeps this fragment so it can report the outcome through UpdateResult.
        customerQuery.setProfileFragment(this);
        customerQuery.execute();
    }

    /**
     * Callback from the update query. Preferences change only when result is true, so a failed
     * update leaves the stored profile as it was.
     */
    public void UpdateResult(boolean result) {
        if(result) {
            SaveUserPreferences();
            Helpers.ShowAlertMessage(mainActivity, "Данные успешно сохранены!");
        } else {
            Helpers.ShowAlertMessage(mainActivity, "Не удалось сохранить изменения.");
        }
    }

    public void setEditTexts() {
        txtPhone = (EditText) mainActivity.findViewById(R.id.profile_phone);
        // The phone is shown but cannot be edited here.
        txtPhone.setEnabled(false);
        txtPassword = (EditText) mainActivity.findViewById(R.id.profile_password);
        txtPasswordRepeat = (EditText) mainActivity.findViewById(R.id.profile_password_repeat);
        txtLastName = (EditText) mainActivity.findViewById(R.id.profile_last_name);
        txtFirstName = (EditText) mainActivity.findViewById(R.id.profile_first_name);
        txtEmail = (EditText) mainActivity.findViewById(R.id.profile_email);
        spinCity = (Spinner) mainActivity.findViewById(R.id.profile_city_spinner);
        txtStreet = (EditText) mainActivity.findViewById(R.id.profile_street);
        txtBuilding = (EditText) mainActivity.findViewById(R.id.profile_building);
        txtApartment = (EditText) mainActivity.findViewById(R.id.profile_apartment);

        List<EditText> list = new ArrayList<>();
        list.add(txtStreet);
        list.add(txtBuilding);
        list.add(txtApartment);

        // Swallow the Enter key-down in the address fields
        for(EditText each: list) {
            // Returning true on an Enter key-down consumes it. All other keys, and the Enter
            // key-up, return false and are handled as usual.
            each.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    return ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER));
                }
            });
        }
    }

    public void LoadUserPreferences() {
        // Binds the fields when this is called before onViewCreated has done so.
        if(txtPhone == null) {
            setEditTexts();
        }
        String phone = Helpers.LoadSharedStringPreferences(mainActivity, "USER_SETTING", "PHONE");
        String last_name = Helpers.LoadSharedStringPreferences(mainActivity, "USER_SETTING", "LAST_NAME");
        String first_name = Helpers.LoadSharedStringPreferences(mainActivity, "USER_SETTING", "FIRST_NAME");
        String email = Helpers.LoadSharedStringPreferences(mainActivity, "USER_SETTING", "EMAIL");
        String city = Helpers.LoadSharedStringPreferences(mainActivity, "USER_SETTING", "CITY");
        String street = Helpers.LoadSharedStringPreferences(mainActivity, "USER_SETTING", "STREET");
        String building = Helpers.LoadSharedStringPreferences(mainActivity, "USER_SETTING", "BUILDING");
        String apartment = Helpers.LoadSharedStringPreferences(mainActivity, "USER_SETTING", "APARTMENT");
        // Each stored value is applied only when it is not null, not empty and not the literal
        // text "null"; otherwise the field keeps its current text.
        if(phone != null && !phone.equals("") && !phone.equals("null")) {
            txtPhone.setText(phone);
        }
        if(last_name != null && !last_name.equals("") && !last_name.equals("null")) {
            txtLastName.setText(last_name);
        }
        if(first_name != null && !first_name.equals("") && !first_name.equals("null")) {
            txtFirstName.setText(first_name);
        }
        if(email != null && !email.equals("") && !email.equals("null")) {
            txtEmail.setText(email);
        }
        // The spinner always gets its adapter from "CITY_LIST"; a stored city is also selected
        // when there is one.
        if(city != null && !city.equals("") && !city.equals("null")) {
            Helpers.setSpinnerAdapterAndValue(mainActivity, "CITY_LIST", spinCity, city);
        } else {
            Helpers.setSpinnerAdapter(mainActivity, "CITY_LIST", spinCity);
        }
        if(street != null && !street.equals("") && !street.equals("null")) {
            txtStreet.setText(street);
        }
        if(building != null && !building.equals("") && !building.equals("null")) {
            txtBuilding.setText(building);
        }
        if(apartment != null && !apartment.equals("") && !apartment.equals("null")) {
            txtApartment.setText(apartment);
        }
    }

    /**
     * Copies the form into preferences. PHONE is not written because the phone field is read-only
     * here.
     */
    public void SaveUserPreferences() {
        String lastName = (txtLastName.getText() != null) ? txtLastName.getText().toString().trim() : "";
        String firstName = (txtFirstName.getText() != null) ? txtFirstName.getText().toString().trim() : "";
        String email = (txtEmail.getText() != null) ? txtEmail.getText().toString().trim() : "";
        String password = (txtPassword.getText() != null) ? txtPassword.getText().toString().trim() : "";
        String city = spinCity.getSelectedItem().toString();
        String street = (txtStreet.getText() != null) ? txtStreet.getText().toString().trim() : "";
        String building = (txtBuilding.getText() != null) ? txtBuilding.getText().toString().trim() : "";
        String apartment = (txtApartment.getText() != null) ? txtApartment.getText().toString().trim() : "";
        Helpers.SaveSharedPreferences(mainActivity, "USER_SETTING", "LAST_NAME", lastName);
        Helpers.SaveSharedPreferences(mainActivity, "USER_SETTING", "FIRST_NAME", firstName);
        Helpers.SaveSharedPreferences(mainActivity, "USER_SETTING", "EMAIL", email);
        // A blank password field keeps the previously stored password rather than overwriting it
        // with "".
        if(!password.equals("")) {
            Helpers.SaveSharedPreferences(mainActivity, "USER_SETTING", "PASSWORD", password);
        }
        Helpers.SaveSharedPreferences(mainActivity, "USER_SETTING", "CITY", city);
        Helpers.SaveSharedPreferences(mainActivity, "USER_SETTING", "STREET", street);
        Helpers.SaveSharedPreferences(mainActivity, "USER_SETTING", "BUILDING", building);
        Helpers.SaveSharedPreferences(mainActivity, "USER_SETTING", "APARTMENT", apartment);
    }

}
