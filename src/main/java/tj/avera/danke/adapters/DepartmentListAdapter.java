/*
 * Shows Department models in a RecyclerView list; each row has a name, an offers-count string and
 * an optional thumbnail. onBindViewHolder gives the model to the holder with setDepartment and
 * then calls updateViewData, which reads that stored model, so the two calls must stay in this
 * order. Tapping a row marks it selected, records the view through mainActivity.insertModelView,
 * and pushes a PromotionFragment built from the department. setDepartmentList swaps the backing
 * list.
 */
package tj.avera.danke.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.List;

import tj.avera.danke.R;
import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.classes.Helpers;
import tj.avera.danke.fragments.PromotionFragment;
import tj.avera.danke.retrofit.models.Department;

public class DepartmentListAdapter extends RecyclerView.Adapter<DepartmentListAdapter.MyViewHolder> {

    private List<Department> departmentList;
    MainActivity mainActivity;

    /**
     * Each holder keeps the department it currently shows, along with its own MainActivity
     * reference for the picture base URL.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        final String TAG = this.getClass().getName();
        MainActivity mainActivity;
        private TextView txtName, txtType, txtMinOrderTotal, txtDeliveryFee,
                txtDeliveryTime, txtOffers;
        private RatingBar ratingBar;
        private ImageView imgDepartment;
        private Department department;

        /**
         * Looks up the name, offers and picture views from the department_list_item layout.
         */
        MyViewHolder(View view, MainActivity mainActivity) {
            super(view);
            this.mainActivity = mainActivity;
            txtName             = view.findViewById(R.id.department_name);
            txtOffers           = view.findViewById(R.id.department_offers);
            imgDepartment       = view.findViewById(R.id.department_img);
        }

        public void updateViewData() {
            // With no department set, nothing is written and the row keeps whatever it showed
            // before.
            if (department != null) {
                setTxtName(department.getName());
                setTxtOffers(Helpers.getOffersQtyStr(department.getOffers()));
                // getPicture is a Boolean, and null counts as no picture. In that case the image
                // is cleared so a reused row does not keep another department's thumbnail.
                if (getDepartment().getPicture() != null && getDepartment().getPicture()) {
                    // The key is computed over base + id + "?type=thumb" and then appended as
                    // "&key=", so the query must be complete before the key is computed.
                    String currentUrl = mainActivity.departmentAPI_picture_URL + String.valueOf(getDepartment().getId()) + "?type=thumb";
                    currentUrl += "&key=" + Helpers.generateSecureApiKey(currentUrl);
                    MainActivity.ImageFromURL run = new MainActivity.ImageFromURL(mainActivity);
                    run.SetVariables("DEPARTMENT_ITEM", imgDepartment,
                            currentUrl, getDepartment().getId());
                    run.setDepartment(getDepartment());
                    run.execute();
                } else {
                    imgDepartment.setImageDrawable(null);
                }
            }
        }

        public Department getDepartment() {
            return department;
        }

        public void setDepartment(Department department) {
            this.department = department;
        }

        public void setTxtName(String txtName) {
            this.txtName.setText(txtName);
        }
        public void setTxtOffers(String txtOffers) {
            this.txtOffers.setText(txtOffers);
        }

        public void setTxtType(String txtType) {
            this.txtType.setText(txtType);
        }

        public void setTxtMinOrderTotal(String txtMinOrderTotal) {
            this.txtMinOrderTotal.setText(txtMinOrderTotal);
        }

        public void setTxtDeliveryFee(String txtDeliveryFee) {
            this.txtDeliveryFee.setText(txtDeliveryFee);
        }

        public void setTxtDeliveryTime(String txtDeliveryTime) {
            this.txtDeliveryTime.setText(txtDeliveryTime);
        }


    }

    public DepartmentListAdapter(List<Department> departmentList, MainActivity mainActivity) {
        this.departmentList = departmentList;
        this.mainActivity = mainActivity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.department_list_item, parent, false);

        return new MyViewHolder(itemView, this.mainActivity);
    }

    /**
     * Only the reference is replaced here; this method makes no notify call.
     */
    public void setDepartmentList(List<Department> departmentList) {
        this.departmentList = departmentList;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Final so the click listener can read it when a tap happens later.
        final Department department = departmentList.get(position);

        holder.setDepartment(department);

        holder.updateViewData();

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(true);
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
        return departmentList.size();
    }

}
