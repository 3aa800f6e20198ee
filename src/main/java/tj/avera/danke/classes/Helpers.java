/*
 * Static helpers shared by the screens: typed reads and writes of private SharedPreferences files,
 * an OK alert, a connectivity check, spinner setup from string-array resources, and small hash,
 * encoding, distance, plural and date conversions. The only state held is the constant mixed into
 * API keys, so the methods can be called in any order.
 */
package tj.avera.danke.classes;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import tj.avera.danke.R;

public class Helpers {
    // the app's secret, mixed into every API url's key
    static final String API_SECRET = "dAnkE-4v3r4-tJ";

    // ---- shared preferences ----

    public static void SaveSharedPreferences(Context context, String file, String key, String value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right after this call already sees the new value.
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void SaveSharedPreferences(Context context, String file, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void SaveSharedPreferences(Context context, String file, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Absent keys read as defaults: an empty string here, 0 for ints and false for booleans, so a
     * stored default can't be told from a missing key.
     */
    public static String LoadSharedStringPreferences(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    public static int LoadSharedIntPreferences(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static boolean LoadSharedBoolPreferences(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void RemoveSharedPreferences(Context context, String file, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.apply();
    }

    // ---- dialogs, network ----

    public static void ShowAlertMessage(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * False when the connectivity service is unavailable or there is no active network; a network
     * that exists but isn't connected also counts as unavailable.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return false;
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    // ---- spinners ----

    public static void setSpinnerAdapter(Context context, String listName, Spinner spinner) {
        int arrayId;
        // Only the two list names below are known; any other name returns early and leaves the
        // spinner's current adapter untouched.
        switch (listName) {
            case "AGE_LIST":
                arrayId = R.array.age_list;
                break;
            case "CITY_LIST":
                arrayId = R.array.city_list;
                break;
            default:
                return;
        }
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, arrayId, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    public static void setSpinnerAdapterAndValue(Context context, String listName, Spinner spinner, String value) {
        setSpinnerAdapter(context, listName, spinner);
        // Items are compared by their text and the first equal one is selected; a null value or no
        // match keeps the current selection, and with an unknown list name the search runs over
        // whatever adapter the spinner already had.
        if (value == null || spinner.getAdapter() == null) return;
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (value.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                spinner.setSelection(i);
                break;
            }
        }
    }

    // ---- strings ----

    public static String generateSecureApiKey(String url) {
        // The key is the MD5 hex of the url with the constant appended, so the same url always
        // yields the same 32-character key.
        return md5(url + API_SECRET);
    }

    public static String convertToUtf8(String value) {
        try {
            // Form-style URL encoding, so a space becomes '+'; the input comes back unchanged only
            // if UTF-8 is unsupported.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public static String md5(String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(value.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // The mask turns the signed byte into 0..255 so each byte gives exactly two
                // lowercase hex digits, e.g. byte -1 becomes "ff" and 10 becomes "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // An empty result only comes from this failure path, since a real digest is always 32
            // characters.
            return "";
        }
    }

    // great-circle distance; 'M' gives whole metres, otherwise kilometres
    public static double calculateDistance(double lat1, double lng1, double lat2, double lng2, char unit) {
        double earthRadiusKm = 6371.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Haversine formula on a sphere of radius 6371 km; two points one degree of latitude apart
        // on one meridian give about 111.19 km, or 111195 with unit 'M', and any other unit
        // returns unrounded kilometres.
        double distance = earthRadiusKm * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        if (unit == 'M') {
            distance = Math.round(distance * 1000);
        }
        return distance;
    }

    public static String getOffersQtyStr(Integer offers) {
        if (offers == null) return "";
        // The plural form depends on the last two digits: 11..14 take the first form, otherwise a
        // last digit of 1 takes the second, 2..4 the third, all else the first. So 21 gives n=21,
        // n1=1, the second form; 112 gives n=12, the first; -3 is classified as 3 but printed as
        // "-3".
        int n = Math.abs(offers) % 100;
        int n1 = n % 10;
        String word;
        if (n >= 11 && n <= 14) {
            word = "акций";
        } else if (n1 == 1) {
            word = "акция";
        } else if (n1 >= 2 && n1 <= 4) {
            word = "акции";
        } else {
            word = "акций";
        }
        return offers + " " + word;
    }

    // API dates: "yyyy-MM-dd HH:mm:ss", or "yyyy-MM-dd" as the models use
    public static Date convertStringToDate(String value) {
        if (value == null) return null;
        // A date-only string fails the full format with ParseException and falls through to the
        // second one; a fresh SimpleDateFormat per attempt shares no instance, and null input or
        // no match gives null.
        String[] formats = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
        for (String format : formats) {
            try {
                return new SimpleDateFormat(format, Locale.US).parse(value);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
