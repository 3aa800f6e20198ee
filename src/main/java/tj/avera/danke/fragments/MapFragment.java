/*
 * Shows a map in a WebView next to a list of departments. A caller may set a department through
 * setDepartment before the fragment is shown. When the network is available, onViewCreated either
 * loads a fallback map (no department) or executes DepartmentMapQuery, which is given this
 * fragment and the activity. The department list is built whether or not the network is available.
 * With a department, the list is that department plus its children or siblings; without one, it is
 * every top-level department from AppStats.
 */
package tj.avera.danke.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import tj.avera.danke.R;
import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.adapters.MapDepartmentsRecyclerViewAdapter;
import tj.avera.danke.classes.AppWebViewClients;
import tj.avera.danke.classes.Helpers;
import tj.avera.danke.queries.DepartmentMapQuery;
import tj.avera.danke.retrofit.models.Department;
import tj.avera.danke.yandex.AppStats;

public class MapFragment extends Fragment{
    final String TAG = this.getClass().getSimpleName();
    String currentPage;
    AppStats appStats;
    MainActivity mainActivity;
    Department department;

    LinearLayout loadingLayout;
    LinearLayout noConnectionLayout;

    private WebView webView = null;
    RecyclerView departmentsRecyclerView;

    List<LinearLayout> pages;


    public void setArguments(MainActivity mainActivity){
        this.mainActivity = mainActivity;
    }

    public void setMainActivity(){
        if (mainActivity == null) {
            mainActivity = (MainActivity) getActivity();
        }
    }

    public void setPage(String page){
        currentPage = page;
    }

    public void setDepartment(Department department){
        this.department = department;
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_map, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setMainActivity();
        mainActivity.showHideMenuBarIcons(TAG);

        appStats = (AppStats)mainActivity.getApplication();

        departmentsRecyclerView = (RecyclerView)view.findViewById(R.id.map_departments_recycler_view);

        noConnectionLayout = (LinearLayout)view.findViewById(R.id.map_no_connection_layout);
        loadingLayout = (LinearLayout)view.findViewById(R.id.map_loading_layout);
        webView = (WebView)view.findViewById(R.id.map_view);

        // Offline, the map is not loaded and noConnectionLayout keeps its layout-defined
        // visibility, since only initiateMap hides it.
        if (Helpers.isNetworkAvailable (mainActivity)){
            GetDepartmentMap(this.department);
        }
        initializeDepartmentsList();
    }

    /**
     * A null department skips the query and goes straight to the fallback map; otherwise the query
     * is built with this department and executed.
     */
    public void GetDepartmentMap(Department department){

        if (department == null) {
            initiateMap(null);
        } else {
            DepartmentMapQuery mapQuery;
            mapQuery = new DepartmentMapQuery(department);
            mapQuery.setMainActivity(mainActivity);
            mapQuery.setMapFragment(this);
            mapQuery.execute();
        }
    }

    /**
     * Hides the offline layout and attaches AppWebViewClients with the loading layout, and
     * JavaScript is enabled before loading. The department's map URL is used only when it is
     * non-null and non-empty; otherwise the fixed widget URL is loaded.
     */
    public void initiateMap(Department department){

        noConnectionLayout.setVisibility(View.GONE);

        webView.setWebViewClient(
                new AppWebViewClients(loadingLayout));

        webView.getSettings().setJavaScriptEnabled(true);

        if (department != null && department.getMapUrl() != null && !department.getMapUrl().equals("")){
            webView.loadUrl(department.getMapUrl());
        } else {
            webView.loadUrl("https://yandex.ru/map-widget/v1/?um=constructor%3A5100d8154a932827b1a4125e6f0a4febc88c672bc6b5569d0f8847b6b51e2bc4&source=constructor");
        }
    }

    /**
     * appStats is still null if this runs before onViewCreated, so the activity and AppStats are
     * resolved here first.
     */
    void initializeDepartmentsList(){

        if (appStats == null){
            setMainActivity();
            appStats = (AppStats)mainActivity.getApplication();
        }

        List<Department> departments = new ArrayList<>();

        if (this.department != null) {

            departments.add(department);

            // Children take precedence: a department with children lists itself followed by them,
            // and its siblings are never consulted.
            if (department.hasChildren()){
                departments.addAll(department.getChildren());
            } else if (department.getParent() != null) {
                for (Department each : department.getParent().getChildren()) {
                    // Skips the department itself so it is not listed twice; for a parent with
                    // children A, B and C and department B, the list is B, A, C.
                    if (each.getId() != department.getId()) {
                        departments.add(each);
                    }
                }
            }
        } else {
            if (appStats != null && appStats.departmentList != null && appStats.departmentList.size() > 0) {
                for (Department each : appStats.departmentList) {
                    if (each.getParent_id() == null) {
                        departments.add(each);
                    }
                }
            }
        }

        fillDepartments(departments);
    }

    /**
     * A null or empty list leaves the recycler view without a layout manager or adapter.
     */
    void fillDepartments(List<Department> departments){

        if (departments != null && departments.size() > 0){
            departmentsRecyclerView.setLayoutManager(new LinearLayoutManager(mainActivity));
            departmentsRecyclerView.setAdapter(new MapDepartmentsRecyclerViewAdapter(mainActivity, this, departments));
        }
    }
}
