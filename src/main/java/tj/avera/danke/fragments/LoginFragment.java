/*
 * Signs a user in with phone and password and keeps the entered data in the USER_SETTING shared
 * preferences. When the view is created, the fields are looked up through the host activity,
 * prefilled from preferences, and the submit and register buttons are wired. checkLogin validates
 * the fields and starts a LoginQuery, which is given this fragment so it can report back through
 * loginResult. That callback stores the profile data and opens either the profile screen or the
 * express register screen, depending on goToProfile. When goToProfile is set, a silent login
 * attempt runs at once using whatever the prefill supplied.
 */
package tj.avera.danke.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import tj.avera.danke.R;
import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.classes.Helpers;
import tj.avera.danke.queries.LoginQuery;

public class LoginFragment extends Fragment {

    final String TAG = getClass().getSimpleName();
    final String PAGE = "Авторизация";
    MainActivity mainActivity;
    CheckBox checkSavePassword;
    EditText txtPhone, txtPassword;
    /**
     * Set through setArguments. It decides where a successful login goes, whether an automatic
     * login runs at view creation, and it is forwarded to the register screen.
     */
    boolean goToProfile = false;

    public void setArguments(MainActivity _mainActivity, boolean _goToProfile) {
        this.mainActivity = _mainActivity;
        this.goToProfile = _goToProfile;
    }

