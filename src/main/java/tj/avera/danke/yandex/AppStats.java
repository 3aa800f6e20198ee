/*
 * An Application subclass that acts as the process-wide store, holding the catalogue in memory,
 * the signed-in customer and current order, and the last known position. loadData records the
 * activity that asked and starts UpdateData when a network is available, or LoadData from the
 * local data otherwise. loadDataResults then opens MainActivity from that activity and finishes
 * it. Location is read once with initiateLocation, which stores the last known fix and then turns
 * it into a city name through setCityName.
 */
package tj.avera.danke.yandex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.classes.Helpers;
import tj.avera.danke.data.LoadData;
import tj.avera.danke.data.UpdateData;
import tj.avera.danke.fragments.MainFragment;
import tj.avera.danke.models.Customer;
import tj.avera.danke.models.Order;
import tj.avera.danke.models.PromoIndex;
import tj.avera.danke.retrofit.models.Category;
import tj.avera.danke.retrofit.models.CategoryGroup;
import tj.avera.danke.retrofit.models.Coupon;
import tj.avera.danke.retrofit.models.Department;
import tj.avera.danke.retrofit.models.DepartmentFavorite;
import tj.avera.danke.retrofit.models.Product;
import tj.avera.danke.retrofit.models.PromoMain;
import tj.avera.danke.retrofit.models.Type;

public class AppStats extends Application {
    final String TAG = "AppStats";

    // catalogue in memory
    public List<CategoryGroup> categoryGroupsList = new ArrayList<>();
    public List<Category> categoryList = new ArrayList<>();
    /**
     * The ById maps give lookup by id alongside the matching lists, as in productsByID.get(107) in
     * the cart tests.
     */
    public HashMap<Integer, Category> categoriesByID = new HashMap<>();
    public List<Product> productList = new ArrayList<>();
    public HashMap<Integer, Product> productsByID = new HashMap<>();
    public List<Type> typesList = new ArrayList<>();
    public List<PromoMain> promoMainList = new ArrayList<>();
    public List<Department> departmentList = new ArrayList<>();
    public HashMap<Integer, Department> departmentsByID = new HashMap<>();
    public List<Coupon> couponList = new ArrayList<>();
    public List<DepartmentFavorite> departmentFavoriteList = new ArrayList<>();
    public List<PromoIndex> promoIndexList = new ArrayList<>();
    public List<Order> myOrdersList = new ArrayList<>();
    // search text -> products found
    public HashMap<String, List<Product>> productsByNameSearch = new HashMap<>();
    /**
     * Both start as empty strings, not null, so they can be compared and concatenated before any
     * search has run.
     */
    public String searchProductName = "", searchProductNameDefault = "";
    public String departmentGlobalType;
    /**
     * Null until a type is chosen, being a boxed Integer.
     */
    public Integer typeID;

    // session
    public Customer currentUser;
    public Order order; // created by MainActivity

    // position
    public LocationManager locationManager;
    public String provider;
    public boolean locationUpdated = false;
    public String cityName;
    /**
     * Both stay null until a fix is stored, and setCityName returns early while either is still
     * null.
     */
    private Double latitude, longitude;

    // the activity that asked for the catalogue load
    Activity loadingActivity;

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    /**
     * Reads only the last known location of the best enabled provider and does not wait for a new
     * fix. It returns early when there is no location service or no enabled provider, leaving any
     * earlier position in place.
     */
    public void initiateLocation(Activity activity, LocationListener listener) {
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) return;
        try {
            // Passing true for enabledOnly means a disabled provider is never returned, so null
            // here means none is enabled.
            provider = locationManager.getBestProvider(new Criteria(), true);
            if (provider == null) return;
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                setLatitude(location.getLatitude());
                setLongitude(location.getLongitude());
                setCityName();
            }
        } catch (SecurityException e) {
            Log.e(TAG, "Location permission: " + e.getMessage());
        }
    }

    /**
     * Reverse-geocodes the stored position, asking for at most one address. cityName changes only
     * when that address has a locality, so a failed lookup keeps the previous city.
     */
    public void setCityName() {
        if (latitude == null || longitude == null) return;
        try {
            Geocoder geocoder = new Geocoder(this);
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0 && addresses.get(0).getLocality() != null) {
                cityName = addresses.get(0).getLocality();
            }
        } catch (IOException | IllegalArgumentException e) {
            Log.e(TAG, "Geocoder: " + e.getMessage());
        }
    }

    /**
     * The activity is stored first, so the loader's completion can reach loadDataResults and act
     * on it. mainFragment may be null, and it is handed on only when given.
     */
    public void loadData(Activity activity, MainFragment mainFragment) {
        loadingActivity = activity;
        if (Helpers.isNetworkAvailable(activity)) {
            UpdateData updateData = new UpdateData(this, activity);
            if (mainFragment != null) updateData.setMainFragment(mainFragment);
            updateData.start();
        } else {
            LoadData loadData = new LoadData(this, activity);
            if (mainFragment != null) loadData.setMainFragment(mainFragment);
            loadData.start();
        }
    }

    /**
     * Does nothing unless an activity is waiting. It clears the reference after finishing the
     * activity, so a second call returns at once instead of starting MainActivity twice.
     */
    public void loadDataResults() {
        if (loadingActivity == null) return;
        Intent intent = new Intent(loadingActivity, MainActivity.class);
        loadingActivity.startActivity(intent);
        loadingActivity.finish();
        loadingActivity = null;
    }
}
