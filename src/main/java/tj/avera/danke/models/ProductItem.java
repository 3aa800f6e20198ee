/*
 * Binds one promotional product to a set of on-screen widgets and keeps its order quantity in step
 * with the cart. After construction from a Product, updateViews looks up the widgets for one of
 * three screen types, wires the buy, plus, minus and counter clicks, fills the texts and starts
 * image downloads, then shows the quantity controls if a quantity already exists. Clicks change
 * qty through add and subtract, which write through updateDB to the stored cart row once cartItem
 * is set. displayCurrentQty refreshes the row's counter and totals and recalculates the shared
 * order held on the AppStats application object.
 */
package tj.avera.danke.models;

import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import tj.avera.danke.R;
import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.classes.Helpers;
import tj.avera.danke.fragments.CartFragment;
import tj.avera.danke.fragments.PromotionFragment;
import tj.avera.danke.retrofit.models.CartItem;
import tj.avera.danke.retrofit.models.Department;
import tj.avera.danke.retrofit.models.Product;
import tj.avera.danke.room.repository.CartItemRepository;
import tj.avera.danke.yandex.AppStats;

public class ProductItem {
    /**
     * Log tag built from the runtime class name, so a subclass logs under its own name.
     */
    final String TAG = this.getClass().getName();

    // params
    public int num;
    public String product_name;
    public String manufacturer;
    public String unit;
    public String pack_qty_str;
    /**
     * Size of one pack as a number; displayCurrentQty multiplies it by qty to show the total
     * packed amount in the cart bar.
     */
    public double pack_qty;
    /**
     * Price used by getTotal; the first constructor sets it, and every setViewsData run overwrites
     * it from the product.
     */
    private double currentPrice;
    private double qty; // quanity to order
    public String total;
    /**
     * Root view from the last updateViews call; only the cart and promotion cases look widgets up
     * inside it.
     */
    View view;
    private Product product;

    private TextView txtProduct;
    private TextView txtCategory;
    private TextView txtPrice;
    private TextView txtPriceBefore;
    private TextView txtPackQty;
    private TextView txtDepartmentOffers;

    private TextView btnProductQtyInCart;
    private TextView cartBarPackQty;
    private TextView cartBarTotal;

    private Button btnProductPartQtyInCart;
    private Button btnBuy;
    private ImageView btnAddProductToCart;
    private ImageView btnSubtractProductFromCart;

    private LinearLayout qtyLayout;

    private ImageView imgProduct;
    private TextView txtOfferPeriod;
    private TextView txtDiscountPerc;
    private TextView txtDepartmentName;
    private TextView txtDepartmentAddress;
    private TextView txtDepartmentDistance;
    private TextView txtDepartmentWorkingHours;
    private ImageView imgDepartment;
    private ImageView imgDepartmentLocation;
    private ImageView imgPic2;
    /**
     * Screen type from the last updateViews call; loadImages and isProductDetailsPage read it, so
     * they can only run after updateViews.
     */
    String type;

    // partia
    private Double partQty;

    MainActivity mainActivity;
    AppStats appStats;


    // Constructor
    public ProductItem(int num, String product_name, String manufacturer, String pack_qty_str, String unit, double price, double qty, String total) {
        this.num = num;
        this.product_name = product_name;
        this.manufacturer = manufacturer;
        // A null or empty unit falls back to the default piece unit; any unit gets a leading space
        // so it can follow a number directly.
        this.unit = (unit != null && !unit.equals("")) ? " " + unit : " шт.";
        // A missing pack size defaults to "1"; parseDouble then throws NumberFormatException on
        // non-numeric text, while "0.5" gives 0.5.
        this.pack_qty_str = (pack_qty_str != null && !pack_qty_str.equals("")) ? pack_qty_str : "1";
        this.pack_qty = Double.parseDouble(this.pack_qty_str);
        this.currentPrice = price;
        this.qty = qty;
        this.total = total;
    }

    public ProductItem(MainActivity mainActivity, Product product) {
        this.mainActivity = mainActivity;
        // The application object must be an AppStats or this cast throws; that object holds the
        // shared order used by the cart methods.
        this.appStats = (AppStats) mainActivity.getApplication();
        this.product = product;
        this.qty = 0.00;

        // Pack size and unit are copied as-is; unlike the other constructor, the unit gets no
        // leading space and qty starts at zero.
        pack_qty = product.getPack_qty();
        unit = product.getUnit();
        pack_qty_str = String.valueOf(product.getPack_qty());
    }

