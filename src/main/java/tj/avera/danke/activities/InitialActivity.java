/*
 * Runs the app's first screen. Returning users, detected from a stored ID, age group or gender, go
 * straight to the location permission check, a GPS prompt and the shared data load. New users step
 * through a five-page onboarding slider whose current page is held in the slider image's tag. The
 * last page collects gender and age group and either sends them through UserInfoQuery or, offline,
 * stores them locally before loading data. While visible, the activity receives location fixes and
 * writes each into the shared AppStats object.
 */
package tj.avera.danke.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import tj.avera.danke.R;
import tj.avera.danke.classes.Helpers;
import tj.avera.danke.queries.UserInfoQuery;
import tj.avera.danke.yandex.AppStats;

/**
 * Acts as its own LocationListener, so registration in onResume and removal in onPause both pass
 * this activity, and fixes arrive in onLocationChanged.
 */
public class InitialActivity extends AppCompatActivity implements LocationListener {

    final String TAG = this.getClass().getSimpleName();
    // declaring API URL
    public String customerAPI_create_URL = "https://shop.example/customer-api/create-age-gender";

    // declaring permission request codes
    private static final int REQUEST_DEVICE_INFO = 0;
    private static final int REQUEST_CALL_PHONE = 1;
    private static final int REQUEST_FINE_LOCATION = 2;
    private static final int REQUEST_COARSE_LOCATION = 3;
    /**
     * Static, so the last recorded grant state outlives this activity instance for the rest of the
     * process; each flag is written only in onRequestPermissionsResult.
     */
    private static boolean DEVICE_INFO_PERMISSION = false, CALL_PHONE_PERMISSION = false, FINE_LOCATION_PERMISSION = false, COARSE_LOCATION_PERMISSION = false;
    /**
     * The application object cast to AppStats; it holds the location manager, provider,
     * coordinates and the data load, and PlaceOrderActivity reads the same object.
     */
    AppStats appStats;
    ProgressBar progressBar;
    /**
     * Made visible by showLoadingLayout just before a returning user's data load.
     */
    LinearLayout loadingLayout;

    /**
     * Set to true once the GPS prompt dialog has been shown.
     */
    boolean locationChecked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        appStats = (AppStats)getApplication();

        // Hides the status bar and keeps the soft keyboard closed when the screen opens.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setContentView(R.layout.activity_initial);

        progressBar = (ProgressBar) findViewById(R.id.initial_progress);
        loadingLayout = (LinearLayout) findViewById(R.id.initial_loading_layout);

        final Spinner ageSpinner = (Spinner) findViewById(R.id.initial_age_spinner);
        // Fills the age spinner from the list stored under AGE_LIST; the final slider step rejects
        // its placeholder entries.
        Helpers.setSpinnerAdapter(this, "AGE_LIST", ageSpinner);

        final LinearLayout logoLayout = (LinearLayout) findViewById(R.id.initial_logo_layout);
        final LinearLayout initialLayout = (LinearLayout) findViewById(R.id.initial_layout);

        // check for user info preferences on true call for location permission check and then data load.
        // If false - shows the info fill-in layout
        final boolean checkUserPreferences = checkUserInfoPreferences();

        int animationDuration = 0;

