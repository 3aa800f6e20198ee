/*
 * Downloads departments in the background, fills the shared `AppStats` collections, saves them
 * through `DepartmentRepository`, and then notifies the fragment that asked. Before `execute`,
 * either `setDepartmentFragment` (paged list, progress dialog) or `setMainFragment` (unpaginated
 * list with promos, no dialog) is called. Whichever is set chooses the URL and the callback. The
 * constructor copies `departmentGlobalType` and `typeID` from `AppStats`, so later changes there
 * do not affect a task that is already built. The callback fires only when the whole response
 * parsed.
 */
package tj.avera.danke.queries;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.classes.Helpers;
import tj.avera.danke.classes.HttpHandler;
import tj.avera.danke.fragments.DepartmentFragment;
import tj.avera.danke.fragments.MainFragment;
import tj.avera.danke.fragments.MapFragment;
import tj.avera.danke.retrofit.models.Department;
import tj.avera.danke.room.repository.DepartmentRepository;
import tj.avera.danke.yandex.AppStats;

public class DepartmentsQuery extends AsyncTask<Void, Void, Void> {
    final String TAG = getClass().getName();

    ProgressDialog pDialog = null;
    MainActivity mainActivity;
    /**
     * `listFinished` becomes true when the server returns an empty page; `DepartmentFragment`
     * receives it as the end-of-paging signal.
     */
    boolean success = false, skipDialog = false, listFinished = false;
    String type = "DEPARTMENTS", departmentGlobalType;
    Integer currentPage, typeID;
    AppStats appStats;
    DepartmentFragment departmentFragment;
    MapFragment mapFragment;
    MainFragment mainFragment;

    public DepartmentsQuery(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        appStats = ((AppStats) mainActivity.getApplication());
        departmentGlobalType = appStats.departmentGlobalType;
        typeID = appStats.typeID;
        // Paging starts at page 0 unless `setCurrentPage` is called before execute.
        currentPage = 0;
    }

    public void setMainActivity (MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
    }

    public void setDepartmentFragment(DepartmentFragment departmentFragment) {
        this.departmentFragment = departmentFragment;
    }

    public void setMapFragment(MapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    public void setMainFragment(MainFragment mainFragment) {
        this.mainFragment = mainFragment;
        // The main screen loads without a dialog, so setting the main fragment also suppresses it.
        this.skipDialog = true;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        success = false;
        // Showing progress dialog
        if(!skipDialog) {
            pDialog = new ProgressDialog(mainActivity);
            pDialog.setMessage("Пожалуйста подождите, идет загрузка...");
            pDialog.setCancelable(false);
            pDialog.show();
        }
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        HttpHandler sh = new HttpHandler();

        // Making a request to url and getting response
        String url="";
        // If both fragments are set, `departmentFragment` takes precedence. Both base URLs already
        // carry a query string, which is why the `type_id` and `key` parameters below start with
        // `&`.
        if(departmentFragment != null) {
            url = departmentFragment.getUrl() + "?department_global_type=" + departmentGlobalType + "&current_page=" + currentPage;
        } else if (mainFragment != null) {
            url = mainFragment.getDepartmentURL() + "?no_pagination=1&promos=1";
        }
        if(typeID != null) {
            url += "&type_id="+typeID;
        }

        // The key covers the whole URL built so far, so it is appended last.
        url += "&key="+Helpers.generateSecureApiKey(url);

        String jsonStr = sh.makeServiceCall(url);
        Log.e(TAG, "DEPT URL: " + url);

        // The shared list and map are replaced before parsing. A failed request therefore leaves
        // them empty rather than holding the previous page.
        appStats.departmentList = new ArrayList<>();
        appStats.departmentsByID = new HashMap<>();

        if (jsonStr != null) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);

                // Getting JSON Array node
                JSONArray departments = jsonObj.getJSONArray("departments");

                // looping through all departments
                for (int i = 0; i < departments.length(); i++) {
                    JSONObject c = departments.getJSONObject(i);

                    String n = c.getString("n");
                    // Entries whose name is empty or "-" are skipped. They still count toward
                    // `departments.length()`, so a page made only of such entries is not treated
                    // as the last page.
                    if(!n.equals("") && !n.equals("-")) {
                        String id = c.getString("i");
                        String position = c.getString("p");
                        String name = c.getString("n");
                        String type_id = c.getString("ti");
                        String working_days = c.getString("wd");
                        String working_hours = c.getString("wh");
                        String address = c.getString("a");
                        String picture = c.getString("pic");
                        String of = "";
                        String dt = "";
                        // `getString` returns a JSON null as the text "null", so that case and a
                        // missing key both become an empty string.
                        if (c.has("of") && !c.getString("of").equals("null")) {
                            of = c.getString("of");
                        }
                        if (c.has("dt") && !c.getString("dt").equals("null")) {
                            dt = c.getString("dt");
                        }
                        Department department = new Department(null, id, name, "", "", position, type_id,
                                of, dt, working_days, working_hours, address, "", "", picture);
                        appStats.departmentList.add(department);
                        // The map is keyed by `getId()`. If the same id appears twice, the map
                        // keeps the later entry while the list keeps both.
                        appStats.departmentsByID.put(department.getId(), department);

                        DepartmentRepository departmentRepository = new DepartmentRepository(mainActivity);
                        // Each kept entry triggers an insert of the whole list accumulated so far,
                        // not just the current department.
                        departmentRepository.insert(appStats.departmentList);
                    }
                }
                // Set only after every entry parsed. A `JSONException` anywhere leaves `success`
                // false and skips the callback.
                listFinished = departments.length() == 0;
                success = true;
            } catch (final JSONException e) {
                Log.e(TAG, "Json parsing error: " + e.getMessage());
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
        // Dismiss the progress dialog
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        // On failure the toast shown from `doInBackground` is the only feedback; no fragment is
        // called.
        if(success) {
            if (departmentFragment != null) {
                departmentFragment.loadDataResult(listFinished);
            } else if (mainFragment != null) {
                mainFragment.setDepartmentsAndPromosByTypes();
            }
        }
    }

}
