/*
 * Shows the departments marked as favorite, filtered from the department list held in the shared
 * application object, with an empty-state layout when none are marked. onViewCreated opens a
 * non-cancelable progress dialog, binds the views, and builds the filtered list, which
 * loadDepartmentFavoriteListResults uses to close the dialog and choose between list and empty
 * layouts. A separate paging path, loadData and loadDataResult, runs DepartmentsQuery for
 * currentPage and, when the list is not finished, gives the adapter the whole shared list and
 * advances the page.
 */
package tj.avera.danke.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import tj.avera.danke.R;
import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.adapters.DepartmentListAdapter;
import tj.avera.danke.queries.DepartmentsQuery;
import tj.avera.danke.retrofit.models.Department;
import tj.avera.danke.yandex.AppStats;

public class DepartmentFragment extends Fragment {

    final String TAG = this.getClass().getSimpleName();
    final String PAGE = "Избранные заведения";

    MainActivity mainActivity;

    AppStats appStats;

    /**
     * Static, so one value is shared by every instance; it stays null until setArguments runs and
     * is what getUrl returns.
     */
    private static String url;

    RecyclerView departmentRecyclerView;

    public List<Department> departmentList;
    DepartmentListAdapter departmentListAdapter;

    LinearLayout activeLayout, emptyLayout;

    EditText txtSearchText;
    ImageView imgVoiceSearch;

    ProgressDialog pDialog;

    /**
     * listFinished records the last value passed to loadDataResult; itShouldLoadMore is set true
     * by the constructor.
     */
    boolean listFinished, itShouldLoadMore;
    /**
     * Page index handed to DepartmentsQuery; starts at 0 and grows by one for each page that was
     * not the last.
     */
    public int currentPage = 0, perPage = 10;
    SwipeRefreshLayout swipeRefreshLayout;

    public DepartmentFragment() {
        itShouldLoadMore = true;
    }

    public String getUrl(){return url;}

    public void setArguments(MainActivity mainActivity){
        this.mainActivity = mainActivity;
        url = "https://shop.example/department-api/list-all";
    }

    public void setMainActivity(){
        if(mainActivity == null){
            mainActivity = (MainActivity) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_department, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setMainActivity();

        mainActivity.showHideMenuBarIcons(TAG);

        mainActivity.setTitle(PAGE);

        appStats = ((AppStats) mainActivity.getApplication());

        //Loading progress dialog
        pDialog = new ProgressDialog(mainActivity);
        pDialog.setMessage("Пожалуйста подождите, идет загрузка...");
        pDialog.setCancelable(false);
        // The dialog cannot be cancelled by the user; it is dismissed in
        // loadDepartmentFavoriteListResults, which this method reaches directly through
        // loadDepartmentFavoriteList.
        pDialog.show();

        // Initialize RecyclerView
        departmentRecyclerView = (RecyclerView) view.findViewById(R.id.loadmore_recycler_view);
        activeLayout = (LinearLayout) view.findViewById(R.id.department_active_layout);
        emptyLayout = (LinearLayout) view.findViewById(R.id.department_empty_layout);

        ImageView addToFav = (ImageView) view.findViewById(R.id.department_add_to_favorite);
        addToFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The add-to-favorites button simply sends the user to the activity's main
                // fragment.
                mainActivity.setMainFragment();
            }
        });

        loadDepartmentFavoriteList();
    }

    void loadDepartmentFavoriteList(){

        // A fresh list each call; a department is kept only when getFavorite is non-null and true,
        // and a null shared list leaves it empty.
        departmentList = new ArrayList<>();

        if(appStats.departmentList != null){
            for(Department each:appStats.departmentList){
                if((each.getFavorite() != null) && each.getFavorite()){
                    departmentList.add(each);
                }
            }
        }

        loadDepartmentFavoriteListResults(departmentList);
    }

    public void loadDepartmentFavoriteListResults(List<Department> list) {

        // Stop Dialog
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }

        // With, say, three favorites the list layout is shown and the RecyclerView is set up; with
        // zero the empty layout is shown and no adapter is created.
        if(list.size() > 0){
            emptyLayout.setVisibility(View.GONE);
            activeLayout.setVisibility(View.VISIBLE);
            initializeListView();
        }else {
            emptyLayout.setVisibility(View.VISIBLE);
            activeLayout.setVisibility(View.GONE);
        }
    }

    public void initializeListView() {

        if (departmentList != null) {

            // The adapter is built over departmentList, the field loadDataResult later replaces
            // and pushes to it.
            departmentListAdapter = new DepartmentListAdapter(departmentList, mainActivity);

            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mainActivity);
            departmentRecyclerView.setLayoutManager(mLayoutManager);
            departmentRecyclerView.setHasFixedSize(true);
            departmentRecyclerView.setAdapter(departmentListAdapter);
        }

    }

    public void loadData(){

        setMainActivity();
        DepartmentsQuery bQuery;
        bQuery = new DepartmentsQuery(mainActivity);
        bQuery.setDepartmentFragment(this);
        bQuery.setCurrentPage(currentPage);
        bQuery.execute();
    }

    public void loadDataResult(boolean listFinished){

        this.listFinished = listFinished;

        if (!this.listFinished) {

            // Replaces the favorites with the full shared list and needs departmentListAdapter,
            // which exists only if initializeListView ran, i.e. when at least one favorite was
            // found.
            departmentList = appStats.departmentList;
            departmentListAdapter.setDepartmentList(departmentList);
            departmentListAdapter.notifyDataSetChanged();

            // Advances only while the list is not finished, e.g. after page 0 loads the next
            // loadData asks for page 1.
            currentPage++;
        }
    }

}
