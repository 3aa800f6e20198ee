/*
 * Binds Department models into card items that show the name, an offers string, the distance
 * followed by " m", and a promo image. The image is loaded through ImageFromURL from the adapter's
 * own pictureAPI base. Tapping a card records a view with mainActivity.insertModelView and pushes
 * a PromotionFragment set up with that department.
 */
package tj.avera.danke.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import tj.avera.danke.R;
import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.classes.Helpers;
import tj.avera.danke.fragments.PromotionFragment;
import tj.avera.danke.retrofit.models.Department;
import tj.avera.danke.viewHolders.DepartmentsListHViewHolder;

public class DepartmentsHAdapter extends RecyclerView.Adapter<DepartmentsListHViewHolder>{
    final String TAG                = this.getClass().getSimpleName();
    private List<Department> departmentsList;
    private Context context;
    private MainActivity mainActivity;
    private boolean networkAvailable;
    /**
     * The picture base is held in a public field rather than read from MainActivity, so a caller
     * can change it before items are bound.
     */
    public String pictureAPI = "https://shop.example/department-api/picture/";


    public DepartmentsHAdapter(MainActivity mainActivity, List<Department> departmentsList,
                               boolean networkAvailable) {
        this.context = mainActivity.getApplicationContext();
        this.mainActivity = mainActivity;
        this.departmentsList = departmentsList;
        this.networkAvailable = networkAvailable;
    }

    @Override
    public DepartmentsListHViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.departments_item, parent, false);
        return new DepartmentsListHViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DepartmentsListHViewHolder holder, int position) {
        final Department department = departmentsList.get(position);
        int id = department.getId();
        holder.name.setText(department.getName());
        holder.offers.setText(Helpers.getOffersQtyStr(department.getOffers()));
        holder.distance.setText(String.valueOf(department.getDistance()).concat(" m"));

        // The image is requested on every bind with type=promo_img, without checking the
        // department's picture flag. The key is computed over the whole URL including the query
        // and then appended.
        String currentUrl = pictureAPI + String.valueOf(id) + "?type=promo_img";
        currentUrl += "&key=" + Helpers.generateSecureApiKey(currentUrl);
        MainActivity.ImageFromURL run = new MainActivity.ImageFromURL(context);
        run.SetVariables("DEPARTMENT_ITEM", holder.img,
                currentUrl, id);
        run.setDepartment(department);
        run.execute();

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.insertModelView("DEPARTMENTS", department.getId());

                PromotionFragment promotionFragment = new PromotionFragment();
                promotionFragment.setArguments(department);
                mainActivity.pushFragment(promotionFragment);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is counted directly, so it must not be null.
        return departmentsList.size();
    }
}
