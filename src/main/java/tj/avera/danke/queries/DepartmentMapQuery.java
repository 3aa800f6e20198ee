/*
 * Fetches a map URL for one department in the background, then hands the department to a map
 * fragment. The caller builds it with the department and must call setMainActivity and
 * setMapFragment before execute: doInBackground reads the activity's API base URL, and
 * onPostExecute calls the fragment. The reply's map_url is written into the department object
 * itself, which is what the fragment then receives.
 */
package tj.avera.danke.queries;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.classes.Helpers;
import tj.avera.danke.classes.HttpHandler;
import tj.avera.danke.fragments.MapFragment;
import tj.avera.danke.retrofit.models.Department;

public class DepartmentMapQuery extends AsyncTask<Void, Void, Void> {
    final String TAG = getClass().getName();

    MainActivity mainActivity;
    MapFragment mapFragment;
    Department department;
    boolean success = false;

    public DepartmentMapQuery(Department department) {
        this.department = department;
    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void setMapFragment(MapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Reset on the UI thread before each run; only a fully parsed reply sets it to true.
        success = false;
    }

    @Override
    protected Void doInBackground(Void... params) {
        HttpHandler sh = new HttpHandler();

        String url = mainActivity.departmentAPI_map_URL + department.getId();
        // The key is computed from the URL as built so far, so it is appended after the department
        // id and nothing follows it.
        url += "?key=" + Helpers.generateSecureApiKey(url);
        Log.e(TAG, "Current URL: " + url);
        String jsonStr = sh.makeServiceCall(url);

        if (jsonStr != null) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                department.setMapUrl(jsonObj.getString("map_url"));
                success = true;
            } catch (final JSONException e) {
                Log.e(TAG, "Json parsing error: " + e.getMessage());
                // doInBackground runs on a worker thread, so the toast is posted to the UI thread.
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mainActivity.getApplicationContext(),
                                "Не удалось установить соединение!\nПожалуйста, проверьте подключение к интернету.",
                                Toast.LENGTH_LONG)
                                .show();
                    }
                });
            }
        } else {
            Log.e(TAG, "Couldn't get json from server.");
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mainActivity.getApplicationContext(),
                            "Не удалось установить соединение!\nПожалуйста, проверьте подключение к интернету.",
                            Toast.LENGTH_LONG)
                            .show();
                }
            });
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Runs whether or not the fetch succeeded; after a failure the department keeps whatever
        // map URL it had before.
        mapFragment.initiateMap(department);
    }
}