    public void setImgPic2(ImageView imgPic2) {
        this.imgPic2 = imgPic2;
    }

    /**
     * Must run before any display or click handling: it binds the widgets, sets type, wires the
     * clicks, fills the data and shows the counter when a quantity exists.
     */
    public void updateViews(View v, String type) {
        this.view = v;
        this.type = type;

        // An unmatched type binds no widgets, so every widget field keeps its previous value.
        switch (type) {
            case "PRODUCT_DETAILS_VIEW":
                // Detail widgets are found in the whole activity layout rather than inside v.
                this.txtProduct = (TextView) mainActivity.findViewById(R.id.details_product_name);
                this.btnBuy = (Button) mainActivity.findViewById(R.id.details_add_to_cart);
                this.txtPackQty = (TextView) mainActivity.findViewById(R.id.details_pack_qty);
                this.txtPrice = (TextView) mainActivity.findViewById(R.id.details_price);

                this.txtPriceBefore = (TextView) mainActivity.findViewById(R.id.details_price_before);
                this.txtDiscountPerc = (TextView) mainActivity.findViewById(R.id.details_discount_perc);

                this.qtyLayout = (LinearLayout) mainActivity.findViewById(R.id.details_qty_layout);
                this.btnAddProductToCart = (ImageView) mainActivity.findViewById(R.id.details_add_product_to_cart);
                this.btnSubtractProductFromCart = (ImageView) mainActivity.findViewById(R.id.details_subtract_product_from_cart);
                this.btnProductQtyInCart = (TextView) mainActivity.findViewById(R.id.details_product_qty_in_cart);
                this.cartBarPackQty = (TextView) mainActivity.findViewById(R.id.details_cart_bar_pack_qty);
                this.cartBarTotal = (TextView) mainActivity.findViewById(R.id.details_cart_bar_total);
                this.imgProduct = (ImageView) mainActivity.findViewById(R.id.details_product_img);
                txtOfferPeriod = (TextView) mainActivity.findViewById(R.id.details_offer_period);

                // product details
                txtCategory = (TextView) mainActivity.findViewById(R.id.details_product_category);

                // department details
                this.txtDepartmentAddress = (TextView) mainActivity.findViewById(R.id.details_department_address);
                this.txtDepartmentOffers = (TextView) mainActivity.findViewById(R.id.details_department_offers);
                this.txtDepartmentDistance = (TextView) mainActivity.findViewById(R.id.details_department_distance);
                this.txtDepartmentWorkingHours = (TextView) mainActivity.findViewById(R.id.details_department_working_hours);
                this.imgDepartmentLocation = (ImageView) mainActivity.findViewById(R.id.details_department_location_img);
                this.imgDepartment = (ImageView) mainActivity.findViewById(R.id.details_department_img);
                this.txtDepartmentName = (TextView) mainActivity.findViewById(R.id.details_department_name);

                // Both department clicks are wired only when the product has a department; each
                // records a department view through insertModelView and opens a PromotionFragment
                // for that department.
                if (product.getDepartment() != null) {
                    this.txtDepartmentName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mainActivity.insertModelView("DEPARTMENTS", product.getDepartment().getId());

                            PromotionFragment pf = new PromotionFragment();
                            pf.setArguments(product.getDepartment());
                            mainActivity.pushFragment(pf);

                        }
                    });

                    this.imgDepartment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mainActivity.insertModelView("DEPARTMENTS", product.getDepartment().getId());

