/*
 * Builds the home screen from lists already held on the AppStats application object: a horizontal
 * strip of category groups, then one block per type with that type's top-level departments sorted
 * by distance and that type's promos. onViewCreated resolves the activity, caches views, network
 * state and AppStats, then calls startAdapters, which runs the category strip before the per-type
 * blocks. Promo images and the page ad are fetched through MainActivity.ImageFromURL, with a key
 * generated from the request URL. initializeSlider and SetAdMainPage are separate public entry
 * points that rely on currentView and mainActivity, which onViewCreated sets. The nested Adapter
 * pages two child fragments by parallel fragment and title lists.
 */
package tj.avera.danke.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ss.com.bannerslider.Slider;
import ss.com.bannerslider.event.OnSlideClickListener;

import tj.avera.danke.R;
import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.adapters.CategoryGroupHAdapter;
import tj.avera.danke.adapters.DepartmentsHAdapter;
import tj.avera.danke.adapters.MainSliderAdapter;
import tj.avera.danke.adapters.PromoMainHAdapter;
import tj.avera.danke.classes.Helpers;
import tj.avera.danke.classes.PicassoImageLoadingService;
import tj.avera.danke.others.SortByDistance;
import tj.avera.danke.retrofit.models.Department;
import tj.avera.danke.retrofit.models.PromoMain;
import tj.avera.danke.retrofit.models.Type;
import tj.avera.danke.room.repository.DepartmentRepository;
import tj.avera.danke.yandex.AppStats;

public class MainFragment extends Fragment {
    /**
     * The simple class name is also passed to showHideMenuBarIcons, so the activity knows which
     * screen is showing.
     */
    final String TAG = this.getClass().getSimpleName();

    AppStats appStats;
    MainActivity mainActivity;
    MainRestaurantsFragment mainRestaurantsFragment;
    MainStoreFragment mainStoreFragment;
    View currentView;
    /**
     * Filled by setScreenSize and handed to PromoMainHAdapter; both stay 0 until
     * setDepartmentsAndPromosByTypes finds at least one type.
     */
    int ScreenHeight;
    int ScreenWidth;
    String PAGE;
    String departmentURL = "https://shop.example/department-api/list-all";

    EditText txtSearchProductName;
    ProgressBar progressBar;
    ImageView adMainPage;
    private RecyclerView categoryGroupRecyclerView;
    private ImageView promoMainImg;
    private Slider slider;
    boolean forceUpdate = false;
    boolean networkAvailable = false;


    /**
     * Lets the creator inject the activity before attachment; setMainActivity falls back to
     * getActivity() only when this was not called.
     */
    public void setArguments(MainActivity mainActivity){
        this.mainActivity = mainActivity;
    }

    /**
     * Must run before anything dereferences mainActivity, which is why onViewCreated calls it
     * first; the cast throws ClassCastException if the host is another activity.
     */
    public void setMainActivity(){
        if (mainActivity == null) {
            mainActivity = (MainActivity) getActivity();
        }
    }

    public String getDepartmentURL(){
        return departmentURL;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setMainActivity();

        mainActivity.showHideMenuBarIcons(TAG);

        PAGE = mainActivity.getString(R.string.app_name);
        mainActivity.setTitle(PAGE);

        currentView = view;

        progressBar = (ProgressBar)view.findViewById(R.id.main_progress_bar);
        categoryGroupRecyclerView = (RecyclerView) view.findViewById(R.id.category_group_recycler_view);

        // Sampled once per view creation and passed to every DepartmentsHAdapter built later, so
        // later connectivity changes are not reflected.
        networkAvailable = Helpers.isNetworkAvailable (mainActivity);

        // The cast gives access to the shared category, type, department and promo lists and the
        // current location; it throws ClassCastException if the application is another class.
        appStats = (AppStats)mainActivity.getApplication();

        // Runs last because both adapter builders read appStats and the recycler view assigned
        // above.
        startAdapters();
    }

    public void setForceUpdate(boolean forceUpdate){
        this.forceUpdate = forceUpdate;
    }

