package tj.avera.danke.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import tj.avera.danke.R;
import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.classes.Helpers;
import tj.avera.danke.queries.CustomerQuery;
import tj.avera.danke.queries.PhoneQuery;

/**
 * Fragment class to show registration page of customer details.
 */
public class RegisterFragment extends Fragment {

    final String PAGE = "Регистрация";
    //name of this class
    final String TAG = this.getClass().getSimpleName();
    //widgets
    EditText txtPhone;
    EditText txtLastName;
    EditText txtFirstName;
    EditText txtEmail;
    EditText txtPassword;
    EditText txtPasswordRepeat;
    //helpers
    MainActivity mainActivity;
    //check whether network connection is established
    boolean networkConnection = false;
    boolean phoneCheck;
    //indicates whether to go to profile page after successful registration
    boolean goToProfile;

    /**
     * Sets main activity and indicator value to this class variables
     * @param mainActivity instance of main activity
     * @param goToProfile indicates whether to go to profile page after successful registration
     */
    public void setArguments(MainActivity mainActivity, boolean goToProfile) {
        this.mainActivity = mainActivity;
        this.goToProfile = goToProfile;
    }

    /**
     * Set the main activity if mainActivity is null
     */
    public void setMainActivity(){
        // This needs the fragment to be attached, since getActivity() gives null otherwise.
        if (this.mainActivity == null)
            this.mainActivity = (MainActivity)getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_register, container, false);
    }

    /**
     * On view created adds all the needed widgets to the layout and plugs in the listeners to
     * respective widgets.
     * @param view the view created inside onCreateView method
     * @param savedInstanceState stored data of the page
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setMainActivity();
        mainActivity.showHideMenuBarIcons(TAG); //calls menu option
        mainActivity.setTitle(PAGE); //sets title

        //adds widgets to the layout
        txtPhone = (EditText) mainActivity.findViewById(R.id.register_phone);
        txtLastName = (EditText) mainActivity.findViewById(R.id.register_last_name);
        txtFirstName = (EditText) mainActivity.findViewById(R.id.register_first_name);
        txtEmail = (EditText) mainActivity.findViewById(R.id.register_email);
        txtPassword = (EditText) mainActivity.findViewById(R.id.register_password);
        txtPasswordRepeat = (EditText) mainActivity.findViewById(R.id.register_password_repeat);

        setEditTexts();

        // The click handler runs its checks in order: network, phone uniqueness, required fields
        // and lengths, then password match.
        Button btnRegister = (Button) mainActivity.findViewById(R.id.register);
        btnRegister.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //checks network connection
                if (!networkConnection && !txtPhone.getText().toString().isEmpty()){
                    Helpers.ShowAlertMessage(mainActivity, "Не удалось установить соединение!\nПожалуйста, проверьте подключение к интернету.");
                    return;
                }
                //if phone is not unique
                if (!phoneCheck){
                    if (txtPhone.getText().toString().isEmpty())
                        Helpers.ShowAlertMessage(mainActivity, "Пожалуйста, заполните все поля!");
                    else
                        Helpers.ShowAlertMessage(mainActivity, "Извините, но данный номер телефона занят другим пользователем.\nВведите другой номер телефона.");
                    txtPhone.requestFocus();
                    return;
                }
                //check if input data is correct....
                if (checkFields() && checkPasswordField())
                    createNewCustomer(); //starts customer creation process
            }
        });

        // ========================= FOCUS EVENTS ========================

        txtPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The phone is rechecked each time its field loses focus, so an edited number gets
                // a fresh result.
                if (!hasFocus)
                    CheckPhone();
            }
        });

        txtPasswordRepeat.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                    checkPasswordField();
            }
        });

        // The widgets must already be found, because this writes into them.
        LoadUserPreferences();
        // This runs after LoadUserPreferences, so a phone restored from preferences is checked as
        // soon as the page opens.
        CheckPhone();
    }

    /**
     * Sends http request to the server to check whether the given phone number exists among the users
     */
    public void CheckPhone(){
        String phone = "";
        if (txtPhone.getText() != null)
            phone = txtPhone.getText().toString().trim();

        // An empty or whitespace-only phone sends no request and leaves phoneCheck unchanged.
        if (!phone.equals("")){
            PhoneQuery phoneQuery = new PhoneQuery(mainActivity, phone);
            phoneQuery.setRegisterFragment(this);
            phoneQuery.execute();
        }
    }

    /**
     * Loads main information of user from shared preferences
     */
    public void LoadUserPreferences(){
        //loaded data is for auto completes
        String phone = Helpers.LoadSharedStringPreferences(mainActivity, "USER_SETTING", "PHONE");
        String lastName = Helpers.LoadSharedStringPreferences(mainActivity, "USER_SETTING", "LAST_NAME");
        String firstName = Helpers.LoadSharedStringPreferences(mainActivity, "USER_SETTING", "FIRST_NAME");
        String email = Helpers.LoadSharedStringPreferences(mainActivity, "USER_SETTING", "EMAIL");
        // Both the empty string and the literal text "null" count as nothing stored, so neither
        // one overwrites the field.
        if (phone != null && !phone.equals("") && !phone.equals("null")) txtPhone.setText(phone);
        if (lastName != null && !lastName.equals("") && !lastName.equals("null")) txtLastName.setText(lastName);
        if (firstName != null && !firstName.equals("") && !firstName.equals("null")) txtFirstName.setText(firstName);
        if (email != null && !email.equals("") && !email.equals("null")) txtEmail.setText(email);
    }

    /**
     * Gets all the registration info from textboxes
     * and sends the customer creation http request to the server
     */
    public void createNewCustomer(){
        String lName = "";
        if (txtLastName.getText() != null) lName = txtLastName.getText().toString().trim();
        String fName = "";
        if (txtFirstName.getText() != null) fName = txtFirstName.getText().toString().trim();
        String phone = "";
        if (txtPhone.getText() != null) phone = txtPhone.getText().toString().trim();
        String email = "";
        if (txtEmail.getText() != null) email = txtEmail.getText().toString().trim();
        String password = "";
        // The password is sent trimmed, the same way checkPasswordField compares it.
        if (txtPassword.getText() != null) password = txtPassword.getText().toString().trim();
        // CUSTOMER INSERTION QUERY
        CustomerQuery customerQuery = new CustomerQuery(mainActivity, "REGISTER", lName, fName, phone, email, password);
        customerQuery.setRegisterFragment(this);
        customerQuery.execute();
    }

    /**
     * Registers customer globalId and goes to next activity
     * @param trueIfSuccess tells whether action was successful or not
     * @param globalId id of new customer
     */
    public void createNewCustomerResult(boolean trueIfSuccess, int globalId){
        // if new customer inserted success
        if (trueIfSuccess) {
            // On failure nothing is saved and no page change happens here.
            SaveUserPreferences(globalId); //saves user info inside shared preferences
            // goToProfile is false unless setArguments set it, so the default path continues to
            // express registration.
            if (goToProfile) mainActivity.openProfileFragment(); //go to profile
            else mainActivity.openExpressRegisterFragment(); //else continue registration for order
        }
    }

    /**
     * Check whether phone was unique and set its result to phoneCheck, or display no connection
     * @param connectionEstablished tells whether connection established or not
     * @param phoneFree tells whether phone is unique or not
     */
    public void phoneCheckResult(boolean connectionEstablished, boolean phoneFree){
        // On a failed connection only networkConnection changes, and phoneCheck keeps whatever the
        // last successful check set.
        networkConnection = connectionEstablished;
        // The no-connection alert is posted to the UI thread, so this method can be called from a
        // background thread.
        if (!networkConnection) //if connection was not established
            mainActivity.runOnUiThread(new Runnable() {
                public void run() {
                    Helpers.ShowAlertMessage(mainActivity, "Не удалось установить соединение!\nПожалуйста, проверьте подключение к интернету.");
                }
            });
        else {
            phoneCheck = phoneFree;
            // mainActivity may still be null if setArguments was never called before the query
            // returned.
            setMainActivity(); //sets main activity
            //show corresponding message
            if (phoneFree) Helpers.ShowAlertMessage(mainActivity, "Данный номер телефона свободен!\nНажмите на кнопку 'Регистрация'");
            else Helpers.ShowAlertMessage(mainActivity, "Извините, но данный номер телефона занят другим пользователем.\nВведите другой номер телефона.");
        }
    }

    /**
     * Shows whether the email is free or already taken
     * @param emailFree tells whether email is unique or not
     */
    public void emailCheckResult(boolean emailFree){
        setMainActivity();
        //show corresponding message
        if (emailFree) Helpers.ShowAlertMessage(mainActivity, "Данная почта свободна!\nНажмите на кнопку 'Регистрация'");
        else Helpers.ShowAlertMessage(mainActivity, "Извините, но данная почта занята другим пользователем.\nВведите другой email-адрес.");
    }

    //============================ OTHER ACTIONS AND CHECKINGS ================================

    public void setEditTexts(){ //consumes the enter key in all textboxes
        List<EditText> editTexts = new ArrayList<>();
        editTexts.add(txtLastName);
        editTexts.add(txtFirstName);
        editTexts.add(txtPhone);
        editTexts.add(txtEmail);
        editTexts.add(txtPassword);
        editTexts.add(txtPasswordRepeat);

        for (EditText editText : editTexts) {
            // Returning true on an ENTER key-down consumes it, so the field gets no newline or
            // default enter action. Key-up and all other keys pass through.
            editText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // If the event is a key-down event on the "enter" button
                    return (event.getAction() == KeyEvent.ACTION_DOWN &&
                            (keyCode == KeyEvent.KEYCODE_ENTER));
                }
            });
        }
    }

    public boolean checkPasswordField() {
        String password = "";
        if (txtPassword.getText() != null) password = txtPassword.getText().toString().trim();
        String passwordRepeat = "";
        if (txtPasswordRepeat.getText() != null)
            passwordRepeat = txtPasswordRepeat.getText().toString().trim();

        // Both values are trimmed, so "secret1 " and "secret1" count as a match.
        if (!password.equals(passwordRepeat))
            Helpers.ShowAlertMessage(mainActivity, "Подтверждение пароля не совпадает!\nПожалуйста попробуйте заново");

        return password.equals(passwordRepeat);
    }

    /**
     * Checks whether all fields have correct data
     * @return true if passes, false if not
     */
    public boolean checkFields(){ //if fields are empty or otherwise
        // Only the first failing rule shows a message. The emptiness checks use untrimmed text, so
        // "   " passes them but then fails the length check.
        if (txtPhone.getText().toString().equals(""))
            Helpers.ShowAlertMessage(mainActivity, "Пожалуйста, заполните все поля!");
        else if (txtPassword.getText().toString().equals(""))
            Helpers.ShowAlertMessage(mainActivity, "Пожалуйста, заполните все поля!");
        else if (txtPasswordRepeat.getText().toString().equals(""))
            Helpers.ShowAlertMessage(mainActivity, "Пожалуйста, заполните все поля!");
        else if (txtPhone.getText().toString().trim().length() < 6)
            Toast.makeText(mainActivity, "Номер телефона - минимум 6 символов!", Toast.LENGTH_LONG).show();
        else if (txtPassword.getText().toString().trim().length() < 6)
            Toast.makeText(mainActivity, "Пароль - минимум 6 символов!", Toast.LENGTH_LONG).show();
        else return true;
        return false; //if any check above failed the flow goes here
    }

    /**
     * Saving user preferences to shared preferences of the app.
     */
    public void SaveUserPreferences(int id){
        String lName = "";
        if (txtLastName.getText() != null) lName = txtLastName.getText().toString().trim();
        String fName = "";
        if (txtFirstName.getText() != null) fName = txtFirstName.getText().toString().trim();
        String phone = "";
        if (txtPhone.getText() != null) phone = txtPhone.getText().toString().trim();
        String email = "";
        if (txtEmail.getText() != null) email = txtEmail.getText().toString().trim();

        // These keys match the ones read in LoadUserPreferences, so a saved user is pre-filled
        // next time.
        Helpers.SaveSharedPreferences(mainActivity, "USER_SETTING", "LAST_NAME", lName);
        Helpers.SaveSharedPreferences(mainActivity, "USER_SETTING", "FIRST_NAME", fName);
        Helpers.SaveSharedPreferences(mainActivity, "USER_SETTING", "PHONE", phone);
        Helpers.SaveSharedPreferences(mainActivity, "USER_SETTING", "EMAIL", email);
        // GLOBAL_ID is saved as an int, while the other values are strings.
        Helpers.SaveSharedPreferences(mainActivity, "USER_SETTING", "GLOBAL_ID", id); //sets global_id of customer
    }

}
