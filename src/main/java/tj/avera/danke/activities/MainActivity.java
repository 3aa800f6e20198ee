/*
 * Hosts the shop app's screens in one activity: a title bar, a search box with voice input, a menu
 * panel and footer tabs whose taps go through openMenuItem, and open...Fragment methods that build
 * a fragment, hand it this activity and swap it in with pushFragment above the main screen on the
 * back stack. showHideMenuBarIcons takes the tag of the screen now showing and highlights its menu
 * item or tab. Shared state lives in the AppStats application: the Order, the search query and the
 * product map from which loadCartItemsResults rebuilds the cart. ImageFromURL downloads pictures
 * through a url cache and flags their models as loaded.
 */
package tj.avera.danke.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tj.avera.danke.R;
import tj.avera.danke.classes.Helpers;
import tj.avera.danke.classes.SpeechRecognitionHelper;
import tj.avera.danke.data.UpdateData;
import tj.avera.danke.fragments.CartFragment;
import tj.avera.danke.fragments.CatalogFragment;
import tj.avera.danke.fragments.CouponFragment;
import tj.avera.danke.fragments.DeliveryFragment;
import tj.avera.danke.fragments.DepartmentFragment;
import tj.avera.danke.fragments.ExpressRegisterFragment;
import tj.avera.danke.fragments.InfoFragment;
import tj.avera.danke.fragments.LoginFragment;
import tj.avera.danke.fragments.MainFragment;
import tj.avera.danke.fragments.MapFragment;
import tj.avera.danke.fragments.MyOrderDetailsFragment;
import tj.avera.danke.fragments.MyOrdersFragment;
import tj.avera.danke.fragments.PickupFragment;
import tj.avera.danke.fragments.PlaceOrderFragment;
import tj.avera.danke.fragments.ProductDetailsFragment;
import tj.avera.danke.fragments.ProductFragment;
import tj.avera.danke.fragments.ProductNameSearchFragment;
import tj.avera.danke.fragments.ProfileFragment;
import tj.avera.danke.fragments.PromoFragment;
import tj.avera.danke.fragments.RegisterFragment;
import tj.avera.danke.models.Order;
import tj.avera.danke.models.ProductItem;
import tj.avera.danke.models.PromoIndex;
import tj.avera.danke.retrofit.models.CartItem;
import tj.avera.danke.retrofit.models.CategoryGroup;
import tj.avera.danke.retrofit.models.Coupon;
import tj.avera.danke.retrofit.models.Department;
import tj.avera.danke.retrofit.models.Product;
import tj.avera.danke.retrofit.models.PromoMain;
import tj.avera.danke.room.repository.CartItemRepository;
import tj.avera.danke.room.repository.ModelViewRepository;
import tj.avera.danke.yandex.AppStats;

/**
 * Each open...Fragment method below follows the same steps: create the fragment, give it this
 * activity and any model through that fragment's setArguments, then pushFragment, so the new
 * screen replaces the current one and Back returns to the previous one.
 */
public class MainActivity extends AppCompatActivity {
    final String TAG = "MainActivity";

    // the shop's phone number, dialled by initiateCall()
    public static final String SHOP_PHONE = "+992000000000";

