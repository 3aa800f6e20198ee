/*
 * Shows one tab's product list in a RecyclerView, taking its source from the category and
 * department put on the public fields before the view is created. Products come from the
 * department filtered by the category, or from the category itself across departments, and an
 * empty-list text shows when neither yields any.
 */
package tj.avera.danke.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tj.avera.danke.R;
import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.adapters.PromotionsRecyclerViewAdapter;
import tj.avera.danke.retrofit.models.Category;
import tj.avera.danke.retrofit.models.Department;
import tj.avera.danke.retrofit.models.Product;

/** One tab of ProductFragment: a category's products in the tab's department. */
public class BaseFragment extends Fragment {
    final String TAG = getClass().getSimpleName();
    MainActivity mainActivity;
    public Category category;
    public Department department;

    public BaseFragment() {
    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Falls back to the host activity when setMainActivity was not called, as when the
        // framework recreates the fragment.
        if (mainActivity == null) mainActivity = (MainActivity) getActivity();

        List<Product> products = new ArrayList<>();
        // The adapter gets the department only in the department branch; the category branch sets
        // it to null, and with neither source the list stays empty.
        Department adapterDepartment = department;
        if (department != null && department.getProductsList() != null) {
            products = department.getProductsList(category);
        } else if (category != null && category.getProductList() != null) {
            // a department without products of its own: the category's products from every department
            products = category.getProductList();
            adapterDepartment = null;
        }

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.base_products_list);
        // A two-column grid only when the adapter's department has tc set to true; a null tc or no
        // department gives a single column.
        boolean tc = adapterDepartment != null && adapterDepartment.getTc() != null && adapterDepartment.getTc();
        if (tc) recyclerView.setLayoutManager(new GridLayoutManager(mainActivity, 2));
        else recyclerView.setLayoutManager(new LinearLayoutManager(mainActivity));
        recyclerView.setAdapter(new PromotionsRecyclerViewAdapter(mainActivity, products, adapterDepartment));

        TextView txtEmpty = (TextView) view.findViewById(R.id.base_empty);
        // Also shown when neither source was available.
        txtEmpty.setVisibility(products.size() == 0 ? View.VISIBLE : View.GONE);
    }
}