    /**
     * Reads the default display's size in pixels; for example a 1080 by 1920 display gives
     * ScreenWidth 1080 and ScreenHeight 1920.
     */
    void setScreenSize(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mainActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        this.ScreenHeight = displayMetrics.heightPixels ;
        this.ScreenWidth = displayMetrics.widthPixels ;
    }

    public void startAdapters(){
        setCategoryGroupsAdapter();
        setDepartmentsAndPromosByTypes();
        mainActivity.hideSoftKeyboard();
    }

    public void setCategoryGroupsAdapter(){
        // Prints NULL when the group list is not loaded; the adapter below still receives that
        // possibly null list.
        Log.e(TAG, "Groups: " + ((appStats.categoryGroupsList != null) ? appStats.categoryGroupsList.size() : "NULL"));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false);
        categoryGroupRecyclerView.setLayoutManager(linearLayoutManager);

        CategoryGroupHAdapter categoryGroupHAdapter = new CategoryGroupHAdapter(mainActivity, appStats.categoryGroupsList);
        categoryGroupRecyclerView.setAdapter(categoryGroupHAdapter);
    }

    /**
     * Inflates department_layout for each type and inserts it at index 0 of
     * departments_by_types_layout. So the last type in typesList ends up on top: types [A, B] show
     * B above A. A type with no top-level departments is skipped entirely, including its promos.
     * With no types at all, only the cart reload and keyboard hide run.
     */
    public void setDepartmentsAndPromosByTypes(){

        if (appStats.typesList != null && appStats.typesList.size() != 0) {

            setScreenSize();

            LayoutInflater layoutInflater = (LayoutInflater) mainActivity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Looked up through the activity, not currentView, so the container is found anywhere
            // in the activity's view hierarchy.
            ViewGroup insertPoint = (ViewGroup) mainActivity.findViewById(R.id.departments_by_types_layout);

            for(Type eachType : appStats.typesList) {

                // Inflated without a parent, so the layout parameters come from the addView calls
                // below rather than the layout's root.
                View viewDepartment = layoutInflater.inflate(R.layout.department_layout, null);

                TextView typeName = (TextView) viewDepartment.findViewById(R.id.department_type_name);
                RecyclerView departmentTypeRecyclerView = (RecyclerView) viewDepartment.findViewById(R.id.department_type_recycler_view);
                RecyclerView promoMainTypeRecyclerView = (RecyclerView) viewDepartment.findViewById(R.id.promo_main_type_recycler_view);
                View promoMainSingleImageView = null;

                typeName.setText(eachType.getName());

                if (initializeDepartmentsList(eachType, departmentTypeRecyclerView)) {
                    List<PromoMain> promosByType = getPromoMainByType(eachType);
                    // Only exactly one promo takes the single-image path. Zero promos falls to the
                    // else branch, which shows the promo list with an empty adapter.
                    if (promosByType.size() == 1) {
                        // a single promo gets its own image view, filled by ImageFromURL
                        PromoMain promoMain = promosByType.get(0);

                        promoMainSingleImageView = layoutInflater.inflate(R.layout.promo_single_img_layout, null);
                        ImageView promoMainSingleImg = (ImageView) promoMainSingleImageView.findViewById(R.id.promo_main_single_image);

                        promoMainSingleImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mainActivity.initializePromoMainLinks(promoMain);
                            }
                        });

                        // The URL is the picture base, the promo id and "?type=img". The key is
                        // computed from that exact string and appended as the last parameter.
                        String promoMainImgLargeURL = mainActivity.promoMainAPI_picture_URL + String.valueOf(promoMain.getId()) + "?type=img";
                        promoMainImgLargeURL = promoMainImgLargeURL + "&key=" + Helpers.generateSecureApiKey(promoMainImgLargeURL);
                        // The loader gets the tag PROMO_MAIN_ITEM, the target view, the URL and
                        // the promo id; setPromoMain must be called before execute() so the loader
                        // has the promo.
                        MainActivity.ImageFromURL run = new MainActivity.ImageFromURL(mainActivity);
                        run.SetVariables("PROMO_MAIN_ITEM", promoMainSingleImg, promoMainImgLargeURL, promoMain.getId());
                        run.setPromoMain(promoMain);
                        run.execute();
                    } else {
                        promoMainTypeRecyclerView.setVisibility(View.VISIBLE);
                        initializePromoList(promosByType, promoMainTypeRecyclerView);
                    }

                    // Inserting the single promo image at index 0 after its block places the image
                    // directly above that type's departments.
                    insertPoint.addView(viewDepartment, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    if (promoMainSingleImageView != null)
                        insertPoint.addView(promoMainSingleImageView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            } // end for Types
            // Cleared only after all types are processed, so every department in this pass uses
            // the same branch in initializeDepartmentsList; the next pass takes the repository
            // branch.
            appStats.locationUpdated = false;
        }
        // update Cart items
        mainActivity.loadCartItems();
        // hide keyboard
        mainActivity.hideSoftKeyboard();
    }

    /**
     * Binds a horizontal PromoMainHAdapter sized by the cached screen dimensions and always
     * returns true.
     */
    boolean initializePromoList(List<PromoMain> promoMainsByType,RecyclerView promoMainRecyclerView){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false);
        promoMainRecyclerView.setLayoutManager(linearLayoutManager);

        PromoMainHAdapter promoMainAdapter = new PromoMainHAdapter(mainActivity, promoMainsByType, ScreenWidth, ScreenHeight);
        promoMainRecyclerView.setAdapter(promoMainAdapter);
        return true;
    }

    /**
     * Returns whether type t has any top-level departments. The layout manager is set even when
     * there are none. With known coordinates and locationUpdated true, each department computes
     * its distance from the current position. With coordinates and the flag false, the list is
     * passed to DepartmentRepository.update instead. Without coordinates neither runs, and the
     * sort uses the distances the objects already carry.
     */
    boolean initializeDepartmentsList(Type t, RecyclerView departmentRecyclerView){
        boolean departmentsFound = false;

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false);
        departmentRecyclerView.setLayoutManager(linearLayoutManager);

        List<Department> departments = getDepartmentsByType(t);

        if (departments.size() != 0) {
            departmentsFound = true;
            Double currentLatitude = appStats.getLatitude();
            Double currentLongitude = appStats.getLongitude();

            if (currentLatitude != null && currentLongitude != null) {
                if (appStats.locationUpdated) {
                    for (Department each : departments) {
                        each.calculateDistance(currentLatitude, currentLongitude);
                        Log.e(TAG, "Real distance = " + each.getDistance());
                    }
                } else {
                    DepartmentRepository dr = new DepartmentRepository(mainActivity);
                    dr.update(departments);
                    Log.e(TAG, "Updated Departments distances");
                }
            }

            // Sorts the new per-type list with SortByDistance; the order of
            // appStats.departmentList is untouched.
            Collections.sort(departments, new SortByDistance());

            DepartmentsHAdapter departmentsAdapter = new DepartmentsHAdapter(mainActivity, departments, networkAvailable);
            departmentRecyclerView.setAdapter(departmentsAdapter);
        }
        return departmentsFound;
    }

    /**
     * Keeps only top-level departments (null parent_id) whose type id matches.
     * appStats.departmentList must be non-null, because unlike the promo list it is not checked.
     */
    List<Department> getDepartmentsByType(Type t) {
        List<Department> theseDeps =  new ArrayList<>();
        for (Department each : appStats.departmentList){
            if (each.getParent_id() == null && each.getType_id() == t.getId()){
                theseDeps.add(each);
            }
        }
        return theseDeps;
    }

    /**
     * A null promo list yields an empty result. Each promo must have a non-null type id, because
     * equals is called on it.
     */
    List<PromoMain> getPromoMainByType(Type t) {
        List<PromoMain> thesePromos =  new ArrayList<>();
        if (appStats.promoMainList != null) {
            for (PromoMain each : appStats.promoMainList) {
                if (each.getType_id().equals(t.getId())) {
                    thesePromos.add(each);
                }
            }
        }
        return thesePromos;
    }

    /**
     * Hides the slider when showPromoMain is false or there are no promos. Otherwise it registers
     * a Picasso-backed image service through the static Slider.init, binds MainSliderAdapter and
     * wires clicks.
     */
    public void initializeSlider(boolean showPromoMain) {

        slider = (Slider) currentView.findViewById(R.id.promo_main_slider);

        if (showPromoMain && appStats.promoMainList != null && appStats.promoMainList.size() > 0){
            slider.setVisibility(View.VISIBLE);
            Slider.init(new PicassoImageLoadingService(mainActivity));

            MainSliderAdapter mainSliderAdapter = new MainSliderAdapter(mainActivity);
            slider.setAdapter(mainSliderAdapter);

            slider.setOnSlideClickListener(new OnSlideClickListener() {
                @Override
                public void onSlideClick(int position) {
                    // Slide 0 does nothing, and slide p maps to promo p-1: position 3 opens
                    // promoMainList.get(2). A product id wins over a category id, which wins over
                    // a department id.
                    if (position >= 1) {
                        PromoMain promo = appStats.promoMainList.get(position - 1);
                        if (promo != null) {
                            if (promo.getProduct_id() != null) {
                                ProductDetailsFragment productDetailsFragment = new ProductDetailsFragment();
                                productDetailsFragment.setArguments(mainActivity, promo.getProduct());
                                mainActivity.pushFragment(productDetailsFragment);
                            } else if (promo.getCategory_id() != null) {
                                ProductFragment productFragment = new ProductFragment();
                                productFragment.setArguments(mainActivity, promo.getDepartment(), promo.getCategory());
                                mainActivity.pushFragment(productFragment);
                            } else if (promo.getDepartment_id() != null) {
                                mainActivity.openCatalogFragment(promo.getDepartment());
                            }
                        }
                    }
                }
            });
            slider.setAnimateIndicators(true);
            slider.setIndicatorSize(10);
            slider.setInterval(3000);
            slider.setSelectedSlide(0);
            slider.setLoopSlides(true);
        } else {
            slider.setVisibility(View.GONE);
        }
        mainActivity.hideSoftKeyboard();
    }

    public void setupViews() {

    }

    /**
     * AdMainPageExists has three states. Null means not yet checked, so the ad is fetched with tag
     * MAIN_FRAGMENT and id "0". True with a bound ImageView reuses the cached bitmap. False does
     * nothing.
     */
    public void SetAdMainPage() {
        if (mainActivity.AdMainPageExists == null) {
            String adMainPageUrl = mainActivity.adAPI_main_page_URL;
            adMainPageUrl = adMainPageUrl + "?key=" + Helpers.generateSecureApiKey (adMainPageUrl);
            MainActivity.ImageFromURL run = new MainActivity.ImageFromURL(mainActivity);
            run.SetVariables("MAIN_FRAGMENT", adMainPage, adMainPageUrl, "0");
            run.execute();
        } else if (mainActivity.AdMainPageExists && adMainPage != null) {
            adMainPage.setImageBitmap(mainActivity.AdMainPageImage);
        }
    }

    /**
     * The parameter shadows the field. The positive button starts a call, the negative button only
     * closes, and any other button is ignored.
     */
    public DialogInterface.OnClickListener getDialogClickListener(final MainActivity mainActivity) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        mainActivity.initiateCall();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        };
    }

    private void barcodeSearch() {
        mainActivity.initiateBarcodeFragmentViews();
    }

    /**
     * Registers the restaurants page, then the stores page, on the child fragment manager, keeping
     * both in fields; order sets tab position.
     */
    private void setupViewPager(ViewPager viewPager) {
        Adapter adapter = new Adapter(getChildFragmentManager());

        mainRestaurantsFragment = new MainRestaurantsFragment();
        adapter.addFragment(mainRestaurantsFragment, "Рестораны");

        mainStoreFragment = new MainStoreFragment();
        adapter.addFragment(mainStoreFragment, "Магазины");

        viewPager.setAdapter(adapter);
    }

    /**
     * addFragment appends to both lists together, so index i always pairs a fragment with its
     * title. Every page must be added before the adapter is set on the ViewPager, since getCount
     * reads the fragment list size.
     */
    static class Adapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