    // API urls
    public String departmentAPI_picture_URL = "https://shop.example/department-api/picture/";
    public String promotionAPI_picture_URL = "https://shop.example/promotion-api/picture/";
    public String promoMainAPI_picture_URL = "https://shop.example/promo-main-api/picture/";
    public String groupAPI_picture_URL = "https://shop.example/group-api/picture/";
    public String couponAPI_picture_URL = "https://shop.example/coupon-api/picture/";
    public String promoIndexAPI_URL = "https://shop.example/promo-index-api/list-all";
    public String promoIndexAPI_Picture_URL = "https://shop.example/promo-index-api/picture/";
    public String promoMainAPI_URL = "https://shop.example/promo-main-api/list-all";
    public String types_URL = "https://shop.example/type-api/list-all";
    public String customerAPI_create_URL = "https://shop.example/customer-api/create";
    public String customerAPI_update_URL = "https://shop.example/customer-api/update/";
    public String customerAPI_login_URL = "https://shop.example/customer-api/login";
    public String customerAPI_phone_URL = "https://shop.example/customer-api/check-phone";
    public String orderAPI_place_URL = "https://shop.example/order-api/place/";
    public String orderAPI_list_URL = "https://shop.example/order-api/list/";
    public String orderAPI_details_URL = "https://shop.example/order-api/details/";
    public String departmentAPI_category_and_promotions_URL = "https://shop.example/department-api/category-and-promotions/";
    public String categoryAPI_category_and_promotions_URL = "https://shop.example/category-api/category-and-promotions";
    public String departmentAPI_map_URL = "https://shop.example/department-api/map/";
    public String adAPI_main_page_URL = "https://shop.example/ad-api/main-page";

    // the main page's advertisement: null until asked
    public Boolean AdMainPageExists = null;
    /**
     * Set together with AdMainPageExists when an ImageFromURL task of type MAIN_FRAGMENT finishes;
     * it stays null when that load failed, and AdMainPageExists then reads false rather than null.
     */
    public Bitmap AdMainPageImage;

    /**
     * Created once by the first setMainFragment and kept, so later returns to the main screen pop
     * the back stack instead of building a new fragment; the menu_call branch also reads it, which
     * relies on onCreate having called setMainFragment.
     */
    public MainFragment mainFragment;
    /**
     * Created on the first footer cart tap and reused for every later one.
     */
    public CartFragment cartFragment;
    public ProductDetailsFragment productDetailsFragment;

    // the fragment that shows now (its TAG), under both names that the code reads
    public String fragmentName = "";
    public String currentFragmentName = "";

    // screens that the menu or a footer tab marks
    public enum MenuType {
        /**
         * Each constant's name must equal a fragment tag exactly, because showHideMenuBarIcons
         * finds the constant by comparing name() with the tag; a tag with no matching constant
         * leaves every item unhighlighted.
         */
        MainFragment, CartFragment, PromoFragment, CouponFragment, DepartmentFragment, MapFragment,
        LoginFragment, ProfileFragment, ProductNameSearchFragment, ProductDetailsFragment
    }

    AppStats appStats;
    TextView txtTitle;
    EditText txtSearch;
    ImageView imgVoiceSearch;
    View menuPanel;