        // A zero delay still queues the runnable on the main thread, so it runs after onCreate
        // finishes and every view and the submit listener below are already in place.
        logoLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (checkUserPreferences){
                    checkLocationPermission();
                    statusCheck();
                }else {
                    logoLayout.setVisibility(View.GONE);
                    initialLayout.setVisibility(View.VISIBLE);
                }
            }
        }, animationDuration);


        final ImageView sliderImage = (ImageView) findViewById(R.id.initial_img);
        final ImageView flowerImg = (ImageView) findViewById(R.id.initial_flower_img);
        final ImageView sliderNoImg = (ImageView) findViewById(R.id.initial_slider_no);
        final TextView topTxt = (TextView) findViewById(R.id.initial_top_txt);
        final TextView title = (TextView) findViewById(R.id.initial_title);
        final TextView content = (TextView) findViewById(R.id.initial_content);
        final TextView cityName = (TextView) findViewById(R.id.initial_city_name);

        final RadioGroup radioAgeGroup = (RadioGroup) findViewById(R.id.initial_age_radio_group);
        final RadioButton maleOption = (RadioButton) findViewById(R.id.initial_radio_male);
        final RadioButton femaleOption = (RadioButton) findViewById(R.id.initial_radio_female);


        final ImageView submitBtn = (ImageView) findViewById(R.id.initial_submit);

        // Each tap advances the onboarding by one page, keyed on the slider image's tag: 1 to 2 to
        // 3 to 4 to 5 to final, then submission. A tag matching none of these, including a missing
        // tag read as "null", leaves the screen unchanged.
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String sliderNo = String.valueOf(sliderImage.getTag());

                switch (sliderNo){
                    case "1":
                        sliderImage.setTag("2");
                        title.setText(getResources().getText(R.string.promotions_search));
                        content.setText(getResources().getText(R.string.promotions_search_details));
                        sliderImage.setImageDrawable(getResources().getDrawable(R.drawable.poisk_tovarov));
                        sliderNoImg.setImageDrawable(getResources().getDrawable(R.drawable.slider_2));
                        break;
                    case "2":
                        sliderImage.setTag("3");
                        title.setText(getResources().getText(R.string.coupons));
                        content.setText(getResources().getText(R.string.coupons_details));
                        sliderImage.setImageDrawable(getResources().getDrawable(R.drawable.keshbek));
                        sliderNoImg.setImageDrawable(getResources().getDrawable(R.drawable.slider_3));
                        break;
                    case "3":
                        sliderImage.setTag("4");
                        title.setText(getResources().getText(R.string.list_items));
                        content.setText(getResources().getText(R.string.list_items_details));
                        sliderImage.setImageDrawable(getResources().getDrawable(R.drawable.spisok_pokupok));
                        sliderNoImg.setImageDrawable(getResources().getDrawable(R.drawable.slider_4));
                        break;
                    // Page 4 switches to the location explainer and asks for coarse, then fine,
                    // location; each grant comes back through onRequestPermissionsResult, which
                    // starts location on AppStats.
                    case "4":
                        initialLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryBlue));
                        sliderImage.setTag("5");
                        title.setText(getResources().getText(R.string.your_location));
                        content.setText(getResources().getText(R.string.your_location_details));
                        sliderNoImg.setVisibility(View.GONE);
                        flowerImg.setVisibility(View.GONE);
                        sliderImage.setImageDrawable(getResources().getDrawable(R.drawable.mestopolojenie));

                        loadPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION, REQUEST_COARSE_LOCATION);
                        loadPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, REQUEST_FINE_LOCATION);

                        break;
                    // Page 5 turns the slider into the form: it shows the gender radio group and
                    // age spinner, swaps the button image, and sets the tag to final so the next
                    // tap submits.
                    case "5":
                        initialLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                        topTxt.setVisibility(View.VISIBLE);
                        topTxt.setText(getResources().getText(R.string.fill_form_suggestion));
                        sliderImage.setTag("final");
                        sliderImage.setImageDrawable(getResources().getDrawable(R.drawable.gender));
                        title.setText(getResources().getText(R.string.select_gender_and_age));
                        content.setVisibility(View.GONE);

                        ageSpinner.setVisibility(View.VISIBLE);
                        flowerImg.setVisibility(View.VISIBLE);
                        radioAgeGroup.setVisibility(View.VISIBLE);
                        submitBtn.setImageDrawable(getResources().getDrawable(R.drawable.send_btn));

                        break;
                    // Validates before sending: each break inside the checks leaves the switch
                    // after an alert, so nothing is saved or sent until a gender is chosen and the
                    // spinner is off its placeholder.
                    case "final":

                        String gender;
                        String ageGroup;

                        int selectedId = radioAgeGroup.getCheckedRadioButtonId();

                        Log.e(TAG, ageSpinner.getSelectedItem().toString());

                        if (selectedId == maleOption.getId()) {
                            gender = "m";
                            Log.e(TAG, "male selected");
                        } else if(selectedId == femaleOption.getId()){
                            gender = "f";
                            Log.e(TAG, "female selected");
                        } else {
                            Helpers.ShowAlertMessage(InitialActivity.this, "Пожалуйста, заполните все поля!");
                            break;
                        }

                        ageGroup = ageSpinner.getSelectedItem().toString();

                        if (ageGroup.equals("--Выберите--") || ageGroup.equals("возраст")){
                            Helpers.ShowAlertMessage(InitialActivity.this, "Пожалуйста, заполните все поля!");
                            break;
                        }

                        // Online, UserInfoQuery sends the age group and gender; offline, they are
                        // stored as strings so checkUserInfoPreferences finds them next launch,
                        // and data loads without a server ID.
                        if (Helpers.isNetworkAvailable(InitialActivity.this)) {
                            final UserInfoQuery query = new UserInfoQuery(InitialActivity.this, ageGroup, gender);
                            query.execute();
                        }else {
                            SaveUserPreferences(ageGroup, gender);
                            appStats.loadData(InitialActivity.this, null);
                        }

                }

            }
        });

    }

    /**
     * Requests only when neither location permission is held, so one granted permission is enough
     * to start location at once. Inside that branch both are missing, so both inner checks pass
     * and fine and coarse are requested in turn, each answered under its own code in
     * onRequestPermissionsResult.
     */
    void checkLocationPermission(){

        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Log.e(TAG, "GPS - PERMISSION DENIED");
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_FINE_LOCATION);
            }

            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Log.e(TAG, "Network - PERMISSION DENIED");
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_COARSE_LOCATION);
            }

        } else {

            appStats.initiateLocation(this, null);
        }
    }


    /**
     * Requests a single permission only when it is not yet held and the system does not call for a
     * rationale; an already granted permission triggers no request and so no result callback.
     */
    private void loadPermissions(String perm,int requestCode) {
        if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                // no rationale is shown and no request is made
            } else {
                ActivityCompat.requestPermissions(this, new String[]{perm}, requestCode);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each request here carries one permission, so grantResults[0] is its answer and an empty
        // array counts as denial. Cases 0 and 1 fall through, so a code 0 result also sets the
        // call-phone flag and, when granted, the fine-location flag and starts location.
        switch (requestCode) {
            case REQUEST_DEVICE_INFO:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    DEVICE_INFO_PERMISSION = true;
                } else {
                    DEVICE_INFO_PERMISSION = false;
                }
                // falls through

            case REQUEST_CALL_PHONE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CALL_PHONE_PERMISSION = true;
                } else {
                    CALL_PHONE_PERMISSION = false;
                }
                // falls through

            case REQUEST_FINE_LOCATION:
                // A location grant starts location on AppStats; a denial leaves the flag as it was
                // and starts nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    FINE_LOCATION_PERMISSION = true;
                    appStats.initiateLocation(InitialActivity.this, null);
                }
                break;

            case REQUEST_COARSE_LOCATION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    COARSE_LOCATION_PERMISSION = true;
                    appStats.initiateLocation(InitialActivity.this, null);
                }
                break;


        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Registers for fixes at most every 1000 ms or 10 metres from the AppStats provider, only
        // when AppStats has a manager and provider and either location permission is held; onPause
        // undoes this so updates flow only while the screen is visible.
        if (appStats.locationManager != null && appStats.provider != null) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                appStats.locationManager.requestLocationUpdates(appStats.provider, 1000, 10, this);
            } else {
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    appStats.locationManager.requestLocationUpdates(appStats.provider, 1000, 10, this);
                }
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();

        // Removes this listener only while a location permission is still held, matching the
        // checks in onResume.
        if (appStats.locationManager != null) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                appStats.locationManager.removeUpdates(this);
            } else {
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    appStats.locationManager.removeUpdates(this);
                }
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Writes the fix into the shared AppStats and marks that a fix has arrived; setCityName
        // runs only after both coordinates are stored.
        appStats.locationUpdated = true;
        appStats.setLatitude(location.getLatitude());
        appStats.setLongitude(location.getLongitude());
        appStats.setCityName();

    }

    /**
     * The remaining LocationListener callbacks are required by the interface and do nothing here.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Checks only the GPS provider: when it is off the user is asked to enable it, and both
     * answers of that dialog go on to load data; when it is on, the loading layout is shown and
     * data loads at once.
     */
    public void statusCheck() {
        Log.e(TAG, "STATUS CHECK");
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            buildAlertMessageNoGps();
        } else {
            showLoadingLayout();
            appStats.loadData(InitialActivity.this, null);
        }
    }


    /**
     * Reports whether device location is on. From KitKat the LOCATION_MODE setting decides, any
     * mode but off meaning on and a missing setting meaning off; earlier releases read the
     * allowed-providers list, where any non-empty value such as "gps,network" means on.
     */
    public static boolean isLocationEnabled(Context context) {
        int locationMode;
        String locationProviders;
        boolean isLocationOn;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                isLocationOn = locationMode != Settings.Secure.LOCATION_MODE_OFF;

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                isLocationOn = false;
            }

        } else {
            locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            isLocationOn = !TextUtils.isEmpty(locationProviders);
        }



        return isLocationOn;
    }

    public void showLoadingLayout(){

        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void buildAlertMessageNoGps() {
        // Not cancelable, so the user must pick an answer; both answers load data, so the flow
        // goes on either way.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Ваш GPS отключен, хотите включить его?")
                .setCancelable(false)

                .setPositiveButton("Да", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));

                        // One-shot timer: it loads data 5000 ms after the location settings open,
                        // on the timer's own thread, then cancels itself so that thread ends.
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                appStats.loadData(InitialActivity.this, null);
                                timer.cancel();
                            }
                        }, 5000);
                    }
                })
                .setNegativeButton("Нет", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                        appStats.loadData(InitialActivity.this, null);
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();

        locationChecked = true;
    }


    /**
     * On success with a server ID, stores the ID and age group ID and loads data; any other
     * outcome shows a connection error and leaves the form in place for another try.
     */
    public void userInfoQueryResults(boolean success, String message, Integer guid, Integer ageGroupID){
        if (success && guid != null){
            SaveUserPreferences(guid, ageGroupID);

            appStats.loadData(InitialActivity.this, null);


        }else{
            Helpers.ShowAlertMessage(this, "Не удалось установить соединение!\nПожалуйста попробуйте заново");
        }
    }


    /**
     * Returns false only when the stored ID is 0 and both stored strings are empty; any one saved
     * value, such as a gender from the offline path, makes the user count as known.
     */
    public boolean checkUserInfoPreferences(){
        Integer globalID = Helpers.LoadSharedIntPreferences(this, "USER_SETTING", "GLOBAL_ID");
        String age_group = Helpers.LoadSharedStringPreferences(this, "USER_SETTING", "AGE_GROUP");
        String gender = Helpers.LoadSharedStringPreferences(this, "USER_SETTING", "GENDER");

        Log.e(TAG, "GUID :" + globalID);
        return !(globalID == 0 && age_group.equals("") && gender.equals(""));
    }


    /**
     * Saves the server-issued ID and age group ID from the online path; GLOBAL_ID is the key
     * checkUserInfoPreferences reads.
     */
    public void SaveUserPreferences(int globalId, Integer ageGroupID) {

        Helpers.SaveSharedPreferences(this,"USER_SETTING", "GLOBAL_ID", globalId);
        Helpers.SaveSharedPreferences(this,"USER_SETTING", "AGE_GROUP_ID", ageGroupID);

    }

    /**
     * Saves the raw age group text and gender code from the offline path, under the keys
     * checkUserInfoPreferences reads.
     */
    public void SaveUserPreferences(String age_group, String gender) {

        Helpers.SaveSharedPreferences(this,"USER_SETTING", "AGE_GROUP", age_group);
        Helpers.SaveSharedPreferences(this,"USER_SETTING", "GENDER", gender);

    }



}