                            PromotionFragment pf = new PromotionFragment();
                            pf.setArguments(product.getDepartment());
                            mainActivity.pushFragment(pf);
                        }
                    });
                }

                break;
            // Cart rows and department promotion rows share one row layout; only the department
            // name and image visibility differ.
            case "CART_VIEW":
            case "DEPARTMENT_PROMOTION_VIEW":
                this.txtDepartmentName = (TextView) v.findViewById(R.id.promo_dep_name);
                this.imgDepartment = (ImageView) v.findViewById(R.id.promo_dep_img);
                this.txtOfferPeriod = (TextView) v.findViewById(R.id.promo_offer_period);
                this.txtProduct = (TextView) v.findViewById(R.id.promo_product_name);
                this.txtDiscountPerc = (TextView) v.findViewById(R.id.promo_discount_perc);
                this.txtPriceBefore = (TextView) v.findViewById(R.id.promo_price_before);
                this.txtPackQty = (TextView) v.findViewById(R.id.product_pack_qty);
                this.txtPrice = (TextView) v.findViewById(R.id.promo_price);
                this.btnBuy = (Button) v.findViewById(R.id.buy);
                this.qtyLayout = (LinearLayout) v.findViewById(R.id.qty_layout);
                this.btnAddProductToCart = (ImageView) v.findViewById(R.id.add_promo_to_cart);
                this.btnSubtractProductFromCart = (ImageView) v.findViewById(R.id.subtract_promo_from_cart);
                this.btnProductQtyInCart = (TextView) v.findViewById(R.id.promo_qty_in_cart);
                this.cartBarPackQty = (TextView) v.findViewById(R.id.cart_bar_pack_qty);
                this.cartBarTotal = (TextView) v.findViewById(R.id.cart_bar_total);
                this.imgProduct = (ImageView) v.findViewById(R.id.promo_img);

                // In a department's own promotion list, the department image and name are hidden;
                // this has to happen before setViewsData, because loadImages skips the department
                // picture when its image is GONE.
                if (type.equals("DEPARTMENT_PROMOTION_VIEW")) {
                    this.imgDepartment.setVisibility(View.GONE);

                    if (this.txtDepartmentName != null)
                        this.txtDepartmentName.setVisibility(View.GONE);
                } else {
                    this.imgDepartment.setVisibility(View.VISIBLE);

                    if (this.txtDepartmentName != null)
                        this.txtDepartmentName.setVisibility(View.VISIBLE);
                }

                break;
        }

        // Click handlers are wired first, then data is filled; setViewsData calls loadImages,
        // which needs type to be set already.
        this.setBtnClickEvents();
        this.setViewsData(type);

        // A restored item with a quantity starts with the counter visible instead of the buy
        // button; part pieces count too, so qty 0 with partQty 3 and pack 6 gives 0.5 and still
        // passes.
        if (getFinalQty() > 0.00) {
            this.displayCurrentQty();

            if (this.btnBuy != null)
                this.btnBuy.setVisibility(View.GONE);

            if (this.qtyLayout != null)
                this.qtyLayout.setVisibility(View.VISIBLE); // display qty layout
        }
    }

    /**
     * Compares calendar days only, by formatting both dates as zero-padded year-month-day text in
     * the default time zone; such text sorts in date order, so the sign tells which day is later,
     * and a null date gives 0, the same as an equal day.
     */
    public static int compareToDay(Date date1, Date date2) {
        int compare = 0;
        if (date1 != null && date2 != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            compare = sdf.format(date1).compareTo(sdf.format(date2));
        }

        return compare;
    }

    private void setViewsData(String type) {
        if (this.product != null) {
            // Binding Each List item in ListView
            setTxtProduct(product.getName());
            setTxtPrice(product.getPrice() + " с.");

            // The product price replaces any earlier price, so getTotal always multiplies by the
            // value currently shown.
            this.currentPrice = product.getPrice();

            setTxtPriceBefore(product.getPrice_before() + " c.");
            // The strike-through flag is ORed in so the text view keeps its existing paint flags.
            txtPriceBefore.setPaintFlags(txtPriceBefore.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            String offer_period = "";

            // With no end date the period text stays empty; otherwise a passed end day shows the
            // ended text in red, today shows the last-day text in red, and a later day shows the
            // product's own period string.
            if (this.getProduct().getPromo_to() != null) {
                Date promo_to = this.getProduct().getPromo_to();
                Date now = new Date();
                int compare = compareToDay(now, promo_to);

                // The comparison puts today first, so a positive result means the end day has
                // already passed.
                if (compare > 0) {
                    offer_period = "Акция закончилась";
                    txtOfferPeriod.setTextColor(mainActivity.getResources().getColor(R.color.colorRed));
                } else if (compare == 0) {
                    offer_period = "Последний день";
                    txtOfferPeriod.setTextColor(mainActivity.getResources().getColor(R.color.colorRed));
                } else {
                    offer_period = product.getOfferPeriod();
                }
            }

            txtOfferPeriod.setText(offer_period);

            // A null or non-positive discount shows nothing; a positive value is shown with a
            // leading minus and a trailing percent sign.
            String dPercStr = (product.getDiscount_perc() == null || product.getDiscount_perc() <= 0) ? "" : "-" + product.getDiscount_perc().toString() + "%";
            txtDiscountPerc.setText(dPercStr);

            loadImages();

            Department department = product.getDepartment();

            if (txtDepartmentName != null && department != null)
                txtDepartmentName.setText(department.getName());

            // Only the detail screen shows category, address, offers, distance and working hours;
            // list rows show the pack size after a leading dash instead.
            if (type.equals("PRODUCT_DETAILS_VIEW")) {
                if (product.getCategory() != null)
                    txtCategory.setText(product.getCategory().getName());

                String packQty;

                if (department != null) {
                    String dep_address = department.getAddress();

                    // A non-empty product-specific address overrides the department's own address.
                    if (product.getDepartment_address() != null && !product.getDepartment_address().equals("")) {
                        dep_address = product.getDepartment_address();
                    }

                    txtDepartmentAddress.setText(dep_address);
                    txtDepartmentOffers.setText(Helpers.getOffersQtyStr(department.getOffers()));
                    txtDepartmentDistance.setText((department.getDistance() + "m"));
                    txtDepartmentWorkingHours.setText(department.getWorking_hours());
                }

                packQty = product.getPack_qty() + " " + product.getUnit();
                txtPackQty.setText(packQty);
            } else {
                String packQty = " - " + product.getPack_qty() + " " + product.getUnit();
                txtPackQty.setText(packQty);
            }
        }
    }

    /**
     * Starts up to three downloads, each as its own ImageFromURL task writing into one ImageView:
     * product picture, department picture and department location picture.
     */
    public void loadImages() {
        if (type.equals("PRODUCT_DETAILS_VIEW")) { // страница товара
            Log.e(TAG, "PIC EXISTS:" + getProduct().getPicture_exists());
            // On the detail screen the full product picture is requested only when the product is
            // flagged as having one; list rows always request the thumbnail.
            if (getProduct().getPicture_exists()) {
                String currentUrl = this.mainActivity.promotionAPI_picture_URL + String.valueOf(getProduct().getId());
                // The key is computed over the URL without the key parameter and appended as the
                // first query parameter, hence the question mark.
                currentUrl = currentUrl + "?key=" + Helpers.generateSecureApiKey(currentUrl);

                Log.e(TAG, currentUrl);

                MainActivity.ImageFromURL run = new MainActivity.ImageFromURL(mainActivity);
                run.SetVariables("PRODUCT_ITEM", this.imgProduct, currentUrl, getProduct().getId());
                run.setProduct(getProduct());
                run.execute();
            }
        } else { // список
            String currentUrl = this.mainActivity.promotionAPI_picture_URL + String.valueOf(getProduct().getId()) + "?type=thumb";
            // The thumbnail URL already has a query string, so the key is joined with an
            // ampersand.
            currentUrl = currentUrl + "&key=" + Helpers.generateSecureApiKey(currentUrl);

            MainActivity.ImageFromURL run = new MainActivity.ImageFromURL(mainActivity);
            run.SetVariables("PRODUCT_ITEM", this.imgProduct, currentUrl, getProduct().getId());
            run.setProduct(getProduct());
            run.execute();
        }

        // The department picture needs a department flagged with a picture and a bound department
        // image that is not GONE, which rules out department promotion rows.
        if (getProduct().getDepartment() != null && this.imgDepartment != null && this.imgDepartment.getVisibility() != View.GONE) {
            if (getProduct().getDepartment().getPicture()) {
                String currentUrl2 = this.mainActivity.departmentAPI_picture_URL + getProduct().getDepartment_id();
                currentUrl2 = currentUrl2 + "?key=" + Helpers.generateSecureApiKey(currentUrl2);

                MainActivity.ImageFromURL run2 = new MainActivity.ImageFromURL(mainActivity);
                run2.SetVariables("DEPARTMENT_ITEM", this.imgDepartment, currentUrl2, getProduct().getDepartment_id());
                run2.setDepartment(getProduct().getDepartment());
                run2.execute();
            }
        }

        // The location picture needs getTc to be true and a bound location image, which only the
        // detail screen binds.
        if (getProduct().getDepartment() != null && getProduct().getDepartment().getTc() != null && getProduct().getDepartment().getTc() && this.imgDepartmentLocation != null) {
            String currentUrl3 = this.mainActivity.departmentAPI_picture_URL + getProduct().getDepartment_id() + "?type=location_img";
            currentUrl3 = currentUrl3 + "&key=" + Helpers.generateSecureApiKey(currentUrl3);

            MainActivity.ImageFromURL run3 = new MainActivity.ImageFromURL(mainActivity);
            run3.SetVariables("DEPARTMENT_ITEM", this.imgDepartmentLocation, currentUrl3, getProduct().getDepartment_id());
            run3.setDepartment(getProduct().getDepartment());
            run3.execute();
        }
    }

    public boolean isProductDetailsPage() {
        return type.equals("PRODUCT_DETAILS_VIEW");
    }

    private void setBtnClickEvents() {
        if (this.btnBuy != null)
            this.btnBuy.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    btnBuy.setVisibility(View.GONE);
                    qtyLayout.setVisibility(View.VISIBLE); // display qty layout

                    add();
                    displayCurrentQty();

                    addItemToCart();
                }
            });

        if (this.btnProductQtyInCart != null)
            this.btnProductQtyInCart.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (isProductDetailsPage()) {
                        if (mainActivity.cartFragment == null) {
                            mainActivity.cartFragment = new CartFragment();
                            mainActivity.cartFragment.setArguments(mainActivity);
                        }

                        mainActivity.pushFragment(mainActivity.cartFragment);
                    }
                }
            });

        if (this.btnAddProductToCart != null)
            this.btnAddProductToCart.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    add();

                    // Display failures after a plus click are only logged, so the quantity change
                    // itself stays in effect.
                    try {
                        displayCurrentQty();
                    } catch (Exception e) {
                        Log.e(TAG, "EXCEPTION" + e.getMessage());
                    }
                }
            });

        if (this.btnSubtractProductFromCart != null)
            this.btnSubtractProductFromCart.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    subtract();

                    // The check uses the final quantity, so a row whose part pieces remain keeps
                    // its counter; at zero the buy button returns and the item leaves the order.
                    if (getFinalQty() == 0) {
                        btnBuy.setVisibility(View.VISIBLE);
                        qtyLayout.setVisibility(View.GONE);

                        removeItemFromCart();
                    } else
                        displayCurrentQty();
                }
            });
    }

    private void addItemToCart() {
        // The shared order is created on demand on the application object before this item is
        // added.
        if (this.appStats.order == null) {
            this.appStats.order = new Order(this.mainActivity);
        }

        this.appStats.order.addProductItem(this);
    }

    private void removeItemFromCart() {
        // Relies on the shared order already existing, as created by addItemToCart or
        // displayCurrentQty.
        this.appStats.order.removeProductItem(this);
    }

    /**
     * Adds one whole unit, persists it through updateDB and returns the new quantity.
     */
    public double add() {
        this.qty += 1.00;
        updateDB();

        return this.qty;
    }

    public double subtract() {
        // Only a quantity of at least one unit is decremented and saved, so 3 becomes 2; below one
        // unit, qty and any part quantity are reset to 0 and nothing is written.
        if (this.qty >= 1) {
            this.qty -= 1.00;
            updateDB();
        } else {
            this.qty = 0.00;
            if (this.partQty != null) {
                this.partQty = 0.00;
            }
        }

        return this.qty;
    }

    public CartItem getCartItem() {
        return cartItem;
    }

    public void setCartItem(final CartItem item) {
        this.cartItem = item;
    }

    /**
     * Stored cart row for this item; it stays null until addProductItemResults sets it and again
     * after deleteProductItemResults, and updateDB persists only while it is set.
     */
    CartItem cartItem;

    /*
     * callback method
     * add result
     * */
    public void addProductItemResults(CartItem cartItem) {
        setCartItem(cartItem);

        Log.e(TAG, "ITEM: " + cartItem.getId() + " | " + cartItem.getProduct_id() + " added to cart results");
    }

    /*
     * callback method
     * delete result
     * */
    public void deleteProductItemResults() {
        this.cartItem = null;
    }

    void updateDB() {
        // A new repository is made on every call; quantity changes made while no cart row is known
        // stay in memory only.
        CartItemRepository itemRepo = new CartItemRepository(mainActivity);

        Log.e(TAG, "CART ITEM UPDATE: cart item ID:" + ((this.cartItem != null) ? this.cartItem.getId() : "NULL"));

        if (cartItem != null) {
            // Only the whole quantity is written; part pieces are not stored here.
            cartItem.setQty(this.getQty());
            itemRepo.update(cartItem);
        }
    }

    // данке акция накопить скидок на сумму
    public double getTotalSavings() {
        // Savings use whole units only and are rounded to cents; qty 3 with PriceSavings 0.5 gives
        // 1.5.
        return Math.round(this.qty * this.product.PriceSavings * 100.00) / 100.00;
    }

    public void displayCurrentQty() {
        // The refresh runs only when a counter widget is bound; it writes the count, the packed
        // amount and the line total, then recalculates the shared order.
        if (this.btnProductQtyInCart != null) {
            // The int cast truncates, so 2.0 shows as "2".
            String qtyStr = String.valueOf((int) this.qty);

            this.btnProductQtyInCart.setText(qtyStr);

            // Rounded to two decimals; qty 3 with pack size 0.5 shows 1.5 followed by the unit.
            double cartPackQty = Math.round(this.qty * this.pack_qty * 100.00) / 100.00;
            this.cartBarPackQty.setText(String.valueOf(cartPackQty).concat(" ").concat(this.unit));

            this.cartBarTotal.setText(String.valueOf(getTotal()).concat(" c."));

            if (this.partQty != null && this.btnProductPartQtyInCart != null) {
                this.btnProductPartQtyInCart.setText(String.valueOf(this.partQty).concat(" шт."));
            }

            if (this.appStats.order == null) {
                this.appStats.order = new Order(this.mainActivity);
            }

            // Order totals are recalculated on every display refresh so the cart summary matches
            // this row.
            this.appStats.order.refreshQtyAndTotal();
        }
    }

    public LinearLayout getQtyLayout() {
        return qtyLayout;
    }

    public Product getProduct() {
        return product;
    }

    public double getQty() {
        return this.qty;
    }

    double getPartQty() {
        // A missing part quantity reads as 0.
        return (this.partQty == null) ? 0.00 : this.partQty;
    }

    /**
     * Adds part pieces as a fraction of a pack, but only when the pack holds more than one piece
     * and partQty is positive, then rounds to two decimals: qty 2, partQty 3, pack 6 gives 2.5.
     * Needs a product, so it cannot run on an instance built by the first constructor.
     */
    public double getFinalQty() {
        double resultQty = qty;
        double pack = getProduct().getPack_qty();

        if (pack > 1 && partQty != null && partQty > 0) {
            resultQty = qty + (partQty / pack);
            resultQty = Math.round(resultQty * 100.00) / 100.00;
        }

        return resultQty;
    }

    public double getCurrentPrice() {
        return currentPrice;
    }

    /**
     * Final quantity times the current price, rounded to cents; 2.5 at 12.4 gives 31.0.
     */
    public double getTotal() {
        double finalQty = getFinalQty();
        double price = this.currentPrice;

        return Math.round((finalQty * price) * 100.00) / 100.00;
    }

    public void setTxtProduct(String text) {
        this.txtProduct.setText(text);
    }

    public void setTxtPrice(String txtPrice) {
        this.txtPrice.setText(txtPrice);
    }

    public void setTxtPriceBefore(String txtPriceBefore) {
        this.txtPriceBefore.setText(txtPriceBefore);
    }

    public void setQtyLayout(LinearLayout qtyLayout) {
        this.qtyLayout = qtyLayout;
    }

    public void setBtnProductQtyInCart(String str) {
        this.btnProductQtyInCart.setText(str);
    }

    public void setQty(Double qty) {
        this.qty = qty;
    }

    /**
     * Empty text or "null" sets 0; other text is parsed and throws NumberFormatException if not
     * numeric; the argument itself must not be null because equals is called on it.
     */
    public void setPartQty(String qty) {
        if (!qty.equals("") && !qty.equals("null")) {
            this.partQty = Double.parseDouble(qty);
        } else {
            this.partQty = 0.00;
        }
    }

    /**
     * Zeroes the whole quantity only; partQty, the stored row and the order are left as they are,
     * and 0 is always returned.
     */
    public double delete() {
        this.qty = 0.00;

        return 0.00;
    }
}