    public void setMainActivity() {
        if (mainActivity == null)
            mainActivity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setMainActivity();

        // Изменить название страницы
        mainActivity.showHideMenuBarIcons(TAG);
        mainActivity.setTitle(PAGE);

        // Must run before LoadUserLoginPreferences and any checkLogin call, since both read
        // txtPhone, txtPassword and checkSavePassword.
        setEditTexts();

        //Загрузить настройки
        LoadUserLoginPreferences();

        // Обработчики
        Button btnSubmit = (Button) mainActivity.findViewById(R.id.login_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkLogin(false);
            }
        });

        Button btnRegister = (Button) mainActivity.findViewById(R.id.login_register);
        btnRegister.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                // Forwards goToProfile so the register screen keeps the same destination choice.
                mainActivity.openRegisterFragment(goToProfile);
            }
        });

        // Runs after the prefill, so it uses the saved phone and, if save-password was on, the
        // saved password. Passing true suppresses the empty-field alert when nothing was saved.
        if (goToProfile) {
            checkLogin(true);
        }
    }

    /**
     * muteAlerts only silences the empty-field alert; outcomes reported later through loginResult
     * still show alerts. Both values are trimmed before sending, while checkFields tests the
     * untrimmed text, so a field holding only spaces passes the check and is sent as an empty
     * string.
     */
    public void checkLogin(boolean muteAlerts) {
        if (checkFields(muteAlerts)) {
            String phone = "";
            if(txtPhone.getText() != null){
                phone = txtPhone.getText().toString().trim();
            }
            String Password = "";
            if(txtPassword.getText() != null){
                Password = txtPassword.getText().toString().trim();
            }

            LoginQuery loginQuery = new LoginQuery(mainActivity, phone, Password);
            loginQuery.setLoginFragment(this);
            // The query reports its outcome through loginResult on the fragment set just above.
            loginQuery.execute();
        }
    }

    /**
     * A null success or errorType is handled like a failed authentication, with the generic
     * message, so even a successful result needs a non-null errorType. On failure, only the two
     * listed codes raise an alert; any other code shows nothing.
     */
    public void loginResult(Boolean success, String errorType, int globalId, String lastName, String firstName, String email) {

        // Called again because this callback is entered from the query rather than from
        // onViewCreated. It only fills mainActivity when it is empty.
        setMainActivity();

        if (success != null && errorType != null) {
            if (success) {
                // Saving happens before navigation and reads the field text while these views are
                // still in place.
                SaveUserPreferences(globalId, lastName, firstName, email);

                if (goToProfile)
                    mainActivity.openProfileFragment();
                else
                    mainActivity.openExpressRegisterFragment();
            } else {
                switch(errorType) {
                    case "USER_NOT_FOUND" :
                        Helpers.ShowAlertMessage(mainActivity, "Не удалось найти пользователя с данной э-почтой.\n" +
                                "Пожалуйста пройдите регистрацию для создания нового пользователя!");
                        break;

                    case "AUTH_FAILED":
                        Helpers.ShowAlertMessage(mainActivity, "Не удалось авторизоваться!\nНеправильная комбинация почта/пароль.\n" +
                                "Пожалуйста попробуйте заново");
                        break;

                    default:
                        break;
                }
            }
        } else {
            Helpers.ShowAlertMessage(mainActivity, "Не удалось авторизоваться!\nНеправильная комбинация почта/пароль.\n" +
                    "Пожалуйста попробуйте заново");
        }
    }

    /**
     * Compares the raw text with the empty string, so whitespace counts as filled.
     */
    public boolean checkFields(boolean muteAlerts) {
        boolean success = true;

        if (txtPhone.getText().toString().equals("") ||
                txtPassword.getText().toString().equals("")) {
            if (!muteAlerts) Helpers.ShowAlertMessage(mainActivity, "Пожалуйста, заполните все поля!");
            success = false;
        }

        return success;
    }

    public void setEditTexts() {
        checkSavePassword = (CheckBox) mainActivity.findViewById(R.id.login_check_save_password);
        txtPhone = (EditText)mainActivity.findViewById(R.id.login_phone);
        txtPassword = (EditText)mainActivity.findViewById(R.id.login_password);

        List<EditText> list = new ArrayList<EditText>();
        list.add(txtPhone);
        list.add(txtPassword);

        for(EditText each: list) {
            // Consumes Enter key-down events on both fields by returning true. Other keys and all
            // key-up events return false and are not consumed.
            each.setOnKeyListener(new View.OnKeyListener() {
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_ENTER:
                                return true;
                            default:
                                break;
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * The phone is always stored. The password is stored only while the checkbox is ticked and is
     * otherwise removed, so an earlier saved password does not stay behind. The checkbox state is
     * saved for the next prefill, and the profile values are stored as given.
     */
    public void SaveUserPreferences(int _globalId, String _lastName, String _firstName, String _email) {
        String phone = "", password = "";
        if(txtPhone.getText() != null){
            phone = txtPhone.getText().toString().trim();
        }
        if(txtPassword.getText() != null){
            password = txtPassword.getText().toString().trim();
        }
        Helpers.SaveSharedPreferences(mainActivity, "USER_SETTING", "PHONE", phone);
        if(checkSavePassword.isChecked()) {
            Helpers.SaveSharedPreferences(mainActivity, "USER_SETTING", "PASSWORD", password);
        } else {
            Helpers.RemoveSharedPreferences(mainActivity, "USER_SETTING", "PASSWORD");
        }
        Helpers.SaveSharedPreferences(mainActivity, "USER_SETTING", "SAVE_PASSWORD", checkSavePassword.isChecked());
        Helpers.SaveSharedPreferences(mainActivity, "USER_SETTING", "LAST_NAME", _lastName);
        Helpers.SaveSharedPreferences(mainActivity, "USER_SETTING", "FIRST_NAME", _firstName);
        Helpers.SaveSharedPreferences(mainActivity, "USER_SETTING", "EMAIL", _email);
        Helpers.SaveSharedPreferences(mainActivity, "USER_SETTING", "GLOBAL_ID", _globalId);
    }

    public void LoadUserLoginPreferences() {
        // Handles a call made before onViewCreated has looked up the fields.
        if (txtPhone == null)
            setEditTexts();

        String phone = Helpers.LoadSharedStringPreferences(mainActivity, "USER_SETTING", "PHONE");
        String password = Helpers.LoadSharedStringPreferences(mainActivity, "USER_SETTING", "PASSWORD");
        checkSavePassword.setChecked(Helpers.LoadSharedBoolPreferences(mainActivity, "USER_SETTING", "SAVE_PASSWORD"));
        // Only non-null, non-empty saved values replace the field text; otherwise the field is
        // left as it was.
        if (phone != null && !phone.equals(""))
            txtPhone.setText(phone);
        if (password != null && !password.equals(""))
            txtPassword.setText(password);
    }
}
