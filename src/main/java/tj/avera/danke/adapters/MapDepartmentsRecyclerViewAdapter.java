/*
 * Lists departments alongside a map; each row shows the name, address, offers string, distance and
 * an optional thumbnail. Tapping a row does not navigate. It marks the row selected and passes the
 * department to the owning MapFragment through GetDepartmentMap. The list is kept by reference and
 * counted directly, so it must be non-null.
 */
package tj.avera.danke.adapters;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tj.avera.danke.R;
import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.classes.Helpers;
import tj.avera.danke.fragments.MapFragment;
import tj.avera.danke.retrofit.models.Department;

public class MapDepartmentsRecyclerViewAdapter extends RecyclerView.Adapter<MapDepartmentsRecyclerViewAdapter.ViewHolder>{
    final String TAG = this.getClass().getSimpleName();
    List<Department> departmentList;
    MainActivity mainActivity;
    MapFragment mapFragment;

    public MapDepartmentsRecyclerViewAdapter(MainActivity mainActivity,
                                             MapFragment mapFragment,
                                             List<Department> departmentList){
        this.mainActivity = mainActivity;
        this.mapFragment = mapFragment;
        this.departmentList = departmentList;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.map_department_list_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Department department = departmentList.get(position);
        holder.departmentName.setText(department.getName());
        holder.departmentAddress.setText(department.getAddress());
        holder.offers.setText(Helpers.getOffersQtyStr(department.getOffers()));
        holder.distance.setText(String.valueOf(department.getDistance()).concat(" m"));
        // getPicture is a Boolean, and null counts as false. The image is cleared in that case so
        // a reused row does not keep an earlier department's thumbnail.
        if(department.getPicture() != null && department.getPicture()){
            // Same URL scheme as the department list: base + id + "?type=thumb", then "&key=" plus
            // a key computed over that string.
            String currentUrl = mainActivity.departmentAPI_picture_URL + String.valueOf(department.getId()) + "?type=thumb";
            currentUrl += "&key=" + Helpers.generateSecureApiKey(currentUrl);
            MainActivity.ImageFromURL run = new MainActivity.ImageFromURL(mainActivity);
            run.SetVariables("DEPARTMENT_ITEM", holder.departmentImage,
                    currentUrl, department.getId());
            run.setDepartment(department);
            run.execute();
        } else {
            holder.departmentImage.setImageDrawable(null);
        }

        // The listener is set on the LinearLayout looked up in the holder, not on itemView.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setSelected(true);
                Log.e(TAG, "CLICKED: " + department.getName());
                mapFragment.GetDepartmentMap(department);
            }
        });
    }

    @Override
    public int getItemCount() {
        return departmentList.size();
    }

    /**
     * Caches the row's views once per holder so binding only sets values.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        public LinearLayout view;
        public ImageView departmentImage;
        public TextView departmentName;
        public TextView departmentAddress;
        public TextView offers;
        public TextView distance;

        public ViewHolder(View v){
            super(v);
            view = v.findViewById(R.id.map_department_layout);
            departmentImage = v.findViewById(R.id.map_department_img);
            departmentName = v.findViewById(R.id.map_department_name);
            departmentAddress = v.findViewById(R.id.map_department_address);
            offers = v.findViewById(R.id.map_department_offers);
            distance = v.findViewById(R.id.map_department_distance);

        }

        public void updateVars(Department department){
        }
    }
}