    /**
     * All of these views get the same click listener in onCreate and are reset to the normal
     * colour on every screen change, so an id added to the menu layout must also be listed here to
     * get that listener and that reset.
     */
    final int[] menuItemIds = {
            R.id.menu_main, R.id.menu_promo, R.id.menu_coupons, R.id.menu_favorites, R.id.menu_map,
            R.id.menu_account, R.id.menu_search, R.id.menu_info_developer, R.id.menu_info_about,
            R.id.menu_info_contacts, R.id.menu_info_delivery, R.id.menu_info_pickup, R.id.menu_info_payment,
            R.id.menu_call, R.id.footer_main, R.id.footer_cart, R.id.footer_account
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The cast needs AppStats to be this app's Application class; each onCreate, including
        // after recreation, gives AppStats a new Order, which loadCartItemsResults then fills from
        // the stored cart items.
        appStats = (AppStats) getApplication();
        // the cart is restored from Room by loadCartItems(); the order works on this activity's views
        appStats.order = new Order(this);

        txtTitle = (TextView) findViewById(R.id.main_title);
        txtSearch = (EditText) findViewById(R.id.main_search_text);
        imgVoiceSearch = (ImageView) findViewById(R.id.main_voice_search);
        menuPanel = findViewById(R.id.main_menu_panel);

        findViewById(R.id.main_menu_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GONE rather than INVISIBLE, so a closed panel takes no room in the layout.
                menuPanel.setVisibility(menuPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs a search on the keyboard's search action or on a hardware Enter; checking
                // ACTION_DOWN makes one Enter press search once rather than on both its down and
                // up events.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    searchProductByName(txtSearch.getText().toString().trim());
                    // Returning true marks the action handled, so the editor does not also apply
                    // its default handling.
                    return true;
                }
                return false;
            }
        });

        imgVoiceSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onActivityResult handles results carrying SpeechRecognitionHelper's request code
                // and searches for the first match.
                SpeechRecognitionHelper.run(MainActivity.this);
            }
        });

        View.OnClickListener menuClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel closes before any item opens, so it never stays over the new screen;
                // footer tabs run this too, which does nothing when the panel is already gone.
                menuPanel.setVisibility(View.GONE);
                openMenuItem(v.getId());
            }
        };
        for (int id : menuItemIds) {
            findViewById(id).setOnClickListener(menuClickListener);
        }

        // On a first onCreate mainFragment is null, so this builds the main screen as the back
        // stack's base.
        setMainFragment();
    }

    void openMenuItem(int id) {
        if (id == R.id.menu_main || id == R.id.footer_main) {
            setMainFragment();
        } else if (id == R.id.footer_cart) {
            // The cart screen is built once and kept; the other screens get a fresh fragment on
            // each tap.
            if (cartFragment == null) {
                cartFragment = new CartFragment();
                cartFragment.setArguments(this);
            }
            // Skipping the push when the cart already shows keeps repeated cart taps from stacking
            // copies that Back would have to step through.
            if (!currentFragmentName.equals("CartFragment")) pushFragment(cartFragment);
        } else if (id == R.id.menu_promo) {
            PromoFragment promoFragment = new PromoFragment();
            promoFragment.setArguments(this);
            pushFragment(promoFragment);
        } else if (id == R.id.menu_coupons) {
            CouponFragment couponFragment = new CouponFragment();
            couponFragment.setArguments(this);
            pushFragment(couponFragment);
        } else if (id == R.id.menu_favorites) {
            DepartmentFragment departmentFragment = new DepartmentFragment();
            departmentFragment.setArguments(this);
            pushFragment(departmentFragment);
        } else if (id == R.id.menu_map) {
            MapFragment mapFragment = new MapFragment();
            mapFragment.setArguments(this);
            // The map screen is the only one in this method whose title the activity sets, before
            // the push.
            setTitle(getString(R.string.main_activity_menu_map));
            pushFragment(mapFragment);
        } else if (id == R.id.menu_account || id == R.id.footer_account) {
            // LoginFragment logs in with the saved phone and password and then opens the profile
            openLoginFragment(true);
        } else if (id == R.id.menu_search) {
            searchProductByName(txtSearch.getText().toString().trim());
        } else if (id == R.id.menu_info_developer) {
            openInfoFragment("Разработчик");
        } else if (id == R.id.menu_info_about) {
            openInfoFragment("О компании");
        } else if (id == R.id.menu_info_contacts) {
            openInfoFragment("Контакты");
        } else if (id == R.id.menu_info_delivery) {
            openInfoFragment("Доставка");
        } else if (id == R.id.menu_info_pickup) {
            openInfoFragment("Самовывоз");
        } else if (id == R.id.menu_info_payment) {
            openInfoFragment("Оплата");
        } else if (id == R.id.menu_call) {
            // Both buttons share one listener from MainFragment; DialogInterface passes the
            // pressed button to it as which.
            new AlertDialog.Builder(this).setMessage("Позвонить в Danke?")
                    .setPositiveButton("Да", mainFragment.getDialogClickListener(this))
                    .setNegativeButton("Нет", mainFragment.getDialogClickListener(this)).show();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        txtTitle.setText(title);
    }

    public void pushFragment(Fragment fragment) {
        // replace removes the current fragment from main_content, and addToBackStack(null) records
        // the step unnamed, so Back restores the previous screen and setMainFragment can pop every
        // such entry at once.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_content, fragment)
                .addToBackStack(null)
                .commit();
    }

    // the main screen is the root of the back stack
    public void setMainFragment() {
        if (mainFragment == null) {
            mainFragment = new MainFragment();
            mainFragment.setArguments(this);
            // This first transaction is not added to the back stack, so the main screen stays
            // underneath everything pushed later and Back from it leaves the activity.
            getSupportFragmentManager().beginTransaction().replace(R.id.main_content, mainFragment).commit();
        } else {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, undoing all pushes and
            // returning to the main screen; with an empty stack nothing changes.
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public void showHideMenuBarIcons(String fragmentTag) {
        // Both fields get the same tag; openMenuItem and openProfileFragment compare
        // currentFragmentName with tags such as CartFragment and LoginFragment.
        fragmentName = fragmentTag;
        currentFragmentName = fragmentTag;

        // the search screen has its own search box
        int searchVisibility = "ProductNameSearchFragment".equals(fragmentTag) ? View.GONE : View.VISIBLE;
        txtSearch.setVisibility(searchVisibility);
        imgVoiceSearch.setVisibility(searchVisibility);

        MenuType menuType = null;
        // Without a break the loop checks every constant, but names are unique, so at most one
        // matches; for the tag ProfileFragment it selects MenuType.ProfileFragment, which lights
        // menu_account and footer_account.
        for (MenuType each : MenuType.values()) {
            if (each.name().equals(fragmentTag)) menuType = each;
        }
        setCurrentMenuOrTab(menuType);
    }

    public void setCurrentMenuOrTab(MenuType menuType) {
        // Resets every id in menuItemIds to the normal colour first, so the previously current
        // item loses its highlight even when nothing new is highlighted.
        for (int id : menuItemIds) {
            findViewById(id).setBackgroundColor(getResources().getColor(R.color.main_activity_item));
        }
        if (menuType == null) return;

        // A list because some screens mark two views, one in the menu and one in the footer.
        List<Integer> current = new ArrayList<>();
        switch (menuType) {
            case MainFragment:
                current.add(R.id.menu_main);
                current.add(R.id.footer_main);
                break;
            case CartFragment:
                current.add(R.id.footer_cart);
                break;
            case PromoFragment:
                current.add(R.id.menu_promo);
                break;
            case CouponFragment:
                current.add(R.id.menu_coupons);
                break;
            case DepartmentFragment:
                current.add(R.id.menu_favorites);
                break;
            case MapFragment:
                current.add(R.id.menu_map);
                break;
            case LoginFragment:
            case ProfileFragment:
                current.add(R.id.menu_account);
                current.add(R.id.footer_account);
                break;
            case ProductNameSearchFragment:
                current.add(R.id.menu_search);
                break;
            // ProductDetailsFragment lands here, so on that screen no item or tab is highlighted.
            default:
                break;
        }
        for (int id : current) {
            findViewById(id).setBackgroundColor(getResources().getColor(R.color.main_activity_item_current));
        }
    }

    /**
     * page is the menu item's label string from openMenuItem, handed to the fragment through
     * setPage before it is pushed.
     */
    public void openInfoFragment(String page) {
        InfoFragment infoFragment = new InfoFragment();
        infoFragment.setArguments(this);
        infoFragment.setPage(page);
        pushFragment(infoFragment);
    }

    /**
     * goToProfile is passed on to the fragment; the account menu item and footer tab pass true.
     */
    public void openLoginFragment(boolean goToProfile) {
        LoginFragment loginFragment = new LoginFragment();
        loginFragment.setArguments(this, goToProfile);
        pushFragment(loginFragment);
    }

    /**
     * goToProfile is handed to RegisterFragment as it is to LoginFragment.
     */
    public void openRegisterFragment(boolean goToProfile) {
        RegisterFragment registerFragment = new RegisterFragment();
        registerFragment.setArguments(this, goToProfile);
        pushFragment(registerFragment);
    }

    public void openProfileFragment() {
        // after a login the profile takes the login screen's place: Back does not log in again
        if (currentFragmentName.equals("LoginFragment")) getSupportFragmentManager().popBackStack();
        // The pop, queued before this push commits, runs first, so the login entry leaves the back
        // stack before the profile is added.
        ProfileFragment profileFragment = new ProfileFragment();
        profileFragment.setArguments(this);
        pushFragment(profileFragment);
    }

    public void openExpressRegisterFragment() {
        ExpressRegisterFragment expressRegisterFragment = new ExpressRegisterFragment();
        expressRegisterFragment.setArguments(this);
        pushFragment(expressRegisterFragment);
    }

    public void openPlaceOrderFragment() {
        PlaceOrderFragment placeOrderFragment = new PlaceOrderFragment();
        placeOrderFragment.setArguments(this);
        pushFragment(placeOrderFragment);
    }

    public void openDeliveryFragment() {
        DeliveryFragment deliveryFragment = new DeliveryFragment();
        deliveryFragment.setArguments(this);
        pushFragment(deliveryFragment);
    }

    public void openPickupFragment() {
        PickupFragment pickupFragment = new PickupFragment();
        pickupFragment.setArguments(this);
        pushFragment(pickupFragment);
    }

    public void openMyOrdersFragment() {
        MyOrdersFragment myOrdersFragment = new MyOrdersFragment();
        myOrdersFragment.setArguments(this);
        pushFragment(myOrdersFragment);
    }

    public void openMyOrderDetailsFragment(Order order) {
        MyOrderDetailsFragment myOrderDetailsFragment = new MyOrderDetailsFragment();
        myOrderDetailsFragment.setArguments(this, order);
        pushFragment(myOrderDetailsFragment);
    }

    public void openCatalogFragment(Department department) {
        CatalogFragment catalogFragment = new CatalogFragment();
        catalogFragment.setArguments(this, department);
        pushFragment(catalogFragment);
    }

    /**
     * The query reaches the search screen only through these two AppStats fields, set before the
     * push; an empty query still opens the screen.
     */
    public void searchProductByName(String productName) {
        appStats.searchProductName = productName;
        appStats.searchProductNameDefault = productName;
        // Closes the keyboard opened for the search box so it does not cover the results.
        hideSoftKeyboard();

        ProductNameSearchFragment productNameSearchFragment = new ProductNameSearchFragment();
        productNameSearchFragment.setArguments(this);
        pushFragment(productNameSearchFragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the voice search request; a cancelled recognition returns a result code
        // other than RESULT_OK and is ignored.
        if (requestCode == SpeechRecognitionHelper.VOICE_RECOGNITION_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (matches != null && matches.size() > 0) {
                // The first match is written into the search box so it shows what was searched,
                // then searched like typed text.
                txtSearch.setText(matches.get(0));
                searchProductByName(matches.get(0));
            }
        }
    }

    // a tap on a promo, as MainFragment's slider does
    public void initializePromoMainLinks(PromoMain promo) {
        // Checks product, then category, then department: a promo carrying both a product id and a
        // category id opens the product details, and a promo with none of the three opens nothing.
        if (promo.getProduct_id() != null) {
            ProductDetailsFragment productDetailsFragment = new ProductDetailsFragment();
            productDetailsFragment.setArguments(this, promo.getProduct());
            pushFragment(productDetailsFragment);
        } else if (promo.getCategory_id() != null) {
            ProductFragment productFragment = new ProductFragment();
            productFragment.setArguments(this, promo.getDepartment(), promo.getCategory());
            pushFragment(productFragment);
        } else if (promo.getDepartment_id() != null) {
            openCatalogFragment(promo.getDepartment());
        }
    }

    // a view statistic, sent by UpdateData with the next online load
    public void insertModelView(String model, int id) {
        // the abbreviation: the first letter of each word, "CATEGORY_GROUPS" -> "cg"
        StringBuilder abbr = new StringBuilder();
        // Empty words from doubled or edge underscores are skipped, so MY__MODEL gives mm; model
        // must not be null.
        for (String word : model.split("_")) {
            if (word.length() > 0) abbr.append(Character.toLowerCase(word.charAt(0)));
        }
        // A new repository per call, writing one row with the model name, its abbreviation, the id
        // and the current time.
        ModelViewRepository repository = new ModelViewRepository(this);
        repository.insert(0, model, abbr.toString(), id, null, new Date());
    }

    // MainFragment calls it each time it lays out the catalogue
    public void loadCartItems() {
        // getView is null before the main screen's view is created or after it is destroyed, and
        // the slider step is then skipped.
        if (mainFragment != null && mainFragment.getView() != null) {
            mainFragment.initializeSlider(true);
        }
        CartItemRepository cartItemRepository = new CartItemRepository(this);
        // getAll receives this activity; loadCartItemsResults below is the method here that takes
        // the list of stored CartItems.
        cartItemRepository.getAll(this);
    }

    /**
     * Turns stored cart rows into ProductItems in the Order: a row whose product id is not in
     * productsByID, or any row while that map is null, is skipped. For example a row for product 7
     * with qty 3 adds an item with qty 3 linked to that row; calling again with the same rows adds
     * nothing, because containsProduct then finds product 7.
     */
    public void loadCartItemsResults(List<CartItem> cartItems) {
        for (CartItem cartItem : cartItems) {
            Product product = (appStats.productsByID != null) ? appStats.productsByID.get(cartItem.getProduct_id()) : null;
            if (product != null && appStats.order.containsProduct(product) == null) {
                ProductItem productItem = new ProductItem(this, product);
                productItem.setQty(cartItem.getQty());
                productItem.setCartItem(cartItem);
                appStats.order.addProductItem(productItem);
            }
        }
        // The cart badge is updated even when no row was added, so an empty list still refreshes
        // it.
        appStats.order.setCartQtyBadge();
    }

    /**
     * The which argument is ignored, so any button of the dialog runs the same action.
     */
    public DialogInterface.OnClickListener getDialogClickListener(final MainActivity mainActivity, final String type) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only ORDER_ACCEPTED has an effect; any other type gives a listener that does
                // nothing.
                if (type.equals("ORDER_ACCEPTED")) {
                    appStats.order.emptyCart();
                    // empties the cart in Room (UpdateData then reloads the catalogue into memory)
                    UpdateData updateData = new UpdateData(mainActivity);
                    updateData.deleteCartItem();
                    // Returns to the main screen last, after the cart has been emptied both in
                    // memory and in storage.
                    mainActivity.setMainFragment();
                }
            }
        };
    }

    public void hideSoftKeyboard() {
        View view = getCurrentFocus();
        // Without a focused view there is no window token to use, so the keyboard is left as is.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void initiateCall() {
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SHOP_PHONE));
        startActivity(intent);
    }

    // device parameters that CustomerQuery appends to its urls
    public String getDeviceInfoUrl() {
        // Starts with & so it can follow an existing query string; for example on SDK 28 it begins
        // &os=android&sdk=28&version=, followed by the converted release, manufacturer and model
        // values.
        return "&os=android&sdk=" + Build.VERSION.SDK_INT
                + "&version=" + Helpers.convertToUtf8(Build.VERSION.RELEASE)
                + "&manufacturer=" + Helpers.convertToUtf8(Build.MANUFACTURER)
                + "&model=" + Helpers.convertToUtf8(Build.MODEL);
    }

    // only MainFragment's unused barcodeSearch calls it
    public void initiateBarcodeFragmentViews() {
    }

    /*
     * Loads a picture from the API into an ImageView and marks its model's picture as loaded;
     * a picture already loaded (by its url) is taken from memory, not downloaded again.
     */
    public static class ImageFromURL extends AsyncTask<Void, Void, Bitmap> {
        final String TAG = "ImageFromURL";
        /**
         * Static, so one cache is shared by every task, keyed by the full url; nothing here
         * removes entries. Synchronized because doInBackground reads it on a worker thread while
         * onPostExecute writes it on the main thread.
         */
        static final Map<String, Bitmap> loadedImages = Collections.synchronizedMap(new HashMap<String, Bitmap>());

        Context context;
        /**
         * Only MAIN_FRAGMENT is treated specially, in onPostExecute; it must be set through
         * SetVariables before execute, since onPostExecute calls equals on it.
         */
        String type;
        ImageView imageView;
        String url;
        int id;

        CategoryGroup categoryGroup;
        Coupon coupon;
        Department department;
        Product product;
        PromoMain promoMain;
        PromoIndex promoIndex;

        public ImageFromURL(Context context) {
            this.context = context;
        }

        public void SetVariables(String type, ImageView imageView, String url, int id) {
            this.type = type;
            this.imageView = imageView;
            this.url = url;
            this.id = id;
        }

        /**
         * Integer.parseInt throws NumberFormatException when id is null or not a whole number,
         * before any field is set.
         */
        public void SetVariables(String type, ImageView imageView, String url, String id) {
            SetVariables(type, imageView, url, Integer.parseInt(id));
        }

        /**
         * The model setters are optional; each model that is set gets its picture flag raised only
         * after a successful load.
         */
        public void setCategoryGroup(CategoryGroup categoryGroup) {
            this.categoryGroup = categoryGroup;
        }

        public void setCoupon(Coupon coupon) {
            this.coupon = coupon;
        }

        public void setDepartment(Department department) {
            this.department = department;
        }

        public void setProduct(Product product) {
            this.product = product;
        }

        public void setPromoMain(PromoMain promoMain) {
            this.promoMain = promoMain;
        }

        public void setPromoIndex(PromoIndex promoIndex) {
            this.promoIndex = promoIndex;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // A url already in the cache returns at once without touching the network.
            Bitmap bitmap = loadedImages.get(url);
            if (bitmap != null) return bitmap;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                // decodeStream returns null when the data is not an image it can decode, which is
                // then treated like a failed download.
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
            } catch (IOException e) {
                // A network error gives null, which onPostExecute treats as no picture.
                bitmap = null;
            } finally {
                if (connection != null) connection.disconnect();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // This runs before the null check, so a failed main page advertisement still records
            // AdMainPageExists as false and clears AdMainPageImage; it needs the task's context to
            // be the MainActivity.
            if (type.equals("MAIN_FRAGMENT") && context instanceof MainActivity) {
                ((MainActivity) context).AdMainPageExists = bitmap != null;
                ((MainActivity) context).AdMainPageImage = bitmap;
            }
            if (bitmap == null) return;

            // Only decoded bitmaps are cached, so a failed url is tried again by the next task.
            loadedImages.put(url, bitmap);
            // The image view is optional; with none set the task only fills the cache and the
            // flags.
            if (imageView != null) imageView.setImageBitmap(bitmap);

            // Each model given to the task is marked as having its picture loaded; none is marked
            // on failure, because of the return above.
            if (categoryGroup != null) categoryGroup.setPicture_loaded(true);
            if (coupon != null) coupon.setPicture_loaded(true);
            if (department != null) department.setPicture_loaded(true);
            if (product != null) product.setPicture_loaded(true);
            if (promoMain != null) promoMain.setPicture_loaded(true);
            if (promoIndex != null) promoIndex.setPicture_loaded(true);
        }
    }
}
