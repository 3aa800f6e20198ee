/*
 * Shows one of six information pages inside one inflated layout, choosing which from a title
 * string given through setPage before the view is built. onViewCreated looks up the pages through
 * the host activity and wires two buttons that swap the delivery text between two regions. It then
 * shows the page matching currentPage and starts loading the developer web page. The same string
 * becomes the activity title and the switch key, so it must match a case label exactly for any
 * page to be chosen.
 */
package tj.avera.danke.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tj.avera.danke.R;
import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.classes.AppWebViewClients;

public class InfoFragment extends Fragment {

    /**
     * Passed to showHideMenuBarIcons so the activity knows which fragment is on screen.
     */
    final String TAG = getClass().getSimpleName();
    MainActivity mainActivity;
    private WebView webView = null;
    List<LinearLayout> pages;
    /**
     * Stays null until setPage is called, and openPage then does nothing.
     */
    String currentPage;
    LinearLayout developerPage, aboutCompanyPage, contactsPage, deliveryPage, paymentPage, pickupPage;


    /**
     * Takes a MainActivity rather than a Bundle, so the reference is kept only in the field and
     * setMainActivity falls back to getActivity when it is null.
     */
    public void setArguments(MainActivity _mainActivity) {
        this.mainActivity = _mainActivity;
    }

    /**
     * Fills the field only when it is empty, so a reference given through setArguments takes
     * precedence over getActivity.
     */
    public void setMainActivity() {
        if (mainActivity == null)
            mainActivity = (MainActivity) getActivity();
    }

    public void setPage(String _page) {
        this.currentPage = _page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must come before every findViewById below, since all lookups go through mainActivity.
        setMainActivity();

        //Показать меню-бар иконки
        mainActivity.showHideMenuBarIcons(TAG);

        // Builds pages before openPage calls showPage, which iterates that list.
        initiatePages();

        // Обработчики
        final LinearLayout layout = (LinearLayout) mainActivity.findViewById(R.id.delivery_layout);
        final TextView deliveryFeeTerms = (TextView) mainActivity.findViewById(R.id.delivery_fee_terms);
        final TextView deliveryTermsAndConditions = (TextView) mainActivity.findViewById(R.id.delivery_terms_and_conditions);

        final Button btnDushanbePage = (Button) mainActivity.findViewById(R.id.btn_dushanbe_page);
        final Button btnTajikistanPage = (Button) mainActivity.findViewById(R.id.btn_tajikistan_page);

        // Each handler paints its own button orange and the other dark gray, and loads its
        // region's pair of strings into the same two text views. Together the two handlers form a
        // two-way toggle, and neither region is applied until a button is tapped.
        btnDushanbePage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                btnDushanbePage.setBackgroundColor(mainActivity.getResources().getColor(R.color.colorOrange));

                deliveryFeeTerms.setText(mainActivity.getString(R.string.dushanbe_delivery_fee_terms));
                deliveryTermsAndConditions.setText(mainActivity.getString(R.string.dushanbe_delivery_terms_and_conditions));

                btnTajikistanPage.setBackgroundColor(mainActivity.getResources().getColor(R.color.colorDarkerGray));
            }
        });

        btnTajikistanPage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                btnTajikistanPage.setBackgroundColor(mainActivity.getResources().getColor(R.color.colorOrange));

                deliveryFeeTerms.setText(mainActivity.getString(R.string.tajikistan_delivery_fee_terms));
                deliveryTermsAndConditions.setText(mainActivity.getString(R.string.tajikistan_delivery_terms_and_conditions));

                btnDushanbePage.setBackgroundColor(mainActivity.getResources().getColor(R.color.colorDarkerGray));
            }
        });


        // Runs after initiatePages, so the null check on pages inside openPage finds the list
        // already built.
        openPage();
        initiateDevelopersPage();




    }

    public void initiateDevelopersPage() {
        webView = (WebView) mainActivity.findViewById(R.id.developer_webpage);

        LinearLayout loadingLayout = (LinearLayout) mainActivity.findViewById(R.id.developer_page_loading);

        // The client is handed the developer page's loading layout, and JavaScript is enabled
        // before the load starts.
        webView.setWebViewClient(new AppWebViewClients(loadingLayout));
        webView.getSettings().setJavaScriptEnabled(true);
        // The load starts on every view creation, whichever page is currently selected.
        webView.loadUrl("http://www.studio.example/");
    }

    /**
     * The views are found through the activity, so fragment_info must already be attached to the
     * activity's view hierarchy. The order of the list does not matter, because showPage matches
     * by identity.
     */
    public void initiatePages() {
        developerPage = (LinearLayout) mainActivity.findViewById(R.id.developer_page);
        aboutCompanyPage = (LinearLayout) mainActivity.findViewById(R.id.about_company_page);
        contactsPage = (LinearLayout) mainActivity.findViewById(R.id.contacts_page);
        deliveryPage = (LinearLayout) mainActivity.findViewById(R.id.delivery_page);
        paymentPage = (LinearLayout) mainActivity.findViewById(R.id.payment_page);
        pickupPage = (LinearLayout) mainActivity.findViewById(R.id.pickup_page);

        pages = new ArrayList<LinearLayout>();
        pages.add(developerPage);
        pages.add(aboutCompanyPage);
        pages.add(contactsPage);
        pages.add(deliveryPage);
        pages.add(paymentPage);
        pages.add(pickupPage);
    }


    /**
     * For example, setPage("Доставка") sets that string as the title, makes deliveryPage visible
     * and hides the other five. A value matching no case still sets the title but leaves every
     * page's visibility as it was.
     */
    public void openPage() {
        if (currentPage != null) {
            mainActivity.setTitle(currentPage);

            // Builds the list if openPage is called before onViewCreated has run initiatePages.
            if (pages == null) {
                initiatePages();
            }

            switch(currentPage) {
                case "Разработчик":
                    showPage(developerPage);
                    break;
                case "О компании":
                    showPage(aboutCompanyPage);
                    break;
                case "Контакты":
                    showPage(contactsPage);
                    break;
                case "Доставка":
                    showPage(deliveryPage);
                    break;
                case "Самовывоз":
                    showPage(pickupPage);
                    break;
                case "Оплата":
                    showPage(paymentPage);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Compares references, so a layout that is not in pages, or null, results in all six being
     * hidden.
     */
    public void showPage(LinearLayout _layout) {
        for (LinearLayout each: pages) {
            if (each == _layout) {
                _layout.setVisibility(View.VISIBLE);
            } else {
                each.setVisibility(View.GONE);
            }
        }
    }

}
